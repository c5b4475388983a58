/*
 * Handles alarm broadcasts for either a reminder or an appointment, chosen by which ID extra the
 * intent carries. The reminder extra is checked first, so an intent carrying both is treated as a
 * reminder. A reminder gets a notification, then either its next occurrence is scheduled or it is
 * marked inactive, and a local refresh broadcast follows. An appointment only gets a notification,
 * and only when the user's appointment notification setting is on. Each broadcast opens a default
 * Realm instance at its start and closes it at its end.
 */
package com.solnotix.infra.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.AlarmUtil;
import com.solnotix.utils.DateTimeUtils;
import com.solnotix.utils.NotificationUtil;
import com.solnotix.utils.PreferenceHelper;

import io.realm.Realm;

import org.joda.time.MutableDateTime;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Assigned anew on every onReceive, so no state carries over between broadcasts.
     */
    private Realm realm;
    private RealmHelper realmHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        realmHelper = new RealmHelper();
        realm = Realm.getDefaultInstance();

        // For Reminder
        if (intent.getStringExtra("NOTIFICATION_ID") != null) {

            // An ID with no stored reminder, for example one deleted after its alarm was set,
            // yields null, and the broadcast then does nothing further.
            Reminder reminderObj = realmHelper.getReminderByReminderId(realm, intent.getStringExtra("NOTIFICATION_ID"));

            if (reminderObj != null) {
                // Create notification
                NotificationUtil.createNotification(context, realmHelper, realm, reminderObj);

                // Alarm Logic
                MutableDateTime nextOccurTime = DateTimeUtils.getNextOccurenceTime(reminderObj, MutableDateTime.now());
                // Null means the reminder has no later occurrence, so it is deactivated instead of
                // rescheduled.
                if (nextOccurTime != null){
                    AlarmUtil.setNextAlarm(context, realmHelper, realm, reminderObj, nextOccurTime);
                }else{
                    realmHelper.setReminderInactive(realm, reminderObj);
                }

                // Local broadcast so that screens showing reminders get refreshed
                Intent updateIntent = new Intent("BROADCAST_REFRESH");
                LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
            }
        }

        // For Appointment
        else if (intent.getStringExtra("APPOINTMENT_ID") != null) {

            Appointment appointmentObj = realmHelper.getAppointmentById(realm, intent.getStringExtra("APPOINTMENT_ID"));

            if (appointmentObj != null) {
                // Appointments are never rescheduled here, whatever this setting says.
                boolean appointmentAlertEnabled = PreferenceHelper.getAppointmentNotificationState(context);
                if (appointmentAlertEnabled) {
                    // Create notification
                    NotificationUtil.createAppointmentNotification(context, realmHelper, realm, appointmentObj);
                }
            }
        }

        realm.close();
    }
}

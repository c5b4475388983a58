package com.solnotix.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.model.user.Reminder;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.joda.time.MutableDateTime;

public class ReminderUtils {
    /**
     * Keeps the stored reminder for eventId in step with userSetReminder. Null deletes it.
     * Otherwise the reminder is written when it is missing or differs, and its alarm is set again.
     */
    public void syncReminder(RealmHelper realmHelper, Realm realm, Reminder userSetReminder, String eventId, Context mContext) {
        if(userSetReminder != null ){
            Reminder currentReminder = realmHelper.getReminderById(realm, eventId);
            // A write happens only when nothing is stored or the stored copy differs, so an
            // unchanged reminder is not rewritten.
            if(currentReminder == null) {
                realmHelper.createReminderOrUpdate(realm, userSetReminder);
            } else if(!ModelHelper.isReminderEqual(userSetReminder, currentReminder)) {
                realmHelper.createReminderOrUpdate(realm, userSetReminder);
            }
            // This runs even when nothing was written, so every non-null sync reschedules the
            // notification.
            setReminderNotification(realmHelper, realm, userSetReminder, mContext);
        } else {
            realmHelper.removeReminderById(realm, eventId);
        }
    }

    /**
     * the following function sets the user reminder in the app
     * if nextOccuringTime == null - it is a recurring event that has reached the end date
     * so it is set to be an inactive reminder
     */
    private void setReminderNotification(RealmHelper realmHelper, Realm realm, Reminder userSetReminder, Context mContext) {
        MutableDateTime nextOccurTime = DateTimeUtils.getNextOccurenceTime(userSetReminder, MutableDateTime.now());
        /*
          Intent handed to the alarm so the receiver can fire the notification
         */
        Intent i = new Intent(mContext, AlarmReceiver.class);

        if(nextOccurTime != null) {
            AlarmUtil.setReminderAlarm(mContext, i, userSetReminder.get_id(), nextOccurTime, "NOTIFICATION_ID");
        } else {
            try {
                realmHelper.setReminderInactive(realm, userSetReminder);
            } catch(RealmPrimaryKeyConstraintException e){
                Log.e("Realm Exception", e.getLocalizedMessage());
            }
        }
    }
}

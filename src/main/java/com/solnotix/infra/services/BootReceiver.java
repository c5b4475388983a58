package com.solnotix.infra.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.AlarmUtil;
import com.solnotix.utils.DateTimeUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import org.joda.time.MutableDateTime;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Alarms registered with the system do not survive a reboot, so every active reminder is
        // re-armed from its stored schedule.
        Realm realm = Realm.getDefaultInstance();
        RealmHelper realmHelper = new RealmHelper();

        // Get all active reminder objects
        RealmResults<Reminder> reminderObjs = realmHelper.getAllActiveReminders(realm);
        for (Reminder reminderObj : reminderObjs) {
            // If there is no next occurrence time, it will return null and we should NOT set any alarm for it.
            MutableDateTime nextOccurTime = DateTimeUtils.getNextOccurenceTime(reminderObj, MutableDateTime.now());
            // Unlike AlarmReceiver, a reminder with no future occurrence is left as it is rather
            // than marked inactive.
            if (nextOccurTime != null){
                AlarmUtil.setNextAlarm(context, realmHelper, realm, reminderObj, nextOccurTime);
            }
        }

        realm.close();
    }

}

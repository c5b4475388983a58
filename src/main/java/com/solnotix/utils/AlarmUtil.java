/*
 * Schedules and cancels reminder alarms through AlarmManager. setNextAlarm wraps setReminderAlarm
 * with an AlarmReceiver intent and the reminder's id. Each alarm is keyed by the id's hashCode, so
 * cancelAlarm needs that same code and an intent for the same receiver to remove it. No state is
 * kept here; every call fetches AlarmManager again.
 */
package com.solnotix.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.model.user.Reminder;

import io.realm.Realm;

import org.joda.time.MutableDateTime;

public class AlarmUtil {
    /**
     * FLAG_IMMUTABLE is required from API 31 on and ignored below API 23.
     */
    private static final int PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /**
     * Puts id under extraKey and sets a wake-up alarm that broadcasts the intent at when. The
     * request code is id.hashCode(), so a later alarm for the same id replaces this one and
     * cancelAlarm(.., id.hashCode()) removes it.
     */
    public static void setReminderAlarm(Context context, Intent intent, String id, MutableDateTime when, String extraKey) {
        intent.putExtra(extraKey, id);
        // getBroadcast returns the existing PendingIntent when the request code and the intent's
        // action, data, type, component and categories match. FLAG_UPDATE_CURRENT then replaces
        // its extras, so the receiver gets the id put in above.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id.hashCode(), intent, PENDING_INTENT_FLAGS);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Exact alarms need the user's leave from API 31 on; without it the alarm is inexact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when.getMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This branch must come after the API 31 check, because there setExact without
            // exact-alarm permission throws SecurityException. From API 19, plain set may be
            // delayed and batched, so setExact keeps the reminder on time.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when.getMillis(), pendingIntent);
        } else {
            // Before API 19, set already fires at the requested time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, when.getMillis(), pendingIntent);
        }
    }

    /**
     * Arms the reminder's alarm for nextOccurTime under "NOTIFICATION_ID", the key AlarmReceiver
     * reads as a reminder id. Nothing is written to Realm, since BootReceiver calls this too.
     */
    public static void setNextAlarm(Context context, RealmHelper realmHelper, Realm realm, Reminder reminder, MutableDateTime nextOccurTime) {
        // Builds a new Intent each call. Extras are not part of PendingIntent matching, so the
        // hashCode request code alone tells reminders' alarms apart.
        setReminderAlarm(context, new Intent(context, AlarmReceiver.class), reminder.get_id(), nextOccurTime, "NOTIFICATION_ID");
    }

    /**
     * The intent must name the same receiver as the one the alarm was set with; extras do not
     * matter for the match.
     */
    public static void cancelAlarm(Context context, Intent intent, int requestCode) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PENDING_INTENT_FLAGS);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes the scheduled alarm. Cancelling the PendingIntent as well means a later
        // getBroadcast with the same code builds a new one rather than reusing this one.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}

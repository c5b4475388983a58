/*
 * Calls AlarmReceiver.onReceive directly with an intent that names a stored reminder or
 * appointment, then inspects Robolectric's shadow notification and alarm managers. The Joda clock
 * is fixed at 10:00 before each test and released after it, so the next occurrence the receiver
 * computes is known in advance. storeTaskReminder and store are package-level helpers that
 * BootReceiverTest also uses; they write through their own Realm instance and close it. The
 * notifications posted within one test add up across calls.
 */
package com.solnotix.infra.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.Task;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.PreferenceHelper;

import io.realm.Realm;
import io.realm.RealmObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** J61: an alarm's broadcast turns into a notification, and a reminder's into its next alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The pinned moment; the expected next alarm at 20:00 on the same day is derived from it.
     */
    private final DateTime now = new DateTime(2026, 3, 10, 10, 0);

    @Before
    public void fixClock() {
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
    }

    @After
    public void freeClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** A stored task "Walk" with a reminder at 8:00 and 20:00, from startDay on. */
    static Reminder storeTaskReminder(String id, RecurrenceModel.FREQ freq, DateTime startDay, boolean active) {
        RecurrenceModel model = new RecurrenceModel();
        model.freq = freq;
        model.startDate = startDay.toMutableDateTime();
        model.endDate = startDay.toMutableDateTime();
        // Both times of day go into occurenceParam, separated by a semicolon.
        model.occurenceParam = "8:00:00;20:00:00";
        // A NONE reminder ends by date, on startDay, since start and end are that same day; a
        // repeating one never ends.
        model.endType = freq == RecurrenceModel.FREQ.NONE ? RecurrenceModel.END_BY_DATE : RecurrenceModel.END_NEVER;
        // The event id task-<id> links the reminder to the Task stored alongside it, whose title
        // Walk should become the notification title.
        Reminder reminder = new Reminder(id, "task-" + id, model, active);
        reminder.setType("TASK");
        store(new Task("task-" + id, "Walk", "Ten minutes", Task.TYPE_CUSTOM, "p1"), reminder);
        return reminder;
    }

    static void store(RealmObject... objects) {
        // Writes all objects in one transaction through its own instance and closes it afterwards.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            for (RealmObject object : objects) {
                r.copyToRealmOrUpdate(object);
            }
        });
        realm.close();
    }

    private List<Notification> receive(String key, String id) {
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra(key, id));
        // Returns every notification posted so far, not only those from this call.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderNotifiesAndArmsNextOccurrence() {
        storeTaskReminder("r1", RecurrenceModel.FREQ.DAILY, now.minusDays(1), true);

        // Started yesterday with times of 8:00 and 20:00 and the clock at 10:00, so the next alarm
        // must fall at 20:00 today and carry r1 again.
        List<Notification> notifications = receive("NOTIFICATION_ID", "r1");

        assertEquals(1, notifications.size());
        assertEquals("Walk", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(now.withTime(20, 0, 0, 0).getMillis(), alarm.triggerAtTime);
        assertEquals("r1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("NOTIFICATION_ID"));
    }

    @Test
    public void finishedReminderIsMarkedInactive() {
        storeTaskReminder("r2", RecurrenceModel.FREQ.NONE, now.minusDays(1), true);

        assertEquals(1, receive("NOTIFICATION_ID", "r2").size());

        // A NONE reminder that started yesterday has no occurrence left, so no alarm is armed and
        // the stored reminder is switched off.
        assertNull(alarms().getNextScheduledAlarm());
        Realm realm = Realm.getDefaultInstance();
        assertFalse(realm.where(Reminder.class).equalTo("_id", "r2").findFirst().isActive());
        realm.close();
    }

    @Test
    public void appointmentNotifiesUnlessTurnedOff() {
        // Due one hour after the pinned time.
        store(new Appointment("a1", "Dentist", now.plusHours(1).getMillis(), null, "1 Main St"));

        PreferenceHelper.setAppointmentNotificationState(app, false);
        // With appointment notifications turned off, the receiver posts nothing; once they are on,
        // receiving again posts exactly one.
        assertEquals(0, receive("APPOINTMENT_ID", "a1").size());

        PreferenceHelper.setAppointmentNotificationState(app, true);
        List<Notification> notifications = receive("APPOINTMENT_ID", "a1");
        assertEquals(1, notifications.size());
        assertEquals("Dentist", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}

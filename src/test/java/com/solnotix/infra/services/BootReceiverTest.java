/*
 * Stores three daily task reminders through AlarmReceiverTest's helpers, two active and one
 * inactive, sends a boot-completed intent straight to BootReceiver, and expects exactly one alarm
 * for each active reminder.
 */
package com.solnotix.infra.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.solnotix.model.RecurrenceModel;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** J62: after a reboot every active reminder gets its next alarm again; inactive ones stay off. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void rearmsEveryActiveReminder() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the real clock; reminders that start yesterday and never end still have later
        // occurrences to arm.
        DateTime yesterday = DateTime.now().minusDays(1);
        AlarmReceiverTest.storeTaskReminder("r1", RecurrenceModel.FREQ.DAILY, yesterday, true);
        AlarmReceiverTest.storeTaskReminder("r2", RecurrenceModel.FREQ.DAILY, yesterday, true);
        AlarmReceiverTest.storeTaskReminder("r3", RecurrenceModel.FREQ.DAILY, yesterday, false);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Two alarms, each identified by the reminder id saved in its intent; the inactive r3 must
        // not appear.
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            String id = shadowOf(alarm.operation).getSavedIntent().getStringExtra("NOTIFICATION_ID");
            assertTrue(id.equals("r1") || id.equals("r2"));
        }
    }
}

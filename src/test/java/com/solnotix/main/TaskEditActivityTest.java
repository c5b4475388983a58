/*
 * Drives TaskEditActivity under Robolectric and checks what a save leaves in the default Realm and
 * in the shadow AlarmManager. Each test builds the screen with a "packageId" extra, or with the
 * intent TaskViewActivity starts for editing. It fills fields through TestSupport.type, pickDate
 * and pickTime, then taps the action_save menu item. setUp must run first: it starts the stub
 * server, onboards centre "cc-riverside" with package "pkg-knee", and opens the realm that every
 * assertion queries.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rey.material.widget.EditText;

import com.solnotix.TestSupport;
import com.solnotix.model.Task;
import com.solnotix.model.user.Note;
import com.solnotix.model.user.Reminder;

import co.solnotix.android.R;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.util.TimeZone;

/** J18/J19/J51 (and J50 on the edit screen): a task saved with its title, reminder, alarm and note. */
@RunWith(RobolectricTestRunner.class)
public class TaskEditActivityTest {

    /**
     * Two days after the day the test runs, so 09:30 on it always lies ahead of the current clock
     * whatever hour the suite runs; each test gets a fresh value because JUnit builds a new
     * instance per test.
     */
    private final LocalDate day = LocalDate.now().plusDays(2);
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Onboards package "pkg-knee", the same id the tests pass as the "packageId" extra and
        // expect back from Task.getPackageId.
        TestSupport.onboard(RuntimeEnvironment.getApplication(), "cc-riverside", "pkg-knee");
        realm = Realm.getDefaultInstance();
    }

    /**
     * The rey material EditText is tested first and read through its own getText; every other id
     * is cast to TextView, so an id naming neither kind of view throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return (view instanceof EditText ? ((EditText) view).getText() : ((TextView) view).getText()).toString();
    }

    @Test
    public void createStoresTaskReminderAlarmAndNote() {
        ActivityController<TaskEditActivity> controller = Robolectric.buildActivity(TaskEditActivity.class,
                new Intent().putExtra("packageId", "pkg-knee")).setup();
        TaskEditActivity activity = controller.get();
        TestSupport.type(activity, R.id.task_edit_title_edittext, "Stretch");
        TestSupport.type(activity, R.id.task_edit_description_edittext, "Both legs");
        // Typed with spaces on both sides; the stored note is expected as "Slowly", so saving
        // trims it.
        TestSupport.type(activity, R.id.note_fragment_editmode_edittext, " Slowly ");
        TestSupport.pickDate(activity, day);
        TestSupport.pickTime(activity, 9, 30);
        // The picked date and time read back from the buttons as "MM/dd/yyyy" and 12-hour text, so
        // pickTime(9, 30) shows as "09:30 AM".
        assertEquals(day.toString("MM/dd/yyyy"), text(activity, R.id.date_button));
        assertEquals("09:30 AM", text(activity, R.id.reminder_repeat_pattern_button));

        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The screen is taken through pause, stop and destroy before any assertion, so the checks
        // cover what remains after it is gone; the shadow still reports its result code
        // afterwards.
        controller.pause().stop().destroy();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Task task = realm.where(Task.class).equalTo("name", "Stretch").findFirst();
        assertEquals("Both legs", task.getDescription());
        assertEquals("pkg-knee", task.getPackageId());
        // A task created from scratch is TYPE_CUSTOM, while an edited preset task keeps
        // TYPE_PRESET.
        assertEquals(Task.TYPE_CUSTOM, task.getType());
        Reminder reminder = realm.where(Reminder.class).equalTo("eventId", task.get_id()).findFirst();
        assertEquals("TASK", reminder.getType());
        // The reminder stores the picked time as "HH:mm:ss": pickTime(9, 30) becomes "09:30:00".
        assertEquals("09:30:00", reminder.getOccurenceParam());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // LocalDate.toDateTime uses Joda's default zone, so at is 09:30 local time on day in
        // milliseconds, the instant the alarm must fire.
        long at = day.toDateTime(new LocalTime(9, 30)).getMillis();
        // An alarm counts only when its trigger time equals at and the intent saved in its
        // PendingIntent carries the reminder's _id under "NOTIFICATION_ID".
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == at
                && reminder.get_id().equals(shadowOf(a.operation).getSavedIntent().getStringExtra("NOTIFICATION_ID"))));
        assertEquals("Slowly", realm.where(Note.class).equalTo("eventId", task.get_id()).findFirst().getContent());
    }

    @Test
    public void itemAlarmKeepsTheLocalTimeOutsideUtc() {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        // Both default zones are switched because Joda keeps its own default apart from
        // java.util.TimeZone once read; the originals saved above are put back in the finally
        // block so later tests keep the JVM's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/Toronto"));
        try {
            TaskEditActivity activity = Robolectric.buildActivity(TaskEditActivity.class,
                    new Intent().putExtra("packageId", "pkg-knee")).setup().get();
            TestSupport.type(activity, R.id.task_edit_title_edittext, "Stretch");
            TestSupport.pickDate(activity, day);
            TestSupport.pickTime(activity, 9, 30);
            shadowOf(activity).clickMenuItem(R.id.action_save);

            String id = realm.where(Task.class).equalTo("name", "Stretch").findFirst().get_id();
            // Computed while Toronto is the default, so at is 09:30 Toronto wall time, four or
            // five hours after 09:30 UTC; an alarm scheduled from UTC would not match.
            long at = day.toDateTime(new LocalTime(9, 30)).getMillis();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
            // Task alarms are matched by the task's _id under "APPOINTMENT_ID", unlike the
            // reminder's "NOTIFICATION_ID" in the first test.
            assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == at
                    && id.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("APPOINTMENT_ID"))));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    @Test
    public void blankTitleOrDateWithoutTimeSavesNothing() {
        TaskEditActivity activity = Robolectric.buildActivity(TaskEditActivity.class,
                new Intent().putExtra("packageId", "pkg-knee")).setup().get();
        // Two spaces count as a blank title: the save is refused with error_task_title set on the
        // title field.
        TestSupport.type(activity, R.id.task_edit_title_edittext, "  ");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(activity.getString(R.string.error_task_title),
                ((EditText) activity.findViewById(R.id.task_edit_title_edittext)).getError());

        TestSupport.type(activity, R.id.task_edit_title_edittext, "Stretch");
        TestSupport.pickDate(activity, day);
        // With a title and a date but no time, the save is refused again, this time with the
        // error_set_date_time toast.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(activity.getString(R.string.error_set_date_time), ShadowToast.getTextOfLatestToast());

        // Neither refused save finishes the screen or stores a task.
        assertFalse(activity.isFinishing());
        assertNull(realm.where(Task.class).equalTo("name", "Stretch").findFirst());
    }

    @Test
    public void editOpensFilledKeepsTypeOrderCategoryAndViewShowsTheEdit() {
        Intent show = new Intent().putExtra("_id", "task-knee-physio");
        ActivityController<TaskViewActivity> viewer = Robolectric.buildActivity(TaskViewActivity.class, show).setup();
        TaskViewActivity view = viewer.get();
        shadowOf(view).clickMenuItem(R.id.action_edit);
        viewer.pause().stop();
        // The edit menu item starts TaskEditActivity for result; its intent is reused both to
        // build the edit screen and to route the result back.
        Intent editIntent = shadowOf(view).getNextStartedActivityForResult().intent;
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, editIntent).setup().get();
        assertEquals("Book physiotherapy", text(edit, R.id.task_edit_title_edittext));
        assertEquals("Book your first session within a week.", text(edit, R.id.task_edit_description_edittext));

        TestSupport.type(edit, R.id.task_edit_title_edittext, "Book physio");
        TestSupport.pickDate(edit, day);
        TestSupport.pickTime(edit, 9, 30);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Hands the edit screen's result code and data to the view screen as the framework would;
        // restart and resume then let the view screen redraw.
        shadowOf(view).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        viewer.restart().resume();

        Task task = realm.where(Task.class).equalTo("_id", "task-knee-physio").findFirst();
        assertEquals("Book physio", task.getName());
        // Only the name and the reminder were changed; the type, order 2.0 and category
        // "cat-physio" come from the stored preset task and must survive the save.
        assertEquals(Task.TYPE_PRESET, task.getType());
        assertEquals(2.0, task.getOrder(), 0);
        assertEquals("cat-physio", task.getProviderCategoryId());
        assertEquals(day.toString("MM/dd/yyyy"), text(view, R.id.date_button));
        assertEquals("09:30 AM", text(view, R.id.reminder_repeat_pattern_button));
        assertEquals("Book physio", text(view, R.id.task_view_title_textview));
    }
}

/*
 * Checks TaskViewActivity for the onboarded task "task-knee-ice": the reminder date and time it
 * shows, the note field that saves itself, and the two-button delete dialog. setUp starts the stub
 * server, onboards centre "cc-riverside" with package "pkg-knee", and opens the realm the tests
 * use both to seed data and to read results. Every screen is built from the shared show intent.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.TestSupport;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.Task;
import com.solnotix.model.user.Note;
import com.solnotix.model.user.Reminder;

import co.solnotix.android.R;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/** J21, J20 and J50 on the view screen of the plan's task "Ice your knee". */
@RunWith(RobolectricTestRunner.class)
public class TaskViewActivityTest {

    private final Intent show = new Intent().putExtra("_id", "task-knee-ice");
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.onboard(RuntimeEnvironment.getApplication(), "cc-riverside", "pkg-knee");
        realm = Realm.getDefaultInstance();
    }

    private static String text(TaskViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTaskAndItsReminderDateTime() {
        // The reminder is seeded in Realm before the screen opens, with start and end both 24 Dec
        // 2026 at midnight and time param "14:05:00". The screen must show these as "12/24/2026"
        // and "02:05 PM".
        RecurrenceModel model = new RecurrenceModel();
        model.startDate = new DateTime(2026, 12, 24, 0, 0).toMutableDateTime();
        model.endDate = model.startDate;
        model.occurenceParam = "14:05:00";
        model.endType = RecurrenceModel.END_BY_COUNT;
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Reminder("rem-1", "task-knee-ice", model, true)));

        TaskViewActivity activity = Robolectric.buildActivity(TaskViewActivity.class, show).setup().get();

        assertEquals("Ice your knee", text(activity, R.id.task_view_title_textview));
        assertEquals("Twenty minutes, four times a day.", text(activity, R.id.task_view_description_textview));
        assertEquals("12/24/2026", text(activity, R.id.date_button));
        assertEquals("02:05 PM", text(activity, R.id.reminder_repeat_pattern_button));
    }

    @Test
    public void noteTypedIsStoredShownNextTimeAndEmptyingDeletesIt() {
        ActivityController<TaskViewActivity> first = Robolectric.buildActivity(TaskViewActivity.class, show).setup();
        // With no reminder stored for the task, the date button shows the placeholder_no_date
        // text.
        assertEquals(first.get().getString(R.string.placeholder_no_date), text(first.get(), R.id.date_button));
        ((TextView) first.get().findViewById(R.id.note_fragment_viewmode_edittext)).setText("Keep it raised ");
        // Nothing is saved explicitly: leaving the screen stores the typed note, trimmed from
        // "Keep it raised " to "Keep it raised".
        first.pause().stop().destroy();
        assertEquals("Keep it raised", realm.where(Note.class).equalTo("eventId", "task-knee-ice").findFirst().getContent());

        ActivityController<TaskViewActivity> second = Robolectric.buildActivity(TaskViewActivity.class, show).setup();
        TextView note = second.get().findViewById(R.id.note_fragment_viewmode_edittext);
        // A new screen for the same task loads the stored note back into the field.
        assertEquals("Keep it raised", note.getText().toString());
        note.setText("  ");
        // Pause alone is enough for a blank note of two spaces to delete the Note row.
        second.pause();
        assertNull(realm.where(Note.class).equalTo("eventId", "task-knee-ice").findFirst());
    }

    @Test
    public void deleteAsksAndRedDeleteRemovesWhileCancelKeeps() {
        TaskViewActivity activity = Robolectric.buildActivity(TaskViewActivity.class, show).setup().get();

        // The first delete is answered with the positive button, which keeps the task and leaves
        // the screen open.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(realm.where(Task.class).equalTo("_id", "task-knee-ice").findFirst());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one labelled action_delete; pressing it removes the task and
        // finishes the screen.
        assertEquals(activity.getString(R.string.action_delete), dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNull(realm.where(Task.class).equalTo("_id", "task-knee-ice").findFirst());
    }
}

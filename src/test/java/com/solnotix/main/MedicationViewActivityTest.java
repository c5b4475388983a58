/*
 * Exercises MedicationViewActivity on medication m1, which setUp seeds, either alone or with the
 * one-time reminder that storeReminder adds. Tests open the screen with m1's id in the "_id" extra
 * and read the shown text back through text(). The edit test builds a real MedicationEditActivity
 * from the intent the viewer started. It then feeds the editor's result back to the viewer and
 * restarts it before checking the refreshed screen.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.TestSupport;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;

import co.solnotix.android.R;

import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

/** J27 view a medication, J25 edit it from there, J26 delete it. */
@RunWith(RobolectricTestRunner.class)
public class MedicationViewActivityTest {

    /**
     * JUnit builds a new instance for each test, so tomorrow is taken when each test starts and
     * the stored reminder agrees with the expected texts.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);
    private Context context;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        realm = Realm.getDefaultInstance();
        // Every test starts with m1 stored: 2 tablet(s) with food, and side effect Drowsiness.
        // copyToRealmOrUpdate overwrites any earlier row with the same id.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(
                new Medication("m1", "Naproxen", "For swelling", 2, "tablet(s)", "with food", "Drowsiness")));
    }

    /** A one-time reminder at 9:30 tomorrow, as the edit screen stores it. */
    private void storeReminder() {
        RecurrenceModel once = new RecurrenceModel();
        // startDate is tomorrow at local midnight, because LocalDate.toDate gives the start of
        // that day in the default time zone. The time of day is held only in occurenceParam.
        once.startDate = new MutableDateTime(tomorrow.toDate().getTime());
        once.endDate = once.startDate.copy();
        once.occurenceParam = "09:30:00";
        once.endType = 2;
        once.endCount = 1;
        // The second argument is the medication id, which is what the eventId lookups match on.
        Reminder reminder = new Reminder("r1", "m1", once, true);
        reminder.setType("MEDICATION");
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(reminder));
    }

    private MedicationViewActivity open() {
        // The view screen finds its medication through the "_id" extra, the same key the list card
        // passes.
        Intent intent = new Intent(context, MedicationViewActivity.class).putExtra("_id", "m1");
        return Robolectric.buildActivity(MedicationViewActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMedicationItsReminderAndItsNote() {
        // The reminder is stored before the activity is built so that the screen shows it.
        storeReminder();

        MedicationViewActivity activity = open();

        assertEquals("Naproxen", text(activity, R.id.medication_view_title_textview));
        assertEquals("For swelling", text(activity, R.id.medication_view_description_textview));
        assertEquals("2 tablet(s), with food", text(activity, R.id.medication_view_take_instruction_textview));
        assertEquals("Drowsiness", text(activity, R.id.medication_view_side_effects_textview));
        // The last-taken section stays hidden here, since nothing about taking the medication was
        // stored.
        assertEquals(View.GONE, activity.findViewById(R.id.medication_view_last_taken_layout).getVisibility());
        // The date shows as MM/dd/yyyy, and the stored 09:30:00 shows in 12-hour form as "09:30
        // AM".
        assertEquals(tomorrow.toString("MM/dd/yyyy"), text(activity, R.id.date_button));
        assertEquals("09:30 AM", text(activity, R.id.reminder_repeat_pattern_button));
    }

    @Test
    public void editOpensFilledAndTheSavedChangesShow() {
        storeReminder();
        ActivityController<MedicationViewActivity> viewer = Robolectric.buildActivity(MedicationViewActivity.class,
                new Intent(context, MedicationViewActivity.class).putExtra("_id", "m1")).setup();
        MedicationViewActivity view = viewer.get();

        // The edit menu item starts MedicationEditActivity for a result. The viewer is then paused
        // and stopped, as it would be behind the editor.
        shadowOf(view).clickMenuItem(R.id.action_edit);
        viewer.pause().stop();
        Intent editIntent = shadowOf(view).getNextStartedActivityForResult().intent;
        // The editor is built from the exact intent the viewer sent, so it receives the viewer's
        // extras.
        MedicationEditActivity edit = Robolectric.buildActivity(MedicationEditActivity.class, editIntent).setup().get();

        // The editor shows edit_medication as its title, with every field filled from m1 and r1.
        assertEquals(context.getString(R.string.edit_medication), edit.getSupportActionBar().getTitle());
        assertEquals("Naproxen", ((com.rey.material.widget.EditText) edit.findViewById(R.id.medication_edit_title_edittext)).getText().toString());
        assertEquals("Drowsiness", ((com.rey.material.widget.EditText) edit.findViewById(R.id.medication_edit_side_effect_button)).getText().toString());
        assertEquals("2 tablet(s), with food", text(edit, R.id.medication_edit_food_instruction_button));
        assertEquals("09:30 AM", text(edit, R.id.reminder_repeat_pattern_button));
        TestSupport.type(edit, R.id.medication_edit_title_edittext, "Naproxen 500");
        TestSupport.type(edit, R.id.medication_edit_side_effect_button, "Upset stomach");
        // Only the quantity changes, to 3. The unit and food choice carry over from the stored
        // dose.
        MaterialDialog dose = MedicationEditActivityTest.openDoseDialog(edit);
        ((TextView) dose.getCustomView().findViewById(R.id.food_instruction_quantity_edittext)).setText("3");
        dose.getActionButton(DialogAction.POSITIVE).performClick();
        LocalDate later = tomorrow.plusDays(1);
        TestSupport.pickDate(edit, later);
        // 18:15 is picked on the day after tomorrow and is shown later as "06:15 PM".
        TestSupport.pickTime(edit, 18, 15);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The editor's result is delivered to the viewer by hand. restart and resume then bring
        // the viewer back to the foreground so it shows the saved data.
        shadowOf(view).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        viewer.restart().resume();

        assertEquals(later.toString("MM/dd/yyyy"), text(view, R.id.date_button));
        assertEquals("06:15 PM", text(view, R.id.reminder_repeat_pattern_button));
        // The reminder found for m1 is still r1, so saving changed the existing reminder in place.
        assertEquals("r1", realm.where(Reminder.class).equalTo("eventId", "m1").findFirst().get_id());
        assertEquals("Naproxen 500", text(view, R.id.medication_view_title_textview));
        assertEquals("Upset stomach", text(view, R.id.medication_view_side_effects_textview));
        assertEquals("3 tablet(s), with food", text(view, R.id.medication_view_take_instruction_textview));
    }

    @Test
    public void deleteRemovesTheMedicationAndCancelKeepsIt() {
        MedicationViewActivity activity = open();
        // Without a stored reminder, both buttons show their placeholder texts.
        assertEquals(context.getString(R.string.placeholder_no_date), text(activity, R.id.date_button));
        assertEquals(context.getString(R.string.placeholder_no_time), text(activity, R.id.reminder_repeat_pattern_button));

        // In this dialog the positive action keeps the medication and leaves the screen open.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(realm.where(Medication.class).equalTo("_id", "m1").findFirst());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the dialog_delete_medication text. Its negative action is the one that
        // deletes m1 and finishes the screen.
        assertEquals(context.getString(R.string.dialog_delete_medication), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Idling runs the work the click posted before the Realm is checked.
        ShadowLooper.idleMainLooper();
        assertNull(realm.where(Medication.class).equalTo("_id", "m1").findFirst());
        assertTrue(activity.isFinishing());
    }
}

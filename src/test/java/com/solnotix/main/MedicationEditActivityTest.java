/*
 * Drives MedicationEditActivity under Robolectric to check creating a medication and filling in
 * its dose dialog. Each test builds a fresh activity and fills its fields through TestSupport
 * helpers and through the dialog that openDoseDialog opens. It then clicks the save menu item and
 * reads the outcome back from the default Realm, the alarm manager shadow, toasts and the
 * activity's result. setUp must have run first, so the server is started and the shared toast
 * queue is empty.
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
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.solnotix.TestSupport;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;

import co.solnotix.android.R;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

/** J23 create a medication, J24 its dose and food-instruction dialog. */
@RunWith(RobolectricTestRunner.class)
public class MedicationEditActivityTest {

    private Context context;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built in the test.
        TestSupport.startServer();
        // Red toasts queue in the library's one manager; drop those earlier tests left showing.
        SuperActivityToast.cancelAllSuperActivityToasts();
        context = RuntimeEnvironment.getApplication();
        // Default Realm instance that the tests query directly to see what the save wrote, or that
        // it wrote nothing.
        realm = Realm.getDefaultInstance();
    }

    /** Opens the dose dialog from its button; the dialog is left open. */
    static MaterialDialog openDoseDialog(Activity activity) {
        // The dialog is fetched as the latest one shown, so this must run straight after the tap.
        // It is package-visible and static so that MedicationViewActivityTest can reuse it on the
        // edit screen it opens.
        TestSupport.tap(activity.findViewById(R.id.medication_edit_food_instruction_button));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void savesTheMedicationWithItsDoseSideEffectsAndReminderAlarm() {
        // setup() runs create, start and resume, so the views and the menu exist before anything
        // is typed.
        MedicationEditActivity activity = Robolectric.buildActivity(MedicationEditActivity.class).setup().get();
        // The name is typed with spaces around it. The later assertion of plain "Naproxen" shows
        // that the save trims it.
        TestSupport.type(activity, R.id.medication_edit_title_edittext, " Naproxen ");
        TestSupport.type(activity, R.id.medication_edit_description_edittext, "For swelling");
        // medication_edit_side_effect_button is typed into as a text field, and its value comes
        // back from getSideEffect.
        TestSupport.type(activity, R.id.medication_edit_side_effect_button, "Drowsiness");
        // Quantity 2 and unit position 1 are set, and the food spinner is left at its default. The
        // save reads these back as 2, "tablet(s)" and "with food", so position 1 is tablet(s) and
        // the default food choice is "with food".
        MaterialDialog dose = openDoseDialog(activity);
        ((EditText) dose.getCustomView().findViewById(R.id.food_instruction_quantity_edittext)).setText("2");
        ((Spinner) dose.getCustomView().findViewById(R.id.food_instruction_unit_spinner)).setSelection(1);
        // Confirming with the positive action hands the dialog's choices back to the screen.
        dose.getActionButton(DialogAction.POSITIVE).performClick();
        // Tomorrow at 9:30 keeps the expected alarm time ahead of now, whatever hour the test
        // runs.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        TestSupport.pickDate(activity, tomorrow);
        TestSupport.pickTime(activity, 9, 30);

        shadowOf(activity).clickMenuItem(R.id.action_save);

        Medication saved = realm.where(Medication.class).findFirst();
        assertEquals("Naproxen", saved.getName());
        assertEquals("For swelling", saved.getDescription());
        assertEquals("Drowsiness", saved.getSideEffect());
        assertEquals(2, saved.getQuantity());
        assertEquals("tablet(s)", saved.getUnit());
        assertEquals("with food", saved.getFoodInstruction());
        // The reminder is tied to the medication through eventId, which holds the medication's
        // _id.
        Reminder reminder = realm.where(Reminder.class).equalTo("eventId", saved.get_id()).findFirst();
        assertEquals("MEDICATION", reminder.getType());
        // The 9:30 picked in the time dialog is stored zero-padded with seconds, as "09:30:00".
        assertEquals("09:30:00", reminder.getOccurenceParam());
        // armed makes the test fail when the loop finds no matching alarm, which would otherwise
        // pass silently.
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are matched by the NOTIFICATION_ID extra in the saved PendingIntent, which
            // must equal the reminder's _id.
            if (reminder.get_id().equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("NOTIFICATION_ID"))) {
                armed = true;
                // The expected trigger is tomorrow at 9:30 in the default time zone, as epoch
                // milliseconds.
                assertEquals(tomorrow.toDateTime(new org.joda.time.LocalTime(9, 30)).getMillis(), alarm.triggerAtTime);
            }
        }
        assertTrue(armed);
        // A successful save returns RESULT_OK and finishes the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneStaysOffWithoutAQuantityAndTheChoicesComeBackOnReopen() {
        MedicationEditActivity activity = Robolectric.buildActivity(MedicationEditActivity.class).setup().get();
        MaterialDialog dose = openDoseDialog(activity);
        View done = dose.getActionButton(DialogAction.POSITIVE);
        EditText quantity = dose.getCustomView().findViewById(R.id.food_instruction_quantity_edittext);
        // Done starts disabled and is enabled only for a positive quantity. 0 and empty keep it
        // off, 3 turns it on, and clearing the field turns it off again.
        assertFalse(done.isEnabled());
        quantity.setText("0");
        assertFalse(done.isEnabled());
        quantity.setText("3");
        assertTrue(done.isEnabled());
        quantity.setText("");
        assertFalse(done.isEnabled());
        // Unit position 3 is "mL" and food position 1 is "without food", as the button text and
        // the reopened spinners confirm.
        quantity.setText("3");
        ((Spinner) dose.getCustomView().findViewById(R.id.food_instruction_unit_spinner)).setSelection(3);
        ((Spinner) dose.getCustomView().findViewById(R.id.food_instruction_withfood_spinner)).setSelection(1);
        done.performClick();
        // The main looper is idled so that work posted by the confirm has run before the screen is
        // read.
        ShadowLooper.idleMainLooper();

        // The button shows the quantity, the unit, a comma, then the food choice.
        assertEquals("3 mL, without food",
                ((TextView) activity.findViewById(R.id.medication_edit_food_instruction_button)).getText().toString());
        // Reopening must restore the last confirmed values. Done is enabled at once because
        // quantity 3 is already valid.
        MaterialDialog reopened = openDoseDialog(activity);
        assertEquals("3", ((EditText) reopened.getCustomView().findViewById(R.id.food_instruction_quantity_edittext)).getText().toString());
        assertEquals("mL", ((Spinner) reopened.getCustomView().findViewById(R.id.food_instruction_unit_spinner)).getSelectedItem());
        assertEquals("without food", ((Spinner) reopened.getCustomView().findViewById(R.id.food_instruction_withfood_spinner)).getSelectedItem());
        assertTrue(reopened.getActionButton(DialogAction.POSITIVE).isEnabled());
    }

    @Test
    public void blankNameMissingDoseOrHalfAReminderSaveNothing() {
        MedicationEditActivity activity = Robolectric.buildActivity(MedicationEditActivity.class).setup().get();
        com.rey.material.widget.EditText title = activity.findViewById(R.id.medication_edit_title_edittext);

        // The checks run in the order name, dose, then date and time. Each save below fixes one
        // problem so that the next error surfaces.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // An empty name is reported as an error on the title field itself, not as a toast.
        assertEquals(context.getString(R.string.error_medication_name), title.getError().toString());

        TestSupport.type(activity, R.id.medication_edit_title_edittext, "Naproxen");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The missing-dose message is looked for only after the main looper has run its posted
        // work.
        ShadowLooper.idleMainLooper();
        assertTrue(TestSupport.shows(activity, context.getString(R.string.error_medication_instructions)));

        MaterialDialog dose = openDoseDialog(activity);
        ((EditText) dose.getCustomView().findViewById(R.id.food_instruction_quantity_edittext)).setText("1");
        dose.getActionButton(DialogAction.POSITIVE).performClick();
        // Only a date is picked and no time, so the reminder is half set and the save is refused
        // with a plain toast.
        TestSupport.pickDate(activity, LocalDate.now());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(context.getString(R.string.error_set_date_time), ShadowToast.getTextOfLatestToast());

        // None of the three refused saves stored a medication or closed the screen.
        assertNull(realm.where(Medication.class).findFirst());
        assertFalse(activity.isFinishing());
    }
}

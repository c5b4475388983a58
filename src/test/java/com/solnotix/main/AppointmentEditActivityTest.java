/*
 * Robolectric tests drive the appointment editor end to end. They fill its fields, answer its
 * date, time, contact and place pickers, press the save menu item, and then read the result back
 * from Realm and from the shadow alarm manager. Each test starts from setUp, which starts the test
 * server, onboards a centre and plan and builds a fresh editor with no intent extras. pickAddress
 * is static and package-visible so the contact editor tests can answer the same place picker with
 * it.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.rey.material.widget.EditText;
import com.solnotix.TestSupport;
import com.solnotix.model.user.Appointment;

import co.solnotix.android.R;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** J29 create an appointment with a remind-before alarm; J30 its address from the place picker. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentEditActivityTest {

    private AppointmentEditActivity activity;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.onboard(context, "cc-general", "pkg-hip");
        // Realm handle the assertions use to read back what the editor commits on save.
        realm = Realm.getDefaultInstance();
        // setup() runs create, start and resume, so views and the options menu exist before any
        // test touches them.
        activity = Robolectric.buildActivity(AppointmentEditActivity.class).setup().get();
    }

    @Test
    public void savesAppointmentAndSetsAlarmBeforeIt() {
        ((EditText) activity.findViewById(R.id.appointment_edit_title)).setText("Follow-up visit");
        // Tapping the date button shows the picker fragment. The test then calls the activity's
        // listener directly instead of clicking through the dialog, fetching the fragment by its
        // tag.
        TestSupport.tap(activity.findViewById(R.id.date_button));
        // The month given here is zero-based: 2 with day 14 is stored as 2027-03-14, as the
        // assertion below shows.
        activity.onDateSet(picker(CalendarDatePickerDialogFragment.class, "fragment_date_picker_name"), 2027, 2, 14);
        TestSupport.tap(activity.findViewById(R.id.reminder_repeat_pattern_button));
        // Same pattern for the time: 15 and 45 give 15:45. The spinner line that follows picks
        // position 3, which the saved record shows as a 60-minute reminder.
        activity.onTimeSet(picker(RadialTimePickerDialogFragment.class, "timePickerDialogFragment"), 15, 45);
        ((Spinner) activity.findViewById(R.id.appointment_edit_remindtime)).setSelection(3);
        TestSupport.tap(activity.findViewById(R.id.appointment_edit_contact_button));
        // The contact chooser is the latest dialog. Its first entry is None, so clicking child 2
        // picks the second real contact, whose name is checked after saving through the contact id
        // stored on the appointment.
        MaterialDialog contacts = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("None", contacts.getItems().get(0).toString());
        contacts.getRecyclerView().getChildAt(2).performClick();
        ((EditText) activity.findViewById(R.id.appointment_edit_location)).setText("501 Smyth Road");

        // The save menu item is what writes the record, schedules the alarm and finishes the
        // activity. The assertions below depend on all three.
        shadowOf(activity).clickMenuItem(R.id.action_save);

        // The first stored appointment is taken as the one just saved.
        Appointment stored = realm.where(Appointment.class).findFirst();
        DateTime when = new DateTime(stored.getDateTime());
        assertEquals("Follow-up visit", stored.getName());
        assertEquals("2027-03-14 15:45", when.toString("yyyy-MM-dd HH:mm"));
        // The contact is matched by the id stored on the appointment, so this checks the link to
        // the Contact record and not just a copied name.
        assertEquals(contacts.getItems().get(2).toString(), realm.where(com.solnotix.model.Contact.class)
                .equalTo("_id", stored.getContactId()).findFirst().getName());
        assertEquals("501 Smyth Road", stored.getAddress());
        assertEquals(60, stored.getRemindBefore());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The alarm fires remindBefore minutes ahead: 15:45 minus 60 gives 14:45 on 2027-03-14,
        // compared in epoch milliseconds.
        assertEquals(when.minusMinutes(60).getMillis(), alarms.getNextScheduledAlarm().triggerAtTime);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankTitleShowsErrorAndSavesNothing() {
        ((EditText) activity.findViewById(R.id.appointment_edit_title)).setText("   ");

        // A title of only spaces counts as blank: save shows the title error, writes no
        // appointment and leaves the activity open.
        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertEquals(activity.getString(R.string.error_appointment_title),
                ((EditText) activity.findViewById(R.id.appointment_edit_title)).getError().toString());
        assertEquals(0, realm.where(Appointment.class).findAll().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationComesFromPlacePickerAndCancelClearsIt() {
        EditText location = activity.findViewById(R.id.appointment_edit_location);
        location.setText("100 Queen");

        // Focusing the field opens the picker prefilled with "100 Queen". The expected value shows
        // that ", Canada" is dropped from the picked address.
        assertEquals("100 Queen St W, Toronto, ON", pickAddress(location, "100 Queen St W, Toronto, ON, Canada"));
        // Cancelling on the second call clears the field instead of keeping the earlier pick.
        assertEquals("", pickAddress(location, null));
    }

    /** Focuses the field, answers the picker it opens (null: cancel) and returns the field's text. */
    static String pickAddress(EditText field, String address) {
        Activity screen = (Activity) field.getContext();
        // Focus alone opens the picker for a result, so its intent is read from the screen's
        // shadow instead of after a click.
        field.requestFocus();
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is built from that same intent, so it starts with whatever the screen put in
        // it, including the current field text checked below.
        PlaceAutocompleteActivity picker = Robolectric.buildActivity(PlaceAutocompleteActivity.class, opened).setup().get();
        android.widget.EditText typed = picker.findViewById(android.R.id.edit);
        if (address == null) {
            // button2 and button1 are the platform's negative and positive dialog button ids.
            // Cancel leaves the typed text untouched.
            picker.findViewById(android.R.id.button2).performClick();
        } else {
            assertEquals(field.getText().toString(), typed.getText().toString());
            typed.setText(address);
            picker.findViewById(android.R.id.button1).performClick();
        }
        // Robolectric does not deliver the result on its own, so the picker's result code and
        // intent are handed back to the screen. The field text read afterwards is what the screen
        // made of that result.
        shadowOf(screen).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return field.getText().toString();
    }

    /**
     * Looks up a dialog fragment by the tag it was shown with. The matching button must be tapped
     * first, and the cast throws if the tag holds another type.
     */
    private <T> T picker(Class<T> type, String tag) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }
}

/*
 * Robolectric tests of the appointment details screen and everything it starts: the call and
 * directions intents, hidden rows for missing data, the edit round trip, and delete with its
 * alarm. setUp seeds one contact and two appointments at the same time, one with contact, address
 * and a 30-minute reminder and one with neither. open builds the screen for an id and returns its
 * controller, so a test can pause and resume it after the editor saves. Intents the screen starts
 * are read from its shadow; for edit, the intent is fed into a real editor.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.widget.EditText;
import com.solnotix.TestSupport;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.model.Contact;
import com.solnotix.model.user.Appointment;
import com.solnotix.utils.AlarmUtil;

import co.solnotix.android.R;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** J33 view an appointment, call its contact, get directions; J31 edit it; J32 delete it. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentViewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Joda months are one-based here, so this is 4 May 2027 at 14:30.
     */
    private final DateTime when = new DateTime(2027, 5, 4, 14, 30);
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // Both the phone number and the address hold a '#', so the tests can check how each is
            // encoded in the outgoing URI.
            r.copyToRealmOrUpdate(new Contact("c1", "Dr. Lee", "Doctor", "613-555-0199#22", "", "", 2, "cc-general"));
            Appointment appointment = new Appointment("a1", "Cast removal", when.getMillis(), "c1", "501 Smyth Road #4");
            appointment.setRemindBefore(30);
            r.copyToRealmOrUpdate(appointment);
            // Empty contact id and empty address: this is the appointment whose contact and
            // location rows must be hidden.
            r.copyToRealmOrUpdate(new Appointment("a2", "Blood test", when.getMillis(), "", ""));
        });
    }

    /**
     * Passes the id in the "_id" extra and runs setup(), so the views are filled before the
     * controller is returned.
     */
    private ActivityController<AppointmentViewActivity> open(String id) {
        return Robolectric.buildActivity(AppointmentViewActivity.class,
                new Intent(context, AppointmentViewActivity.class).putExtra("_id", id)).setup();
    }

    @Test
    public void showsAppointmentAndCallsContactAndGetsDirections() {
        // In the expected URIs '#' is percent-encoded as %23 and spaces as %20. Unencoded, the
        // text after '#' would be read as a URI fragment and lost. Both intents are registered
        // through installAppFor before the screen opens.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:613-555-0199%2322"));
        Intent directions = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=501%20Smyth%20Road%20%234"));
        TestSupport.installAppFor(call);
        TestSupport.installAppFor(directions);
        AppointmentViewActivity activity = open("a1").get();

        assertEquals("Cast removal", text(activity, R.id.appointment_view_title_textview));
        // Two spaces separate the date from the 24-hour time in the displayed text.
        assertEquals("Tue May 4, 2027  14:30", text(activity, R.id.appointment_view_datetime_textview));
        assertEquals("Dr. Lee", text(activity, R.id.appointment_view_contact_name_textview));
        assertEquals("501 Smyth Road #4", text(activity, R.id.appointment_view_location_textview));
        TestSupport.tap(activity.findViewById(R.id.button_call));
        // Only the data URI is compared for the call; for directions the action is checked as
        // well.
        assertEquals(call.getData(), shadowOf(activity).getNextStartedActivity().getData());
        TestSupport.tap(activity.findViewById(R.id.button_directions));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(directions.getData(), started.getData());
    }

    @Test
    public void hidesContactAndAddressRowsWithoutData() {
        AppointmentViewActivity activity = open("a2").get();

        for (int id : new int[] {R.id.apppointment_view_contact_layout, R.id.apppointment_view_location_layout,
                R.id.button_call, R.id.button_directions}) {
            // All four views must be GONE for an appointment with empty contact id and address.
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void editFromViewSavesChangesUnderSameId() {
        ActivityController<AppointmentViewActivity> view = open("a1");
        // The edit menu item only starts the editor. The test builds that editor from the recorded
        // intent so it loads a1.
        shadowOf(view.get()).clickMenuItem(R.id.action_edit);
        Intent opened = shadowOf(view.get()).getNextStartedActivity();
        AppointmentEditActivity edit = Robolectric.buildActivity(AppointmentEditActivity.class, opened).setup().get();

        assertEquals(edit.getString(R.string.edit_appointment), edit.getSupportActionBar().getTitle());
        // The stored 30-minute reminder maps back to spinner position 2. Together with the edit
        // title, this shows the editor loaded the record instead of opening blank.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.appointment_edit_remindtime)).getSelectedItemPosition());
        EditText title = edit.findViewById(R.id.appointment_edit_title);
        assertEquals("Cast removal", title.getText().toString());
        title.setText("Cast off");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Pausing and resuming the view makes it show the new title. The count of two below shows
        // the save replaced a1 instead of adding a third record.
        view.pause().resume();

        assertEquals(2, realm.where(Appointment.class).findAll().size());
        assertEquals("Cast off", realm.where(Appointment.class).equalTo("_id", "a1").findFirst().getName());
        assertEquals("Cast off", text(view.get(), R.id.appointment_view_title_textview));
    }

    @Test
    public void deleteRemovesAppointmentAndCancelsItsAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set beforehand under the id being deleted, 30 minutes before the
        // appointment, so an empty schedule afterwards shows delete cancelled it.
        AlarmUtil.setReminderAlarm(context, new Intent(context, AlarmReceiver.class), "a1",
                when.minusMinutes(30).toMutableDateTime(), "APPOINTMENT_ID");
        AppointmentViewActivity activity = open("a1").get();

        // In the delete dialog the negative action is the one that confirms.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();

        assertEquals(null, realm.where(Appointment.class).equalTo("_id", "a1").findFirst());
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads a TextView's text by id; the cast throws if the id names another view type.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

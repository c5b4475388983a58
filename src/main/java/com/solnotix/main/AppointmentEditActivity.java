/*
 * Screen for creating or editing one appointment. It loads an existing appointment by the "_id"
 * extra or starts a new one with a random ID. The user sets a title, date, time, reminder lead
 * time, contact, and a location chosen through place autocomplete. On save it writes the
 * appointment to Realm and sets or cancels its alarm. Edits collect in a separate Appointment
 * object and in datetimeObj until save. The Realm instance opened in onCreate is shared by every
 * handler and closed in onDestroy.
 */
package com.solnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.solnotix.fragments.modulefragments.NoteFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.model.Contact;
import com.solnotix.model.user.Appointment;
import com.solnotix.utils.AlarmUtil;
import com.solnotix.utils.DateTimeUtils;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.StringUtils;
import com.solnotix.utils.ViewHelper;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public class AppointmentEditActivity extends AppCompatActivity
        implements CalendarDatePickerDialogFragment.OnDateSetListener, RadialTimePickerDialogFragment.OnTimeSetListener {


    /**
     * Working copy of the appointment; in the edit case its fields are copied from the stored
     * record, so widget edits reach Realm only through createAppointmentOrUpdate on save.
     */
    private Appointment appointmentObj;
    /**
     * Chosen date and time; the picker dialogs start from it, the button labels are drawn from it,
     * and save stores its milliseconds as the appointment time.
     */
    private DateTime datetimeObj;

    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";
    private static final String TAG = "googleplaydebug";
    /**
     * Maps "remind before" minutes to spinner positions; position N shows the Nth entry of
     * array_remind_options, so the two must list the same options in the same order.
     */
    private Map<Integer, Integer> alertSpinnerMap = new HashMap<>();
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;


    /**
     * Filled by ButterKnife.bind in onCreate; left package-private so the binder can assign them.
     */
    @Bind(R.id.appointment_edit_rootview) LinearLayout rootView;
    @Bind(R.id.appointment_edit_title) EditText title_edittext;
    @Bind(R.id.date_button) Button scheduled_date_button;
    @Bind(R.id.reminder_repeat_pattern_button) Button scheduled_time_button;
    @Bind(R.id.appointment_edit_remindtime) Spinner alert_spinner;
    @Bind(R.id.appointment_edit_contact_button) Button contact_button;
    @Bind(R.id.appointment_edit_location) EditText location_edittext;


    private Realm realm;
    private RealmHelper realmHelper;


    /**
     * Reverse lookup in the minutes-to-position map: returns the minutes whose position equals
     * value, or null when none does; for example position 5 gives 1440 minutes, one day.
     */
    public static Integer getKeysByValueSpinnerMap(Map<Integer, Integer> map, Integer value) {
        Integer reminder = null;
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            if (value == entry.getValue()) {
                reminder = entry.getKey();
                break; // breaking because its one to one map
            }
        }
        return reminder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, otherwise the framework
        // throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        setContentView(R.layout.activity_appointment_edit);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(getResources().getString(R.string.add_appointment));

        initAlertSpinnerMap();

        appointmentObj = new Appointment();

        // Get extras and set widgets only if the item exist and is an edit case
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("_id", "") != null && !getIntent().getExtras().getString("_id", "").isEmpty()) {
            getSupportActionBar().setTitle(getResources().getString(R.string.edit_appointment));

            // Each field is copied into the working object instead of editing the stored record in
            // place.
            Appointment originalAppointment = realmHelper.getAppointmentById(realm, getIntent().getExtras().getString("_id", ""));
            appointmentObj.set_id(originalAppointment.get_id());
            appointmentObj.setName(originalAppointment.getName());
            appointmentObj.setDateTime(originalAppointment.getDateTime());
            appointmentObj.setAddress(originalAppointment.getAddress());
            appointmentObj.setContactId(originalAppointment.getContactId());
            appointmentObj.setRemindBefore(originalAppointment.getRemindBefore());

        } else {
            // Add case
            appointmentObj.set_id(StringUtils.getRandomUUID());
        }

        // Initialize datetimeObj
        if (appointmentObj.getDateTime() == 0L) {
            // A time of 0 means none is stored, so the default is the same clock time tomorrow:
            // opened at 14:20 on a Monday, it shows Tuesday 14:20.
            datetimeObj = new DateTime().plusDays(1);
        } else {
            datetimeObj = new DateTime(appointmentObj.getDateTime());
        }

        // Set up alert spinner
        ArrayAdapter<CharSequence> remind_spinner_adapter = ArrayAdapter.createFromResource(this,R.array.array_remind_options, R.layout.spinner_item);
        remind_spinner_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        alert_spinner.setAdapter(remind_spinner_adapter);
        // Overwritten a few lines below by the position for the appointment's stored lead time.
        alert_spinner.setSelection(0);

        // Populate widgets in edit case
        title_edittext.setText(appointmentObj.getName());
        scheduled_date_button.setText(getDateText());
        scheduled_time_button.setText(getTimeText());
        Contact savedContact = realmHelper.getContactById(realm, appointmentObj.getContactId());
        contact_button.setText((savedContact != null) ? savedContact.getName() : getString(R.string.add_contact));
        // Converts stored minutes to a spinner position, for example 60 minutes selects position
        // 3.
        int spinnerPosition = alertSpinnerMap.get(appointmentObj.getRemindBefore());
        alert_spinner.setSelection(spinnerPosition);
        location_edittext.setText(appointmentObj.getAddress());

        // Setup note fragment
        NoteFragment noteFragment = NoteFragment.newInstance(appointmentObj.get_id(), "mode_edit");
        getSupportFragmentManager().popBackStackImmediate();
        // The note fragment is keyed to the same appointment ID, so its notes belong to this
        // appointment in both the add and edit cases.
        getSupportFragmentManager().beginTransaction().replace(R.id.note_fragment_framelayout, noteFragment).commit();

        // Set location listener
        location_edittext.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus opens the autocomplete screen with the field's current text passed
            // along; losing focus only hides the keyboard.
            if (hasFocus) {
                // Open google place autocomplete activity
                startGooglePlaceIntentWithQuery(location_edittext.getText().toString());
            } else {
                // Hide soft keyboard
                ViewHelper.hideKeyboard(location_edittext, getApplicationContext());
            }
        });
    }

    /**
     * Keys are lead times in minutes (0 for none, then 15, 30, 60, 120, 1440 and 2880); values are
     * spinner positions 0 to 6.
     */
    private void initAlertSpinnerMap() {
        alertSpinnerMap.put(0, 0);
        alertSpinnerMap.put(15, 1);
        alertSpinnerMap.put(30, 2);
        alertSpinnerMap.put(60, 3);
        alertSpinnerMap.put(120, 4);
        alertSpinnerMap.put(1440, 5);
        alertSpinnerMap.put(2880, 6);
    }

    @OnClick (R.id.date_button)
    void showDatePickerDialog() {
        // March, Joda month 3, is passed to the picker as 2; onDateSet adds the one back.
        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment
                .newInstance(AppointmentEditActivity.this, datetimeObj.getYear(), datetimeObj.getMonthOfYear()-1, datetimeObj.getDayOfMonth());
        calendarDatePickerDialogFragment.show(getSupportFragmentManager(), FRAG_TAG_DATE_PICKER);
    }

    @OnClick (R.id.reminder_repeat_pattern_button)
    void showTimePickerDialog() {
        RadialTimePickerDialogFragment rtpd = RadialTimePickerDialogFragment
                .newInstance(AppointmentEditActivity.this, datetimeObj.getHourOfDay(), datetimeObj.getMinuteOfHour(), false);

        // The tag lets onResume find this dialog again after the activity is recreated.
        rtpd.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
    }

    @OnClick (R.id.appointment_edit_contact_button)
    void showSelectContactDialog() {

        // Get user's contact list
        final RealmResults<Contact> contactRealmResults = realmHelper.getAllContacts(realm, AppointmentEditActivity.this);

        // Prepare list
        final String[] contact_list = new String[contactRealmResults.size() + 1];
        // Row 0 is "None", so contact rows are shifted by one: a tap on row 2 picks the contact at
        // index 1.
        contact_list[0] = "None";
        for (int i = 0; i < contactRealmResults.size(); i++) {
            contact_list[i + 1] = contactRealmResults.get(i).getName();
        }

        // Show dialog with items
        new MaterialDialog.Builder(AppointmentEditActivity.this)
                .items(contact_list)
                .itemsCallback((materialDialog, view, which, charSequence) -> {
                    contact_button.setText("" + charSequence);
                    // Choosing "None" stores an empty contact ID; any other row maps back to its
                    // contact by subtracting the leading row.
                    String _id = (charSequence.equals("None")) ? "" : contactRealmResults.get(which - 1).get_id();
                    appointmentObj.setContactId(_id);
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow leaves without saving anything.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                // If validation fails, the screen stays open with the error shown on the title
                // field.
                boolean isValid = validate();
                if (isValid) {
                    String name = title_edittext.getText().toString().trim();
                    String location = location_edittext.getText().toString().trim();

                    // Get data from other widgets
                    appointmentObj.setName(name);
                    appointmentObj.setAddress(location);
                    appointmentObj.setDateTime(datetimeObj.getMillis());
                    // Turns the selected spinner position back into minutes, for example position
                    // 4 stores 120.
                    appointmentObj.setRemindBefore(getKeysByValueSpinnerMap(alertSpinnerMap, alert_spinner.getSelectedItemPosition()));

                    // Save appointment to realm
                    realmHelper.createAppointmentOrUpdate(realm, appointmentObj);

                    // Set reminder if "remind before" option is set
                    if (alert_spinner.getSelectedItemPosition() != 0) {
                        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
                        // The alarm time is the appointment time minus the lead time: a 10:00
                        // appointment with 30 minutes selected fires at 09:30.
                        MutableDateTime dateTime = datetimeObj.minusMinutes(appointmentObj.getRemindBefore()).toMutableDateTime();
                        // The appointment ID travels under the APPOINTMENT_ID key, which
                        // AlarmReceiver reads to load the appointment.
                        AlarmUtil.setReminderAlarm(this, alarmIntent, appointmentObj.get_id(), dateTime, "APPOINTMENT_ID");
                    } else {
                        // "None" drops an alarm an earlier save set for this appointment.
                        AlarmUtil.cancelAlarm(this, new Intent(this, AlarmReceiver.class), appointmentObj.get_id().hashCode());
                    }

                    // Mixpanel tracking
                    if (getSupportActionBar().getTitle().equals(getResources().getString(R.string.add_appointment))) {
                        // Only the add case is tracked; the action bar title, set in onCreate to
                        // the add or edit string, is what tells the two apart.
                        MixpanelHelper.trackEvent(getApplicationContext(), realmHelper, realm, "Appointment Created");
                        MixpanelHelper.incrementPeopleProperty(getApplicationContext(), "Total Custom Appointments", 1);
                    }

                    finish();
                    break;
                }
                break;
        }
        // Every menu item is reported as handled, including items not listed in the switch.
        return true;
    }

    // Validate user input
    private boolean validate() {
        boolean valid = true;

        // A title of only spaces counts as empty, because it is trimmed first.
        if (title_edittext.getText().toString().trim().length() == 0) {
            title_edittext.setError(getString(R.string.error_appointment_title));
            valid = false;
        }

        return valid;
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // CalendarDatePickerDialog: monthOfYear starts from 0 but JODA TIME starts from 1
        setDate(year, monthOfYear + 1, dayOfMonth);
        // The button label is redrawn from datetimeObj in the user's date format.
        scheduled_date_button.setText(getDateText());
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        setTime(hourOfDay, minute);
        scheduled_time_button.setText(getTimeText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // After recreation, such as a rotation, the fragment manager restores an open picker
        // without its listener; reattaching this activity lets a pick still reach onDateSet or
        // onTimeSet.
        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = (CalendarDatePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAG_TAG_DATE_PICKER);
        if (calendarDatePickerDialogFragment != null) {
            calendarDatePickerDialogFragment.setOnDateSetListener(this);
        }

        RadialTimePickerDialogFragment rtpd = (RadialTimePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAG_TAG_TIME_PICKER);
        if (rtpd != null) {
            rtpd.setOnTimeSetListener(this);
        }
    }

    private String getDateText() {
        // The format comes from DateTimeUtils for this context, so the label follows the user's
        // date setting.
        return datetimeObj.toString(DateTimeUtils.getDateFormat(getApplicationContext()));
    }

    private String getTimeText() {
        return datetimeObj.toString(DateTimeUtils.getTimeFormat(getApplicationContext()));
    }

    private void setTime(int hour, int minute) {
        // Only the hour and minute change; the date, seconds and milliseconds already in
        // datetimeObj are kept.
        datetimeObj = new DateTime(datetimeObj.withHourOfDay(hour).withMinuteOfHour(minute));
    }

    private void setDate(int year, int month, int day) {
        // Only the date parts change; the time of day already in datetimeObj is kept.
        datetimeObj = new DateTime(datetimeObj.withYear(year).withMonthOfYear(month).withDayOfMonth(day));
    }

    @OnFocusChange(R.id.appointment_edit_title)
    public void hideKeyboardForTitleEditText() {
        ViewHelper.hideKeyboard(title_edittext, getApplicationContext());
    }


    // ------------------------------------------------------------------------
    // Google Places Autocomplete Activity
    // ------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the autocomplete request are handled; other request codes are ignored.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {

            // Place has been picked
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // Stores the picked place's address with any ", Canada" text removed.
                location_edittext.setText(place.getAddress().toString().replace(", Canada", ""));
                // Focus moves to the root view before the field's focus is cleared, so it settles
                // there; the field's losing focus then hides the keyboard through its listener.
                rootView.requestFocus();
                location_edittext.clearFocus();
                Log.i(TAG, "Place: " + place.getName());

            // Error has occured
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // If there was an error
                Status status = PlaceAutocomplete.getStatus(this, data);
                // Errors are only logged, and the field keeps whatever text it already had.
                Log.i(TAG, status.getStatusMessage());

            // Back button pressed
            } else if (resultCode == RESULT_CANCELED) {
                // Remove any previews results or predictions and clear focus
                rootView.requestFocus();
                location_edittext.clearFocus();
                // Cancelling also clears the text typed into the location field.
                location_edittext.setText("");
            }
        }
    }

    private void startGooglePlaceIntentWithQuery(String searchTerm) {
        try {
            // Builds the overlay-mode autocomplete intent, passing searchTerm through zzim.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .zzim(searchTerm)
                    .build(this);
            // The result comes back to onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate, which every handler in this screen has
        // used.
        realm.close();
    }
}

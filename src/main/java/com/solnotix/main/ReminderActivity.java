/*
 * Lets the user describe when a reminder recurs (daily, at a fixed interval, weekly or once) along
 * with a start date, daily times and an end condition, and returns it to the caller as a
 * RecurrenceModel. Widget handlers keep a few counters (intervalValue, timesADayDailyValue,
 * durationValue, intervalType) and the shared mModel in step with what is shown, and text watchers
 * feed typed numbers back into the same counters. When an event id is passed in,
 * initiateUserInterface finds a stored Reminder or builds one from a passed model and moves the
 * widgets to match. Pressing Done runs setFrequencyData, which expands the chosen pattern into a
 * semicolon-separated list of daily times plus end data on mModel, then validate, and only then
 * returns the result. The duration spinner's list grows to five options or shrinks to four as its
 * hours option is added or removed, so every position-based switch checks that size first.
 */
package com.solnotix.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.StringUtils;
import com.solnotix.utils.ViewHelper;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Spinner positions are fixed by the code: frequency 0 daily, 1 specific intervals, 2 weekly, 3
 * one time; duration 0 forever and the last entry a specific end date.
 */
public class ReminderActivity extends AppCompatActivity {

    /**
     * Intent extra keys read by initiateUserInterface; an event id switches the screen into edit
     * mode.
     */
    public static final String REMINDER_EVENT_ID = "_id";
    public static final String REMINDER_EVENT_TYPE = "_task";
    /**
     * REMINDER_OPTIONS_REQ_CODE marks the options screen started by viewAllTimings, and
     * onActivityResult acts only on that code.
     */
    public static final int REMINDER_REQ_CODE = 1;
    public static final int REMINDER_OPTIONS_REQ_CODE = 2;

    /**
     * The recurrence being built; handlers write into it as the user changes widgets, and it is
     * sent whole as the "result" extra both to the options screen and back to the caller.
     */
    public RecurrenceModel mModel;

    // Edit vars
    private int intervalValue;
    /**
     * Count for a counted end (days, hours or weeks), kept between 1 and 10 by the plus and minus
     * buttons.
     */
    private int durationValue;
    /**
     * One of the INTERVAL_* constants; it also indexes MIN_INTERVAL and MAX_INTERVAL in the
     * interval text watcher.
     */
    private int intervalType;
    /**
     * Number of daily occurrences; also passed as the every-N-days argument when the interval type
     * is days.
     */
    private int timesADayDailyValue;
    /**
     * Stays -1 until the first frequency selection, so the interval defaults are not forced over
     * values loaded for editing on that first call.
     */
    private int prevFreqSpinnerPos = -1;

    /**
     * Non-null only in edit mode; initiateUserInterface reads the widget state from it.
     */
    private Reminder reminder;
    private Realm realm;
    private RealmHelper realmHelper;

    /**
     * Display format for the date buttons, for example "Mar 05, 2024".
     */
    SimpleDateFormat chillDateFormat;
    ArrayAdapter<CharSequence> frequency_spinner_adapter = null;
    /**
     * Built over mData, so adding or removing entries in mData changes what this adapter shows
     * once notifyDataSetChanged is called.
     */
    ArrayAdapter<String> duration_spinner_adapter = null;
    /**
     * Duration options; the entry at index 2 is the hours option, which changeDurationSpinnerText
     * removes or inserts, so the size is either 5 or 4 while the screen runs.
     */
    ArrayList<String> mData;

    /**
     * Used as endCountType values.
     */
    public static final int COUNT_HOURS = 0;
    public static final int COUNT_DAYS = 1;
    public static final int COUNT_WEEKS = 2;
    /**
     * Used when the end is never or a specific date, so no count unit applies.
     */
    private static final int COUNT_NONE = -1;

    /**
     * addInterval and subtractInterval compare the checked radio button's child index with these
     * values, so the radio group's children must be ordered minutes, hours, days.
     */
    private static final int INTERVAL_MINUTES = 0;
    private static final int INTERVAL_HOURS = 1;
    private static final int INTERVAL_DAYS = 2;
    private static final int INTERVAL_NONE = -1;

    /**
     * Indexed by INTERVAL_*: minutes 20..50, hours 1..12, days 2..6. Index 0 of MAX_INTERVAL also
     * caps the times-a-day count.
     */
    private static final int[] MAX_INTERVAL = {50, 12, 6};
    private static final int[] MIN_INTERVAL = {20, 1, 2};

    /**
     * Time of day for the first and last daily occurrence; null until setStartAndEndTime runs, in
     * which case setFrequencyData falls back to 8:00 and 20:00.
     */
    private DateTime startTimeParameter;
    private DateTime endTimeParameter;

    @Bind(R.id.layout_days)
    LinearLayout layoutDays;

    @Bind(R.id.layout_duration)
    LinearLayout layoutDuration;

    @Bind(R.id.layout_frequency)
    LinearLayout layout_frequency;

    @Bind(R.id.layout_intervals)
    LinearLayout layoutInterval;

    @Bind(R.id.layout_week)
    LinearLayout layoutWeek;

    @Bind(R.id.layout_end_day)
    LinearLayout layoutEndDay;

    @Bind(R.id.layout_duration_selector)
    LinearLayout layoutDurationSelector;

    @Bind(R.id.text_duration_type)
    TextView textDurationType;

    @Bind(R.id.text_interval_type)
    TextView textIntervalType;

    @Bind(R.id.textview_times_a_day)
    TextView textViewTimesADay;

    @Bind(R.id.edittext_interval_value)
    TextView editTextIntervalValue;

    @Bind(R.id.edittext_times_a_day)
    TextView editTextTimesaDay;

    @Bind(R.id.edittext_duration)
    TextView editTextDuration;

    @Bind(R.id.spinner_duration)
    Spinner spinnerDuration;

    @Bind(R.id.spinner_frequency)
    Spinner spinnerFrequency;

    @Bind(R.id.radio_days)
    RadioButton radioDays;

    @Bind(R.id.radio_hours)
    RadioButton radioHours;

    @Bind(R.id.radio_minutes)
    RadioButton radioMinutes;

    @Bind(R.id.radio_group_interval)
    RadioGroup radioGroupInterval;

    /**
     * Holds one ToggleButton per weekday; a child's index is the index into
     * mModel.weeklyByDayOfWeek.
     */
    @Bind(R.id.toggle_group_week)
    RadioGroup toggleGroupWeek;

    @Bind(R.id.button_start_date)
    Button buttonStartDate;

    @Bind(R.id.button_end_date)
    Button buttonEndDate;

    @Bind(R.id.button_more_options)
    Button buttonMoreOptions;

    /**
     * Sets defaults before any view exists; initiateUserInterface later lowers timesADayDailyValue
     * to 1 for every screen.
     */
    public ReminderActivity() {

        chillDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.CANADA);
        mData = new ArrayList<>();
        intervalType = INTERVAL_HOURS;
        intervalValue = 4;
        timesADayDailyValue = 3;
        durationValue = 3;
        mModel = new RecurrenceModel();
        reminder = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        // Opens the Realm instance used for lookups in edit mode; onDestroy closes it.
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        setContentView(R.layout.activity_reminder);
        // Binding needs the inflated layout, so it follows setContentView; every @Bind field below
        // is null before this call.
        ButterKnife.bind(this);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        // Frequency Array
        frequency_spinner_adapter = ArrayAdapter.createFromResource(
            this,
            R.array.array_remind_frequency_options,
            R.layout.spinner_item);

        // Duration Array
        Collections.addAll(mData, getResources().getStringArray(R.array.array_remind_duration_options));

        // Apply the adapter to the spinner
        frequency_spinner_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Uses the mData list itself as its contents, which is why later changes to mData show up
        // in the spinner.
        duration_spinner_adapter = new ArrayAdapter<>(this, R.layout.spinner_item, mData);

        duration_spinner_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinnerFrequency.setAdapter(frequency_spinner_adapter);
        spinnerDuration.setAdapter(duration_spinner_adapter);

        // Checking hours matches the INTERVAL_HOURS default set in the constructor, and keeps a
        // button checked so the radio-group index used by the plus and minus buttons is valid.
        radioHours.setChecked(true);

        initializeDateValues();

        // Set Text changed listeners
        editTextIntervalValue.addTextChangedListener(getIntervalTextWatcher());

        // Watchers are attached before initiateUserInterface, so the values it writes into these
        // fields in edit mode also reach intervalValue, durationValue and timesADayDailyValue.
        editTextDuration.addTextChangedListener(getDurationTextWatcher());

        editTextTimesaDay.addTextChangedListener(getTimesADayTextWatcher());

        // Runs last because it selects spinner positions and reads mData's size, which need the
        // adapters set above.
        initiateUserInterface();
    }

    // Get current date and tomorrow's date and set the textboxes
    public void initializeDateValues() {
        // Sets the start date to now with the placeholder label, and the end date to the same time
        // tomorrow, showing that date on the end button.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.CANADA);
        Date d = new Date();
        String dateString = sdf.format(d);

        mModel.startDate = MutableDateTime.now();
        buttonStartDate.setText(R.string.placeholder_start_date);
        d.setDate(d.getDate() + 1);
        dateString = sdf.format(d);

        // Initialize the end date
        mModel.endDate = MutableDateTime.now();
        // endDate is a separate MutableDateTime, so moving it one day ahead leaves startDate
        // unchanged.
        mModel.endDate.addDays(1);

        try {
            // The tomorrow string in dd/MM/yyyy is parsed back to a Date only to reformat it with
            // chillDateFormat; a parse failure leaves the button's text as it was.
            buttonEndDate.setText(chillDateFormat.format(sdf.parse(dateString)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that provides the Done action handled below.
        getMenuInflater().inflate(R.menu.menu_with_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen without setting a result.
            case android.R.id.home:
                finish();
                break;

            case R.id.action_done:
                // setFrequencyData must run first: it writes occurrence times, frequency and end
                // data into mModel, and the check below reads the frequency it sets.
                setFrequencyData();

                // A one-time reminder has no end, so its end type is forced to never whatever the
                // duration spinner shows.
                if (mModel.freq == RecurrenceModel.FREQ.NONE) {
                    mModel.endType = RecurrenceModel.END_NEVER;
                }

                // Pass all data back to the calling activity and then close this one
                if (validate()) {
                    // The result is returned only when validate passes; otherwise the screen stays
                    // open with the toast shown by validate.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", mModel);
                    setResult(RESULT_OK, returnIntent);
                    Log.d("start date", "The start date is " + mModel.startDate);
                    finish();
                }
                break;
        }
        // Returns true for every item, including ids not handled by the switch.
        return true;
    }

    /**
     * Only the weekly frequency is checked: it needs at least one weekday toggled on in
     * mModel.weeklyByDayOfWeek, and a toast is shown when none is. Every other frequency passes.
     */
    private boolean validate() {
        boolean valid = true;
        if (spinnerFrequency.getSelectedItemPosition() == 2) {
            valid = false;
            for (boolean i : mModel.weeklyByDayOfWeek) {
                if (i) {
                    valid = true;
                }
            }
            if (!valid) {
                Toast.makeText(this, R.string.error_select_day_of_week, Toast.LENGTH_SHORT).show();
            }
        }
        return valid;
    }

    @OnItemSelected(R.id.spinner_frequency)
    public void spinnerItemSelectedFrequency(int position) {
        editTextIntervalValue.setText(String.format(Locale.CANADA, "%d", intervalValue));
        editTextTimesaDay.setText(String.format(Locale.CANADA, "%d", timesADayDailyValue));
        switch (position) {
            case 0: // Daily
                // A count of 5 means the hours option is still present; the check stops
                // changeDurationSpinnerText from removing the index-2 entry a second time.
                if (duration_spinner_adapter.getCount() == 5) {
                    changeDurationSpinnerText(true);
                    mModel.endType = RecurrenceModel.END_NEVER;
                    mModel.endCountType = COUNT_NONE;
                }

                ViewHelper.setVisibility(layoutDays, true);
                ViewHelper.setVisibility(layoutWeek, false);
                ViewHelper.setVisibility(layoutInterval, false);
                ViewHelper.setVisibility(buttonMoreOptions, true);
                ViewHelper.setVisibility(layoutDuration, true);

                break;
            case 1: // Specific Intervals
                if (radioDays.isChecked()) {
                    if (duration_spinner_adapter.getCount() == 5) {
                        changeDurationSpinnerText(true);
                        mModel.endType = RecurrenceModel.END_NEVER;
                        mModel.endCountType = COUNT_NONE;
                    }

                    ViewHelper.setVisibility(layoutDays, true);
                    intervalType = INTERVAL_DAYS;
                    // Resets the interval to the minimum for days only on later selections; on the
                    // first call intervalValue keeps the default or edited value.
                    if (prevFreqSpinnerPos != -1) {
                        editTextIntervalValue.setText("2");
                        intervalValue = 2;
                    }
                    textIntervalType.setText(R.string.days);
                } else if (radioHours.isChecked()) {
                    // A count of 4 means hours is absent, so it is inserted back for hourly
                    // intervals.
                    if (duration_spinner_adapter.getCount() == 4) {
                        changeDurationSpinnerText(false);
                        mModel.endType = RecurrenceModel.END_NEVER;
                        mModel.endCountType = COUNT_NONE;
                    }

                    ViewHelper.setVisibility(layoutDays, false);
                    intervalType = INTERVAL_HOURS;
                    if (prevFreqSpinnerPos != -1) {
                        editTextIntervalValue.setText("4");
                        intervalValue = 4;
                    }
                    textIntervalType.setText(R.string.hours);
                } else if (radioMinutes.isChecked()) {
                    if (duration_spinner_adapter.getCount() == 4) {
                        changeDurationSpinnerText(false);
                        mModel.endType = RecurrenceModel.END_NEVER;
                        mModel.endCountType = COUNT_NONE;
                    }

                    ViewHelper.setVisibility(layoutDays, false);
                    intervalType = INTERVAL_MINUTES;
                    if (prevFreqSpinnerPos != -1) {
                        intervalValue = 20;
                        editTextIntervalValue.setText(R.string.twenty);
                    }
                    textIntervalType.setText(R.string.minutes);
                }
                ViewHelper.setVisibility(layoutWeek, false);
                ViewHelper.setVisibility(layoutInterval, true);
                ViewHelper.setVisibility(buttonMoreOptions, true);
                ViewHelper.setVisibility(layoutDuration, true);

                break;
            case 2: // Weekly
                if (duration_spinner_adapter.getCount() == 5) {
                    changeDurationSpinnerText(true);
                    mModel.endType = RecurrenceModel.END_NEVER;
                    mModel.endCountType = COUNT_NONE;
                }
                ViewHelper.setVisibility(layoutDays, true);
                ViewHelper.setVisibility(layoutWeek, true);
                ViewHelper.setVisibility(layoutInterval, false);
                ViewHelper.setVisibility(buttonMoreOptions, true);
                ViewHelper.setVisibility(layoutDuration, true);
                break;
            case 3: // One Time
                if (duration_spinner_adapter.getCount() == 5) {
                    changeDurationSpinnerText(true);
                    mModel.endType = RecurrenceModel.END_NEVER;
                    mModel.endCountType = COUNT_NONE;
                }

                ViewHelper.setVisibility(layoutDays, false);
                ViewHelper.setVisibility(layoutWeek, false);
                ViewHelper.setVisibility(layoutInterval, false);
                // One-time reminders hide the repeat and duration sections and the more-options
                // button.
                ViewHelper.setVisibility(buttonMoreOptions, false);
                ViewHelper.setVisibility(layoutDuration, false);
                break;
        }
        // Recorded after the switch so the tests above still see the previous value during this
        // call.
        prevFreqSpinnerPos = position;
        // Refreshes the duration spinner after mData may have changed in
        // changeDurationSpinnerText.
        duration_spinner_adapter.notifyDataSetChanged();
    }  // spinnerItemSelectedFrequency

    @OnItemSelected(R.id.spinner_duration)
    public void spinnerItemSelectedDuration(int position) {
        editTextDuration.setText(String.format(Locale.CANADA, "%d", durationValue));
        // Reads mData's size directly rather than the adapter count; both track the same list.
        Boolean isExpanded = mData.size() == 5 ? true : false;
        if (isExpanded) {
            switch (position) {
                case 0:
                    ViewHelper.setVisibility(layoutDurationSelector, false);
                    ViewHelper.setVisibility(layoutEndDay, false);
                    break;

                // For example, durationValue 1 shows the singular "day", while 3 shows "days".
                case 1:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.days);
                    } else { // durationValue == 1
                        textDurationType.setText(R.string.day);
                    }

                    ViewHelper.setVisibility(layoutDurationSelector, true);
                    ViewHelper.setVisibility(layoutEndDay, false);
                    break;

                case 2:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.hours);
                    } else {
                        textDurationType.setText(R.string.hour);
                    }

                    ViewHelper.setVisibility(layoutDurationSelector, true);
                    ViewHelper.setVisibility(layoutEndDay, false);
                    break;

                case 3:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.weeks);
                    } else {
                        textDurationType.setText(R.string.week);
                    }
                    ViewHelper.setVisibility(layoutDurationSelector, true);
                    ViewHelper.setVisibility(layoutEndDay, false);
                    break;

                // The last position in either list is the specific end date, which swaps the count
                // field for the end-date row.
                case 4:
                    ViewHelper.setVisibility(layoutDurationSelector, false);
                    ViewHelper.setVisibility(layoutEndDay, true);
                    break;
            }

        } else {
            // Four-option list with no hours entry: 1 days, 2 weeks, 3 end date.
            switch (position) {
                case 0:
                    ViewHelper.setVisibility(layoutDurationSelector, false);
                    ViewHelper.setVisibility(layoutEndDay, false);
                    break;

                case 1:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.days);
                    } else { // durationValue == 1
                        textDurationType.setText(R.string.day);
                    }
                    ViewHelper.setVisibility(layoutDurationSelector, true);
                    ViewHelper.setVisibility(layoutEndDay, false);
                    break;

                case 2:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.weeks);
                    } else { //durationValue == 1
                        textDurationType.setText(R.string.week);
                    }

                    ViewHelper.setVisibility(layoutDurationSelector, true);
                    ViewHelper.setVisibility(layoutEndDay, false);
                    break;

                case 3:
                    ViewHelper.setVisibility(layoutDurationSelector, false);
                    ViewHelper.setVisibility(layoutEndDay, true);
                    break;
            }
        }
    }

    @OnClick({R.id.radio_days, R.id.radio_hours, R.id.radio_minutes})
    public void radioGroupUpdateInterval() {
        if (radioDays.isChecked()) {
            if (duration_spinner_adapter.getCount() == 5) {
                changeDurationSpinnerText(true);
                mModel.endType = RecurrenceModel.END_NEVER;
                mModel.endCountType = COUNT_NONE;
            }

            ViewHelper.setVisibility(layoutDays, true);
            intervalType = INTERVAL_DAYS;
            intervalValue = 2;
            // Choosing days also forces one occurrence per day and hides the times-a-day field.
            timesADayDailyValue = 1;
            editTextIntervalValue.setText("2");
            textIntervalType.setText(R.string.days);
            textViewTimesADay.setText(R.string.once_a_day);
            editTextTimesaDay.setVisibility(View.GONE);
        } else if (radioHours.isChecked()) {
            if (duration_spinner_adapter.getCount() == 4) {
                changeDurationSpinnerText(false);
                mModel.endType = RecurrenceModel.END_NEVER;
                mModel.endCountType = COUNT_NONE;
            }

            ViewHelper.setVisibility(layoutDays, false);
            intervalValue = 4;
            intervalType = INTERVAL_HOURS;
            editTextIntervalValue.setText(R.string.four);
            textIntervalType.setText(R.string.hours);

        } else if (radioMinutes.isChecked()) {
            if (duration_spinner_adapter.getCount() == 4) {
                changeDurationSpinnerText(false);
                mModel.endType = RecurrenceModel.END_NEVER;
                mModel.endCountType = COUNT_NONE;
            }

            ViewHelper.setVisibility(layoutDays, false);
            intervalValue = 20;
            intervalType = INTERVAL_MINUTES;
            editTextIntervalValue.setText(R.string.twenty);
            textIntervalType.setText(R.string.minutes);
        }

        // Refreshes the duration spinner after a possible change to mData.
        duration_spinner_adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.button_plus_interval)
    public void addInterval() {
        // The checked button's position among the group's children doubles as the INTERVAL_* value
        // and the bounds index.
        int index = radioGroupInterval.indexOfChild(findViewById(radioGroupInterval.getCheckedRadioButtonId()));

        // At the maximum the value is left unchanged but the field is still rewritten.
        if (intervalValue < MAX_INTERVAL[index]) {

            switch (index) {
                case INTERVAL_HOURS:
                    textIntervalType.setText(R.string.hours);
                    intervalValue++;
                    break;

                case INTERVAL_MINUTES:
                    textIntervalType.setText(R.string.minutes);
                    // Minutes step by 10, so from the minimum of 20 the values are 20, 30, 40 and
                    // 50.
                    intervalValue = intervalValue + 10;
                    break;

                case INTERVAL_DAYS:
                    textIntervalType.setText(R.string.days);
                    intervalValue++;
                    break;
            }
        }

        // Writing the field also runs the interval text watcher, which accepts the value because
        // it is within bounds.
        editTextIntervalValue.setText(String.format(Locale.CANADA, "%d", intervalValue));
    }

    @OnClick(R.id.button_minus_interval)
    public void subtractInterval() {
        int index = radioGroupInterval.indexOfChild(findViewById(radioGroupInterval.getCheckedRadioButtonId()));
        // Mirrors addInterval: below or at MIN_INTERVAL nothing changes, and the label switches to
        // singular when hours or days reach 1.
        if (intervalValue > MIN_INTERVAL[index]) {

            switch (index) {
                case INTERVAL_HOURS:
                    --intervalValue;
                    if (intervalValue != 1) {
                        textIntervalType.setText(R.string.hours);
                    } else { // intervalValue == 1
                        textIntervalType.setText(R.string.hour);
                    }
                    break;

                case INTERVAL_MINUTES:
                    // Minutes go down in steps of 10, so from 50 the values are 40, 30 and 20.
                    intervalValue = intervalValue - 10;
                    if (intervalValue != 1) {
                        textIntervalType.setText(R.string.minutes);
                    } else {
                        textIntervalType.setText(R.string.minute);
                    }
                    break;

                case INTERVAL_DAYS:
                    --intervalValue;
                    if (intervalValue != 1) {
                        textIntervalType.setText(R.string.days);
                    } else {  // intervalValue == 1
                        textIntervalType.setText(R.string.day);
                    }
                    break;
            }
        }

        editTextIntervalValue.setText(String.format(Locale.CANADA, "%d", intervalValue));
    }

    @OnClick(R.id.button_plus_times_a_day)
    public void addTimesADay() {
        // Capped at MAX_INTERVAL[0], which is 50.
        if (timesADayDailyValue < MAX_INTERVAL[0])
            ++timesADayDailyValue;

        // A value of 1 shows the once-a-day label and hides the number; any other value shows the
        // number with the times-a-day label.
        if (timesADayDailyValue != 1) {
            textViewTimesADay.setText(R.string.times_a_day);
            editTextTimesaDay.setText(String.format(Locale.CANADA, "%d", timesADayDailyValue));
            editTextTimesaDay.setVisibility(View.VISIBLE);
        } else {
            textViewTimesADay.setText(R.string.once_a_day);
            editTextTimesaDay.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.button_minus_times_a_day)
    public void subtractTimesADay() {
        // Decrements only while the count is above 1, once a day.
        if (timesADayDailyValue > 1)
            --timesADayDailyValue;

        // Same display rule as addTimesADay, so both buttons leave the label and field consistent
        // with the counter.
        if (timesADayDailyValue != 1) {
            textViewTimesADay.setText(R.string.times_a_day);
            editTextTimesaDay.setText(String.format(Locale.CANADA, "%d", timesADayDailyValue));
            editTextTimesaDay.setVisibility(View.VISIBLE);
        } else {
            textViewTimesADay.setText(R.string.once_a_day);
            editTextTimesaDay.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.plus_duration)
    public void addDuration() {
        // Labels are always plural here because after the increment the count is at least 2;
        // positions without a count unit (forever or end date) leave the label alone.
        if (mData.size() == 5) {
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 0:
                    break;

                case 1:  // Days
                    textDurationType.setText(R.string.days);
                    break;

                case 2:
                    textDurationType.setText(R.string.hours);
                    break;

                case 3:
                    textDurationType.setText(R.string.weeks);
                    break;

                case 4:
                    break;
            } // switch
        } else {
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 0:
                    break;

                case 1:
                    textDurationType.setText(R.string.days);
                    break;

                case 2:
                    textDurationType.setText(R.string.weeks);
                    break;

                case 3:
                    break;
            }
        }

        // Count is capped at 10; at the cap the field is rewritten with the same value.
        if (durationValue < 10) {
            ++durationValue;
        }

        editTextDuration.setText(String.format(Locale.CANADA, "%d", durationValue));
    }

    @OnClick(R.id.minus_duration)
    public void subtractDuration() {
        // Decrements before the label is chosen, so going from 2 to 1 shows the singular unit.
        if (durationValue > 1) {
            --durationValue;
        }

        if (mData.size() == 5) {
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 0:
                    break;

                case 1:  // Days
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.days);
                    } else { // durationValue == 1
                        textDurationType.setText(R.string.day);
                    }
                    break;

                case 2:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.hours);
                    } else { // durationValue == 1
                        textDurationType.setText(R.string.hour);
                    }
                    break;

                case 3:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.weeks);
                    } else { // durationValue == 1
                        textDurationType.setText(R.string.week);
                    }
                    break;

                case 4:
                    break;
            } // switch
        } else {
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 0:
                    break;

                case 1:  // Days
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.days);
                    } else { // durationValue == 1
                        textDurationType.setText(R.string.day);
                    }
                    break;

                case 2:
                    if (durationValue != 1) {
                        textDurationType.setText(R.string.weeks);
                    } else {// durationValue == 1
                        textDurationType.setText(R.string.week);
                    }
                    break;

                case 3:
                    break;
            }
        }

        editTextDuration.setText(String.format(Locale.CANADA, "%d", durationValue));
    }

    @OnClick(R.id.layout_start_day)
    public void selectStartDate() {
        // Guards against a null start date, since the picker's initial year, month and day are
        // read from it.
        if(mModel.startDate == null) {
            mModel.startDate = MutableDateTime.now();
        }

        // DatePickerDialog months run 0 to 11 while Joda months run 1 to 12, so the callback adds
        // 1 and the initial value subtracts 1. Only year, month and day change, so the time of day
        // in startDate is kept.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            mModel.startDate.setYear(year);
            mModel.startDate.setMonthOfYear(monthOfYear + 1);
            mModel.startDate.setDayOfMonth(dayOfMonth);

            // A local format shadows the field of the same name with the same pattern.
            SimpleDateFormat chillDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.CANADA);

            try {
                Log.d("Test", chillDateFormat.format(mModel.startDate.toDate()));
                Log.d("Test", chillDateFormat.format(MutableDateTime.now().toDate()));
                // Comparing the formatted strings compares calendar days only, so picking today
                // shows the placeholder instead of a "Starting" label.
                if (chillDateFormat.format(mModel.startDate.toDate()).equals(chillDateFormat.format(MutableDateTime.now().toDate()))) {
                    buttonStartDate.setText(getString(R.string.placeholder_start_date));
                } else {
                    // The picked date is rebuilt as day-month-year text and parsed only to
                    // reformat it; for example 5, 2 (March), 2024 becomes "5-3-2024" and shows as
                    // "Starting Mar 05, 2024".
                    buttonStartDate.setText(String.format(Locale.CANADA, "Starting %s", chillDateFormat.format(new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(String.format(Locale.CANADA, "%d-%d-%d", dayOfMonth, monthOfYear + 1, year)))));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, mModel.startDate.getYear(), mModel.startDate.getMonthOfYear() - 1, mModel.startDate.getDayOfMonth());
        // Subtracting one second keeps today selectable while earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @OnClick(R.id.layout_end_day)
    public void selectEndDate() {
        // Same month conversion as the start picker; the picked date is written into endDate and
        // shown on the end button.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            mModel.endDate.setYear(year);
            mModel.endDate.setMonthOfYear(monthOfYear + 1);
            mModel.endDate.setDayOfMonth(dayOfMonth);
            try {
                buttonEndDate.setText(chillDateFormat.format(new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(String.format(Locale.CANADA, "%d-%d-%d", dayOfMonth, monthOfYear + 1, year))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, mModel.endDate.getYear(), mModel.endDate.getMonthOfYear() - 1, mModel.endDate.getDayOfMonth());
        // The end date cannot be earlier than the start date's current instant.
        datePickerDialog.getDatePicker().setMinDate(mModel.startDate.getMillis());
        datePickerDialog.show();
    }

    @OnClick(R.id.button_more_options)
    public void viewAllTimings() {
        Intent reminderOptionsIntent = new Intent(this, ReminderOptionsActivity.class);

        // Set the data
        reminderOptionsIntent.putExtra("result", mModel);
        reminderOptionsIntent.putExtra("intervalValue", intervalValue);
        reminderOptionsIntent.putExtra("timesADayDailyValue", timesADayDailyValue);
        reminderOptionsIntent.putExtra("intervalType", intervalType);
        reminderOptionsIntent.putExtra("frequencyType", spinnerFrequency.getSelectedItemPosition());
        // Start the activity
        startActivityForResult(reminderOptionsIntent, REMINDER_OPTIONS_REQ_CODE);
    }

    /**
     * The view must be a ToggleButton whose parent is a RadioGroup; its child index is the weekday
     * slot, so the toggles' order must match mModel.weeklyByDayOfWeek.
     */
    public void onToggleWeek(View view) {
        int index = ((RadioGroup) view.getParent()).indexOfChild(view);
        mModel.weeklyByDayOfWeek[index] = ((ToggleButton) view).isChecked();
        Log.d("Toggle", "Set " + index + " to " + mModel.weeklyByDayOfWeek[index]);
    }

    /**
     * Map the recurrence frequency of the model to what's selected in the spinner.
     */
    private void setReminderFrequencySelection(Reminder reminder) {
        // MINUTELY and HOURLY both map to specific intervals; the unit is restored separately
        // through the radio buttons in initiateUserInterface.
        switch (reminder.getFreq()) {
            case MINUTELY:
                spinnerFrequency.setSelection(1);
                break;
            case HOURLY:
                spinnerFrequency.setSelection(1);
                break;
            case DAILY:
                // DAILY with interval 1 is plain daily; a larger interval is shown as specific
                // intervals in days.
                if (reminder.getInterval() == 1)
                    spinnerFrequency.setSelection(0);
                else
                    spinnerFrequency.setSelection(1);
                break;
            case WEEKLY:
                spinnerFrequency.setSelection(2);
                break;
            case NONE:
                spinnerFrequency.setSelection(3);
                break;
        }
    }

    /**
     * Initializes the user interface based on old recurrence settings (edit) or default values (new).
     */
    private void initiateUserInterface() {
        // Always starts from one occurrence a day. In edit mode it then restores the frequency,
        // daily times, interval, weekdays, start date and end condition from the reminder into
        // both the widgets and mModel. Without an event id nothing beyond the defaults is changed.
        RecurrenceModel editModel = null;
        String eventId = getIntent().getStringExtra(REMINDER_EVENT_ID);
        Bundle extras = getIntent().getExtras();

        timesADayDailyValue = 1;
        textViewTimesADay.setText(R.string.once_a_day);
        editTextTimesaDay.setVisibility(View.GONE);
        // If an event id was sent in, load its reminder or build one from the passed model
        if (eventId != null) {
            // A non-null string extra implies getExtras() is non-null, so extras can be used
            // directly below.
            String type = getIntent().getStringExtra(REMINDER_EVENT_TYPE);
            Reminder old = realmHelper.getReminderById(realm, eventId);
            editModel = extras.getParcelable("recurrenceModel");
            if (editModel != null) {
                // A passed recurrence model takes priority over the stored reminder; a new
                // Reminder with a random id is built from it.
                reminder = new Reminder(StringUtils.getRandomUUID(), eventId, editModel, true);
                reminder.setType(type);
            } else if (old != null) {
                reminder = old;
            }
        }

        // If no model was passed in, set it to the default one we already created
        if (editModel == null) {
            // editModel falls back to mModel so later reads of editModel always have an object.
            editModel = mModel;
        }

        // Use edit model
        if (reminder != null) {
            // Set the frequency type spinner
            setReminderFrequencySelection(reminder);

            // Repeat Patterns
            if (reminder.getFreq() != RecurrenceModel.FREQ.NONE) {
                // Set number of times a day

                this.mModel.occurenceParam = reminder.getOccurenceParam();
                // Each daily time ends with ';', and String.split drops the trailing empty entry,
                // so "8:00:00;14:00:00;20:00:00;" gives 3 times.
                String[] occurenceTimes = mModel.occurenceParam.split(";");
                if (occurenceTimes.length != 1) {
                    textViewTimesADay.setText(R.string.times_a_day);
                    editTextTimesaDay.setText(String.format(Locale.CANADA, "%d", timesADayDailyValue));
                    editTextTimesaDay.setVisibility(View.VISIBLE);
                } else {
                    textViewTimesADay.setText(R.string.once_a_day);
                    editTextTimesaDay.setVisibility(View.GONE);
                }
                // The count of stored times becomes the times-a-day counter, for example 3 in the
                // case above.
                timesADayDailyValue = occurenceTimes.length;

                // When no model was passed, editModel is mModel, whose occurenceParam was just
                // copied from the reminder.
                setStartAndEndTime(editModel.occurenceParam);

                // Setting the interval field below also runs its text watcher, which updates
                // intervalValue only when the value lies within the bounds for intervalType.
                mModel.interval = reminder.getInterval();
                switch (reminder.getFreq()) {
                    case MINUTELY: // Minutes
                        radioMinutes.setChecked(true);
                        intervalType = INTERVAL_MINUTES;
                        editTextIntervalValue.setText(String.format(Locale.CANADA, "%d", reminder.getInterval()));

                        if (reminder.getInterval() != 1) {
                            textIntervalType.setText(R.string.minutes);
                        } else { // interval == 1
                            textIntervalType.setText(R.string.minute);
                        }
                        break;
                    case HOURLY: // Hours
                        radioHours.setChecked(true);
                        intervalType = INTERVAL_HOURS;
                        editTextIntervalValue.setText(String.format(Locale.CANADA, "%d", reminder.getInterval()));

                        if (reminder.getInterval() != 1) {
                            textIntervalType.setText(R.string.hours);
                        } else { // interval == 1
                            textIntervalType.setText(R.string.hour);
                        }

                        break;
                    case DAILY: // Days
                        // Daily with interval 1 keeps the default radio selection, matching
                        // setReminderFrequencySelection choosing the plain daily option.
                        if (reminder.getInterval() != 1) {
                            radioDays.setChecked(true);
                            intervalType = INTERVAL_DAYS;
                            editTextIntervalValue.setText(String.format(Locale.CANADA, "%d", reminder.getInterval()));

                            if (reminder.getInterval() != 1) {
                                textIntervalType.setText(R.string.days);
                            } else { // interval == 1
                                textIntervalType.setText(R.string.day);
                            }
                        }
                        break;
                    case WEEKLY: // Weekly
                        // The stored weekdays are a ';'-separated list; an entry equal to "True"
                        // checks the toggle at the same index and sets the model's flag. Seven
                        // entries are read, one per toggle.
                        String[] daysOfWeek = reminder.getWeeklyByDayOfWeek().split(";");
                        for (int i = 0; i < 7; i++) {
                            if ( daysOfWeek[i % 7].equals("True")) {
                                View view = toggleGroupWeek.getChildAt(i);
                                ((ToggleButton) view).setChecked(true);
                                mModel.weeklyByDayOfWeek[i] = true;
                            }

                        }
                        break;
                }

                // Add start date
                mModel.startDate = new MutableDateTime(reminder.getStartDate());
                // The start button shows the placeholder when the start is today, otherwise
                // "Starting" with the date rebuilt from editModel's day, month and year.
                SimpleDateFormat chillDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.CANADA);
                try {
                    if (chillDateFormat.format(mModel.startDate.toDate()).equals(chillDateFormat.format(MutableDateTime.now().toDate()))) {
                        buttonStartDate.setText(R.string.placeholder_start_date);
                    } else {
                        buttonStartDate.setText(String.format(Locale.CANADA, "Starting %s", chillDateFormat.format(new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(String.format(Locale.CANADA, "%d-%d-%d", editModel.startDate.getDayOfMonth(), editModel.startDate.getMonthOfYear(), editModel.startDate.getYear())))));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Add duration data
                switch (reminder.getEndType()) {
                    // The duration spinner position is chosen from the end type; the end-date
                    // position is 4 or 3 depending on whether the hours option is present.
                    case RecurrenceModel.END_NEVER: // Forever
                        spinnerDuration.setSelection(0);
                        mModel.endType = RecurrenceModel.END_NEVER;
                        mModel.endCountType = COUNT_NONE;
                        break;
                    case RecurrenceModel.END_BY_DATE: // Date Specific
                        mModel.endType = RecurrenceModel.END_BY_DATE;
                        mModel.endCountType = COUNT_NONE;
                        // The end-date row is shown by the spinner's selection handler, which runs
                        // through the listener after this selection.
                        spinnerDuration.setSelection(mData.size() == 5 ? 4 : 3);
                        mModel.endDate = new MutableDateTime(reminder.getEndDate());
                        try {
                            buttonEndDate.setText(chillDateFormat.format(new SimpleDateFormat("dd-MM-yyyy", Locale.CANADA).parse(String.format(Locale.CANADA, "%d-%d-%d", editModel.endDate.getDayOfMonth(), editModel.endDate.getMonthOfYear(), editModel.endDate.getYear()))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecurrenceModel.END_BY_COUNT: // Set duration
                        mModel.endType = RecurrenceModel.END_BY_COUNT;
                        mModel.endCount = reminder.getEndCount();
                        mModel.endCountType = reminder.getEndCountType();

                        editTextDuration.setText(String.format(Locale.CANADA, "%d", reminder.getEndCount()));
                        // Hours are always position 2 here, which assumes the five-option list;
                        // weeks use 3 or 2 by the list's size.
                        switch (editModel.endCountType) {
                            case COUNT_HOURS:
                                spinnerDuration.setSelection(2);
                                mModel.endCountType = COUNT_HOURS;
                                break;
                            case COUNT_DAYS: // Days
                                spinnerDuration.setSelection(1);
                                mModel.endCountType = COUNT_DAYS;
                                break;
                            case COUNT_WEEKS: // Weeks
                                spinnerDuration.setSelection(mData.size() == 5 ? 3 : 2);
                                mModel.endCountType = COUNT_WEEKS;
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }
    } // initiateUserInterface

    /**
     * Expands a start and end time into a list of daily times for the chosen unit and also sets
     * mModel.freq and interval. For days it delegates to getOccurrenceTimesForTimesADay with
     * everyNDays as the number of daily times.
     */
    private String getOccurenceTimesForSpecificInterval(DateTime startTime, DateTime endTime, int interval, int everyNDays, int intervalType) {
        // Times are anchored to the start date's calendar day so the loop compares instants on one
        // day.
        MutableDateTime mutableStartTime = mModel.startDate.copy();
        mutableStartTime.setTime(startTime);
        MutableDateTime mutableEndTime = mModel.startDate.copy();
        mutableEndTime.setTime(endTime);
        // The start time is always the first entry.
        String occurenceParam = mutableStartTime.toString("H:mm:ss") + ";";
        DateTime curTime = mutableStartTime.toDateTime();

        switch (intervalType) {
            case INTERVAL_MINUTES:  // every X minutes

                curTime = curTime.plusMinutes(interval);
                // The end is inclusive. From 8:00 to 20:00 every 4 hours gives
                // "8:00:00;12:00:00;16:00:00;20:00:00;"; every 5 hours gives 8:00, 13:00 and
                // 18:00, since 23:00 passes the end.
                while (!curTime.isAfter(mutableEndTime)) {
                    occurenceParam += curTime.toString("H:mm:ss") + ";";
                    curTime = curTime.plusMinutes(interval);
                }

                mModel.freq = RecurrenceModel.FREQ.MINUTELY;
                mModel.interval = interval;
                break;
            case INTERVAL_HOURS: // every X hours

                curTime = curTime.plusHours(interval);
                while (!curTime.isAfter(mutableEndTime)) {
                    occurenceParam += curTime.toString("H:mm:ss") + ";";
                    curTime = curTime.plusHours(interval);
                }

                mModel.freq = RecurrenceModel.FREQ.HOURLY;
                mModel.interval = interval;
                break;
            case INTERVAL_DAYS: // every X days

                // The delegated call stores the spacing in hours in mModel.interval, so the
                // assignment below must follow it to store the day interval instead.
                occurenceParam = getOccurrenceTimesForTimesADay(startTime, endTime, everyNDays);

                mModel.freq = RecurrenceModel.FREQ.DAILY;
                mModel.interval = interval;
        }

        return occurenceParam;
    }

    /**
     * Spreads timesADay times evenly from startTime to endTime on the start date and returns them
     * as "H:mm:ss;" entries. For example 8:00 to 20:00 with 3 gives "8:00:00;14:00:00;20:00:00;".
     * It also stores the spacing, in whole hours, in mModel.interval.
     */
    public String getOccurrenceTimesForTimesADay(DateTime startTime, DateTime endTime, int timesADay) {
        MutableDateTime mutableStartTime = mModel.startDate.copy();
        mutableStartTime.setTime(startTime);
        MutableDateTime mutableEndTime = mModel.startDate.copy();
        mutableEndTime.setTime(endTime);
        // The first entry is formatted from startTime itself rather than from the copy set on the
        // start date.
        String occurenceParam = startTime.toString("H:mm:ss") + ";";
        DateTime curTime = mutableStartTime.toDateTime();
        // The full span between start and end, 12 hours for 8:00 to 20:00.
        Duration interval = new Duration(mutableStartTime, mutableEndTime);
        // A count of 1 or less returns only the start time and leaves the spacing as the full
        // span.
        if (timesADay > 1) {
            // N times need N - 1 gaps: 12 hours divided by 2 gives 6 hours for three times.
            // Division is on whole milliseconds, so the last step can fall just short of the end
            // and still be included.
            interval = interval.dividedBy(timesADay - 1);
            curTime = curTime.plus(interval);
            while (!curTime.isAfter(mutableEndTime)) {
                occurenceParam += curTime.toString("H:mm:ss") + ";";
                curTime = curTime.plus(interval);
            }

        }

        // Whole hours, truncated: 4 times over 12 hours stores 4, and 5 times (3 hours each)
        // stores 3. Daily and weekly callers overwrite this with 1 afterwards.
        mModel.interval = (int)interval.getStandardHours();

        return occurenceParam;
    }

    /**
     * Turns the selected frequency and counters into mModel's occurrence times, recurrence state,
     * frequency and interval, then adds the end data. Missing daily bounds default to 8:00 and
     * 20:00 on today.
     */
    private void setFrequencyData() {
        if (startTimeParameter == null) {
            startTimeParameter = new DateTime().withTime(8, 0, 0, 0);
        }

        if (endTimeParameter == null) {
            endTimeParameter = new DateTime().withTime(20, 0, 0, 0);
        }

        switch (spinnerFrequency.getSelectedItemPosition()) {
            case 0: // Daily
                    // The model fields are set after the call because the call also writes
                    // mModel.interval.
                    mModel.occurenceParam = getOccurrenceTimesForTimesADay(startTimeParameter, endTimeParameter, timesADayDailyValue);
                    mModel.recurrenceState = RecurrenceModel.STATE_RECURRENCE;
                    mModel.freq = RecurrenceModel.FREQ.DAILY;
                    mModel.interval = 1;

                setDurationData();
                break;

            case 1: // Specific Intervals
                // Every N Days values will be left starting and ending time.
                if (intervalType != INTERVAL_DAYS) {
                    // For minutes and hours the interval loop sets the times, and the shared
                    // counter becomes 2 from here on.
                    timesADayDailyValue = 2;
                }

                mModel.occurenceParam = getOccurenceTimesForSpecificInterval(startTimeParameter, endTimeParameter, intervalValue, timesADayDailyValue, intervalType);
                mModel.recurrenceState = RecurrenceModel.STATE_RECURRENCE;
                setDurationData();
                break;

            case 2: // Weekly
                mModel.occurenceParam = getOccurrenceTimesForTimesADay(startTimeParameter, endTimeParameter, timesADayDailyValue);

                mModel.recurrenceState = RecurrenceModel.STATE_RECURRENCE;
                mModel.freq = RecurrenceModel.FREQ.WEEKLY;
                mModel.interval = 1;

                setDurationData();
                break;

            case 3: // One Time
                // One time clears the occurrence times and skips setDurationData, so mModel keeps
                // whatever end data it had; onOptionsItemSelected then forces the end to never.
                mModel.recurrenceState = RecurrenceModel.STATE_NO_RECURRENCE;
                mModel.freq = RecurrenceModel.FREQ.NONE;
                mModel.interval = 0;
                mModel.occurenceParam = null;
                break;
        }
    }

    /**
     * Maps the duration spinner's position and durationValue to mModel's end type, count and count
     * unit. Forever and the specific date store -1 as the count, and the specific date itself is
     * already in mModel.endDate from the end picker.
     */
    private void setDurationData() {
        // 1 is day, 2 is week
        if (mData.size() == 5) {
            // Five-option list: 0 forever, 1 days, 2 hours, 3 weeks, 4 end date.
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 0: // Forever
                    mModel.endCountType = COUNT_NONE;
                    mModel.endCount = -1;
                    mModel.endType = RecurrenceModel.END_NEVER;
                    break;
                case 1: // Day
                    mModel.endCountType = COUNT_DAYS;
                    mModel.endCount = durationValue;
                    mModel.endType = RecurrenceModel.END_BY_COUNT;
                    break;
                case 2: // Hour
                    mModel.endCountType = COUNT_HOURS;
                    mModel.endCount = durationValue;
                    mModel.endType = RecurrenceModel.END_BY_COUNT;
                    break;
                case 3: // Week
                    mModel.endCountType = COUNT_WEEKS;
                    mModel.endCount = durationValue;
                    mModel.endType = RecurrenceModel.END_BY_COUNT;
                    break;
                case 4: // Date Specific
                    mModel.endCountType = COUNT_NONE;
                    mModel.endCount = -1;
                    mModel.endType = RecurrenceModel.END_BY_DATE;
                    break;
            }

        } else {
            // Four-option list without hours: 0 forever, 1 days, 2 weeks, 3 end date.
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 0: // Forever
                    mModel.endCountType = COUNT_NONE;
                    mModel.endCount = -1;
                    mModel.endType = RecurrenceModel.END_NEVER;
                    break;
                case 1: // Day
                    mModel.endCountType = COUNT_DAYS;
                    mModel.endCount = durationValue;
                    mModel.endType = RecurrenceModel.END_BY_COUNT;
                    break;
                case 2: // Week
                    mModel.endCountType = COUNT_WEEKS;
                    mModel.endCount = durationValue;
                    mModel.endType = RecurrenceModel.END_BY_COUNT;
                    break;
                case 3: // Date Specific
                    mModel.endCountType = COUNT_NONE;
                    mModel.endCount = -1;
                    mModel.endType = RecurrenceModel.END_BY_DATE;
                    break;
            }
        }
    }

    /**
     * Copies a typed interval into intervalValue only when it lies within the bounds for the
     * current unit; for example 30 with minutes is taken, while 60 leaves the old value.
     */
    private TextWatcher getIntervalTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INTERVAL_NONE would not be a valid index into the bounds arrays, so no check is
                // made in that case.
                if (intervalType != INTERVAL_NONE) {
                    if (s.length() > 0) {
                        int value = Integer.parseInt(s.toString());

                        // Check for limits
                        if (value >= MIN_INTERVAL[intervalType] && value <= MAX_INTERVAL[intervalType]) {
                            intervalValue = Integer.parseInt(s.toString());
                        }
                    } else {
                        // An emptied field falls back to the unit's minimum, for example 1 for
                        // hours.
                        intervalValue = MIN_INTERVAL[intervalType];
                    }
                }
            }
        };
    }

    private TextWatcher getDurationTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed number is taken as is; the 1 to 10 range is kept only by the plus and
                // minus buttons. An empty field counts as 1.
                if (s.length() > 0) {
                    durationValue = Integer.parseInt(s.toString());
                } else {
                    durationValue = 1;
                }
            }
        };
    }

    private TextWatcher getTimesADayTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed number becomes the times-a-day counter; an empty field falls back to
                // MIN_INTERVAL[0].
                if (s.length() > 0) {
                    timesADayDailyValue = Integer.parseInt(s.toString());
                } else {
                    timesADayDailyValue = MIN_INTERVAL[0];
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the options screen's request code; a cancelled result leaves mModel
        // unchanged.
        switch (requestCode) {
            case REMINDER_OPTIONS_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    // Only the daily times are taken from the returned model; every other field of
                    // mModel keeps this screen's values.
                    RecurrenceModel rModel = data.getExtras().getParcelable("result");
                    if (rModel != null) {
                        mModel.occurenceParam = rModel.occurenceParam;
                        // Re-derives the first and last daily times so the next Done builds the
                        // list from the chosen bounds.
                        setStartAndEndTime(mModel.occurenceParam);
                    }
                }
                break;
        }
    }

    /**
     * Takes the first and last entries of a ';'-separated list of H:mm:ss times as the daily start
     * and end, placed on today's date with seconds dropped. For example
     * "8:00:00;14:00:00;20:00:00;" gives 8:00 and 20:00, and a single entry makes both bounds the
     * same time.
     */
    public void setStartAndEndTime(String occurenceParam) {
        String[] occurenceTimes = occurenceParam.split(";");
        DateTimeFormatter _24HourFormatter = DateTimeFormat.forPattern("H:mm:ss");
        MutableDateTime dailyStartTime = MutableDateTime.now();
        dailyStartTime.setTime(_24HourFormatter.parseDateTime(occurenceTimes[0]).getHourOfDay(), _24HourFormatter.parseDateTime(occurenceTimes[0]).getMinuteOfHour(), 0, 0);
        MutableDateTime dailyEndTime = MutableDateTime.now();
        dailyEndTime.setTime(_24HourFormatter.parseDateTime(occurenceTimes[occurenceTimes.length - 1]).getHourOfDay(), _24HourFormatter.parseDateTime(occurenceTimes[occurenceTimes.length - 1]).getMinuteOfHour(), 0, 0);
        startTimeParameter = dailyStartTime.toDateTime();
        endTimeParameter = dailyEndTime.toDateTime();
    }

    /**
     * Removes or inserts the hours option at index 2 of mData and moves the selection so it keeps
     * its meaning. Removal maps hours to forever, weeks 3 to 2 and end date 4 to 3; insertion maps
     * weeks 2 to 3 and end date 3 to 4. Callers check the adapter count first so the list is only
     * shrunk from 5 or grown from 4.
     */
    private void changeDurationSpinnerText(boolean isHoursAbsent) {
        if (isHoursAbsent) {
            // Removing while hours is absent would drop a different option, which is why every
            // caller checks for a count of 5 first.
            mData.remove(2);
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 2:
                    spinnerDuration.setSelection(0);
                    break;
                case 3:
                    spinnerDuration.setSelection(2);
                    break;
                case 4:
                    spinnerDuration.setSelection(3);
                    break;
            }
        } else {
            // The adapter reads mData directly, so callers call notifyDataSetChanged after this to
            // refresh the spinner.
            mData.add(2, getString(R.string.for_a_number_of_hours));
            switch (spinnerDuration.getSelectedItemPosition()) {
                case 2:
                    spinnerDuration.setSelection(3);
                    break;
                case 3:
                    spinnerDuration.setSelection(4);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        realm.close();
    }

    /**
     * Return null until setStartAndEndTime or setFrequencyData has set the daily bounds.
     */
    public DateTime getStartTimeParameter() {
        return startTimeParameter;
    }

    public DateTime getEndTimeParameter() {
        return endTimeParameter;
    }
}

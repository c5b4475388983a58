/*
 * Lets a subclass screen pick one date and one time through platform picker dialogs and turn that
 * choice into a single-occurrence Reminder. The pickers write the private date and time fields and
 * the button labels. populateReminderUI fills the same fields from a stored reminder,
 * populateReminder reads them to build a RecurrenceModel, and getDateTime recombines a stored
 * reminder's start date and occurrence time. onCreate must run before any click, since it builds
 * both dialogs.
 */
package com.solnotix.main;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.StringUtils;

import io.realm.Realm;

import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.joda.time.MutableDateTime;

// manages the reminder date/time UI for subclasses

public abstract class BaseReminderActivity extends AppCompatActivity {

    private Realm realm;
    private TimePickerDialog timePickerDialog;
    /**
     * timeFormat gives the 12-hour button label, occurFormat the 24-hour string stored as the
     * occurrence parameter, and dateFormat the date button label.
     */
    final DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    final DateFormat occurFormat = new SimpleDateFormat("HH:mm:ss");
    final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private DatePickerDialog datePickerDialog;

    @Bind(R.id.reminder_repeat_pattern_button) Button reminderRepeatButton;
    @Bind(R.id.date_button) Button dateButton;

    /**
     * Both stay null until a picker callback or populateReminderUI sets them, and populateReminder
     * builds nothing while either is null.
     */
    private Time time = null;
    private Date date = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();

        // init time dialog
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // hour arrives as 0-23 even though the dialog shows 12-hour time, so 14 and 5 give
                // a Time of 14:05:00, labelled "02:05 PM" and later stored as "14:05:00".
                time = new Time(hour, minute, 0);
                reminderRepeatButton.setText(timeFormat.format(time));
            }
        }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);


        //init date dialog
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // This constructor takes years since 1900 and a 0-based month; the picker supplies
                // a full year and an already 0-based month, so only the year is shifted, and
                // onDateButtonPressed adds 1900 back.
                date = new Date(year-1900, monthOfYear, dayOfMonth);
                dateButton.setText(dateFormat.format(date));
            }
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

    }


    @OnClick(R.id.reminder_repeat_pattern_button)
    void reminderRepeatButton() {
        // Reopens at the previously chosen time; otherwise the dialog keeps the time it was built
        // or last set with.
        if(time != null)
            timePickerDialog.updateTime(time.getHours(), time.getMinutes());
        timePickerDialog.show();
    }
    @OnClick(R.id.date_button)
    void onDateButtonPressed() {
        if(date != null)
            datePickerDialog.updateDate(date.getYear()+1900, date.getMonth(), date.getDate());
        datePickerDialog.show();
    }


    Reminder populateReminder(Reminder _reminder) {

        boolean[] trueArray = new boolean[7];
        Arrays.fill(trueArray, true); // this makes recurrence on every day

        // Without both values the argument is returned unchanged, which is null when no reminder
        // exists yet.
        if(date != null && time != null) {


            RecurrenceModel recurrenceModel = new RecurrenceModel();

            // Start and end share the chosen day and the end type allows one occurrence, so the
            // every-day mask and NONE frequency still yield a single reminder at the chosen time.
            recurrenceModel.startDate = new MutableDateTime(date.getTime());
            recurrenceModel.endDate = new MutableDateTime(date.getTime());
            recurrenceModel.occurenceParam = occurFormat.format(time);
            recurrenceModel.weeklyByDayOfWeek = trueArray;
            recurrenceModel.endType = RecurrenceModel.END_BY_COUNT; // end after # of occurences
            recurrenceModel.endCount = 1; // only one occurrence
            recurrenceModel.endCountType = ReminderActivity.COUNT_WEEKS;
            recurrenceModel.freq = RecurrenceModel.FREQ.NONE;
            recurrenceModel.interval = 0;

            // if the reminder hasn't been created yet
            if(_reminder == null)
                _reminder = new Reminder(StringUtils.getRandomUUID(), getTaskorMedicationId(), recurrenceModel, true);

            else
                _reminder = new Reminder(_reminder.get_id(), getTaskorMedicationId(), recurrenceModel, true);
        }

        // A new Reminder object is built in both branches and an existing one contributes only its
        // id, so callers must use the returned value.
        return _reminder;
    }


    abstract String getTaskorMedicationId();

    // get the mutableDateTime from the _reminder object
    MutableDateTime getDateTime(Reminder _reminder) {

        // The start date supplies the day, and parsing the stored occurrence string supplies the
        // time of day: for example, "14:05:00" sets 14:05:00.000 on that day.
        java.sql.Date date = new java.sql.Date(_reminder.getStartDate());
        MutableDateTime dateTime = new MutableDateTime();

        try {
            java.sql.Time timeObj = new Time(
                    occurFormat.parse(_reminder.getOccurenceParam()).getTime());

            dateTime.setDate(date.getTime());
            dateTime.setTime(timeObj.getHours(), timeObj.getMinutes(), timeObj.getSeconds(), 0);

        } catch (ParseException e) {
            // When parsing fails setDate was never reached, so the returned value is the current
            // instant set by the MutableDateTime constructor.
            Log.e("Parse error", "unable to parse occurenceParam");
        }

        return dateTime;
    }


    // sets the date and time ui buttons
    Reminder populateReminderUI(Reminder _reminder) {

        // Fills the same fields the pickers write, so the dialogs reopen at the stored values and
        // populateReminder can rebuild the reminder from them.
        date = new java.sql.Date(_reminder.getStartDate());

        try {
            time = new Time(
                    occurFormat.parse(_reminder.getOccurenceParam()).getTime());

        } catch (ParseException e) {
            Log.e("Parse error", "unable to parse occurenceParam");
        }

        dateButton.setText(dateFormat.format(date));
        reminderRepeatButton.setText(timeFormat.format(time));

        return _reminder;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        realm.close();
    }

    abstract RecurrenceModel getRecurrenceModel();
}

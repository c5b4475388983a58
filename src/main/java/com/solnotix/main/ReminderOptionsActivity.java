/*
 * Lets the user choose a reminder's daily start and end times and shows the times of day that
 * result. The activity starts from a RecurrenceModel passed as "result" plus integer interval and
 * frequency settings. The times are held in the model's occurenceParam as a ";"-separated list of
 * H:mm:ss strings. They are built either by splitting the start-to-end span evenly (frequencyType
 * 0 or 2) or by stepping a fixed interval (frequencyType 1), and each builder also writes the
 * model's interval. Every accepted hour change rebuilds the list, and Save rebuilds it once more
 * before returning the model under "result" with RESULT_OK.
 */
package com.solnotix.main;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.solnotix.model.RecurrenceModel;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

import io.realm.Realm;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReminderOptionsActivity extends AppCompatActivity {

    @Bind(R.id.button_start_hour) Button buttonStartHour;
    @Bind(R.id.button_end_hour) Button buttonEndHour;
    @Bind(R.id.reminder_options_timings_recycler) ListView listView;

    RecurrenceModel mModel;
    /**
     * Created in setupListview; updateListView depends on it already existing.
     */
    ArrayAdapter<String> occurenceAdapter = null;

    /**
     * Backing list shared with the adapter; updateListView changes it in place so that
     * notifyDataSetChanged shows the new values.
     */
    ArrayList<String> occurenceValues = new ArrayList<>();

    /**
     * "hh:mm a" formats the button labels, e.g. 08:00 PM; "H:mm:ss" matches the entries of
     * occurenceParam, e.g. 8:00:00.
     */
    DateTimeFormatter _12HourFormatter = DateTimeFormat.forPattern("hh:mm a");
    DateTimeFormatter _24HourFormatter = DateTimeFormat.forPattern("H:mm:ss");

    private DateTime startTimeParameter;
    private DateTime endTimeParameter;
    /**
     * These defaults are always replaced in onCreate; getInt returns 0 for a missing key, not
     * these values.
     */
    private int intervalType = 1;
    private int intervalValue = 4;
    private int timesADayDailyValue = 3;
    private int frequencyType = 0;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR); //Must Call before setContentView()
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        setContentView(R.layout.activity_reminder_options);
        ButterKnife.bind(this);

        // The model is read under the same "result" key that Save later uses to send it back.
        mModel = getIntent().getExtras().getParcelable("result");
        intervalType = getIntent().getExtras().getInt("intervalType");
        intervalValue = getIntent().getExtras().getInt("intervalValue");
        timesADayDailyValue = getIntent().getExtras().getInt("timesADayDailyValue");
        frequencyType = getIntent().getExtras().getInt("frequencyType");

        initiateUserInterface();
    }

    /**
     * Saved times set start and end from the first and last entries and label the buttons;
     * otherwise the range is 8:00 to 20:00 today and the button labels are left unset.
     */
    void initiateUserInterface() {
        // Set Start and End Times
        if (mModel.occurenceParam != null) {
            setStartAndEndTime(mModel.occurenceParam);
            buttonStartHour.setText(startTimeParameter.toString(_12HourFormatter));
            buttonEndHour.setText(endTimeParameter.toString(_12HourFormatter));
        }
        else {
            startTimeParameter = new DateTime().withTime(8,0,0,0);
            endTimeParameter = new DateTime().withTime(20,0,0,0);
        }

        setupListview();
    }

    void setupListview() {
        // A frequencyType other than 0, 1 or 2 leaves occurenceParam unchanged.
        if (frequencyType == 0 || frequencyType ==2) {
            mModel.occurenceParam = getOccurrenceTimesForTimesADay(startTimeParameter,endTimeParameter,timesADayDailyValue);
        }
        else if (frequencyType == 1) {
            mModel.occurenceParam = getOccurenceTimesForSpecificInterval(startTimeParameter,endTimeParameter,intervalValue,timesADayDailyValue, intervalType);
        }
        // String.split drops trailing empty strings, so "8:00:00;14:00:00;20:00:00;" gives three
        // entries.
        Collections.addAll(occurenceValues, mModel.occurenceParam.split(";"));

        for(int i = 0; i < occurenceValues.size(); i++) {
            // Each entry is parsed and printed again with the same pattern; a malformed entry
            // throws here, and a valid one such as 8:00:00 comes back unchanged.
            DateTime _24HourDt = _24HourFormatter.parseDateTime(occurenceValues.get(i));
            occurenceValues.set(i,_24HourDt.toString(_24HourFormatter));
        }
        occurenceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, occurenceValues);
        listView.setAdapter(occurenceAdapter);
        listView.setClickable(false);
    }

    /**
     * Rebuilds the times after a picker changes the start or end, reusing the existing list and
     * adapter instead of creating new ones.
     */
    private void updateListView() throws ParseException {
        if (frequencyType == 0 || frequencyType ==2) {
            mModel.occurenceParam = getOccurrenceTimesForTimesADay(startTimeParameter,endTimeParameter,timesADayDailyValue);
        }
        else if (frequencyType == 1) {
            mModel.occurenceParam = getOccurenceTimesForSpecificInterval(startTimeParameter,endTimeParameter,intervalValue,timesADayDailyValue, intervalType);
        }

        // Cleared first; otherwise the new times would be added after the old ones.
        occurenceValues.clear();
        Collections.addAll(occurenceValues, mModel.occurenceParam.split(";"));
        for(int i = 0; i < occurenceValues.size(); i++) {
            DateTime _24HourDt = _24HourFormatter.parseDateTime(occurenceValues.get(i));
            occurenceValues.set(i,_24HourDt.toString(_24HourFormatter));
        }

        occurenceAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:

                // The times are rebuilt on Save, so the returned model's interval and freq match
                // the current start and end even when nothing was changed.
                if (frequencyType == 0 || frequencyType ==2) {
                    mModel.occurenceParam = getOccurrenceTimesForTimesADay(startTimeParameter,endTimeParameter,timesADayDailyValue);
                }
                else if (frequencyType == 1) {
                    mModel.occurenceParam = getOccurenceTimesForSpecificInterval(startTimeParameter,endTimeParameter,intervalValue,timesADayDailyValue, intervalType);
                }

                Intent returnIntent = new Intent();
                // The model goes back as a Parcelable under "result", the key the caller passed it
                // in with.
                returnIntent.putExtra("result",mModel);
                setResult(RESULT_OK,returnIntent);
                finish();
                break;
        }
        return true;
    }

    @OnClick(R.id.layout_start_hour)
    public void selectStartHour(){
        // A fallback of 8:00 today, used when no start time has been set yet.
        if(startTimeParameter == null) {
            startTimeParameter = new DateTime().withTime(8, 0, 0, 0);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (view, hourOfDay, minute) -> {
                    try {
                        // Only whole hours are compared and minutes are ignored: with the end at
                        // 20:00, a start of 19:59 passes (20 - 19 = 1), while 20:30 is rejected
                        // (0).
                        if (endTimeParameter.getHourOfDay() - hourOfDay < 1){
                            showPopup();
                        } else{
                            // The parsed value carries no date of its own; the builders keep only
                            // its time of day and take the date from mModel.startDate.
                            DateTime dateTime = _24HourFormatter.parseDateTime(Integer.toString(hourOfDay) +":"+ Integer.toString(minute)+":00");
                            buttonStartHour.setText(dateTime.toString(_12HourFormatter));
                            startTimeParameter = new DateTime(dateTime);
                            updateListView();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }, startTimeParameter.getHourOfDay(), startTimeParameter.getMinuteOfHour(), false);
        timePickerDialog.show();
    }

    @OnClick(R.id.layout_end_hour)
    public void selectEndHour(){
        if(endTimeParameter == null) {
            endTimeParameter = new DateTime().withTime(20, 0, 0, 0);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (view, hourOfDay, minute) -> {
                    try {
                        // The mirror of the start check: 19:00 is rejected when the start hour is
                        // 19, and 20:00 passes.
                        if (hourOfDay - startTimeParameter.getHourOfDay() < 1){
                            showPopup();
                        } else{
                            DateTime dateTime = _24HourFormatter.parseDateTime(Integer.toString(hourOfDay) +":"+ Integer.toString(minute)+":00");
                            buttonEndHour.setText(dateTime.toString(_12HourFormatter));
                            endTimeParameter = new DateTime(dateTime);
                            updateListView();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }, endTimeParameter.getHourOfDay(), endTimeParameter.getMinuteOfHour(), false);
        timePickerDialog.show();
    }

    // Builds the occurrence times and updates the model's frequency and interval
    private String getOccurenceTimesForSpecificInterval(DateTime startTime, DateTime endTime, int interval, int everyNDays, int intervalType)
    {
        // Works on copies, so setTime leaves mModel.startDate itself unchanged; both bounds fall
        // on that same date.
        MutableDateTime mutableStartTime = mModel.startDate.copy();
        mutableStartTime.setTime(startTime);

        MutableDateTime mutableEndTime = mModel.startDate.copy();
        mutableEndTime.setTime(endTime);

        String occurenceParam = mutableStartTime.toString("H:mm:ss") + ";";

        DateTime curTime = mutableStartTime.toDateTime();

        switch (intervalType) {
            //minutes
            case 0:
                curTime = curTime.plusMinutes(interval);
                while(!curTime.isAfter(mutableEndTime)){
                    occurenceParam += curTime.toString("H:mm:ss") + ";";
                    curTime = curTime.plusMinutes(interval);
                }
                mModel.freq = RecurrenceModel.FREQ.MINUTELY;
                mModel.interval = interval;
                break;

            //hours
            case 1:
                curTime = curTime.plusHours(interval);
                while(!curTime.isAfter(mutableEndTime)){
                    occurenceParam += curTime.toString("H:mm:ss") + ";";
                    curTime = curTime.plusHours(interval);
                }
                mModel.freq = RecurrenceModel.FREQ.HOURLY;
                mModel.interval = interval;
                break;

            case 2:
                occurenceParam = getOccurrenceTimesForTimesADay(startTime, endTime, everyNDays);
                mModel.freq = RecurrenceModel.FREQ.DAILY;
                mModel.interval = interval;
                break;
        }

        return occurenceParam;
    }

    /**
     * Splits start to end into timesADay - 1 equal steps: 8:00 to 20:00 with 3 gives a 6h step and
     * 8:00:00;14:00:00;20:00:00;. A count of 1 or less returns only the start time and keeps the
     * whole span as the interval.
     */
    private String getOccurrenceTimesForTimesADay(DateTime startTime, DateTime endTime, int timesADay) {
        MutableDateTime mutableStartTime = mModel.startDate.copy();
        mutableStartTime.setTime(startTime);

        MutableDateTime mutableEndTime = mModel.startDate.copy();
        mutableEndTime.setTime(endTime);

        String occurenceParam = startTime.toString("H:mm:ss") + ";";

        DateTime curTime = mutableStartTime.toDateTime();

        Duration totalDuration = new Duration(mutableStartTime, mutableEndTime);

        Duration interval = totalDuration;

        if (timesADay > 1) {
            // Duration.dividedBy truncates to whole milliseconds, so the last step can fall just
            // short of the end: 12h over 7 steps ends at 19:59:59.996, which prints as 19:59:59.
            interval = totalDuration.dividedBy(timesADay - 1);

            curTime = curTime.plus(interval);

            while (!curTime.isAfter(mutableEndTime)) {
                occurenceParam += curTime.toString("H:mm:ss") + ";";
                curTime = curTime.plus(interval);
            }
        }

        // The interval is stored in whole hours and truncated: 8:00 to 20:30 with 2 times gives
        // 12.5h, which is stored as 12.
        mModel.interval = (int)interval.getStandardHours();
        return occurenceParam;
    }

    /**
     * Takes the first and last entries as start and end, placed on today's date with the seconds
     * set to zero; split drops a trailing ";", so the last element is a real time.
     */
    public void setStartAndEndTime(String occurenceParam) {
        String[] occurenceTimes = occurenceParam.split(";");
        DateTimeFormatter _24formatter = DateTimeFormat.forPattern("H:mm:ss");
        MutableDateTime dailyStartTime = MutableDateTime.now();
        dailyStartTime.setTime(_24formatter.parseLocalTime(occurenceTimes[0]).getHourOfDay(), _24formatter.parseLocalTime(occurenceTimes[0]).getMinuteOfHour(), 0, 0);

        MutableDateTime dailyEndTime = MutableDateTime.now();
        dailyEndTime.setTime(_24formatter.parseLocalTime(occurenceTimes[occurenceTimes.length-1]).getHourOfDay(), _24formatter.parseLocalTime(occurenceTimes[occurenceTimes.length-1]).getMinuteOfHour(), 0, 0);

        // Set Start Time and End Time Parameters.
        startTimeParameter = dailyStartTime.toDateTime();
        endTimeParameter = dailyEndTime.toDateTime();
    }

    private void showPopup() {
        // A red popup shown for 2000 ms whenever a picked start and end are less than one whole
        // hour apart.
        SuperActivityToast.create(this, getString(R.string.error_start_end_1_hour), 2000,
                        Style.getStyle(Style.RED, SuperToast.Animations.POPUP)).show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        realm.close();
    }
}

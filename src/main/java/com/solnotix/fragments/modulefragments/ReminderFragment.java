/*
 * Edits a reminder's schedule on screen: a repeat pattern, an hourly window from a start to an end
 * time, and the times of day to be reminded. State lives in plain fields (rrule, durationParam,
 * occurenceParam and the two DateTime bounds). Click handlers open pickers or dialogs whose
 * callbacks update those fields and the button texts, and initiateUserInterface rebuilds every
 * button from the fields. The repeat text decides the remind type, which chooses the visible
 * parameter layout and whether isValid checks the window. A Realm instance opens with the view,
 * closes in onDestroyView and is reopened in onStart when closed.
 */
package com.solnotix.fragments.modulefragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrenceFormatter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.main.ReminderActivity;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.AlarmUtil;
import com.solnotix.utils.DateTimeUtils;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.rey.material.widget.Button;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReminderFragment extends Fragment implements RadialTimePickerDialogFragment.OnTimeSetListener {

    /**
     * Values getRemindType returns after substring checks on the repeat text; any other text gives
     * "NONE".
     */
    private static final String REMIND_TYPE_HOURLY = "hourly";
    private static final String REMIND_TYPE_BY_DAY = "byday";
    private static final String REMIND_TYPE_WEEKLY = "weekly";

    private static final String REMINDER_EVENT_ID = "_id";
    private static final String TODO_TYPE = "todotype";

    /**
     * The tags let onTimeSet tell which of the two time pickers delivered a time.
     */
    private static final String FRAG_TAG_START_TIME_PICKER = "startTimePickerFragment";
    private static final String FRAG_TAG_END_TIME_PICKER = "endTimePickerFragment";

    private static final String FRAG_TAG_RECUR_PICKER = "recurrencePickerDialogFragment";
    /**
     * Matched in onActivityResult to pick out the result coming back from ReminderActivity.
     */
    private static final int RECURRENCE_REQ_CODE = 1;

    private String _id;
    private String eventId;
    private MutableDateTime nextOccurTime;

    /**
     * Bounds of the hourly window. They are null until initiateUserInterface first runs in
     * onStart, and both time pickers dereference them.
     */
    private DateTime startTimeParameter;
    private DateTime endTimeParameter;
    /**
     * Window as "start;end" in H:mm:ss form, for example "9:00:00;18:00:00". Empty means the
     * default window of 9:00 to 18:00.
     */
    private String durationParam;

    /**
     * Semicolon-separated time values, one per chosen part of the day, taken from DateTimeUtils.
     * It is filled with the morning, afternoon and evening values when first found empty.
     */
    private String occurenceParam;

    /**
     * Set only from onActivityResult as "FREQ=<frequency>;INTERVAL=<interval>". It is null when no
     * repeat is chosen.
     */
    private String rrule;

    @Bind(R.id.reminder_occurence_parameters_button)
    Button occurence_button;
    @Bind(R.id.reminder_repeat_pattern_button)
    Button repeat_pattern_button;
    @Bind(R.id.reminder_duration_parameters_start_button)
    Button duration_start_button;
    @Bind(R.id.reminder_duration_parameters_end_button)
    Button duration_end_button;

    @Bind(R.id.reminder_repeat_hour_parameters_layout)
    LinearLayout hour_parameters_layout;
    @Bind(R.id.reminder_repeat_time_parameters_layout)
    LinearLayout time_parameters_layout;

    private String errorMessage;
    @BindString(R.string.remind_default_text)
    String REMIND_DEFAULT_TEXT;

    /**
     * Reused by getRepeatDisplayString, which parses the current rrule into it before each
     * formatting.
     */
    private EventRecurrence mEventRecurrence = new EventRecurrence();

    private RealmHelper realmHelper;
    private Realm realm;

    public static ReminderFragment newInstance(String eventId, String todoType) {
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putString(REMINDER_EVENT_ID, eventId);
        args.putString(TODO_TYPE, todoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder, container, false);
        // Opened with each view and closed in onDestroyView.
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        // Binding must come before the paint flag calls below, which dereference the bound
        // buttons.
        ButterKnife.bind(this, rootView);

        // The underline flag is ORed in so the flags the button already has are kept.
        repeat_pattern_button.setPaintFlags(repeat_pattern_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        duration_start_button.setPaintFlags(duration_start_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        duration_end_button.setPaintFlags(duration_end_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        occurence_button.setPaintFlags(occurence_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        return rootView;
    }

    /**
     * Called from every onStart and after a repeat pattern is picked, so the buttons are rebuilt
     * from the fields each time the fragment becomes visible. It must run after ButterKnife has
     * bound the views.
     */
    private void initiateUserInterface() {
        if (!TextUtils.isEmpty(rrule)) {
            repeat_pattern_button.setText(getRepeatDisplayString());
        } else {
            repeat_pattern_button.setText(REMIND_DEFAULT_TEXT);
        }
        if (!TextUtils.isEmpty(durationParam)) {
            // durationParam must hold two parts around ";". With fewer, reading timeValues[1]
            // throws. "9:00:00;18:00:00" parses back to 9:00 and 18:00 with the same H:mm:ss
            // pattern onTimeSet wrote it with.
            String[] timeValues = durationParam.split(";");

            DateTimeFormatter formatter = DateTimeFormat.forPattern("H:mm:ss");
            startTimeParameter = formatter.parseDateTime(timeValues[0]);
            endTimeParameter = formatter.parseDateTime(timeValues[1]);
        } else {
            // Default window of 9:00 to 18:00 on today's date.
            startTimeParameter = new DateTime().withTime(9, 0, 0, 0);
            endTimeParameter = new DateTime().withTime(18, 0, 0, 0);
        }
        duration_start_button.setText(getDisplayTime(startTimeParameter));
        duration_end_button.setText(getDisplayTime(endTimeParameter));
        if (!TextUtils.isEmpty(occurenceParam)) {
            occurence_button.setText(getTimeParamDisplayText());
        } else {
            String morningTime = DateTimeUtils.getMorningTime(getActivity());
            String afternoonTime = DateTimeUtils.getAfternoonTime(getActivity());
            String eveningTime = DateTimeUtils.getEveningTime(getActivity());
            // Storing the defaults in the field means the dialog's preselection shows the same
            // three times the button shows.
            occurenceParam = morningTime+";"+afternoonTime+";"+eveningTime;
            occurence_button.setText(getTimeParamDisplayText());
        }
        // Runs last and reads rrule again through getRemindType to choose between the hourly and
        // time-of-day layouts.
        showHideRepeatLayout();
    }


    @OnClick(R.id.reminder_repeat_pattern_button)
    void showRecurrencePicker() {
        Intent i = new Intent(getActivity(), ReminderActivity.class);
        // The pick comes back in onActivityResult under RECURRENCE_REQ_CODE.
        startActivityForResult(i, RECURRENCE_REQ_CODE);
    }

    /**
     * ReminderActivity returns the picked RecurrenceModel under "result". Its frequency and
     * interval become the rrule, which the repeat text and layout are rebuilt from. One time leaves
     * none, and so do minute intervals, for which EventRecurrenceFormatter gives no text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves rrule and every button as they were.
        if (requestCode == RECURRENCE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            RecurrenceModel model = data.getExtras().getParcelable("result");
            rrule = model.freq == RecurrenceModel.FREQ.NONE || model.freq == RecurrenceModel.FREQ.MINUTELY ? null
                    : "FREQ=" + model.freq + ";INTERVAL=" + model.interval;
            initiateUserInterface();
        }
    }

    @OnClick(R.id.reminder_duration_parameters_start_button)
    void showStartTimePicker() {
        // Opens on the current start time. The chosen time returns through onTimeSet, told apart
        // by the fragment tag.
        RadialTimePickerDialogFragment timePickerDialog = RadialTimePickerDialogFragment
                .newInstance(ReminderFragment.this, startTimeParameter.getHourOfDay(), startTimeParameter.getMinuteOfHour(), false);
        timePickerDialog.show(getActivity().getSupportFragmentManager(), FRAG_TAG_START_TIME_PICKER);
    }

    @OnClick(R.id.reminder_duration_parameters_end_button)
    void showEndTimePicker() {
        RadialTimePickerDialogFragment timePickerDialog = RadialTimePickerDialogFragment
                .newInstance(ReminderFragment.this, endTimeParameter.getHourOfDay(), endTimeParameter.getMinuteOfHour(), false);
        timePickerDialog.show(getActivity().getSupportFragmentManager(), FRAG_TAG_END_TIME_PICKER);
    }

    @OnClick(R.id.reminder_occurence_parameters_button)
    void showSelectOccurenceDialog() {

        // Item order must stay in step with the indices used by parseTimeParamFromSelection and
        // getSelectionFromTimeParam.
        String[] remindDialogArray = {
                "morning ("+DateTimeUtils.getMorningTime(getActivity())+")",
                "afternoon ("+DateTimeUtils.getAfternoonTime(getActivity())+")",
                "evening ("+DateTimeUtils.getEveningTime(getActivity())+")",
                "night ("+DateTimeUtils.getNightTime(getActivity())+")"
        };
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.remind_me_in_the)
                .items(remindDialogArray)
                .itemsCallbackMultiChoice(getSelectionFromTimeParam(), (materialDialog, which, text) -> {

                    /**
                     * 'which' is an array of the selected indices, 'text' is an array of the
                     * selected item's text
                     **/

                    if (which.length == 0) {
                        // With nothing selected, occurenceParam and the button text keep their
                        // previous values.
                        SuperActivityToast.create(getActivity(), "You must select at least one remind time",SuperToast.Duration.SHORT,
                                Style.getStyle(Style.RED, SuperToast.Animations.POPUP)).show();
                    } else {
                        parseTimeParamFromSelection(which);
                        occurence_button.setText(getTimeParamDisplayText());
                    }

                    /**
                     * Return true to allow check of the selected items
                     **/
                    return true; // allow selection
                })
                .positiveText(R.string.action_done)
                .build();

        dialog.show();
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        switch (dialog.getTag()) {
            case FRAG_TAG_START_TIME_PICKER:
                // Only hour and minute change; the date and seconds already in the bound stay as
                // they were.
                startTimeParameter = startTimeParameter.withHourOfDay(hourOfDay).withMinuteOfHour(minute);
                duration_start_button.setText(getDisplayTime(startTimeParameter));
                break;

            case FRAG_TAG_END_TIME_PICKER:
                endTimeParameter = endTimeParameter.withHourOfDay(hourOfDay).withMinuteOfHour(minute);
                duration_end_button.setText(getDisplayTime(endTimeParameter));
                break;

            default:
                break;
        }
        // Kept in durationParam, so that the next onStart shows the picked window again.
        durationParam = startTimeParameter.toString("H:mm:ss") + ";" + endTimeParameter.toString("H:mm:ss");
        // Only hours are compared, so 17:30 to 17:45 is rejected just like 18:00 to 9:00. The
        // error marks only the button just changed, and a valid pair clears the marks on both.
        if (startTimeParameter.getHourOfDay() >= endTimeParameter.getHourOfDay()) {
            switch (dialog.getTag()) {
                case FRAG_TAG_START_TIME_PICKER:
                    duration_start_button.setError(getString(R.string.reminder_time_diff_error));
                    break;
                case FRAG_TAG_END_TIME_PICKER:
                    duration_end_button.setError(getString(R.string.reminder_time_diff_error));
                    break;
            }

        } else {
            duration_start_button.setError(null);
            duration_end_button.setError(null);
        }
    }

    /**
     * Selection indices:
     0 morning
     1 afternoon
     2 evening
     3 night
     * **/
    private void parseTimeParamFromSelection(Integer[] repeatTimeIndices) {
        // Indices {0, 2} give the morning value, ";", then the evening value. This is the same
        // layout initiateUserInterface writes for its defaults.
        final StringBuilder sb = new StringBuilder();

        for  (Integer i: repeatTimeIndices) {

            if (sb.length() > 0) sb.append(";");

            switch (i) {
                case 0:
                    sb.append(DateTimeUtils.getMorningTime(getActivity()));
                    break;
                case 1:
                    sb.append(DateTimeUtils.getAfternoonTime(getActivity()));
                    break;
                case 2:
                    sb.append(DateTimeUtils.getEveningTime(getActivity()));
                    break;
                case 3:
                    sb.append(DateTimeUtils.getNightTime(getActivity()));
                    break;
            }
        }
        occurenceParam = sb.toString();
    }

    /***
     * Convert the time param on the todo into the index values for view selection
     */
    private Integer[] getSelectionFromTimeParam() {
        Integer[] selectionList;
        if (!TextUtils.isEmpty(occurenceParam)) {
            // Works from display names rather than raw values. getTimeParamDisplayText joins the
            // names with ", ", so splitting on "," and trimming recovers each name. A name
            // matching none of the four cases leaves a null slot.
            final String[] timeNames = getTimeParamDisplayText().split(",");
            selectionList = new Integer[timeNames.length];
            for (int i = 0; i < selectionList.length; i++) {
                switch (timeNames[i].trim()) {
                    case "morning":
                        selectionList[i] = 0;
                        break;
                    case "afternoon":
                        selectionList[i] = 1;
                        break;
                    case "evening":
                        selectionList[i] = 2;
                        break;
                    case "night":
                        selectionList[i] = 3;
                        break;
                }
            }
        } else {
            // Matches the morning, afternoon and evening default that initiateUserInterface
            // writes.
            selectionList = new Integer[] { 0,1,2 };
        }

        return selectionList;
    }

    private String getTimeParamDisplayText() {
        String s;
        if (!TextUtils.isEmpty(occurenceParam)) {
            final String[] timeValues = occurenceParam.split(";");

            List<String> timeNames = new ArrayList<>();
            for (String timevalue : timeValues) {
                // Each stored time value is mapped by DateTimeUtils to the name of its part of the
                // day.
                timeNames.add(DateTimeUtils.getTimeNameInDay(timevalue));
            }
            s = TextUtils.join(", ", timeNames);
        } else {
            // Placeholder shown when nothing is stored.
            s = getString(R.string.placeholder_reminder_set_time);
        }

        return s;
    }

    /**
     * check if stuff is OK
     */
    public boolean isValid() {
        boolean isvalid = true;
        // Only the hourly remind type checks the window; every other type passes. errorMessage is
        // written only on failure, so callers read getErrorMessage after a false result.
        if (getRemindType().equals(REMIND_TYPE_HOURLY)) {
            if (startTimeParameter.getHourOfDay() >= endTimeParameter.getHourOfDay()) {
                errorMessage = getString(R.string.reminder_time_diff_error);
                isvalid = false;
            }
        }
        return isvalid;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    private String getRepeatDisplayString() {
        String s;
        if (!TextUtils.isEmpty(rrule)) {
            mEventRecurrence.parse(rrule);
            String repeatString = EventRecurrenceFormatter.getRepeatString(getActivity(), getResources(), mEventRecurrence, true);
            // Lowercasing lets getRemindType match plain words such as "hour". Colons and
            // semicolons in the formatted text become commas. The "Repeat " prefix keeps its
            // capital.
            s = "Repeat "+ repeatString.toLowerCase().replace(":", ",").replace(";",",");
        } else {
            s = REMIND_DEFAULT_TEXT;
        }
        return s;
    }

    private String getRemindType() {
        String remindType;
        final String repeatString = getRepeatDisplayString();
        // Order matters: a text containing both "hour" and "day" counts as hourly. "daily" does
        // not contain "day", which is why it is tested on its own.
        if (repeatString.contains("hour")) {
            remindType = REMIND_TYPE_HOURLY;
        } else if (repeatString.contains("day") || repeatString.contains("daily")) {
            remindType = REMIND_TYPE_BY_DAY;
        } else if (repeatString.contains("week")) {
            remindType = REMIND_TYPE_WEEKLY;
        } else {
            remindType = "NONE";
        }
        return remindType;
    }

    private void showHideRepeatLayout() {
        // Each getRemindType call formats the rrule again, so this branch can format it up to
        // three times.
        if (getRemindType().equals(REMIND_TYPE_HOURLY)) {
            hour_parameters_layout.setVisibility(View.VISIBLE);
            time_parameters_layout.setVisibility(View.GONE);
        } else if (getRemindType().equals(REMIND_TYPE_BY_DAY) || getRemindType().equals(REMIND_TYPE_WEEKLY)) {
            hour_parameters_layout.setVisibility(View.GONE);
            time_parameters_layout.setVisibility(View.VISIBLE);
        } else {
            hour_parameters_layout.setVisibility(View.GONE);
            time_parameters_layout.setVisibility(View.GONE);
        }
    }

    public String getDisplayTime(DateTime dateTime) {
        // The pattern comes from DateTimeUtils.getTimeFormat for the current activity.
        DateTimeFormatter dtf = DateTimeFormat.forPattern(DateTimeUtils.getTimeFormat(getActivity()));
        return dateTime.toString(dtf);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reopens the instance that onDestroyView closed, along with a new helper bound to it.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        initiateUserInterface();
    }

    private void setReminderNotification(Reminder userSetReminder) {
        Intent alarmIntent = new Intent(getActivity(), AlarmReceiver.class);
        // With no next occurrence no alarm is set; the reminder is saved as inactive through
        // realmHelper instead.
        if (nextOccurTime != null) {
            AlarmUtil.setReminderAlarm(getActivity(), alarmIntent, userSetReminder.get_id(), nextOccurTime, "NOTIFICATION_ID");
        } else {
            userSetReminder.setActive(false);
            realmHelper.createReminderOrUpdate(realm, userSetReminder);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the getDefaultInstance call in onCreateView.
        realm.close();
    }
}

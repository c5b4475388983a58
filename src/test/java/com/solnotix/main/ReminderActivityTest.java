/*
 * Drives ReminderActivity and its options screen, ReminderOptionsActivity, and checks the
 * RecurrenceModel they hand back. open builds the screen from a bare intent and selects a
 * frequency spinner position: 0 daily, 1 hourly, 2 weekly, 3 one time. click and select change
 * controls. done taps the done menu item and takes the model from the result intent's "result"
 * extra, or returns null when no result was set. One test instead passes a RecurrenceModel through
 * a Parcel and reads it back.
 */
package com.solnotix.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.solnotix.TestSupport;
import com.solnotix.model.RecurrenceModel;

import co.solnotix.android.R;

import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J52 recurring reminder screen (as ReminderFragment opens it, no extras) and J53 its daily time window. */
@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Red toasts queue in the library's one manager; drop those earlier tests left showing.
        SuperActivityToast.cancelAllSuperActivityToasts();
        context = RuntimeEnvironment.getApplication();
    }

    private ReminderActivity open(int frequency) {
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class,
                new Intent(context, ReminderActivity.class)).setup().get();
        select(activity, R.id.spinner_frequency, frequency);
        return activity;
    }

    private static void click(Activity activity, int id) {
        TestSupport.tap(activity.findViewById(id));
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // The main looper is idled after each selection so that work it posts has run before the
        // next control is touched.
        ShadowLooper.idleMainLooper();
    }

    private static RecurrenceModel done(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Intent result = shadowOf(activity).getResultIntent();
        // A null result intent means the screen refused to finish, and done passes that on as
        // null.
        return result == null ? null : (RecurrenceModel) result.getParcelableExtra("result");
    }

    @Test
    public void modelWithoutAnEndDateCrossesAParcel() {
        RecurrenceModel model = new RecurrenceModel();
        model.startDate = new MutableDateTime(2018, 3, 1, 9, 0, 0, 0);
        // startDate is written while endDate stays null. The parcel must carry that null rather
        // than fail.
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, or createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0);

        RecurrenceModel copy = RecurrenceModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(model.startDate.getMillis(), copy.startDate.getMillis());
        assertNull(copy.endDate);
    }

    @Test
    public void dailyTwiceADayForFourDays() {
        ReminderActivity activity = open(0);
        // Times a day goes +1, +1, -1 from its default of 1, ending at 2. These are spread from
        // 8:00 to 20:00 as "8:00:00;20:00:00;", with no leading zero on the hour.
        click(activity, R.id.button_plus_times_a_day);
        click(activity, R.id.button_plus_times_a_day);
        click(activity, R.id.button_minus_times_a_day);
        // Duration position 1 counts days. One plus press raises the default of 3 to 4.
        select(activity, R.id.spinner_duration, 1);
        click(activity, R.id.plus_duration);

        RecurrenceModel model = done(activity);

        assertEquals(RecurrenceModel.FREQ.DAILY, model.freq);
        assertEquals(1, model.interval);
        assertEquals("8:00:00;20:00:00;", model.occurenceParam);
        // endType 2 goes with a count: endCount 4 in COUNT_DAYS.
        assertEquals(2, model.endType);
        assertEquals(4, model.endCount);
        assertEquals(ReminderActivity.COUNT_DAYS, model.endCountType);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void everySixHoursForTenHours() {
        ReminderActivity activity = open(1);
        // The interval goes +1, +1, +1, -1 from its default of 4, ending at 6 hours.
        click(activity, R.id.button_plus_interval);
        click(activity, R.id.button_plus_interval);
        click(activity, R.id.button_plus_interval);
        click(activity, R.id.button_minus_interval);
        assertEquals("6", ((TextView) activity.findViewById(R.id.edittext_interval_value)).getText().toString());
        assertEquals(context.getString(R.string.hours), ((TextView) activity.findViewById(R.id.text_interval_type)).getText().toString());
        // Duration position 2 counts hours, typed in directly as 10.
        select(activity, R.id.spinner_duration, 2);
        ((TextView) activity.findViewById(R.id.edittext_duration)).setText("10");

        RecurrenceModel model = done(activity);

        assertEquals(RecurrenceModel.FREQ.HOURLY, model.freq);
        assertEquals(6, model.interval);
        // Starting at 8:00 and stepping every 6 hours up to 20:00 gives 8:00, 14:00 and 20:00.
        assertEquals("8:00:00;14:00:00;20:00:00;", model.occurenceParam);
        assertEquals(10, model.endCount);
        assertEquals(ReminderActivity.COUNT_HOURS, model.endCountType);
    }

    @Test
    public void weeklyNeedsADayAndEndsOnTheEndDate() {
        ReminderActivity activity = open(2);
        // Duration position 3 ends on a date instead of a count.
        select(activity, R.id.spinner_duration, 3);

        // With no weekday chosen, done sets no result, shows the error toast and leaves the screen
        // open.
        assertNull(done(activity));
        assertEquals(context.getString(R.string.error_select_day_of_week), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        RadioGroup week = activity.findViewById(R.id.toggle_group_week);
        week.getChildAt(0).performClick();
        // Children 0 and 2 are Mon and Wed. weeklyByDayOfWeek is indexed the same way, Monday
        // first.
        week.getChildAt(2).performClick();
        RecurrenceModel model = done(activity);

        assertEquals("Mon", ((TextView) week.getChildAt(0)).getText().toString());
        assertEquals(RecurrenceModel.FREQ.WEEKLY, model.freq);
        assertArrayEquals(new boolean[] {true, false, true, false, false, false, false}, model.weeklyByDayOfWeek);
        // endType 1 goes with an end date, which defaults to tomorrow.
        assertEquals(1, model.endType);
        assertEquals(LocalDate.now().plusDays(1), model.endDate.toDateTime().toLocalDate());
    }

    @Test
    public void oneTimeHasNoTimesAndNoEnd() {
        // One time is position 3. It yields no times, recurrenceState 0 and endType 0.
        RecurrenceModel model = done(open(3));

        assertEquals(RecurrenceModel.FREQ.NONE, model.freq);
        assertEquals(0, model.recurrenceState);
        assertNull(model.occurenceParam);
        assertEquals(0, model.endType);
    }

    @Test
    public void timeWindowUnderAnHourIsRefusedAndANewEndReturnsItsTimesForever() {
        ReminderActivity reminder = open(0);
        // Two presses from the default of 1 give three times a day, which the options list then
        // shows.
        click(reminder, R.id.button_plus_times_a_day);
        click(reminder, R.id.button_plus_times_a_day);
        click(reminder, R.id.button_more_options);
        // More options starts ReminderOptionsActivity for a result, and that screen is built from
        // the same intent.
        Intent optionsIntent = shadowOf(reminder).getNextStartedActivityForResult().intent;
        ReminderOptionsActivity options = Robolectric.buildActivity(ReminderOptionsActivity.class, optionsIntent).setup().get();
        ListView times = options.findViewById(R.id.reminder_options_timings_recycler);
        assertEquals(3, times.getAdapter().getCount());

        // An end of 8:30 is under an hour after the 8:00 start, so it is refused with an error and
        // the last time stays 20:00:00.
        pickEndHour(options, 8, 30);
        assertTrue(TestSupport.shows(options,
                context.getString(R.string.error_start_end_1_hour)));
        assertEquals("20:00:00", times.getAdapter().getItem(2));
        // An end of 18:00 is accepted and the times are respread between 8:00 and 18:00, which
        // puts the middle one at 13:00.
        pickEndHour(options, 18, 0);
        assertEquals("13:00:00", times.getAdapter().getItem(1));
        shadowOf(options).clickMenuItem(R.id.action_save);
        // The options result is handed back to the reminder screen by hand, since activities built
        // separately do not pass results to each other.
        shadowOf(reminder).receiveResult(optionsIntent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        RecurrenceModel model = done(reminder);
        // The returned times replace the daily ones, and endCount comes back as -1 because no
        // duration was set on this screen.
        assertEquals("8:00:00;13:00:00;18:00:00;", model.occurenceParam);
        assertEquals(-1, model.endCount);
    }

    private static void pickEndHour(Activity options, int hour, int minute) {
        click(options, R.id.layout_end_hour);
        // The latest dialog is the time picker the tap opened. updateTime sets it and the positive
        // button confirms it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}

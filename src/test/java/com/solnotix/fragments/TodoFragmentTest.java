/*
 * Exercises the home activity's to-do list for the onboarded knee plan, with the Joda clock frozen
 * at 10:00 today. Tests write medications, reminders and appointments into the shared Realm before
 * they build the activity. They then read cards by adapter position through the card and text
 * helpers, which force a layout first so the view holder exists. One test checks the order and
 * text of the cards and that tapping a medication card opens its view, one checks the empty hint,
 * and one ticks and unticks cards while it counts the stored Action records. tearDown hands the
 * clock back to the system, so the frozen time does not reach other tests.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.main.MainActivity;
import com.solnotix.main.MedicationViewActivity;
import com.solnotix.main.TaskEditActivity;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.Task;
import com.solnotix.model.user.Action;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;

import co.solnotix.android.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.MutableDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

/** J15, J16: today's to-do cards of the selected plan, by time; ticking and unticking them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TodoFragmentTest {

    private Context context;
    private Realm realm;
    /**
     * Computed when the test instance is made, before setUp freezes the clock, so it is the real
     * start of today; the frozen 10:00 then lies on the same day.
     */
    private final DateTime today = DateTime.now().withTimeAtStartOfDay();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");
        // With the clock at 10:00, the 11:00 and 15:00 reminders used below both fall later today.
        DateTimeUtils.setCurrentMillisFixed(today.withHourOfDay(10).getMillis());
        // Kept in a field so that tests can write data before building the activity and query
        // Actions after a click.
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void listsTodaysItemsByReminderTimeAndOpensTheirViews() {
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(new Medication("med-1", "Aspirin", "", 2, "tablet(s)", "with food", ""));
            r.copyToRealmOrUpdate(daily("rem-1", "med-1", "11:00:00"));
            r.copyToRealmOrUpdate(daily("rem-2", "task-knee-ice", "15:00:00"));
            // Tomorrow at 9:00 is expected on the list; the appointment seven days out below is
            // not.
            r.copyToRealmOrUpdate(new Appointment("appt-1", "Follow-up", today.plusDays(1).withHourOfDay(9).getMillis(), "", "1 Main St"));
            r.copyToRealmOrUpdate(new Appointment("appt-2", "Next week", today.plusDays(7).getMillis(), "", ""));
        });

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.todo_recycle_view);

        // Four cards, traced: the medication at 11:00, the ice task at 15:00, the physio task with
        // no reminder, then tomorrow's appointment.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Aspirin", text(list, 0, R.id.todo_card_main_title));
        // Built from the stored medication's quantity 2 and its unit tablet(s).
        assertEquals("Take 2 tablet(s)", text(list, 0, R.id.todo_card_first_subtitle));
        assertEquals("Ice your knee", text(list, 1, R.id.todo_card_main_title));
        assertEquals("Book physiotherapy", text(list, 2, R.id.todo_card_main_title));
        assertEquals("Follow-up", text(list, 3, R.id.todo_card_main_title));
        // Only the first line of the time text is checked; whatever follows the newline may vary.
        assertTrue(text(list, 3, R.id.todo_card_time_textview).startsWith("Tomorrow\n"));
        assertEquals(View.GONE, activity.findViewById(R.id.todo_add_hint_layout).getVisibility());

        // A medication card opens the medication view, passing med-1 under _id.
        card(list, 0, R.id.todo_card_cardview).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicationViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("med-1", started.getStringExtra("_id"));
    }

    @Test
    public void withNothingToDoShowsTheAddHints() {
        // With tasks removed and no reminders or appointments stored, nothing is due, so the add
        // hint shows and its button opens the edit screen for the plan.
        realm.executeTransaction(r -> r.where(Task.class).findAll().deleteAllFromRealm());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.todo_add_hint_layout).getVisibility());
        activity.findViewById(R.id.add_task_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pkg-knee", started.getStringExtra("packageId"));
    }

    @Test
    public void tickingStoresCompletionAndUntickingRemovesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.todo_recycle_view);
        // Text the activity is expected to show once every card is ticked, and only then.
        String nothingLeft = "Great! There's nothing left to do.";

        // Position 0 starts as the ice task; ticking it stores one Action for that task, and
        // afterwards the ticked card sits at position 1 below the unticked physio card.
        card(list, 0, R.id.todo_card_checkbox).performClick();
        // Runs the work posted to the main looper, so the Realm and the list reflect the click
        // before they are read.
        ShadowLooper.idleMainLooper();
        Action action = realm.where(Action.class).findFirst();
        assertEquals("task-knee-ice", action.getEventId());
        assertEquals(Action.EVENT_TYPE_TASK, action.getEventType());
        assertEquals("Ice your knee", text(list, 1, R.id.todo_card_main_title));
        assertTrue(((CompoundButton) card(list, 1, R.id.todo_card_checkbox)).isChecked());
        assertFalse(TestSupport.shows(activity, nothingLeft));

        // Position 0 now holds the physio task; ticking it makes two Actions and leaves both cards
        // done, so the all-done text appears.
        card(list, 0, R.id.todo_card_checkbox).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, realm.where(Action.class).findAll().size());
        assertTrue(TestSupport.shows(activity, nothingLeft));

        // Position 1 now holds the ice card; unticking it removes only its Action and leaves the
        // physio one.
        card(list, 1, R.id.todo_card_checkbox).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, realm.where(Action.class).findAll().size());
        assertEquals("task-knee-physio", realm.where(Action.class).findFirst().getEventId());
    }

    /**
     * Builds an active daily Reminder for the event, firing at the given time of day in HH:mm:ss
     * form, starting yesterday and never ending.
     */
    private Reminder daily(String id, String eventId, String time) {
        RecurrenceModel model = new RecurrenceModel();
        model.freq = RecurrenceModel.FREQ.DAILY;
        model.occurenceParam = time;
        model.startDate = new MutableDateTime(today.minusDays(1));
        model.endType = RecurrenceModel.END_NEVER;
        return new Reminder(id, eventId, model, true);
    }

    private static View card(RecyclerView list, int position, int id) {
        // Forces a layout at the list's current size before the lookup, because
        // findViewHolderForAdapterPosition returns null for positions not laid out, for example
        // right after a tick reorders the cards.
        TestSupport.layOut(list, list.getWidth(), list.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) card(list, position, id)).getText().toString();
    }
}

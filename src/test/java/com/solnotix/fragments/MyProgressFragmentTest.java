/*
 * Drives the progress screen of the home activity with Robolectric, on top of the stub server and
 * the knee plan that setUp onboards before it builds the activity. One test writes completion
 * Actions straight into the default Realm, opens the screen from the drawer, and checks the card
 * titles, the sticky header ids and that tapping a card starts the task view. The other test opens
 * the screen with nothing completed and expects the empty layout. The tall h2000dp qualifier keeps
 * every card laid out, so a view holder exists for each adapter position.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.main.MainActivity;
import com.solnotix.main.TaskViewActivity;
import com.solnotix.model.user.Action;
import com.solnotix.model.user.Medication;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import co.solnotix.android.R;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.realm.Realm;

/** J49: My progress lists completed items newest first, a header per day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyProgressFragmentTest {

    /**
     * Built fresh in setUp for each test; both tests reach the progress screen from it through the
     * drawer.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.onboard(RuntimeEnvironment.getApplication(), "cc-riverside", "pkg-knee");
        // Built only after the server is up and the centre and plan are onboarded, so it opens on
        // that selection.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsCompletedItemsNewestFirstByDayAndOpensThem() {
        // Midnight of the current day; the timestamps below are offsets from it, so the expected
        // order does not depend on when the test runs.
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // Gives the a3 action's event id a stored medication, whose name Aspirin is the title
            // its card is expected to show.
            r.copyToRealmOrUpdate(new Medication("med-1", "Aspirin", "", 2, "tablet(s)", "", ""));
            r.copyToRealmOrUpdate(done("a1", "task-knee-ice", Action.EVENT_TYPE_TASK, today.minusDays(1).withHourOfDay(9)));
            r.copyToRealmOrUpdate(done("a2", "task-knee-physio", Action.EVENT_TYPE_TASK, today.withHourOfDay(8)));
            r.copyToRealmOrUpdate(done("a3", "med-1", Action.EVENT_TYPE_MEDICATION, today.withHourOfDay(9)));
            // ticked, then the task was deleted
            r.copyToRealmOrUpdate(done("a4", "task-deleted", Action.EVENT_TYPE_TASK, today.withHourOfDay(10)));
        });

        TestSupport.clickDrawerItem(activity, R.string.drawer_progress);
        RecyclerView list = activity.findViewById(R.id.myprogress_recycle_view);

        // Newest first: Aspirin at 9:00 today comes before the physio task at 8:00, then
        // yesterday's ice task; the a4 action at 10:00 points at a task id with no stored task and
        // is expected to give no card, so the count is three, not four.
        String[] titles = {"Aspirin", "Book physiotherapy", "Ice your knee"};
        // Traced: today's cards sit at positions 0 and 1 and both take 0; yesterday's only card
        // sits at 2 and takes 2.
        long[] headers = {0, 0, 2}; // a day's items share the id of its first
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // which the tall screen qualifier prevents here.
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.todo_card_main_title)).getText().toString());
            assertEquals(headers[i], ((StickyRecyclerHeadersAdapter) list.getAdapter()).getHeaderId(i));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.myprogress_empty_layout).getVisibility());

        // Position 2 is yesterday's ice task, so the started intent must carry that task's id
        // under _id.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.todo_card_cardview).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("task-knee-ice", started.getStringExtra("_id"));
    }

    @Test
    public void withNothingCompletedShowsTheHint() {
        // No Action is stored in this test, so the progress list has nothing to show.
        TestSupport.clickDrawerItem(activity, R.string.drawer_progress);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.myprogress_empty_layout).getVisibility());
    }

    /**
     * Builds an unsaved completion Action for the given event id, event type and moment; callers
     * persist it inside their own transaction.
     */
    private static Action done(String id, String eventId, int eventType, DateTime at) {
        Action action = new Action();
        action.set_id(id);
        action.setEventId(eventId);
        action.setEventType(eventType);
        action.setTimeStamp(at.getMillis());
        action.setAction(Action.ACTION_COMPLETE);
        return action;
    }
}

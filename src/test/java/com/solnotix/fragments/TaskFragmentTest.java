/*
 * Checks the task list screen that the home activity's drawer opens for the onboarded knee plan
 * served by the stub server. The first test stores a daily Reminder for one task before it opens
 * the screen. It then expects two cards in a fixed order, a repeat label only on the card that has
 * the reminder, a tap on a card that starts the task view with its id, and an add menu item that
 * starts the edit screen with the plan id. The second test deletes every stored Task first and
 * expects the hint layout, whose button starts the edit screen. Each test arranges its data before
 * openTasks builds the activity, so the list is filled from that data.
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
import com.solnotix.main.TaskEditActivity;
import com.solnotix.main.TaskViewActivity;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.Task;
import com.solnotix.model.user.Reminder;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import io.realm.Realm;


/** J17: Drawer → Tasks lists the plan's tasks as cards; a card opens its view, add opens the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.onboard(RuntimeEnvironment.getApplication(), "cc-riverside", "pkg-knee");
    }

    /** Opens the drawer's Tasks item of the home screen. */
    private static MainActivity openTasks() {
        // Built only after the test has written or removed its Realm data, so the screen opened
        // from the drawer sees the arranged state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.clickDrawerItem(activity, R.string.drawer_task);
        return activity;
    }

    @Test
    public void listsPlanTasksAsCardsThatOpenTheirViewAndAddOpensEdit() {
        // Only the frequency is set; the card is expected to render this recurrence as Daily.
        RecurrenceModel daily = new RecurrenceModel();
        daily.freq = RecurrenceModel.FREQ.DAILY;
        Realm realm = Realm.getDefaultInstance();
        // The reminder links to task-knee-ice, which is why only that card shows the repeat
        // layout; the Realm instance is opened just for this write and closed at once.
        new RealmHelper().createReminderOrUpdate(realm, new Reminder("rem-ice", "task-knee-ice", daily, true));
        realm.close();
        MainActivity activity = openTasks();
        // The drawer places the chosen screen in drawer_container, so this cast throws if the
        // drawer opened a different screen.
        TaskFragment fragment = (TaskFragment) activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        RecyclerView list = fragment.getView().findViewById(R.id.task_recycler_view);

        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt indexes the attached child views; they match adapter positions 0 and 1 here
        // because the list starts at the top with both cards attached.
        View first = list.getChildAt(0);
        assertEquals("Ice your knee", ((TextView) first.findViewById(R.id.task_card_title)).getText().toString());
        assertEquals("Book physiotherapy", ((TextView) list.getChildAt(1).findViewById(R.id.task_card_title)).getText().toString());
        assertEquals("Daily", ((TextView) first.findViewById(R.id.task_card_repeat_pattern_text)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.task_card_repeat_pattern_layout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.task_card_repeat_pattern_layout).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.add_task_hint_layout).getVisibility());

        first.findViewById(R.id.card_view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("task-knee-ice", view.getStringExtra("_id"));

        // The add action goes to the fragment directly with a fake menu item, with no toolbar
        // involved; the resulting intent must name the plan under packageId.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("pkg-knee", add.getStringExtra("packageId"));
    }

    @Test
    public void planWithoutTasksShowsHintWhoseButtonOpensEdit() {
        Realm realm = Realm.getDefaultInstance();
        // Removing every Task row before the activity exists leaves the plan with no tasks to
        // list.
        realm.executeTransaction(r -> r.where(Task.class).findAll().deleteAllFromRealm());
        MainActivity activity = openTasks();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container).getView();

        assertEquals(View.VISIBLE, root.findViewById(R.id.add_task_hint_layout).getVisibility());
        // The hint's own button must start the same edit screen as the menu action.
        root.findViewById(R.id.add_task_button).performClick();
        assertEquals(TaskEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        realm.close();
    }
}

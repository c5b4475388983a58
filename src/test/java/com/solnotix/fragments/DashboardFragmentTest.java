/*
 * Tests the dashboard for a user onboarded to the knee plan. setUp takes the dashboard fragment
 * from the drawer container and the row of tab views inside the tab layout. One test clicks each
 * tab from last to first and then fake-drags the pager one page, checking the page, its fragment
 * class and the selected tab stay in step. The other opens the community care tab, checks its
 * category list and the intent a card starts. The tall screen qualifier lets every card in the
 * lists be laid out at once.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.main.ContactViewActivity;
import com.solnotix.main.MainActivity;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** J14: the dashboard's four tabs; J39: its community care tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DashboardFragmentTest {

    private MainActivity activity;
    private DashboardFragment dashboard;
    private ViewGroup tabs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.onboard(RuntimeEnvironment.getApplication(), "cc-riverside", "pkg-knee");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        // The tab views are the children of the tab layout's first child, one per page.
        tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.dashboard_material_tabs)).getChildAt(0);
    }

    @Test
    public void tabsAndSwipesShowTheirPages() {
        ViewPager pager = activity.findViewById(R.id.dashboard_view_pager);
        String[] titles = activity.getResources().getStringArray(R.array.array_dashboard_tabs);
        Class<?>[] pages = {TodoFragment.class, AftercareTabbedFragment.class, ContactFragment.class, SymptomFragment.class};
        assertEquals(4, tabs.getChildCount());
        // The action bar has no elevation while the dashboard shows.
        assertEquals(0f, activity.getSupportActionBar().getElevation(), 0f);
        // Going from last to first makes every click change the page, including tab 0, which is
        // already selected at start.
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            tabs.getChildAt(i).performClick();
            // Idling half a second lets the page change finish before the current item is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(dashboard.adapter.getItem(i)));
            assertTrue(dashboard.adapter.getItem(i).getView().isShown());
        }

        // The loop leaves the pager at page 0; dragging left by 60% of its width passes the
        // halfway point, so it settles on page 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, pager.getCurrentItem());
        // The tab strip follows a swipe as well as a click.
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(dashboard.adapter.getItem(1).getView().isShown());
    }

    @Test
    public void communityCareListsCategoriesButExternalClinicAndOpensThem() {
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = dashboard.adapter.getItem(2).getView().findViewById(R.id.contact_recycle_view);

        // Categories come in name order, and the external clinic category is left out.
        String[] expected = {"Family Doctor", "Home Care", "Pharmacy", "Physiotherapy", "Walk-in Clinic"};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], ((TextView) card.findViewById(R.id.contact_card_name_textview)).getText().toString());
        }

        // Position 3 is Physiotherapy, whose id is cat-physio.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.contact_cardview).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cat-physio", started.getStringExtra("_id"));
        // The default is false, so the extra has to be set true for this to pass.
        assertTrue(started.getBooleanExtra("is_promoted", false));
    }
}

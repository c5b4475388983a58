/*
 * Drives the dashboard's aftercare and symptoms tabs for an onboarded user under Robolectric,
 * checking their info sections, how search filters the FAQ and symptom lists, and the detail
 * screens a tap starts. setUp changes one symptom's suggestion on the stub server before
 * onboarding and before MainActivity is built, so everything the app loads already holds that
 * text. openTab moves the pager and idles the main looper so the page's fragment has a view, and
 * rowText and textOf read text out of rows and views. Each tap is checked through the intent it
 * starts, and that intent is then used to build the target activity.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.main.FaqDetailActivity;
import com.solnotix.main.MainActivity;
import com.solnotix.main.SymptomDetailActivity;
import com.solnotix.model.Symptom;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J42 aftercare tab, J43–J45 symptoms tab, for the Riverside knee replacement plan. */
@RunWith(RobolectricTestRunner.class)
public class AftercareSymptomTabsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The suggestion is changed before onboarding and before the activity starts, so the
        // detail screen's suggestion and its phone link, checked at the end of the symptom test,
        // show this text.
        TestSupport.startServer().update("symptom", "sym-knee-redness", "suggestion", "Call 613-555-0200.");
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Swipes the dashboard to the tab and returns that tab's view. */
    private View openTab(int tab) {
        // For an onboarded user the drawer container holds the dashboard right after setup, so the
        // cast holds here.
        DashboardFragment dashboard = (DashboardFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.drawer_container);
        ViewPager pager = dashboard.getView().findViewById(R.id.dashboard_view_pager);
        pager.setCurrentItem(tab);
        // Idling runs the queued main-thread work so the page's fragment is attached and has a
        // view before getView() is read below.
        ShadowLooper.idleMainLooper();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static String rowText(ListView list, int position) {
        // A fresh row is built from the adapter with no view to reuse, so the text comes from
        // binding that position, not from what is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.content_textview)).getText().toString();
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aftercareTabShowsInfoFiltersFaqsAndOpensOne() {
        View tab = openTab(1);
        LinearLayout important = tab.findViewById(R.id.aftercare_important_layout);
        LinearLayout general = tab.findViewById(R.id.aftercare_general_layout);
        assertEquals("Keep your wound dry until the staples are removed.",
                textOf(important.getChildAt(1), R.id.aftercare_info_textview));
        assertEquals("Do your bending exercises after each meal.",
                textOf(general.getChildAt(1), R.id.aftercare_info_textview));
        ListView list = tab.findViewById(R.id.aftercare_listview);
        EditText search = tab.findViewById(R.id.search_edit_text);
        assertEquals(4, list.getAdapter().getCount()); // two headers, two FAQs

        // One letter still leaves all four rows, so both FAQs match "w" somewhere in their
        // question or answer.
        search.setText("w");
        assertEquals(4, list.getAdapter().getCount());
        search.setText("HEALED"); // matches the answer of "When can I swim?"
        // Three rows means both headers stay and only the swim FAQ is left, now at position 2;
        // upper-case HEALED matching the lower-case answer shows the search ignores case.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("When can I swim?", rowText(list, 2));

        // Position 2 is counted in the filtered list, so the click has to resolve to the filtered
        // item, not to the unfiltered one at that index.
        list.performItemClick(null, 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaqDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Building FaqDetailActivity from the captured intent checks that the intent alone carries
        // enough to show both the question and the answer.
        FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class, intent).setup().get();
        assertEquals("When can I swim?", textOf(detail.getWindow().getDecorView(), R.id.faq_question_textview));
        assertEquals("Once your wound has fully healed.",
                textOf(detail.getWindow().getDecorView(), R.id.faq_answer_textview));
    }

    @Test
    public void symptomTabFiltersClearsOpensDetailAndWarns() {
        // On this page position 0 is the search row and the last position is the "don't see it"
        // row, so symptoms start at position 1.
        View tab = openTab(3);
        ListView list = tab.findViewById(R.id.symptoms_listview);
        EditText search = tab.findViewById(R.id.search_edit_text);
        assertEquals("Numbness", rowText(list, 1));
        assertEquals("Redness around the incision", rowText(list, 2));
        // The adapter's items are Symptom objects, offset by one for the search row at position 0.
        assertEquals("Numbness", ((Symptom) list.getItemAtPosition(1)).getName());
        // The search and "don't see it" rows take no tap, which would open no symptom.
        assertFalse(list.getAdapter().isEnabled(0));
        assertFalse(list.getAdapter().isEnabled(3));

        search.setText("incis");
        assertEquals(3, list.getAdapter().getCount()); // header, one symptom, footer
        assertEquals("Redness around the incision", rowText(list, 1));
        // The clear button must both empty the field and bring back the full list of four rows.
        tab.findViewById(R.id.clear_search).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, list.getAdapter().getCount());

        // With the search cleared, position 2 is the redness symptom again.
        list.performItemClick(null, 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomDetailActivity.class.getName(), intent.getComponent().getClassName());
        View detail = Robolectric.buildActivity(SymptomDetailActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        assertEquals("Redness around the incision", textOf(detail, R.id.faq_name_textview));
        assertEquals("Red, warm skin near the wound.", textOf(detail, R.id.faq_description_textview));
        TextView suggestion = detail.findViewById(R.id.faq_suggestion_textview);
        assertEquals("Call 613-555-0200.", suggestion.getText().toString());
        // The suggestion is linkified: the number inside it becomes a tel: URL with the dashes
        // dropped.
        assertEquals("tel:6135550200", suggestion.getUrls()[0].getURL());

        // This button is on the symptoms tab itself, not on the detail screen built above.
        tab.findViewById(R.id.dont_see_symptom_button).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The warning is a MaterialDialog, so its body text sits in that library's content view
        // id.
        assertEquals(activity.getString(R.string.symptom_warning),
                textOf(warning.getWindow().getDecorView(), com.afollestad.materialdialogs.R.id.md_content));
    }
}

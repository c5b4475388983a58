/*
 * Opens the Medications screen of MainActivity through its drawer and checks the list, its
 * empty-state hint and where taps lead. Tests seed medications in the default Realm before
 * building the activity. openFromDrawer then returns the MedicationFragment placed in
 * drawer_container. Started activities are read from the activity shadow in the order they were
 * launched.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.fragments.MedicationFragment;
import com.solnotix.model.user.Medication;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** J22: Drawer → Medications lists every medication as a card; cards open the view screen, add opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class MedicationFragmentTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        // Runs in setUp so that every test builds MainActivity on an onboarded app. The two
        // arguments are passed as they stand.
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");
    }

    /** Picks Medications in the app's drawer. */
    private static MedicationFragment openFromDrawer(MainActivity activity) {
        TestSupport.clickDrawerItem(activity, R.string.drawer_medication);
        // The fragment is looked up only after the drawer click has changed the container's
        // contents. A cast failure here means another screen is showing.
        return (MedicationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
    }

    @Test
    public void listsCardsThatOpenTheViewScreenAndAddOpensTheEditor() {
        Realm realm = Realm.getDefaultInstance();
        // Naproxen (m-b) is stored before Amoxicillin (m-a), yet the list shows Amoxicillin first,
        // so the order does not follow insertion. The constructor arguments are id, name,
        // description, quantity, unit, food instruction and side effect.
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(new Medication("m-b", "Naproxen", "For swelling", 2, "tablet(s)", "with food", ""));
            r.copyToRealmOrUpdate(new Medication("m-a", "Amoxicillin", "", 1, "capsule(s)", "", ""));
        });
        // The rows are seeded before the activity is built, the order this test relies on.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        MedicationFragment fragment = openFromDrawer(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.medication_recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out. 1000 by 4000
        // pixels leaves room for both cards.
        TestSupport.layOut(list, 1000, 4000);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Amoxicillin", ((TextView) first.findViewById(R.id.medication_card_title_textview)).getText().toString());
        View second = list.getChildAt(1);
        assertEquals("Naproxen", ((TextView) second.findViewById(R.id.medication_card_title_textview)).getText().toString());
        assertEquals("For swelling", ((TextView) second.findViewById(R.id.medication_card_description_textview)).getText().toString());
        // The instruction line joins quantity and unit, then a comma and the food instruction: 2,
        // "tablet(s)" and "with food" give "2 tablet(s), with food".
        assertEquals("2 tablet(s), with food",
                ((TextView) second.findViewById(R.id.medication_card_takeinstruction_textview)).getText().toString());
        // The add hint hides when at least one medication is listed.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.add_medication_hint_layout).getVisibility());

        // Tapping a card starts MedicationViewActivity with that card's medication id in the "_id"
        // extra.
        second.findViewById(R.id.medication_cardview).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicationViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("m-b", view.getStringExtra("_id"));

        // getNextStartedActivity consumes intents in order. The view intent was already taken, so
        // this one is the editor's.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        assertEquals(MedicationEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyListShowsTheHintWhoseButtonOpensTheEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        MedicationFragment fragment = openFromDrawer(activity);
        View hint = fragment.getView().findViewById(R.id.add_medication_hint_layout);

        // With no stored medications the hint shows, and its button starts the same editor as the
        // add menu item.
        assertEquals(View.VISIBLE, hint.getVisibility());
        TestSupport.tap(activity.findViewById(R.id.add_medication_button));
        assertEquals(MedicationEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

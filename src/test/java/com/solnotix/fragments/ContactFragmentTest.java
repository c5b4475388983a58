/*
 * Opens the contacts screen from the drawer for a user onboarded to a centre with three contacts,
 * then checks each card's name and icon in name order and that the add-contact hint stays hidden.
 * Tapping a card must start the contact view with that contact's id and is_promoted false, and the
 * add item the edit screen. Last, it switches to another screen and deletes every contact in
 * Realm, checking the contacts screen no longer reacts to the change.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.main.ContactEditActivity;
import com.solnotix.main.ContactViewActivity;
import com.solnotix.main.MainActivity;
import com.solnotix.model.Contact;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

/** J34: my contacts lists the centre's contacts by name with their icons. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void listsCentreContactsByNameAndOpensThem() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.onboard(context, "cc-general", "pkg-hip");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.clickDrawerItem(activity, R.string.drawer_contacts);
        RecyclerView list = activity.findViewById(R.id.contact_recycle_view);
        // The list may fill after setup returns, so this polls until all three cards are laid out.
        TestSupport.waitFor(() -> list.getChildCount() == 3);

        String[] names = {"Cardiac Follow-up Clinic", "Dr. Anne Moreau", "General Hospital Pharmacy"};
        // The icon follows each contact's kind; getCreatedFromResId tells which drawable resource
        // the image was loaded from.
        int[] icons = {R.drawable.ic_contact_externalclinics, R.drawable.ic_contact_doctor, R.drawable.ic_contact_pharmacist};
        for (int i = 0; i < 3; i++) {
            View card = list.getChildAt(i);
            assertEquals(names[i], ((TextView) card.findViewById(R.id.contact_card_name_textview)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) card.findViewById(R.id.contact_header_image)).getDrawable())
                    .getCreatedFromResId());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.add_contact_hint_layout).getVisibility());

        list.getChildAt(1).findViewById(R.id.contact_cardview).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("contact-general-surgeon", view.getStringExtra("_id"));
        // The default is true, so the assert also fails if the extra is missing, not only if it is
        // true.
        assertFalse(view.getBooleanExtra("is_promoted", true));

        shadowOf(activity).clickMenuItem(R.id.action_add);
        assertEquals(ContactEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once another screen replaces the list, changes to the contacts no longer reach it.
        View hint = activity.findViewById(R.id.add_contact_hint_layout);
        TestSupport.clickDrawerItem(activity, R.string.drawer_medication);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // With every contact gone the hint would show if the contacts screen still reacted to the
        // change.
        realm.where(Contact.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        // Idling delivers any pending Realm change notifications before the hint is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, hint.getVisibility());
    }
}

/*
 * Checks the appointments screen opened from the drawer. Two appointments, one two days back and
 * one three days ahead, are written to Realm before MainActivity starts, so the list's first load
 * has both. The list must show the past one first, each under its sticky header, with title,
 * formatted time, contact name and location. Tapping a card must start the view screen with that
 * appointment's id, and the add menu item the edit screen.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.main.AppointmentEditActivity;
import com.solnotix.main.AppointmentViewActivity;
import com.solnotix.main.MainActivity;
import com.solnotix.model.user.Appointment;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import co.solnotix.android.R;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: the appointments screen lists appointments by date under their headers. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void listsPastThenUpcomingAndOpensViewAndEdit() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.onboard(context, "cc-general", "pkg-hip");
        // Seconds and millis are zeroed so formatting with the minute-level pattern gives an exact
        // string to compare against the card.
        DateTime past = new DateTime().minusDays(2).withTime(9, 30, 0, 0);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // The upcoming one has a location but no contact, and the past one a contact but no
            // location, so each card field is checked on the appointment that has it.
            r.copyToRealmOrUpdate(new Appointment("a-up", "Physio", new DateTime().plusDays(3).getMillis(), "", "12 Bank St"));
            r.copyToRealmOrUpdate(new Appointment("a-past", "Wound check", past.getMillis(), "contact-general-surgeon", ""));
        });

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.clickDrawerItem(activity, R.string.drawer_appointment);
        RecyclerView list = activity.findViewById(R.id.appointment_recycler_view);
        // The list may fill after setup returns, so this polls until both cards are laid out.
        TestSupport.waitFor(() -> list.getChildCount() == 2);

        assertEquals("Wound check", text(list.getChildAt(0), R.id.appointment_card_title_textview));
        // The card's date format puts two spaces between the date and the time.
        assertEquals(past.toString("EEE MMM d, yyyy  HH:mm"), text(list.getChildAt(0), R.id.appointment_card_datetime_textview));
        // The card shows the name of the contact whose id the appointment holds, taken from the
        // onboarded centre's contacts.
        assertEquals("Dr. Anne Moreau", text(list.getChildAt(0), R.id.appointment_card_contact_name_textview));
        assertEquals("12 Bank St", text(list.getChildAt(1), R.id.appointment_card_location_textview));
        // The sticky header decoration is the list's first decoration; getHeaderView builds the
        // header for a given adapter position.
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        assertEquals("Past appointments", text(headers.getHeaderView(list, 0), R.id.header_textview));
        assertEquals("Upcoming appointments", text(headers.getHeaderView(list, 1), R.id.header_textview));

        // The click goes to the card view inside the row, which is where the tap is handled, not
        // to the row's root view.
        list.getChildAt(1).findViewById(R.id.appointment_cardview).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("a-up", view.getStringExtra("_id"));

        shadowOf(activity).clickMenuItem(R.id.action_add);
        assertEquals(AppointmentEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

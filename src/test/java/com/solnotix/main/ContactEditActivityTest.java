/*
 * Robolectric tests of the contact editor opened with no intent: a full save with phone formatting
 * and a picked address, validation that blocks saving, and a blank pick. setUp only selects a
 * centre and plan, without starting the server, then builds the editor. Each test reads results
 * back through the shared Realm handle. The address is filled through
 * AppointmentEditActivityTest.pickAddress, which answers the same place picker.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Spinner;

import com.rey.material.widget.EditText;
import com.solnotix.TestSupport;
import com.solnotix.model.Contact;

import co.solnotix.android.R;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J35: the user creates a contact of their own; the address comes from the place picker (J30). */
@RunWith(RobolectricTestRunner.class)
public class ContactEditActivityTest {

    private ContactEditActivity activity;
    private Realm realm;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.selectPlan(context, "cc-general", "pkg-hip");
        realm = Realm.getDefaultInstance();
        activity = Robolectric.buildActivity(ContactEditActivity.class).setup().get();
    }

    /**
     * Returns the library EditText, whose getError the validation test reads.
     */
    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void savesOwnContactWithFormattedPhoneAndPickedAddress() {
        ((Spinner) activity.findViewById(R.id.contact_edit_title_spinner)).setSelection(2);
        // The title spinner set just above to position 2 is saved as Pharmacist.
        field(R.id.contact_edit_name_edittext).setText("Dr. Ray Chen");
        field(R.id.contact_edit_phone_number_edittext).setText("6135550123");
        // The phone field formats as text is set: ten plain digits become (613) 555-0123, and that
        // formatted text is what gets stored.
        assertEquals("(613) 555-0123", field(R.id.contact_edit_phone_number_edittext).getText().toString());
        // The picked address loses its trailing ", Canada", as the stored address below shows.
        AppointmentEditActivityTest.pickAddress(field(R.id.contact_edit_address_edittext), "9 Elm St, Ottawa, ON, Canada");
        field(R.id.contact_edit_reason_to_contact_edittext).setText("Refills");

        shadowOf(activity).clickMenuItem(R.id.action_save);

        Contact saved = realm.where(Contact.class).findFirst();
        assertEquals("Dr. Ray Chen", saved.getName());
        assertEquals("Pharmacist", saved.getTitle());
        assertEquals("(613) 555-0123", saved.getPhoneNumber());
        assertEquals("9 Elm St, Ottawa, ON", saved.getAddress());
        assertEquals("Refills", saved.getDescription());
        // A contact made here is saved as TYPE_CUSTOM and tied to the centre chosen in setUp.
        assertEquals(Contact.TYPE_CUSTOM, saved.getType());
        assertEquals("cc-general", saved.realmGet$carecentreId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameAndMalformedPhoneShowErrorsAndSaveNothing() {
        // The name is left empty and the phone holds text that is no number, so both checks fail
        // in one save.
        field(R.id.contact_edit_phone_number_edittext).setText("call me");

        shadowOf(activity).clickMenuItem(R.id.action_save);

        // Both errors appear together, so validation does not stop at the first bad field. Nothing
        // is written and the editor stays open.
        assertEquals(activity.getString(R.string.edit_contact_name_error),
                field(R.id.contact_edit_name_edittext).getError().toString());
        assertEquals(activity.getString(R.string.edit_phone_num_error),
                field(R.id.contact_edit_phone_number_edittext).getError().toString());
        assertEquals(0, realm.where(Contact.class).findAll().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blankAddressInPickerShowsToast() {
        EditText address = field(R.id.contact_edit_address_edittext);

        // An empty string, unlike null, presses OK with nothing typed. The field stays empty and
        // the latest toast carries the error_missing_google_play_services text.
        assertEquals("", AppointmentEditActivityTest.pickAddress(address, ""));
        assertEquals(activity.getString(R.string.error_missing_google_play_services), ShadowToast.getTextOfLatestToast());
    }
}

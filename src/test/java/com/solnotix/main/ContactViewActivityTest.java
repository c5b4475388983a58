/*
 * Robolectric tests of the contact details screen, for one contact the user owns and one that came
 * with the care centre. setUp selects a plan and seeds both. open builds the screen with the id
 * and an is_promoted flag of false, and returns the controller so tests can drive pause, stop and
 * resume. Calls and directions are followed through started intents, denied permission through the
 * request, toast and clipboard, notes through the stored description, and edit and delete through
 * the editor and the confirm dialog.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J38 view a contact, call it, get directions, keep notes; J36 edit and J37 delete one's own contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Realm realm;

    @Before
    public void setUp() {
        TestSupport.selectPlan(app, "cc-general", "pkg-hip");
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // The own contact has a phone and an address; the centre one has neither, which is why
            // its rows are hidden later.
            r.copyToRealmOrUpdate(new Contact("own", "Dr. Ray Chen", "Doctor", "613-555-0123", "9 Elm St", "", 2, "cc-general"));
            r.copyToRealmOrUpdate(new Contact("centre", "Pharmacy", "Pharmacist", "", "", "", 1, "cc-general"));
        });
    }

    private ActivityController<ContactViewActivity> open(String id) {
        return Robolectric.buildActivity(ContactViewActivity.class, new Intent(app, ContactViewActivity.class)
                .putExtra("_id", id).putExtra("is_promoted", false)).setup();
    }

    @Test
    public void showsContactCallsGetsDirectionsAndKeepsNotes() {
        // Overwrites the own contact with a '#' in phone and address, to check percent-encoding:
        // '#' as %23, spaces as %20 and the comma as %2C.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(
                new Contact("own", "Dr. Ray Chen", "Doctor", "613-555-0123#4", "9 Elm St, Suite #4", "", 2, "cc-general")));
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:613-555-0123%234"));
        Intent directions = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=9%20Elm%20St%2C%20Suite%20%234"));
        TestSupport.installAppFor(call);
        TestSupport.installAppFor(directions);
        // With CALL_PHONE granted the tap places the call at once; the denied-permission test
        // leaves it out.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<ContactViewActivity> controller = open("own");
        ContactViewActivity activity = controller.get();

        // The bar shows the contact's name as title and its job title as subtitle.
        assertEquals("Dr. Ray Chen", activity.getSupportActionBar().getTitle());
        assertEquals("Doctor", activity.getSupportActionBar().getSubtitle());
        TestSupport.tap(activity.findViewById(R.id.button_call));
        assertEquals(call.getData(), shadowOf(activity).getNextStartedActivity().getData());
        TestSupport.tap(activity.findViewById(R.id.button_directions));
        assertEquals(directions.getData(), shadowOf(activity).getNextStartedActivity().getData());
        ((EditText) activity.findViewById(R.id.contact_view_notes_edittext)).setText("Ask about stitches");
        // Notes typed into the field are found as the stored description once the screen has
        // paused and stopped, with no save action.
        controller.pause().stop();

        assertEquals("Ask about stitches", realm.where(Contact.class).equalTo("_id", "own").findFirst().getDescription());
    }

    @Test
    public void deniedCallPermissionCopiesNumber() {
        ContactViewActivity activity = open("own").get();

        // Without the permission the tap requests CALL_PHONE instead of calling.
        TestSupport.tap(activity.findViewById(R.id.button_call));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The test answers that request itself with a denied result.
        activity.onRequestPermissionsResult(1007, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_DENIED});

        // The first started activity is the permission request itself. Nothing is started after
        // it, so no call was placed.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.popup_copied_phone_permission_missing), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // On denial the clipboard holds the number exactly as stored, and a toast says it was
        // copied.
        assertEquals("613-555-0123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void centreContactHasNoMenuAndHidesEmptyRows() {
        ContactViewActivity activity = open("centre").get();

        // The centre contact gets an empty toolbar menu, so it offers no edit or delete. Its empty
        // phone and address hide the phone row and the directions button.
        assertEquals(0, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.contact_view_phone_number_layout).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.button_directions).getVisibility());
    }

    @Test
    public void editOwnContactKeepsItsId() {
        ActivityController<ContactViewActivity> view = open("own");
        shadowOf(view.get()).clickMenuItem(R.id.action_edit);
        // The editor is built from the intent the edit item started, so it loads the own contact.
        ContactEditActivity edit = Robolectric.buildActivity(ContactEditActivity.class,
                shadowOf(view.get()).getNextStartedActivity()).setup().get();

        com.rey.material.widget.EditText name = edit.findViewById(R.id.contact_edit_name_edittext);
        assertEquals("Dr. Ray Chen", name.getText().toString());
        name.setText("Dr. Raymond Chen");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Resuming the view reloads it, so the bar title shows the new name.
        view.pause().resume();

        // Two contacts remain and the phone is unchanged, so the save updated the record under its
        // id instead of adding one.
        assertEquals(2, realm.where(Contact.class).findAll().size());
        Contact saved = realm.where(Contact.class).equalTo("_id", "own").findFirst();
        assertEquals("Dr. Raymond Chen", saved.getName());
        assertEquals("613-555-0123", saved.getPhoneNumber());
        assertEquals("Dr. Raymond Chen", view.get().getSupportActionBar().getTitle());
    }

    @Test
    public void deleteOwnContactRemovesIt() {
        ContactViewActivity activity = open("own").get();

        // As with appointments, the negative dialog action confirms the delete. It removes the
        // record and finishes the screen.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();

        assertNull(realm.where(Contact.class).equalTo("_id", "own").findFirst());
        assertTrue(activity.isFinishing());
    }
}

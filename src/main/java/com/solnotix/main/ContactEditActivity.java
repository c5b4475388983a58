/*
 * Creates a new custom contact or edits an existing one, stored in Realm. onCreate opens a Realm
 * instance and binds the views. If the launching intent carries a non-empty "_id", it loads that
 * contact and fills the form, turning literal \r and \n pairs into real line breaks. Focusing the
 * address field opens the Places autocomplete overlay, and onActivityResult writes the chosen
 * address back. The save menu item runs validate and then builds a TYPE_CUSTOM Contact tied to the
 * selected care centre, which it hands to RealmHelper before closing. The Realm opened in onCreate
 * is closed in onDestroy.
 */
package com.solnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.Contact;
import com.solnotix.utils.StringUtils;
import com.solnotix.utils.ViewHelper;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.rey.material.widget.EditText;

import io.realm.Realm;

public class ContactEditActivity extends AppCompatActivity {

    /**
     * onActivityResult compares against this code to pick out the autocomplete result.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    @Bind(R.id.contact_edit_title_spinner)
    Spinner title_spinner;
    @Bind(R.id.contact_edit_name_edittext)
    EditText name_edittext;
    @Bind(R.id.contact_edit_phone_number_edittext)
    EditText phone_number_edittext;
    @Bind(R.id.contact_edit_address_edittext)
    EditText location_edittext;
    @Bind(R.id.contact_edit_reason_to_contact_edittext)
    EditText contact_reason_edittext;
    @Bind(R.id.contact_edit_rootview)
    LinearLayout rootView;

    /**
     * Stays null while adding a new contact. It is set in onCreate in edit mode and replaced with
     * the saved object on save.
     */
    private Contact contactObject = null;

    /**
     * Opened in onCreate and closed in onDestroy. Every RealmHelper call in this class is given
     * this instance.
     */
    private Realm realm;
    private RealmHelper realmHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView. Here it is done even before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        setContentView(R.layout.activity_contact_edit);
        ButterKnife.bind(this);

        // The title starts as "add" and is switched to "edit" below only when an id is supplied.
        getSupportActionBar().setTitle(getResources().getString(R.string.add_contact));

        // Edit mode needs extras holding a non-empty "_id". In any other case contactObject stays
        // null, and save will create a fresh id.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().getString("_id", "") != null &&
                !getIntent().getExtras().getString("_id", "").isEmpty()) {

            getSupportActionBar().setTitle(getResources().getString(R.string.edit_contact));
            contactObject = realmHelper.getContactById(realm, getIntent().getExtras().getString("_id", ""));
        }

        // The titles come from a string array. The same adapter is used below to find the stored
        // title's index in that array.
        ArrayAdapter<String> title_spinner_adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, getResources().getStringArray(R.array.array_cotact_title));
        title_spinner_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        title_spinner.setAdapter(title_spinner_adapter);

        // Formats the number as the user types. validate later matches against this formatted
        // text, including its spaces and dashes.
        phone_number_edittext.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        if (contactObject != null) {

            String description = contactObject.getDescription();
            // Stored text may hold the two-character sequences backslash-r and backslash-n. For
            // example, the stored "A\nB" becomes A and B on two lines. The name is trimmed first.
            String name = contactObject.getName().trim().replace("\\r", "\r").replace("\\n", "\n");
            description = description.replace("\\r", "\r").replace("\\n", "\n");

            name_edittext.setText(name);
            if (!TextUtils.isEmpty(contactObject.getTitle())) {
                String contact_title = contactObject.getTitle();

                if (!contact_title.equals(null)) {
                    // getPosition returns the title's index in the array, so a title that is the
                    // third entry selects position 2.
                    int spinnerPosition = title_spinner_adapter.getPosition(contact_title);
                    title_spinner.setSelection(spinnerPosition);
                }

                location_edittext.setText(contactObject.getAddress());
            }

            if (!TextUtils.isEmpty(contactObject.getPhoneNumber()))
                phone_number_edittext.setText(contactObject.getPhoneNumber());

            if (!TextUtils.isEmpty(contactObject.getAddress()))
                location_edittext.setText(contactObject.getAddress());

            // Emptiness is checked on the stored description, but the text shown is the version
            // with converted line breaks.
            if (!TextUtils.isEmpty(contactObject.getDescription()))
                contact_reason_edittext.setText(description);
        }

        // Only gaining focus opens autocomplete, seeded with the field's current text.
        // onActivityResult then moves focus to rootView, so returning from the overlay does not
        // start it again.
        location_edittext.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                startGooglePlaceIntentWithQuery(location_edittext.getText().toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:

                // On failure validate has already shown errors on the fields, and the screen stays
                // open.
                boolean isValid = validate();

                if (isValid) {
                    // Editing keeps the existing id. A new contact gets a random UUID.
                    String _id = (contactObject == null) ? StringUtils.getRandomUUID() : contactObject.get_id();
                    String name = name_edittext.getText().toString().trim();
                    // The title saved is the text of the selected spinner entry.
                    String title = title_spinner.getSelectedItem().toString();
                    String phone_number = phone_number_edittext.getText().toString().trim();
                    String location = location_edittext.getText().toString().trim();
                    String contact_reason = contact_reason_edittext.getText().toString().trim();

                    // A new Contact is built even when editing. It is always marked TYPE_CUSTOM
                    // and takes the id of the care centre that RealmHelper reports as selected.
                    contactObject = new Contact(_id, name, title, phone_number, location, contact_reason,
                            Contact.TYPE_CUSTOM, realmHelper.getSelectedCareCentre(realm, this).get_id());
                    realmHelper.createCustomContactOrUpdate(realm, contactObject);

                    // The screen closes only after the write call returns. An invalid form leaves
                    // it open.
                    finish();
                }

                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones this switch does not handle.
        return true;
    }

    /**
     * Runs both checks every time so that both errors can show at once. The name must be
     * non-empty. The phone number is optional, but any non-blank value must match Patterns.PHONE.
     */
    private boolean validate() {
        boolean isValid = true;

        if (TextUtils.isEmpty(name_edittext.getText().toString())) {
            name_edittext.setError(getResources().getString(R.string.edit_contact_name_error));
            isValid = false;
        }

        if (phone_number_edittext.getText() != null && !phone_number_edittext.getText().toString().trim().isEmpty()) {
            // The match uses the untrimmed text, as formatted by PhoneNumberFormattingTextWatcher.
            if (!Patterns.PHONE.matcher(phone_number_edittext.getText().toString()).matches()) {
                phone_number_edittext.setError(getResources().getString(R.string.edit_phone_num_error));

                isValid = false;
            }
        }

        return isValid;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called through the focus listener in the view binder, on every focus change of the name
     * field.
     */
    @OnFocusChange(R.id.contact_edit_name_edittext)
    void hideKeyboardForTitleEditText() {
        ViewHelper.hideKeyboard(name_edittext, getApplicationContext());
    }

    @OnFocusChange(R.id.contact_edit_phone_number_edittext)
    void hideKeyboardForPhonenumEditText() {
        ViewHelper.hideKeyboard(phone_number_edittext, getApplicationContext());
    }

    @OnFocusChange(R.id.contact_edit_reason_to_contact_edittext)
    void hideKeyboardForDescriptionEditText() {
        ViewHelper.hideKeyboard(contact_reason_edittext, getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // Removes every ", Canada" from the address. For example, "12 Main St, Toronto,
                // ON, Canada" becomes "12 Main St, Toronto, ON".
                location_edittext.setText(place.getAddress().toString().replace(", Canada", ""));

                // Moving focus to the root takes it off the address field, so the next tap gains
                // focus again and reopens autocomplete.
                rootView.requestFocus();
                location_edittext.clearFocus();
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // On an error the field keeps its text and focus.
                Toast.makeText(this, R.string.error_missing_google_play_services, Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {
                rootView.requestFocus();
                location_edittext.clearFocus();
                // Cancelling clears the field, discarding the text that seeded the query.
                location_edittext.setText("");
            }
        }
    }

    /**
     * Opens the overlay with the current text as the starting query. If Play services throws, the
     * error is only logged, nothing opens and the field keeps focus.
     */
    private void startGooglePlaceIntentWithQuery(String query) {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).zzim(query).build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Log.d(ContactEditActivity.class.getName(), "Exception: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate, after the superclass teardown.
        realm.close();
    }
}

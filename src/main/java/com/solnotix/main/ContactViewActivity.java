/*
 * Shows a stored contact, or, when the "is_promoted" extra is true, a provider category together
 * with its external clinic list. Both cases read the record id from the "_id" extra. initiateUI
 * reloads from Realm in onCreate and again in every onResume, so edits made in ContactEditActivity
 * appear on return. For contacts, the phone and address rows and the call and directions buttons
 * depend on those values. The notes field is editable and saved back in onStop. Calling asks for
 * CALL_PHONE when needed, and if that is refused it copies the number to the clipboard instead.
 */
package com.solnotix.main;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.fragments.modulefragments.ExternalClinicListFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.Contact;
import com.solnotix.model.ProviderCategory;
import com.solnotix.utils.LocationHelper;
import com.solnotix.utils.ViewHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rey.material.widget.Button;

import io.realm.Realm;

public class ContactViewActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * onRequestPermissionsResult matches against this code to recognise the call permission reply.
     */
    private static final int REQUEST_PHONE_CALL = 1007;

    @Bind(R.id.contact_details_layout)
    LinearLayout details_layout;

    @Bind(R.id.contact_view_phone_number_layout)
    LinearLayout phone_number_layout;

    @Bind(R.id.contact_view_location_layout)
    LinearLayout address_layout;

    @Bind(R.id.contact_view_button_layout)
    LinearLayout button_layout;

    @Bind(R.id.button_call)
    Button call_button;

    @Bind(R.id.button_directions)
    Button directions_button;

    @Bind(R.id.contact_view_phone_number_textview)
    TextView phone_number_textview;

    @Bind(R.id.contact_view_location_textview)
    TextView address_textview;

    @Bind(R.id.contact_view_notes_edittext)
    EditText description_edittext;

    /**
     * Null in category mode and after a delete. onStop and the menu actions rely on it being set
     * in contact mode.
     */
    private Contact contactObject;
    /**
     * Set only in category mode, by setupCategory.
     */
    private ProviderCategory categoryObject;

    private Realm realm;
    private RealmHelper realmHelper;
    /**
     * Created in setupCategory with the category id. Each call creates a new instance, which
     * replaces the previous one in the container.
     */
    private ExternalClinicListFragment externalClinicsFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        setContentView(R.layout.activity_contact_view);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Left blank until initiateUI sets the contact or category name.
        getSupportActionBar().setTitle("");

        // onResume also calls initiateUI, so on first launch the UI is filled twice.
        initiateUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Category mode gets no menu. Contacts of any other type get an empty menu.
        if (!getIntent().getExtras().getBoolean("is_promoted")) {
            Contact contact = realmHelper.getContactById(realm, getIntent().getExtras().getString("_id", ""));

            // Only custom contacts (type 2) can be edited or deleted
            if (contact.getType() == Contact.TYPE_CUSTOM) {
                getMenuInflater().inflate(R.menu.menu_with_edit_delete, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                Bundle mBundle = new Bundle();
                // Passing the same "_id" makes ContactEditActivity open in edit mode. initiateUI
                // reruns in onResume, so changes show on return.
                mBundle.putString("_id", contactObject.get_id());

                Intent mIntent = new Intent(getApplicationContext(), ContactEditActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);

                break;
            case R.id.action_delete:
                // The buttons are swapped from the usual roles: positive is Cancel and negative is
                // the red Delete. That is why deletion happens in onNegative.
                new MaterialDialog.Builder(this)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                realmHelper.removeCustomContact(realm, contactObject);
                                // Clearing the field stops onStop from writing notes to the
                                // removed contact.
                                contactObject = null;
                                finish();
                            }
                        })
                        .content(R.string.dialog_delete_contact)
                        .positiveText(getString(R.string.action_cancel))
                        .negativeText(getString(R.string.action_delete))
                        .negativeColorRes(R.color.md_red_900)
                        .show();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reads the record fresh from Realm on each call, because this runs on every resume.
     */
    private void initiateUI() {
        if (getIntent().getExtras().getBoolean("is_promoted")) {

            setupCategory();

        } else {

            contactObject = realmHelper.getContactById(realm, getIntent().getExtras().getString("_id", ""));
            // The description is trimmed before its escaped line breaks are converted.
            String description = contactObject.getDescription().trim();
            String name = contactObject.getName().trim().replace("\\r", "\r").replace("\\n", "\n");
            description = description.replace("\\r", "\r").replace("\\n", "\n");

            getSupportActionBar().setTitle(name);

            // A null title leaves the subtitle as it was, but an empty string sets an empty
            // subtitle.
            if (contactObject.getTitle() != null)
                getSupportActionBar().setSubtitle(contactObject.getTitle());

            // onStop saves the notes, so the stored text reloaded here on resume matches what was
            // last typed.
            description_edittext.setText(description);

            ViewHelper.setTextHideEmpty(phone_number_layout, phone_number_textview, contactObject.getPhoneNumber());
            ViewHelper.setTextHideEmpty(address_layout, address_textview, contactObject.getAddress());

            // A button shows only for a non-empty value. For example, an empty address hides
            // directions. The values must be non-null here.
            ViewHelper.setVisibility(call_button, !contactObject.getPhoneNumber().isEmpty());
            ViewHelper.setVisibility(directions_button, !contactObject.getAddress().isEmpty());
        }
    }

    /**
     * Category mode shows the category name and read-only description. It hides every contact row
     * and the buttons, and puts the clinic list fragment in the frame layout.
     */
    private void setupCategory() {
        categoryObject = realmHelper.getProviderCategoryById(realm, getIntent().getExtras().getString("_id", ""));
        String description = categoryObject.getDescription().trim();
        String name = categoryObject.getName().trim().replace("\\r", "\r").replace("\\n", "\n");
        description = description.replace("\\r", "\r").replace("\\n", "\n");

        getSupportActionBar().setTitle(name);
        description_edittext.setText(description);
        description_edittext.setEnabled(false);

        ViewHelper.setVisibility(details_layout, false);
        ViewHelper.setVisibility(phone_number_layout, false);
        ViewHelper.setVisibility(address_layout, false);
        ViewHelper.setVisibility(button_layout, false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        externalClinicsFrag = ExternalClinicListFragment.newInstance(categoryObject.get_id());
        fragmentTransaction.replace(R.id.externalclinics_fragment_framelayout, externalClinicsFrag);
        fragmentTransaction.commit();
        // Runs the committed replace at once rather than on a later pass of the main thread.
        fragmentManager.executePendingTransactions();
    }

    @OnClick(R.id.button_call)
    void makePhoneCall() {
        // Without permission the call waits for onRequestPermissionsResult, which either calls or
        // copies the number. With permission it dials at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        } else {
            performCall();
        }
    }

    @OnClick(R.id.button_directions)
    void getDirections() {
        Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
        // The encoded address text becomes the navigation query. Nothing happens when no app can
        // handle the intent.
        navigateIntent.setData(Uri.parse("google.navigation:q=" + Uri.encode(contactObject.getAddress())));
        if (navigateIntent.resolveActivity(getPackageManager()) != null)
            startActivity(navigateIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initiateUI();
    }

    @Override
    protected void onStop() {
        // Writes the current notes text into the contact inside a Realm transaction. This runs
        // whenever the screen stops, including before an edit screen opens.
        super.onStop();
        if (contactObject != null) {
            realm.executeTransaction(transaction ->
                contactObject.setDescription(description_edittext.getText().toString()));
        }
    }

    @OnFocusChange(R.id.contact_view_notes_edittext)
    public void hideKeyboardForTitleEditText() {
        ViewHelper.hideKeyboard(description_edittext, getApplicationContext());
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The location permission reply is handled here too, and a grant makes LocationHelper
            // update the location.
            case LocationHelper.REQUEST_LOCATION_PERMISSION:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper.getInstance(this).updateLocation();
                }
                break;
            case REQUEST_PHONE_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    performCall();
                } else {
                    // Without the call permission, copy the number to the clipboard instead
                    Toast.makeText(this, R.string.popup_copied_phone_permission_missing, Toast.LENGTH_LONG).show();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Phone number", contactObject.getPhoneNumber());
                    clipboard.setPrimaryClip(clip);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * ACTION_CALL dials directly and is reached only once CALL_PHONE is granted. The number is
     * URI-encoded, so "555 1234" becomes "tel:555%201234".
     */
    private void performCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + Uri.encode(contactObject.getPhoneNumber())));
        // Nothing starts when no app can handle the call intent.
        if (callIntent.resolveActivity(getPackageManager()) != null)
            startActivity(callIntent);
    }
}

/*
 * Shows one stored appointment, read from Realm by the "_id" intent extra: its title, formatted
 * date and time, contact name and address, plus a notes fragment for the same id.
 * updateUserInterface fills the views and shows the call and directions buttons only when there is
 * a contact name or an address. It runs at creation and again on every resume, so changes stored
 * while the editor is open are shown on return. The options menu either opens that editor or,
 * after confirmation, cancels the appointment's alarm and removes it. The Realm instance opened in
 * onCreate serves every query here and is closed in onDestroy.
 */
package com.solnotix.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.fragments.modulefragments.NoteFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.model.Contact;
import com.solnotix.model.user.Appointment;
import com.solnotix.utils.AlarmUtil;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ViewHelper;
import com.rey.material.widget.Button;

import io.realm.Realm;

import org.joda.time.DateTime;

public class AppointmentViewActivity extends AppCompatActivity {

    @Bind(R.id.appointment_view_title_textview) TextView title_textview;
    @Bind(R.id.appointment_view_datetime_textview) TextView datetime_textview;
    @Bind(R.id.appointment_view_contact_name_textview) TextView contact_textview;
    @Bind(R.id.appointment_view_location_textview) TextView location_textview;
    @Bind(R.id.apppointment_view_contact_layout) LinearLayout contact_layout;
    @Bind(R.id.apppointment_view_location_layout) LinearLayout location_layout;
    @Bind(R.id.button_call) Button call_button;
    @Bind(R.id.button_directions) Button directions_button;

    private RealmHelper realmHelper;
    private Appointment appointmentObj;
    /**
     * Set by updateUserInterface; makePhoneCall reads its phone number.
     */
    private Contact contact;

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        setContentView(R.layout.activity_appointment_view);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // load the appointment by the id passed in the intent
        appointmentObj = realmHelper.getAppointmentById(realm, getIntent().getExtras().getString("_id", ""));

        // onResume calls this again as soon as onCreate returns, so on first launch the views are
        // filled twice.
        updateUserInterface();

        // Load base notes fragment and populate with appointmentObj notes
        NoteFragment noteFragment = NoteFragment.newInstance(appointmentObj.get_id(), "mode_view");
        // Pops any transaction left on the back stack before the notes fragment replaces the
        // container's content.
        getSupportFragmentManager().popBackStackImmediate();
        getSupportFragmentManager().beginTransaction().replace(R.id.note_fragment_framelayout, noteFragment).commit();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_edit_delete, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.action_edit:

                Bundle mBundle = new Bundle();
                // The editor receives the same "_id" extra key that this activity reads in
                // onCreate.
                mBundle.putString("_id", appointmentObj.get_id());
                Intent mIntent = new Intent(getApplicationContext(), AppointmentEditActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;

            case R.id.action_delete:

                new MaterialDialog.Builder(this)
                        .callback(new MaterialDialog.ButtonCallback() {
                            // The positive button is labelled cancel and the negative one delete,
                            // so this negative callback is the delete path; cancel only dismisses
                            // the dialog.
                            @Override
                            public void onNegative(MaterialDialog dialog) {

                                // Delete appointmentObj

                                MixpanelHelper.incrementPeopleProperty(getApplicationContext(), "Total Custom Appointments", -1);

                                // stop alarm
                                Intent alarmIntent = new Intent(AppointmentViewActivity.this, AlarmReceiver.class);
                                // The alarm is matched by a request code taken from the
                                // appointment id's hashCode, and appointmentObj is read here
                                // before removeAppointment below deletes the record.
                                AlarmUtil.cancelAlarm(AppointmentViewActivity.this, alarmIntent, appointmentObj.get_id().hashCode());

                                // delete appointmentObj from realm
                                realmHelper.removeAppointment(realm, appointmentObj);


                                // Closes the screen, because the appointment it shows no longer
                                // exists.
                                finish();
                            }
                        })
                        .content(R.string.dialog_delete_appointment)
                        .positiveText(R.string.action_cancel)
                        .negativeText(R.string.action_delete)
                        .negativeColorRes(R.color.md_red_900)
                        .show();

                break;
        }
        return true;
    }


    private void updateUserInterface() {

        title_textview.setText(appointmentObj.getName());

        DateTime dateTime = new DateTime(appointmentObj.getDateTime());
        // The pattern gives abbreviated weekday and month, an unpadded day, a four-digit year, two
        // spaces, then the time in 24-hour form.
        datetime_textview.setText(dateTime.toString("EEE MMM d, yyyy  HH:mm"));

        // set contact layout
        contact = realmHelper.getContactById(realm, appointmentObj.getContactId());
        // A contact that cannot be found yields an empty name, which setTextHideEmpty and the
        // call-button check below both treat as no contact.
        String contactName = contact != null ? contact.getName() : "";
        ViewHelper.setTextHideEmpty(contact_layout, contact_textview, contactName);

        ViewHelper.setTextHideEmpty(location_layout, location_textview, appointmentObj.getAddress());

        // The call button is visible only when the name is non-empty, which implies contact is
        // non-null; makePhoneCall depends on that because it reads contact directly.
        if(contactName.isEmpty())
            call_button.setVisibility(View.GONE);
        else
            call_button.setVisibility(View.VISIBLE);

        // The same address drives the location row above, so an empty address hides both the row
        // and the directions button.
        if(appointmentObj.getAddress().isEmpty())
            directions_button.setVisibility(View.GONE);
        else
            directions_button.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUserInterface();
    }

    @OnClick(R.id.button_call)
    @SuppressLint("MissingPermission")
    void makePhoneCall() {
        // ACTION_CALL dials at once rather than opening the dialer; the number is URI-encoded so
        // characters such as '#' survive in the tel: URI.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+Uri.encode(contact.getPhoneNumber())));

        // resolveActivity returns null when no app handles the intent, and in that case the tap
        // does nothing instead of throwing ActivityNotFoundException.
        if (callIntent.resolveActivity(getPackageManager()) != null)
            startActivity(callIntent);
    }

    @OnClick(R.id.button_directions)
    void getDirections() {
        Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
        // The encoded address becomes the query of a navigation URI, so spaces and commas in it
        // are escaped.
        navigateIntent.setData(Uri.parse("google.navigation:q="+Uri.encode(appointmentObj.getAddress())));

        if (navigateIntent.resolveActivity(getPackageManager()) != null)
            startActivity(navigateIntent);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; appointmentObj and contact come from it and must
        // not be used after this.
        realm.close();
    }

}

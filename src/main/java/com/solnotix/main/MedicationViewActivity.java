/*
 * Shows one stored medication read-only and offers edit and delete actions. onCreate opens a Realm
 * instance that lives as long as the activity, binds the views, and loads the medication named by
 * the "_id" extra. It then fills the views and adds a NoteFragment for the same id.
 * updateUserInterface runs again on every onResume, so changes made in MedicationEditActivity show
 * up on return. That method also re-reads the medication and its reminder from Realm. Navigating
 * up hands the held reminder to ReminderUtils.syncReminder before finishing, and onDestroy closes
 * the Realm.
 */
package com.solnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.fragments.modulefragments.NoteFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ModelHelper;
import com.solnotix.utils.ReminderUtils;
import com.solnotix.utils.ViewHelper;

import io.realm.Realm;

public class MedicationViewActivity extends BaseReminderActivity
{

    /**
     * Opened in onCreate and closed in onDestroy; every lookup, the delete and the reminder sync
     * pass this instance.
     */
    private Realm realm;
    private RealmHelper realmHelper;
    /**
     * Loaded from the "_id" extra and reloaded in updateUserInterface; cleared right after a
     * delete, just before finish.
     */
    private Medication medicationObj;

    @Bind(R.id.medication_view_title_textview)
    TextView title_textview;
    @Bind(R.id.medication_view_description_textview)
    TextView description_textview;
    @Bind(R.id.medication_view_last_taken_textview)
    TextView last_taken_textview;
    @Bind(R.id.medication_view_take_instruction_textview)
    TextView take_instruction_textview;
    @Bind(R.id.medication_view_side_effects_textview)
    TextView side_effects_textview;
    @Bind(R.id.reminder_repeat_pattern_button)
    Button reminderRepeatButton;
    @Bind(R.id.date_button)
    Button dateButton;
    @Bind(R.id.medication_view_last_taken_layout)
    LinearLayout last_taken_layout;
    @Bind(R.id.medication_view_side_effects_layout)
    LinearLayout sideeffect_layout;
    @Bind(R.id.medication_view_take_instruction_layout)
    LinearLayout take_instruction_layout;

    /**
     * Reminder stored under the medication's id, or null when there is none; up navigation passes
     * it to syncReminder even when null.
     */
    private Reminder reminder;
    private RecurrenceModel recurrenceModel;
    private ReminderActivity reminderActivity;
    /**
     * Created in onCreate and used only when navigating up.
     */
    private ReminderUtils reminderUtils;

    /**
     * Gives BaseReminderActivity the id of the medication currently shown; it needs medicationObj
     * to have been loaded.
     */
    @Override
    String getTaskorMedicationId()
    {
        return medicationObj.get_id();
    }

    @Override
    RecurrenceModel getRecurrenceModel()
    {
        return recurrenceModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The Realm must be open before the lookup further down in this method.
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        reminderUtils = new ReminderUtils();

        setContentView(R.layout.activity_medication_view);

        // Binding has to follow setContentView, because the binder looks the views up in the
        // layout that was just set.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("");

        // On this screen the reminder buttons only display values; changes go through
        // MedicationEditActivity.
        reminderRepeatButton.setClickable(false);
        dateButton.setClickable(false);

        // The placeholder texts stay in place unless a reminder is found and populateReminderUI
        // fills the buttons.
        reminderRepeatButton.setText(R.string.placeholder_no_time);
        dateButton.setText(R.string.placeholder_no_date);

        //GET THE SELECTED MEDICATION OBJECT
        Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();
        // A missing "_id" key yields an empty string rather than null.
        String passedVal = mBundle.getString("_id", "");

        medicationObj = realmHelper.getMedicationById(realm, passedVal);

        updateUserInterface();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        reminderActivity = new ReminderActivity();

        // The note fragment is keyed by the same medication id and receives the "mode_view"
        // argument.
        NoteFragment noteFragment = NoteFragment.newInstance(medicationObj.get_id(), "mode_view");
        fragmentTransaction.add(R.id.note_fragment_framelayout, noteFragment);
        fragmentTransaction.commit();
        // Runs the add straight away instead of leaving it for a later pass of the fragment
        // manager.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.menu_with_edit_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        final Intent mIntent;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // The reminder for this medication is synced before the activity closes, using the
                // Realm that is still open.
                reminderUtils.syncReminder(realmHelper, realm, reminder, medicationObj.get_id(), this);
                finish();
                break;
            case R.id.action_edit:

                // The edit screen gets the id and the current recurrenceModel; request code 1 is
                // the code onActivityResult checks for.
                Bundle mBundle = new Bundle();
                mBundle.putString("_id", medicationObj.get_id());
                mBundle.putParcelable("recurrenceModel", recurrenceModel);

                mIntent = new Intent(getApplicationContext(), MedicationEditActivity.class);
                mIntent.putExtras(mBundle);

                startActivityForResult(mIntent, 1);
                break;
            case R.id.action_delete:

                // Cancel is the positive button and Delete the negative one, so only onNegative
                // removes the medication.
                new MaterialDialog.Builder(this)
                                .callback(new MaterialDialog.ButtonCallback()
                                {
                                    @Override
                                    public void onNegative(MaterialDialog dialog)
                                    {
                                        // Lowers the Mixpanel "Total Custom Medication" count by
                                        // one, then deletes the record through the shared Realm.
                                        MixpanelHelper.incrementPeopleProperty(getApplicationContext(), "Total Custom Medication", -1);
                                        realmHelper.removeMedication(realm, medicationObj);
                                        // A removed Realm object no longer reads as valid, so the
                                        // field is cleared before the activity finishes.
                                        medicationObj = null;
                                        finish();
                                    }
                                })
                                .content(R.string.dialog_delete_medication)
                                .positiveText(getString(R.string.action_cancel))
                                .negativeText(getString(R.string.action_delete))
                                .negativeColorRes(R.color.md_red_900)
                                .show();
                break;
        }

        // Returns true for every item, including ids this switch does not handle.
        return true;
    }

    /**
     * Fills the text views from the current medication object, then re-reads both the medication
     * and its reminder from Realm. Empty values are hidden through ViewHelper.
     */
    private void updateUserInterface()
    {
        title_textview.setText(medicationObj.getName());

        ViewHelper.setTextHideEmpty(description_textview, medicationObj.getDescription());
        // This overload also receives the row's LinearLayout as well as its text view.
        ViewHelper.setTextHideEmpty(take_instruction_layout, take_instruction_textview, ModelHelper.getMedicationInstructionString(medicationObj));

        // The last-taken row is hidden every time this runs.
        last_taken_layout.setVisibility(View.GONE);

        ViewHelper.setTextHideEmpty(sideeffect_layout, side_effects_textview, medicationObj.getSideEffect());

        // The medication is fetched again by the launch id after the text views were filled; the
        // reminder lookup below uses this fresh copy.
        medicationObj = realmHelper.getMedicationById(realm, getIntent().getExtras().getString("_id", ""));

        //RETREIVE ATTACHED REMINDER OBJECT
        this.reminder = realmHelper.getReminderById(realm, medicationObj.get_id());

        if (this.reminder != null)
        {
            // When no reminder exists, the repeat and date buttons keep the placeholder texts set
            // in onCreate.
            populateReminderUI(reminder);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        updateUserInterface();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result from the edit request refreshes the reminder here; onResume, which
        // follows, reloads the text fields.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            reminder = realmHelper.getReminderById(realm, medicationObj.get_id());
            if (reminder != null)
            {
                // Keeps the reminder that populateReminderUI returns, replacing the one just
                // fetched.
                reminder = populateReminderUI(reminder);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The Realm is closed last, after the superclass has run its own teardown.
        realm.close();
    }
}

/*
 * Shows one stored task read-only. onCreate loads the task by its "_id" extra and fills the title,
 * description and reminder views. It attaches a NoteFragment in view mode and, when the task has a
 * provider category, a nearby-clinic list. The action bar offers edit, which opens
 * TaskEditActivity for a result, and delete, which removes the task after confirmation. onResume
 * reloads the task and reminder so that edits show on return. The Realm opened in onCreate is
 * closed in onDestroy and reopened on menu use if already closed.
 */
package com.solnotix.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.fragments.modulefragments.NearbyClinicListFragment;
import com.solnotix.fragments.modulefragments.NoteFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.Task;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.LocationHelper;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ReminderUtils;
import com.solnotix.utils.ViewHelper;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskViewActivity extends BaseReminderActivity {
    @Bind(R.id.task_view_title_textview)
    TextView title_textview;
    @Bind(R.id.task_view_description_textview)
    TextView description_textview;
    @Bind(R.id.task_view_description_layout)
    LinearLayout description_layout;
    @Bind(R.id.reminder_repeat_pattern_button)
    Button reminderRepeatButton;
    @Bind(R.id.date_button)
    Button dateButton;

    private Realm realm;
    private RealmHelper realmHelper;
    private ReminderUtils reminderUtils;

    private Task taskObj;
    private Reminder reminder;
    private RecurrenceModel recurrenceModel;
    private ReminderActivity reminderActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        reminderUtils = new ReminderUtils();
        setContentView(R.layout.activity_task_view);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The buttons only display the reminder here and cannot be tapped. Their placeholders stay
        // unless updateUserInterface finds a reminder and populateReminderUI overwrites them.
        reminderRepeatButton.setClickable(false);
        dateButton.setClickable(false);
        reminderRepeatButton.setText(R.string.placeholder_no_time);
        dateButton.setText(R.string.placeholder_no_date);

        // Requires an "_id" extra naming a stored task, since everything below reads taskObj.
        taskObj = realmHelper.getTaskById(realm, getIntent().getExtras().getString("_id", ""));

        updateUserInterface();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        reminderActivity = new ReminderActivity();

        NoteFragment noteFragment = NoteFragment.newInstance(taskObj.get_id(), "mode_view");
        fragmentTransaction.add(R.id.note_fragment_framelayout, noteFragment);

        // The clinic list and its analytics event are added only for tasks with a non-empty
        // provider category id.
        if (!TextUtils.isEmpty(taskObj.getProviderCategoryId())) {
            NearbyClinicListFragment nearbyClinicsFrag = NearbyClinicListFragment.newInstance(taskObj.getProviderCategoryId());
            fragmentTransaction.add(R.id.nearbyclinics_fragment_framelayout, nearbyClinicsFrag);

            try {
                JSONObject props = new JSONObject();
                // The property value is whatever getProviderCategoryById returns. A JSONException
                // here only skips the event; the fragment is still added.
                props.put("Sponsor Category", realmHelper.getProviderCategoryById(realm, taskObj.getProviderCategoryId()));
                MixpanelHelper.trackEventAndProperties(getApplicationContext(), realmHelper, realm, "Sponsor Category Viewed", props);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Committing after both optional adds keeps them in one transaction.
        // executePendingTransactions attaches the fragments before onCreate returns.
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    String getTaskorMedicationId() {
        return taskObj.get_id();
    }

    @Override
    RecurrenceModel getRecurrenceModel() {
        return recurrenceModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_edit_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reopens the default Realm if it was closed, so the handlers below can query and write.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        switch(item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The current reminder is synced to storage before leaving by Up.
                reminderUtils.syncReminder(realmHelper, realm, reminder, taskObj.get_id(), this);
                finish();
                break;
            case R.id.action_edit:
                Bundle mBundle = new Bundle();
                mBundle.putString("_id", taskObj.get_id());
                mBundle.putParcelable("recurrenceModel", recurrenceModel);
                Intent mIntent = new Intent(getApplicationContext(), TaskEditActivity.class);
                mIntent.putExtras(mBundle);
                // Request code 1 is the value onActivityResult checks before reloading the
                // reminder after a successful edit.
                startActivityForResult(mIntent, 1);
                break;
            case R.id.action_delete:
                // The dialog's positive button is Cancel and its negative one is Delete, so
                // deletion lives in onNegative, and choosing Cancel changes nothing.
                new MaterialDialog.Builder(this)
                        .callback(new MaterialDialog.ButtonCallback(){
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Only custom tasks are counted on creation, so only they
                                // decrement the total.
                                if (taskObj.getType() == Task.TYPE_CUSTOM) {
                                    MixpanelHelper.incrementPeopleProperty(getApplicationContext(), "Total Custom Tasks", -1);
                                }
                                realmHelper.removeTask(realm, taskObj);
                                taskObj = null;
                                finish();
                            }
                        })
                        .content(R.string.dialog_delete_task)
                        .positiveText(R.string.action_cancel)
                        .negativeText(R.string.action_delete)
                        .negativeColorRes(R.color.md_red_900)
                        .show();
                break;
        }
        return true;
    }

    /**
     * Runs from onCreate and onResume. The title and description are drawn from taskObj; the task
     * is then reloaded by the intent "_id" before the reminder lookup.
     */
    private void updateUserInterface() {
        title_textview.setText(taskObj.getName());
        ViewHelper.setTextHideEmpty(description_layout, description_textview, taskObj.getDescription());

        taskObj = realmHelper.getTaskById(realm, getIntent().getExtras().getString("_id", ""));

        // The reminder is keyed by the task id. With none stored, the reminder views keep their
        // placeholders.
        reminder = realmHelper.getReminderById(realm, taskObj.get_id());
        if (reminder != null) {
            populateReminderUI(reminder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the activity, including right after onCreate and after
        // TaskEditActivity finishes.
        updateUserInterface();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode)
        {
            // Location permission request
            case LocationHelper.REQUEST_LOCATION_PERMISSION:
                // An empty grantResults array, as on a cancelled request, is treated like a
                // denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    LocationHelper.getInstance(this).updateLocation();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                // The title and description are reloaded by onResume, which follows.
                reminder = realmHelper.getReminderById(realm, taskObj.get_id());
                if (reminder != null) {
                    // populateReminderUI returns a reminder that replaces the field, so a later
                    // sync on Up uses it.
                    reminder = populateReminderUI(reminder);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever Realm instance the field holds, including one reopened by the menu
        // handler.
        realm.close();
    }

}

/*
 * Creates or edits a task. onCreate builds a fresh Task, either copying fields from a stored one
 * named by an "_id" extra or assigning a new random id; it then fills the form and adds a
 * NoteFragment keyed by that id. The save action validates the form and writes the name,
 * description and selected care package id. When a time and date are set, it also stores a
 * reminder and schedules its alarm. It then persists the task through RealmHelper and returns
 * RESULT_OK. The reminder and recurrence model are shared by updateUserInterface, the save path
 * and the BaseReminderActivity overrides.
 */
package com.solnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import co.solnotix.android.R;

import com.solnotix.fragments.modulefragments.NoteFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.model.CarePackage;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.Task;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.AlarmUtil;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ReminderUtils;
import com.solnotix.utils.StringUtils;
import com.solnotix.utils.ViewHelper;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import io.realm.Realm;

public class TaskEditActivity extends BaseReminderActivity {
    @Bind(R.id.task_edit_title_edittext)
    EditText title_edittext;
    @Bind(R.id.task_edit_description_edittext)
    EditText description_edittext;
    @Bind(R.id.reminder_repeat_pattern_button)
    Button timeButton;
    @Bind(R.id.date_button)
    Button dateButton;

    private Realm realm;
    private RealmHelper realmHelper;
    private ReminderUtils reminderUtils;

    private Task taskObj;
    private Reminder reminder;
    private RecurrenceModel recurrenceModel;
    private ReminderActivity reminderActivity;

    /**
     * Base-class hook. It is valid only once onCreate has assigned taskObj.
     */
    @Override
    String getTaskorMedicationId() {
        return taskObj.get_id();
    }

    @Override
    RecurrenceModel getRecurrenceModel() {
        return recurrenceModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        reminderUtils = new ReminderUtils();
        setContentView(R.layout.activity_task_edit);
        ButterKnife.bind(this);

        // The title doubles as the add/edit flag: the save action compares it with the add_task
        // string to decide whether this is a new task.
        getSupportActionBar().setTitle(getResources().getString(R.string.add_task));

        // Fields are copied into a new Task instead of editing the stored one. Changes reach
        // storage only through createCustomTaskOrUpdate on save.
        taskObj = new Task();

        if (getIntent().getExtras() != null) {
            String event_id = getIntent().getExtras().getString("_id", "");
            String packageId = getIntent().getExtras().getString("packageId", "");

            if (!TextUtils.isEmpty(event_id)) {
                getSupportActionBar().setTitle(getResources().getString(R.string.edit_task));
                Task originalTask = realmHelper.getTaskById(realm, getIntent().getExtras().getString("_id", ""));
                taskObj.set_id(originalTask.get_id());
                taskObj.setPackageId(originalTask.getPackageId());
                taskObj.setName(originalTask.getName());
                taskObj.setDescription(originalTask.getDescription());
                taskObj.setType(originalTask.getType());
                taskObj.setOrder(originalTask.getOrder());
                taskObj.setProviderCategoryID(originalTask.getProviderCategoryId());
            }
            // When both extras are present, this runs after the copy above and replaces the copied
            // id with a new random UUID. For example, _id "a" with packageId "p" ends up with a
            // fresh id and packageId "p".
            if (!TextUtils.isEmpty(packageId)) {
                taskObj.setPackageId(packageId);
                taskObj.set_id(StringUtils.getRandomUUID());
            }
        } else {
            // With no extras at all, the task is new and needs its own id before the note fragment
            // is keyed by it.
            taskObj.set_id(StringUtils.getRandomUUID());
        }

        updateUserInterface();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        reminderActivity = new ReminderActivity();

        // This must follow the id assignment above, because the fragment is created with taskObj's
        // id. executePendingTransactions then attaches the fragment immediately instead of on a
        // later pass.
        NoteFragment noteFragment = NoteFragment.newInstance(taskObj.get_id(), "mode_edit");
        fragmentTransaction.add(R.id.note_fragment_framelayout, noteFragment);

        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                boolean isValid = validate();
                if (isValid) {
                    // The typed values overwrite the task's fields only after validation. The
                    // package id always comes from the currently selected care package, replacing
                    // any copied or extra-supplied one.
                    taskObj.setName(title_edittext.getText().toString());
                    taskObj.setDescription(description_edittext.getText().toString());
                    CarePackage carePackage = realmHelper.getSelectedCarePackage(realm, getApplicationContext());
                    taskObj.setPackageId(carePackage.get_id());

                    // A reminder is stored and its alarm scheduled only when both buttons show a
                    // chosen value. validate already rejected the case where exactly one is set,
                    // so skipping this block means neither is set.
                    if (!timeButton.getText().equals(getString(R.string.set_a_time)) &&
                            !dateButton.getText().equals(getString(R.string.set_a_date))) {
                        reminder = populateReminder(reminder);
                        reminder.setType("TASK");

                        // Sync Reminder With Realm
                        reminderUtils.syncReminder(realmHelper, realm, reminder, taskObj.get_id(), this);

                        // Set Alarm
                        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
                        AlarmUtil.setReminderAlarm(this, alarmIntent, taskObj.get_id(), getDateTime(reminder), "APPOINTMENT_ID");
                    }

                    if (getSupportActionBar().getTitle().equals(getResources().getString(R.string.add_task))) {
                        taskObj.setType(Task.TYPE_CUSTOM);
                        MixpanelHelper.trackEvent(getApplicationContext(), realmHelper, realm, "Task Created");
                        MixpanelHelper.incrementPeopleProperty(getApplicationContext(), "Total Custom Tasks", 1);
                    }
                    // Runs for both new and edited tasks. The type was set above only for new
                    // ones, so an edited task keeps the type copied in onCreate.
                    realmHelper.createCustomTaskOrUpdate(realm, taskObj);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", recurrenceModel);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                break;
        }
        return true;
    }

    private void updateUserInterface() {
        title_edittext.setText(taskObj.getName());
        description_edittext.setText(taskObj.getDescription());

        // A recurrence model passed in by the caller, if any, takes precedence over the stored
        // reminder below.
        if (getIntent().getExtras() != null) {
            recurrenceModel = getIntent().getExtras().getParcelable("recurrenceModel");
        }

        if(reminder == null) {
            reminder = realmHelper.getReminderById(realm, taskObj.get_id());
        }

        // When a recurrence model came in, a new Reminder is built from it, keeping the stored
        // reminder's id.
        if(recurrenceModel != null) {
            reminder = new Reminder(reminder.get_id(), taskObj.get_id(), recurrenceModel, true);
            reminder.setType("TASK");
        }
        if (reminder != null) {
            populateReminderUI(reminder);
        }
    }

    private boolean validate() {
        boolean valid = false;
        // Checks run in order. A blank title, where whitespace alone counts as blank, shows a
        // field error. Otherwise a date without a time, or a time without a date, shows a toast.
        // For example, a chosen time with the date still showing the set-a-date placeholder gives
        // the toast and false; both placeholders give true.
        if (title_edittext.getText().toString().trim().length() == 0) {
            title_edittext.setError(getString(R.string.error_task_title));
        } else if ((timeButton.getText().equals(getString(R.string.set_a_time)) && !dateButton.getText().equals(getString(R.string.set_a_date))) ||
                (!timeButton.getText().equals(getString(R.string.set_a_time)) && dateButton.getText().equals(getString(R.string.set_a_date)))) {
            Toast.makeText(getApplicationContext(), R.string.error_set_date_time, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @OnFocusChange(R.id.task_edit_title_edittext)
    public void hideKeyboardForTitleEditText(){
        ViewHelper.hideKeyboard(title_edittext, getApplicationContext());
    }

    @OnFocusChange(R.id.task_edit_description_edittext)
    public void hideKeyboardForDescriptionEditText(){
        ViewHelper.hideKeyboard(description_edittext, getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

}

/*
 * Screen for creating a medication or editing a stored one, with an optional reminder and an
 * attached notes fragment. onCreate copies the stored medication's values into a fresh in-memory
 * Medication, or gives a new one a random id, then fills the form, loads any reminder and adds the
 * NoteFragment keyed by that id. The food instruction dialog writes quantity, unit and food
 * instruction into that same object. The save action validates the form, writes name, description
 * and side effect into the object, persists it through RealmHelper, and when both date and time
 * are set syncs the reminder and schedules an alarm. The Realm instance opened in onCreate is
 * shared by all these steps and closed in onDestroy.
 */
package com.solnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.fragments.modulefragments.NoteFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.services.AlarmReceiver;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.AlarmUtil;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ModelHelper;
import com.solnotix.utils.ReminderUtils;
import com.solnotix.utils.StringUtils;
import com.solnotix.utils.ViewHelper;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import io.realm.Realm;

import java.util.Locale;

public class MedicationEditActivity extends BaseReminderActivity {

    /**
     * Opened in onCreate and closed in onDestroy; every RealmHelper call in this class goes
     * through it.
     */
    private Realm realm;
    private RealmHelper realmHelper;
    private ReminderUtils reminderUtils;

    /**
     * Working copy edited by the form and the dialog, written to storage only on a valid save. Its
     * id also keys the reminder, the alarm and the note fragment.
     */
    private Medication medicationObj;

    /**
     * Handed to the base class through getRecurrenceModel and sent back in the save result under
     * "result".
     */
    private RecurrenceModel recurrenceModel;

    private ReminderActivity reminderActivity;
    private Reminder reminder;

    @Bind(R.id.medication_edit_title_edittext)
    EditText title_edittext;

    @Bind(R.id.medication_edit_description_edittext)
    EditText description_edittext;

    @Bind(R.id.medication_edit_food_instruction_button)
    Button food_instruction_button;

    @Bind(R.id.medication_edit_side_effect_button)
    EditText side_effect_edittext;

    @Bind(R.id.reminder_repeat_pattern_button)
    Button timeButton;

    @Bind(R.id.date_button)
    Button dateButton;


    /**
     * Read by the base reminder class; medicationObj exists only once onCreate has run.
     */
    @Override
    String getTaskorMedicationId() {
        return medicationObj.get_id();
    }

    @Override
    RecurrenceModel getRecurrenceModel() {
        return recurrenceModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature has to be requested before super.onCreate and setContentView, because
        // Android rejects feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        reminderUtils = new ReminderUtils();

        setContentView(R.layout.activity_medication_edit);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        medicationObj = new Medication();

        getSupportActionBar().setTitle(getResources().getString(R.string.add_medication));

        // Edit mode is chosen only when a non-empty "_id" extra is present; a missing or empty id
        // falls through to create mode with a new random id.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("_id", "") != null && !getIntent().getExtras().getString("_id", "").isEmpty()) {
            getSupportActionBar().setTitle(getResources().getString(R.string.edit_medication));
            // The values are copied into a new object rather than edited in place, so changes
            // reach storage only when save calls createMedicationOrUpdate.
            Medication originalMedicationObj = realmHelper.getMedicationById(realm, getIntent().getExtras().getString("_id", ""));
            //Copy all the properties from the stored medication
            medicationObj.set_id(originalMedicationObj.get_id());
            medicationObj.setName(originalMedicationObj.getName());
            medicationObj.setUnit(originalMedicationObj.getUnit());
            medicationObj.setQuantity(originalMedicationObj.getQuantity());
            medicationObj.setFoodInstruction(originalMedicationObj.getFoodInstruction());
            medicationObj.setSideEffect(originalMedicationObj.getSideEffect());
            medicationObj.setDescription(originalMedicationObj.getDescription());

            title_edittext.setText(medicationObj.getName());

            description_edittext.setText(medicationObj.getDescription());

            // A quantity of 0 is treated as no instruction set, so the button keeps its default
            // label.
            if (medicationObj.getQuantity() != 0) {
                food_instruction_button.setText(ModelHelper.getMedicationInstructionString(medicationObj));
            }

            if (!TextUtils.isEmpty(medicationObj.getSideEffect())) {
                side_effect_edittext.setText(medicationObj.getSideEffect());
            }

        } else {
            medicationObj.set_id(StringUtils.getRandomUUID());
        }

        // Loads the reminder stored under this medication id, if any, and shows its date and time
        // on the buttons.
        updateUserInterface();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        reminderActivity = new ReminderActivity();

        // In create mode the fragment gets the freshly generated UUID before the medication has
        // been saved.
        NoteFragment noteFragment = NoteFragment.newInstance(medicationObj.get_id(), "mode_edit");
        fragmentTransaction.add(R.id.note_fragment_framelayout, noteFragment);
        fragmentTransaction.commit();
        // Runs the add right away instead of waiting for the next pass of the main loop.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                boolean isValid = validate();

                // When validation fails, validate has already shown the error and the screen stays
                // open.
                if (isValid) {
                    // Add name to user's Medication
                    medicationObj.setName(title_edittext.getText().toString().trim());

                    // Add description to user's Medication
                    medicationObj.setDescription(description_edittext.getText().toString().trim());

                    medicationObj.setSideEffect(side_effect_edittext.getText().toString().trim());

                    // Add/update medication object
                    realmHelper.createMedicationOrUpdate(realm, medicationObj);

                    //Update or create the reminder only if a time and a date were selected
                    if (!timeButton.getText().equals(getString(R.string.set_a_time)) && !dateButton.getText().equals(getString(R.string.set_a_date))) {

                        //Populate the reminderModel with it's recurrence
                        reminder = populateReminder(reminder);

                        //Add the type to Medication
                        reminder.setType("MEDICATION");

                        // Sync the reminder
                        reminderUtils.syncReminder(realmHelper, realm, reminder, medicationObj.get_id(), this);

                        // Setup alarm
                        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
                        // The alarm is keyed by the medication id and fires at the date and time
                        // taken from the reminder.
                        AlarmUtil.setReminderAlarm(this, alarmIntent, medicationObj.get_id(), getDateTime(reminder), "APPOINTMENT_ID");
                    }

                    // Track creation of a new medication
                    if (getSupportActionBar().getTitle().equals(getResources().getString(R.string.add_medication))) {
                        // The action bar title serves as the mode flag: it keeps the add title
                        // only when no "_id" was passed in, so edits are not counted as new
                        // medications.
                        MixpanelHelper.trackEvent(getApplicationContext(), realmHelper, realm, "Medication Created");
                        MixpanelHelper.incrementPeopleProperty(getApplicationContext(), "Total Custom Medication", 1);
                    }

                    // RESULT_OK tells the calling activity that the medication was saved.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", recurrenceModel);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                break;
            default:
                break;
        }

        return true;
    }

    private void updateUserInterface() {

        // Reuses a reminder that is already held; otherwise looks one up by the medication id,
        // which can give null for a new medication.
        if (this.reminder == null) {
            this.reminder = realmHelper.getReminderById(realm, medicationObj.get_id());
        }

        // When a recurrence is set, a new Reminder replaces the held one but keeps its id.
        if (recurrenceModel != null) {
            this.reminder = new Reminder(this.reminder.get_id(), medicationObj.get_id(), recurrenceModel, true);
            this.reminder.setType("MEDICATION");
        }


        if (this.reminder != null) {
            populateReminderUI(this.reminder);
        }

    }

    private boolean validate() {
        boolean valid = false;
        // The checks run in order and only the first failure is reported.
        if (title_edittext.getText().toString().trim().length() == 0) {
            title_edittext.setError(getString(R.string.error_medication_name));
        } else if (ModelHelper.getMedicationInstructionString(medicationObj).isEmpty()) {
            // An empty instruction string means the food instruction dialog has not yet filled in
            // the medication.
            SuperActivityToast.create(this, getString(R.string.error_medication_instructions), 2000, Style.getStyle(Style.RED, SuperToast.Animations.POPUP)).show();
        } else if (timeButton.getText().equals(getString(R.string.set_a_time)) && !dateButton.getText().equals(getString(R.string.set_a_date))
                || !timeButton.getText().equals(getString(R.string.set_a_time)) && dateButton.getText().equals(getString(R.string.set_a_date))) {
            // Date and time must both be set or both left at their default labels. For example, a
            // chosen time with the date button still showing the set-a-date text is rejected,
            // while leaving both untouched passes and saves without a reminder.
            Toast.makeText(getApplicationContext(), R.string.error_set_date_time, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @OnClick(R.id.medication_edit_food_instruction_button)
    public void showFoodInstructionDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_food_instruction, true)
                .positiveText(R.string.action_done)
                .negativeText(android.R.string.cancel)
                .onPositive((materialDialog, which) -> {
                    // The done button is enabled only for non-empty text other than "0", and this
                    // parse relies on that.
                    int quantity = Integer.parseInt(((android.widget.EditText) materialDialog.getCustomView().findViewById(R.id.food_instruction_quantity_edittext)).getText().toString());
                    String unit = ((Spinner) materialDialog.getCustomView().findViewById(R.id.food_instruction_unit_spinner)).getSelectedItem().toString();
                    String food_instruction = ((Spinner) materialDialog.getCustomView().findViewById(R.id.food_instruction_withfood_spinner)).getSelectedItem().toString();

                    medicationObj.setQuantity(quantity);
                    medicationObj.setUnit(unit);
                    medicationObj.setFoodInstruction(food_instruction);

                    food_instruction_button.setText(ModelHelper.getMedicationInstructionString(medicationObj));
                })
                .build();

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        // Starts disabled so that a new medication cannot be confirmed without a quantity.
        positiveAction.setEnabled(false); // disabled by default

        //Set the selected default values
        android.widget.EditText doseInput = (android.widget.EditText) dialog.getCustomView().findViewById(R.id.food_instruction_quantity_edittext);
        // A stored quantity is filled in, and since it is non-zero the dialog can be confirmed
        // right away.
        if (medicationObj.getQuantity() != 0) {
            doseInput.setText(String.format(Locale.CANADA, "%d", medicationObj.getQuantity()), TextView.BufferType.EDITABLE);
            positiveAction.setEnabled(true);
        }

        if (!TextUtils.isEmpty(medicationObj.getUnit())) {
            Spinner unit_spinner = ((Spinner) dialog.getCustomView().findViewById(R.id.food_instruction_unit_spinner));
            // The selection is found by matching the stored unit text against the adapter's
            // entries.
            unit_spinner.setSelection(((ArrayAdapter<String>) unit_spinner.getAdapter()).getPosition(medicationObj.getUnit()));
        }

        if (!TextUtils.isEmpty(medicationObj.getFoodInstruction())) {
            Spinner food_instruction_spinner = ((Spinner) dialog.getCustomView().findViewById(R.id.food_instruction_withfood_spinner));
            food_instruction_spinner.setSelection(((ArrayAdapter<String>) food_instruction_spinner.getAdapter()).getPosition(medicationObj.getFoodInstruction()));
        }


        // noinspection ConstantConditions
        doseInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // This sees the text before the change; onTextChanged then sets the final state
                // from the new text.
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // For example, "0" or blank text disables done, while "2" enables it.
                positiveAction.setEnabled(s.toString().trim().length() > 0 && !s.toString().trim().equals("0"));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    @OnFocusChange(R.id.medication_edit_title_edittext)
    public void hideKeyboardForTitleEditText() {
        ViewHelper.hideKeyboard(title_edittext, getApplicationContext());
    }

    @OnFocusChange(R.id.medication_edit_description_edittext)
    public void hideKeyboardForDescriptionEditText() {
        ViewHelper.hideKeyboard(description_edittext, getApplicationContext());
    }

    @OnFocusChange(R.id.medication_edit_description_edittext)
    public void hideKeyboardForPurposeOfUseEditText() {
        ViewHelper.hideKeyboard(description_edittext, getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance that onCreate opened.
        realm.close();
    }


}

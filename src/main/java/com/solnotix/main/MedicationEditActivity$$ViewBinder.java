/*
 * Connects the medication edit screen's views to its fields and wires their listeners, on top of
 * the base reminder screen's binding. bind first lets the superclass bind its own views, then
 * looks up each required view by id, casts it into the matching field and attaches focus or click
 * handlers that call back into the activity. unbind clears the same six fields after the
 * superclass clears its own. The description field's focus listener calls two activity methods in
 * turn, and the food instruction button uses a debouncing click listener so rapid repeat taps are
 * collapsed.
 */
package com.solnotix.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class MedicationEditActivity$$ViewBinder<T extends MedicationEditActivity> extends BaseReminderActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The text argument names the field and method that need this view, so a missing view produces
    // an error that says what required it.
    view = finder.findRequiredView(source, R.id.medication_edit_title_edittext, "field 'title_edittext' and method 'hideKeyboardForTitleEditText'");
    target.title_edittext = finder.castView(view, R.id.medication_edit_title_edittext, "field 'title_edittext'");
    // The listener fires both on gaining and on losing focus; the focus flag is ignored, so the
    // keyboard hide runs either way.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.hideKeyboardForTitleEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.medication_edit_description_edittext, "field 'description_edittext', method 'hideKeyboardForDescriptionEditText', and method 'hideKeyboardForPurposeOfUseEditText'");
    target.description_edittext = finder.castView(view, R.id.medication_edit_description_edittext, "field 'description_edittext'");
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.hideKeyboardForDescriptionEditText();
        target.hideKeyboardForPurposeOfUseEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.medication_edit_food_instruction_button, "field 'food_instruction_button' and method 'showFoodInstructionDialog'");
    target.food_instruction_button = finder.castView(view, R.id.medication_edit_food_instruction_button, "field 'food_instruction_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showFoodInstructionDialog();
        }
      });
    // The remaining three views get no listeners here; they are only looked up and assigned.
    view = finder.findRequiredView(source, R.id.medication_edit_side_effect_button, "field 'side_effect_edittext'");
    target.side_effect_edittext = finder.castView(view, R.id.medication_edit_side_effect_button, "field 'side_effect_edittext'");
    view = finder.findRequiredView(source, R.id.reminder_repeat_pattern_button, "field 'timeButton'");
    target.timeButton = finder.castView(view, R.id.reminder_repeat_pattern_button, "field 'timeButton'");
    view = finder.findRequiredView(source, R.id.date_button, "field 'dateButton'");
    target.dateButton = finder.castView(view, R.id.date_button, "field 'dateButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the references to the views so the activity does not keep them
    // after unbinding.
    target.title_edittext = null;
    target.description_edittext = null;
    target.food_instruction_button = null;
    target.side_effect_edittext = null;
    target.timeButton = null;
    target.dateButton = null;
  }
}

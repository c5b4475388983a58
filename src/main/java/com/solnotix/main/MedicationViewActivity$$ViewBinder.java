/*
 * Connects the view fields of a MedicationViewActivity to the views in its layout, and later drops
 * them again. bind first lets the parent binder fill the fields declared in BaseReminderActivity.
 * It then finds a required view by resource id for each of ten fields and casts it to that field's
 * type. The quoted text names the field, so a missing view or a wrong type is reported against it.
 * unbind reverses this by nulling the same ten fields after the parent has cleared its own.
 */
package com.solnotix.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class MedicationViewActivity$$ViewBinder<T extends MedicationViewActivity> extends com.solnotix.main.BaseReminderActivity$$ViewBinder<T> {
  /**
   * source must hold the medication view layout; findRequiredView throws instead of returning null
   * when an id is absent, so every field set here is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first so that fields declared on BaseReminderActivity are bound before this
    // class's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.medication_view_title_textview, "field 'title_textview'");
    // castView converts the found View to the declared type of the target field; the id and
    // description are used only in its error message.
    target.title_textview = finder.castView(view, R.id.medication_view_title_textview, "field 'title_textview'");
    view = finder.findRequiredView(source, R.id.medication_view_description_textview, "field 'description_textview'");
    target.description_textview = finder.castView(view, R.id.medication_view_description_textview, "field 'description_textview'");
    view = finder.findRequiredView(source, R.id.medication_view_last_taken_textview, "field 'last_taken_textview'");
    target.last_taken_textview = finder.castView(view, R.id.medication_view_last_taken_textview, "field 'last_taken_textview'");
    view = finder.findRequiredView(source, R.id.medication_view_take_instruction_textview, "field 'take_instruction_textview'");
    target.take_instruction_textview = finder.castView(view, R.id.medication_view_take_instruction_textview, "field 'take_instruction_textview'");
    view = finder.findRequiredView(source, R.id.medication_view_side_effects_textview, "field 'side_effects_textview'");
    target.side_effects_textview = finder.castView(view, R.id.medication_view_side_effects_textview, "field 'side_effects_textview'");
    // These two buttons use the plain ids reminder_repeat_pattern_button and date_button, unlike
    // the medication_view_ ids around them.
    view = finder.findRequiredView(source, R.id.reminder_repeat_pattern_button, "field 'reminderRepeatButton'");
    target.reminderRepeatButton = finder.castView(view, R.id.reminder_repeat_pattern_button, "field 'reminderRepeatButton'");
    view = finder.findRequiredView(source, R.id.date_button, "field 'dateButton'");
    target.dateButton = finder.castView(view, R.id.date_button, "field 'dateButton'");
    view = finder.findRequiredView(source, R.id.medication_view_last_taken_layout, "field 'last_taken_layout'");
    target.last_taken_layout = finder.castView(view, R.id.medication_view_last_taken_layout, "field 'last_taken_layout'");
    view = finder.findRequiredView(source, R.id.medication_view_side_effects_layout, "field 'sideeffect_layout'");
    target.sideeffect_layout = finder.castView(view, R.id.medication_view_side_effects_layout, "field 'sideeffect_layout'");
    view = finder.findRequiredView(source, R.id.medication_view_take_instruction_layout, "field 'take_instruction_layout'");
    target.take_instruction_layout = finder.castView(view, R.id.medication_view_take_instruction_layout, "field 'take_instruction_layout'");
  }

  /**
   * Nulls the ten fields that bind set, so the activity no longer holds those views once the
   * parent has released its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title_textview = null;
    target.description_textview = null;
    target.last_taken_textview = null;
    target.take_instruction_textview = null;
    target.side_effects_textview = null;
    target.reminderRepeatButton = null;
    target.dateButton = null;
    target.last_taken_layout = null;
    target.sideeffect_layout = null;
    target.take_instruction_layout = null;
  }
}

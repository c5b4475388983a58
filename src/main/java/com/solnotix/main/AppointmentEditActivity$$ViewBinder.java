/*
 * Connects AppointmentEditActivity's annotated fields and handlers to its inflated layout. bind
 * looks up seven views by ID, casts each into the matching field, and attaches listeners for the
 * date, time and contact buttons and the title field. unbind nulls the same seven fields. bind
 * runs when the activity calls ButterKnife.bind after setContentView, so every ID must exist in
 * that layout.
 */
package com.solnotix.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

public class AppointmentEditActivity$$ViewBinder<T extends AppointmentEditActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent, and the quoted text names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.appointment_edit_rootview, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.appointment_edit_rootview, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.appointment_edit_title, "field 'title_edittext' and method 'hideKeyboardForTitleEditText'");
    target.title_edittext = finder.castView(view, R.id.appointment_edit_title, "field 'title_edittext'");
    // Fires both when the title gains focus and when it loses it, because the focus flag is
    // ignored, so the keyboard is hidden either way.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.hideKeyboardForTitleEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.date_button, "field 'scheduled_date_button' and method 'showDatePickerDialog'");
    target.scheduled_date_button = finder.castView(view, R.id.date_button, "field 'scheduled_date_button'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePickerDialog();
      }
    });
    // The time button is bound to the reminder_repeat_pattern_button ID, which must match the
    // @Bind on scheduled_time_button in the activity.
    view = finder.findRequiredView(source, R.id.reminder_repeat_pattern_button, "field 'scheduled_time_button' and method 'showTimePickerDialog'");
    target.scheduled_time_button = finder.castView(view, R.id.reminder_repeat_pattern_button, "field 'scheduled_time_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimePickerDialog();
      }
    });
    // Only a field is bound here; the spinner's selection is read directly by the activity when it
    // saves.
    view = finder.findRequiredView(source, R.id.appointment_edit_remindtime, "field 'alert_spinner'");
    target.alert_spinner = finder.castView(view, R.id.appointment_edit_remindtime, "field 'alert_spinner'");
    view = finder.findRequiredView(source, R.id.appointment_edit_contact_button, "field 'contact_button' and method 'showSelectContactDialog'");
    target.contact_button = finder.castView(view, R.id.appointment_edit_contact_button, "field 'contact_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectContactDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.appointment_edit_location, "field 'location_edittext'");
    target.location_edittext = finder.castView(view, R.id.appointment_edit_location, "field 'location_edittext'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released once the activity unbinds.
    target.rootView = null;
    target.title_edittext = null;
    target.scheduled_date_button = null;
    target.scheduled_time_button = null;
    target.alert_spinner = null;
    target.contact_button = null;
    target.location_edittext = null;
  }
}

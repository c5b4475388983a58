/*
 * Connects BaseReminderActivity's time and date buttons to a subclass's layout. bind finds each
 * button by id, stores it on the target and sets a debouncing click listener that calls
 * reminderRepeatButton or onDateButtonPressed; unbind clears both fields. Every subclass layout
 * must contain both ids, or the required lookup throws.
 */
package com.solnotix.main;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

public class BaseReminderActivity$$ViewBinder<T extends com.solnotix.main.BaseReminderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reminder_repeat_pattern_button, "field 'reminderRepeatButton' and method 'reminderRepeatButton'");
    target.reminderRepeatButton = finder.castView(view, R.id.reminder_repeat_pattern_button, "field 'reminderRepeatButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reminderRepeatButton();
      }
    });
    view = finder.findRequiredView(source, R.id.date_button, "field 'dateButton' and method 'onDateButtonPressed'");
    target.dateButton = finder.castView(view, R.id.date_button, "field 'dateButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateButtonPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the listeners stay on the views.
    target.reminderRepeatButton = null;
    target.dateButton = null;
  }
}

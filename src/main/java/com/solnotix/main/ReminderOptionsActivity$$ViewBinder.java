/*
 * Connects ReminderOptionsActivity's two hour buttons and its list to views, and wires two layout
 * rows to its start and end hour pickers. The click handlers sit on the row layouts, not on the
 * buttons, so a tap anywhere in a row opens its picker. DebouncingOnClickListener drops rapid
 * repeat taps. unbind clears only the three fields; the listeners stay attached to the views.
 */
package com.solnotix.main;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

public class ReminderOptionsActivity$$ViewBinder<T extends ReminderOptionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_start_hour, "field 'buttonStartHour'");
    target.buttonStartHour = finder.castView(view, R.id.button_start_hour, "field 'buttonStartHour'");
    view = finder.findRequiredView(source, R.id.button_end_hour, "field 'buttonEndHour'");
    target.buttonEndHour = finder.castView(view, R.id.button_end_hour, "field 'buttonEndHour'");
    view = finder.findRequiredView(source, R.id.reminder_options_timings_recycler, "field 'listView'");
    target.listView = finder.castView(view, R.id.reminder_options_timings_recycler, "field 'listView'");
    // The description "method 'selectStartHour'" names the handler in the error raised when the
    // row is missing.
    view = finder.findRequiredView(source, R.id.layout_start_hour, "method 'selectStartHour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectStartHour();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_end_hour, "method 'selectEndHour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectEndHour();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.buttonStartHour = null;
    target.buttonEndHour = null;
    target.listView = null;
  }
}

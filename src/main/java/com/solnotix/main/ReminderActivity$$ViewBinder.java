/*
 * Wires the reminder screen's layout into ReminderActivity: bind looks up each view by resource
 * id, stores it in the matching activity field, and attaches click or item-selection listeners
 * that call the activity's handler methods. unbind undoes only the field part. bind must run after
 * the activity's layout has been set, which ReminderActivity.onCreate does before calling
 * ButterKnife.bind. The description strings are only used to name the field or method when a
 * required view cannot be found.
 */
package com.solnotix.main;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

/**
 * The type parameter lets the same binder serve ReminderActivity or a subclass, since the binder
 * only touches fields and methods that ReminderActivity declares.
 */
public class ReminderActivity$$ViewBinder<T extends ReminderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for each id, and findRequiredView fails with the given description
   * if the view is absent, so a layout missing any id stops binding. The single view variable is
   * reused, so each listener is attached to the view found just before it. target is final so the
   * anonymous listeners can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared type of the field it is assigned to; a view
    // of the wrong widget class fails here.
    view = finder.findRequiredView(source, R.id.layout_days, "field 'layoutDays'");
    target.layoutDays = finder.castView(view, R.id.layout_days, "field 'layoutDays'");
    view = finder.findRequiredView(source, R.id.layout_duration, "field 'layoutDuration'");
    target.layoutDuration = finder.castView(view, R.id.layout_duration, "field 'layoutDuration'");
    view = finder.findRequiredView(source, R.id.layout_frequency, "field 'layout_frequency'");
    target.layout_frequency = finder.castView(view, R.id.layout_frequency, "field 'layout_frequency'");
    view = finder.findRequiredView(source, R.id.layout_intervals, "field 'layoutInterval'");
    target.layoutInterval = finder.castView(view, R.id.layout_intervals, "field 'layoutInterval'");
    view = finder.findRequiredView(source, R.id.layout_week, "field 'layoutWeek'");
    target.layoutWeek = finder.castView(view, R.id.layout_week, "field 'layoutWeek'");
    // The end-day layout is both stored in a field and made clickable, so its description names
    // the field and the handler method.
    view = finder.findRequiredView(source, R.id.layout_end_day, "field 'layoutEndDay' and method 'selectEndDate'");
    target.layoutEndDay = finder.castView(view, R.id.layout_end_day, "field 'layoutEndDay'");
    // Clicks go through DebouncingOnClickListener, which filters rapid repeated clicks before
    // doClick forwards the click to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_duration_selector, "field 'layoutDurationSelector'");
    target.layoutDurationSelector = finder.castView(view, R.id.layout_duration_selector, "field 'layoutDurationSelector'");
    view = finder.findRequiredView(source, R.id.text_duration_type, "field 'textDurationType'");
    target.textDurationType = finder.castView(view, R.id.text_duration_type, "field 'textDurationType'");
    view = finder.findRequiredView(source, R.id.text_interval_type, "field 'textIntervalType'");
    target.textIntervalType = finder.castView(view, R.id.text_interval_type, "field 'textIntervalType'");
    view = finder.findRequiredView(source, R.id.textview_times_a_day, "field 'textViewTimesADay'");
    target.textViewTimesADay = finder.castView(view, R.id.textview_times_a_day, "field 'textViewTimesADay'");
    view = finder.findRequiredView(source, R.id.edittext_interval_value, "field 'editTextIntervalValue'");
    target.editTextIntervalValue = finder.castView(view, R.id.edittext_interval_value, "field 'editTextIntervalValue'");
    view = finder.findRequiredView(source, R.id.edittext_times_a_day, "field 'editTextTimesaDay'");
    target.editTextTimesaDay = finder.castView(view, R.id.edittext_times_a_day, "field 'editTextTimesaDay'");
    view = finder.findRequiredView(source, R.id.edittext_duration, "field 'editTextDuration'");
    target.editTextDuration = finder.castView(view, R.id.edittext_duration, "field 'editTextDuration'");
    // Both spinners pass only the selected position (p2) to the activity; the parent, row view and
    // row id are dropped.
    view = finder.findRequiredView(source, R.id.spinner_duration, "field 'spinnerDuration' and method 'spinnerItemSelectedDuration'");
    target.spinnerDuration = finder.castView(view, R.id.spinner_duration, "field 'spinnerDuration'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerItemSelectedDuration(p2);
      }

      // An empty onNothingSelected means a cleared selection leaves the activity's state
      // unchanged.
      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.spinner_frequency, "field 'spinnerFrequency' and method 'spinnerItemSelectedFrequency'");
    target.spinnerFrequency = finder.castView(view, R.id.spinner_frequency, "field 'spinnerFrequency'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerItemSelectedFrequency(p2);
      }

      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The three interval radio buttons share one handler, radioGroupUpdateInterval, which reads
    // which button is checked instead of taking an argument.
    view = finder.findRequiredView(source, R.id.radio_days, "field 'radioDays' and method 'radioGroupUpdateInterval'");
    target.radioDays = finder.castView(view, R.id.radio_days, "field 'radioDays'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioGroupUpdateInterval();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_hours, "field 'radioHours' and method 'radioGroupUpdateInterval'");
    target.radioHours = finder.castView(view, R.id.radio_hours, "field 'radioHours'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioGroupUpdateInterval();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_minutes, "field 'radioMinutes' and method 'radioGroupUpdateInterval'");
    target.radioMinutes = finder.castView(view, R.id.radio_minutes, "field 'radioMinutes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.radioGroupUpdateInterval();
      }
    });
    // The radio group itself gets no listener; selection changes reach the activity only through
    // the click handlers on its three buttons.
    view = finder.findRequiredView(source, R.id.radio_group_interval, "field 'radioGroupInterval'");
    target.radioGroupInterval = finder.castView(view, R.id.radio_group_interval, "field 'radioGroupInterval'");
    view = finder.findRequiredView(source, R.id.toggle_group_week, "field 'toggleGroupWeek'");
    target.toggleGroupWeek = finder.castView(view, R.id.toggle_group_week, "field 'toggleGroupWeek'");
    view = finder.findRequiredView(source, R.id.button_start_date, "field 'buttonStartDate'");
    target.buttonStartDate = finder.castView(view, R.id.button_start_date, "field 'buttonStartDate'");
    view = finder.findRequiredView(source, R.id.button_end_date, "field 'buttonEndDate'");
    target.buttonEndDate = finder.castView(view, R.id.button_end_date, "field 'buttonEndDate'");
    view = finder.findRequiredView(source, R.id.button_more_options, "field 'buttonMoreOptions' and method 'viewAllTimings'");
    target.buttonMoreOptions = finder.castView(view, R.id.button_more_options, "field 'buttonMoreOptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewAllTimings();
      }
    });
    // The plus and minus buttons are looked up only to attach click handlers, so the activity
    // keeps no field for them and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.button_plus_interval, "method 'addInterval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addInterval();
      }
    });
    view = finder.findRequiredView(source, R.id.button_minus_interval, "method 'subtractInterval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.subtractInterval();
      }
    });
    view = finder.findRequiredView(source, R.id.button_plus_times_a_day, "method 'addTimesADay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTimesADay();
      }
    });
    view = finder.findRequiredView(source, R.id.button_minus_times_a_day, "method 'subtractTimesADay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.subtractTimesADay();
      }
    });
    view = finder.findRequiredView(source, R.id.plus_duration, "method 'addDuration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addDuration();
      }
    });
    view = finder.findRequiredView(source, R.id.minus_duration, "method 'subtractDuration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.subtractDuration();
      }
    });
    // Only the start-day layout is clickable; buttonStartDate is bound for its text, which
    // selectStartDate updates.
    view = finder.findRequiredView(source, R.id.layout_start_day, "method 'selectStartDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectStartDate();
      }
    });
  }

  /**
   * Sets back to null every field that bind assigns, so the activity stops referring to its views.
   * The listeners attached in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.layoutDays = null;
    target.layoutDuration = null;
    target.layout_frequency = null;
    target.layoutInterval = null;
    target.layoutWeek = null;
    target.layoutEndDay = null;
    target.layoutDurationSelector = null;
    target.textDurationType = null;
    target.textIntervalType = null;
    target.textViewTimesADay = null;
    target.editTextIntervalValue = null;
    target.editTextTimesaDay = null;
    target.editTextDuration = null;
    target.spinnerDuration = null;
    target.spinnerFrequency = null;
    target.radioDays = null;
    target.radioHours = null;
    target.radioMinutes = null;
    target.radioGroupInterval = null;
    target.toggleGroupWeek = null;
    target.buttonStartDate = null;
    target.buttonEndDate = null;
    target.buttonMoreOptions = null;
  }
}

/*
 * Wires ReminderFragment's layout to its fields. bind looks up each required view by id in the
 * given source and casts it onto the matching field of the target. For the four buttons it also
 * attaches a click listener that calls the fragment's picker or dialog method. Last, it loads the
 * default remind text from the source's resources into the target. unbind clears only the six view
 * fields, so the string keeps its value until a later bind overwrites it.
 */
package com.solnotix.fragments.modulefragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

public class ReminderFragment$$ViewBinder<T extends ReminderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted
        // description names the field and method in that error message.
        view = finder.findRequiredView(source, R.id.reminder_repeat_pattern_button, "field 'repeat_pattern_button' and method 'showRecurrencePicker'");
        target.repeat_pattern_button = finder.castView(view, R.id.reminder_repeat_pattern_button, "field 'repeat_pattern_button'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // runs the handler once instead of opening two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showRecurrencePicker();
            }
        });

        view = finder.findRequiredView(source, R.id.reminder_duration_parameters_start_button, "field 'duration_start_button' and method 'showStartTimePicker'");
        target.duration_start_button = finder.castView(view, R.id.reminder_duration_parameters_start_button, "field 'duration_start_button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showStartTimePicker();
            }
        });

        view = finder.findRequiredView(source, R.id.reminder_duration_parameters_end_button, "field 'duration_end_button' and method 'showEndTimePicker'");
        target.duration_end_button = finder.castView(view, R.id.reminder_duration_parameters_end_button, "field 'duration_end_button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showEndTimePicker();
            }
        });

        view = finder.findRequiredView(source, R.id.reminder_occurence_parameters_button, "field 'occurence_button' and method 'showSelectOccurenceDialog'");
        target.occurence_button = finder.castView(view, R.id.reminder_occurence_parameters_button, "field 'occurence_button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showSelectOccurenceDialog();
            }
        });

        // The two layouts get no listener because the fragment only switches their visibility.
        view = finder.findRequiredView(source, R.id.reminder_repeat_hour_parameters_layout, "field 'hour_parameters_layout'");
        target.hour_parameters_layout = finder.castView(view, R.id.reminder_repeat_hour_parameters_layout, "field 'hour_parameters_layout'");

        view = finder.findRequiredView(source, R.id.reminder_repeat_time_parameters_layout, "field 'time_parameters_layout'");
        target.time_parameters_layout = finder.castView(view, R.id.reminder_repeat_time_parameters_layout, "field 'time_parameters_layout'");

        // Read through the source's context rather than a view, so no id lookup or cast is
        // involved.
        target.REMIND_DEFAULT_TEXT = finder.getContext(source).getResources().getString(R.string.remind_default_text);
    }

    @Override
    public void unbind(T target) {
        target.repeat_pattern_button = null;
        target.duration_start_button = null;
        target.duration_end_button = null;
        target.occurence_button = null;
        target.hour_parameters_layout = null;
        target.time_parameters_layout = null;
    }
}

/*
 * Binds TaskEditActivity's title and description fields and its time and date buttons, after first
 * letting BaseReminderActivity's binder bind the views it owns. Both edit texts also get focus
 * listeners that call the activity's keyboard-hiding methods. Unbind runs the parent's unbind and
 * then clears the four fields.
 */
package com.solnotix.main;

import android.view.View;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class TaskEditActivity$$ViewBinder<T extends TaskEditActivity> extends BaseReminderActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.task_edit_title_edittext, "field 'title_edittext' and method 'hideKeyboardForTitleEditText'");
        target.title_edittext = finder.castView(view, R.id.task_edit_title_edittext, "field 'title_edittext'");
        // The listener ignores whether focus was gained or lost, so hideKeyboardForTitleEditText
        // runs on both transitions.
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override public void onFocusChange(android.view.View p0, boolean p1) {
                target.hideKeyboardForTitleEditText();
            }
        });
        view = finder.findRequiredView(source, R.id.task_edit_description_edittext, "field 'description_edittext' and method 'hideKeyboardForDescriptionEditText'");
        target.description_edittext = finder.castView(view, R.id.task_edit_description_edittext, "field 'description_edittext'");
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override public void onFocusChange(android.view.View p0, boolean p1) {
                target.hideKeyboardForDescriptionEditText();
            }
        });
        // The time button is the view with id reminder_repeat_pattern_button. Its text is what
        // TaskEditActivity compares against the set-a-time placeholder.
        view = finder.findRequiredView(source, R.id.reminder_repeat_pattern_button, "field 'timeButton'");
        target.timeButton = finder.castView(view, R.id.reminder_repeat_pattern_button, "field 'timeButton'");
        view = finder.findRequiredView(source, R.id.date_button, "field 'dateButton'");
        target.dateButton = finder.castView(view, R.id.date_button, "field 'dateButton'");
    }

    @Override public void unbind(T target) {
        // The parent runs first, mirroring bind, so base-class references are cleared too.
        super.unbind(target);

        target.title_edittext = null;
        target.description_edittext = null;
        target.timeButton = null;
        target.dateButton = null;
    }
}

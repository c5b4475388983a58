/*
 * Binds TaskViewActivity's title and description views, the description layout, and the reminder
 * and date buttons, after the parent binder has bound BaseReminderActivity's views. Every lookup
 * is required, so a layout lacking any of these ids makes binding fail. Unbind mirrors this: the
 * parent runs first, then the five fields are nulled.
 */
package com.solnotix.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class TaskViewActivity$$ViewBinder<T extends TaskViewActivity> extends BaseReminderActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.task_view_title_textview, "field 'title_textview'");
        target.title_textview = finder.castView(view, R.id.task_view_title_textview, "field 'title_textview'");
        view = finder.findRequiredView(source, R.id.task_view_description_textview, "field 'description_textview'");
        target.description_textview = finder.castView(view, R.id.task_view_description_textview, "field 'description_textview'");
        // The layout is bound alongside its text view so that both can be passed to
        // ViewHelper.setTextHideEmpty together.
        view = finder.findRequiredView(source, R.id.task_view_description_layout, "field 'description_layout'");
        target.description_layout = finder.castView(view, R.id.task_view_description_layout, "field 'description_layout'");
        // This is the same id that TaskEditActivity binds as its time button; here the view is
        // held as reminderRepeatButton.
        view = finder.findRequiredView(source, R.id.reminder_repeat_pattern_button, "field 'reminderRepeatButton'");
        target.reminderRepeatButton = finder.castView(view, R.id.reminder_repeat_pattern_button, "field 'reminderRepeatButton'");
        view = finder.findRequiredView(source, R.id.date_button, "field 'dateButton'");
        target.dateButton = finder.castView(view, R.id.date_button, "field 'dateButton'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.title_textview = null;
        target.description_textview = null;
        target.description_layout = null;
        target.reminderRepeatButton = null;
        target.dateButton = null;
    }
}

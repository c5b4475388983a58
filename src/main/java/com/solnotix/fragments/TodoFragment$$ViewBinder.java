package com.solnotix.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import com.github.clans.fab.FloatingActionMenu;

public class TodoFragment$$ViewBinder<T extends TodoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is
    // absent, so each id must exist in the layout the fragment inflates; castView then checks the
    // view against the field's type.
    view = finder.findRequiredView(source, R.id.todo_recycle_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.todo_recycle_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.todo_add_hint_layout, "field 'add_hint_layout'");
    target.add_hint_layout = finder.castView(view, R.id.todo_add_hint_layout, "field 'add_hint_layout'");
    view = finder.findRequiredView(source, R.id.add_event_fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.add_event_fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.add_task_button, "method 'startAddTaskActivity'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap starts one edit screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startAddTaskActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.add_medication_button, "method 'startAddMedicationActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startAddMedicationActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.add_appointment_button, "method 'startAddAppointmentActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startAddAppointmentActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.add_task_fab, "method 'addTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addTask();
      }
    });
    view = finder.findRequiredView(source, R.id.add_medication_fab, "method 'addMedication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addMedication();
      }
    });
    view = finder.findRequiredView(source, R.id.add_appointment_fab, "method 'addAppointment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addAppointment();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners stay on the views and keep their
   * reference to the target until those views are discarded.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.add_hint_layout = null;
    target.fab = null;
  }
}

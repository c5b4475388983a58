/*
 * Binds a task fragment's recycler view, empty-hint layout and add button from the source by id,
 * and routes the add button's clicks to the fragment's startEditActivity. Each lookup fails with a
 * message naming its field if the id is missing. unbind nulls the three fields.
 */
package com.solnotix.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

public class TaskFragment$$ViewBinder<T extends TaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.task_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.add_task_hint_layout, "field 'add_hint_layout'");
    target.add_hint_layout = finder.castView(view, R.id.add_task_hint_layout, "field 'add_hint_layout'");
    view = finder.findRequiredView(source, R.id.add_task_button, "field 'add_button' and method 'startEditActivity'");
    target.add_button = finder.castView(view, R.id.add_task_button, "field 'add_button'");
    // DebouncingOnClickListener ignores further clicks until its reset is posted back on the main
    // thread, so a quick double tap starts the edit screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startEditActivity();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.add_hint_layout = null;
    target.add_button = null;
  }
}

/*
 * Wires a MedicationFragment to its layout: bind finds the list, the hint layout and the add
 * button by id, stores each in the fragment's matching field and makes the button call
 * startEditActivity, while unbind, reached from the fragment's onDestroyView, sets the three
 * fields back to null.
 */
package com.solnotix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

public class MedicationFragment$$ViewBinder<T extends com.solnotix.fragments.MedicationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.medication_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.medication_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.add_medication_hint_layout, "field 'add_hint_layout'");
    target.add_hint_layout = finder.castView(view, R.id.add_medication_hint_layout, "field 'add_hint_layout'");
    // One view serves both a field and a click method, so the description names both for the error
    // thrown if the id is missing.
    view = finder.findRequiredView(source, R.id.add_medication_button, "field 'add_button' and method 'startEditActivity'");
    target.add_button = finder.castView(view, R.id.add_medication_button, "field 'add_button'");
    // Debounced, so a click arriving before the previous one is handled is dropped and a double
    // tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.add_hint_layout = null;
    target.add_button = null;
  }
}

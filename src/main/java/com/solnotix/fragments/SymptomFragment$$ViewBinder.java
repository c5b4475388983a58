/*
 * Finds the symptom ListView by id in the source and stores it in the target's symptomListView
 * field, failing with a message naming that field if the id is absent. unbind nulls the field.
 */
package com.solnotix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class SymptomFragment$$ViewBinder<T extends SymptomFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.symptoms_listview, "field 'symptomListView'");
    target.symptomListView = finder.castView(view, R.id.symptoms_listview, "field 'symptomListView'");
  }

  @Override public void unbind(T target) {
    target.symptomListView = null;
  }
}

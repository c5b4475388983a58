/*
 * Connects a VHSymptomsChild holder to its row: bind finds and casts the symptoms and medication
 * edit texts in turn and stores them on the holder, and unbind clears both fields. Only the view
 * fields are touched; the holder's watched flag is left as it is.
 */
package com.solnotix.welcome.adapters;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class DischargeTodoListAdapter$VHSymptomsChild$$ViewBinder<T extends DischargeTodoListAdapter.VHSymptomsChild> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discharge_symptoms_and_concerns, "field 'mSymptomsEditText'");
    target.mSymptomsEditText = finder.castView(view, R.id.discharge_symptoms_and_concerns, "field 'mSymptomsEditText'");
    view = finder.findRequiredView(source, R.id.discharge_current_medications, "field 'mMedicationEditText'");
    target.mMedicationEditText = finder.castView(view, R.id.discharge_current_medications, "field 'mMedicationEditText'");
  }

  @Override
  public void unbind(T target) {
    target.mSymptomsEditText = null;
    target.mMedicationEditText = null;
  }
}

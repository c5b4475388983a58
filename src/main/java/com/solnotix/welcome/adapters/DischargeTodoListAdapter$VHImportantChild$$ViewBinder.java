/*
 * Connects a VHImportantChild holder to its row: bind finds the required text view by id, casts it
 * and stores it in mImportantTextView, and unbind sets that field back to null.
 */
package com.solnotix.welcome.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class DischargeTodoListAdapter$VHImportantChild$$ViewBinder<T extends DischargeTodoListAdapter.VHImportantChild> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field, for the message given when the row lacks this id.
    view = finder.findRequiredView(source, R.id.discharge_important_textview, "field 'mImportantTextView'");
    target.mImportantTextView = finder.castView(view, R.id.discharge_important_textview, "field 'mImportantTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mImportantTextView = null;
  }
}

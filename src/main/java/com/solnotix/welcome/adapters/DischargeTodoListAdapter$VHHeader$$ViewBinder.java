/*
 * Connects a VHHeader holder to its row: bind finds the required header text view by id, casts it
 * and stores it in mHeaderTextView, and unbind sets that field back to null so the holder no
 * longer refers to the view.
 */
package com.solnotix.welcome.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class DischargeTodoListAdapter$VHHeader$$ViewBinder<T extends DischargeTodoListAdapter.VHHeader> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discharge_header_textview, "field 'mHeaderTextView'");
    target.mHeaderTextView = finder.castView(view, R.id.discharge_header_textview, "field 'mHeaderTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mHeaderTextView = null;
  }
}

/*
 * Fills the headerTextView field of a SymptomFragmentAdapter.HeaderViewHolder from the
 * header_textview view, failing with the field name in its message if the view is missing. unbind
 * sets the field back to null.
 */
package com.solnotix.fragments.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class SymptomFragmentAdapter$HeaderViewHolder$$ViewBinder<T extends SymptomFragmentAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_textview, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.header_textview, "field 'headerTextView'");
  }

  @Override public void unbind(T target) {
    target.headerTextView = null;
  }
}

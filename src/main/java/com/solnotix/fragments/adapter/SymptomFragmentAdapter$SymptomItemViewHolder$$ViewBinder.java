/*
 * Fills the contentItemTextView field of a SymptomFragmentAdapter.SymptomItemViewHolder from the
 * content_textview view, failing with the field name in its message if the view is missing. unbind
 * sets the field back to null.
 */
package com.solnotix.fragments.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class SymptomFragmentAdapter$SymptomItemViewHolder$$ViewBinder<T extends SymptomFragmentAdapter.SymptomItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_textview, "field 'contentItemTextView'");
    target.contentItemTextView = finder.castView(view, R.id.content_textview, "field 'contentItemTextView'");
  }

  @Override public void unbind(T target) {
    target.contentItemTextView = null;
  }
}

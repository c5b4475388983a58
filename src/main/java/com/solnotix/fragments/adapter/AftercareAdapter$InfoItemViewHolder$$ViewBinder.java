/*
 * Fills an AftercareAdapter row holder's two fields, the color label image and the info text, from
 * the row view, failing with an error naming the field if either id is missing; unbind sets both
 * back to null.
 */
package com.solnotix.fragments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class AftercareAdapter$InfoItemViewHolder$$ViewBinder<T extends AftercareAdapter.InfoItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color_label, "field 'colorLabelImageView'");
    target.colorLabelImageView = finder.castView(view, R.id.color_label, "field 'colorLabelImageView'");
    view = finder.findRequiredView(source, R.id.aftercare_info_textview, "field 'contentItemTextView'");
    target.contentItemTextView = finder.castView(view, R.id.aftercare_info_textview, "field 'contentItemTextView'");
  }

  @Override public void unbind(T target) {
    target.colorLabelImageView = null;
    target.contentItemTextView = null;
  }
}

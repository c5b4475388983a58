/*
 * Connects a SponsorGridViewHolder to its row: bind finds the required sponsor image view by id,
 * casts it and stores it in imageView, and unbind sets that field back to null.
 */
package com.solnotix.welcome.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class LoadingSponsorAdapter$SponsorGridViewHolder$$ViewBinder<T extends LoadingSponsorAdapter.SponsorGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_sponsor_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.loading_sponsor_image, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}

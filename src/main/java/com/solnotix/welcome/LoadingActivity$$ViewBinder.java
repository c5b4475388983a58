/*
 * Butter Knife binder that assigns the loading_image view, cast to GifImageView, to
 * LoadingActivity's loadingImage field on bind and clears it on unbind.
 */
package com.solnotix.welcome;

import android.view.View;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import pl.droidsonroids.gif.GifImageView;

// Generated code from Butter Knife. Do not modify!
public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without this id makes bind fail.
    view = finder.findRequiredView(source, R.id.loading_image, "field 'loadingImage'");
    target.loadingImage = finder.castView(view, R.id.loading_image, "field 'loadingImage'");
  }

  @Override
  public void unbind(T target) {
    target.loadingImage = null;
  }
}

/*
 * Generated binder that links the sponsor screen's grid, hospital logo, hospital name and hint
 * text fields to views in the layout. bind looks up each view by id and casts it to the field's
 * type. A missing or mistyped view fails and names the field. unbind nulls the same four fields.
 */
package com.solnotix.welcome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class SponsorActivity$$ViewBinder<T extends com.solnotix.welcome.SponsorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sponsor_recycler_grid, "field 'sponsorRecyclerGrid'");
    target.sponsorRecyclerGrid = finder.castView(view, R.id.sponsor_recycler_grid, "field 'sponsorRecyclerGrid'");
    view = finder.findRequiredView(source, R.id.hospital_image, "field 'hospitalImage'");
    target.hospitalImage = finder.castView(view, R.id.hospital_image, "field 'hospitalImage'");
    view = finder.findRequiredView(source, R.id.hospital_name, "field 'hospitalName'");
    target.hospitalName = finder.castView(view, R.id.hospital_name, "field 'hospitalName'");
    view = finder.findRequiredView(source, R.id.loading_hint_text, "field 'loadingHintText'");
    target.loadingHintText = finder.castView(view, R.id.loading_hint_text, "field 'loadingHintText'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the target's references to the views.
    target.sponsorRecyclerGrid = null;
    target.hospitalImage = null;
    target.hospitalName = null;
    target.loadingHintText = null;
  }
}

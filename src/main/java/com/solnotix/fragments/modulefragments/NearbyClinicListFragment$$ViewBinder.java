/*
 * Fills the RecyclerView and LinearLayout fields of a NearbyClinicListFragment from the views with
 * the matching ids when ButterKnife binds it. Each view is first required and then cast, so a
 * missing or mistyped view throws an exception naming the field. unbind sets both fields back to
 * null.
 */
package com.solnotix.fragments.modulefragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class NearbyClinicListFragment$$ViewBinder<T extends com.solnotix.fragments.modulefragments.NearbyClinicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nearbyclinics_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.nearbyclinics_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.nearbyclinics_layout, "field 'clinicLayout'");
    target.clinicLayout = finder.castView(view, R.id.nearbyclinics_layout, "field 'clinicLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the bound layout's views.
    target.recyclerView = null;
    target.clinicLayout = null;
  }
}

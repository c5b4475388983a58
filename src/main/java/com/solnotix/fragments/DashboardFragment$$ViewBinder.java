/*
 * Binds a DashboardFragment to its layout: bind finds the required tab strip and view pager by id,
 * throwing if either is missing, and casts each into the fragment's field, while unbind sets both
 * fields back to null.
 */
package com.solnotix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class DashboardFragment$$ViewBinder<T extends com.solnotix.fragments.DashboardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dashboard_material_tabs, "field 'mMaterialTabs'");
    target.mMaterialTabs = finder.castView(view, R.id.dashboard_material_tabs, "field 'mMaterialTabs'");
    view = finder.findRequiredView(source, R.id.dashboard_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.dashboard_view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mMaterialTabs = null;
    target.mViewPager = null;
  }
}

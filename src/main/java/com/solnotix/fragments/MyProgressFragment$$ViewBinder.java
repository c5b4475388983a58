/*
 * Finds the progress fragment's recycler view and empty-hint layout by id in the source and stores
 * them in the target's fields. findRequiredView fails if an id is missing, and its quoted text
 * names the field in that error.
 */
package com.solnotix.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class MyProgressFragment$$ViewBinder<T extends MyProgressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myprogress_recycle_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.myprogress_recycle_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.myprogress_empty_layout, "field 'add_hint_layout'");
    target.add_hint_layout = finder.castView(view, R.id.myprogress_empty_layout, "field 'add_hint_layout'");
  }

  /**
   * Nulls both references so the target holds no views after unbind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.add_hint_layout = null;
  }
}

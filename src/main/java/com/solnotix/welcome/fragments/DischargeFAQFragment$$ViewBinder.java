/*
 * ButterKnife binder for DischargeFAQFragment. bind finds the required RecyclerView in the
 * inflated root by its id, casts it and stores it in the fragment's mRecyclerView field. unbind
 * clears that field so the fragment stops holding the view.
 */
package com.solnotix.welcome.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class DischargeFAQFragment$$ViewBinder<T extends DischargeFAQFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waiting_room_faq_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.waiting_room_faq_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}

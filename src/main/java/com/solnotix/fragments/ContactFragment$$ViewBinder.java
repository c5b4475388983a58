/*
 * Connects a ContactFragment to its layout: bind finds each required view by id, casts it into the
 * fragment's matching field and makes the add-contact button call startEditActivity, while unbind
 * sets the same four fields back to null.
 */
package com.solnotix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

public class ContactFragment$$ViewBinder<T extends com.solnotix.fragments.ContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_contact_hint_layout, "field 'add_hint_layout'");
    target.add_hint_layout = finder.castView(view, R.id.add_contact_hint_layout, "field 'add_hint_layout'");
    // findRequiredView throws when the id is absent from the layout; the description names both
    // the field and the method, so the error points at each.
    view = finder.findRequiredView(source, R.id.add_contact_button, "field 'add_button' and method 'startEditActivity'");
    target.add_button = finder.castView(view, R.id.add_contact_button, "field 'add_button'");
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap opens the edit screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.no_sponsor_hint_layout, "field 'no_sponsor_layout'");
    target.no_sponsor_layout = finder.castView(view, R.id.no_sponsor_hint_layout, "field 'no_sponsor_layout'");
    view = finder.findRequiredView(source, R.id.contact_recycle_view, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.contact_recycle_view, "field 'recycleView'");
  }

  @Override
  public void unbind(T target) {
    target.add_hint_layout = null;
    target.add_button = null;
    target.no_sponsor_layout = null;
    target.recycleView = null;
  }
}

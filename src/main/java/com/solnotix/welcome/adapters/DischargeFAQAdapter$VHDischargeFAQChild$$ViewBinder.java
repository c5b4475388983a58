/*
 * Binds the FAQ child row's single question text view: bind finds the required view by id and
 * casts it into the holder's field, and unbind sets that field back to null.
 */
package com.solnotix.welcome.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class DischargeFAQAdapter$VHDischargeFAQChild$$ViewBinder<T extends DischargeFAQAdapter.VHDischargeFAQChild> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discharge_faq_textview, "field 'mDischargeFAQTextView'");
    target.mDischargeFAQTextView = finder.castView(view, R.id.discharge_faq_textview, "field 'mDischargeFAQTextView'");
  }

  @Override public void unbind(T target) {
    target.mDischargeFAQTextView = null;
  }
}

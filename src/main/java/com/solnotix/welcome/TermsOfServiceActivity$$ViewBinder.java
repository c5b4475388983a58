/*
 * Wires TermsOfServiceActivity's views: bind looks up the HTML text view and stores it in the
 * target's field, then gives the agree button a debounced click listener that calls
 * agreeToTermsOfService. unbind clears only the stored field.
 */
package com.solnotix.welcome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TermsOfServiceActivity$$ViewBinder<T extends com.solnotix.welcome.TermsOfServiceActivity>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder,final T target,Object source) {
    View view;
    // findRequiredView throws, naming the described field, if the id is absent from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.terms_html_text, "field 'termsofservice_view'");
    target.termsofservice_view = finder.castView(view, R.id.terms_html_text, "field 'termsofservice_view'");
    view = finder.findRequiredView(source, R.id.agree_to_terms_button, "method 'agreeToTermsOfService'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.agreeToTermsOfService();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.termsofservice_view = null;
  }
}

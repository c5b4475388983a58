/*
 * Attaches the care-package selection screen's hint text, list and confirm button to the
 * activity's fields, and makes a click on that button call the activity's confirm method.
 * Unbinding clears those three fields.
 */
package com.solnotix.welcome;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

public class SelectCarePackageActivity$$ViewBinder<T extends com.solnotix.welcome.SelectCarePackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id, so a renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.select_instruction_textView, "field 'hintTextview'");
    target.hintTextview = finder.castView(view, R.id.select_instruction_textView, "field 'hintTextview'");
    view = finder.findRequiredView(source, R.id.select_care_package_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.select_care_package_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.carepackage_confirm_button, "field 'confirmButton' and method 'confirmCarePackageSelection'");
    target.confirmButton = finder.castView(view, R.id.carepackage_confirm_button, "field 'confirmButton'");
    // The debouncing listener drops a repeat click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.confirmCarePackageSelection();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listener stays on the button view; only the activity's references are cleared.
    target.hintTextview = null;
    target.listview = null;
    target.confirmButton = null;
  }
}

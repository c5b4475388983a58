/*
 * Connects WelcomeActivity's two buttons. Each is looked up as a required view, cast into its
 * field and given a debounced click listener: the resource button calls
 * showDischargeResourcesScreen and the discharged button calls showSetupScreens. unbind nulls both
 * fields.
 */
package com.solnotix.welcome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

public class WelcomeActivity$$ViewBinder<T extends com.solnotix.welcome.WelcomeActivity>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder,final T target,Object source) {
    View view;
    // One lookup serves both the field and the listener, so the description names both; a missing
    // id makes findRequiredView throw.
    view = finder.findRequiredView(source, R.id.access_resource_button, "field 'waiting_button' and method 'showDischargeResourcesScreen'");
    target.waiting_button = finder.castView(view, R.id.access_resource_button, "field 'waiting_button'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not open the
    // screen twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.showDischargeResourcesScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.discharged_button, "field 'discharged_button' and method 'showSetupScreens'");
    target.discharged_button = finder.castView(view, R.id.discharged_button, "field 'discharged_button'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.showSetupScreens();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the buttons.
    target.waiting_button = null;
    target.discharged_button = null;
  }
}

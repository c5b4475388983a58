/*
 * Fills the ContactViewActivity fields from its layout and wires three listeners. bind finds each
 * view by resource id, casts it to the field's type and assigns it on the target. The notes field
 * gets a focus listener, and the call and directions buttons get click listeners that forward to
 * the activity's makePhoneCall and getDirections. unbind sets all nine fields back to null.
 */
package com.solnotix.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

public class ContactViewActivity$$ViewBinder<T extends com.solnotix.main.ContactViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView needs each id to exist in the layout that ContactViewActivity sets before
    // it calls ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.contact_view_phone_number_textview, "field 'phone_number_textview'");
    target.phone_number_textview = finder.castView(view, R.id.contact_view_phone_number_textview, "field 'phone_number_textview'");
    view = finder.findRequiredView(source, R.id.contact_view_location_textview, "field 'address_textview'");
    target.address_textview = finder.castView(view, R.id.contact_view_location_textview, "field 'address_textview'");
    view = finder.findRequiredView(source, R.id.contact_view_notes_edittext, "field 'description_edittext' and method 'hideKeyboardForTitleEditText'");
    target.description_edittext = finder.castView(view, R.id.contact_view_notes_edittext, "field 'description_edittext'");
    // The focus flag p1 is ignored, so hideKeyboardForTitleEditText runs both when the notes field
    // gains focus and when it loses it.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.hideKeyboardForTitleEditText();
      }
    });
    // The four layouts bound here are the containers that the activity hides or shows depending on
    // the data it displays.
    view = finder.findRequiredView(source, R.id.contact_details_layout, "field 'details_layout'");
    target.details_layout = finder.castView(view, R.id.contact_details_layout, "field 'details_layout'");
    view = finder.findRequiredView(source, R.id.contact_view_phone_number_layout, "field 'phone_number_layout'");
    target.phone_number_layout = finder.castView(view, R.id.contact_view_phone_number_layout, "field 'phone_number_layout'");
    view = finder.findRequiredView(source, R.id.contact_view_location_layout, "field 'address_layout'");
    target.address_layout = finder.castView(view, R.id.contact_view_location_layout, "field 'address_layout'");
    view = finder.findRequiredView(source, R.id.contact_view_button_layout, "field 'button_layout'");
    target.button_layout = finder.castView(view, R.id.contact_view_button_layout, "field 'button_layout'");
    view = finder.findRequiredView(source, R.id.button_call, "field 'call_button' and method 'makePhoneCall'");
    target.call_button = finder.castView(view, R.id.button_call, "field 'call_button'");
    // DebouncingOnClickListener ignores further clicks that come in quick succession, so one burst
    // of taps starts one call attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.makePhoneCall();
      }
    });
    view = finder.findRequiredView(source, R.id.button_directions, "field 'directions_button' and method 'getDirections'");
    target.directions_button = finder.castView(view, R.id.button_directions, "field 'directions_button'");
    // Same debounced wiring for directions, forwarding to getDirections.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getDirections();
      }
    });
  }

  /**
   * Clears every field that bind set, so the activity keeps no references to the views.
   */
  @Override public void unbind(T target) {
    target.phone_number_textview = null;
    target.address_textview = null;
    target.description_edittext = null;
    target.details_layout = null;
    target.phone_number_layout = null;
    target.address_layout = null;
    target.button_layout = null;
    target.call_button = null;
    target.directions_button = null;
  }
}

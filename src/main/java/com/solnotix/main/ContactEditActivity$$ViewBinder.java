/*
 * Fills the ContactEditActivity fields from the inflated layout and hooks focus listeners onto
 * three of its text fields. bind looks up each view by resource id, casts it to the field's type
 * and stores it on the target. unbind clears the same six fields. The string passed with each
 * lookup names the field, and any method hooked to it, for the error raised when a view is
 * missing.
 */
package com.solnotix.main;

import android.view.View;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class ContactEditActivity$$ViewBinder<T extends com.solnotix.main.ContactEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView needs every id here to be present in the layout that ContactEditActivity
    // sets before it calls ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.contact_edit_rootview, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.contact_edit_rootview, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.contact_edit_title_spinner, "field 'title_spinner'");
    target.title_spinner = finder.castView(view, R.id.contact_edit_title_spinner, "field 'title_spinner'");
    view = finder.findRequiredView(source, R.id.contact_edit_name_edittext, "field 'name_edittext' and method 'hideKeyboardForTitleEditText'");
    target.name_edittext = finder.castView(view, R.id.contact_edit_name_edittext, "field 'name_edittext'");
    // The focus flag p1 is ignored, so hideKeyboardForTitleEditText runs both when the name field
    // gains focus and when it loses it.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.hideKeyboardForTitleEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_edit_phone_number_edittext, "field 'phone_number_edittext' and method 'hideKeyboardForPhonenumEditText'");
    target.phone_number_edittext = finder.castView(view, R.id.contact_edit_phone_number_edittext, "field 'phone_number_edittext'");
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.hideKeyboardForPhonenumEditText();
      }
    });
    // The address field gets no listener here. The activity sets its own focus listener in
    // onCreate, which opens place autocomplete.
    view = finder.findRequiredView(source, R.id.contact_edit_address_edittext, "field 'location_edittext'");
    target.location_edittext = finder.castView(view, R.id.contact_edit_address_edittext, "field 'location_edittext'");
    view = finder.findRequiredView(source, R.id.contact_edit_reason_to_contact_edittext, "field 'contact_reason_edittext' and method 'hideKeyboardForDescriptionEditText'");
    target.contact_reason_edittext = finder.castView(view, R.id.contact_edit_reason_to_contact_edittext, "field 'contact_reason_edittext'");
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.hideKeyboardForDescriptionEditText();
      }
    });
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer points at the views.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.title_spinner = null;
    target.name_edittext = null;
    target.phone_number_edittext = null;
    target.location_edittext = null;
    target.contact_reason_edittext = null;
  }
}

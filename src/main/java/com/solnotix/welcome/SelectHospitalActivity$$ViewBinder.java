/*
 * Generated binder that links the hospital-selection screen's four view fields to views in its
 * layout and detaches them again. bind runs once the layout is in place, and unbind clears the
 * same four fields.
 */
package com.solnotix.welcome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

public class SelectHospitalActivity$$ViewBinder<T extends com.solnotix.welcome.SelectHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is looked up by id and then cast to the field's declared type. A missing view or
    // a view of the wrong type fails, and the quoted field name appears in the error.
    View view;
    view = finder.findRequiredView(source, R.id.care_center_layout, "field 'centerLayout'");
    target.centerLayout = finder.castView(view, R.id.care_center_layout, "field 'centerLayout'");
    view = finder.findRequiredView(source, R.id.hospital_card_linearlayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.hospital_card_linearlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.hospital_confirm_button, "field 'confirmButton'");
    target.confirmButton = finder.castView(view, R.id.hospital_confirm_button, "field 'confirmButton'");
    view = finder.findRequiredView(source, R.id.select_instruction_textView, "field 'selectText'");
    target.selectText = finder.castView(view, R.id.select_instruction_textView, "field 'selectText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the target from holding on to views after it is unbound.
    target.centerLayout = null;
    target.linearLayout = null;
    target.confirmButton = null;
    target.selectText = null;
  }
}

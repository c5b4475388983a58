/*
 * Connects the discharge FAQ header holder to its inflated layout. bind looks up each required
 * view by id and stores ten of them in the holder's fields. It also attaches click listeners that
 * forward taps to the holder's handler methods. The phone and location rows are looked up only to
 * attach listeners, so they are not kept in fields. unbind sets the stored fields to null and
 * leaves the listeners alone.
 */
package com.solnotix.welcome.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

public class DischargeFAQAdapter$VHDischargeFAQHeader$$ViewBinder<T extends DischargeFAQAdapter.VHDischargeFAQHeader> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error that quotes its description string if the id is
   * absent from source, so every id here must exist in the header layout. castView then casts the
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discharge_faq_header_image, "field 'mHeaderImage'");
    target.mHeaderImage = finder.castView(view, R.id.discharge_faq_header_image, "field 'mHeaderImage'");
    view = finder.findRequiredView(source, R.id.discharge_faq_phone_number_textview, "field 'mPhoneNumberTextView'");
    target.mPhoneNumberTextView = finder.castView(view, R.id.discharge_faq_phone_number_textview, "field 'mPhoneNumberTextView'");
    view = finder.findRequiredView(source, R.id.discharge_faq_location_textview, "field 'mLocationTextView'");
    target.mLocationTextView = finder.castView(view, R.id.discharge_faq_location_textview, "field 'mLocationTextView'");
    // The description names both the field and the click method because this one view serves both.
    // The same holds for the six layout rows that follow.
    view = finder.findRequiredView(source, R.id.discharge_faq_hospitalmap_layout, "field 'mHospitalMapLayout' and method 'onHospitalMapClick'");
    target.mHospitalMapLayout = finder.castView(view, R.id.discharge_faq_hospitalmap_layout, "field 'mHospitalMapLayout'");
    // DebouncingOnClickListener ignores taps that arrive before the previous tap's handling has
    // posted back to the main thread, so rapid repeated taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHospitalMapClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discharge_faq_parking_layout, "field 'mParkingLayout' and method 'onParkingLayoutClick'");
    target.mParkingLayout = finder.castView(view, R.id.discharge_faq_parking_layout, "field 'mParkingLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onParkingLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discharge_faq_pay_balance_layout, "field 'mPayBalanceLayout' and method 'onPayBalanceClick'");
    target.mPayBalanceLayout = finder.castView(view, R.id.discharge_faq_pay_balance_layout, "field 'mPayBalanceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPayBalanceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discharge_faq_provide_feedback_layout, "field 'mProvideFeedbackLayout' and method 'onProvideFeedbackClick'");
    target.mProvideFeedbackLayout = finder.castView(view, R.id.discharge_faq_provide_feedback_layout, "field 'mProvideFeedbackLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onProvideFeedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discharge_faq_waittime_layout, "field 'mWaittimeLayout' and method 'onWaitLayoutClick'");
    target.mWaittimeLayout = finder.castView(view, R.id.discharge_faq_waittime_layout, "field 'mWaittimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWaitLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discharge_faq_survey_layout, "field 'mSurveyLayout' and method 'onSurveyLayoutClick'");
    target.mSurveyLayout = finder.castView(view, R.id.discharge_faq_survey_layout, "field 'mSurveyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSurveyLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discharge_faq_donate_layout, "field 'mDonateLayout' and method 'onDonateLayoutClick'");
    target.mDonateLayout = finder.castView(view, R.id.discharge_faq_donate_layout, "field 'mDonateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDonateLayoutClick();
      }
    });
    // Only a listener is attached here, with no field, so unbind has no matching line for this row
    // or for the location row below.
    view = finder.findRequiredView(source, R.id.discharge_faq_phone_number_layout, "method 'onPhoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discharge_faq_location_layout, "method 'onLocationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLocationClick();
      }
    });
  }

  /**
   * Only the ten stored fields are cleared; the views and their click listeners are left as they
   * are.
   */
  @Override public void unbind(T target) {
    target.mHeaderImage = null;
    target.mPhoneNumberTextView = null;
    target.mLocationTextView = null;
    target.mHospitalMapLayout = null;
    target.mParkingLayout = null;
    target.mPayBalanceLayout = null;
    target.mProvideFeedbackLayout = null;
    target.mWaittimeLayout = null;
    target.mSurveyLayout = null;
    target.mDonateLayout = null;
  }
}

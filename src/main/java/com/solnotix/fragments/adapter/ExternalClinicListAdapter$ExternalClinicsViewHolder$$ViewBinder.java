/*
 * Wires the seventeen widget fields of an external clinic card holder to views of the inflated
 * card, and releases them again. bind looks up each view by id in source and casts it to the
 * field's declared type, including the rating bar, the HTML description view and four material
 * buttons. unbind nulls the same seventeen fields. The holder's constructor calls ButterKnife.bind
 * before it touches the rating bar, so every field is set when that code runs.
 */
package com.solnotix.fragments.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ExternalClinicListAdapter$ExternalClinicsViewHolder$$ViewBinder<T extends ExternalClinicListAdapter.ExternalClinicsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so each of these ids must exist in the card layout. castView fails the same way if the view
    // is not of the field's declared type, for example if the view with id clinic_button_call were
    // not the imported material Button.
    view = finder.findRequiredView(source, R.id.externalclinics_cardview, "field 'clinicCardView'");
    target.clinicCardView = finder.castView(view, R.id.externalclinics_cardview, "field 'clinicCardView'");
    view = finder.findRequiredView(source, R.id.clinic_card_name_textview, "field 'clinicName'");
    target.clinicName = finder.castView(view, R.id.clinic_card_name_textview, "field 'clinicName'");
    view = finder.findRequiredView(source, R.id.clinic_card_distance_textview, "field 'clinicDistance'");
    target.clinicDistance = finder.castView(view, R.id.clinic_card_distance_textview, "field 'clinicDistance'");
    view = finder.findRequiredView(source, R.id.clinic_card_rating_textview, "field 'clinicRating'");
    target.clinicRating = finder.castView(view, R.id.clinic_card_rating_textview, "field 'clinicRating'");
    view = finder.findRequiredView(source, R.id.clinic_card_description_htmltextview, "field 'clinicDescription'");
    target.clinicDescription = finder.castView(view, R.id.clinic_card_description_htmltextview, "field 'clinicDescription'");
    view = finder.findRequiredView(source, R.id.clinic_card_rating_bar, "field 'clinicRatingBar'");
    target.clinicRatingBar = finder.castView(view, R.id.clinic_card_rating_bar, "field 'clinicRatingBar'");
    view = finder.findRequiredView(source, R.id.clinic_card_reviews_textview, "field 'clinicReviews'");
    target.clinicReviews = finder.castView(view, R.id.clinic_card_reviews_textview, "field 'clinicReviews'");
    // The phone, location and email views use clinic_view ids rather than clinic_card ids, yet
    // they are looked up in the same source, so they must also be part of the card layout.
    view = finder.findRequiredView(source, R.id.clinic_view_phone_number_textview, "field 'clinicPhoneNumber'");
    target.clinicPhoneNumber = finder.castView(view, R.id.clinic_view_phone_number_textview, "field 'clinicPhoneNumber'");
    view = finder.findRequiredView(source, R.id.clinic_view_location_textview, "field 'clinicLocation'");
    target.clinicLocation = finder.castView(view, R.id.clinic_view_location_textview, "field 'clinicLocation'");
    view = finder.findRequiredView(source, R.id.clinic_view_email_textview, "field 'clinicEmailtv'");
    target.clinicEmailtv = finder.castView(view, R.id.clinic_view_email_textview, "field 'clinicEmailtv'");
    view = finder.findRequiredView(source, R.id.clinic_view_email_layout, "field 'clinicEmailLayout'");
    target.clinicEmailLayout = finder.castView(view, R.id.clinic_view_email_layout, "field 'clinicEmailLayout'");
    view = finder.findRequiredView(source, R.id.clinic_button_call, "field 'clinicCall'");
    target.clinicCall = finder.castView(view, R.id.clinic_button_call, "field 'clinicCall'");
    view = finder.findRequiredView(source, R.id.clinic_button_directions, "field 'clinicDirections'");
    target.clinicDirections = finder.castView(view, R.id.clinic_button_directions, "field 'clinicDirections'");
    view = finder.findRequiredView(source, R.id.clinic_button_website, "field 'clinicWebsite'");
    target.clinicWebsite = finder.castView(view, R.id.clinic_button_website, "field 'clinicWebsite'");
    view = finder.findRequiredView(source, R.id.clinic_button_email, "field 'clinicEmail'");
    target.clinicEmail = finder.castView(view, R.id.clinic_button_email, "field 'clinicEmail'");
    view = finder.findRequiredView(source, R.id.clinic_view_workinghours_layout, "field 'clinicWorkingHoursLayout'");
    target.clinicWorkingHoursLayout = finder.castView(view, R.id.clinic_view_workinghours_layout, "field 'clinicWorkingHoursLayout'");
    view = finder.findRequiredView(source, R.id.clinic_view_workinghours_textview, "field 'clinicWorkingHoursTextview'");
    target.clinicWorkingHoursTextview = finder.castView(view, R.id.clinic_view_workinghours_textview, "field 'clinicWorkingHoursTextview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets a holder drop its view references; reading any of these fields
    // afterwards gives null until bind runs again.
    target.clinicCardView = null;
    target.clinicName = null;
    target.clinicDistance = null;
    target.clinicRating = null;
    target.clinicDescription = null;
    target.clinicRatingBar = null;
    target.clinicReviews = null;
    target.clinicPhoneNumber = null;
    target.clinicLocation = null;
    target.clinicEmailtv = null;
    target.clinicEmailLayout = null;
    target.clinicCall = null;
    target.clinicDirections = null;
    target.clinicWebsite = null;
    target.clinicEmail = null;
    target.clinicWorkingHoursLayout = null;
    target.clinicWorkingHoursTextview = null;
  }
}

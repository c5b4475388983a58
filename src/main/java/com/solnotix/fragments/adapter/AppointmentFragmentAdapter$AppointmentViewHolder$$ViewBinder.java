/*
 * Fills an AppointmentFragmentAdapter card holder from the card view. It sets the card itself,
 * four text views for title, date and time, contact name and location, and the two layouts
 * wrapping the contact and location rows. Each lookup fails with an error naming the quoted field
 * when its id is missing from the card layout, and castView checks the view against the field's
 * type. unbind sets all seven fields back to null.
 */
package com.solnotix.fragments.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class AppointmentFragmentAdapter$AppointmentViewHolder$$ViewBinder<T extends AppointmentFragmentAdapter.AppointmentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appointment_cardview, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.appointment_cardview, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.appointment_card_title_textview, "field 'title_textview'");
    target.title_textview = finder.castView(view, R.id.appointment_card_title_textview, "field 'title_textview'");
    view = finder.findRequiredView(source, R.id.appointment_card_datetime_textview, "field 'datetime_textview'");
    target.datetime_textview = finder.castView(view, R.id.appointment_card_datetime_textview, "field 'datetime_textview'");
    view = finder.findRequiredView(source, R.id.appointment_card_contact_name_textview, "field 'contact_textview'");
    target.contact_textview = finder.castView(view, R.id.appointment_card_contact_name_textview, "field 'contact_textview'");
    view = finder.findRequiredView(source, R.id.appointment_card_location_textview, "field 'location_textview'");
    target.location_textview = finder.castView(view, R.id.appointment_card_location_textview, "field 'location_textview'");
    // The row layouts are stored apart from their text views so the adapter can pass both the
    // layout and its text view to ViewHelper.setTextHideEmpty.
    view = finder.findRequiredView(source, R.id.apppointment_card_contact_layout, "field 'contact_layout'");
    target.contact_layout = finder.castView(view, R.id.apppointment_card_contact_layout, "field 'contact_layout'");
    view = finder.findRequiredView(source, R.id.apppointment_card_location_layout, "field 'location_layout'");
    target.location_layout = finder.castView(view, R.id.apppointment_card_location_layout, "field 'location_layout'");
  }

  @Override public void unbind(T target) {
    target.cardView = null;
    target.title_textview = null;
    target.datetime_textview = null;
    target.contact_textview = null;
    target.location_textview = null;
    target.contact_layout = null;
    target.location_layout = null;
  }
}

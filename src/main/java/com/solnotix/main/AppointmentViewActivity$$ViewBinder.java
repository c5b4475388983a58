/*
 * Connects AppointmentViewActivity's view fields and click handlers to its inflated layout. bind
 * looks up each view by resource id, casts it to the field's type and stores it on the target. For
 * the call and directions buttons it also installs a debouncing click listener that forwards to
 * makePhoneCall or getDirections. unbind clears the same eight fields, so it belongs after bind,
 * and it leaves the listeners on the views.
 */
package com.solnotix.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

public class AppointmentViewActivity$$ViewBinder<T extends com.solnotix.main.AppointmentViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is absent from the
    // source layout, so each of these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.appointment_view_title_textview, "field 'title_textview'");
    target.title_textview = finder.castView(view, R.id.appointment_view_title_textview, "field 'title_textview'");
    view = finder.findRequiredView(source, R.id.appointment_view_datetime_textview, "field 'datetime_textview'");
    target.datetime_textview = finder.castView(view, R.id.appointment_view_datetime_textview, "field 'datetime_textview'");
    view = finder.findRequiredView(source, R.id.appointment_view_contact_name_textview, "field 'contact_textview'");
    target.contact_textview = finder.castView(view, R.id.appointment_view_contact_name_textview, "field 'contact_textview'");
    view = finder.findRequiredView(source, R.id.appointment_view_location_textview, "field 'location_textview'");
    target.location_textview = finder.castView(view, R.id.appointment_view_location_textview, "field 'location_textview'");
    view = finder.findRequiredView(source, R.id.apppointment_view_contact_layout, "field 'contact_layout'");
    target.contact_layout = finder.castView(view, R.id.apppointment_view_contact_layout, "field 'contact_layout'");
    view = finder.findRequiredView(source, R.id.apppointment_view_location_layout, "field 'location_layout'");
    target.location_layout = finder.castView(view, R.id.apppointment_view_location_layout, "field 'location_layout'");
    view = finder.findRequiredView(source, R.id.button_call, "field 'call_button' and method 'makePhoneCall'");
    target.call_button = finder.castView(view, R.id.button_call, "field 'call_button'");
    // The debouncing listener drops further clicks until the main thread posts its reset, so a
    // quick double tap calls makePhoneCall only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.makePhoneCall();
      }
    });
    view = finder.findRequiredView(source, R.id.button_directions, "field 'directions_button' and method 'getDirections'");
    target.directions_button = finder.castView(view, R.id.button_directions, "field 'directions_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getDirections();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the target drop its references to the views; the click listeners set
    // in bind are not removed here.
    target.title_textview = null;
    target.datetime_textview = null;
    target.contact_textview = null;
    target.location_textview = null;
    target.contact_layout = null;
    target.location_layout = null;
    target.call_button = null;
    target.directions_button = null;
  }
}

/*
 * Binds the seven views of one nearby-clinic list row to the fields of a
 * NearbyClinicListAdapter.NearbyClinicsListViewHolder, and clears them again. bind looks up each
 * view in source by its resource id and casts it to the type of the field it fills. unbind sets
 * every one of those fields back to null. ButterKnife.bind in the holder's constructor is the call
 * that reaches bind here.
 */
package com.solnotix.fragments.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.mikepenz.iconics.view.IconicsImageView;

public class NearbyClinicListAdapter$NearbyClinicsListViewHolder$$ViewBinder<T extends NearbyClinicListAdapter.NearbyClinicsListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and its message carries the
    // quoted field description. A renamed or missing id in the row layout therefore shows up at
    // bind time, not later as a null field.
    view = finder.findRequiredView(source, R.id.nearbyclinic_card_name_textview, "field 'clinicName'");
    target.clinicName = finder.castView(view, R.id.nearbyclinic_card_name_textview, "field 'clinicName'");
    view = finder.findRequiredView(source, R.id.nearbyclinic_card_distance_textview, "field 'clinicDistance'");
    target.clinicDistance = finder.castView(view, R.id.nearbyclinic_card_distance_textview, "field 'clinicDistance'");
    view = finder.findRequiredView(source, R.id.nearbyclinic_view_location_textview, "field 'clinicLocation'");
    target.clinicLocation = finder.castView(view, R.id.nearbyclinic_view_location_textview, "field 'clinicLocation'");
    view = finder.findRequiredView(source, R.id.nearbyclinic_moreinfo_textview, "field 'clinicMoreInfo'");
    target.clinicMoreInfo = finder.castView(view, R.id.nearbyclinic_moreinfo_textview, "field 'clinicMoreInfo'");
    view = finder.findRequiredView(source, R.id.nearbyclinic_directions_textview, "field 'clinicDirections'");
    target.clinicDirections = finder.castView(view, R.id.nearbyclinic_directions_textview, "field 'clinicDirections'");
    // The two icon fields are IconicsImageView, not TextView. castView fails if the view found at
    // that id has some other type.
    view = finder.findRequiredView(source, R.id.nearbyclinic_moreinfo_icon, "field 'moreInfoIcon'");
    target.moreInfoIcon = finder.castView(view, R.id.nearbyclinic_moreinfo_icon, "field 'moreInfoIcon'");
    view = finder.findRequiredView(source, R.id.nearbyclinic_directions_icon, "field 'directionsIcon'");
    target.directionsIcon = finder.castView(view, R.id.nearbyclinic_directions_icon, "field 'directionsIcon'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views. The holder's fields
    // must not be used again until bind runs.
    target.clinicName = null;
    target.clinicDistance = null;
    target.clinicLocation = null;
    target.clinicMoreInfo = null;
    target.clinicDirections = null;
    target.moreInfoIcon = null;
    target.directionsIcon = null;
  }
}

/*
 * Connects a VHTaskChild holder to its row: bind finds and casts the header image, title,
 * description and checkbox into the holder's fields, and also attaches a checked-change listener
 * to the checkbox that calls the holder's onCheckedChanged. Unbind clears the four fields but does
 * not detach that listener from the view.
 */
package com.solnotix.welcome.adapters;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.rey.material.widget.CheckBox;

public class DischargeTodoListAdapter$VHTaskChild$$ViewBinder<T extends DischargeTodoListAdapter.VHTaskChild> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discharge_card_headerimage, "field 'mCardHeaderImageView'");
    target.mCardHeaderImageView = finder.castView(view, R.id.discharge_card_headerimage, "field 'mCardHeaderImageView'");
    view = finder.findRequiredView(source, R.id.discharge_card_main_title, "field 'mCardMainTitle'");
    target.mCardMainTitle = finder.castView(view, R.id.discharge_card_main_title, "field 'mCardMainTitle'");
    view = finder.findRequiredView(source, R.id.discharge_card_description, "field 'mCardDescription'");
    target.mCardDescription = finder.castView(view, R.id.discharge_card_description, "field 'mCardDescription'");
    view = finder.findRequiredView(source, R.id.discharge_card_checkbox, "field 'mCardCheckbox' and method 'onCheckedChanged'");
    target.mCardCheckbox = finder.castView(view, R.id.discharge_card_checkbox, "field 'mCardCheckbox'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p1);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCardHeaderImageView = null;
    target.mCardMainTitle = null;
    target.mCardDescription = null;
    target.mCardCheckbox = null;
  }
}

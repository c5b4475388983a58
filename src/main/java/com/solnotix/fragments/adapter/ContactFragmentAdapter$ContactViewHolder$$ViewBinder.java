/*
 * Connects each widget field of a contact card holder to its view in the inflated card layout, and
 * clears those fields again. bind looks up the six views by id one after another and casts each to
 * its field's type. unbind sets the same six fields to null. bind must run before any field is
 * read, and the holder's constructor does this through ButterKnife.bind.
 */
package com.solnotix.fragments.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class ContactFragmentAdapter$ContactViewHolder$$ViewBinder<T extends ContactFragmentAdapter.ContactViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout. A renamed id therefore shows up here, not later as a null field.
    view = finder.findRequiredView(source, R.id.contact_cardview, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.contact_cardview, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.contact_card_title_textview, "field 'title_textview'");
    target.title_textview = finder.castView(view, R.id.contact_card_title_textview, "field 'title_textview'");
    view = finder.findRequiredView(source, R.id.contact_card_name_textview, "field 'name_textview'");
    target.name_textview = finder.castView(view, R.id.contact_card_name_textview, "field 'name_textview'");
    view = finder.findRequiredView(source, R.id.contact_card_description_textview, "field 'description_textview'");
    target.description_textview = finder.castView(view, R.id.contact_card_description_textview, "field 'description_textview'");
    view = finder.findRequiredView(source, R.id.contact_header_image, "field 'header_imageview'");
    target.header_imageview = finder.castView(view, R.id.contact_header_image, "field 'header_imageview'");
    view = finder.findRequiredView(source, R.id.contact_card_description_layout, "field 'description_layout'");
    target.description_layout = finder.castView(view, R.id.contact_card_description_layout, "field 'description_layout'");
  }

  @Override
  public void unbind(T target) {
    target.cardView = null;
    target.title_textview = null;
    target.name_textview = null;
    target.description_textview = null;
    target.header_imageview = null;
    target.description_layout = null;
  }
}

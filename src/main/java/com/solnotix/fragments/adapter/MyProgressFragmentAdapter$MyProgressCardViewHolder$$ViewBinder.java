/*
 * Finds the seven views of a to-do card in a given source and assigns them to the matching fields
 * of a MyProgressFragmentAdapter.MyProgressCardViewHolder. unbind sets the same seven fields back
 * to null. Each field gets a required lookup by id followed by a cast to the field's declared
 * type.
 */
package com.solnotix.fragments.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.rey.material.widget.CheckBox;

public class MyProgressFragmentAdapter$MyProgressCardViewHolder$$ViewBinder<T extends MyProgressFragmentAdapter.MyProgressCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.todo_card_cardview, "field 'cardview'");
    target.cardview = finder.castView(view, R.id.todo_card_cardview, "field 'cardview'");
    view = finder.findRequiredView(source, R.id.todo_card_main_title, "field 'main_title'");
    target.main_title = finder.castView(view, R.id.todo_card_main_title, "field 'main_title'");
    view = finder.findRequiredView(source, R.id.todo_card_first_subtitle, "field 'first_subtitle'");
    target.first_subtitle = finder.castView(view, R.id.todo_card_first_subtitle, "field 'first_subtitle'");
    view = finder.findRequiredView(source, R.id.todo_card_second_subtitle, "field 'second_subtitle'");
    target.second_subtitle = finder.castView(view, R.id.todo_card_second_subtitle, "field 'second_subtitle'");
    view = finder.findRequiredView(source, R.id.todo_card_time_textview, "field 'time'");
    target.time = finder.castView(view, R.id.todo_card_time_textview, "field 'time'");
    // The header image id feeds the icon field, which the adapter sets from the event type.
    view = finder.findRequiredView(source, R.id.todo_card_headerimage, "field 'icon'");
    target.icon = finder.castView(view, R.id.todo_card_headerimage, "field 'icon'");
    view = finder.findRequiredView(source, R.id.todo_card_checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.todo_card_checkbox, "field 'checkbox'");
  }

  /**
   * Drops each view reference, so the holder's fields are null afterwards.
   */
  @Override public void unbind(T target) {
    target.cardview = null;
    target.main_title = null;
    target.first_subtitle = null;
    target.second_subtitle = null;
    target.time = null;
    target.icon = null;
    target.checkbox = null;
  }
}

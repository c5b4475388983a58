/*
 * Looks up each view of a medication card inside a given source and stores it in the matching
 * field of a MedicationFragmentAdapter.MedicationViewHolder, then clears those fields again on
 * unbind. bind runs one find-then-cast pair per field, filling all eleven fields in a fixed order
 * from the card layout's ids. unbind sets the same eleven fields back to null. ButterKnife.bind in
 * the holder's constructor finds this class by the holder's binary class name, so bind has run
 * before onBindViewHolder reads any field.
 */
package com.solnotix.fragments.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class MedicationFragmentAdapter$MedicationViewHolder$$ViewBinder<T extends MedicationFragmentAdapter.MedicationViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails at once with the quoted field description if the id is not found in
   * source. A layout change that drops or renames one of these ids therefore breaks here, not
   * later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the holder's item view. The finder searches it by id, and castView converts the
    // found View to the field's declared type, so this id must point at a CardView.
    view = finder.findRequiredView(source, R.id.medication_cardview, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.medication_cardview, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.medication_card_title_textview, "field 'title_textview'");
    target.title_textview = finder.castView(view, R.id.medication_card_title_textview, "field 'title_textview'");
    view = finder.findRequiredView(source, R.id.medication_card_description_textview, "field 'description_textview'");
    target.description_textview = finder.castView(view, R.id.medication_card_description_textview, "field 'description_textview'");
    view = finder.findRequiredView(source, R.id.medication_card_takeinstruction_textview, "field 'take_instruction_textview'");
    target.take_instruction_textview = finder.castView(view, R.id.medication_card_takeinstruction_textview, "field 'take_instruction_textview'");
    view = finder.findRequiredView(source, R.id.medication_card_repeat_pattern_textview, "field 'repeat_textview'");
    target.repeat_textview = finder.castView(view, R.id.medication_card_repeat_pattern_textview, "field 'repeat_textview'");
    view = finder.findRequiredView(source, R.id.medication_card_lasttakentime_textview, "field 'last_taken_textview'");
    target.last_taken_textview = finder.castView(view, R.id.medication_card_lasttakentime_textview, "field 'last_taken_textview'");
    view = finder.findRequiredView(source, R.id.medication_card_reminder_status_textview, "field 'remind_status_textview'");
    target.remind_status_textview = finder.castView(view, R.id.medication_card_reminder_status_textview, "field 'remind_status_textview'");
    // These four LinearLayout rows wrap the text views above. The adapter passes whole rows to
    // ViewHelper.setTextHideEmpty or sets them GONE, so they are bound separately from their text.
    view = finder.findRequiredView(source, R.id.medication_card_repeat_pattern_layout, "field 'repeat_layout'");
    target.repeat_layout = finder.castView(view, R.id.medication_card_repeat_pattern_layout, "field 'repeat_layout'");
    view = finder.findRequiredView(source, R.id.medication_card_takeinstruction_layout, "field 'food_instruction_layout'");
    target.food_instruction_layout = finder.castView(view, R.id.medication_card_takeinstruction_layout, "field 'food_instruction_layout'");
    view = finder.findRequiredView(source, R.id.medication_card_lasttakentime_layout, "field 'last_taken_layout'");
    target.last_taken_layout = finder.castView(view, R.id.medication_card_lasttakentime_layout, "field 'last_taken_layout'");
    view = finder.findRequiredView(source, R.id.medication_card_reminder_status_layout, "field 'remind_status_layout'");
    target.remind_status_layout = finder.castView(view, R.id.medication_card_reminder_status_layout, "field 'remind_status_layout'");
  }

  /**
   * Drops every view reference bound above, so any field read after this is null.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.title_textview = null;
    target.description_textview = null;
    target.take_instruction_textview = null;
    target.repeat_textview = null;
    target.last_taken_textview = null;
    target.remind_status_textview = null;
    target.repeat_layout = null;
    target.food_instruction_layout = null;
    target.last_taken_layout = null;
    target.remind_status_layout = null;
  }
}

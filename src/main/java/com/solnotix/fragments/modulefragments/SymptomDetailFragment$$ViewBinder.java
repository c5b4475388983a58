/*
 * Wires SymptomDetailFragment's two text views. bind looks up each required id in the source and
 * casts the view onto the target's field, throwing if the view is absent. unbind clears both
 * fields. warning_textview is bound from the faq_suggestion_textview id.
 */
package com.solnotix.fragments.modulefragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class SymptomDetailFragment$$ViewBinder<T extends SymptomDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.faq_description_textview, "field 'description_textview'");
        target.description_textview = finder.castView(view, R.id.faq_description_textview, "field 'description_textview'");

        view = finder.findRequiredView(source, R.id.faq_suggestion_textview, "field 'warning_textview'");
        target.warning_textview = finder.castView(view, R.id.faq_suggestion_textview, "field 'warning_textview'");
    }

    @Override
    public void unbind(T target) {
        target.description_textview = null;
        target.warning_textview = null;
    }
}

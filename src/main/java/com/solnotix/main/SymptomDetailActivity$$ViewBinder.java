/*
 * Wires SymptomDetailActivity's three text views to the views in the inflated layout, and clears
 * them again on unbind. Each lookup goes through findRequiredView, which fails when the id is
 * absent and puts the quoted field text in its error message; castView then casts the view to the
 * field's type.
 */
package com.solnotix.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class SymptomDetailActivity$$ViewBinder<T extends SymptomDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.faq_name_textview, "field 'name_textview'");
        target.name_textview = finder.castView(view, R.id.faq_name_textview, "field 'name_textview'");
        view = finder.findRequiredView(source, R.id.faq_description_textview, "field 'description_textview'");
        target.description_textview = finder.castView(view, R.id.faq_description_textview, "field 'description_textview'");
        view = finder.findRequiredView(source, R.id.faq_suggestion_textview, "field 'suggestion_textview'");
        target.suggestion_textview = finder.castView(view, R.id.faq_suggestion_textview, "field 'suggestion_textview'");
    }

    @Override public void unbind(T target) {
        // Dropping the references lets the views be collected after the activity goes away, so the
        // fields must not be used after this.
        target.name_textview = null;
        target.description_textview = null;
        target.suggestion_textview = null;
    }
}

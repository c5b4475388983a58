/*
 * Fills the three view fields of an ExternalClinicListFragment from its inflated layout when
 * ButterKnife binds it, and clears them on unbind. Each view is first looked up by id as a
 * required view and then cast to the field's type. The quoted field name is the description
 * ButterKnife puts in the exception it throws when the view is missing or has the wrong type.
 */
package com.solnotix.fragments.modulefragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

public class ExternalClinicListFragment$$ViewBinder<T extends com.solnotix.fragments.modulefragments.ExternalClinicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.externalclinics_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.externalclinics_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.noclinic_text, "field 'noClinics'");
    target.noClinics = finder.castView(view, R.id.noclinic_text, "field 'noClinics'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the views of the bound layout.
    target.recyclerView = null;
    target.progressBar = null;
    target.noClinics = null;
  }
}

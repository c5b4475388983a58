/*
 * ButterKnife binder for LoadingFragment. bind looks up each of the six required views by id in
 * the inflated layout, casts it to the type of the matching fragment field and assigns it. A
 * missing id makes findRequiredView fail, using the quoted field name as its description. unbind
 * sets all six fields back to null so the fragment no longer holds the views.
 */
package com.solnotix.welcome.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.rey.material.widget.Button;

public class LoadingFragment$$ViewBinder<T extends LoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_textView, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_textView, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.network_icon, "field 'networkIcon'");
    target.networkIcon = finder.castView(view, R.id.network_icon, "field 'networkIcon'");
    view = finder.findRequiredView(source, R.id.server_icon, "field 'serverIcon'");
    target.serverIcon = finder.castView(view, R.id.server_icon, "field 'serverIcon'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.error_button, "field 'errorButton'");
    target.errorButton = finder.castView(view, R.id.error_button, "field 'errorButton'");
  }

  @Override public void unbind(T target) {
    target.errorTextView = null;
    target.networkIcon = null;
    target.serverIcon = null;
    target.progressBar = null;
    target.errorLayout = null;
    target.errorButton = null;
  }
}

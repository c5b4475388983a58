/*
 * Butter Knife binder for CampaignActivity. On bind it looks up the progress bar and campaign
 * image views by id in the source and assigns them to the activity's fields, and on unbind it
 * clears both references.
 */
package com.solnotix.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import co.solnotix.android.R;

// Generated code from Butter Knife. Do not modify!
public class CampaignActivity$$ViewBinder<T extends CampaignActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes bind fail with the quoted field name.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.campaign_image, "field 'campaignImage'");
    target.campaignImage = finder.castView(view, R.id.campaign_image, "field 'campaignImage'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.campaignImage = null;
  }
}

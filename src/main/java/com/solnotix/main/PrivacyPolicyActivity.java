/*
 * Shows a fixed string resource with links made clickable. The up button closes the screen.
 */
package com.solnotix.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.widget.TextView;

import co.solnotix.android.R;

/**
 * Shows the app's privacy policy, opened from the About dialog.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    TextView policy_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        policy_textview = (TextView) findViewById(R.id.privacy_policy_textview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.privacy_policy);

        // The text comes from resources, so it is translated with the app's locale.
        policy_textview.setText(R.string.privacy_policy_text);
        // Web and email addresses in the policy become clickable.
        Linkify.addLinks(policy_textview, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike FaqDetailActivity, no custom exit animation is set; the default transition is
            // used.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Reads the selected care centre's survey link from Realm, then loads it in a WebView with
 * JavaScript on. Without a link it shows a message and closes before the WebView is set up. Back
 * walks the WebView history first and leaves the activity only when there is no page left to go
 * back to.
 */
package com.solnotix.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CareCentre;

import io.realm.Realm;

/**
 * Drawer "Survey": the selected care centre's survey page in a WebView. Links inside the survey
 * stay in this screen; Back steps back through its pages before leaving.
 */
public class SurveyMonkeyWebActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_web);
        webView = (WebView) findViewById(R.id.survey_webview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.drawer_survey);

        Realm realm = Realm.getDefaultInstance();
        // A null centre, meaning none selected, becomes an empty link and takes the no-survey path
        // below.
        CareCentre careCentre = new RealmHelper().getSelectedCareCentre(realm, this);
        String surveyLink = careCentre == null ? "" : careCentre.getSurveyLink();
        // The link is copied into a plain String before closing, because a managed object cannot
        // be read after its Realm closes.
        realm.close();

        // A centre without a survey has nothing to show.
        if (surveyLink == null || surveyLink.isEmpty()) {
            Toast.makeText(this, R.string.error_no_survey, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Survey pages need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of opening another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(surveyLink);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Example: after two in-survey links, Back goes back twice before the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

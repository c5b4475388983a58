/*
 * Shows a campaign image named by the launching intent and records a "Campaign Viewed" analytics
 * event with the campaign name. A progress bar then fills over five seconds before MainActivity
 * opens and this screen finishes, and the timer started in onCreate is cancelled in onDestroy.
 */
package com.solnotix.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.MainActivity;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ResourceHelper;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignActivity extends AppCompatActivity {

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.campaign_image)
    ImageView campaignImage;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        ButterKnife.bind(this);
        String campaignName = getIntent().getStringExtra("campaign_name");
        String campaignImageId = getIntent().getStringExtra("campaign_image");
        // The extra is a drawable field name resolved by reflection, and an unknown name makes
        // ResourceHelper return -1.
        campaignImage.setImageResource(ResourceHelper.getResId(campaignImageId, R.drawable.class));
        startProgress();
        trackEvents(campaignName);
    }

    void trackEvents(String campaignName){
        // A fresh Realm is opened just for this event and closed at the end, which is also reached
        // when building the JSON fails, since the catch does not rethrow.
        Realm realm = Realm.getDefaultInstance();
        RealmHelper realmHelper = new RealmHelper();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Campaign CareProvider Name", campaignName);
            MixpanelHelper.trackEventAndProperties(this, realmHelper, realm, "Campaign Viewed", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        realm.close();
    }

    void startProgress() {
        final int totalLengthInMillis = 5000;   // 5s
        final int intervalInMillis = 15;        // update every 15ms
        countDownTimer = new CountDownTimer(totalLengthInMillis, intervalInMillis) {
            @Override
            public void onTick(long millisUntilFinished_) {
                // Percent elapsed, rounded up: with 4985 ms left, (5000-4985)/5000*100 = 0.3,
                // which ceil turns into 1.
                int progress = (int) Math.ceil(((totalLengthInMillis - millisUntilFinished_) / (1.0 * totalLengthInMillis)) * 100);
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                Intent mIntent = new Intent(CampaignActivity.this, MainActivity.class);
                startActivity(mIntent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left early, by Back or recreation, opens nothing later.
        countDownTimer.cancel();
    }
}

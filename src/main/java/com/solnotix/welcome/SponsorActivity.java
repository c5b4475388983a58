/*
 * Shows the selected care centre's logo, or its name, above a grid of sponsor images. It records a
 * view event, waits three seconds and then finishes with SPONSOR_RESULT_CODE, which the
 * hospital-selection screen uses to continue to terms of service. Back presses are ignored, so the
 * timer is the only way out. The length of resIds controls the hint text, the number of grid
 * columns and how many events are sent.
 */
package com.solnotix.welcome;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CareCentre;
import com.solnotix.model.ServerImageLink;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.welcome.adapters.LoadingSponsorAdapter;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SponsorActivity extends AppCompatActivity {

    /**
     * The request code must match the check in SelectHospitalActivity.onActivityResult, or the
     * sponsor result is ignored there.
     */
    public static int SPONSOR_REQUEST_CODE = 101;
    public static int SPONSOR_RESULT_CODE = 200;

    @Bind(R.id.sponsor_recycler_grid)
    RecyclerView sponsorRecyclerGrid;
    @Bind(R.id.hospital_image)
    ImageView hospitalImage;
    @Bind(R.id.hospital_name)
    TextView hospitalName;
    @Bind(R.id.loading_hint_text)
    TextView loadingHintText;

    private Realm realm;
    private RealmHelper realmHelper;

    private int[] resIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        setContentView(R.layout.activity_sponsor);
        ButterKnife.bind(this);
        // resIds has one slot, and the switch's default branch fills every slot with the same
        // drawable.
        resIds = new int[1];
        for (int i = 0; i < resIds.length; i++){
            switch (i){
                default:
                    resIds[i] = R.drawable.ic_sponsor_bayshore;
                    break;
            }
        }

        setupSponsorGrid();
        setHospitalImage();
        setupText();
        trackEvents();
        trackTimer();

    }

    @Override
    public void onBackPressed() {
        return;
    }

    void setupText(){
        // With one sponsor image, sponsor_text_3 is shown; any other count shows sponsor_text_2.
        if (resIds.length == 1){
            loadingHintText.setText(R.string.sponsor_text_3);
        } else {
            loadingHintText.setText(R.string.sponsor_text_2);
        }
    }

    void trackTimer(){
        // The timer emits once after three seconds and then completes, and onCompleted sets the
        // result and closes the screen on the main thread.
        isAnimationCompleted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        setResult(SponsorActivity.SPONSOR_RESULT_CODE);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }
    void trackEvents(){
        // One event is sent per entry in resIds, each with the same provider name, so the current
        // single entry sends one event.
        for (int i = 0; i < resIds.length; i++){
            try {
                String sponsorName = "Northwind Care";
                JSONObject props = new JSONObject();
                props.put("CareProvider Name",sponsorName);
                MixpanelHelper.trackEventAndProperties(this, realmHelper, realm,"CareProvider Screen Viewed", props);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    void setupSponsorGrid(){
        // The grid's width and height are zero until it is laid out. This listener therefore waits
        // for layout, sizes the adapter's items from the real dimensions, and then removes itself
        // so the adapter is built only once.
        sponsorRecyclerGrid.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Wait until layout to determine width and height of RecyclerView
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        int width = sponsorRecyclerGrid.getWidth();
                        int height = sponsorRecyclerGrid.getHeight();

                        // Set the width and height for the grid items
                        LoadingSponsorAdapter adapter = new LoadingSponsorAdapter(width, height, resIds);
                        sponsorRecyclerGrid.setAdapter(adapter);

                        // Sets the number of columns in the grid
                        int columnCount = getSponsorGridColumnCount(resIds.length);
                        GridLayoutManager gridLayoutManager =
                                new GridLayoutManager(SponsorActivity.this,
                                        columnCount);
                        sponsorRecyclerGrid.setLayoutManager(gridLayoutManager);

                        // removeOnGlobalLayoutListener exists from API 16. Older devices use the
                        // earlier method name, which does the same thing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            sponsorRecyclerGrid.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            sponsorRecyclerGrid.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                    }
                });
    }

    void setHospitalImage(){
        // Looks up the care centre whose id the selection screen stored. If its logo has no
        // best-fit URL, the centre's name is shown instead of an image.
        CareCentre careCentre = realmHelper.getSelectedCareCentre(realm, getApplicationContext());
        ServerImageLink logoLink = careCentre.getLogoLink();
        String bestFitImageURL = logoLink.getBestFit();
        if (bestFitImageURL!=null){
            RequestOptions options = new RequestOptions()
                    .centerInside();
            Glide.with(this)
                    .load(bestFitImageURL)
                    .apply(options)
                    .into(hospitalImage);
        } else {
            hospitalName.setText(careCentre.getName());
        }

    }

    // Returns the grid column count for the given number of sponsors
    private int getSponsorGridColumnCount(int sponsorSize) {
        // Up to four sponsors use one column and more use two, so 1 gives one column and 5 gives
        // two.
        return (sponsorSize <= 4) ? 1 : 2;
    }

    private void displayError(){
       Toast.makeText(this, R.string.error_fetching_data, Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    public Observable<Long> isAnimationCompleted(){
        // Observable.timer emits a single 0 after the delay and then completes.
        return Observable.timer(3, TimeUnit.SECONDS);
    }
}

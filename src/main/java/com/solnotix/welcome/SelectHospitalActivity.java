/*
 * Lets the user pick a care centre, then sends them to the sponsor screen or straight to terms of
 * service. onCreate sets up the layout, a Realm instance and a loading fragment, which holds this
 * screen as its LoadingInterface. tryConnection starts two independent downloads, for terms of
 * service and for care centres, and stores every item in Realm as it arrives. When the sorted
 * care-centre list arrives, the loading fragment is removed and one clickable card is added per
 * centre. onDestroy cancels both downloads and closes the Realm opened in onCreate.
 */
package com.solnotix.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnotix.AppManager;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.impl.CareCentreServiceImpl;
import com.solnotix.infra.network.service.impl.ToSServiceImpl;
import com.solnotix.model.CareCentre;
import com.solnotix.model.TermsOfService;
import com.solnotix.utils.CrashlyticsHelper;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.utils.SirenUtils;
import com.solnotix.utils.interfaces.LoadingInterface;
import com.solnotix.welcome.fragments.LoadingFragment;
import com.solnotix.widgets.RetryWithDelay;
import com.rey.material.widget.Button;

import io.realm.Realm;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectHospitalActivity extends AppCompatActivity implements LoadingInterface {

    private static final String serverError = "server_error";

    @Bind(R.id.hospital_card_linearlayout)
    LinearLayout linearLayout;
    @Bind(R.id.hospital_confirm_button)
    Button confirmButton;
    @Bind(R.id.care_center_layout)
    RelativeLayout centerLayout;
    @Bind(R.id.select_instruction_textView)
    TextView selectText;

    private LoadingFragment loadingFragment;
    private Realm realm;
    private RealmHelper realmHelper;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_hospital);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        // After recreation the fragment manager restores the loading fragment if it was still
        // shown; otherwise one is added. Either way it gets this screen as its callback.
        loadingFragment = (LoadingFragment) getSupportFragmentManager().findFragmentById(R.id.loading_container);
        if(loadingFragment == null){
            loadingFragment = new LoadingFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loading_container, loadingFragment).commit();
        }
        loadingFragment.setLoadingInterface(this);
        // Binding has to follow setContentView, because the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);
        AppManager.isInitialAppLaunch = false;

    }

    /**
     * Both fetches start together and are independent. A failure of either goes to the loading
     * fragment.
     */
    @Override
    public void tryConnection() {

        //get and save TOS
        initializeToS();

        //get and save CareCentres
        initializeCareCentres();


    }

    private void initializeToS(){

        ToSServiceImpl service = new ToSServiceImpl(this);
        // concatMap flattens each response's list into single items in list order, so the steps
        // after it handle one item at a time.
        Observable<TermsOfService> responseObservable = service.getTermsOfService(DashApiServiceFactory.TOS_URL)
                .observeOn(Schedulers.computation())
                .concatMap(response -> Observable.from(response.list));
        // addToRealm returns the item it stores, which is why the subscriber can still read its
        // care centre id. retryWhen resubscribes the whole chain, including the network request,
        // so the error handler only runs once RetryWithDelay stops retrying.
        subscriptions.add(responseObservable.map(realmHelper::addToRealm)
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tos -> {
                    Log.d("Django Service", "Tos loaded :- " + tos.getCareCentreId());
                }, error -> {
                    loadingFragment.passError(error);
                    Log.e("Django Service", "Unable to fetch Sponsors : - \n " + error.getLocalizedMessage());
                }));
    }

    private void initializeCareCentres(){

        CareCentreServiceImpl service = new CareCentreServiceImpl(this);
        Observable<CareCentre> responseObservable = service.getCareCentre(DashApiServiceFactory.CARECENTRE_BASE_URL)
                .observeOn(Schedulers.computation())
                .concatMap(response -> Observable.from(response.list));
        // Every centre is stored in Realm first. toSortedList then waits for the stream to
        // complete and emits one list. String.compareTo is case-sensitive, so "Zeta" sorts before
        // "alpha". An empty response yields an empty list, and the screen then shows no cards.
        subscriptions.add(responseObservable
                .map(realmHelper::addToRealm)
                .toSortedList((first, second) -> first.getName().compareTo(second.getName()))
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setupCareCentreLayout, e -> {
                    loadingFragment.passError(e);
                    Log.e("Django Service", "Unable to fetch CareCenters : - \n " + e.getLocalizedMessage());
                }));
    }

    private void setupCareCentreLayout(List<CareCentre> careCentresList){


        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loading overlay is removed before the list is shown, because it no longer has
        // anything to report.
        getSupportFragmentManager().beginTransaction().remove(loadingFragment).commit();
        getSupportFragmentManager().popBackStack();

        selectText.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);

        for(CareCentre careCentre : careCentresList){
            // The card is inflated with no parent, so its layout params are set on the addView
            // call below.
            View hospitalCardview = inflater.inflate(R.layout.cardview_hospital, null);

            TextView hospitalName = (TextView) hospitalCardview.findViewById(R.id.hospital_name);
            ImageView hospitalImage = (ImageView) hospitalCardview.findViewById(R.id.hospital_image);


            RequestOptions options = new RequestOptions()
                    .centerInside().
                            placeholder(R.drawable.ic_hcp_placeholder_isolated);


            Glide.with(this)
                    .load(careCentre.getLogoLink().getBestFit())
                    .apply(options)
                    .into(hospitalImage);


            hospitalName.setText(careCentre.getName());
            hospitalCardview.setOnClickListener(view -> {
                // A null or empty id shows a toast and logs an error, and the user stays on this
                // screen to pick again.
                if (careCentre.get_id() != null && !careCentre.get_id().equals("")){
                    PreferenceHelper.setCareCentreId(getApplicationContext(), careCentre.get_id());
                    CrashlyticsHelper.careCentreKeySetup(careCentre.get_id(), careCentre.getName());
                    // Centres with ads go to the sponsor screen first; its result comes back in
                    // onActivityResult. All other centres go straight to terms of service.
                    if (careCentre.isAdsEnabled()){
                        navigateToSponsorActivity();
                    } else {
                        navigateToTermsOfServiceActivity();
                    }
                } else {
                    Toast.makeText(this, R.string.error_select_hospital, Toast.LENGTH_LONG).show();
                    CrashlyticsHelper.sendLog(Log.ERROR, "Selected Hospital Nil", "-1001");
                }

            });


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so cards are spaced 16 px apart vertically, and that gap
            // does not scale with screen density.
            layoutParams.setMargins(0, 16, 0, 0);
            linearLayout.addView(hospitalCardview, layoutParams);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sponsor screen ends with SPONSOR_RESULT_CODE after its timer, and that result moves
        // the user on to terms of service.
        if (requestCode == SponsorActivity.SPONSOR_REQUEST_CODE &&
                resultCode == SponsorActivity.SPONSOR_RESULT_CODE){
            navigateToTermsOfServiceActivity();
        }
    }

    private void navigateToTermsOfServiceActivity(){
        Intent mIntent = new Intent(this, TermsOfServiceActivity.class);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes this screen from the back stack, so pressing back on terms of service
        // does not return here.
        finish();
    }

    private void navigateToSponsorActivity(){
        Intent mIntent = new Intent(this, SponsorActivity.class);
        // This screen is not finished here, because it must stay alive to receive the sponsor
        // result.
        startActivityForResult(mIntent, SponsorActivity.SPONSOR_REQUEST_CODE);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check for possible app update
        SirenUtils.checkCurrentAppVersion(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the fetches, so their results no longer reach this screen's views.
        subscriptions.unsubscribe();
        realm.close();
    }
}

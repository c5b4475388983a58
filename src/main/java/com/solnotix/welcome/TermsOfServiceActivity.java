/*
 * Shows the selected care centre's terms of service as HTML and, when the user agrees, refreshes
 * stored content and moves on to the welcome screen. onCreate opens a Realm instance that every
 * RealmHelper call here shares and that onDestroy closes, then reads the selected centre and its
 * terms through RealmHelper. Agreeing clears stored care packages, starts three background fetches
 * that write care packages, discharge tasks and FAQs into Realm, records agreement in preferences
 * and opens WelcomeActivity. Back, from the button or the up arrow, returns to
 * SelectHospitalActivity.
 */
package com.solnotix.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.impl.CarePackageServiceImpl;
import com.solnotix.infra.network.service.impl.DischargeFaqServiceImpl;
import com.solnotix.infra.network.service.impl.DischargeTodoServiceImpl;
import com.solnotix.model.CareCentre;
import com.solnotix.model.TermsOfService;
import com.solnotix.utils.AssetHelper;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.widgets.RetryWithDelay;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TermsOfServiceActivity extends AppCompatActivity {

    /**
     * Opened in onCreate, closed in onDestroy, and passed to every RealmHelper call in this class.
     */
    private Realm realm;
    private RealmHelper realmHelper;
    /**
     * Read once in onCreate and handed to the setup methods when the user agrees.
     */
    private CareCentre selectedCareCentre;

    /**
     * Filled by ButterKnife.bind in onCreate; null before that call.
     */
    @Bind(R.id.terms_html_text)
    HtmlTextView termsofservice_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        setContentView(R.layout.activity_userflow_termsofservice);
        // Must follow setContentView, since the views are found in the inflated layout, and
        // precede any use of termsofservice_view.
        ButterKnife.bind(this);
        selectedCareCentre = realmHelper.getSelectedCareCentre(realm, getApplicationContext());
        TermsOfService termsOfService = realmHelper.getToSById(realm, selectedCareCentre);
        // Renders the stored terms string as HTML; LocalImageGetter supplies images referenced in
        // the markup from the app's local resources.
        termsofservice_view.setHtmlFromString(termsOfService.getTos(), new HtmlTextView.LocalImageGetter());

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle(R.string.terms_of_use);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow behaves like the back button; returning true marks every
            // item selection as handled.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Goes back explicitly to hospital selection and finishes, using a slide that mirrors the
        // forward transition.
        Intent mIntent = new Intent(this, SelectHospitalActivity.class);
        startActivity(mIntent);
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    private String stringFromAsset() {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream input = AssetHelper.getTermsOfServiceInputStream(getApplicationContext());
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            input.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buf.toString();
    }

    @OnClick(R.id.agree_to_terms_button)
    void agreeToTermsOfService(){
        // Clears stored care packages first, so only packages from the fetch below remain.
        realmHelper.removeAllCarePackages(realm);
        // The three fetches are asynchronous: they start here and finish after this method has
        // opened the welcome screen and finished, so navigation never waits for the data.
        setupCarePackageData(selectedCareCentre);
        setupDischargeTodoData(selectedCareCentre);
        setupDischargeFaqData(selectedCareCentre);
        Intent i = new Intent(this, WelcomeActivity.class);
        this.startActivity(i);
        this.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        // Agreement is saved whether or not the fetches succeed.
        PreferenceHelper.setAgreedToTerms(getApplicationContext());
        this.finish();

    }
    private void setupCarePackageData(CareCentre careCentre) {
        CarePackageServiceImpl carePackageServiceImpl = new CarePackageServiceImpl(this);
        // Appends a trailing slash to the base URL; Locale.CANADA has no effect on a plain %s, so
        // a base "B" becomes "B/".
        String carePackageUrl = String.format(Locale.CANADA, "%s/",
                DashApiServiceFactory.CAREPACKAGE_BASE_URL);
        // Each response's list is flattened into single items in order; each is written to Realm
        // on the computation scheduler, then delivered to the main thread for logging. retryWhen
        // sits last, so an error anywhere, including the request, goes to RetryWithDelay, which
        // decides whether to resubscribe and repeat the whole request; only errors it passes on
        // reach the error callback.
        carePackageServiceImpl.getCarePackages(carePackageUrl)
                .concatMap(response -> Observable.from(response.list))
                .observeOn(Schedulers.computation())
                .map(carePackage -> realmHelper.addToRealm(carePackage))
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay())
                .subscribe(carePackage -> {
                    Log.d("DjangoService", "Fetched Care Package: " + carePackage.getName());
                }, error -> {
                    Log.e("Django Service", "Unable to fetch Sponsors : - \n "
                            + error.getLocalizedMessage());

                    displayError();
                });
    }


    private void setupDischargeTodoData(CareCentre careCentre) {
        DischargeTodoServiceImpl dischargeTodoServiceImpl = new DischargeTodoServiceImpl(this);
        String dischargeTodoUrl = String.format(Locale.CANADA, "%s/",
                DashApiServiceFactory.DISCHARGE_TODO_BASE_URL);

        // Same pipeline as setupCarePackageData, applied to discharge tasks.
        dischargeTodoServiceImpl.getDischargeTodo(dischargeTodoUrl)
                .concatMap(response -> Observable.from(response.list))
                .observeOn(Schedulers.computation())
                .map(dischargeTask -> realmHelper.addToRealm(dischargeTask))
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay())
                .subscribe(dischargeTask -> {
                    Log.d("DjangoService", "Fetched Discharge Task");
                }, e -> {
                    Log.e("Django Service", "Unable to fetch Discharge Task : - \n "
                            + e.getLocalizedMessage());

                    displayError();
                });

    }
    private void setupDischargeFaqData(CareCentre careCentre) {
        DischargeFaqServiceImpl dischargeFaqServiceImpl = new DischargeFaqServiceImpl(this);
        String dischargeFaqUrl = String.format(Locale.CANADA, "%s/",
                DashApiServiceFactory.DISCHARGE_FAQ_BASE_URL);

        // Same pipeline as setupCarePackageData, applied to discharge FAQs.
        dischargeFaqServiceImpl.getDischargeFaq(dischargeFaqUrl)
                .concatMap(response -> Observable.from(response.list))
                .observeOn(Schedulers.computation())
                .map(dischargeFaq -> realmHelper.addToRealm(dischargeFaq))
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay())
                .subscribe(dischargeFaq -> {
                    Log.d("DjangoService", "Fetched Discharge Faq");
                }, e -> {
                    Log.e("Django Service", "Unable to fetch Discharge Faq : - \n "
                            + e.getLocalizedMessage());

                    displayError();
                });

    }
    /**
     * Shared by all three fetches; each one that fails for good shows its own long toast, so up to
     * three can appear.
     */
    private void displayError() {
        Toast.makeText(TermsOfServiceActivity.this, R.string.error_fetching_data,
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with getDefaultInstance in onCreate; Realm counts instances opened per thread, so
        // each open needs one close.
        realm.close();
    }


}

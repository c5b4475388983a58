/*
 * Lets the user pick one care package from those stored in the local Realm database, then records
 * the choice, starts fetching that package's content and moves on. onCreate fills the list from
 * Realm and shows the confirm button only after a row is selected. It also makes the tail of the
 * hint text open an explanatory dialog. Confirming saves the chosen id to preferences and reports
 * it to analytics and crash-reporting keys. It then starts seven network requests whose combined
 * result is written to Realm, and opens either a campaign screen or the loading screen. One Realm
 * instance, opened in onCreate and closed in onDestroy, is passed to every helper call.
 */
package com.solnotix.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.model.CarePackageSpecificData;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.impl.AftercareFaqServiceImpl;
import com.solnotix.infra.network.service.impl.AftercareInfoServiceImpl;
import com.solnotix.infra.network.service.impl.ContactServiceImpl;
import com.solnotix.infra.network.service.impl.MedicationServiceImpl;
import com.solnotix.infra.network.service.impl.ProviderCategoryServiceImpl;
import com.solnotix.infra.network.service.impl.SymptomServiceImpl;
import com.solnotix.infra.network.service.impl.TaskServiceImpl;
import com.solnotix.model.Campaign;
import com.solnotix.model.CareCentre;
import com.solnotix.model.CarePackage;
import com.solnotix.utils.CrashlyticsHelper;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.welcome.adapters.SelectCarePackageListAdapter;
import com.solnotix.widgets.RetryWithDelay;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SelectCarePackageActivity extends AppCompatActivity {
    @Bind(R.id.carepackage_confirm_button)
    Button confirmButton;

    @Bind(R.id.select_care_package_listview)
    ListView listview;

    @Bind(R.id.select_instruction_textView)
    TextView hintTextview;
    /**
     * Set by loadData and read by startNextActivity, so loadData has to run first.
     */
    CareCentre selectedCareCentre;

    private SelectCarePackageListAdapter mAdapter;
    /**
     * Opened in onCreate and closed in onDestroy; every RealmHelper call in this class is given
     * this instance.
     */
    private Realm    realm;
    private RealmHelper realmHelper;

    /**
     * Makes the confirm work run once. Nothing sets it back, so later clicks on the button do
     * nothing.
     */
    boolean alreadyClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        setContentView(R.layout.activity_select_care_package);
        // Binding has to follow setContentView so the bound ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        mAdapter = new SelectCarePackageListAdapter(this, R.layout.row_select_carepackage, realmHelper.getAllCarePackages(realm));
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // getChildAt takes an index among the rows currently on screen, so the first visible
            // position is subtracted. For example, list position 12 with position 10 at the top
            // gives child 2. The selection comes from the tag on that row's radio button.
            RadioButton selectedRadioButton = ((RadioButton) listview.getChildAt(position - listview.getFirstVisiblePosition()).findViewById(R.id.carepackage_radiobutton));
            mAdapter.setSelectedPosition((int) selectedRadioButton.getTag());
            // Redrawing the rows lets the adapter show the new selection on its radio buttons.
            mAdapter.notifyDataSetChanged();
            toggleConfirmButton();
        });

        // Sets the starting state: the button stays invisible unless the adapter already reports a
        // selected position of 0 or more.
        toggleConfirmButton();

        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);

        String hintString = getString(R.string.select_carepackage_hint_text);
        SpannableString ss = new SpannableString(hintString);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                MaterialDialog dialog = new MaterialDialog.Builder(SelectCarePackageActivity.this)
                        .customView(R.layout.dialog_discharge_card, true)
                        .positiveText(R.string.button_ok)
                        .onPositive((dialog1, which) -> dialog1.dismiss())
                        .build();
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
                ds.setUnderlineText(true); // set to false to remove underline
            }
        };
        // The link runs from the first occurrence of the lowercase card word to the end of the
        // hint. With a 40-character hint and the word at index 28, characters 28 to 39 are
        // clickable. Exclusive-exclusive means text inserted at either edge is not added to the
        // link.
        ss.setSpan(clickableSpan, hintString.indexOf(getString(R.string.aftercare_card_lowercase)), hintString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hintTextview.setText(ss);
        // Without a link movement method the ClickableSpan never receives taps. The transparent
        // highlight hides the tint shown while the link is pressed.
        hintTextview.setMovementMethod(LinkMovementMethod.getInstance());
        hintTextview.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to WelcomeActivity, started here explicitly with a slide-out
        // animation, rather than to whatever was below in the stack.
        super.onBackPressed();
        Intent mIntent = new Intent(this, WelcomeActivity.class);
        startActivity(mIntent);
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home button behaves exactly like the back button.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Called from the ViewBinder's debounced click listener on the confirm button.
     */
    @OnClick(R.id.carepackage_confirm_button)
    void confirmCarePackageSelection() {
        if(!alreadyClicked){
            alreadyClicked = true;
            Set<String> selectedPackages = new HashSet<>();
            // The button is only visible once a position of 0 or more is selected, so this lookup
            // relies on that selection.
            String selectedId = mAdapter.getItem(mAdapter.getSelectedPosition()).get_id();
            selectedPackages.add(selectedId);
            // The preference holds a set of ids, which here always has exactly one element.
            PreferenceHelper.setSelectedCarePackageIdSet(selectedPackages, getApplicationContext());
            initMixpanelProfile(selectedId);

            CarePackage carePackage= realmHelper.getCarepackageById(realm,selectedId);
            CrashlyticsHelper.carePackageKeySetup(carePackage.get_id(),carePackage.getName());
            // loadData only subscribes and returns at once, so startNextActivity runs and finishes
            // this activity while the requests are still in flight.
            loadData();
            startNextActivity();
        }
    }

    private void loadData() {
        AftercareFaqServiceImpl aftercareFaqApiService = new AftercareFaqServiceImpl(this);
        AftercareInfoServiceImpl aftercareInfoServiceImpl = new AftercareInfoServiceImpl(this);
        ContactServiceImpl contactServiceImpl = new ContactServiceImpl(this);
        MedicationServiceImpl medicationServiceImpl = new MedicationServiceImpl(this);
        SymptomServiceImpl symptomServiceImpl = new SymptomServiceImpl(this);
        TaskServiceImpl taskServiceImpl = new TaskServiceImpl(this);
        ProviderCategoryServiceImpl providerCategoryServiceImpl = new ProviderCategoryServiceImpl(this);

        realmHelper.getSelectedCarePackage(realm, getApplicationContext());
        // Fills the field that startNextActivity later reads to check whether ads are enabled.
        selectedCareCentre = realmHelper.getSelectedCareCentre(realm, getApplicationContext());

        // Each base URL gets a trailing slash, except the provider-category URL, which is used as
        // it is. A fixed locale keeps the formatting independent of device settings.
        String aftercareInfoUrl = String.format(Locale.CANADA, "%s/", DashApiServiceFactory.AFTERCARE_INFO_BASE_URL);
        String aftercareFaqUrl = String.format(Locale.CANADA, "%s/", DashApiServiceFactory.AFTERCARE_FAQ_BASE_URL);
        String medicationUrl = String.format(Locale.CANADA, "%s/", DashApiServiceFactory.MEDICATION_BASE_URL);
        String symptomUrl = String.format(Locale.CANADA, "%s/", DashApiServiceFactory.SYMPTOM_BASE_URL);
        String taskUrl = String.format(Locale.CANADA, "%s/", DashApiServiceFactory.TASK_BASE_URL);
        String providerCategoryUrl = String.format(Locale.CANADA, "%s", DashApiServiceFactory.PROVIDER_CATEGORY_BASE_URL);

        String contactUrl = String.format(Locale.CANADA, "%s/", DashApiServiceFactory.CONTACT_BASE_URL);

        // zip emits once, after all seven requests have each emitted their pages folded into one;
        // an error from any one fails the combined result.
        Observable<CarePackageSpecificData> packageSpecificDataObservable = Observable.zip(
                aftercareFaqApiService.getAftercareFaq(aftercareFaqUrl).reduce(GenericList::append),
                aftercareInfoServiceImpl.getAftercareInfo(aftercareInfoUrl).reduce(GenericList::append),
                contactServiceImpl.getContacts(contactUrl).reduce(GenericList::append),
                medicationServiceImpl.getMedication(medicationUrl).reduce(GenericList::append),
                symptomServiceImpl.getSymptoms(symptomUrl).reduce(GenericList::append),
                taskServiceImpl.getTask(taskUrl).reduce(GenericList::append),
                providerCategoryServiceImpl.getProviderCategory(providerCategoryUrl).reduce(GenericList::append),
                (aftercareFaq, aftercareInfo, contact, medication, symptom, task, providerCategory) -> new CarePackageSpecificData(aftercareFaq, aftercareInfo, contact, medication, symptom, task, providerCategory));

        // Results are delivered on the main thread, so the Realm writes in onNext run there.
        // retryWhen resubscribes to the whole zip, sending all seven requests again, for as long
        // as RetryWithDelay allows. onError is reached only after it stops retrying.
        packageSpecificDataObservable
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay())
                .subscribe(new Subscriber<CarePackageSpecificData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("Django Service", "Completed Fetching Package Specific data");
                        Log.d("Django Service", String.valueOf(packageSpecificDataObservable));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Django Service", "Error when fetching Package Specific Data");
                        e.getLocalizedMessage();
                        displayError();
                    }

                    @Override
                    public void onNext(CarePackageSpecificData carePackageSpecificData) {
                        // Each of the seven lists is written separately from the single combined
                        // result.
                        realmHelper.addToRealm(carePackageSpecificData.aftercareFaqList.list);
                        realmHelper.addToRealm(carePackageSpecificData.aftercareInfoList.list);
                        realmHelper.addToRealm(carePackageSpecificData.contactList.list);
                        realmHelper.addToRealm(carePackageSpecificData.medicationList.list);
                        realmHelper.addToRealm(carePackageSpecificData.symptomList.list);
                        realmHelper.addToRealm(carePackageSpecificData.taskList.list);
                        realmHelper.addToRealm(carePackageSpecificData.providerCategoryList.list);
                    }
                });
    }

    private void startNextActivity() {
        List<Campaign> campaignList = new ArrayList<>();
        campaignList.addAll(createCampaignList());
        Campaign activeCampaign = null;

        // The first active campaign in list order wins; later ones are ignored.
        for (Campaign campaign : campaignList) {
            if (campaign.isActive()) {
                activeCampaign = campaign;
                break;
            }
        }

        Intent mIntent;
        // The campaign screen opens only when a campaign is active and the selected care centre
        // has ads enabled. Otherwise the loading screen opens.
        if (activeCampaign == null || !selectedCareCentre.isAdsEnabled()) {
            mIntent = new Intent(this, LoadingActivity.class);
        }else {
            mIntent = new Intent(this, CampaignActivity.class);
            // The campaign screen receives the campaign's name and the name of an image resource
            // as string extras.
            mIntent.putExtra("campaign_name", activeCampaign.getName());
            mIntent.putExtra("campaign_image", activeCampaign.getImageResourceName());
        }
        startActivity(mIntent);
        finish();
    }

    /**
     * Builds the campaign list in code. It holds one campaign with a fixed id, a start and end
     * date, and the image resource name passed on to the campaign screen.
     */
    private List<Campaign> createCampaignList() {
        List<Campaign> campaignList = new ArrayList<>();

        Campaign bayshoreCampaign = new Campaign();
        bayshoreCampaign.set_id("123");
        bayshoreCampaign.setDescription("Partner Campaign");
        final String CAMPAIGN_NAME = "Partner Campaign";
        bayshoreCampaign.setName(CAMPAIGN_NAME);
        final DateTime startDate = new DateTime(2017, 6, 22, 00, 00);
        bayshoreCampaign.setStartDate(startDate.toDate());
        final DateTime endDate = new DateTime(2055, 1, 1, 0, 0);
        bayshoreCampaign.setEndDate(endDate.toDate());
        final String RESOURCE_NAME = "campaign_bhc";
        bayshoreCampaign.setImageResourceName(RESOURCE_NAME);

        campaignList.add(bayshoreCampaign);
        return campaignList;
    }

    private void displayError() {
        Toast.makeText(this, R.string.error_fetching_data, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a tracking event carrying the hospital and care-plan names. It also sets the same
     * names as user-profile properties, sets four usage counters to zero and records the current
     * time as the installation date.
     */
    private void initMixpanelProfile(String selectedId) {
        JSONObject props;
        try {
            props = new JSONObject();
            CareCentre careCentre = realmHelper.getSelectedCareCentre(realm, getApplicationContext());
            CarePackage carePackage = realmHelper.getCarepackageById(realm, selectedId);
            props.put("Hospital",careCentre.getName());
            props.put("Care Plan",carePackage.getName());
            MixpanelAPI mixpanelAPI = MixpanelHelper.getInstance(getApplicationContext());
            mixpanelAPI.track("Care Plan Selected",props);
            mixpanelAPI.getPeople().set("Hospital",careCentre.getName());
            mixpanelAPI.getPeople().set("Care Plan",carePackage.getName());
            mixpanelAPI.getPeople().set("Total Todo Checks",0);
            mixpanelAPI.getPeople().set("Total Custom Tasks",0);
            mixpanelAPI.getPeople().set("Total Custom Medication",0);
            mixpanelAPI.getPeople().set("Total Custom Appointments",0);
            mixpanelAPI.getPeople().set("Installation Date",new DateTime());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the list does not
     * shift when it appears.
     */
    public void toggleConfirmButton() {
        if (mAdapter.getSelectedPosition() >= 0) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared Realm is closed after super.onDestroy; no RealmHelper call should be made
        // with it afterwards.
        realm.close();
    }

}

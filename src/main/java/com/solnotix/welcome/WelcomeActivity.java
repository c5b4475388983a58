/*
 * Shows the discharge main screen with two choices and routes to the next screen. onCreate opens a
 * Realm instance, closed in onDestroy, inflates the layout, binds both buttons and hides the
 * action bar. The resource button reads the selected care centre and passes its name to
 * DischargeResourcesActivity, keeping this screen on the back stack; the other button opens
 * SelectCarePackageActivity and finishes this one.
 */
package com.solnotix.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CareCentre;
import com.rey.material.widget.Button;

import io.realm.Realm;

public class WelcomeActivity extends AppCompatActivity {

    @Bind(R.id.access_resource_button)
    Button waiting_button;

    @Bind(R.id.discharged_button)
    Button discharged_button;

    private Realm realm;
    private RealmHelper realmHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        setContentView(R.layout.activity_discharge_main);
        // Must follow setContentView, since the button ids are looked up in the inflated layout.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
    }


    //First button displays the discharge resources for the selected care centre.
    @OnClick(R.id.access_resource_button)
    void showDischargeResourcesScreen() {
        // Reads the selection stored in Realm on each click, so it reflects the current choice;
        // this needs the realm opened in onCreate.
        CareCentre selectedCareCentre =
                realmHelper.getSelectedCareCentre(realm, getApplicationContext());
        Bundle mBundle = new Bundle();
        // DischargeResourcesActivity receives the centre's name under the key "name".
        mBundle.putString("name", selectedCareCentre.getName());
        Intent mIntent = new Intent(getApplicationContext(), DischargeResourcesActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
    //Second Button when pressed displays the onboarding experience
    @OnClick(R.id.discharged_button)
    void showSetupScreens() {
        Intent mIntent = new Intent(getApplicationContext(), SelectCarePackageActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        // Finishing removes this screen, so back from the setup flow does not return here.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}

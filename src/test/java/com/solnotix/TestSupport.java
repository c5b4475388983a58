package com.solnotix;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.MainActivity;
import com.solnotix.infra.network.service.impl.ModelMetadataServiceImpl;
import com.solnotix.model.CareCentre;
import com.solnotix.model.ModelMetadata;
import com.solnotix.stubserver.StubServer;
import com.solnotix.utils.PreferenceHelper;

import com.mikepenz.materialdrawer.Drawer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/** Steps the job tests share: the stand-in back end, the state onboarding leaves, waiting for RxJava work. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in back end before the app reads its URL, and sets the framework's clock
     * (Robolectric starts it at 1970) to now, as Joda's already is.
     */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        return server;
    }

    /** Idles the main Looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The state onboarding leaves: the centre and the care plan selected, and the synced models
     * fetched from the server by the app's own sync (medications are not among them).
     */
    public static void onboard(Context context, String careCentreId, String packageId) {
        PreferenceHelper.setCareCentreId(context, careCentreId);
        PreferenceHelper.setSelectedCarePackageIdSet(new HashSet<>(Collections.singleton(packageId)), context);
        CareCentre selected = new CareCentre();
        selected.realmSet$_id(careCentreId);
        new RealmHelper().addToRealm(selected);
        new ModelMetadataServiceImpl(context).checkForUpdates();
        Realm realm = Realm.getDefaultInstance();
        waitFor(() -> realm.where(ModelMetadata.class).findAll().size() == 8);
        realm.close();
    }

    /**
     * Opens the home screen, lets a second pass as a user's would before the tap, and picks the
     * drawer item with that identifier, as a tap on it does.
     */
    public static MainActivity openDrawerItem(int identifier) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ReflectionHelpers.<Drawer>getField(activity, "result").setSelection(identifier, true);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks the view and lets the click through: rey's buttons deliver it after their ripple. */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}

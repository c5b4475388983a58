/*
 * Starts the process-wide state before any screen runs. onCreate first stores the application
 * context and resets the static flags, then initialises Realm and installs the default
 * configuration. Everything that later calls Realm.getDefaultInstance() or getAppContext() depends
 * on onCreate having run first.
 */
package com.solnotix;

import android.app.Application;
import android.content.Context;

import com.solnotix.model.migration.SolnoTixMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: opens the Realm database (schema version 8, migrated by SolnoTixMigration) and
 * holds the app-wide flags, which start over with each process.
 */
public class AppManager extends Application {

    /** True until the sponsor screen has had its chance in this process. */
    public static boolean isInitialAppLaunch = true;

    /** Set when the user is sent back to onboarding, so the intros show once afterwards. */
    public static boolean isFirstTimeTodo;
    public static boolean isFirstTimeDrawer;
    public static boolean isFirstTimeSymptom;

    /**
     * Null until onCreate runs; after that it holds the application context, not an activity, so
     * it lives as long as the process.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Static fields keep their values only while the process lives; these assignments set the
        // start state again on every new process.
        isInitialAppLaunch = true;
        isFirstTimeTodo = false;
        isFirstTimeDrawer = false;
        isFirstTimeSymptom = false;

        // Realm.init must run before setDefaultConfiguration and before any
        // Realm.getDefaultInstance() call elsewhere.
        Realm.init(this);
        // Opening a file stored at a lower schema version runs SolnoTixMigration to bring it up to
        // version 8.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(8)
                .migration(new SolnoTixMigration())
                .build());
    }

    /** The application context, for code that is handed none (e.g. ConnectivityInterceptor). */
    public static Context getAppContext() {
        return appContext;
    }
}

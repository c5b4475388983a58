/*
 * Finds the device's position and hands it to the LocationInterface set on one shared instance.
 * getInstance binds that instance to the calling activity, and checkLocationPermission asks for
 * the permission through that activity. updateLocation reads the last known fixes or, when there
 * are none, waits for one new fix. Both paths end in onLocation, which passes latitude and
 * longitude on. Because the instance, its activity and its listener are shared, whoever set
 * locationInterface last receives the result, even a result delivered later.
 */
package com.solnotix.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.solnotix.utils.interfaces.LocationInterface;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * One shared instance: screens set locationInterface on it, and an activity's permission result
 * later calls updateLocation on the same instance, so the same listener hears of the location.
 */
public class LocationHelper {
    /** The request code the activities' onRequestPermissionsResult handles. */
    public static final int REQUEST_LOCATION_PERMISSION = 1006;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static LocationHelper instance;

    private AppCompatActivity activity;

    /**
     * Read when a location is delivered, not when it is requested, so replacing it before a
     * pending single update arrives redirects that update.
     */
    public LocationInterface locationInterface;

    private LocationHelper() {
    }

    /**
     * The activity is replaced on every call, so permission requests and location lookups go
     * through the screen shown last.
     */
    public static LocationHelper getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new LocationHelper();
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Asks for fine location only when it is not granted yet. The answer arrives in the
     * activity's onRequestPermissionsResult under REQUEST_LOCATION_PERMISSION.
     */
    public void checkLocationPermission() {
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Hands the newest last known location of the enabled providers to locationInterface. With
     * none known, one fresh fix is requested from the best enabled provider and handed on when it
     * arrives. Without the permission nothing happens.
     */
    @SuppressLint("MissingPermission")
    public void updateLocation() {
        // This early return guards every LocationManager call below, which is why the
        // MissingPermission lint warning is suppressed.
        if (!hasLocationPermission()) {
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation = null;
        // getProviders(true) lists enabled providers only. The strict comparison keeps the newest
        // fix, and on equal times the one found first; e.g. fixes at time 1000 and 5000 give the
        // 5000 one.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        if (lastLocation != null) {
            onLocation(lastLocation);
            return;
        }
        // An empty Criteria accepts any provider, so this yields some enabled provider. It yields
        // null when none is enabled, and then no location is ever reported.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider != null) {
            // Delivered once on the main Looper, so onLocation and the listener run on the UI
            // thread.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
    }

    /**
     * Straight-line distance in kilometres with one decimal, e.g. "2.4 km".
     */
    public static String distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        // results[0] holds metres, so dividing by 1000 and rounding gives e.g. 2437 m as "2.4 km".
        // Locale.CANADA keeps a dot as the decimal separator whatever the device's locale.
        return String.format(Locale.CANADA, "%.1f km", results[0] / 1000);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void onLocation(Location location) {
        if (locationInterface != null) {
            locationInterface.onLatLngUpdated(location.getLatitude(), location.getLongitude());
        }
    }
}

/*
 * Holds one care provider as Gson builds it from JSON, with plain getters over private fields. The
 * two coordinates are kept as separate doubles and are joined into a LatLng only when getLocation
 * is called.
 */
package com.solnotix.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A clinic or provider near the user, read by Gson from the careprovider endpoint and never
 * stored in Realm. Each field comes from the JSON key of the same name.
 */
public class CareProvider {

    private String name;

    /** The provider category's name, e.g. "External Clinic". */
    private String title;

    /** HTML. */
    private String description;

    private String workingHours;

    private String phoneNumber;

    private String address;

    private String email;

    private String website;

    private double latitude;

    private double longitude;

    public CareProvider() {
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** May be empty. */
    public String getWorkingHours() {
        return workingHours;
    }

    /**
     * Builds a new LatLng on every call. When the JSON has no latitude or longitude key, that
     * field keeps its default 0.0, which places the provider at 0,0.
     */
    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }
}

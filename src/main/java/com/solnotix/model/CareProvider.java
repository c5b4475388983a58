package com.solnotix.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A clinic or provider near the user, read by Gson from the careprovider endpoint and never
 * stored in Realm. Each field comes from the JSON key of the same name. The String getters never
 * return null, because the adapters trim, replace or parse them.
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
        return orEmpty(name);
    }

    public String getTitle() {
        return orEmpty(title);
    }

    public String getDescription() {
        return orEmpty(description);
    }

    /** May be empty. */
    public String getWorkingHours() {
        return orEmpty(workingHours);
    }

    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public String getPhoneNumber() {
        return orEmpty(phoneNumber);
    }

    public String getAddress() {
        return orEmpty(address);
    }

    public String getEmail() {
        return orEmpty(email);
    }

    public String getWebsite() {
        return orEmpty(website);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}

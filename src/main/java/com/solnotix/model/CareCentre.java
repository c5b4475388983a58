/*
 * A Realm model of a care centre that Gson fills from the server's JSON. It holds contact details,
 * several external links and the ads flag. Screens read it only through the public getters, which
 * go through realmGet$ so that Realm's proxy answers for managed objects. A nested ServerImageLink
 * holds the logo links. There are no public setters; values arrive through Gson or the realmSet$
 * methods.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.CareCentreRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A hospital the user can pick. Gson fills each field from the JSON key of the same name (logoLink
 * from an object with the keys "full_size", "1280", "640" and "320"), lastModifiedTime from
 * "last_modified".
 */
public class CareCentre extends RealmObject implements CareCentreRealmProxyInterface {

    /**
     * Unique within the table; this id also serves as the selected centre's id.
     */
    @PrimaryKey
    private String _id;

    private String name;

    private String description;

    /**
     * A nested RealmObject link, stored as its own row and referenced from here.
     */
    private ServerImageLink logoLink;

    private String address;

    private String website;

    private String phoneNumber;

    /**
     * The external links below are plain Strings and may be null or empty when a centre lacks that
     * service.
     */
    private String paymentLink;

    private String feedbackLink;

    /**
     * Read by SurveyMonkeyWebActivity, which treats null or empty as "no survey".
     */
    private String surveyLink;

    private String donateLink;

    private String hospitalMapLink;

    private String waitTimeLink;

    /**
     * Free text, not a link.
     */
    private String parkingInfo;

    /**
     * Maps the JSON key "last_modified".
     */
    @SerializedName("last_modified")
    private Date lastModifiedTime;

    /** Whether the sponsor screen is shown for this centre. */
    private boolean adsEnabled;

    // required by Realm
    public CareCentre() {

    }

    /**
     * There are only getters, so screens cannot change a centre through this API.
     */
    public String get_id() {
        return realmGet$_id();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * May be null when the JSON carried no logo object.
     */
    public ServerImageLink getLogoLink() {
        return realmGet$logoLink();
    }

    /**
     * A primitive boolean, so a missing JSON key reads as false.
     */
    public boolean isAdsEnabled() {
        return realmGet$adsEnabled();
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public String getAddress() {
        return realmGet$address();
    }

    public String getHospitalMapLink() {
        return realmGet$hospitalMapLink();
    }

    public String getParkingInfo() {
        return realmGet$parkingInfo();
    }

    public String getPaymentLink() {
        return realmGet$paymentLink();
    }

    public String getFeedbackLink() {
        return realmGet$feedbackLink();
    }

    public String getWaitTimeLink() {
        return realmGet$waitTimeLink();
    }

    /**
     * Read through realmGet$, so the caller must copy the value before its Realm closes, as
     * SurveyMonkeyWebActivity does.
     */
    public String getSurveyLink() {
        return realmGet$surveyLink();
    }

    public String getDonateLink() {
        return realmGet$donateLink();
    }

    public Date getLastModifiedTime() {
        return realmGet$lastModifiedTime();
    }

    /**
     * Realm's managed proxy overrides these accessors to read and write the database row; an
     * unmanaged instance uses the fields below.
     */
    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    /**
     * A managed proxy returns the linked managed ServerImageLink here, not the raw field.
     */
    @Override
    public ServerImageLink realmGet$logoLink() {
        return logoLink;
    }

    @Override
    public void realmSet$logoLink(ServerImageLink logoLink) {
        this.logoLink = logoLink;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    /**
     * website has no public getter; only these accessors reach it.
     */
    @Override
    public String realmGet$website() {
        return website;
    }

    @Override
    public void realmSet$website(String website) {
        this.website = website;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String realmGet$paymentLink() {
        return paymentLink;
    }

    @Override
    public void realmSet$paymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    @Override
    public String realmGet$feedbackLink() {
        return feedbackLink;
    }

    @Override
    public void realmSet$feedbackLink(String feedbackLink) {
        this.feedbackLink = feedbackLink;
    }

    @Override
    public String realmGet$surveyLink() {
        return surveyLink;
    }

    @Override
    public void realmSet$surveyLink(String surveyLink) {
        this.surveyLink = surveyLink;
    }

    @Override
    public String realmGet$donateLink() {
        return donateLink;
    }

    @Override
    public void realmSet$donateLink(String donateLink) {
        this.donateLink = donateLink;
    }

    @Override
    public String realmGet$hospitalMapLink() {
        return hospitalMapLink;
    }

    @Override
    public void realmSet$hospitalMapLink(String hospitalMapLink) {
        this.hospitalMapLink = hospitalMapLink;
    }

    @Override
    public String realmGet$waitTimeLink() {
        return waitTimeLink;
    }

    @Override
    public void realmSet$waitTimeLink(String waitTimeLink) {
        this.waitTimeLink = waitTimeLink;
    }

    @Override
    public String realmGet$parkingInfo() {
        return parkingInfo;
    }

    @Override
    public void realmSet$parkingInfo(String parkingInfo) {
        this.parkingInfo = parkingInfo;
    }

    @Override
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Backs isAdsEnabled; Gson fills it from the "adsEnabled" key.
     */
    @Override
    public boolean realmGet$adsEnabled() {
        return adsEnabled;
    }

    @Override
    public void realmSet$adsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }
}

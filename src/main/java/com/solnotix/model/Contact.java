/*
 * Holds one contact as a Realm object. Gson can fill it from server JSON, or the app can build it
 * with the eight-argument constructor. Every public getter and setter, and the constructor too,
 * goes through the realmGet$/realmSet$ accessors instead of the fields, so a Realm-managed
 * instance answers from its stored values. Through the public API, only _id and description can
 * change after construction.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ContactRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A person or place to contact: sent by the server for a care centre, or created by the user
 * (type {@link #TYPE_CUSTOM}). carecentreId is spelled with a lower-case c, like DischargeFaq.
 */
public class Contact extends RealmObject implements ContactRealmProxyInterface {

    /**
     * Static, so Realm stores no column for it. Compare it with getType() to tell user-made
     * contacts apart; no other type value has a name here.
     */
    public static final @Ignore int TYPE_CUSTOM = 2;

    /**
     * Primary key: at most one stored Contact per _id, so a user-made contact needs an _id that no
     * server-sent contact uses.
     */
    @PrimaryKey
    private String _id;

    private String carecentreId;

    /**
     * Gson reads this from the key "packageId" or, if that is absent, from "packageId_id". When
     * Gson writes the object out, it uses "packageId".
     */
    @SerializedName(value = "packageId", alternate = {"packageId_id"})
    private String packageId;

    private String name;

    private String title;

    private String description;

    /**
     * Stays 0 when the JSON has no type key.
     */
    private int type;

    private String phoneNumber;

    private String address;

    @SerializedName("last_modified")
    private Date lastModifiedTime;

    // required by Realm
    public Contact() {

    }

    /**
     * Leaves packageId and lastModifiedTime at null.
     */
    public Contact(String _id, String name, String title, String phoneNumber, String address, String description,
                   int type, String carecentreId) {
        // Each argument goes through its realmSet$ accessor, the same path the getters read back
        // from, so a constructed contact and a Gson-built one look alike to callers.
        realmSet$_id(_id);
        realmSet$name(name);
        realmSet$title(title);
        realmSet$phoneNumber(phoneNumber);
        realmSet$address(address);
        realmSet$description(description);
        realmSet$type(type);
        realmSet$carecentreId(carecentreId);
    }

    public String get_id() {
        return realmGet$_id();
    }

    /**
     * Replaces the primary key value, which decides which stored Contact this object matches when
     * it is saved.
     */
    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public String getName() {
        return realmGet$name();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public String getAddress() {
        return realmGet$address();
    }

    /**
     * Returns the raw int; TYPE_CUSTOM (2) marks a contact the user created.
     */
    public int getType() {
        return realmGet$type();
    }

    public Date getLastModifiedTime() {
        return realmGet$lastModifiedTime();
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public String realmGet$carecentreId() {
        return carecentreId;
    }

    @Override
    public void realmSet$carecentreId(String carecentreId) {
        this.carecentreId = carecentreId;
    }

    @Override
    public String realmGet$packageId() {
        return packageId;
    }

    @Override
    public void realmSet$packageId(String packageId) {
        this.packageId = packageId;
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
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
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
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}

/*
 * A Realm model that Gson also fills from JSON, with the same accessor pattern as AftercareFAQ.
 * Screens split the rows by the int type field, using the two constants. Only content and
 * lastModifiedTime have public getters; the other fields are set and read through the
 * realmGet$/realmSet$ methods.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.AftercareInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A routine instruction of a care package: important (type 1) or daily (type 2), listed by
 * "order". JSON keys as in AftercareFAQ.
 */
public class AftercareInfo extends RealmObject implements AftercareInfoRealmProxyInterface {

    public static final @Ignore int TYPE_ROUTINE_IMPORTANT = 1;
    public static final @Ignore int TYPE_ROUTINE_DAILY = 2;

    /**
     * Unique within the table.
     */
    @PrimaryKey
    private String _id;

    /** One of {@link #TYPE_ROUTINE_IMPORTANT}, {@link #TYPE_ROUTINE_DAILY}. */
    private int type;

    /**
     * Either JSON key fills packageId, which links the entry to its CarePackage.
     */
    @SerializedName(value = "packageId", alternate = {"packageId_id"})
    private String packageId;

    private String content;

    /**
     * Nullable, unlike the primitive type field, so a missing "order" is kept as null instead of
     * 0.
     */
    private Double order;

    /**
     * Maps the JSON key "last_modified".
     */
    @SerializedName("last_modified")
    private Date lastModifiedTime;

    // required by Realm
    public AftercareInfo() {

    }

    /**
     * Read through realmGet$ so a managed proxy reads the database.
     */
    public String getContent() {
        return realmGet$content();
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

    /**
     * A primitive int, so a missing JSON type arrives as 0, which matches neither constant.
     */
    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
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
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public Double realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(Double order) {
        this.order = order;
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

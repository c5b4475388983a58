/*
 * Holds one care package as a Realm object that Gson can also fill from server JSON. The public
 * getters read through the realmGet$ accessors rather than the fields, so whatever implements
 * those accessors supplies the values. careCentreId and description are reached only through their
 * realmGet$/realmSet$ pair.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.CarePackageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A care plan offered by a care centre. careCentreId (capital C, unlike Contact) is read from the
 * JSON key of the same name, lastModifiedTime from "last_modified".
 */
public class CarePackage extends RealmObject implements CarePackageRealmProxyInterface {

    /**
     * Primary key: Realm keeps at most one stored CarePackage per _id, so a package saved again
     * under the same id stands for the same record.
     */
    @PrimaryKey
    private String _id;

    private String careCentreId;

    @SerializedName("last_modified")
    private Date lastModifiedTime;

    private String name;

    private String description;

    // required by Realm
    public CarePackage() {

    }

    /**
     * Goes through realmGet$_id, not the field, so a Realm-managed instance answers from its
     * accessor. getName and getLastModifiedTime follow the same rule.
     */
    public String get_id() {
        return realmGet$_id();
    }

    public String getName() {
        return realmGet$name();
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
    public String realmGet$careCentreId() {
        return careCentreId;
    }

    @Override
    public void realmSet$careCentreId(String careCentreId) {
        this.careCentreId = careCentreId;
    }

    @Override
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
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
}

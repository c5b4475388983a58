/*
 * Models a terms-of-service text that Realm stores under a string primary key and Gson parses from
 * JSON, where last_modified maps to lastModifiedTime. Public accessors delegate to the realmGet$
 * and realmSet$ methods, which read or write the private fields.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TermsOfServiceRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/** A direct implementation of the terms of service object found on the server. */
public class TermsOfService extends RealmObject implements TermsOfServiceRealmProxyInterface {

    @PrimaryKey
    private String _id;

    @SerializedName("last_modified")
    private Date lastModifiedTime;

    /**
     * Holds the terms text itself. No length or format is enforced here.
     */
    private String tos;

    /**
     * The field is spelled carecentreId with a lower-case c. Realm queries and the JSON key must
     * use that spelling, even though the accessors say CareCentre.
     */
    private String carecentreId;

    // required by Realm
    public TermsOfService() {

    }

    /**
     * Writes through the realmSet$ methods directly. The result matches calling the public
     * setters, which wrap the same calls.
     */
    public TermsOfService(String id,Date lastModifiedTime,String tos,String carecentreId) {
        this.realmSet$_id(id);
        this.realmSet$lastModifiedTime(lastModifiedTime);
        this.realmSet$tos(tos);
        this.realmSet$carecentreId(carecentreId);
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public Date getLastModifiedTime() {
        return realmGet$lastModifiedTime();
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        realmSet$lastModifiedTime(lastModifiedTime);
    }

    public String getTos() {
        return realmGet$tos();
    }

    public void setTos(String tos) {
        realmSet$tos(tos);
    }

    public String getCareCentreId() {
        return realmGet$carecentreId();
    }

    public void setCareCentreId(String careCentreId) {
        realmSet$carecentreId(careCentreId);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$carecentreId() {
        return carecentreId;
    }

    @Override
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public String realmGet$tos() {
        return tos;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public void realmSet$carecentreId(String carecentreId) {
        this.carecentreId = carecentreId;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public void realmSet$tos(String tos) {
        this.tos = tos;
    }
}

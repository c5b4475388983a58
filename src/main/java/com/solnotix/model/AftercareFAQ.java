/*
 * A Realm model that Gson also fills from JSON. Screens read it through getQuestion and getAnswer,
 * and each getter goes through its realmGet$ method. Realm's proxy overrides those accessors, so
 * managed objects read from the database while unmanaged ones read the fields.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.AftercareFAQRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A question and answer of a care package, listed by "order". Gson fills each field from the JSON
 * key of the same name; "packageId" or "packageId_id" fill packageId, "last_modified" fills
 * lastModifiedTime.
 */
public class AftercareFAQ extends RealmObject implements AftercareFAQRealmProxyInterface {

    /**
     * Unique within the table; two FAQs cannot share an _id.
     */
    @PrimaryKey
    private String _id;

    /**
     * Example: {"packageId_id": "p1"} and {"packageId": "p1"} both set packageId to "p1". This id
     * ties the FAQ to a CarePackage.
     */
    @SerializedName(value = "packageId", alternate = {"packageId_id"})
    private String packageId;

    private String question;

    private String answer;

    /** May be null; the migration adds "order" as a nullable column. */
    private Double order;

    /**
     * Maps the JSON key "last_modified".
     */
    @SerializedName("last_modified")
    private Date lastModifiedTime;

    // required by Realm
    public AftercareFAQ() {

    }

    /**
     * Getters call realmGet$ instead of reading fields, so a managed proxy's database read is
     * used.
     */
    public String getQuestion() {
        return realmGet$question();
    }

    public String getAnswer() {
        return realmGet$answer();
    }

    public Date getLastModifiedTime() {
        return realmGet$lastModifiedTime();
    }

    /**
     * realmGet$/realmSet$ implement the proxy interface that Realm's managed subclass overrides;
     * on unmanaged objects they act on the plain fields.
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
    public String realmGet$packageId() {
        return packageId;
    }

    @Override
    public void realmSet$packageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String realmGet$question() {
        return question;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }

    @Override
    public String realmGet$answer() {
        return answer;
    }

    @Override
    public void realmSet$answer(String answer) {
        this.answer = answer;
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

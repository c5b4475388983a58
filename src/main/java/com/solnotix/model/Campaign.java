/*
 * A Realm model with date-bounded visibility: isActive compares the current time against startDate
 * and endDate. Public setters let code build an unmanaged Campaign before it is stored. The same
 * realmGet$/realmSet$ pattern as the other models lets Realm's proxy take over field access for
 * managed objects.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.CampaignRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A sponsor campaign shown for a while after a care package is picked. imageResourceName names a
 * drawable.
 */
public class Campaign extends RealmObject implements CampaignRealmProxyInterface {

    @PrimaryKey
    private String _id;

    @SerializedName("last_modified")
    private Date lastModifiedTime;

    /**
     * The name of a drawable resource, resolved elsewhere; it is not a URL.
     */
    private String imageResourceName;

    private String name;

    private String description;

    /**
     * Together with endDate, bounds the window that isActive checks; both ends are inclusive.
     */
    private Date startDate;

    private Date endDate;

    // required by Realm
    public Campaign() {

    }

    /**
     * True when now lies between the start and end dates.
     */
    public boolean isActive() {
        // Joda's DateTimeUtils clock is used rather than System.currentTimeMillis, so tests can
        // fix the time through Joda.
        long now = org.joda.time.DateTimeUtils.currentTimeMillis();
        // Both ends are inclusive. Example: start 1000, end 2000 gives active at now 1000 and
        // 2000, inactive at 999 and 2001.
        return realmGet$startDate().getTime() <= now && now <= realmGet$endDate().getTime();
    }

    /**
     * Setters write through realmSet$, so on a managed object they must be called inside a write
     * transaction.
     */
    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setStartDate(Date startDate) {
        realmSet$startDate(startDate);
    }

    public void setEndDate(Date endDate) {
        realmSet$endDate(endDate);
    }

    /**
     * Returns the stored name only; looking it up as a drawable happens elsewhere.
     */
    public String getImageResourceName() {
        return realmGet$imageResourceName();
    }

    public void setImageResourceName(String imageResourceName) {
        realmSet$imageResourceName(imageResourceName);
    }

    /**
     * Proxy-interface accessors; Realm's managed subclass overrides them, and unmanaged instances
     * use the fields.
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
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public String realmGet$imageResourceName() {
        return imageResourceName;
    }

    @Override
    public void realmSet$imageResourceName(String imageResourceName) {
        this.imageResourceName = imageResourceName;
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

    @Override
    public Date realmGet$startDate() {
        return startDate;
    }

    @Override
    public void realmSet$startDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public Date realmGet$endDate() {
        return endDate;
    }

    @Override
    public void realmSet$endDate(Date endDate) {
        this.endDate = endDate;
    }
}

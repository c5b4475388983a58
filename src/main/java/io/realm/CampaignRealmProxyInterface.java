/*
 * Accessor pairs that Realm uses for the Campaign model, one getter and one setter per stored
 * field.
 */
package io.realm;

import java.util.Date;

public interface CampaignRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
    public String realmGet$imageResourceName();
    public void realmSet$imageResourceName(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * startDate and endDate are Date objects and may be null, unlike the primitive long date
     * fields of Appointment and Reminder.
     */
    public java.util.Date realmGet$startDate();
    public void realmSet$startDate(java.util.Date value);
    public java.util.Date realmGet$endDate();
    public void realmSet$endDate(java.util.Date value);
}

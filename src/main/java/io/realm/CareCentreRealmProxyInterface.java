/*
 * Accessor pairs that Realm uses for the CareCentre model. Most fields are plain strings for
 * descriptive text and links, alongside one nested object and a modification Date.
 */
package io.realm;

import com.solnotix.model.ServerImageLink;

import java.util.Date;

public interface CareCentreRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * logoLink refers to a separate ServerImageLink object with string entries for several sizes,
     * not to a single string.
     */
    public com.solnotix.model.ServerImageLink realmGet$logoLink();
    public void realmSet$logoLink(com.solnotix.model.ServerImageLink value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$website();
    public void realmSet$website(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$paymentLink();
    public void realmSet$paymentLink(String value);
    public String realmGet$feedbackLink();
    public void realmSet$feedbackLink(String value);
    public String realmGet$surveyLink();
    public void realmSet$surveyLink(String value);
    public String realmGet$donateLink();
    public void realmSet$donateLink(String value);
    public String realmGet$hospitalMapLink();
    public void realmSet$hospitalMapLink(String value);
    public String realmGet$waitTimeLink();
    public void realmSet$waitTimeLink(String value);
    public String realmGet$parkingInfo();
    public void realmSet$parkingInfo(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
    /**
     * adsEnabled is a primitive boolean, so it is false until set and never null.
     */
    public boolean realmGet$adsEnabled();
    public void realmSet$adsEnabled(boolean value);
}

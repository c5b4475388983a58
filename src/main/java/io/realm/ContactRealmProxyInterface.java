package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the Contact model, one getter and one setter per stored
 * field.
 */
public interface ContactRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    /**
     * carecentreId keeps this lower-case spelling, unlike careCentreId in CarePackage and
     * WaitingRoomTodo. Code that calls these accessors must match it exactly.
     */
    public String realmGet$carecentreId();
    public void realmSet$carecentreId(String value);
    public String realmGet$packageId();
    public void realmSet$packageId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * type is a primitive int here, so it cannot be null.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

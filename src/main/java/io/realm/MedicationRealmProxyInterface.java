package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the Medication model. Quantity is an int and its unit is a
 * separate string.
 */
public interface MedicationRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$quantity();
    public void realmSet$quantity(int value);
    public String realmGet$unit();
    public void realmSet$unit(String value);
    public String realmGet$foodInstruction();
    public void realmSet$foodInstruction(String value);
    public String realmGet$sideEffect();
    public void realmSet$sideEffect(String value);
    /**
     * lastTakenDateTime is a primitive long, while lastModifiedTime above is a nullable Date.
     */
    public long realmGet$lastTakenDateTime();
    public void realmSet$lastTakenDateTime(long value);
}

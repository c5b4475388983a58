/*
 * Accessor pairs that Realm uses for the Appointment model. dateTime is a primitive long rather
 * than a Date, and status and remindBefore are ints, so none of these three can be null.
 */
package io.realm;

public interface AppointmentRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public long realmGet$dateTime();
    public void realmSet$dateTime(long value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$remindBefore();
    public void realmSet$remindBefore(int value);
    public String realmGet$contactId();
    public void realmSet$contactId(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
}

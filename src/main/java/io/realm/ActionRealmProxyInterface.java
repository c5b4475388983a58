/*
 * Accessor pairs that Realm uses for the Action model, one realmGet$ and realmSet$ per stored
 * field. The timestamp is a primitive long and the event reference is a plain string id.
 */
package io.realm;

public interface ActionRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
    public int realmGet$eventType();
    public void realmSet$eventType(int value);
    public int realmGet$action();
    public void realmSet$action(int value);
    public String realmGet$eventId();
    public void realmSet$eventId(String value);
}

package io.realm;

/**
 * Accessor pairs that Realm uses for the Info model: an id, an int type, a package id and content.
 */
public interface InfoRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$packageId();
    public void realmSet$packageId(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
}

package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the ProviderCategory model: id, name, description and a
 * last-modified Date.
 */
public interface ProviderCategoryRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the TermsOfService model: an id, the carecentreId string, the
 * terms text and a last-modified Date.
 */
public interface TermsOfServiceRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$carecentreId();
    public void realmSet$carecentreId(String value);
    public String realmGet$tos();
    public void realmSet$tos(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

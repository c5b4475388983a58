package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the CarePackage model. The owning centre is held as a plain
 * careCentreId string, not as an object link.
 */
public interface CarePackageRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$careCentreId();
    public void realmSet$careCentreId(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}

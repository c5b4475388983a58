/*
 * Accessor pairs that Realm uses for the AftercareInfo model. type is a primitive int and cannot
 * be null, while order, a boxed Double, can.
 */
package io.realm;

import java.util.Date;

public interface AftercareInfoRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$packageId();
    public void realmSet$packageId(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public Double realmGet$order();
    public void realmSet$order(Double value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

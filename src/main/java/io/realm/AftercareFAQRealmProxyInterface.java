/*
 * Accessor pairs that Realm uses for the AftercareFAQ model, one getter and one setter per stored
 * field.
 */
package io.realm;

import java.util.Date;

public interface AftercareFAQRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$packageId();
    public void realmSet$packageId(String value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public String realmGet$answer();
    public void realmSet$answer(String value);
    /**
     * order is a boxed Double, so it can hold null, unlike a primitive field.
     */
    public Double realmGet$order();
    public void realmSet$order(Double value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the Symptom model, one getter and one setter per stored
 * field.
 */
public interface SymptomRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$packageId();
    public void realmSet$packageId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * order is a boxed Double, so it can be null, while the text fields are plain strings.
     */
    public Double realmGet$order();
    public void realmSet$order(Double value);
    public String realmGet$warning();
    public void realmSet$warning(String value);
    public String realmGet$suggestion();
    public void realmSet$suggestion(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

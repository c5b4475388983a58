package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the DischargeTask model, one getter and one setter per stored
 * field.
 */
public interface DischargeTaskRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$carecentreId();
    public void realmSet$carecentreId(String value);
    public boolean realmGet$isChecked();
    public void realmSet$isChecked(boolean value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
    /**
     * type is a String here, while AftercareInfo, Contact, Info and Task store it as an int.
     */
    public String realmGet$type();
    public void realmSet$type(String value);
}

package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the DischargeFaq model. The answer text is stored under
 * content, not answer as in AftercareFAQ.
 */
public interface DischargeFaqRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$carecentreId();
    public void realmSet$carecentreId(String value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public Double realmGet$order();
    public void realmSet$order(Double value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the Task model. packageId and categoryId are plain string
 * ids, not object links.
 */
public interface TaskRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$packageId();
    public void realmSet$packageId(String value);
    public String realmGet$categoryId();
    public void realmSet$categoryId(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * order is a boxed Double and may be null, while type and status are ints and cannot be.
     */
    public Double realmGet$order();
    public void realmSet$order(Double value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
}

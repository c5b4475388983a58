/*
 * Holds one task record that Realm persists and Gson fills from server JSON. Each public getter
 * and setter passes through the matching realmGet$ or realmSet$ method. A Realm proxy subclass
 * that overrides those accessors can then serve a managed object from the database, while an
 * unmanaged instance just uses its own fields. The constructors set fields only through the public
 * setters, so any field they skip keeps its Java default: null for objects, 0 for status and type.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TaskRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Task extends RealmObject implements TaskRealmProxyInterface {

    public static final @Ignore int TYPE_PRESET = 1;
    public static final @Ignore int TYPE_CUSTOM = 2;

    /** ID of the task. */
    @PrimaryKey
    private String _id;

    /** The name of the task. */
    private String name;

    /** Description of the task. */
    private String description;

    /** Status of the task. */
    private int status;

    /** One of {@link #TYPE_PRESET}, {@link #TYPE_CUSTOM}. */
    private int type;

    /** Sort order of the task. */
    private Double order;

    /** The ID of the package the task belongs to. */
    @SerializedName(value = "packageId", alternate = {"packageId_id"})
    private String packageId;

    /** The ID of the provider category that a task belongs to. */
    @SerializedName(value = "providerCategory", alternate = {"providerCategory_id"})
    private String categoryId;

    /** Timestamp of the last time the task was updated. */
    @SerializedName("last_modified")
    private Date lastModifiedTime;

    // required by RealmObject
    public Task() {

    }

    /**
     * Sets only the primary key. Every other field stays at its default until a setter runs.
     */
    public Task(String _id) {
        set_id(_id);
    }

    /**
     * The order of the setter calls does not matter, because each writes a separate field.
     * categoryId, order and lastModifiedTime stay null and status stays 0; use the six-argument
     * form to also set the category.
     */
    public Task(String _id, String name, String description, int type, String packageId) {
        setType(type);
        set_id(_id);
        setName(name);
        setDescription(description);
        setPackageId(packageId);
    }

    /**
     * Matches the five-argument form plus the provider category, which lands in the categoryId
     * field. Gson fills that same field from the JSON key providerCategory or providerCategory_id.
     */
    public Task(String _id, String name, String description, int type, String packageId, String providerCategoryId) {
        setType(type);
        set_id(_id);
        setName(name);
        setDescription(description);
        setPackageId(packageId);
        setProviderCategoryID(providerCategoryId);
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String id) {
        realmSet$_id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getPackageId() {
        return realmGet$packageId();
    }

    public void setPackageId(String packageId) {
        realmSet$packageId(packageId);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getProviderCategoryId() {
        return realmGet$categoryId();
    }

    public void setProviderCategoryID(String providerCategoryId) {
        realmSet$categoryId(providerCategoryId);
    }

    public Date getLastModifiedTime() {
        return this.realmGet$lastModifiedTime();
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.realmSet$lastModifiedTime(lastModifiedTime);
    }

    /**
     * The value is a nullable Double, matching the column the version 8 migration adds. Code that
     * sorts on it must handle null for tasks that never got an order.
     */
    public Double getOrder() {
        return this.realmGet$order();
    }

    public void setOrder(Double order) {
        this.realmSet$order(order);
    }

    /**
     * Returns the raw field. The public getter calls this instead of reading _id, so overriding it
     * changes every read path at once.
     */
    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Double realmGet$order() {
        return order;
    }

    @Override
    public String realmGet$packageId() {
        return packageId;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$order(Double order) {
        this.order = order;
    }

    @Override
    public void realmSet$packageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}

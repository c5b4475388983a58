/*
 * Stores one appointment for Realm under a string primary key. It holds a name, an address, a
 * linked contact ID, a date-time kept as a long, a status and a remindBefore value. Public
 * accessors call the realmGet$ and realmSet$ methods, which read or write the private fields.
 */
package com.solnotix.model.user;

import io.realm.AppointmentRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Appointment extends RealmObject implements AppointmentRealmProxyInterface {

    @PrimaryKey
    private String _id;

    /**
     * A raw long with no unit fixed in this class, so callers must agree on what it counts.
     */
    private long dateTime;

    private String contactId;

    private String name;

    private String address;

    /** Status of the appointment. */
    private int status;

    /**
     * Plain int with no range check. It stays 0 until set, since the constructors never assign it.
     */
    private int remindBefore;

    // required by Realm
    public Appointment() {

    }

    /**
     * Sets the id, name, date-time, address and contact ID, while status and remindBefore stay 0.
     * The parameters put contactId before address but the calls run the other way round, which
     * does not matter because each call writes a separate field.
     */
    public Appointment(String id, String name, long dateTime, String contactId, String address) {
        this.realmSet$_id(id);
        this.realmSet$name(name);
        this.realmSet$dateTime(dateTime);
        this.realmSet$address(address);
        this.realmSet$contactId(contactId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Returns 0 for an appointment built with the no-argument constructor and never given a
     * date-time.
     */
    public long getDateTime() {
        return realmGet$dateTime();
    }

    public void setDateTime(long dateTime) {
        realmSet$dateTime(dateTime);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String id) {
        realmSet$_id(id);
    }

    public String getContactId() {
        return realmGet$contactId();
    }

    public void setContactId(String contactId) {
        realmSet$contactId(contactId);
    }

    public int getStatus() {
        return realmGet$status();
    }

    /**
     * Stores any int unchanged. This class defines no status codes.
     */
    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getRemindBefore() {
        return realmGet$remindBefore();
    }

    public void setRemindBefore(int remindBefore) {
        realmSet$remindBefore(remindBefore);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$contactId() {
        return contactId;
    }

    @Override
    public long realmGet$dateTime() {
        return dateTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$remindBefore() {
        return remindBefore;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$contactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public void realmSet$dateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$remindBefore(int remindBefore) {
        this.remindBefore = remindBefore;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

}

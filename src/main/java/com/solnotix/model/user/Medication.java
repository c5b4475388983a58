/*
 * Holds one medication record, which Realm persists under its _id primary key and Gson reads from
 * JSON, where last_modified maps to lastModifiedTime. It keeps descriptive text (name,
 * description, food instruction, side effects, unit), a quantity, a status and the time the
 * medication was last taken. Each public getter and setter forwards to a realmGet$ or realmSet$
 * method, and only those methods touch the private fields.
 */
package com.solnotix.model.user;

import com.google.gson.annotations.SerializedName;

import io.realm.MedicationRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Medication extends RealmObject implements MedicationRealmProxyInterface {

    /** ID of the medication. */
    @PrimaryKey
    private String _id;

    /** The name of the medication. */
    private String name;

    /** The medication's description. */
    private String description;

    /** Any specific eating instructions for the medication. */
    private String foodInstruction;

    /** A string representation of any known side effects of the medication. */
    private String sideEffect;

    /** The units that the medication comes in. */
    private String unit;

    /** The medication's quantity. */
    private int quantity;

    /** Status of the medication. */
    private int status;

    /** Timestamp of the last record a user took their medication. */
    private long lastTakenDateTime;

    /** Timestamp of the last time the medication was updated. */
    @SerializedName("last_modified")
    private Date lastModifiedTime;

    // required by Realm
    public Medication() {

    }

    /**
     * Sets only the primary key. Text fields stay null, and quantity, status and lastTakenDateTime
     * stay 0.
     */
    public Medication(String _id) {
        set_id(_id);
    }

    /**
     * Fills the descriptive fields. Status, lastTakenDateTime and lastModifiedTime are not
     * parameters, so they stay at 0, 0 and null. For example, quantity 2 with unit tablets stores
     * 2 in quantity and tablets in unit as separate fields, with no check that the unit fits the
     * number.
     */
    public Medication(String _id, String name, String description, int quantity, String unit,
                      String foodInstruction, String sideEffect) {
        set_id(_id);
        setName(name);
        setDescription(description);
        setQuantity(quantity);
        setUnit(unit);
        setFoodInstruction(foodInstruction);
        setSideEffect(sideEffect);
    }

    // getters and setters

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String medication_id) {
        realmSet$_id(medication_id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String medication_name) {
        realmSet$name(medication_name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String medication_description) {
        realmSet$description(medication_description);
    }

    public String getFoodInstruction() {
        return realmGet$foodInstruction();
    }

    public void setFoodInstruction(String medication_food_instruction) {
        realmSet$foodInstruction(medication_food_instruction);
    }

    /**
     * Side effects are kept as one string, not a list, so any splitting or formatting is up to the
     * reader.
     */
    public String getSideEffect() {
        return realmGet$sideEffect();
    }

    public void setSideEffect(String medication_side_effect) {
        realmSet$sideEffect(medication_side_effect);
    }

    public int getQuantity() {
        return realmGet$quantity();
    }

    /**
     * Stores any int, including 0 or a negative count. No check is made here.
     */
    public void setQuantity(int medication_quantity) {
        realmSet$quantity(medication_quantity);
    }

    public int getStatus() {
        return realmGet$status();
    }

    /**
     * Stores any int. This class defines no status codes.
     */
    public void setStatus(int medication_status) {
        realmSet$status(medication_status);
    }

    /**
     * Returns 0 when no time has been set, since the field is a primitive long. The code cannot
     * tell that case apart from an explicit 0.
     */
    public long getLastTakenDateTime() {
        return realmGet$lastTakenDateTime();
    }

    public void setLastTakenDateTime(long medication_datetime) {
        realmSet$lastTakenDateTime(medication_datetime);
    }

    public String getUnit() {
        return realmGet$unit();
    }

    public void setUnit(String unit) {
        realmSet$unit(unit);
    }

    /**
     * Null until Gson fills it from last_modified or a caller sets it, since the constructors
     * never assign it.
     */
    public Date getLastModifiedTime() {
        return this.realmGet$lastModifiedTime();
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.realmSet$lastModifiedTime(lastModifiedTime);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$foodInstruction() {
        return foodInstruction;
    }

    @Override
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public long realmGet$lastTakenDateTime() {
        return lastTakenDateTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$quantity() {
        return quantity;
    }

    @Override
    public String realmGet$sideEffect() {
        return sideEffect;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$unit() {
        return unit;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$foodInstruction(String foodInstruction) {
        this.foodInstruction = foodInstruction;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Assigns the raw long with no unit or range check.
     */
    @Override
    public void realmSet$lastTakenDateTime(long lastTakenDateTime) {
        this.lastTakenDateTime = lastTakenDateTime;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$sideEffect(String sideEffect) {
        this.sideEffect = sideEffect;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$unit(String unit) {
        this.unit = unit;
    }
}

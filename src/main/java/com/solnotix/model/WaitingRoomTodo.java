/*
 * Holds a care centre's waiting-room to-do data: symptoms and concerns, current medication and a
 * list of discharge tasks. Realm persists it and Gson reads it from JSON. The care centre ID is
 * the primary key, so Realm keeps one such record per centre. Accessors route through realmGet$
 * and realmSet$ methods that read or write the private fields.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.WaitingRoomTodoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

public class WaitingRoomTodo extends RealmObject implements WaitingRoomTodoRealmProxyInterface {

    @PrimaryKey
    private String careCentreId;

    private String symptomsAndConcerns;

    private String currentMedication;

    /** Waiting room discharge tasks. */
    private RealmList<DischargeTask> dischargeTasks;

    /** The time of the last modification to this ToDo. */
    @SerializedName("last_modified")
    private Date lastModifiedTime;

    // required by Realm
    public WaitingRoomTodo() {

    }

    /**
     * Copies the given tasks into a new RealmList, so later changes to the caller's list do not
     * reach this object. The list passed in must not be null, because addAll iterates it. An empty
     * list gives an empty RealmList.
     */
    public WaitingRoomTodo(String careCentreId, String symptomsAndConcerns, String currentMedication,
                           List<DischargeTask> dischargeTasks) {
        setCareCentreId(careCentreId);
        setSymptomsAndConcerns(symptomsAndConcerns);
        setCurrentMedication(currentMedication);

        // The list must exist before addAll runs, since the dischargeTasks field of a newly built
        // object is null.
        setDischargeTasks(new RealmList<DischargeTask>());
        getDischargeTasks().addAll(dischargeTasks);
    }

    // getters and setters

    public String getCareCentreId() {
        return realmGet$careCentreId();
    }

    public void setCareCentreId(String careCentreId) {
        realmSet$careCentreId(careCentreId);
    }

    public String getSymptomsAndConcerns() {
        return realmGet$symptomsAndConcerns();
    }

    public void setSymptomsAndConcerns(String symptomsAndConcerns) {
        realmSet$symptomsAndConcerns(symptomsAndConcerns);
    }

    public String getCurrentMedication() {
        return realmGet$currentMedication();
    }

    public void setCurrentMedication(String currentMedication) {
        realmSet$currentMedication(currentMedication);
    }

    public RealmList<DischargeTask> getDischargeTasks() {
        return realmGet$dischargeTasks();
    }

    public void setDischargeTasks(RealmList<DischargeTask> dischargeTasks) {
        realmSet$dischargeTasks(dischargeTasks);
    }

    @Override
    public String realmGet$careCentreId() {
        return careCentreId;
    }

    @Override
    public String realmGet$currentMedication() {
        return currentMedication;
    }

    @Override
    public RealmList realmGet$dischargeTasks() {
        return dischargeTasks;
    }

    /**
     * lastModifiedTime has no public getter or setter. Apart from Gson writing it from
     * last_modified, it is read and written only through these realmGet$ and realmSet$ methods.
     */
    @Override
    public Date realmGet$lastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public String realmGet$symptomsAndConcerns() {
        return symptomsAndConcerns;
    }

    @Override
    public void realmSet$careCentreId(String careCentreId) {
        this.careCentreId = careCentreId;
    }

    @Override
    public void realmSet$currentMedication(String currentMedication) {
        this.currentMedication = currentMedication;
    }

    @Override
    public void realmSet$dischargeTasks(RealmList dischargeTasks) {
        this.dischargeTasks = dischargeTasks;
    }

    @Override
    public void realmSet$lastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public void realmSet$symptomsAndConcerns(String symptomsAndConcerns) {
        this.symptomsAndConcerns = symptomsAndConcerns;
    }
}

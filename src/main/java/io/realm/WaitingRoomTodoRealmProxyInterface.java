package io.realm;

import com.solnotix.model.DischargeTask;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for the WaitingRoomTodo model. Like ModelMetadata and
 * ServerImageLink, it has no _id pair.
 */
public interface WaitingRoomTodoRealmProxyInterface {
    public String realmGet$careCentreId();
    public void realmSet$careCentreId(String value);
    public java.util.Date realmGet$lastModifiedTime();
    public void realmSet$lastModifiedTime(java.util.Date value);
    public String realmGet$symptomsAndConcerns();
    public void realmSet$symptomsAndConcerns(String value);
    public String realmGet$currentMedication();
    public void realmSet$currentMedication(String value);
    /**
     * dischargeTasks is a RealmList of DischargeTask objects, a to-many link rather than a string
     * id.
     */
    public io.realm.RealmList<com.solnotix.model.DischargeTask> realmGet$dischargeTasks();
    public void realmSet$dischargeTasks(io.realm.RealmList<com.solnotix.model.DischargeTask> value);
}

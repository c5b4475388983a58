/*
 * Records one user action on an event. eventType says which kind of event eventId points to (1
 * task, 2 medication, 3 appointment), action holds the action code, and timeStamp records when it
 * happened. Realm persists it under the _id primary key. Only the no-argument constructor exists,
 * so callers fill every field through the setters.
 */
package com.solnotix.model.user;

import io.realm.ActionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Action extends RealmObject implements ActionRealmProxyInterface {

    public static final @Ignore int ACTION_COMPLETE = 1;

    public static final @Ignore int EVENT_TYPE_TASK = 1;
    public static final @Ignore int EVENT_TYPE_MEDICATION = 2;
    public static final @Ignore int EVENT_TYPE_APPOINTMENT = 3;

    @PrimaryKey
    private String _id;

    private int eventType;

    private String eventId;

    // Indicates the time that the action performed occurred
    private long timeStamp;

    private int action;

    // required by Realm
    public Action() {

    }

    public int getEventType() {
        return realmGet$eventType();
    }

    public void setEventType(int eventType) {
        realmSet$eventType(eventType);
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(String eventId) {
        realmSet$eventId(eventId);
    }

    /**
     * Returns the raw long as stored, with no unit or time zone applied here. An action whose
     * timestamp was never set reads 0.
     */
    public long getTimeStamp() {
        return realmGet$timeStamp();
    }

    public void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    public int getAction() {
        return realmGet$action();
    }

    public void setAction(int action) {
        realmSet$action(action);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public int realmGet$action() {
        return action;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public int realmGet$eventType() {
        return eventType;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public void realmSet$action(int action) {
        this.action = action;
    }

    @Override
    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void realmSet$eventType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

}

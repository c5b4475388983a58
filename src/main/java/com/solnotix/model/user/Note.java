/*
 * Keeps one text note for Realm under a string primary key, linked to another record by eventId.
 * Public accessors and the constructor go through the realmGet$ and realmSet$ methods, which read
 * or write the three private fields.
 */
package com.solnotix.model.user;

import io.realm.NoteRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Note extends RealmObject implements NoteRealmProxyInterface {

    @PrimaryKey
    private String _id;

    /**
     * Holds another record's ID as a plain string. Nothing here checks that the record exists, and
     * several notes may share one eventId.
     */
    private String eventId;

    private String content;

    // required by Realm
    public Note() {

    }

    /**
     * In the parameter list, content comes before eventId.
     */
    public Note(String _id, String content, String eventId) {
        realmSet$_id(_id);
        realmSet$content(content);
        realmSet$eventId(eventId);
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        this.realmSet$_id(_id);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(String eventId) {
        realmSet$eventId(eventId);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

}

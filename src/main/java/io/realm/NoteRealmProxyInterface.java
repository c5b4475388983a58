package io.realm;

/**
 * Accessor pairs that Realm uses for the Note model: an id, an eventId string and the note
 * content.
 */
public interface NoteRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$eventId();
    public void realmSet$eventId(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
}

package io.realm;

/**
 * Accessor pairs that Realm uses for the Reminder model. The repeat and end settings are stored as
 * separate primitive and string fields rather than as nested objects.
 */
public interface ReminderRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public boolean realmGet$isActive();
    public void realmSet$isActive(boolean value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$freq();
    public void realmSet$freq(String value);
    public int realmGet$interval();
    public void realmSet$interval(int value);
    public String realmGet$weeklyByDayOfWeek();
    public void realmSet$weeklyByDayOfWeek(String value);
    /**
     * occurenceParam keeps this spelling, and code that calls these accessors must match it
     * exactly.
     */
    public String realmGet$occurenceParam();
    public void realmSet$occurenceParam(String value);
    public int realmGet$endType();
    public void realmSet$endType(int value);
    /**
     * endDate and startDate are primitive longs, not Dates as in Campaign, so they can never be
     * null.
     */
    public long realmGet$endDate();
    public void realmSet$endDate(long value);
    public int realmGet$endCount();
    public void realmSet$endCount(int value);
    public int realmGet$endCountType();
    public void realmSet$endCountType(int value);
    public String realmGet$eventId();
    public void realmSet$eventId(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$eventsFinished();
    public void realmSet$eventsFinished(int value);
    public long realmGet$startDate();
    public void realmSet$startDate(long value);
}

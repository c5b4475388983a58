package com.solnotix.model.user;

import com.solnotix.model.RecurrenceModel;

import io.realm.RealmObject;
import io.realm.ReminderRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * When a task or medication reminds the user. The RecurrenceModel is flattened into columns: freq
 * is the FREQ name, weeklyByDayOfWeek the seven day flags as "True"/"False" joined with ";" (index
 * 0 is Sunday, as the week toggles run), occurenceParam the times of day as "H:mm:ss;" entries,
 * and the dates epoch milliseconds.
 */
public class Reminder extends RealmObject implements ReminderRealmProxyInterface {

    @PrimaryKey
    private String _id;

    private boolean isActive;

    private String status;

    private String freq;

    private int interval;

    private String weeklyByDayOfWeek;

    private String occurenceParam;

    /** RecurrenceModel.END_NEVER, END_BY_DATE or END_BY_COUNT. */
    private int endType;

    private long endDate;

    private int endCount;

    /** ReminderActivity.COUNT_HOURS, COUNT_DAYS, COUNT_WEEKS, or -1 for none. */
    private int endCountType;

    /** The _id of the Task or Medication reminded of. */
    private String eventId;

    /** "TASK" or "MEDICATION". */
    private String type;

    private int eventsFinished;

    private long startDate;

    // required by Realm
    public Reminder() {

    }

    /**
     * type is left null for the caller to set; eventsFinished starts at 0. A null start or end
     * date is stored as 0.
     */
    public Reminder(String _id, String eventId, RecurrenceModel model, boolean isActive) {
        realmSet$_id(_id);
        realmSet$eventId(eventId);
        realmSet$isActive(isActive);
        realmSet$freq(model.freq == null ? RecurrenceModel.FREQ.NONE.name() : model.freq.name());
        realmSet$interval(model.interval);
        realmSet$endType(model.endType);
        realmSet$endCount(model.endCount);
        realmSet$endCountType(model.endCountType);
        realmSet$occurenceParam(model.occurenceParam);
        realmSet$startDate(model.startDate == null ? 0 : model.startDate.getMillis());
        realmSet$endDate(model.endDate == null ? 0 : model.endDate.getMillis());
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            boolean on = model.weeklyByDayOfWeek != null && i < model.weeklyByDayOfWeek.length
                    && model.weeklyByDayOfWeek[i];
            days.append(i == 0 ? "" : ";").append(on ? "True" : "False");
        }
        realmSet$weeklyByDayOfWeek(days.toString());
        realmSet$eventsFinished(0);
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public boolean isActive() {
        return realmGet$isActive();
    }

    public void setActive(boolean active) {
        realmSet$isActive(active);
    }

    /** NONE when no frequency is stored. */
    public RecurrenceModel.FREQ getFreq() {
        return realmGet$freq() == null ? RecurrenceModel.FREQ.NONE : RecurrenceModel.FREQ.valueOf(realmGet$freq());
    }

    public int getInterval() {
        return realmGet$interval();
    }

    public String getWeeklyByDayOfWeek() {
        return realmGet$weeklyByDayOfWeek();
    }

    public String getOccurenceParam() {
        return realmGet$occurenceParam();
    }

    public int getEndType() {
        return realmGet$endType();
    }

    public long getEndDate() {
        return realmGet$endDate();
    }

    public int getEndCount() {
        return realmGet$endCount();
    }

    public int getEndCountType() {
        return realmGet$endCountType();
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public int getEventsFinished() {
        return realmGet$eventsFinished();
    }

    public void setEventsFinished(int eventsFinished) {
        realmSet$eventsFinished(eventsFinished);
    }

    public long getStartDate() {
        return realmGet$startDate();
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public void realmSet$_id(String id) {
        _id = id;
    }

    @Override
    public boolean realmGet$isActive() {
        return isActive;
    }

    @Override
    public void realmSet$isActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$freq() {
        return freq;
    }

    @Override
    public void realmSet$freq(String freq) {
        this.freq = freq;
    }

    @Override
    public int realmGet$interval() {
        return interval;
    }

    @Override
    public void realmSet$interval(int interval) {
        this.interval = interval;
    }

    @Override
    public String realmGet$weeklyByDayOfWeek() {
        return weeklyByDayOfWeek;
    }

    @Override
    public void realmSet$weeklyByDayOfWeek(String weeklyByDayOfWeek) {
        this.weeklyByDayOfWeek = weeklyByDayOfWeek;
    }

    @Override
    public String realmGet$occurenceParam() {
        return occurenceParam;
    }

    @Override
    public void realmSet$occurenceParam(String occurenceParam) {
        this.occurenceParam = occurenceParam;
    }

    @Override
    public int realmGet$endType() {
        return endType;
    }

    @Override
    public void realmSet$endType(int endType) {
        this.endType = endType;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public int realmGet$endCount() {
        return endCount;
    }

    @Override
    public void realmSet$endCount(int endCount) {
        this.endCount = endCount;
    }

    @Override
    public int realmGet$endCountType() {
        return endCountType;
    }

    @Override
    public void realmSet$endCountType(int endCountType) {
        this.endCountType = endCountType;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public int realmGet$eventsFinished() {
        return eventsFinished;
    }

    @Override
    public void realmSet$eventsFinished(int eventsFinished) {
        this.eventsFinished = eventsFinished;
    }

    @Override
    public long realmGet$startDate() {
        return startDate;
    }

    @Override
    public void realmSet$startDate(long startDate) {
        this.startDate = startDate;
    }
}

/*
 * Works out when a stored reminder next fires, and offers fixed date and time patterns plus
 * day-part helpers. getNextOccurenceTime turns the reminder's end settings into a last day, an end
 * instant or a firing cap. It then walks day by day, using isOccurrenceDay to pick days and
 * getOccurenceTimes and getWeekDays to parse the stored strings. The morning-to-night getters
 * return the H:mm:ss strings that occurenceParam holds, and getTimeNameInDay parses the same form.
 * Nothing is cached; every call parses the reminder again.
 */
package com.solnotix.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Reminder;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Date and time helpers on Joda-Time, with its clock (org.joda.time.DateTimeUtils), and the
 * schedule of reminders: when a reminder next fires.
 */
public class DateTimeUtils {

    /** Reminder.endCountType values, as ReminderActivity.COUNT_* defines them. */
    private static final int COUNT_NONE = -1;
    private static final int COUNT_HOURS = 0;
    private static final int COUNT_DAYS = 1;
    private static final int COUNT_WEEKS = 2;

    /** Times of day in the "H:mm:ss" form occurenceParam holds. */
    private static final String MORNING_TIME = "8:00:00";
    private static final String AFTERNOON_TIME = "13:00:00";
    private static final String EVENING_TIME = "18:00:00";
    private static final String NIGHT_TIME = "22:00:00";

    /**
     * Joda formatters are immutable and thread-safe, so one shared instance serves every call.
     */
    private static final DateTimeFormatter OCCURENCE_FORMAT = DateTimeFormat.forPattern("H:mm:ss");

    /**
     * The first time the reminder fires after now, in now's time zone, or null when it fires no
     * more (or is inactive). It fires on days from its start date's day: that day only for NONE,
     * every interval days for DAILY, the days flagged "True" in weeklyByDayOfWeek (index 0 is
     * Monday) for WEEKLY, and every day for HOURLY and MINUTELY, whose steps are already listed
     * in occurenceParam. On each such day it fires at each time in occurenceParam, or at the start
     * date's own time when none is listed. It stops after the end date's day (endType 1), or after
     * endCount hours from the start, or endCount days or weeks from the start day (endType 2; with
     * no unit, after endCount occurrences).
     */
    public static MutableDateTime getNextOccurenceTime(Reminder reminder, MutableDateTime now) {
        if (!reminder.isActive()) {
            return null;
        }
        DateTimeZone zone = now.getZone();
        long nowMillis = now.getMillis();
        RecurrenceModel.FREQ freq = reminder.getFreq();
        // Guards against intervals of 0 or less, which would make the DAILY modulo divide by zero.
        int interval = Math.max(1, reminder.getInterval());
        // The start day is taken in now's zone, so the same stored start can fall on different
        // calendar days in different zones.
        LocalDate startDay = new LocalDate(reminder.getStartDate(), zone);
        List<LocalTime> times = getOccurenceTimes(reminder, zone);
        boolean[] weekDays = getWeekDays(reminder.getWeeklyByDayOfWeek());

        LocalDate lastDay = null;
        long endMillis = Long.MAX_VALUE;
        int maxOccurrences = Integer.MAX_VALUE;
        if (reminder.getEndType() == RecurrenceModel.END_BY_DATE) {
            lastDay = new LocalDate(reminder.getEndDate(), zone);
        } else if (reminder.getEndType() == RecurrenceModel.END_BY_COUNT) {
            int count = reminder.getEndCount();
            switch (reminder.getEndCountType()) {
                case COUNT_HOURS:
                    // An exclusive end: with a start at 9:00 and count 5, a firing at 14:00 is
                    // already past the end.
                    endMillis = reminder.getStartDate() + count * DateUtils.HOUR_IN_MILLIS;
                    break;
                case COUNT_DAYS:
                    // An inclusive last day: count 3 from the 1st lets the 3rd fire and stops on
                    // the 4th.
                    lastDay = startDay.plusDays(count - 1);
                    break;
                case COUNT_WEEKS:
                    // Count 1 from the 1st gives a last day of the 7th, one full week that
                    // includes the start day.
                    lastDay = startDay.plusWeeks(count).minusDays(1);
                    break;
                default:
                    // Any other endCountType, including -1, caps the number of firings.
                    maxOccurrences = count;
                    break;
            }
        }

        // Counting occurrences needs every day from the start; otherwise days before today can't
        // hold the answer. Any repeating schedule fires within max(interval, 7) days of a day.
        boolean counting = maxOccurrences != Integer.MAX_VALUE;
        LocalDate today = new LocalDate(nowMillis, zone);
        // When counting, the walk must start at startDay so that past firings add to the tally.
        LocalDate day = counting || today.isBefore(startDay) ? startDay : today;
        int span = Math.max(interval, 7) + 1;
        // Example: interval 3 gives span max(3,7)+1 = 8, so without counting, days 0 to 8 are
        // tried. With a cap of 3 firings, the walk may cover up to 24 days. A cap of 0 or less
        // still walks one span, and its first firing ends the walk.
        int horizon = counting ? span * Math.max(1, maxOccurrences) : span;
        int occurrences = 0;
        for (int i = 0; i <= horizon; i++, day = day.plusDays(1)) {
            // Checked before the day test, so the first day past the end stops the walk even if
            // nothing fired on it.
            if (lastDay != null && day.isAfter(lastDay)) {
                return null;
            }
            if (!isOccurrenceDay(freq, day, startDay, interval, weekDays)) {
                continue;
            }
            for (LocalTime time : times) {
                // Treats day plus time as a wall-clock value and converts it to an instant in
                // zone. Passing false selects the non-strict mode, which does not throw for a
                // local time that a daylight-saving gap skips.
                long at = zone.convertLocalToUTC(day.toLocalDateTime(time).toDateTime(DateTimeZone.UTC).getMillis(), false);
                // The tally includes firings before now. Example: a daily reminder at 8:00 and
                // 20:00 with a cap of 3 fires at 8:00 and 20:00 on day one and 8:00 on day two.
                // 20:00 on day two makes 4, so null is returned.
                if (at >= endMillis || ++occurrences > maxOccurrences) {
                    return null;
                }
                // Example: DAILY, interval 2, start on the 1st, times 8:00 and 20:00, now the 3rd
                // at 10:00. The 3rd is two days on, so it qualifies; 8:00 has passed, so 20:00 on
                // the 3rd is returned.
                if (at > nowMillis) {
                    return new MutableDateTime(at, zone);
                }
            }
        }
        // Reached when no qualifying time falls in the window, for example WEEKLY with all seven
        // flags False.
        return null;
    }

    private static boolean isOccurrenceDay(RecurrenceModel.FREQ freq, LocalDate day, LocalDate startDay, int interval,
                                           boolean[] weekDays) {
        switch (freq) {
            case NONE:
                return day.equals(startDay);
            case DAILY:
                // Days before the start would give a negative count, but the walk never visits
                // them because it starts at startDay or later.
                return org.joda.time.Days.daysBetween(startDay, day).getDays() % interval == 0;
            case WEEKLY:
                // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so index 0 is Monday, as
                // stored.
                return weekDays[day.getDayOfWeek() - 1];
            default:
                // HOURLY, MINUTELY and any other value fire every day.
                return true;
        }
    }

    /** The times in occurenceParam, earliest first, or the start date's time when it lists none. */
    private static List<LocalTime> getOccurenceTimes(Reminder reminder, DateTimeZone zone) {
        List<LocalTime> times = new ArrayList<>();
        String param = reminder.getOccurenceParam();
        if (param != null) {
            for (String time : param.split(";")) {
                // Skips the empty piece after the trailing ";" and any blank entries.
                if (!time.trim().isEmpty()) {
                    times.add(OCCURENCE_FORMAT.parseLocalTime(time.trim()));
                }
            }
        }
        if (times.isEmpty()) {
            times.add(new LocalTime(reminder.getStartDate(), zone));
        }
        // Sorting lets the walk return the first time past now on a day, since every later time on
        // that day comes after it.
        Collections.sort(times);
        return times;
    }

    /** Seven flags, Monday first, from "True;False;…". */
    private static boolean[] getWeekDays(String weeklyByDayOfWeek) {
        boolean[] days = new boolean[7];
        if (weeklyByDayOfWeek != null) {
            String[] flags = weeklyByDayOfWeek.split(";");
            for (int i = 0; i < 7 && i < flags.length; i++) {
                // Flags beyond the seventh are ignored, and missing ones stay false. Case and
                // surrounding spaces don't matter.
                days[i] = flags[i].trim().equalsIgnoreCase("True");
            }
        }
        return days;
    }

    /** True when millis falls on the calendar day before today. */
    public static boolean isYesterday(long millis) {
        // Both millis and today use the device's default time zone.
        return new LocalDate(millis).equals(LocalDate.now().minusDays(1));
    }

    /** True when millis falls on the calendar day after today. */
    public static boolean isTomorrow(long millis) {
        return new LocalDate(millis).equals(LocalDate.now().plusDays(1));
    }

    /** A Joda pattern for dates, e.g. "Tue, Dec 15, 2026". */
    public static String getDateFormat(Context context) {
        return "EEE, MMM d, yyyy";
    }

    /** A Joda pattern for times of day, following the device's 12/24-hour setting. */
    public static String getTimeFormat(Context context) {
        // For example, 13:05 shows as "13:05" on a 24-hour device and as "1:05 PM" in an English
        // locale otherwise.
        return DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a";
    }

    public static String getMorningTime(Context context) {
        return MORNING_TIME;
    }

    public static String getAfternoonTime(Context context) {
        return AFTERNOON_TIME;
    }

    public static String getEveningTime(Context context) {
        return EVENING_TIME;
    }

    public static String getNightTime(Context context) {
        return NIGHT_TIME;
    }

    /**
     * "morning" from 5:00, "afternoon" from 12:00, "evening" from 17:00 and "night" from 21:00
     * until 5:00, for a time in "H:mm:ss" form.
     */
    public static String getTimeNameInDay(String time) {
        // Throws for text not in H:mm:ss form. For example, "13:00:00" is hour 13, giving
        // "afternoon", and "3:30:00" is hour 3, giving "night".
        int hour = OCCURENCE_FORMAT.parseLocalTime(time.trim()).getHourOfDay();
        if (hour >= 5 && hour < 12) {
            return "morning";
        } else if (hour >= 12 && hour < 17) {
            return "afternoon";
        } else if (hour >= 17 && hour < 21) {
            return "evening";
        }
        // Covers 21:00 to 23:59 and 0:00 to 4:59.
        return "night";
    }
}

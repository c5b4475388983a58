/*
 * Checks DateTimeUtils.getNextOccurenceTime against a fixed clock of Wednesday 16 Dec 2026 21:00.
 * Each reminder's recurrence starts on the 16th at 07:00 and has an end date of the 20th at 07:00.
 * The reminder helper varies the frequency, interval, times, end settings and weekdays, and next
 * formats the result as "EEE d HH:mm", or null when there is no further occurrence.
 */
package com.solnotix.utils;

import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Reminder;

import org.joda.time.MutableDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    // Wednesday 2026-12-16, 21:00
    private static final MutableDateTime NOW = new MutableDateTime(2026, 12, 16, 21, 0, 0, 0);

    private static Reminder reminder(RecurrenceModel.FREQ freq, int interval, String times, int endType, int endCount,
                                     int endCountType, boolean... weekDays) {
        RecurrenceModel model = new RecurrenceModel();
        model.freq = freq;
        model.interval = interval;
        model.occurenceParam = times;
        model.startDate = new MutableDateTime(2026, 12, 16, 7, 0, 0, 0);
        model.endDate = new MutableDateTime(2026, 12, 20, 7, 0, 0, 0);
        model.endType = endType;
        model.endCount = endCount;
        model.endCountType = endCountType;
        // Any weekday array not of length 7, including none at all, becomes seven false flags.
        model.weeklyByDayOfWeek = weekDays.length == 7 ? weekDays : new boolean[7];
        return new Reminder("r", "e", model, true);
    }

    private static String next(Reminder reminder) {
        // A copy is passed so the call cannot move the shared mutable NOW between asserts.
        MutableDateTime next = DateTimeUtils.getNextOccurenceTime(reminder, NOW.copy());
        return next == null ? null : next.toString("EEE d HH:mm");
    }

    @Test
    public void nextOccurrenceFollowsFrequencyAndEnd() {
        assertEquals("Thu 17 08:00", next(reminder(RecurrenceModel.FREQ.HOURLY, 4, "8:00:00;12:00:00;", 0, -1, -1)));
        assertEquals("Wed 16 22:00", next(reminder(RecurrenceModel.FREQ.DAILY, 2, "8:00:00;22:00:00;", 0, -1, -1)));
        // Both of the 16th's times, 08:00 and 20:00, are before 21:00; with an interval of 2 days,
        // the next due day is Friday the 18th.
        assertEquals("Fri 18 08:00", next(reminder(RecurrenceModel.FREQ.DAILY, 2, "8:00:00;20:00:00;", 0, -1, -1)));
        // Monday first: Monday only.
        assertEquals("Mon 21 09:00", next(reminder(RecurrenceModel.FREQ.WEEKLY, 1, "9:00:00", 0, -1, -1,
                true, false, false, false, false, false, false)));
        // Until Sunday 20th: the Monday is past the end date.
        assertNull(next(reminder(RecurrenceModel.FREQ.WEEKLY, 1, "9:00:00", 1, -1, -1,
                true, false, false, false, false, false, false)));
        // For one day (the start day), or for 14 hours from 7:00.
        assertNull(next(reminder(RecurrenceModel.FREQ.DAILY, 1, "8:00:00;", 2, 1, 1)));
        // Fourteen hours from 07:00 ends at 21:00, exactly NOW: 20:00 has passed and 22:00 lies
        // past the end.
        assertNull(next(reminder(RecurrenceModel.FREQ.HOURLY, 1, "20:00:00;22:00:00;", 2, 14, 0)));
        // One time at 22:00 on the start day; none once that has passed.
        assertEquals("Wed 16 22:00", next(reminder(RecurrenceModel.FREQ.NONE, 0, "22:00:00", 2, 1, 2)));
        // 20:00 on the start day is before 21:00, so a one-time reminder has nothing left.
        assertNull(next(reminder(RecurrenceModel.FREQ.NONE, 0, "20:00:00", 2, 1, 2)));
    }
}

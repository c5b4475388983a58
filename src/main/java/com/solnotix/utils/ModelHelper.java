/*
 * Reads the user's tasks, medications, appointments and completed actions from Realm through
 * RealmHelper and shapes them for the screens. It gives filtered lists for the to-do view,
 * completed actions whose event still exists, and medication instruction strings. Task and
 * medication filtering both go through isDueToday, which looks up the event's reminder and asks
 * DateTimeUtils for its next occurrence from midnight. Appointments are filtered on their own time
 * instead. Every call reads the current date afresh, so the results shift at midnight.
 */
package com.solnotix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.Task;
import com.solnotix.model.user.Action;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public class ModelHelper {
    /**
     * The to-do list's filter: only what is due today. Any other value keeps everything.
     */
    public static final int FILTER_TODAY = 2;

    /**
     * Compares the id and every field that decides when and for what the reminder fires. Equal
     * reminders are not written again; the id counts because the alarm is keyed on it.
     */
    public static boolean isReminderEqual(Reminder a, Reminder b) {
        // TextUtils.equals treats two nulls as equal and a null and a non-null as different, so
        // unset string fields need no null check.
        return TextUtils.equals(a.get_id(), b.get_id())
                && TextUtils.equals(a.getEventId(), b.getEventId())
                && TextUtils.equals(a.getType(), b.getType())
                && a.isActive() == b.isActive()
                && a.getFreq() == b.getFreq()
                && a.getInterval() == b.getInterval()
                && TextUtils.equals(a.getOccurenceParam(), b.getOccurenceParam())
                && TextUtils.equals(a.getWeeklyByDayOfWeek(), b.getWeeklyByDayOfWeek())
                && a.getStartDate() == b.getStartDate()
                && a.getEndType() == b.getEndType()
                && a.getEndDate() == b.getEndDate()
                && a.getEndCount() == b.getEndCount()
                && a.getEndCountType() == b.getEndCountType();
    }

    /**
     * The full instruction, e.g. "2 tablet(s), with food". "" when no dose is set (quantity 0),
     * which the medication editor reports as missing.
     */
    public static String getMedicationInstructionString(Medication medication) {
        // The quantity check comes first, so a unit or food instruction without a quantity still
        // gives "".
        if (medication.getQuantity() == 0) {
            return "";
        }
        // e.g. quantity 2 with an empty unit gives "2", and adding food instruction "with food"
        // gives "2, with food".
        String instruction = getDose(medication);
        if (!TextUtils.isEmpty(medication.getFoodInstruction())) {
            instruction += ", " + medication.getFoodInstruction();
        }
        return instruction;
    }

    /**
     * The dose only, e.g. "Take 2 tablet(s)"; cards show the food instruction on its own line.
     */
    public static String getMedicationDosageInstruction(Medication medication) {
        if (medication.getQuantity() == 0) {
            return "";
        }
        return "Take " + getDose(medication);
    }

    private static String getDose(Medication medication) {
        // The unit and its space are added only when the unit is non-empty, so a missing unit
        // leaves no trailing space.
        return TextUtils.isEmpty(medication.getUnit()) ? String.valueOf(medication.getQuantity())
                : medication.getQuantity() + " " + medication.getUnit();
    }

    /**
     * Completed actions, newest first. Actions whose task, medication or appointment has been
     * deleted are left out, since the progress cards read the event.
     */
    public static List<Action> getCompletedActions(Context ctx, RealmHelper realmHelper, Realm realm) {
        List<Action> actions = new ArrayList<>();
        for (Action action : realmHelper.getAllCompletedActions(realm)) {
            String eventId = action.getEventId();
            // && binds tighter than ||, so each line pairs one event type with a lookup in that
            // type's table. An action of any other type matches none of them and is dropped. Kept
            // actions stay in the order RealmHelper returns them.
            if (action.getEventType() == Action.EVENT_TYPE_TASK && realmHelper.getTaskById(realm, eventId) != null
                    || action.getEventType() == Action.EVENT_TYPE_MEDICATION && realmHelper.getMedicationById(realm, eventId) != null
                    || action.getEventType() == Action.EVENT_TYPE_APPOINTMENT && realmHelper.getAppointmentById(realm, eventId) != null) {
                actions.add(action);
            }
        }
        return actions;
    }

    /**
     * Tasks of the selected care packages. With FILTER_TODAY, a task whose reminder next fires on
     * a later day is left out.
     */
    public static List<Task> getFilteredTask(Context ctx, RealmHelper realmHelper, Realm realm, int filter) {
        List<Task> tasks = new ArrayList<>();
        for (Task task : realmHelper.getAllTasks(realm, ctx)) {
            // With any filter other than FILTER_TODAY, no reminder is looked up at all.
            if (filter != FILTER_TODAY || isDueToday(realmHelper, realm, task.get_id())) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    public static List<Medication> getFilteredMedication(Context ctx, RealmHelper realmHelper, Realm realm, int filter) {
        List<Medication> medications = new ArrayList<>();
        for (Medication medication : realmHelper.getAllMedication(realm)) {
            if (filter != FILTER_TODAY || isDueToday(realmHelper, realm, medication.get_id())) {
                medications.add(medication);
            }
        }
        return medications;
    }

    /**
     * With FILTER_TODAY, only appointments today or tomorrow; the to-do cards mark tomorrow's.
     */
    public static List<Appointment> getFilteredAppointment(Context ctx, RealmHelper realmHelper, Realm realm, int filter) {
        DateTime startOfToday = DateTime.now().withTimeAtStartOfDay();
        // Two days after today's midnight is the end of tomorrow, so the window is [today 00:00,
        // day after tomorrow 00:00). An appointment at 23:59 tomorrow is kept; one exactly at the
        // following midnight is not.
        long endOfTomorrow = startOfToday.plusDays(2).getMillis();
        List<Appointment> appointments = new ArrayList<>();
        for (Appointment appointment : realmHelper.getAllAppointments(realm)) {
            if (filter != FILTER_TODAY
                    || appointment.getDateTime() >= startOfToday.getMillis() && appointment.getDateTime() < endOfTomorrow) {
                appointments.add(appointment);
            }
        }
        return appointments;
    }

    /**
     * An event without a reminder, or whose reminder has no occurrence left, is an ongoing to-do
     * and always due. Otherwise it is due when its reminder fires at some time today.
     */
    private static boolean isDueToday(RealmHelper realmHelper, Realm realm, String eventId) {
        // The reminder is looked up under the event's own id, which is how reminders are tied to
        // tasks and medications here.
        Reminder reminder = realmHelper.getReminderById(realm, eventId);
        if (reminder == null) {
            return true;
        }
        DateTime startOfToday = DateTime.now().withTimeAtStartOfDay();
        // The search starts from today's midnight rather than from the current time.
        MutableDateTime next = DateTimeUtils.getNextOccurenceTime(reminder, startOfToday.toMutableDateTime());
        // e.g. a next occurrence at 09:00 today is before tomorrow's midnight and counts as due;
        // one at 00:00 tomorrow does not.
        return next == null || next.isBefore(startOfToday.plusDays(1));
    }
}

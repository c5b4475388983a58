/*
 * Posts the system notifications for reminders and appointments. Both entry points gather a title,
 * a text, an icon and the screen that shows the event, then hand them to notify. notify makes sure
 * the high-importance "reminders" channel exists and builds a tap intent that opens that screen on
 * the event. It posts under an id derived from the reminder's or appointment's id. Realm is only
 * read, through RealmHelper, to find the reminder's medication or task.
 */
package com.solnotix.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.AppointmentViewActivity;
import com.solnotix.main.MedicationViewActivity;
import com.solnotix.main.TaskViewActivity;
import com.solnotix.model.Task;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;

import io.realm.Realm;

import org.joda.time.DateTime;

public class NotificationUtil {
    /**
     * On Android O and later the user's settings for the channel are kept under this id, so
     * changing it creates a separate channel.
     */
    private static final String CHANNEL_ID = "reminders";
    private static final String CHANNEL_NAME = "Reminders";

    /**
     * Notifies about the task or medication the reminder belongs to ("MEDICATION" type is a
     * medication, any other a task). Nothing is shown when that event no longer exists. The
     * notification id is the reminder id's hashCode, so a repeat replaces the earlier one.
     */
    public static void createNotification(Context context, RealmHelper realmHelper, Realm realm, Reminder reminder) {
        String title;
        String text;
        int iconId;
        Class<?> viewActivity;
        // The constant is on the left, so a null type goes to the task branch instead of throwing.
        if ("MEDICATION".equals(reminder.getType())) {
            Medication medication = realmHelper.getMedicationById(realm, reminder.getEventId());
            if (medication == null) {
                return;
            }
            title = medication.getName();
            // Only the dose, e.g. "Take 2 tablet(s)", or "" when the medication has no quantity.
            text = ModelHelper.getMedicationDosageInstruction(medication);
            iconId = R.drawable.ic_pills_black;
            viewActivity = MedicationViewActivity.class;
        } else {
            Task task = realmHelper.getTaskById(realm, reminder.getEventId());
            if (task == null) {
                return;
            }
            title = task.getName();
            text = task.getDescription();
            iconId = R.drawable.ic_task_black;
            viewActivity = TaskViewActivity.class;
        }
        // The reminder id, not the event id, keys the notification, so two reminders of one
        // medication show separately.
        notify(context, reminder.get_id().hashCode(), title, text, iconId, viewActivity, reminder.getEventId());
    }

    /**
     * The text is the appointment's time, followed by its address when it has one.
     */
    public static void createAppointmentNotification(Context context, RealmHelper realmHelper, Realm realm, Appointment appointment) {
        // Formatted in the default time zone with the pattern DateTimeUtils.getTimeFormat gives
        // for this context.
        String text = new DateTime(appointment.getDateTime()).toString(DateTimeUtils.getTimeFormat(context));
        if (!TextUtils.isEmpty(appointment.getAddress())) {
            text += ", " + appointment.getAddress();
        }
        notify(context, appointment.get_id().hashCode(), appointment.getName(), text,
                R.drawable.ic_appointment_black, AppointmentViewActivity.class, appointment.get_id());
    }

    /**
     * Tapping the notification opens viewActivity with the event id under "_id", as the list
     * cards do, and dismisses it.
     */
    private static void notify(Context context, int notificationId, String title, String text, int iconId,
                               Class<?> viewActivity, String eventId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists keeps the user's settings for it, so this runs on
        // every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }

        Intent viewIntent = new Intent(context, viewActivity);
        viewIntent.putExtra("_id", eventId);
        // NEW_TASK lets the activity start from a context that is not an activity. CLEAR_TOP
        // closes whatever is above an open copy of the view screen.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as the request code. PendingIntents for one activity differ
        // only in the "_id" extra, which intent matching ignores. Without distinct codes,
        // FLAG_UPDATE_CURRENT would rewrite one shared PendingIntent, and every notification would
        // open the latest event.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, viewIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // DEFAULT_ALL and PRIORITY_HIGH set sound, vibration and priority where no channel exists,
        // that is before O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // Posting under an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, builder.build());
    }
}

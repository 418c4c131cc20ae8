/*
 * Schedules and cancels the daily reminder through AlarmManager. Both methods build the
 * PendingIntent the same way, with request code 0 and FLAG_UPDATE_CURRENT. Extras take no part in
 * intent matching, so cancelAlarm's type 0 still matches an alarm scheduled with any type.
 */
package com.velrito.jsq.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velrito.jsq.service.NotificationService;

import java.util.Calendar;

/** The daily reminder: one repeating alarm that starts NotificationService with extra "position" (0 = no bill for long). */
public class AlarmHelper {
    private static PendingIntent operation(Context c, int type) {
        Intent i = new Intent(c, NotificationService.class).putExtra("position", type);
        return PendingIntent.getService(c, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A matching PendingIntent replaces the earlier alarm, so calling this again reschedules
     * rather than adds a second reminder.
     */
    public static void scheduleDailyAlarm(Context c, Calendar first, int type) {
        ((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                first.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation(c, type));
    }

    public static void cancelAlarm(Context c) {
        PendingIntent p = operation(c, 0);
        ((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).cancel(p);
        // Also cancels the PendingIntent itself, so it can no longer be sent.
        p.cancel();
    }
}

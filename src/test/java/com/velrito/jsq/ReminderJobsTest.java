/*
 * Exercises the daily bookkeeping reminder: choosing a time on RemindActivity, the alarm that
 * choice schedules, the notification that alarm starts, and rescheduling on boot. Tests set times
 * through the picker dialog's wheel views and then read the shadow AlarmManager, where onlyAlarm
 * requires exactly one scheduled alarm. fire runs NotificationService with the alarm's saved
 * intent and returns the text of notification 1024, whose tap opens MainActivity. The choice
 * persists in the user_favorite preferences: isRemind for the switch and selectRemindTime as a
 * JSON object with the row id and its time text.
 */
package com.velrito.jsq;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.activity.RemindActivity;
import com.velrito.jsq.service.NotificationService;
import com.velrito.jsq.wiget.WheelViewDw;
import com.velrito.stub.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reminders: a reminder time picked on RemindActivity schedules the daily alarm, the alarm posts the notification,
 * a reboot schedules it again. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest extends Jobs {
    /**
     * Every alarm assertion reads this manager's shadow.
     */
    private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Built visible so the RecyclerView lays out its rows and row() can fetch them by child index;
     * idle runs any work the screen posted.
     */
    private static RemindActivity open(Intent i) {
        RemindActivity r = Robolectric.buildActivity(RemindActivity.class, i).setup().visible().get();
        idle();
        return r;
    }

    /**
     * Index by laid-out child, so it needs the rows on screen; row 0 is the default 20:00 row.
     */
    private static View row(RemindActivity r, int i) {
        return ((RecyclerView) r.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    /** Turns the picker's hour and minute wheels (the two shown) and saves. */
    private static void pick(int hour, int minute) {
        // The picker is the most recent dialog, opened by the row click just before.
        Dialog d = ShadowDialog.getLatestDialog();
        // Hour and minute are children 3 and 4 of the picker's first child; an item index equals
        // its value, so setCurrentItem(12) and (30) give 12:30.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) d.findViewById(R.id.timePicker)).getChildAt(0);
        ((WheelViewDw) wheels.getChildAt(3)).setCurrentItem(hour);
        ((WheelViewDw) wheels.getChildAt(4)).setCurrentItem(minute);
        d.findViewById(R.id.btn_adctgr_sure).performClick();
        idle();
    }

    /** Today at hour:minute, in whole seconds (the app leaves the milliseconds of now). */
    private static long today(int hour, int minute) {
        // The date stays today even when that time has already passed; the tests expect the alarm
        // at this same instant.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static long at(ScheduledAlarm a) {
        return a.triggerAtTime / 1000;
    }

    /**
     * Fails if a new pick left an earlier alarm scheduled alongside its own.
     */
    private ScheduledAlarm onlyAlarm() {
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        return shadowOf(am).getNextScheduledAlarm();
    }

    /** What the alarm starts: NotificationService with the alarm's intent; returns the notification's text. */
    private String fire(ScheduledAlarm alarm) {
        // The alarm's PendingIntent keeps the intent it was made with, which must target
        // NotificationService.
        Intent i = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), i.getComponent().getClassName());
        // The shadow only records alarms and never fires them, so the service is run directly.
        Robolectric.buildService(NotificationService.class, i).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1024);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        return n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void pickedTimeSchedulesAlarmThatNotifiesAndBootReschedules() throws Exception {
        // MainActivity's startup makes server calls, so the stub must be running.
        LocalServer.start();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // the drawer row "记账提醒" (shown with its default: on, 20:00)
        android.widget.ListView drawer = (android.widget.ListView) m.findViewById(R.id.lv_settings);
        // Renders the reminder row once before it is clicked.
        drawer.getAdapter().getView(2, null, drawer);
        // RemindActivity is opened for a result, which is checked when the test goes back.
        drawer.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(RemindActivity.class.getName(), started.intent.getComponent().getClassName());

        RemindActivity r = open(started.intent);
        // On first open the check mark sits on the default row 0.
        assertEquals(View.VISIBLE, row(r, 0).findViewById(R.id.ok).getVisibility());
        // Row 2 opens the picker; after the pick it shows 12:30 and the check mark moves there
        // from row 0.
        row(r, 2).performClick();
        pick(12, 30);
        assertEquals("12:30", ((TextView) row(r, 2).findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, row(r, 2).findViewById(R.id.ok).getVisibility());
        assertEquals(View.GONE, row(r, 0).findViewById(R.id.ok).getVisibility());

        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(today(12, 30), at(alarm));
        // A repeating RTC_WAKEUP alarm, once a day from today at the picked time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals("亲,记账的时间到啦,赶紧来记一笔吧~", fire(alarm));

        r.findViewById(R.id.back_holder).performClick();
        // Going back sets result code 20 on RemindActivity.
        assertEquals(20, shadowOf(r).getResultCode());

        am.cancel(alarm.operation); // a reboot drops the alarms
        // The boot broadcast must schedule the same time again, and the alarm intent carries the
        // chosen row as "position" 2.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ScheduledAlarm again = onlyAlarm();
        assertEquals(today(12, 30), at(again));
        assertEquals(2, shadowOf(again.operation).getSavedIntent().getIntExtra("position", -1));
    }

    /** A pick schedules its time; the default row replaces it with 20:00 at once and the bookkeeping text; the
     * switch turned off cancels it and restores the default; while off a row opens no picker and a reboot schedules
     * nothing. */
    @Test
    public void newPickDefaultRowAndSwitchOff() {
        // Seeds reminders on with row 3 at 21:15 chosen, so the test starts from an existing
        // choice rather than the default.
        app.getSharedPreferences("user_favorite", 0).edit().putBoolean("isRemind", true)
                .putString("selectRemindTime", "{\"id\":3,\"name\":\"21:15\"}").commit();
        RemindActivity r = open(new Intent());
        row(r, 1).performClick();
        pick(7, 5);
        // The pick is saved as row 1; the hour is not zero-padded and the minute is, so 7 and 5
        // give "7:05".
        assertEquals("{\"id\":1,\"name\":\"7:05\"}", app.getSharedPreferences("user_favorite", 0).getString("selectRemindTime", ""));
        assertEquals(today(7, 5), at(onlyAlarm()));
        // Tapping the default row replaces the 7:05 alarm with one at 20:00 straight away.
        row(r, 0).performClick();
        idle();
        ScheduledAlarm byDefault = onlyAlarm();
        assertEquals(today(20, 0), at(byDefault));
        assertEquals("亲,记账的时间到啦,赶紧来记一笔吧~", fire(byDefault));
        assertEquals(View.VISIBLE, row(r, 0).findViewById(R.id.ok).getVisibility());
        assertEquals(View.GONE, row(r, 1).findViewById(R.id.ok).getVisibility());

        // Switching off cancels the alarm and writes the default row 0 at 20:00 back into
        // selectRemindTime.
        r.findViewById(R.id.remind_switch).performClick();
        idle();
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertEquals("{\"id\":0,\"name\":\"20:00\"}", app.getSharedPreferences("user_favorite", 0).getString("selectRemindTime", ""));
        assertEquals(View.GONE, row(r, 1).findViewById(R.id.ok).getVisibility());
        // While off, a row tap opens no dialog, so the latest dialog must be this same object
        // afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        row(r, 3).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        // With reminders off, the boot broadcast schedules nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}

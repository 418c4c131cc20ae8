package com.velrito.jsq.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.velrito.jsq.service.NotificationService;
import com.velrito.jsq.view.PatternCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: period bounds and formats, lockout counters, the inverted isPatternSet, the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private static long t(String s) { return CalendarUtils.parseTimeToMillis(s); }

    @Test
    public void periodBoundsAndFormats() {
        assertEquals(t("2016.02.01 00:00:00"), CalendarUtils.getMonthBeginMillis(2016, 2));
        assertEquals(t("2016.02.29 23:59:59"), CalendarUtils.getMonthLastMillis(2016, 2));
        assertEquals(t("2015.12.31 23:59:59"), CalendarUtils.getMonthLastMillis(2015, 12));
        // month numbers as the list screens pass them: 0 is the December before, 13 the January after
        assertEquals(31, DateConverter.getDaysInMonth(2016, 0));
        assertEquals(29, DateConverter.getDaysInMonth(2016, 2));
        assertEquals(31, DateConverter.getDaysInMonth(2016, 13));
        // a year's span as the share card builds it
        assertEquals(366 * 86400000L - 1000, DateConverter.parseToMillis("2016.12.31 23:59:59", "yyyy.MM.dd HH:mm:ss")
                - DateConverter.parseToMillis("2016.01.01 00:00:00", "yyyy.MM.dd HH:mm:ss"));

        long now = System.currentTimeMillis();
        assertTrue(CalendarUtils.getTodayStartMillis() <= now && now <= CalendarUtils.getTodayEndMillis());
        long weekStart = t(CalendarUtils.getWeekStart()), weekEnd = t(CalendarUtils.getWeekEnd());
        assertTrue(weekStart <= now && now <= weekEnd);
        assertEquals("星期一", CalendarUtils.getWeekdayName(new Date(weekStart)));
        assertEquals("周日", CalendarUtils.getWeekdayShortName(new Date(weekEnd)));
        assertEquals(CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59"), CalendarUtils.formatMillis(weekEnd, "yyyy.MM.dd HH:mm:ss"));
        int y = CalendarUtils.getCurrentYear(), m = CalendarUtils.getCurrentMonth();
        assertEquals(CalendarUtils.getMonthBeginMillis(y, m), CalendarUtils.getMonthFirstDayMillis());
        assertEquals(CalendarUtils.getMonthLastMillis(y, m), CalendarUtils.getMonthLastDayMillis());
        assertEquals(CalendarUtils.getQuarterStart(0).getTime() - 1000,
                CalendarUtils.getQuarterEnd(-3, "yyyy年MM月dd日", "yyyy年MM月dd日 HH:mm:ss").getTime());
        assertTrue(CalendarUtils.formatDate(CalendarUtils.getQuarterStart(0), "MM.dd").matches("(01|04|07|10)\\.01"));

        // the entry keypads parse "yyyy.MM.dd " + " " + time: a double space against the pattern's single one
        assertEquals(t("2016.03.05 08:30:15"), CalendarUtils.parseMillis("2016.03.05  08.30.15", "yyyy.MM.dd HH.mm.ss"));
        assertEquals("2016年03月05日", CalendarUtils.formatMillis(t("2016.03.05 08:30:15"), "yyyy年MM月dd日"));
        assertEquals(t("2016.03.05 00:00:00"), CalendarUtils.parseDate("2016年03月05日", "yyyy年MM月dd日").getTime());
        assertEquals("星期六", CalendarUtils.getWeekdayName(CalendarUtils.parseDate("2016.03.05", "yyyy.MM.dd")));
        assertNull(CalendarUtils.parseDate("2016-03-05", "yyyy年MM月dd日"));
    }

    @Test
    public void lockoutCountersPersist() {
        LockStateStore s = LockStateStore.getInstance(c);
        assertEquals(0, s.getFailedAttempts());
        s.setFailedAttempts(5);
        s.setCountdownDeadline(123456L);
        assertEquals(5, LockStateStore.getInstance(c).getFailedAttempts());
        assertEquals(123456L, LockStateStore.getInstance(c).getCountdownDeadline());
        assertTrue(s.getFlag("First_Open_Help_Jizhang", true));
        s.putBoolean("First_Open_Help_Jizhang", false);
        assertFalse(LockStateStore.getInstance(c).getFlag("First_Open_Help_Jizhang", true));
    }

    @Test
    public void isPatternSetIsTrueWhenNoPattern() {
        PatternManager pm = new PatternManager(c);
        assertTrue(pm.isPatternSet());
        List<PatternCell> p = Arrays.asList(new PatternCell(0, 0), new PatternCell(1, 1), new PatternCell(2, 2), new PatternCell(2, 1));
        pm.savePoints(p);
        assertFalse(new PatternManager(c).isPatternSet());
        assertTrue(pm.isSamePattern(Arrays.asList(new PatternCell(0, 0), new PatternCell(1, 1), new PatternCell(2, 2), new PatternCell(2, 1))));
        assertFalse(pm.isSamePattern(p.subList(0, 3)));
        pm.clearPattern();
        assertTrue(pm.isPatternSet());
    }

    @Test
    public void dailyAlarmScheduledAndCancelled() {
        ShadowAlarmManager am = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 1);
        AlarmHelper.scheduleDailyAlarm(c, at, 0);
        AlarmHelper.scheduleDailyAlarm(c, at, 3);
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm a = am.peekNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), a.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
        Intent i = shadowOf(a.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("position", -1));
        AlarmHelper.cancelAlarm(c);
        assertTrue(am.getScheduledAlarms().isEmpty());
    }
}

package com.velrito.jsq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.DatePickActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.TuijianDatabaseHelper;
import com.velrito.jsq.wiget.WheelViewDw;
import com.velrito.stub.LocalServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: a fresh process, the stand-in server stopped after each test, taps, waits and reads of
 * screens, and the home page, bill lists and fixture totals of the books (LedgerBookJobs, LifeBookJobsTest). */
abstract class Jobs {
    final Context app = RuntimeEnvironment.getApplication();

    /** A fresh process: the database helpers open this test's databases; storage mounted; the stand-in server up. */
    static void freshProcess() throws Exception {
        for (Field single : new Field[]{BillDatabaseHelper.class.getDeclaredField("mInstance"),
                TuijianDatabaseHelper.class.getDeclaredField("instance")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalServer.start();
    }

    @After
    public void stopServer() throws InterruptedException {
        drainTasks();   // no task of this test delivers into the next one
        LocalServer.stop();
        LocalServer.rates.clear();
        LocalServer.feedback.clear();
        LocalServer.apps.clear();
        LocalServer.flashScreens.clear();
        LocalServer.downloads.clear();
    }

    /** Waits until the background tasks queued so far have run, and delivers their results. */
    static void drainTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks and the main looper run until the condition holds (bounded). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of all TextViews under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The first TextView under v that shows text, or null. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void tapText(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
    }

    static void tap(Activity a, int... ids) {
        for (int id : ids) assertTrue(a.findViewById(id).performClick());
        idle();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void dialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Opens the activity the given screen started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        idle();
        return a;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void giveBack(Activity to, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** The home screen as it starts, without waiting for its background work. */
    static MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    /** Taps a drawer row of the home screen by position (0 账本管理 … 7 本地数据备份与恢复, 8 清除本地数据, 12 精品推荐). */
    static void menu(MainActivity m, int row) {
        ListView l = (ListView) m.findViewById(R.id.lv_settings);
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
    }

    // ---- the books ----

    SQLiteDatabase db() {
        return BillDatabaseHelper.getInstance(app).getWritableDatabase();
    }

    /** The rows of a query, each as its columns joined by spaces. */
    List<String> query(String sql, String... args) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : " ").append(c.getString(i));
                out.add(row.toString());
            }
        }
        return out;
    }

    ActivityController<MainActivity> homeScreen;

    /** The home page of the chosen book, once the seeder (car categories come last) is done. */
    MainActivity home() throws InterruptedException {
        homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = homeScreen.get();
        await(() -> text(m, R.id.itemValue_2).length() > 0 && query("select id from car_category").size() == 12);
        return m;
    }

    /** The home page of the book chosen first in the preferences. */
    MainActivity home(String book, int type) throws InterruptedException {
        app.getSharedPreferences("PreferenceFile", Context.MODE_PRIVATE).edit()
                .putString("billname", book).putInt("billtype", type).commit();
        return home();
    }

    /** Taps the category cell with this name in the entry screen's paged grid. */
    static void pickCell(Activity a, String name) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.myviewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int c = 0; c < pager.getChildCount(); c++) {
                View g = pager.getChildAt(c);
                if (g.getLeft() == pager.getScrollX() && clickRow((AbsListView) g, name)) return;
            }
        }
        fail("no cell " + name);
    }

    /** Clicks the row or cell of a list or grid that shows the text name. */
    static boolean clickRow(AbsListView g, String name) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View cell = g.getChildAt(i);
            if (texts(cell).contains(name)) {
                int pos = g.getPositionForView(cell);
                g.performItemClick(cell, pos, g.getItemIdAtPosition(pos));
                idle();
                return true;
            }
        }
        return false;
    }

    static AbsListView grid(Activity c) {
        idle();
        return (AbsListView) c.findViewById(R.id.grid_sub_category);
    }

    /** A finger drag in a grid from one cell onto another, after a long press. */
    static void drag(AbsListView g, int from, int to) {
        View a = g.getChildAt(from), b = g.getChildAt(to);
        int x = (a.getLeft() + a.getRight()) / 2, y = (a.getTop() + a.getBottom()) / 2;
        long t = SystemClock.uptimeMillis();
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int bx = (b.getLeft() + b.getRight()) / 2, by = (b.getTop() + b.getBottom()) / 2;
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, bx, by, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, bx, by, 0));
        idle();
    }

    /** Picks a day on the date screen the given row opens, turning its year, month and day wheels. */
    static void pickDate(Activity a, int row, LocalDate d) {
        tap(a, row);
        Activity p = follow(a, DatePickActivity.class);
        List<WheelViewDw> wheels = new ArrayList<>();
        collect(p.findViewById(R.id.timePicker), wheels);
        wheels.get(0).setCurrentItem(d.getYear() - 1990);
        wheels.get(1).setCurrentItem(d.getMonthValue() - 1);
        wheels.get(2).setCurrentItem(d.getDayOfMonth() - 1);
        tap(p, R.id.btn_date_save);
        giveBack(a, p);
    }

    static void collect(View v, List<WheelViewDw> out) {
        if (v instanceof WheelViewDw) out.add((WheelViewDw) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Saves with the keypad's OK and waits until the screen closes after its auto-backup. */
    static void save(Activity a) throws InterruptedException {
        File backup = new File(Environment.getExternalStorageDirectory(), "szqd_bill/bill_db_auto_backup");
        backup.delete();
        tap(a, R.id.ok_jz);
        await(a::isFinishing);
        assertTrue(backup.length() > 0);
        assertEquals(a.getIntent().getIntExtra("RQC", 0), shadowOf(a).getResultCode());
    }

    /** The fixture bills as {day, kind, value}. */
    final List<Object[]> fixture = new ArrayList<>();

    /** Income and expense of the fixture bills dated within [from, to]. */
    double[] sums(LocalDate from, LocalDate to) {
        double[] io = new double[2];
        for (Object[] f : fixture) {
            LocalDate d = (LocalDate) f[0];
            if (d.isBefore(from) || d.isAfter(to) || (int) f[1] == 0) continue;
            io[(int) f[1] > 0 ? 0 : 1] += (double) f[2];
        }
        return io;
    }

    /** "¥ income ¥ expense ¥ balance" of the fixture bills dated within [from, to], as a list header shows it. */
    String totals(LocalDate from, LocalDate to) {
        double[] io = sums(from, to);
        return String.format("¥ %.2f ¥ %.2f ¥ %.2f", io[0], io[1], io[0] - io[1]);
    }

    static String shownTotals(Activity l) {
        return text(l, R.id.income_num) + " " + text(l, R.id.expend_num) + " " + text(l, R.id.num);
    }

    static ExpandableListView listOf(Activity l) {
        idle();
        return (ExpandableListView) l.findViewById(R.id.listview);
    }

    /** The bill rows the list screen shows (rows with a category and an amount). */
    static List<View> billRows(Activity l) {
        AbsListView lv = listOf(l);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(R.id.typeDetail) != null) out.add(lv.getChildAt(i));
        }
        return out;
    }

    static void tapRow(Activity l, View row) {
        AbsListView lv = listOf(l);
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        idle();
    }

    /** A finger pull on the list: down (dy > 0) or up (dy < 0, after scrolling to the end); the screen steps after 500 ms. */
    static void pull(Activity a, int dy) {
        AbsListView lv = listOf(a);
        if (dy < 0) lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's layout pass
        View p = a.findViewById(R.id.pull);
        int y = dy > 0 ? 20 : p.getHeight() - 20;          // a finger on the list
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + Integer.signum(dy) * 10, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}

package com.velrito.jsq;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.AddDescActivity;
import com.velrito.jsq.activity.AddObligorActivity;
import com.velrito.jsq.activity.BillListActivity;
import com.velrito.jsq.activity.DatePickActivity;
import com.velrito.jsq.activity.JiyibiV2Activity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.activity.MoreCategoryActivity;
import com.velrito.jsq.activity.ShowImageActivity;
import com.velrito.jsq.activity.WelcomeActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.wiget.WheelViewDw;
import com.velrito.stub.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1-J6, J8 of the life book (billtype 0), each started from its screen as the program does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")   // a phone-sized screen: both rows of a category page show
public class LifeBookJobsTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field db = BillDatabaseHelper.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null); // a fresh process: the helper opens this test's database
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalServer.start();
    }

    @After
    public void stopServer() throws InterruptedException {
        drainTasks();   // no task of this test delivers into the next one
        LocalServer.stop();
    }

    /** Waits until the background tasks queued so far have run, and delivers their results. */
    static void drainTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        idle();
    }

    // ---- helpers ----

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

    SQLiteDatabase db() {
        return BillDatabaseHelper.getInstance(app).getWritableDatabase();
    }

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

    /** The life book's home page, once the seeder (car categories come last) is done. */
    MainActivity home() throws InterruptedException {
        homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = homeScreen.get();
        await(() -> text(m, R.id.itemValue_2).length() > 0 && query("select id from car_category").size() == 12);
        return m;
    }

    ActivityController<MainActivity> homeScreen;

    /** Returns to the home page (it reloads on resume) and waits until the view id shows s. */
    void backHome(int id, String s) throws InterruptedException {
        homeScreen.pause().resume();
        await(() -> text(homeScreen.get(), id).equals(s));
    }

    /** Opens the activity the given screen started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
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

    JiyibiV2Activity openEntry(MainActivity m) {
        tap(m, R.id.ib_jiyibi);
        return follow(m, JiyibiV2Activity.class);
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

    /** The texts of all TextViews under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Turns the date picker's wheels to the given day, as the user does, and confirms. */
    static void pickDate(DatePickActivity d, LocalDate day) {
        List<WheelViewDw> w = new ArrayList<>();
        collect(d.findViewById(R.id.timePicker), w);
        w.get(0).setCurrentItem(day.getYear() - 1990);
        w.get(1).setCurrentItem(day.getMonthValue() - 1);
        w.get(2).setCurrentItem(day.getDayOfMonth() - 1);
        tap(d, R.id.btn_date_save);
    }

    static void collect(View v, List<WheelViewDw> out) {
        if (v instanceof WheelViewDw) out.add((WheelViewDw) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static File backup() {
        return new File(Environment.getExternalStorageDirectory(), "szqd_bill/bill_db_auto_backup");
    }

    /** Saves with the keypad's OK and waits until the screen closes after its auto-backup. */
    static void save(Activity a) throws InterruptedException {
        backup().delete();
        tap(a, R.id.ok_jz);
        await(a::isFinishing);
        assertTrue(backup().length() > 0);
        assertEquals(a.getIntent().getIntExtra("RQC", 0), shadowOf(a).getResultCode());
    }

    /** Bills as "kind category value from to desc", oldest first. */
    List<String> bills() {
        return query("select kind, category, printf('%.2f', value), transfer_from, transfer_to, desc from bill order by id");
    }

    static long early(LocalDate day) {
        return day.atTime(0, 0, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private final List<Object[]> fixture = new ArrayList<>();

    /** A stored bill early on the given day (each one a second after the one before), as fixture. */
    void bill(LocalDate day, int kind, String category, double value, String desc) {
        ContentValues v = new ContentValues();
        v.put("time", early(day) + 1000 * fixture.size());
        fixture.add(new Object[]{day, kind, value});
        v.put("kind", kind);
        v.put("category", category);
        v.put("categoryIcon", "in_g_1");
        v.put("categoryIIcon", "in_b_1");
        v.put("categoryIIIcon", "in_w_1");
        v.put("value", value);
        v.put("desc", desc);
        db().insert("bill", null, v);
    }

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
        if (dy < 0) {
            lv.setSelection(lv.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View p = a.findViewById(R.id.pull);
        int y = dy > 0 ? 20 : p.getHeight() - 20;          // a finger on the list
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + Integer.signum(dy) * 10, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    // ---- J1 ----

    @Test
    public void startUpOpensLifeHomeWithSeededCategoriesAndBook() throws Exception {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(w.isFinishing());
        MainActivity m = (MainActivity) Robolectric.buildActivity(MainActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        await(() -> text(m, R.id.itemValue_2).length() > 0 && query("select id from car_category").size() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the splash gives way to the top bar
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_common_top).getVisibility());
        assertEquals("生活账本", text(m, R.id.left_menu));
        assertEquals(Arrays.asList("流水账单", "今天", "本周", "本月"), Arrays.asList(text(m, R.id.itemText_1),
                text(m, R.id.itemText_2), text(m, R.id.itemText_3), text(m, R.id.itemText_4)));
        assertTrue(text(m, R.id.itemTime_1).startsWith("您还没有任何消费账单"));
        assertEquals("本月结余\n0.00", text(m, R.id.tv_this_month_balance));
        assertEquals(Arrays.asList("生活账本 0"), query("select bill_name, bill_type from bill_manager"));
        assertEquals(15, query("select id from bill_category where kind = 1").size());
        assertTrue(query("select category from bill_main_category where kind = -1").containsAll(Arrays.asList("餐饮", "交通", "购物")));

        // the entry screen offers the seeded common categories between 一般 and 更多
        JiyibiV2Activity e = openEntry(m);
        List<String> cells = texts(((ViewPager) e.findViewById(R.id.myviewpager)).getChildAt(0));
        assertEquals(Arrays.asList("一般", "早餐", "午餐"), cells.subList(0, 3));
        // a second start seeds nothing twice
        int categories = query("select id from bill_category").size();
        Robolectric.buildActivity(MainActivity.class).setup();
        drainTasks();                                          // the second seeder has run
        assertEquals(categories, query("select id from bill_category").size());
        assertEquals(1, query("select id from bill_manager").size());
    }

    // ---- J2 ----

    @Test
    public void homePageShowsLatestBillTodayWeekMonthAndMonthTotals() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), first = today.withDayOfMonth(1);
        bill(today.minusYears(1), -1, "早餐", 999, null);
        bill(today.minusMonths(1), 1, "工资", 2000, null);
        bill(monday, -1, "晚餐", 40, null);                  // this week (maybe today)
        bill(first, 1, "奖金", 80, null);                    // this month (maybe this week)
        bill(today, 1, "工资", 300, null);
        bill(today, 0, "存钱", 50, null);                    // a transfer counts nowhere
        bill(today, -1, "午餐", 120.5, "和同事一起吃饭");
        db().execSQL("update bill set categoryIcon = 'out_food_2', time = ? where category = '午餐'", new Object[]{System.currentTimeMillis()});
        MainActivity m = home();
        assertEquals("午餐", text(m, R.id.itemText_1));
        assertEquals("支出", text(m, R.id.itemKind_1));
        assertEquals("￥120.50", text(m, R.id.itemValue_1));
        assertTrue(text(m, R.id.itemTime_1).endsWith(" 和同事一起..."));
        double[] day = sums(today, today), week = sums(monday, monday.plusDays(6)), month = sums(first, first.plusMonths(1).minusDays(1));
        assertEquals(String.format("￥%.2f", day[0] - day[1]), text(m, R.id.itemValue_2));
        assertEquals(String.format("￥%.2f", week[0] - week[1]), text(m, R.id.itemValue_3));
        assertEquals(String.format("￥%.2f", month[0] - month[1]), text(m, R.id.itemValue_4));
        assertEquals(String.format("本月收入\n%.2f", month[0]), text(m, R.id.tv_this_month_income));
        assertEquals(String.format("本月支出\n%.2f", month[1]), text(m, R.id.tv_this_month_expenses));
        assertEquals(String.format("本月结余\n%.2f", month[0] - month[1]), text(m, R.id.tv_this_month_balance));

        // back on the home page the totals are read again; large ones show in 万
        bill(today, 1, "奖金", 2500000, null);
        homeScreen.pause().resume();
        await(() -> text(m, R.id.tv_this_month_income).contains("万"));
        month = sums(first, first.plusMonths(1).minusDays(1));
        assertEquals(String.format("本月收入\n%.2f万", month[0] / 10000), text(m, R.id.tv_this_month_income));
        assertEquals(String.format("本月结余\n%.2f万", (month[0] - month[1]) / 10000), text(m, R.id.tv_this_month_balance));
    }

    // ---- J3 ----

    @Test
    public void recordsExpenseIncomeTransferAndLoanWithAutoBackup() throws Exception {
        MainActivity m = home();
        JiyibiV2Activity a = openEntry(m);
        pickCell(a, "午餐");
        tap(a, R.id.digit1_jz, R.id.digit2_jz, R.id.plus_jz, R.id.digit3_jz, R.id.equal_jz);
        assertEquals("15", text(a, R.id.jz_sum_left));
        LocalDate day = LocalDate.now().minusDays(3);
        tap(a, R.id.date_holder);
        DatePickActivity d = follow(a, DatePickActivity.class);
        pickDate(d, day);
        giveBack(a, d);
        assertTrue(text(a, R.id.set_sj).startsWith(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))));
        tap(a, R.id.tv_desc);
        AddDescActivity n = follow(a, AddDescActivity.class);
        type(n, R.id.et_jd_desc_v, "午饭");
        tap(n, R.id.rl_iv_save);
        giveBack(a, n);
        assertEquals("午饭", text(a, R.id.tv_desc));
        save(a);
        giveBack(m, a);
        long t = Long.parseLong(query("select time from bill").get(0));
        assertEquals(day, Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate());

        a = openEntry(m);
        tap(a, R.id.tab_sr);
        pickCell(a, "奖金");
        tap(a, R.id.digit5_jz, R.id.digit0_jz);
        save(a);

        a = openEntry(m);
        tap(a, R.id.tab_zz, R.id.rl_zzlx);
        dialogTap(R.id.tv_dialog_kind_save_cash);          // 存钱: cash -> a card account
        tap(a, R.id.ll_transferway);
        List<WheelViewDw> w = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), w);
        w.get(1).setCurrentItem(2);                        // to 支付宝
        dialogTap(R.id.btn_save);
        tap(a, R.id.digit7_jz);
        save(a);

        a = openEntry(m);
        tap(a, R.id.fun_holder);
        popup(R.id.ll_popup_jd).performClick();
        idle();
        tap(a, R.id.rl_jdlx);
        dialogTap(R.id.tv_dialog_kind_save_cash);          // 借出
        tap(a, R.id.rl_jd_obligor);
        AddObligorActivity o = follow(a, AddObligorActivity.class);
        type(o, R.id.et_jd_obligor_v, "张三");
        tap(o, R.id.right_holder);
        giveBack(a, o);
        tap(a, R.id.rl_jd_account);                         // lent from 支付宝
        assertTrue(clickRow((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), "支付宝"));
        tap(a, R.id.rl_jd_payback_date);                     // to be paid back in a month
        d = follow(a, DatePickActivity.class);
        pickDate(d, LocalDate.now().plusMonths(1));
        giveBack(a, d);
        tap(a, R.id.digit9_jz);
        save(a);
        assertEquals(Arrays.asList(LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))),
                query("select repay_date from bill where kind = -2"));

        assertEquals(Arrays.asList("-1 午餐 15.00 null null 午饭", "1 奖金 50.00 null null ",
                "0 存钱 7.00 现金（CNY） 支付宝 ", "-2 借出 9.00 支付宝 张三 "), bills());
        giveBack(m, a);
        backHome(R.id.itemValue_2, "￥41.00");               // today: 50 in, 9 lent out; the transfer counts nowhere
    }

    @Test
    public void entryRefusesZeroAndNegativeAmountsAndCapsTheKeypad() throws Exception {
        MainActivity m = home();
        JiyibiV2Activity a = openEntry(m);
        tap(a, R.id.ok_jz);
        assertEquals("记账数目不能为0", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.digit5_jz, R.id.minus_jz, R.id.digit9_jz, R.id.equal_jz);
        assertEquals("−4", text(a, R.id.jz_sum_left));
        tap(a, R.id.ok_jz);
        assertEquals("记账数目不能为负数", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.digit1_jz, R.id.dot_jz, R.id.digit2_jz, R.id.digit3_jz, R.id.digit9_jz);
        assertEquals("1.23", text(a, R.id.jz_sum_left));               // two decimals at most
        tap(a, R.id.del_jz, R.id.del_jz, R.id.del_jz, R.id.del_jz);
        tap(a, R.id.digit1_jz, R.id.digit2_jz, R.id.digit3_jz, R.id.digit4_jz, R.id.digit5_jz, R.id.digit6_jz,
                R.id.digit7_jz, R.id.digit8_jz, R.id.digit9_jz, R.id.digit1_jz);
        assertEquals("123456789", text(a, R.id.jz_sum_left));
        assertEquals("已超出最大记账数额", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, bills().size());
        tap(a, R.id.IB_BACK);
        assertEquals(1, shadowOf(a).getResultCode());
    }

    // ---- J4 ----

    @Test
    public void editsAndDeletesBillsFromTheList() throws Exception {
        LocalDate today = LocalDate.now();
        bill(today, -1, "早餐", 12, null);
        bill(today, 1, "工资", 40, null);
        MainActivity m = home();
        tap(m, R.id.JZH_2);
        Activity l = follow(m, BillListActivity.class);
        List<View> rows = billRows(l);
        assertEquals(Arrays.asList("工资", "早餐"), Arrays.asList(text(rows.get(0), R.id.typeDetail), text(rows.get(1), R.id.typeDetail)));

        tapRow(l, rows.get(1));                               // a tap edits the bill
        JiyibiV2Activity e = follow(l, JiyibiV2Activity.class);
        assertEquals("12.0", text(e, R.id.jz_sum_left));
        tap(e, R.id.digit8_jz, R.id.digit8_jz);
        save(e);
        giveBack(l, e);
        assertEquals("¥ 88.00", text(billRows(l).get(1), R.id.num));
        assertEquals("¥ 40.00 ¥ 88.00 ¥ -48.00", shownTotals(l));

        billRows(l).get(0).performLongClick();               // long-press: edit
        popup(R.id.ll_bill_op_edit).performClick();
        e = follow(l, JiyibiV2Activity.class);
        assertEquals("工资", text(e, R.id.jz_sum_fl));
        assertEquals("40.0", text(e, R.id.jz_sum_left));

        billRows(l).get(0).performLongClick();               // long-press: delete
        popup(R.id.ll_bill_op_del).performClick();
        dialogTap(R.id.btn_delctgr_sure);
        assertEquals(Arrays.asList("-1 早餐 88.00 null null "), bills());
        assertEquals(1, billRows(l).size());
        assertEquals("¥ 0.00 ¥ 88.00 ¥ -88.00", shownTotals(l));

        // the month list groups by day: the header and a day row open no popup, a bill row does
        tap(m, R.id.JZH_4);
        Activity month = follow(m, BillListActivity.class);
        ExpandableListView lv = listOf(month);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        lv.getChildAt(0).performLongClick();                  // the totals header
        lv.getChildAt(1).performLongClick();                  // today's group
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        tapRow(month, lv.getChildAt(1));                      // open the day
        billRows(month).get(0).performLongClick();
        popup(R.id.ll_bill_op_del).performClick();
        dialogTap(R.id.btn_delctgr_sure);
        assertEquals(0, bills().size());
        assertEquals("¥ 0.00 ¥ 0.00 ¥ 0.00", shownTotals(month));
    }

    @Test
    public void editingATransferOrALoanKeepsItsDay() throws Exception {
        LocalDate day = LocalDate.now().minusDays(3);
        bill(day, 0, "存钱", 70, null);
        bill(day, -2, "借出", 90, null);
        db().execSQL("update bill set transfer_from = '现金（CNY）', transfer_to = '银行卡'");
        MainActivity m = home();
        tap(m, R.id.JZH_1);
        Activity l = follow(m, BillListActivity.class);
        for (int i = 0; i < 2; i++) {
            tapRow(l, billRows(l).get(i));
            JiyibiV2Activity e = follow(l, JiyibiV2Activity.class);
            tap(e, R.id.digit8_jz);
            save(e);
            giveBack(l, e);
        }
        assertEquals(Arrays.asList("0 存钱 8.00 现金（CNY） 银行卡 ", "-2 借出 8.00 现金（CNY） 银行卡 "), bills());
        assertEquals(Arrays.asList("" + early(day), "" + (early(day) + 1000)), query("select time from bill order by id"));
    }

    // ---- J5 ----

    @Test
    public void browsesByFlowDayWeekMonthYearAndStepsPeriods() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate jan1 = today.withDayOfYear(1);
        for (int i = 0; i < 11; i++) bill(today.minusYears(2), -1, "早餐", 1, null);
        for (int k = 1; k <= 4; k++) bill(jan1.minusYears(k), 1, "工资", 100 * k, null);  // a leap year among them
        bill(today.minusMonths(1), -1, "午餐", 30, null);
        bill(today.minusDays(7), -1, "晚餐", 7, null);
        bill(today.minusDays(1), -1, "早餐", 4, null);
        bill(today, 1, "工资", 25, null);
        bill(today, -1, "早餐", 10, null);
        MainActivity m = home();

        tap(m, R.id.JZH_1);
        Activity flow = follow(m, BillListActivity.class);
        assertEquals("流水", text(flow, R.id.time));
        assertEquals(15, listOf(flow).getExpandableListAdapter().getGroupCount());
        pull(flow, -400);                                      // up: the next page of the flow
        assertEquals(20, listOf(flow).getExpandableListAdapter().getGroupCount());
        pull(flow, -400);
        assertEquals("已经全部加载完毕", ShadowToast.getTextOfLatestToast());

        tap(m, R.id.JZH_2);
        Activity l = follow(m, BillListActivity.class);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        assertEquals(today.format(day), text(l, R.id.time));
        assertEquals(totals(today, today), shownTotals(l));
        pull(l, -400);                                         // up: the day before
        assertEquals(today.minusDays(1).format(day), text(l, R.id.time));
        assertEquals(totals(today.minusDays(1), today.minusDays(1)), shownTotals(l));
        pull(l, 400);                                          // down: the next day
        assertEquals(today.format(day), text(l, R.id.time));
        assertEquals(totals(today, today), shownTotals(l));

        tap(l, R.id.fun_holder);
        popup(R.id.ll_popup_bz).performClick();
        idle();
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        assertEquals(totals(monday, monday.plusDays(6)), shownTotals(l));
        pull(l, -400);
        assertEquals(monday.minusDays(7).format(day) + "-" + monday.minusDays(1).format(DateTimeFormatter.ofPattern("MM.dd")), text(l, R.id.time));
        assertEquals(totals(monday.minusDays(7), monday.minusDays(1)), shownTotals(l));
        pull(l, 400);
        assertEquals(totals(monday, monday.plusDays(6)), shownTotals(l));

        tap(l, R.id.fun_holder);
        popup(R.id.ll_popup_by).performClick();
        idle();
        LocalDate first = today.withDayOfMonth(1);
        DateTimeFormatter month = DateTimeFormatter.ofPattern("yyyy.MM");
        assertEquals(totals(first, first.plusMonths(1).minusDays(1)), shownTotals(l));
        pull(l, -400);
        assertEquals(first.minusMonths(1).format(month), text(l, R.id.time));
        assertEquals(totals(first.minusMonths(1), first.minusDays(1)), shownTotals(l));
        pull(l, 400);
        assertEquals(first.format(month), text(l, R.id.time));

        tap(l, R.id.fun_holder);
        popup(R.id.ll_popup_bn).performClick();
        idle();
        assertEquals(totals(jan1, jan1.plusYears(1).minusDays(1)), shownTotals(l));
        for (int back = 1; back <= 4; back++) {               // up: each whole earlier year
            pull(l, -400);
            assertEquals((today.getYear() - back) + "年", text(l, R.id.time));
            assertEquals(totals(jan1.minusYears(back), jan1.minusYears(back - 1).minusDays(1)), shownTotals(l));
        }
        pull(l, 400);                                          // down: the next year
        assertEquals((today.getYear() - 3) + "年", text(l, R.id.time));
        assertEquals(totals(jan1.minusYears(3), jan1.minusYears(2).minusDays(1)), shownTotals(l));
    }

    // ---- J6 ----

    /** Taps the given view (name or side button) of the main-category row that shows name. */
    static void mainRow(Activity c, String name, int id) {
        AbsListView lv = (AbsListView) c.findViewById(R.id.list_main_category);
        idle();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(name)) {
                assertTrue(lv.getChildAt(i).findViewById(id).performClick());
                idle();
                return;
            }
        }
        fail("no main category " + name);
    }

    static AbsListView grid(Activity c) {
        idle();
        return (AbsListView) c.findViewById(R.id.grid_sub_category);
    }

    static void cell(Activity c, String name) {
        assertTrue("no cell " + name, clickRow(grid(c), name));
    }

    /** Long-presses the first cell of the grid and drags it onto the third. */
    static void drag(Activity c) {
        AbsListView g = grid(c);
        View from = g.getChildAt(0), to = g.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
        idle();
    }

    @Test
    public void managesCategoriesFromTheEntryScreen() throws Exception {
        bill(LocalDate.now(), -1, "早餐", 6, null);
        bill(LocalDate.now(), -1, "午餐", 8, null);
        MainActivity m = home();
        JiyibiV2Activity e = openEntry(m);
        pickCell(e, "更多");
        Activity c = follow(e, MoreCategoryActivity.class);

        tap(c, R.id.btn_sel);                                  // toggle common
        mainRow(c, "交通", R.id.tv_name);
        cell(c, "租车");
        cell(c, "公交");
        assertEquals(Arrays.asList("公交 0", "租车 1"), query("select name, common from bill_category where name in ('公交', '租车') order by common"));

        tap(c, R.id.btn_order);                                // reorder 常用 by dragging
        mainRow(c, "常用", R.id.tv_name);
        drag(c);
        assertEquals(Arrays.asList("午餐", "晚餐", "早餐"), query("select name from bill_category where kind = -1 and common = 1 order by order_code limit 3"));

        tap(c, R.id.btn_add);                                  // add a sub-category
        mainRow(c, "餐饮", R.id.tv_name);
        cell(c, "添加");
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_pull_down_category).performClick();
        idle();
        clickRow((AbsListView) popup(R.id.lv_category), "餐饮");
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_pull_down_category_icon).performClick();
        idle();
        AbsListView icons = (AbsListView) popup(R.id.gv_category_icon);
        icons.performItemClick(icons.getChildAt(3), 3, 3);
        idle();
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_adctgr_content);
        name.setText("早餐");
        dialogTap(R.id.btn_adctgr_sure);
        assertEquals("此分类名已经存在", ShadowToast.getTextOfLatestToast());
        name.setText("一二三四五六七");
        dialogTap(R.id.btn_adctgr_sure);
        assertEquals("分类名长度不能超过6个", ShadowToast.getTextOfLatestToast());
        name.setText("夜市");
        dialogTap(R.id.btn_adctgr_sure);
        assertEquals(Arrays.asList("-1 餐饮 out_shopping_1"), query("select kind, category, categoryIcon from bill_category where name = '夜市'"));
        assertTrue(texts(grid(c)).contains("夜市"));
        mainRow(c, "新增", R.id.ib_deledit_mainctgr);         // add a main category
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("宠物");
        dialogTap(R.id.btn_sure);

        tap(c, R.id.btn_modify);                               // rename
        mainRow(c, "宠物", R.id.ib_deledit_mainctgr);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_modify_content)).setText("萌宠");
        dialogTap(R.id.btn_modify_sure);
        assertEquals(Arrays.asList("萌宠 1"), query("select category, user_add from bill_main_category where category in ('宠物', '萌宠')"));
        mainRow(c, "餐饮", R.id.tv_name);
        cell(c, "午餐");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_adctgr_content)).setText("中饭");
        dialogTap(R.id.btn_adctgr_sure);

        tap(c, R.id.btn_del);                                  // delete: its bills go back to 一般
        cell(c, "早餐");
        dialogTap(R.id.btn_delctgr_sure);
        assertEquals(0, query("select id from bill_category where kind = -1 and name in ('早餐', '午餐')").size());
        assertEquals(Arrays.asList("-1 一般 6.00 null null null", "-1 中饭 8.00 null null null"), bills());

        tap(c, R.id.btn_more);                                 // pick
        cell(c, "夜市");
        assertEquals(3, shadowOf(c).getResultCode());
        giveBack(e, c);
        assertEquals("夜市", text(e, R.id.jz_sum_fl));
        tap(e, R.id.digit5_jz);
        save(e);
        assertEquals("-1 夜市 5.00 null null ", bills().get(2));
    }

    // ---- J8 ----

    /** A real picture file, as a gallery holds it. */
    File photo() throws Exception {
        File f = new File(app.getFilesDir(), "DCIM_0001.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks row (0 camera, 1 gallery) of the image-source dialog and answers the started picker with the result. */
    static void chooseImage(Activity host, int row, int result, Intent data) {
        AbsListView list = (AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(row == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, picker.getAction());
        shadowOf(host).receiveResult(picker, result, data);
        idle();
    }

    @Test
    public void savesPhotoAndDescriptionWithABillAndShowsThePhoto() throws Exception {
        File picked = photo();
        MainActivity m = home();
        tap(m, R.id.iv_add_camera);                            // photo first, from the home page
        chooseImage(m, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AddDescActivity n = follow(m, AddDescActivity.class);
        assertEquals(View.VISIBLE, n.findViewById(R.id.iv_show_image).getVisibility());
        type(n, R.id.et_jd_desc_v, "超市小票");
        tap(n, R.id.rl_iv_save);
        JiyibiV2Activity e = follow(n, JiyibiV2Activity.class);
        assertEquals("超市小票", text(e, R.id.tv_desc));
        assertEquals(View.VISIBLE, e.findViewById(R.id.iv_show_red_remind).getVisibility());
        tap(e, R.id.digit3_jz, R.id.digit2_jz);
        save(e);
        List<String> row = query("select printf('%.2f', value), desc, image_path from bill");
        assertEquals(1, row.size());
        String stored = row.get(0).split(" ")[2];
        assertTrue(row.get(0).startsWith("32.00 超市小票 "));
        assertNotEquals(picked.getPath(), stored);             // a copy in the app's image cache
        assertEquals(picked.length(), new File(stored).length());

        backHome(R.id.itemText_1, "一般");
        assertEquals(View.VISIBLE, m.findViewById(R.id.show_image_mark).getVisibility());
        tap(m, R.id.JZH_1);
        Activity l = follow(m, BillListActivity.class);
        assertTrue(billRows(l).get(0).findViewById(R.id.show_image).performClick());
        Activity v = follow(l, ShowImageActivity.class);
        assertEquals(stored, v.getIntent().getStringExtra("imagePath"));
        ImageView shown = (ImageView) v.findViewById(R.id.show_image);
        await(() -> shown.getDrawable() != null);

        tapRow(l, billRows(l).get(0));                        // saved again from the list, it keeps its photo
        e = follow(l, JiyibiV2Activity.class);
        save(e);
        assertEquals(Arrays.asList(stored), query("select image_path from bill"));
        assertEquals(picked.length(), new File(stored).length());
    }

    /** The phone's media store, as far as the camera request needs it (it turns a file: target into a content: one). */
    public static class MediaStand extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return b;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void descriptionScreenDropsACancelledPhotoAndCapsTheText() throws Exception {
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        MainActivity m = home();
        JiyibiV2Activity e = openEntry(m);
        tap(e, R.id.iv_show_add_image);
        AddDescActivity n = follow(e, AddDescActivity.class);
        tap(n, R.id.iv_show_add_image);
        chooseImage(n, 0, Activity.RESULT_CANCELED, null);     // the camera comes back without a photo
        assertEquals(View.VISIBLE, n.findViewById(R.id.iv_show_add_image).getVisibility());
        type(n, R.id.et_jd_desc_v, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字");
        assertEquals(30, ((EditText) n.findViewById(R.id.et_jd_desc_v)).length());
        assertEquals("你输入的文字已经超过了限制！", ShadowToast.getTextOfLatestToast());
        tap(n, R.id.rl_iv_save);
        assertEquals(18, shadowOf(n).getResultCode());
        assertNull(shadowOf(n).getResultIntent().getStringExtra("imagePath"));
        giveBack(e, n);
        assertEquals(View.GONE, e.findViewById(R.id.iv_show_red_remind).getVisibility());
        tap(e, R.id.digit1_jz);
        save(e);
        assertEquals(Arrays.asList("null"), query("select ifnull(image_path, 'null') from bill"));
    }
}

/*
 * Drives the life book (billtype 0) of the app through Robolectric, screen by screen, the way a
 * user would. Each test builds fixture bills straight into the database with bill(), opens screens
 * from the home page, and walks between them with tap, follow and giveBack. It then checks both
 * what the views show and what the tables hold, reading the tables through query(), which returns
 * one space-joined string per row. Expected period totals come from the days and kinds recorded in
 * fixture, so the tests do not depend on which weekday or day of the month they run on.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velrito.account.R;
import com.velrito.jsq.activity.AddDescActivity;
import com.velrito.jsq.activity.AddObligorActivity;
import com.velrito.jsq.activity.BillListActivity;
import com.velrito.jsq.activity.JiyibiV2Activity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.activity.MoreCategoryActivity;
import com.velrito.jsq.activity.ShowImageActivity;
import com.velrito.jsq.activity.WelcomeActivity;
import com.velrito.jsq.wiget.WheelViewDw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, home page, bills, lists, categories, description and photo of the life book (billtype 0), each started from its screen as the program does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")   // a phone-sized screen: both rows of a category page show
public class LifeBookJobsTest extends Jobs {
    /**
     * Runs before every test, so each one starts from what freshProcess sets up; the start-up test
     * expects its seeding to happen during its own run.
     */
    @Before
    public void fresh() throws Exception {
        freshProcess();
    }

    // ---- helpers ----

    /** Returns to the home page (it reloads on resume) and waits until the view id shows s. */
    void backHome(int id, String s) throws InterruptedException {
        // Pausing and resuming the home activity makes it reload. The await is needed because the
        // new text appears only after that reload has finished, not right after resume returns.
        homeScreen.pause().resume();
        await(() -> text(homeScreen.get(), id).equals(s));
    }

    /**
     * The activity returned is the JiyibiV2Activity that the tap on the record button started from
     * m.
     */
    JiyibiV2Activity openEntry(MainActivity m) {
        tap(m, R.id.ib_jiyibi);
        return follow(m, JiyibiV2Activity.class);
    }

    /** Opens the newest bill's entry screen from the home page's flow list. */
    JiyibiV2Activity editLatest(MainActivity m) {
        // JZH_1 is the flow list, labelled 流水 in the browsing test. That list shows the newest
        // bill first, as the editing test proves with 工资 above the earlier-inserted 早餐, so row 0
        // is the latest bill.
        tap(m, R.id.JZH_1);
        Activity l = follow(m, BillListActivity.class);
        tapRow(l, billRows(l).get(0));
        return follow(l, JiyibiV2Activity.class);
    }

    /** Bills as "kind category value from to desc", oldest first. */
    List<String> bills() {
        // Rows come back as space-joined columns in id order, which is insertion order. printf
        // turns 15 into "15.00", a NULL column reads "null", and an empty desc leaves a trailing
        // space, as in "1 奖金 50.00 null null ".
        return query("select kind, category, printf('%.2f', value), transfer_from, transfer_to, desc from bill order by id");
    }

    static long early(LocalDate day) {
        // Gives 00:00:30 local time on that day in epoch milliseconds. Adding a few seconds per
        // fixture bill keeps every fixture bill on the same calendar day.
        return day.atTime(0, 0, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A stored bill early on the given day (each one a second after the one before), as fixture. */
    void bill(LocalDate day, int kind, String category, double value, String desc) {
        ContentValues v = new ContentValues();
        // The n-th fixture bill, counted from 0, lands n seconds after early(day). For example,
        // the second bill of a test gets early(day) + 1000, which is what the transfer-editing
        // test reads back. Bills on one day therefore keep their insertion order by time.
        v.put("time", early(day) + 1000 * fixture.size());
        // Stores day, kind and value before the insert; the totals helpers use these to compute
        // the expected figures.
        fixture.add(new Object[]{day, kind, value});
        v.put("kind", kind);
        v.put("category", category);
        // The three icon columns get fixed names. The home page test overwrites categoryIcon
        // afterwards for the one bill it checks.
        v.put("categoryIcon", "in_g_1");
        v.put("categoryIIcon", "in_b_1");
        v.put("categoryIIIcon", "in_w_1");
        v.put("value", value);
        v.put("desc", desc);
        // The row is written directly, without going through the entry screen. desc may therefore
        // stay NULL, which later shows as "null" in bills().
        db().insert("bill", null, v);
    }

    // ---- Start-up ----

    @Test
    public void startUpOpensLifeHomeWithSeededCategoriesAndBook() throws Exception {
        // setup() runs the welcome screen through its lifecycle. It finishes itself and leaves the
        // next activity intent to be read from its shadow.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(w.isFinishing());
        // MainActivity is built from the exact intent the welcome screen started, so any extras it
        // carries reach the home page.
        MainActivity m = (MainActivity) Robolectric.buildActivity(MainActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        // Default categories and today's figure appear asynchronously. Waiting for both the 12
        // car_category rows and a non-empty today value ensures seeding has finished before the
        // asserts.
        await(() -> text(m, R.id.itemValue_2).length() > 0 && query("select id from car_category").size() == 12);
        // Advancing the main looper two seconds lets the timed splash step hand over to the top
        // bar being checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the splash gives way to the top bar
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_common_top).getVisibility());
        assertEquals("生活账本", text(m, R.id.left_menu));
        assertEquals(Arrays.asList("流水账单", "今天", "本周", "本月"), Arrays.asList(text(m, R.id.itemText_1),
                text(m, R.id.itemText_2), text(m, R.id.itemText_3), text(m, R.id.itemText_4)));
        assertTrue(text(m, R.id.itemTime_1).startsWith("您还没有任何消费账单"));
        assertEquals("本月结余\n0.00", text(m, R.id.tv_this_month_balance));
        // Start-up creates exactly one book, named 生活账本 with bill_type 0.
        assertEquals(Arrays.asList("生活账本 0"), query("select bill_name, bill_type from bill_manager"));
        assertEquals(15, query("select id from bill_category where kind = 1").size());
        assertTrue(query("select category from bill_main_category where kind = -1").containsAll(Arrays.asList("餐饮", "交通", "购物")));

        // the entry screen offers the seeded common categories between 一般 and 更多
        JiyibiV2Activity e = openEntry(m);
        // The first page of the entry screen's ViewPager holds the common categories. Its cells
        // read 一般, then the seeded 早餐 and 午餐.
        List<String> cells = texts(((ViewPager) e.findViewById(R.id.myviewpager)).getChildAt(0));
        assertEquals(Arrays.asList("一般", "早餐", "午餐"), cells.subList(0, 3));
        // a second start seeds nothing twice
        int categories = query("select id from bill_category").size();
        // A second MainActivity start runs the seeder again. drainTasks waits until that
        // background work has run, so the unchanged counts below show that it inserted nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        drainTasks();                                          // the second seeder has run
        assertEquals(categories, query("select id from bill_category").size());
        assertEquals(1, query("select id from bill_manager").size());
    }

    // ---- Home page ----

    @Test
    public void homePageShowsLatestBillTodayWeekMonthAndMonthTotals() throws Exception {
        LocalDate today = LocalDate.now();
        // The week runs Monday to Sunday and the month from its first day. These bounds are handed
        // to sums() for the expected figures.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), first = today.withDayOfMonth(1);
        // Last year's and last month's bills fall outside today, this week and this month; last
        // month's is at least 28 days back.
        bill(today.minusYears(1), -1, "早餐", 999, null);
        bill(today.minusMonths(1), 1, "工资", 2000, null);
        bill(monday, -1, "晚餐", 40, null);                  // this week (maybe today)
        bill(first, 1, "奖金", 80, null);                    // this month (maybe this week)
        bill(today, 1, "工资", 300, null);
        bill(today, 0, "存钱", 50, null);                    // a transfer counts nowhere
        bill(today, -1, "午餐", 120.5, "和同事一起吃饭");
        // Moving the 午餐 bill to the current instant makes it the latest bill, so the home page's
        // flow card shows it.
        db().execSQL("update bill set categoryIcon = 'out_food_2', time = ? where category = '午餐'", new Object[]{System.currentTimeMillis()});
        MainActivity m = home();
        assertEquals("午餐", text(m, R.id.itemText_1));
        assertEquals("支出", text(m, R.id.itemKind_1));
        assertEquals("￥120.50", text(m, R.id.itemValue_1));
        // Only the first five characters of the description show, followed by "...", so 和同事一起吃饭
        // becomes 和同事一起....
        assertTrue(text(m, R.id.itemTime_1).endsWith(" 和同事一起..."));
        // Index 0 holds income and index 1 expense, as the assertions use them. For example, if
        // neither Monday nor the first is today, today is 300 − 120.5 = ￥179.50, and the 50
        // transfer counts in neither sum.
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
        // The 万 figure is the plain value divided by 10000. For example, 2,500,000 on its own
        // would read 250.00万.
        assertEquals(String.format("本月收入\n%.2f万", month[0] / 10000), text(m, R.id.tv_this_month_income));
        assertEquals(String.format("本月结余\n%.2f万", (month[0] - month[1]) / 10000), text(m, R.id.tv_this_month_balance));
    }

    // ---- Recording a bill ----

    @Test
    public void recordsExpenseIncomeTransferAndLoanWithAutoBackup() throws Exception {
        MainActivity m = home();
        JiyibiV2Activity a = openEntry(m);
        pickCell(a, "午餐");
        // The keypad evaluates 12 + 3 when = is pressed and shows the result, 15.
        tap(a, R.id.digit1_jz, R.id.digit2_jz, R.id.plus_jz, R.id.digit3_jz, R.id.equal_jz);
        assertEquals("15", text(a, R.id.jz_sum_left));
        LocalDate day = LocalDate.now().minusDays(3);
        pickDate(a, R.id.date_holder, day);
        assertTrue(text(a, R.id.set_sj).startsWith(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))));
        tap(a, R.id.tv_desc);
        AddDescActivity n = follow(a, AddDescActivity.class);
        type(n, R.id.et_jd_desc_v, "午饭");
        tap(n, R.id.rl_iv_save);
        // giveBack delivers the description screen's result to the entry screen, which then shows
        // the typed text.
        giveBack(a, n);
        assertEquals("午饭", text(a, R.id.tv_desc));
        save(a);
        giveBack(m, a);
        long t = Long.parseLong(query("select time from bill").get(0));
        assertEquals(day, Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate());

        a = openEntry(m);
        // tab_sr is the income tab. Its 奖金 cell with 5 and 0 typed gives the 50.00 income.
        tap(a, R.id.tab_sr);
        pickCell(a, "奖金");
        tap(a, R.id.digit5_jz, R.id.digit0_jz);
        save(a);

        a = openEntry(m);
        // tab_zz switches to transfer, and rl_zzlx opens the transfer-type dialog. The row tapped
        // next picks 存钱, which starts from cash.
        tap(a, R.id.tab_zz, R.id.rl_zzlx);
        dialogTap(R.id.tv_dialog_kind_save_cash);          // 存钱: cash -> a card account
        tap(a, R.id.ll_transferway);
        List<WheelViewDw> w = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), w);
        // The second wheel of the account dialog chooses the target account; its item 2 is the 支付宝
        // that bills() later shows in transfer_to.
        w.get(1).setCurrentItem(2);                        // to 支付宝
        dialogTap(R.id.btn_save);
        tap(a, R.id.digit7_jz);
        save(a);

        a = openEntry(m);
        // Loans are not a tab: they open from the fun_holder popup's ll_popup_jd entry.
        tap(a, R.id.fun_holder);
        popup(R.id.ll_popup_jd).performClick();
        idle();
        tap(a, R.id.rl_jdlx);
        // The loan-type dialog reuses the same row id, which here picks 借出 and gives kind −2.
        dialogTap(R.id.tv_dialog_kind_save_cash);          // 借出
        tap(a, R.id.rl_jd_obligor);
        AddObligorActivity o = follow(a, AddObligorActivity.class);
        type(o, R.id.et_jd_obligor_v, "张三");
        tap(o, R.id.right_holder);
        giveBack(a, o);
        tap(a, R.id.rl_jd_account);                         // lent from 支付宝
        assertTrue(clickRow((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), "支付宝"));
        // The payback date is stored as text in yyyy/MM/dd form, one month from today.
        pickDate(a, R.id.rl_jd_payback_date, LocalDate.now().plusMonths(1));   // to be paid back in a month
        tap(a, R.id.digit9_jz);
        save(a);
        assertEquals(Arrays.asList(LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))),
                query("select repay_date from bill where kind = -2"));

        // Bills saved through the entry screen store an empty desc rather than NULL. For a loan,
        // transfer_from holds the account and transfer_to holds the other party.
        assertEquals(Arrays.asList("-1 午餐 15.00 null null 午饭", "1 奖金 50.00 null null ",
                "0 存钱 7.00 现金（CNY） 支付宝 ", "-2 借出 9.00 支付宝 张三 "), bills());
        giveBack(m, a);
        // Today holds 50 income and the 9 lent out, giving ￥41.00. The 15 expense is three days
        // old, and the 7 transfer is counted nowhere.
        backHome(R.id.itemValue_2, "￥41.00");               // today: 50 in, 9 lent out; the transfer counts nowhere
    }

    @Test
    public void entryRefusesZeroAndNegativeAmountsAndCapsTheKeypad() throws Exception {
        MainActivity m = home();
        JiyibiV2Activity a = openEntry(m);
        // Pressing ok with nothing typed is refused with a toast, and the screen stays open.
        tap(a, R.id.ok_jz);
        assertEquals("记账数目不能为0", ShadowToast.getTextOfLatestToast());
        // 5 − 9 shows as −4, written with a typographic minus sign rather than an ASCII hyphen.
        tap(a, R.id.digit5_jz, R.id.minus_jz, R.id.digit9_jz, R.id.equal_jz);
        assertEquals("−4", text(a, R.id.jz_sum_left));
        tap(a, R.id.ok_jz);
        assertEquals("记账数目不能为负数", ShadowToast.getTextOfLatestToast());
        // Once two decimals exist, the further 9 is ignored, so the display stays 1.23.
        tap(a, R.id.digit1_jz, R.id.dot_jz, R.id.digit2_jz, R.id.digit3_jz, R.id.digit9_jz);
        assertEquals("1.23", text(a, R.id.jz_sum_left));               // two decimals at most
        // Four deletes remove the four characters of 1.23 and leave the display empty for the next
        // check.
        tap(a, R.id.del_jz, R.id.del_jz, R.id.del_jz, R.id.del_jz);
        // Ten digits are typed but only nine are kept. The tenth is refused with the
        // maximum-amount toast, leaving 123456789.
        tap(a, R.id.digit1_jz, R.id.digit2_jz, R.id.digit3_jz, R.id.digit4_jz, R.id.digit5_jz, R.id.digit6_jz,
                R.id.digit7_jz, R.id.digit8_jz, R.id.digit9_jz, R.id.digit1_jz);
        assertEquals("123456789", text(a, R.id.jz_sum_left));
        assertEquals("已超出最大记账数额", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, bills().size());
        // Backing out ends with result code 1, and no bill has been stored.
        tap(a, R.id.IB_BACK);
        assertEquals(1, shadowOf(a).getResultCode());
    }

    // ---- Editing and deleting a bill ----

    @Test
    public void editsAndDeletesBillsFromTheList() throws Exception {
        LocalDate today = LocalDate.now();
        bill(today, -1, "早餐", 12, null);
        bill(today, 1, "工资", 40, null);
        MainActivity m = home();
        // JZH_2 opens today's list, which shows the newest bill first.
        tap(m, R.id.JZH_2);
        Activity l = follow(m, BillListActivity.class);
        List<View> rows = billRows(l);
        assertEquals(Arrays.asList("工资", "早餐"), Arrays.asList(text(rows.get(0), R.id.typeDetail), text(rows.get(1), R.id.typeDetail)));

        tapRow(l, rows.get(1));                               // a tap edits the bill
        JiyibiV2Activity e = follow(l, JiyibiV2Activity.class);
        // A loaded bill's amount displays as the double's string form, 12.0.
        assertEquals("12.0", text(e, R.id.jz_sum_left));
        // The first digit typed on a loaded amount replaces it rather than appending, so 8 8 gives
        // 88, not 12.088.
        tap(e, R.id.digit8_jz, R.id.digit8_jz);
        save(e);
        giveBack(l, e);
        assertEquals("¥ 88.00", text(billRows(l).get(1), R.id.num));
        // The list header reads income, expense and balance: 40 − 88 = −48.
        assertEquals("¥ 40.00 ¥ 88.00 ¥ -48.00", shownTotals(l));

        // A long press opens the bill popup, whose edit entry starts the same entry screen a tap
        // does.
        billRows(l).get(0).performLongClick();               // long-press: edit
        popup(R.id.ll_bill_op_edit).performClick();
        e = follow(l, JiyibiV2Activity.class);
        assertEquals("工资", text(e, R.id.jz_sum_fl));
        assertEquals("40.0", text(e, R.id.jz_sum_left));

        billRows(l).get(0).performLongClick();               // long-press: delete
        popup(R.id.ll_bill_op_del).performClick();
        // Deleting needs the confirm dialog; the row and its totals go away only after
        // btn_delctgr_sure.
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
        // Tapping the day row expands it, so its bill rows appear and can be long-pressed.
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
        // One transfer and one loan sit three days back, both with accounts filled in. Saving
        // either must not move it to today.
        bill(day, 0, "存钱", 70, null);
        bill(day, -2, "借出", 90, null);
        db().execSQL("update bill set transfer_from = '现金（CNY）', transfer_to = '银行卡'");
        MainActivity m = home();
        tap(m, R.id.JZH_1);
        Activity l = follow(m, BillListActivity.class);
        // Each row is opened from the flow list, its amount is replaced by 8, and it is saved and
        // returned to the list before the next row.
        for (int i = 0; i < 2; i++) {
            tapRow(l, billRows(l).get(i));
            JiyibiV2Activity e = follow(l, JiyibiV2Activity.class);
            tap(e, R.id.digit8_jz);
            save(e);
            giveBack(l, e);
        }
        assertEquals(Arrays.asList("0 存钱 8.00 现金（CNY） 银行卡 ", "-2 借出 8.00 现金（CNY） 银行卡 "), bills());
        // The stored times are still early(day) and early(day) + 1000, so editing kept each bill's
        // original instant.
        assertEquals(Arrays.asList("" + early(day), "" + (early(day) + 1000)), query("select time from bill order by id"));
    }

    // ---- Browsing by period ----

    @Test
    public void browsesByFlowDayWeekMonthYearAndStepsPeriods() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate jan1 = today.withDayOfYear(1);
        // Eleven small bills two years back and four Jan 1 incomes in the previous four years make
        // 20 bills. That is enough to need a second page in the flow list.
        for (int i = 0; i < 11; i++) bill(today.minusYears(2), -1, "早餐", 1, null);
        // The k = 2 income falls in the same year as the eleven bills above, so that year's total
        // includes both.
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
        // The first flow page holds 15 groups. The next pull loads the remaining 5, and a third
        // pull finds nothing more and shows the toast.
        assertEquals(15, listOf(flow).getExpandableListAdapter().getGroupCount());
        // A negative pull drags up and steps to older data; a positive pull steps forward again.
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
        // A week's label is the Monday in full form plus the Sunday as MM.dd. For example, a
        // 2024.03.04 Monday gives 2024.03.04-03.10.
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
        // This steps back from last month to December of last year. In March it makes three pulls
        // (Feb, Jan, Dec); in January it makes just one (Dec).
        for (LocalDate d = first.minusMonths(1); !d.isBefore(jan1.minusMonths(1)); d = d.minusMonths(1)) {
            pull(l, -400);                                     // up: each month back to last December
            assertEquals(totals(d, d.plusMonths(1).minusDays(1)), shownTotals(l));
        }
        assertEquals(jan1.minusMonths(1).format(month), text(l, R.id.time));
        // Pulling down from last December crosses the year boundary back into this January.
        pull(l, 400);                                          // down: into January again
        assertEquals(jan1.format(month), text(l, R.id.time));
        assertEquals(totals(jan1, jan1.plusMonths(1).minusDays(1)), shownTotals(l));

        tap(l, R.id.fun_holder);
        popup(R.id.ll_popup_bn).performClick();
        idle();
        assertEquals(totals(jan1, jan1.plusYears(1).minusDays(1)), shownTotals(l));
        // Each pull up in year mode shows the previous whole year, labelled YYYY年, with totals
        // from Jan 1 to Dec 31. Four pulls reach the year of the earliest income.
        for (int back = 1; back <= 4; back++) {               // up: each whole earlier year
            pull(l, -400);
            assertEquals((today.getYear() - back) + "年", text(l, R.id.time));
            assertEquals(totals(jan1.minusYears(back), jan1.minusYears(back - 1).minusDays(1)), shownTotals(l));
        }
        // From four years back, one pull down shows three years back.
        pull(l, 400);                                          // down: the next year
        assertEquals((today.getYear() - 3) + "年", text(l, R.id.time));
        assertEquals(totals(jan1.minusYears(3), jan1.minusYears(2).minusDays(1)), shownTotals(l));
    }

    // ---- Categories ----

    /** Taps the given view (name or side button) of the main-category row that shows name. */
    static void mainRow(Activity c, String name, int id) {
        // idle first so the list has laid out its children. Only visible rows are searched, and
        // the test fails if no row shows the name.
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

    static void cell(Activity c, String name) {
        // Clicks the grid cell whose text is name, and fails with the name if none matches.
        assertTrue("no cell " + name, clickRow(grid(c), name));
    }

    @Test
    public void managesCategoriesFromTheEntryScreen() throws Exception {
        bill(LocalDate.now(), -1, "早餐", 6, null);
        bill(LocalDate.now(), -1, "午餐", 8, null);
        MainActivity m = home();
        JiyibiV2Activity e = openEntry(m);
        pickCell(e, "更多");
        Activity c = follow(e, MoreCategoryActivity.class);

        // In btn_sel mode, tapping a cell flips its common flag: 租车 turns common (1) and 公交 stops
        // being common (0).
        tap(c, R.id.btn_sel);                                  // toggle common
        mainRow(c, "交通", R.id.tv_name);
        cell(c, "租车");
        cell(c, "公交");
        assertEquals(Arrays.asList("公交 0", "租车 1"), query("select name, common from bill_category where name in ('公交', '租车') order by common"));

        // Dragging the 常用 grid's first cell to position 2 rewrites order_code, so the first three
        // common expense categories become 午餐, 晚餐, 早餐.
        tap(c, R.id.btn_order);                                // reorder 常用 by dragging
        mainRow(c, "常用", R.id.tv_name);
        drag(grid(c), 0, 2);
        assertEquals(Arrays.asList("午餐", "晚餐", "早餐"), query("select name from bill_category where kind = -1 and common = 1 order by order_code limit 3"));

        tap(c, R.id.btn_add);                                  // add a sub-category
        mainRow(c, "餐饮", R.id.tv_name);
        // The 添加 cell opens the add dialog. Its two pull-down buttons pick the main category from
        // a popup list and the icon from a popup grid.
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
        // A name already used in this kind is refused, as is one longer than six characters. Only
        // 夜市 passes and is added to the grid.
        dialogTap(R.id.btn_adctgr_sure);
        assertEquals("此分类名已经存在", ShadowToast.getTextOfLatestToast());
        name.setText("一二三四五六七");
        dialogTap(R.id.btn_adctgr_sure);
        assertEquals("分类名长度不能超过6个", ShadowToast.getTextOfLatestToast());
        name.setText("夜市");
        dialogTap(R.id.btn_adctgr_sure);
        assertEquals(Arrays.asList("-1 餐饮 out_shopping_1"), query("select kind, category, categoryIcon from bill_category where name = '夜市'"));
        assertTrue(texts(grid(c)).contains("夜市"));
        // The 新增 row's side button opens the dialog for a new main category rather than selecting
        // one.
        mainRow(c, "新增", R.id.ib_deledit_mainctgr);         // add a main category
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("宠物");
        dialogTap(R.id.btn_sure);

        tap(c, R.id.btn_modify);                               // rename
        mainRow(c, "宠物", R.id.ib_deledit_mainctgr);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_modify_content)).setText("萌宠");
        dialogTap(R.id.btn_modify_sure);
        // Renaming a user-added main category updates its row in place, keeping user_add 1.
        assertEquals(Arrays.asList("萌宠 1"), query("select category, user_add from bill_main_category where category in ('宠物', '萌宠')"));
        mainRow(c, "餐饮", R.id.tv_name);
        cell(c, "午餐");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_adctgr_content)).setText("中饭");
        dialogTap(R.id.btn_adctgr_sure);

        // Deleting 早餐 moves its bill to 一般. The fixture desc stays NULL, so it reads "null" in
        // bills().
        tap(c, R.id.btn_del);                                  // delete: its bills go back to 一般
        cell(c, "早餐");
        dialogTap(R.id.btn_delctgr_sure);
        assertEquals(0, query("select id from bill_category where kind = -1 and name in ('早餐', '午餐')").size());
        assertEquals(Arrays.asList("-1 一般 6.00 null null null", "-1 中饭 8.00 null null null"), bills());

        tap(c, R.id.btn_more);                                 // pick
        cell(c, "夜市");
        // In pick mode, tapping a cell ends the screen with result code 3. The entry screen then
        // shows the chosen category, and the saved bill uses it.
        assertEquals(3, shadowOf(c).getResultCode());
        giveBack(e, c);
        assertEquals("夜市", text(e, R.id.jz_sum_fl));
        tap(e, R.id.digit5_jz);
        save(e);
        assertEquals("-1 夜市 5.00 null null ", bills().get(2));
    }

    // ---- Description and photo ----

    /** A real picture file, as a gallery holds it. */
    File photo() throws Exception {
        // Writes a real 40×30 PNG so the copied file can be compared by its byte length.
        File f = new File(app.getFilesDir(), "DCIM_0001.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks row (0 camera, 1 gallery) of the image-source dialog and answers the started picker with the result. */
    static void chooseImage(Activity host, int row, int result, Intent data) {
        // Row 0 of the image-source dialog starts the camera and row 1 the gallery. The assert
        // checks that the matching action was requested.
        AbsListView list = (AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(row == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, picker.getAction());
        // Replies to the picker request with the given result code and data, then idles so the
        // host handles it.
        shadowOf(host).receiveResult(picker, result, data);
        idle();
    }

    @Test
    public void savesPhotoAndDescriptionWithABillAndShowsThePhoto() throws Exception {
        File picked = photo();
        MainActivity m = home();
        // Choosing a gallery photo from the home page opens the description screen first. Saving
        // there then opens the entry screen.
        tap(m, R.id.iv_add_camera);                            // photo first, from the home page
        chooseImage(m, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AddDescActivity n = follow(m, AddDescActivity.class);
        assertEquals(View.VISIBLE, n.findViewById(R.id.iv_show_image).getVisibility());
        type(n, R.id.et_jd_desc_v, "超市小票");
        tap(n, R.id.rl_iv_save);
        JiyibiV2Activity e = follow(n, JiyibiV2Activity.class);
        assertEquals("超市小票", text(e, R.id.tv_desc));
        // The red mark on the entry screen signals that a photo is attached.
        assertEquals(View.VISIBLE, e.findViewById(R.id.iv_show_red_remind).getVisibility());
        tap(e, R.id.digit3_jz, R.id.digit2_jz);
        save(e);
        List<String> row = query("select printf('%.2f', value), desc, image_path from bill");
        assertEquals(1, row.size());
        // Index 2 is the image path because the value and the description 超市小票 contain no space.
        String stored = row.get(0).split(" ")[2];
        assertTrue(row.get(0).startsWith("32.00 超市小票 "));
        // The stored path differs from the picked file while the length matches, so the bill keeps
        // its own copy.
        assertNotEquals(picked.getPath(), stored);             // a copy in the app's image cache
        assertEquals(picked.length(), new File(stored).length());

        // The bill saved without a chosen category shows as 一般 on the home card, along with the
        // photo mark.
        backHome(R.id.itemText_1, "一般");
        assertEquals(View.VISIBLE, m.findViewById(R.id.show_image_mark).getVisibility());
        tap(m, R.id.JZH_1);
        Activity l = follow(m, BillListActivity.class);
        assertTrue(billRows(l).get(0).findViewById(R.id.show_image).performClick());
        Activity v = follow(l, ShowImageActivity.class);
        // The full-screen viewer receives the stored path as the imagePath extra and loads it into
        // its ImageView asynchronously.
        assertEquals(stored, v.getIntent().getStringExtra("imagePath"));
        ImageView shown = (ImageView) v.findViewById(R.id.show_image);
        await(() -> shown.getDrawable() != null);

        // Saving the loaded bill again without touching the description keeps the same image_path
        // and file.
        tapRow(l, billRows(l).get(0));                        // saved again from the list, it keeps its photo
        e = follow(l, JiyibiV2Activity.class);
        save(e);
        assertEquals(Arrays.asList(stored), query("select image_path from bill"));
        assertEquals(picked.length(), new File(stored).length());
    }

    /** The phone's media store, as far as the camera request needs it (it turns a file: target into a content: one). */
    public static class MediaStand extends ContentProvider {
        /**
         * Every call, whatever its method, answers with the same content: image URI under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return b;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The data methods answer null or 0, so the provider holds no rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void descriptionScreenDropsACancelledPhotoAndCapsTheText() throws Exception {
        // Registers MediaStand under the media store authority, so the camera request resolves
        // against it inside the test.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        MainActivity m = home();
        JiyibiV2Activity e = openEntry(m);
        tap(e, R.id.iv_show_add_image);
        AddDescActivity n = follow(e, AddDescActivity.class);
        tap(n, R.id.iv_show_add_image);
        // A cancelled camera leaves no photo, and the add button stays visible.
        chooseImage(n, 0, Activity.RESULT_CANCELED, null);     // the camera comes back without a photo
        assertEquals(View.VISIBLE, n.findViewById(R.id.iv_show_add_image).getVisibility());
        // The 35 typed characters (thirty plus five) are cut to 30, and a toast reports the limit.
        type(n, R.id.et_jd_desc_v, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字");
        assertEquals(30, ((EditText) n.findViewById(R.id.et_jd_desc_v)).length());
        assertEquals("你输入的文字已经超过了限制！", ShadowToast.getTextOfLatestToast());
        tap(n, R.id.rl_iv_save);
        // Saving ends the description screen with result code 18 and no imagePath extra, so the
        // entry screen shows no red mark.
        assertEquals(18, shadowOf(n).getResultCode());
        assertNull(shadowOf(n).getResultIntent().getStringExtra("imagePath"));
        giveBack(e, n);
        assertEquals(View.GONE, e.findViewById(R.id.iv_show_red_remind).getVisibility());
        tap(e, R.id.digit1_jz);
        save(e);
        assertEquals(Arrays.asList("null"), query("select ifnull(image_path, 'null') from bill"));
    }

    // ---- A bill edited on its entry screen ----

    /** An expense switched to a loan while editing starts from the loan panel's defaults, so it is stored as a loan. */
    @Test
    public void expenseSwitchedToALoanWhileEditingIsStoredAsALoan() throws Exception {
        bill(LocalDate.now(), -1, "早餐", 12, "豆浆");
        MainActivity m = home();
        JiyibiV2Activity e = editLatest(m);
        tap(e, R.id.fun_holder);
        popup(R.id.ll_popup_jd).performClick();
        idle();
        // The loan panel opens with 借入 and the cash account, whatever the loaded expense held.
        // Saving therefore stores kind 2 from cash.
        assertEquals(Arrays.asList("借入", "现金（CNY）"), Arrays.asList(text(e, R.id.tv_jdlx_v), text(e, R.id.tv_jd_account_v)));
        tap(e, R.id.digit8_jz);
        save(e);
        assertEquals(Arrays.asList("2 借入 8.00 现金（CNY）"), query("select kind, category, printf('%.2f', value), transfer_from from bill"));
    }

    /** A photo removed while editing a bill stays removed when the description screen is opened again. */
    @Test
    public void photoRemovedWhileEditingStaysRemoved() throws Exception {
        File stored = photo();
        bill(LocalDate.now(), -1, "早餐", 12, null);
        // Points the bill at a real file, so the description screen opens with that photo shown.
        db().execSQL("update bill set image_path = ?", new Object[]{stored.getPath()});
        MainActivity m = home();
        JiyibiV2Activity e = editLatest(m);
        tap(e, R.id.tv_desc);
        AddDescActivity n = follow(e, AddDescActivity.class);
        // Removing the photo needs the confirm dialog. After saving, reopening the description
        // shows the add button, and the bill's image_path ends up NULL.
        tap(n, R.id.delete_image);
        dialogTap(R.id.btnSure);
        tap(n, R.id.rl_iv_save);
        giveBack(e, n);
        tap(e, R.id.tv_desc);                                  // opened again: no photo, the add button
        n = follow(e, AddDescActivity.class);
        assertEquals(View.VISIBLE, n.findViewById(R.id.iv_show_add_image).getVisibility());
        tap(n, R.id.rl_iv_save);
        giveBack(e, n);
        save(e);
        assertEquals(Arrays.asList("null"), query("select ifnull(image_path, 'null') from bill"));
    }

    /** The life keypad sums as typed, also under a comma locale, and + on a loaded bill adds to its amount. */
    @Test
    @Config(qualifiers = "+de")
    public void keypadSumsAsTypedAndAddsToALoadedBill() throws Exception {
        MainActivity m = home();
        JiyibiV2Activity a = openEntry(m);
        // Typing is evaluated left to right. del after + removes the operator, the 9 as a third
        // decimal is ignored, and the second minus does not flip the sign: 1.25 + 4 − 2 = 3.25,
        // even under the German comma locale.
        tap(a, R.id.digit1_jz, R.id.dot_jz, R.id.digit2_jz, R.id.plus_jz, R.id.del_jz, R.id.digit5_jz, R.id.digit9_jz,
                R.id.plus_jz, R.id.digit3_jz, R.id.del_jz, R.id.digit4_jz, R.id.minus_jz, R.id.minus_jz, R.id.digit2_jz, R.id.equal_jz);
        assertEquals("3.25", text(a, R.id.jz_sum_left));
        save(a);

        JiyibiV2Activity e = editLatest(m);
        // Unlike a digit, + on a loaded amount keeps it, so 3.25 + 5 gives 8.25.
        tap(e, R.id.plus_jz, R.id.digit5_jz, R.id.equal_jz);
        save(e);
        assertEquals(Arrays.asList("8.25"), query("select printf('%.2f', value) from bill"));
    }
}

/*
 * Checks the category reports screen, its pie chart and ranked list, the range search and the
 * per-category drill-down, on a tall screen so every list row is a laid-out child. Tests write
 * bills directly through BillDatabaseHelper or the travel and car DAOs for this month and last
 * month, open the report from the home page's chart button, then compare header texts, PieGraph
 * slices and row texts. pickKind switches the report between expense sub-category, expense
 * main-category and income sub-category through the header popup, and drill clicks a row and
 * returns the BillCategoryedListActivity it started. The range test carries activity results
 * between screens by hand with receiveResult.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrito.account.R;
import com.velrito.jsq.activity.BillCategoryedListActivity;
import com.velrito.jsq.activity.BillReportsActivity;
import com.velrito.jsq.activity.BillReportsSearchActivity;
import com.velrito.jsq.activity.DatePickActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.holograph.PieGraph;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.model.BillEntity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Category reports (BillReportsActivity) opened from the home page's chart button, ranges, drill-down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // whole lists on screen
public class ReportJobsTest extends Jobs {
    /**
     * MONTH is the first of the current month and LAST the 15th of the previous one; both are
     * computed once when the class loads.
     */
    static final LocalDate MONTH = LocalDate.now().withDayOfMonth(1), LAST = MONTH.minusMonths(1).withDayOfMonth(15);

    @Before
    public void freshApp() throws Exception {
        freshProcess();
    }

    // ---- helpers (ShareCardJobsTest uses them too) ----

    static long at(LocalDate day, int hour) {
        // Epoch milliseconds for hour:00 on that day in the default time zone, the form every bill
        // constructor here takes as its time.
        return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String month(LocalDate d) {
        // Year and zero-padded month, so month 3 gives ...年03月, as the report header shows a whole
        // month.
        return d.format(DateTimeFormatter.ofPattern("yyyy年MM月"));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static BillDatabaseHelper dao() {
        return BillDatabaseHelper.getInstance(app());
    }

    /** A life bill saved as the entry screen saves it (kindName = category, gray/black/white icons). */
    static void lifeBill(LocalDate day, int hour, int kind, String category, double value) {
        // insertBill must report success; kind is -1 for expenses and 1 for income here, and -2
        // for the loan in the drill-down test, and the note is 备注 plus the category.
        assertTrue(dao().insertBill(new BillEntity(0, at(day, hour), kind, category, null, "in_g_1", "in_b_1", "in_w_1",
                null, null, "备注" + category, value, null, null)));
    }

    static BillReportsActivity report(MainActivity m) {
        // Taps the home chart button and returns the report screen that tap started.
        tap(m, R.id.iv_chart);
        return follow(m, BillReportsActivity.class);
    }

    /** Rows of a list as "category value [rate]" texts. */
    static List<String> rows(ListView lv) {
        // Idles first so pending adapter updates reach the list before its children are read; only
        // laid-out children are counted.
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            String s = text(r, R.id.tv_category) + " " + text(r, R.id.tv_value);
            // Only report rows have a rate view; drill-down rows give just category and value.
            if (r.findViewById(R.id.tv_rate) != null) s += " " + text(r, R.id.tv_rate);
            out.add(s);
        }
        return out;
    }

    static List<String> reportRows(BillReportsActivity r) {
        return rows((ListView) r.findViewById(R.id.lv_category_bill));
    }

    static List<String> slices(PieGraph g) {
        List<String> out = new ArrayList<>();
        // Probes by index until getSlice throws IndexOutOfBoundsException; each entry is title
        // plus the double value, e.g. "打车 60.0".
        for (int i = 0; ; i++) {
            try {
                out.add(g.getSlice(i).getTitle() + " " + g.getSlice(i).getValue());
            } catch (IndexOutOfBoundsException e) {
                return out;
            }
        }
    }

    static void pickKind(BillReportsActivity r, int row) {
        // The row argument must be the id of one of the popup's options, such as
        // R.id.ll_report_expense_main_category.
        tap(r, R.id.tv_current_setting);
        popup(row).performClick();
        idle();
    }

    /** Taps a report list row: the drill-down screen it opens. */
    static BillCategoryedListActivity drill(BillReportsActivity r, String category) {
        // Matches on the category text of laid-out rows, clicks the row as the list would, and
        // fails the test if no row has that category.
        ListView lv = r.findViewById(R.id.lv_category_bill);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (text(lv.getChildAt(i), R.id.tv_category).equals(category)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return follow(r, BillCategoryedListActivity.class);
            }
        }
        throw new AssertionError("no row " + category);
    }

    static List<String> sorted(List<String> l) {
        // Sorted copy for drill-down lists whose order the test does not assert.
        List<String> s = new ArrayList<>(l);
        s.sort(null);
        return s;
    }

    // ---- Reports ----

    @Test
    public void monthReportByKindFromTheChartButton() throws Exception {
        MainActivity m = home("生活账本", 0);
        // Three expenses summing to 30 + 10 + 60 = 100 and two incomes summing to 1000 this month,
        // plus a last-month 40 that must stay out of this month's report.
        lifeBill(MONTH, 9, -1, "早餐", 30);
        lifeBill(MONTH, 10, -1, "午餐", 10);
        lifeBill(MONTH, 11, -1, "打车", 60);
        lifeBill(MONTH, 12, 1, "工资", 800);
        lifeBill(MONTH, 13, 1, "奖金", 200);
        lifeBill(LAST, 12, -1, "晚餐", 40);
        BillReportsActivity r = report(m);

        // The default view is expense by sub-category for the current month, with the centre on
        // the largest slice: 打车, 60 of 100, so 60.00%.
        assertEquals("支出报表-小类", text(r, R.id.tv_current_setting));
        assertEquals(month(MONTH), text(r, R.id.tv_current_date));
        assertEquals("支出合计:￥100.00元", text(r, R.id.tv_total));
        assertEquals("打车：￥60.00", text(r, R.id.tv_cur_indicator));
        assertEquals("打车\n60.00%", text(r, R.id.tv_cur_percent));
        PieGraph pie = r.findViewById(R.id.piegraph);
        // Slices run largest first.
        assertEquals(Arrays.asList("打车 60.0", "早餐 30.0", "午餐 10.0"), slices(pie));
        // a tap on the ring at 9 o'clock (216°..324° is 早餐) shows that slice in the centre
        float cx = pie.getWidth() / 2f, cy = pie.getHeight() / 2f, ring = Math.min(cx, cy) * 0.92f * 5 / 6;
        // The x offset is the ring radius, min(cx, cy) × 0.92 × 5/6; e.g. on a 600 px square, cx =
        // 300 and the radius is 230, so the touch lands at x = 70. Only ACTION_UP is sent.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx - ring, cy, 0));
        assertEquals("早餐：￥30.00", text(r, R.id.tv_cur_indicator));
        assertEquals("早餐\n30.00%", text(r, R.id.tv_cur_percent));

        ViewGroup root = r.findViewById(R.id.root_view); // a swipe to the left shows the ranked list
        View sliding = root.getChildAt(root.getChildCount() - 1);
        float w = sliding.getWidth(), y = sliding.getHeight() / 2f;
        // Drags right to left from 90 % to 10 % of the width: DOWN, two MOVE steps, then UP.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, w * .9f}, {MotionEvent.ACTION_MOVE, w * .6f},
                {MotionEvent.ACTION_MOVE, w * .1f}, {MotionEvent.ACTION_UP, w * .1f}})
            sliding.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), (int) e[0], e[1], y, 0));
        // After the swipe the pie button is enabled and the bar button is not; tapping either
        // disables it.
        assertTrue(r.findViewById(R.id.iv_cake).isEnabled());
        assertFalse(r.findViewById(R.id.iv_bar).isEnabled());
        tap(r, R.id.iv_cake);
        assertFalse(r.findViewById(R.id.iv_cake).isEnabled());
        tap(r, R.id.iv_bar);
        assertFalse(r.findViewById(R.id.iv_bar).isEnabled());
        // Each ranked row is category, ￥ value and its share of the total, e.g. 60 / 100 = 60.00%.
        assertEquals(Arrays.asList("打车 ￥60.00 60.00%", "早餐 ￥30.00 30.00%", "午餐 ￥10.00 10.00%"), reportRows(r));
        ListView lv = r.findViewById(R.id.lv_category_bill);
        for (int i = 0; i < 3; i++) // each row's swatch has its slice's colour
            assertEquals(pie.getSlice(i).getColor(), ((GradientDrawable) lv.getChildAt(i).findViewById(R.id.v_color)
                    .getBackground()).getColor().getDefaultColor());

        // Sub-categories group into main ones: 打车 into 交通 at 60, 早餐 and 午餐 into 餐饮 at 30 + 10 =
        // 40; the total is unchanged.
        pickKind(r, R.id.ll_report_expense_main_category);
        assertEquals("支出报表-大类", text(r, R.id.tv_current_setting));
        assertEquals(Arrays.asList("交通 ￥60.00 60.00%", "餐饮 ￥40.00 40.00%"), reportRows(r));
        assertEquals("支出合计:￥100.00元", text(r, R.id.tv_total));

        // Income view: 800 of 1000 is 80.00%, and the pie, centre texts and total all switch to
        // income.
        pickKind(r, R.id.ll_report_income_sub_category);
        assertEquals(Arrays.asList("工资 ￥800.00 80.00%", "奖金 ￥200.00 20.00%"), reportRows(r));
        assertEquals("收入合计:￥1000.00元", text(r, R.id.tv_total));
        assertEquals(Arrays.asList("工资 800.0", "奖金 200.0"), slices(pie));
        assertEquals("工资：￥800.00", text(r, R.id.tv_cur_indicator));
        assertEquals("工资\n80.00%", text(r, R.id.tv_cur_percent));

        tap(r, R.id.iv_last_month); // no income last month
        assertEquals(month(LAST), text(r, R.id.tv_current_date));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_no_data).getVisibility());
        // With no data both centre texts are empty.
        assertEquals("", text(r, R.id.tv_cur_indicator) + text(r, R.id.tv_cur_percent));
        pickKind(r, R.id.ll_report_expense_sub_category);
        assertEquals(View.GONE, r.findViewById(R.id.ll_no_data).getVisibility());
        // Last month's only expense is 40, so it is 100.00% of that month.
        assertEquals(Arrays.asList("晚餐 ￥40.00 100.00%"), reportRows(r));
        // Two months back has no bills.
        tap(r, R.id.iv_last_month);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_no_data).getVisibility());
        tap(r, R.id.iv_next_month, R.id.iv_next_month, R.id.iv_next_month); // stops at the current month
        assertEquals(month(MONTH), text(r, R.id.tv_current_date));
        assertEquals(Arrays.asList("打车 ￥60.00 60.00%", "早餐 ￥30.00 30.00%", "午餐 ￥10.00 10.00%"), reportRows(r));
    }

    @Test
    public void drillDownListsThatCategorysBills() throws Exception {
        MainActivity m = home("生活账本", 0);
        lifeBill(MONTH, 9, -1, "早餐", 30);
        lifeBill(MONTH, 10, -1, "午餐", 10);
        lifeBill(MONTH, 11, -1, "打车", 60);
        lifeBill(MONTH, 12, 1, "工资", 800);
        // A kind -2 bill shows as its own group, 借出, in the expense main-category view below.
        lifeBill(MONTH, 13, -2, "借出", 20); // a loan
        lifeBill(LAST, 12, -1, "午餐", 40);
        BillReportsActivity r = report(m);

        // The drill-down opens on the report's month, so only this month's 午餐 at 10 is listed.
        BillCategoryedListActivity c = drill(r, "午餐");
        assertEquals("午餐", text(c, R.id.tv_category));
        assertEquals(month(MONTH), text(c, R.id.tv_date));
        assertEquals(Arrays.asList("午餐 ¥ 10.00"), rows((ListView) c.findViewById(R.id.lv_bill)));
        ((ViewGroup) c.findViewById(R.id.tv_date).getParent()).getChildAt(0).performClick(); // previous month
        // The previous month shows last month's 午餐 at 40; drill rows read "category ¥ value", with
        // a space after ¥.
        assertEquals(Arrays.asList("午餐 ¥ 40.00"), rows((ListView) c.findViewById(R.id.lv_bill)));

        pickKind(r, R.id.ll_report_expense_main_category);
        c = drill(r, "餐饮");
        // A main-category drill-down lists each bill of every sub-category in the group; their
        // order is not asserted, so the rows are sorted.
        assertEquals(Arrays.asList("午餐 ¥ 10.00", "早餐 ¥ 30.00"), sorted(rows((ListView) c.findViewById(R.id.lv_bill))));
        c = drill(r, "借出");
        assertEquals(Arrays.asList("借出 ¥ 20.00"), rows((ListView) c.findViewById(R.id.lv_bill)));

        pickKind(r, R.id.ll_report_income_sub_category);
        c = drill(r, "工资");
        assertEquals(Arrays.asList("工资 ¥ 800.00"), rows((ListView) c.findViewById(R.id.lv_bill)));
    }

    @Test
    public void pickedRangeReportsAndDrillsDown() throws Exception {
        MainActivity m = home("生活账本", 0);
        lifeBill(MONTH, 9, -1, "早餐", 30);
        lifeBill(LAST, 12, -1, "晚餐", 40);
        // A bill at 00:00 on the first of last month checks that the range includes its first day
        // from midnight.
        lifeBill(LAST.withDayOfMonth(1), 0, -1, "晚餐", 5);
        BillReportsActivity r = report(m);

        tap(r, R.id.report_search);
        // The search screen is opened for a result, which the test hands back to the report by
        // hand below.
        ShadowActivity.IntentForResult sent = shadowOf(r).getNextStartedActivityForResult();
        BillReportsSearchActivity s = Robolectric.buildActivity(BillReportsSearchActivity.class, sent.intent).setup().get();
        // Idles the main looper 300 ms so work the search screen posted with a delay runs before
        // its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("本月", text(s, R.id.report_scope_tv));
        tap(s, R.id.report_search_time_scope);
        ListView scopes = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        scopes.performItemClick(scopes.getChildAt(5), 5, 5); // 上月
        idle();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        // 上月 runs from the first of last month to the day before the first of this month, so for a
        // 31-day month, day 1 to day 31.
        String start = LAST.withDayOfMonth(1).format(f), end = MONTH.minusDays(1).format(f);
        assertEquals(start, text(s, R.id.report_start_time_tv));
        assertEquals(end, text(s, R.id.report_end_time_tv));
        scopes.performItemClick(scopes.getChildAt(7), 7, 7); // 上季: the three whole months of the quarter before
        idle();
        LocalDate q = LocalDate.now().minusMonths(3).withDayOfMonth(1);
        // (m - 1) / 3 * 3 + 1 moves a month to the first of its quarter: now in May, three months
        // back is February, giving January, and the range ends on the last day of March.
        q = q.withMonth((q.getMonthValue() - 1) / 3 * 3 + 1);
        assertEquals(q.format(f) + "-" + q.plusMonths(3).minusDays(1).format(f),
                text(s, R.id.report_start_time_tv) + "-" + text(s, R.id.report_end_time_tv));

        // a start date picked after the end is refused; backing out of the date screen keeps the date
        tap(s, R.id.report_search_time_start);
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        // Saving the date screen unchanged returns today as the start, later than the quarter's
        // end.
        DatePickActivity d = Robolectric.buildActivity(DatePickActivity.class, pick.intent).setup().get();
        tap(d, R.id.btn_date_save);
        // Feeds back the date screen's own result code and intent, which the test must do by hand.
        shadowOf(s).receiveResult(pick.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals(LocalDate.now().format(f), text(s, R.id.report_start_time_tv));
        tap(s, R.id.report_search_sure);
        // The search screen refuses the range and stays open.
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        tap(s, R.id.report_search_time_start);
        // A cancelled pick (RESULT_CANCELED, no data) leaves the start date as it was.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(LocalDate.now().format(f), text(s, R.id.report_start_time_tv));
        // Picking 上月 again resets both ends to a valid range.
        scopes.performItemClick(scopes.getChildAt(5), 5, 5);
        idle();

        tap(s, R.id.report_search_sure);
        assertTrue(s.isFinishing());
        // Hands the search screen's result to the report, which then shows the picked range.
        shadowOf(r).receiveResult(sent.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
        assertEquals(start + "\n至\n" + end, text(r, R.id.tv_current_date));
        // Both last-month 晚餐 bills fall in the range, 40 + 5 = 45; this month's 早餐 does not.
        assertEquals(Arrays.asList("晚餐 ￥45.00 100.00%"), reportRows(r));
        BillCategoryedListActivity c = drill(r, "晚餐");
        // The drill-down keeps the range rather than a single month.
        assertEquals(start + "\n至\n" + end, text(c, R.id.tv_date));
        // Unsorted on purpose: the 15th-day bill is listed before the one on the first.
        assertEquals(Arrays.asList("晚餐 ¥ 40.00", "晚餐 ¥ 5.00"), rows((ListView) c.findViewById(R.id.lv_bill)));

        tap(r, R.id.iv_last_month); // the arrows leave the range for the months before and after the one shown before
        assertEquals(month(LAST), text(r, R.id.tv_current_date));
        tap(r, R.id.iv_next_month);
        assertEquals(month(MONTH), text(r, R.id.tv_current_date));
        assertEquals(Arrays.asList("早餐 ￥30.00 100.00%"), reportRows(r));
    }

    /** A travel or car book: its bills only, by category and by group, and the drill-down. */
    void bookReport(String book, int type, Runnable bills, String sub, String group, List<String> groupBills) throws Exception {
        MainActivity m = home(book, type);
        bills.run();
        BillReportsActivity r = report(m);
        // Rows are joined with ", " so the expected value fits in one string.
        assertEquals(sub, String.join(", ", reportRows(r)));
        pickKind(r, R.id.ll_report_expense_main_category);
        assertEquals(Arrays.asList(group), reportRows(r));
        BillCategoryedListActivity c = drill(r, "常用");
        assertEquals(groupBills, sorted(rows((ListView) c.findViewById(R.id.lv_bill))));
        pickKind(r, R.id.ll_report_income_sub_category);
        // The single 退款 income of 50 is the whole income view, 100.00%.
        assertEquals(Arrays.asList("退款 ￥50.00 100.00%"), reportRows(r));
        assertEquals("收入合计:￥50.00元", text(r, R.id.tv_total));
        c = drill(r, "退款");
        assertEquals(Arrays.asList("退款 ¥ 50.00"), rows((ListView) c.findViewById(R.id.lv_bill)));
    }

    static void travelBill(String book, int kind, String category, double value) {
        // Stored through TravelDao with the book name, so only that book's bills reach its report.
        assertTrue(new TravelDao(app(), dao()).addTravelBill(new BillEntity3(0, at(MONTH, 10), book, kind, category, null,
                "out_food_1", "out_food_1_w", null, null, null, value, null, null)));
    }

    static void carBill(String book, int kind, String category, double value) {
        assertTrue(new CarDao(app(), dao()).insertCarBill(new BillEntity2(0, at(MONTH, 10), book, kind, category, null,
                "out_traffics_6", "out_traffics_w_6", null, null, null, value, null, null)));
    }

    @Test
    public void travelBookReport() throws Exception {
        bookReport("海南游", 1, () -> {
            travelBill("海南游", -1, "早餐", 25);
            travelBill("海南游", -1, "门票", 75);
            travelBill("海南游", 1, "退款", 50);
            // 云南游's 999 stays out, so the rates come from 25 + 75 = 100.
            travelBill("云南游", -1, "早餐", 999);
        }, "门票 ￥75.00 75.00%, 早餐 ￥25.00 25.00%", "常用 ￥100.00 100.00%", Arrays.asList("早餐 ¥ 25.00", "门票 ¥ 75.00"));
    }

    @Test
    public void carBookReport() throws Exception {
        bookReport("我的爱车", 5, () -> {
            // 别的车's 999 stays out, so 300 of 400 is 75.00%.
            carBill("我的爱车", -1, "加油", 300);
            carBill("我的爱车", -1, "停车", 100);
            carBill("我的爱车", 1, "退款", 50);
            carBill("别的车", -1, "加油", 999);
        }, "加油 ￥300.00 75.00%, 停车 ￥100.00 25.00%", "常用 ￥400.00 100.00%", Arrays.asList("停车 ¥ 100.00", "加油 ¥ 300.00"));
    }

    /**
     * Nine sub-categories in descending value, summing to 521; the 1 on 超市 lands in the folded
     * part.
     */
    static final String[] NINE = {"早餐", "午餐", "晚餐", "公交", "地铁", "打车", "停车", "加油", "超市"};
    static final double[] NINE_VALUES = {100, 90, 80, 70, 60, 50, 40, 30, 1};

    @Test
    public void pieNamesSevenSlicesUpTo95PercentAndFoldsTheRestIntoOther() throws Exception {
        MainActivity m = home("生活账本", 0);
        for (int i = 0; i < NINE.length; i++) lifeBill(MONTH, 9, -1, NINE[i], NINE_VALUES[i]);
        BillReportsActivity r = report(m);
        PieGraph pie = r.findViewById(R.id.piegraph);
        // The seven named slices cover 490 of 521, about 94 %, so 停车 is the last one named and 加油
        // and 超市 fold into 其它 at 30 + 1 = 31.
        assertEquals(Arrays.asList("早餐 100.0", "午餐 90.0", "晚餐 80.0", "公交 70.0", "地铁 60.0", "打车 50.0", "停车 40.0",
                "其它 31.0"), slices(pie));
        ListView lv = r.findViewById(R.id.lv_category_bill);
        // The list keeps all nine rows; only the pie folds.
        assertEquals(9, reportRows(r).size());
        for (int i = 7; i < 9; i++) // rows past the seventh take the colour of "其它"
            assertEquals(pie.getSlice(7).getColor(), ((GradientDrawable) lv.getChildAt(i).findViewById(R.id.v_color)
                    .getBackground()).getColor().getDefaultColor());

        pickKind(r, R.id.ll_report_expense_main_category); // 餐饮 270 and 交通 250 reach 95 % of 521: 购物 goes to "其它"
        assertEquals(Arrays.asList("餐饮 270.0", "交通 250.0", "其它 1.0"), slices(pie));
        // The folded category still gets its own row: 1 of 521 is 0.19%.
        assertEquals("购物 ￥1.00 0.19%", reportRows(r).get(2));
        // Its swatch takes the colour of the 其它 slice, here slice 2.
        assertEquals(pie.getSlice(2).getColor(), ((GradientDrawable) lv.getChildAt(2).findViewById(R.id.v_color)
                .getBackground()).getColor().getDefaultColor());
    }
}

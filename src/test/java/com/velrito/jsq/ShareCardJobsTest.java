/*
 * Checks the share cards of the My bills screen against totals worked out independently. Each bill
 * added through bill() is also kept in a fixture list, and sums, total, slices and expectedLine
 * derive from that list the amounts, pie slices, ranked rows and yearly line that a card for a
 * date range should show. checkCard compares one card at level 1 (day), 3 (month) or 4 (year). The
 * tests open cards for the current period, for dates picked in the wheel dialog, and for the
 * travel and car books. Sharing is checked through the requests the WeChat, QQ and Weibo classes
 * record and through the chooser intent.
 */
package com.velrito.jsq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.tauth.Tencent;
import com.velrito.account.R;
import com.velrito.jsq.activity.BillMineActivity;
import com.velrito.jsq.activity.BillShareActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.holograph.LineGraph;
import com.velrito.jsq.holograph.PieGraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.velrito.jsq.ReportJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My bills (from the home page's "more" popup) -> share cards for a day, month or year, and sharing them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the shared image is really drawn
public class ShareCardJobsTest extends Jobs {
    /**
     * Computed once from the clock. The ranges can overlap: on the 1st of a month MONTH equals
     * TODAY, and on 1 January all three are the same day, so a day card then also counts the MONTH
     * and JAN bills. Because sums filters the fixture by date, the expected figures follow
     * automatically.
     */
    static final LocalDate TODAY = LocalDate.now(), MONTH = TODAY.withDayOfMonth(1), JAN = TODAY.withDayOfYear(1);
    /**
     * One entry per bill, created by bill() or recorded by hand: date, kind (-1 expense, 1
     * income), category and amount, the same fields that sums filters and adds up.
     */
    private final List<Object[]> fixture = new ArrayList<>();

    @Before
    public void freshApp() throws Exception {
        freshProcess();
    }

    private void bill(LocalDate day, int hour, int kind, String category, double value) {
        lifeBill(day, hour, kind, category, value);
        fixture.add(new Object[]{day, kind, category, value});
    }

    /** My bills, opened from the "more" popup of a home page with bills today, this month, this and last year. */
    private BillMineActivity myBills() throws Exception {
        MainActivity m = home("生活账本", 0);
        // Worked example for the day card on a day other than the 1st: expenses 早餐 30 and 打车 60
        // total 90, income is 500, and the balance is 410.00.
        bill(TODAY, 12, -1, "早餐", 30);
        bill(TODAY, 12, -1, "打车", 60);
        bill(TODAY, 12, 1, "工资", 500);
        bill(MONTH, 8, -1, "午餐", 10);
        bill(MONTH, 8, 1, "奖金", 100);
        bill(JAN, 8, -1, "晚餐", 40);
        // The day before JAN falls in the previous year; it is that year's only bill, which the
        // picked-year card relies on.
        bill(JAN.minusDays(1), 8, -1, "地铁", 5);
        return mine(m);
    }

    private static BillMineActivity mine(MainActivity m) {
        tap(m, R.id.iv_more_func);
        popup(R.id.ll_mybill).performClick();
        return follow(m, BillMineActivity.class);
    }

    /** Sums by category (largest first) of the fixture bills of one kind dated within [from, to]. */
    private Map<String, Double> sums(int kind, LocalDate from, LocalDate to) {
        Map<String, Double> m = new LinkedHashMap<>();
        for (Object[] f : fixture)
            if ((int) f[1] == kind && !((LocalDate) f[0]).isBefore(from) && !((LocalDate) f[0]).isAfter(to))
                m.merge((String) f[2], (double) f[3], Double::sum);
        Map<String, Double> out = new LinkedHashMap<>();
        // Sorted largest first into a LinkedHashMap, so iteration order is the expected display
        // order; both range ends above are inclusive. Stream sorting is stable here, so equal
        // amounts keep the order in which they were first merged.
        m.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
                .forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    private static double total(Map<String, Double> m) {
        return m.values().stream().mapToDouble(Double::doubleValue).sum();
    }

    /** The expected slices; with none, one grey ring of 0 under the pie's own title. */
    private static List<String> slices(Map<String, Double> m, String none) {
        List<String> out = new ArrayList<>();
        // floatValue fixes the printed form, so 30 prints as "30.0" and an empty map gives the
        // single entry "收入 0.0" or "支出 0.0".
        if (m.isEmpty()) out.add(none + " 0.0");
        m.forEach((k, v) -> out.add(k + " " + v.floatValue()));
        return out;
    }

    /** The card for [from, to]: date title, totals, pies (level 1 today's, else month's) and the ranked list. */
    private void checkCard(BillShareActivity s, int level, LocalDate from, LocalDate to) {
        Map<String, Double> out = sums(-1, from, to), in = sums(1, from, to);
        double o = total(out), i = total(in);
        String pattern = level == 1 ? "yyyy年MM月dd日" : level == 3 ? "yyyy年MM月" : "yyyy年";
        assertEquals(from.format(DateTimeFormatter.ofPattern(pattern)), text(s, R.id.tv_date));
        assertEquals(String.format("支出\n%.2f元", o), text(s, R.id.tv_expense));
        assertEquals(String.format("收入\n%.2f元", i), text(s, R.id.tv_earn));
        // Balance is income minus expense, so the day example gives 500 - 90 = "结余\n410.00元"; it
        // turns negative when expenses exceed income.
        assertEquals(String.format("结余\n%.2f元", i - o), text(s, R.id.tv_left));
        // On the day card the income figure is INVISIBLE, not GONE, yet its text is still checked
        // above; each of the three chart areas is visible on exactly one level.
        assertEquals(level == 1 ? View.INVISIBLE : View.VISIBLE, s.findViewById(R.id.tv_earn).getVisibility());
        assertEquals(level == 1, s.findViewById(R.id.fl_today).getVisibility() == View.VISIBLE);
        assertEquals(level == 3, s.findViewById(R.id.ll_week_month).getVisibility() == View.VISIBLE);
        assertEquals(level == 4, s.findViewById(R.id.ll_line).getVisibility() == View.VISIBLE);
        if (level == 1) assertEquals(slices(out, "支出"), ReportJobsTest.slices(s.findViewById(R.id.pie_today_expense)));
        if (level == 3) {
            assertEquals(slices(out, "支出"), ReportJobsTest.slices(s.findViewById(R.id.pie_expense)));
            assertEquals(slices(in, "收入"), ReportJobsTest.slices(s.findViewById(R.id.pie_income)));
            assertEquals(in.isEmpty() ? "0" : "收入", text(s, R.id.tv_income_title));
        }
        List<String> rows = new ArrayList<>();
        // Income, when positive, is one row that names every income category joined by "+" at
        // 100%, and it comes before all expense rows.
        if (i > 0) rows.add(String.join("+", in.keySet()) + String.format(" ￥%.2f 100%%", i));
        // Each expense row shows its share of total expenses: 60 of 90 gives "66.67", while any
        // share above 99.99 prints as a plain "100" rather than "100.00", as happens for a single
        // category.
        out.forEach((k, v) -> rows.add(String.format("%s ￥%.2f %s%%", k, v, v * 100 / o > 99.99 ? "100" : String.format("%.2f", v * 100 / o))));
        assertEquals(rows, ReportJobsTest.rows((ListView) s.findViewById(R.id.lv_categoryed_data)));
    }

    /** The twelve monthly expense points of the year card. */
    private List<Double> line(BillShareActivity s) {
        List<Double> out = new ArrayList<>();
        for (int k = 0; k < 12; k++) out.add(((LineGraph) s.findViewById(R.id.line_year)).getLine(0).getPoint(k).getY());
        return out;
    }

    private List<Double> expectedLine(int year, int months) {
        List<Double> out = new ArrayList<>();
        for (int k = 1; k <= 12; k++) {
            LocalDate f = LocalDate.of(year, k, 1);
            // Months after the given count are expected at 0. For the current year, months is the
            // current month number, so in March the first three months carry sums and the other
            // nine are 0. Each month runs from its 1st to the day before the next month's 1st.
            out.add(k <= months ? total(sums(-1, f, f.plusMonths(1).minusDays(1))) : 0.0);
        }
        return out;
    }

    private static Button button(BillShareActivity s, String label) {
        List<View> found = new ArrayList<>();
        // The raw cast lets a List<View> go where findViewsWithText wants an ArrayList<View>.
        // Matching is on contained text, so a label that is part of a longer label takes the first
        // view in traversal order.
        s.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList) found, label, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    @Test
    public void todayMonthAndYearCardsAndSharing() throws Exception {
        BillMineActivity mine = myBills();
        tap(mine, R.id.tv_today);
        BillShareActivity today = follow(mine, BillShareActivity.class);
        checkCard(today, 1, TODAY, TODAY);
        tap(mine, R.id.tv_year);
        BillShareActivity year = follow(mine, BillShareActivity.class);
        checkCard(year, 4, JAN, TODAY.withDayOfYear(TODAY.lengthOfYear()));
        assertEquals(expectedLine(TODAY.getYear(), TODAY.getMonthValue()), line(year));
        button(today, "微博").performClick(); // the day's pie and the year's line are drawn into the shared image
        assertTrue(shows(WeiboShareSDK.lastRequest.multiMessage.imageObject.bitmap,
                ((PieGraph) today.findViewById(R.id.pie_today_expense)).getSlice(0).getColor()));
        button(year, "微博").performClick();
        assertTrue(shows(WeiboShareSDK.lastRequest.multiMessage.imageObject.bitmap,
                ((LineGraph) year.findViewById(R.id.line_year)).getLine(0).getColor()));
        tap(mine, R.id.tv_month);
        BillShareActivity s = follow(mine, BillShareActivity.class);
        checkCard(s, 3, MONTH, TODAY.withDayOfMonth(TODAY.lengthOfMonth()));

        // the chooser ("更多", and "微信" too): the captured card as a jpg stream
        for (String label : new String[]{"更多", "微信"}) {
            button(s, label).performClick();
            // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so
            // each loop round reads the chooser that its own click produced.
            Intent chooser = shadowOf(s).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/jpg", send.getType());
            assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        }
        WXAPIFactory.lastReq = null;
        button(s, "朋友圈").performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
        assertTrue(((WXImageObject) WXAPIFactory.lastReq.message.mediaObject).imageData.length > 0);
        Tencent.lastShare = null;
        button(s, "QQ").performClick();
        assertEquals(5, Tencent.lastShare.getInt("req_type"));
        assertTrue(new File(Tencent.lastShare.getString("imageLocalUrl")).length() > 0);
        WeiboShareSDK.lastRequest = null;
        button(s, "微博").performClick();
        Bitmap shot = WeiboShareSDK.lastRequest.multiMessage.imageObject.bitmap; // the card with both pies drawn
        assertEquals(s.findViewById(R.id.fl_share_board).getWidth(), shot.getWidth());
        assertTrue(shows(shot, ((PieGraph) s.findViewById(R.id.pie_expense)).getSlice(0).getColor()));
        assertTrue(shows(shot, ((PieGraph) s.findViewById(R.id.pie_income)).getSlice(0).getColor()));
        assertNotNull(WeiboShareSDK.lastRequest.multiMessage.textObject.text);
    }

    private static boolean shows(Bitmap b, int color) {
        // Samples every second pixel in both directions, so any solid patch of at least 2 by 2
        // pixels is found. The match is exact, so anti-aliased edge pixels in a blended colour
        // never count.
        for (int x = 0; x < b.getWidth(); x += 2)
            for (int y = 0; y < b.getHeight(); y += 2) if (b.getPixel(x, y) == color) return true;
        return false;
    }

    /** Turns the i-th wheel of the open date dialog by the given number of items, then presses OK. */
    private static void pickInDialog(BillMineActivity mine, int wheel, int by) {
        View d = ShadowDialog.getLatestDialog().findViewById(R.id.ll_wheel_holder);
        // The wheels are the children of the holder's first child; callers use index 0 for year, 1
        // for month and 2 for day, and the offset may be negative, as on the 17th, where 1 - 17 =
        // -16 lands on the 1st.
        com.velrito.jsq.wiget.WheelViewDw w = (com.velrito.jsq.wiget.WheelViewDw) ((ViewGroup) ((ViewGroup) d).getChildAt(0)).getChildAt(wheel);
        w.setCurrentItem(w.getCurrentItem() + by);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void pickedDayMonthAndYearCards() throws Exception {
        BillMineActivity mine = myBills();
        tap(mine, R.id.tv_today_date);
        pickInDialog(mine, 2, 1 - TODAY.getDayOfMonth()); // the 1st of this month
        checkCard(follow(mine, BillShareActivity.class), 1, MONTH, MONTH);
        tap(mine, R.id.tv_month_date);
        pickInDialog(mine, 1, 1 - TODAY.getMonthValue()); // January
        checkCard(follow(mine, BillShareActivity.class), 3, JAN, JAN.plusMonths(1).minusDays(1));
        tap(mine, R.id.tv_year_date);
        pickInDialog(mine, 0, -1); // last year: all twelve months plotted
        BillShareActivity s = follow(mine, BillShareActivity.class);
        LocalDate last = JAN.minusYears(1);
        // Last year's range holds only the 地铁 bill of 5 on the day before JAN, so the card shows
        // 5.00 of expense and the line is eleven zeros followed by 5 for December.
        checkCard(s, 4, last, JAN.minusDays(1));
        assertEquals(expectedLine(last.getYear(), 12), line(s));

        tap(mine, R.id.tv_year_date);
        pickInDialog(mine, 0, -10); // a year with no bills: no card, nothing to share
        s = follow(mine, BillShareActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ll_line).getVisibility());
    }

    @Test
    public void cardNamesFiveExpensesAndFourIncomesAndFoldsTheRest() throws Exception {
        MainActivity m = home("生活账本", 0);
        for (int i = 0; i < NINE.length; i++) lifeBill(TODAY, 9, -1, NINE[i], NINE_VALUES[i]);
        String[] in = {"工资", "奖金", "加班", "报销", "兼职", "补助"};
        double[] inValues = {500, 100, 50, 30, 20, 1};
        for (int i = 0; i < in.length; i++) lifeBill(TODAY, 9, 1, in[i], inValues[i]);
        BillMineActivity mine = mine(m);
        tap(mine, R.id.tv_month);
        BillShareActivity s = follow(mine, BillShareActivity.class);
        // With NINE's expenses dated today, only the five largest categories get their own slice
        // and the rest fold into 其它 (121 here). Incomes keep four categories and fold 20 + 1 into
        // 其它 21. The ranked list folds expenses the same way against a total of 521, so 100 / 521
        // gives 19.19%.
        assertEquals(Arrays.asList("早餐 100.0", "午餐 90.0", "晚餐 80.0", "公交 70.0", "地铁 60.0", "其它 121.0"),
                ReportJobsTest.slices(s.findViewById(R.id.pie_expense)));
        assertEquals(Arrays.asList("工资 500.0", "奖金 100.0", "加班 50.0", "报销 30.0", "其它 21.0"),
                ReportJobsTest.slices(s.findViewById(R.id.pie_income)));
        assertEquals(Arrays.asList("工资+奖金+加班+报销+兼职+补助 ￥701.00 100%", "早餐 ￥100.00 19.19%", "午餐 ￥90.00 17.27%",
                "晚餐 ￥80.00 15.36%", "公交 ￥70.00 13.44%", "地铁 ￥60.00 11.52%", "其它 ￥121.00 23.22%"),
                ReportJobsTest.rows((ListView) s.findViewById(R.id.lv_categoryed_data)));
    }

    @Test
    public void travelAndCarBookCardsCountTheirBookOnly() throws Exception {
        for (int type : new int[]{1, 5}) {
            String book = type == 1 ? "海南游" : "我的爱车";
            MainActivity m = home(book, type);
            // Cleared for each book, so sums sees only the bills of the book under test.
            fixture.clear();
            Object[][] bills = type == 1 ? new Object[][]{{-1, "早餐", 25.0}, {-1, "门票", 75.0}, {1, "退款", 50.0}, {-1, "早餐", 999.0}}
                    : new Object[][]{{-1, "加油", 300.0}, {-1, "停车", 100.0}, {1, "退款", 50.0}, {-1, "加油", 999.0}};
            // The fourth bill, 999 in a category already used, is filed under another book and
            // left out of the fixture; it must not change the totals or the rows. The other three
            // are recorded under MONTH, inside both ranges checked, so the travel book expects
            // expenses of 100, income of 50 and a balance of -50.00.
            for (int i = 0; i < 4; i++) { // the last one belongs to another book
                Object[] b = bills[i];
                String owner = i < 3 ? book : "别的";
                if (type == 1) travelBill(owner, (int) b[0], (String) b[1], (double) b[2]);
                else carBill(owner, (int) b[0], (String) b[1], (double) b[2]);
                if (i < 3) fixture.add(new Object[]{MONTH, b[0], b[1], b[2]});
            }
            BillMineActivity mine = mine(m);
            tap(mine, R.id.tv_month);
            checkCard(follow(mine, BillShareActivity.class), 3, MONTH, TODAY.withDayOfMonth(TODAY.lengthOfMonth()));
            tap(mine, R.id.tv_year);
            BillShareActivity year = follow(mine, BillShareActivity.class);
            checkCard(year, 4, JAN, TODAY.withDayOfYear(TODAY.lengthOfYear()));
            assertEquals(expectedLine(TODAY.getYear(), TODAY.getMonthValue()), line(year));
        }
    }
}

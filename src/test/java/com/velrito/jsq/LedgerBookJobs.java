/*
 * Robolectric tests for one ledger book type, shared by subclasses that supply the book's type
 * code, name, bill table, name column, default categories, home reminder text and entry and list
 * activity classes, plus a way to pick the expense category. Before each test the book is written
 * to shared preferences, so every screen opened later works on it. Fixtures insert bills straight
 * into the table through bill(), which also fills fixture. Tests then drive the UI from the home
 * screen and check both what is shown and what is stored, through rows(), count() and
 * categories(), which reads the table named table + "_category".
 */
package com.velrito.jsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.AddObligorActivity;
import com.velrito.jsq.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.Year;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home page, bills, editing and lists of one book type (decoration, business, car, travel, favour), each started
 * from its screen as the program does; category helpers. */
abstract class LedgerBookJobs extends Jobs {
    /**
     * Per-book settings fixed by the subclass: table and nameCol build every SQL string here, and
     * expenseCat and incomeCat must be category names that appear on the entry screen.
     */
    final String book, table, nameCol, expenseCat, incomeCat, reminder;
    final int type;
    /**
     * entry is the activity that records and edits bills, and list is the activity behind the home
     * page's JZH_* rows.
     */
    final Class<? extends Activity> entry, list;

    LedgerBookJobs(int type, String book, String table, String nameCol, String expenseCat, String incomeCat,
                   String reminder, Class<? extends Activity> entry, Class<? extends Activity> list) {
        this.type = type;
        this.book = book;
        this.table = table;
        this.nameCol = nameCol;
        this.expenseCat = expenseCat;
        this.incomeCat = incomeCat;
        this.reminder = reminder;
        this.entry = entry;
        this.list = list;
    }

    /** Picks the expense category expenseCat on the entry screen, as the user does. */
    abstract void pickExpense(Activity a) throws Exception;

    /**
     * Runs before each test: billname and billtype are committed synchronously after freshProcess
     * and before any activity starts, so the first screen already reads this book.
     */
    @Before
    public void bookChosen() throws Exception {
        freshProcess();
        app.getSharedPreferences("PreferenceFile", Context.MODE_PRIVATE).edit()
                .putString("billname", book).putInt("billtype", type).commit();
    }

    // ---- helpers ----

    Activity openEntry() throws InterruptedException {
        // The entry screen is only reached through the home page's ib_jiyibi button, as the user
        // would reach it, and follow returns the started activity cast to entry.
        MainActivity m = home();
        tap(m, R.id.ib_jiyibi);
        return follow(m, entry);
    }

    /**
     * A cell may hold any of the three label ids, so it adds zero to three strings in id order;
     * each view found is assumed to be a TextView.
     */
    static List<String> labels(View cell) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.itemText, R.id.tv_item_name, R.id.bill_manager_name}) {
            View v = cell.findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The labels a list or grid shows, in order. */
    static List<String> shown(AbsListView g) {
        // getChildCount only covers children that are laid out, so idle runs first, and rows
        // scrolled off screen are not counted.
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) out.addAll(labels(g.getChildAt(i)));
        return out;
    }

    /** The book's rows as "kind category value from to", oldest first. */
    List<String> rows() {
        // printf makes every value two decimals, so 15.5 reads "15.50" and null transfer columns
        // come out as "null"; the book name is a bound parameter, and ordering by id gives
        // insertion order.
        return query("select kind, category, printf('%.2f', value), transfer_from, transfer_to from " + table + " where "
                + nameCol + " = ? order by id", book);
    }

    int count(String tbl, String where) {
        // Counts matching rows by fetching one constant per row; where is spliced into the SQL as
        // given.
        return query("select 1 from " + tbl + " where " + where).size();
    }

    /** A stored bill of the chosen book at noon of the given day (or now), as fixture. */
    void bill(LocalDate day, int kind, String category, double value) {
        bill(day, kind, category, value, null, null);
    }

    void bill(LocalDate day, int kind, String category, double value, String from, String to) {
        // Without a day, the bill gets the current time plus fixture.size() milliseconds, so three
        // undated bills land at +0, +1 and +2 ms and the last one is newest; with a day, noon in
        // the system zone keeps the stored instant on that local date.
        long t = day == null ? System.currentTimeMillis() + fixture.size() : day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ContentValues v = new ContentValues();
        v.put("time", t);
        v.put(nameCol, book);
        v.put("kind", kind);
        v.put("category", category);
        // Every fixture bill gets the same fixed icon pair, whatever its category.
        v.put("categoryIcon", "in_g_18");
        v.put("categoryIIcon", "in_w_18");
        v.put("value", value);
        v.put("transfer_from", from);
        v.put("transfer_to", to);
        db().insert(table, null, v);
        // The entry is added after the insert, so the next undated bill's offset is one higher; an
        // undated bill is recorded as today.
        fixture.add(new Object[]{day == null ? LocalDate.now() : day, kind, value});
    }

    /** Types into an EditText of the latest dialog and taps its button. */
    static Dialog typeAndTap(int edit, String value, int button) {
        // Acts on whatever dialog opened last, so the caller must have opened the intended one;
        // the dialog is returned so its isShowing state can be checked after a refused input.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(edit)).setText(value);
        d.findViewById(button).performClick();
        idle();
        return d;
    }

    /** Clicks item pos of the list or grid in the latest popup window. */
    static void popupItem(int list, int pos) {
        AbsListView lv = (AbsListView) popup(list);
        idle();
        // The child index is used as the position and id, which matches the adapter position only
        // while the list is scrolled to its top.
        lv.performItemClick(lv.getChildAt(pos), pos, pos);
        idle();
    }

    /** The book's category names of a kind in order, or one column of the row named. */
    List<String> categories(String col, String name) {
        // Defaults to kind -1, the expense kind used by the fixtures.
        return categories(col, name, -1);
    }

    List<String> categories(String col, String name, int kind) {
        // With no name, every name of the kind is listed by order_code and then id, as the
        // category screen orders them; with a name, the one column of that row is returned, and
        // the name is spliced into the SQL as a literal.
        String where = name == null ? "kind = " + kind + " order by order_code, id" : "kind = " + kind + " and name = '" + name + "'";
        return query("select " + col + " from " + table + "_category where " + where);
    }

    /**
     * Categories of business, car, travel and favour: from the entry screen's "更多" cell, the category screen picks a category, toggles
     * common, drag-reorders, adds (refusing over-long and duplicate names), renames and deletes (bills go to 一般).
     */
    void managesCategories(Class<? extends Activity> more) throws Exception {
        Activity a = openEntry();
        // Names are taken before any change, in display order; the steps below use indexes 0 to 4,
        // so the book needs at least five expense categories.
        List<String> names = categories("name", null);
        pickCell(a, "更多");
        Activity mc = follow(a, more);
        AbsListView grid = grid(mc);
        assertEquals(names, shown(grid));
        clickRow(grid, names.get(4));                          // pick
        // Picking a category closes the category screen, and the entry then shows the picked name
        // in jz_sum_fl.
        assertTrue(mc.isFinishing());
        giveBack(a, mc);
        assertEquals(names.get(4), text(a, R.id.jz_sum_fl));

        // A bill in names.get(1) lets the rename and delete below be checked against stored bills.
        bill(null, -1, names.get(1), 5);
        pickCell(a, "更多");
        mc = follow(a, more);
        grid = grid(mc);
        // In btn_sel mode a click turns the row's common flag off; for expenses the row then
        // leaves the grid, which is why indexes shift before the drag.
        tap(mc, R.id.btn_sel);                                 // common off: leaves the common list
        clickRow(grid, names.get(2));
        assertFalse(shown(grid).contains(names.get(2)));
        assertEquals(Arrays.asList("0"), categories("common", names.get(2)));

        tap(mc, R.id.btn_order);                               // drag the first onto the second
        drag(grid, 0, 1);
        // With names.get(2) gone, the grid starts with names.get(0) and names.get(1), and dragging
        // 0 onto 1 swaps them and rewrites order_code to 0 and 1.
        assertEquals(Arrays.asList(names.get(1), names.get(0)), shown(grid).subList(0, 2));
        assertEquals(Arrays.asList("0"), categories("order_code", names.get(1)));
        assertEquals(Arrays.asList("1"), categories("order_code", names.get(0)));

        tap(mc, R.id.btn_add);
        clickRow(grid, "添加");
        // Seven characters are one over the limit of six; the toast appears and the dialog stays
        // open for the next attempt.
        Dialog d = typeAndTap(R.id.et_adctgr_content, "一二三四五六七", R.id.btn_adctgr_sure);
        assertEquals("分类名长度不能超过6个", ShadowToast.getTextOfLatestToast());
        typeAndTap(R.id.et_adctgr_content, names.get(3), R.id.btn_adctgr_sure);
        assertEquals("此分类名已经存在", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_adctgr_content)).setText("快递");
        d.findViewById(R.id.ib_pull_down_category).performClick();
        popupItem(R.id.lv_category, 0);                        // main group 常用
        d.findViewById(R.id.ib_pull_down_category_icon).performClick();
        popupItem(R.id.gv_category_icon, 0);                   // in_w_18,,in_g_18,,in_b_18
        d.findViewById(R.id.btn_adctgr_sure).performClick();
        idle();
        assertFalse(d.isShowing());
        // The row stores kind -1, the chosen group in category, the chosen icon pair and common 1,
        // so it shows up in the entry grid.
        assertEquals(Arrays.asList("-1 常用 in_g_18 in_w_18 1"), categories(
                "kind || ' ' || category || ' ' || categoryIcon || ' ' || categoryIIcon || ' ' || common", "快递"));
        // A new category goes last, just before the 添加 cell.
        assertEquals(Arrays.asList("快递", "添加"), shown(grid).subList(shown(grid).size() - 2, shown(grid).size()));

        tap(mc, R.id.btn_modify);                              // rename: its bills follow
        clickRow(grid, names.get(1));
        typeAndTap(R.id.et_adctgr_content, "房租", R.id.btn_adctgr_sure);
        // Renaming rewrites the category of the existing bill from names.get(1) to the new name.
        assertEquals(Arrays.asList("-1 房租 5.00 null null"), rows());
        assertTrue(shown(grid).contains("房租"));

        tap(mc, R.id.btn_del);                                 // delete: its bills go back to 一般
        clickRow(grid, "房租");
        dialogTap(R.id.btn_delctgr_sure);
        // After deletion the bill remains and falls back to 一般, and the category row is gone.
        assertEquals(Arrays.asList("-1 一般 5.00 null null"), rows());
        assertEquals(0, count(table + "_category", "name = '房租'"));
        assertFalse(shown(grid).contains("房租"));

        tap(mc, R.id.IB_BACK);                                 // back: the entry grid reloads
        giveBack(a, mc);
        // The entry grid starts with 一般, drops the deleted and the uncommon category, and ends
        // with the added 快递 and the 更多 cell.
        List<String> expected = new ArrayList<>(names);
        expected.removeAll(Arrays.asList(names.get(1), names.get(2)));
        expected.add(0, "一般");
        expected.add("快递");
        expected.add("更多");
        assertEquals(expected, entryGrid(a));
    }

    /** All cells of the entry screen's paged category grid. */
    static List<String> entryGrid(Activity a) {
        // A ViewPager keeps neighbouring pages attached, so for each page only the child whose
        // left edge equals the scroll offset is read; setCurrentItem without smooth scrolling
        // moves scrollX at once, so that check holds right after idle.
        List<String> out = new ArrayList<>();
        ViewPager pager = (ViewPager) a.findViewById(R.id.myviewpager);
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            pager.setCurrentItem(p, false);
            idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) out.addAll(shown((AbsListView) pager.getChildAt(c)));
            }
        }
        return out;
    }

    /** Income categories: the category screen keeps an unmarked income category listed; the entry's income grid drops it and shows an added one. */
    void managesIncomeCategories(Class<? extends Activity> more) throws Exception {
        Activity a = openEntry();
        // Kind 1 lists the income categories by order_code and then id.
        List<String> names = categories("name", null, 1);
        tap(a, R.id.tab_sr);
        pickCell(a, "更多");
        Activity mc = follow(a, more);
        AbsListView grid = grid(mc);
        assertEquals(names, shown(grid));
        tap(mc, R.id.btn_sel);
        clickRow(grid, names.get(0));
        // The common flag is stored as 0, but unlike an expense category the income category stays
        // listed on the category screen.
        assertEquals(Arrays.asList("0"), categories("common", names.get(0), 1));
        assertEquals(names, shown(grid));
        tap(mc, R.id.btn_add);
        clickRow(grid, "添加");
        // The pull-down button is passed as the button, so the name is typed and the group popup
        // opens in one call.
        Dialog d = typeAndTap(R.id.et_adctgr_content, "奖金", R.id.ib_pull_down_category);
        popupItem(R.id.lv_category, 0);
        d.findViewById(R.id.ib_pull_down_category_icon).performClick();
        popupItem(R.id.gv_category_icon, 2);                   // selfdef_income_*
        d.findViewById(R.id.btn_adctgr_sure).performClick();
        idle();
        // Icon cell 2 gives the selfdef_income pair, stored in gray then white order with the
        // group 常用 and common 1.
        assertEquals(Arrays.asList("1 常用 selfdef_income_gray selfdef_income_white 1"), categories(
                "kind || ' ' || category || ' ' || categoryIcon || ' ' || categoryIIcon || ' ' || common", "奖金", 1));
        tap(mc, R.id.IB_BACK);
        giveBack(a, mc);
        // After returning, the entry is still on the income tab, so the grid checked next is the
        // income grid.
        assertEquals(app.getString(R.string.shouru), text(a, R.id.set_current));
        // The uncommon names.get(0) is dropped from the entry grid, 一般 leads, and the added 奖金
        // comes before 更多.
        List<String> expected = new ArrayList<>(names.subList(1, names.size()));
        expected.add(0, "一般");
        expected.add("奖金");
        expected.add("更多");
        assertEquals(expected, entryGrid(a));
        pickCell(a, "奖金");
        tap(a, R.id.digit8_jz);
        save(a);
        // Picking the new category and keying 8 stores an income bill of 8.00 under it.
        assertEquals(Arrays.asList("1 奖金 8.00 null null"), rows());
    }

    /** Taps the list row that shows this amount. */
    static void openRow(Activity l, String amount) {
        // Matches the amount text exactly, such as "¥ 9.00", and taps only the first matching row.
        for (View row : billRows(l)) {
            if (text(row, R.id.num).equals(amount)) {
                tapRow(l, row);
                return;
            }
        }
        // Reached only when no row shows the amount, which ends the test.
        fail("no row " + amount);
    }

    // ---- Home page ----

    @Test
    public void homePageShowsLatestBillAndTodayWeekMonthTotals() throws Exception {
        // The year-old 999 expense falls outside today, this week and this month, so it must not
        // reach any total.
        bill(LocalDate.now().minusYears(1), -1, expenseCat, 999);
        bill(null, 1, incomeCat, 300);
        // Inserted last, this bill has the latest time and so fills the latest-bill row.
        bill(null, -1, expenseCat, 120.5);
        MainActivity m = home();
        assertEquals(book, text(m, R.id.left_menu));
        assertEquals(reminder, text(m, R.id.tv_kindly_reminder));
        assertEquals(expenseCat, text(m, R.id.itemText_1));
        assertEquals("支出", text(m, R.id.itemKind_1));
        assertEquals("￥120.50", text(m, R.id.itemValue_1));
        assertEquals(Arrays.asList("今天", "本周", "本月"), Arrays.asList(text(m, R.id.itemText_2), text(m, R.id.itemText_3), text(m, R.id.itemText_4)));
        // Today, week and month all give 300 − 120.5 = 179.5, since both undated bills are from
        // the current moment.
        assertEquals("￥179.50", text(m, R.id.itemValue_2));
        assertEquals("￥179.50", text(m, R.id.itemValue_3));
        assertEquals("￥179.50", text(m, R.id.itemValue_4));
        assertEquals("本月收入\n300.00", text(m, R.id.tv_this_month_income));
        assertEquals("本月支出\n120.50", text(m, R.id.tv_this_month_expenses));
        assertEquals("本月结余\n179.50", text(m, R.id.tv_this_month_balance));
    }

    /** The latest-bill row's placeholder for an empty book; month totals over a million in 万, over 1e8 in 亿. */
    @Test
    public void homePageShowsPlaceholderWhenEmptyAndLargeTotalsInWanAndYi() throws Exception {
        MainActivity m = home();
        // An empty book shows a placeholder title, an empty value and a prompt in the time field.
        assertEquals("流水账单", text(m, R.id.itemText_1));
        assertEquals("", text(m, R.id.itemValue_1));
        assertTrue(text(m, R.id.itemTime_1).startsWith("您还没有任何消费账单，快来记一笔吧!"));
        assertEquals("本月结余\n0.00", text(m, R.id.tv_this_month_balance));

        bill(null, 1, incomeCat, 3000000);
        bill(null, -1, expenseCat, 203000000);
        m = home();
        // 3,000,000 ÷ 10,000 gives 300.00万, and 203,000,000 ÷ 100,000,000 gives 2.03亿; the balance
        // of −200,000,000 becomes −2.00亿.
        assertEquals("本月收入\n300.00万", text(m, R.id.tv_this_month_income));
        assertEquals("本月支出\n2.03亿", text(m, R.id.tv_this_month_expenses));
        assertEquals("本月结余\n-2.00亿", text(m, R.id.tv_this_month_balance));
        // The today total in the latest-bill block shows the full amount, with no 万 or 亿 unit.
        assertEquals("￥-200000000.00", text(m, R.id.itemValue_2));
    }

    // ---- Recording a bill ----

    /** Keypad rules: two decimals, nine characters, delete back to 0; OK refuses 0 and a negative result. */
    @Test
    public void keypadLimitsInputAndRefusesZeroOrNegativeAmounts() throws Exception {
        Activity a = openEntry();
        // The third decimal 4 and the second dot are ignored, leaving 1.23.
        tap(a, R.id.digit1_jz, R.id.dot_jz, R.id.digit2_jz, R.id.digit3_jz, R.id.digit4_jz, R.id.dot_jz);
        assertEquals("1.23", text(a, R.id.jz_sum_left));
        // Four deletes step 1.23 → 1.2 → 1. → 1 → 0; deleting never leaves the field empty.
        tap(a, R.id.del_jz, R.id.del_jz, R.id.del_jz, R.id.del_jz);
        assertEquals("0", text(a, R.id.jz_sum_left));
        // Ten nines give nine, and the tenth only shows the over-limit toast.
        for (int i = 0; i < 10; i++) tap(a, R.id.digit9_jz);
        assertEquals("999999999", text(a, R.id.jz_sum_left));
        assertEquals("已超出最大记账数额", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 9; i++) tap(a, R.id.del_jz);
        tap(a, R.id.ok_jz);
        assertEquals("记账数目不能为0", ShadowToast.getTextOfLatestToast());
        // 5 − 8 = −3, so OK is refused for a negative result.
        tap(a, R.id.digit5_jz, R.id.minus_jz, R.id.digit8_jz, R.id.equal_jz, R.id.ok_jz);
        assertEquals("记账数目不能为负数", ShadowToast.getTextOfLatestToast());
        // The clock is advanced a second so that anything the activity posts with a delay has run
        // before checking that it is still open and nothing was saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(a.isFinishing());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void recordsExpenseIncomeTransferAndLoanThenBacksUpAndCloses() throws Exception {
        Activity a = openEntry();
        pickExpense(a);
        // 12 + 3.5 is evaluated on = to 15.5 before saving.
        tap(a, R.id.digit1_jz, R.id.digit2_jz, R.id.plus_jz, R.id.digit3_jz, R.id.dot_jz, R.id.digit5_jz, R.id.equal_jz);
        assertEquals("15.5", text(a, R.id.jz_sum_left));
        save(a);

        a = openEntry();
        tap(a, R.id.tab_sr);
        pickCell(a, incomeCat);
        tap(a, R.id.digit5_jz, R.id.digit0_jz);
        save(a);

        a = openEntry();
        tap(a, R.id.tab_zz, R.id.rl_zzlx);
        dialogTap(R.id.tv_dialog_kind_save_cash);          // 存钱: cash -> a card account
        tap(a, R.id.ll_transferway);
        dialogTap(R.id.btn_save);
        tap(a, R.id.digit7_jz);
        save(a);

        a = openEntry();
        tap(a, R.id.fun_holder);
        popup(R.id.ll_popup_jd).performClick();
        tap(a, R.id.rl_jdlx);
        dialogTap(R.id.tv_dialog_kind_save_cash);          // 借出
        tap(a, R.id.rl_jd_obligor);
        // The obligor name typed on AddObligorActivity is handed back to the loan panel on return.
        AddObligorActivity o = follow(a, AddObligorActivity.class);
        type(o, R.id.et_jd_obligor_v, "张三");
        tap(o, R.id.right_holder);
        giveBack(a, o);
        assertEquals("张三", text(a, R.id.tv_jd_obligor_v));
        tap(a, R.id.digit9_jz);
        save(a);

        // The four panels store kinds -1, 1, 0 and -2; a transfer stores its two accounts in
        // transfer_from and transfer_to, and a loan stores its account and the obligor there.
        assertEquals(Arrays.asList("-1 " + expenseCat + " 15.50 null null", "1 " + incomeCat + " 50.00 null null",
                "0 存钱 7.00 现金（CNY） 银行卡", "-2 借出 9.00 现金（CNY） 张三"), rows());
    }

    /** The date picked on each panel is the bill's date; a loan keeps its borrow and payback dates. */
    @Test
    public void recordsBillsOnPickedDates() throws Exception {
        LocalDate today = LocalDate.now(), d1 = today.minusDays(40), d2 = today.minusDays(2), d3 = today.minusDays(3);
        Activity a = openEntry();
        pickDate(a, R.id.date_holder, d1);
        // The date label starts with the picked day in yyyy.MM.dd form.
        assertTrue(text(a, R.id.set_sj).startsWith(d1.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))));
        tap(a, R.id.digit1_jz);
        save(a);

        a = openEntry();
        tap(a, R.id.tab_zz);
        pickDate(a, R.id.rl_zz_date, d2);
        tap(a, R.id.digit2_jz);
        save(a);

        a = openEntry();
        tap(a, R.id.fun_holder);
        popup(R.id.ll_popup_jd).performClick();
        pickDate(a, R.id.rl_jd_date, d3);
        pickDate(a, R.id.rl_jd_borrow_date, today.minusDays(5));
        pickDate(a, R.id.rl_jd_payback_date, today.plusDays(30));
        tap(a, R.id.digit3_jz);
        save(a);

        List<String> out = new ArrayList<>();
        // Times are turned back into local dates; borrow_date and repay_date are only filled for
        // the loan.
        try (Cursor c = db().rawQuery("select kind, time, borrow_date, repay_date from " + table + " order by id", null)) {
            while (c.moveToNext()) out.add(c.getInt(0) + " " + Instant.ofEpochMilli(c.getLong(1)).atZone(ZoneId.systemDefault())
                    .toLocalDate() + " " + c.getString(2) + " " + c.getString(3));
        }
        DateTimeFormatter slash = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        // No loan type was picked on this loan panel, and its row is stored with kind 2; the
        // borrow and payback dates are stored as yyyy/MM/dd strings.
        assertEquals(Arrays.asList("-1 " + d1 + " null null", "0 " + d2 + " null null",
                "2 " + d3 + " " + today.minusDays(5).format(slash) + " " + today.plusDays(30).format(slash)), out);
    }

    // ---- Editing and deleting a bill ----

    @Test
    public void editsAndDeletesABillFromTheList() throws Exception {
        // The income bill, inserted second, has the later time and so heads the list.
        bill(null, -1, expenseCat, 12);
        bill(null, 1, incomeCat, 40);
        MainActivity m = home();
        tap(m, R.id.JZH_1);
        Activity l = follow(m, list);
        List<View> shown = billRows(l);
        assertEquals(2, shown.size());
        assertEquals("¥ 40.00", text(shown.get(0), R.id.num));   // newest first

        tapRow(l, billRows(l).get(1));
        Activity e = follow(l, entry);
        // A loaded amount shows as 12.0, and the next digits replace it rather than extend it,
        // giving 88.
        assertEquals("12.0", text(e, R.id.jz_sum_left));
        tap(e, R.id.digit8_jz, R.id.digit8_jz);
        save(e);
        giveBack(l, e);
        // The edited bill keeps its place and row, so the table still has two rows in the same
        // order.
        assertEquals("¥ 88.00", text(billRows(l).get(1), R.id.num));
        assertEquals(Arrays.asList("-1 " + expenseCat + " 88.00 null null", "1 " + incomeCat + " 40.00 null null"), rows());

        // A long press opens the bill's operation popup; deleting the newest, the income bill,
        // leaves only the expense.
        billRows(l).get(0).performLongClick();
        popup(R.id.ll_bill_op_del).performClick();
        dialogTap(R.id.btn_delctgr_sure);
        assertEquals(Arrays.asList("-1 " + expenseCat + " 88.00 null null"), rows());
        assertEquals(1, billRows(l).size());
    }

    /** A loan tapped in last week's list and a transfer long-pressed in the flow list keep their details and day. */
    @Test
    public void editsTransferAndLoanKeepingTheirDetails() throws Exception {
        LocalDate when = LocalDate.now().minusWeeks(1);
        // Both bills are dated a week back, so they only show once the list steps back one period.
        bill(when, 0, "存钱", 7, "现金（CNY）", "银行卡");
        bill(when, -2, "借出", 9, "支付宝", "张三");
        MainActivity m = home();
        tap(m, R.id.JZH_3);
        Activity l = follow(m, list);
        pull(l, -400);                                         // up: last week
        tapRow(l, listOf(l).getChildAt(1));                   // the bills' day group: a tap opens it
        openRow(l, "¥ 9.00");
        Activity e = follow(l, entry);
        // A loaded loan restores its amount, type, obligor and account, and labels the account
        // field for lending.
        assertEquals(Arrays.asList("9.0", "借出", "张三", "支付宝", "借出账户"), Arrays.asList(text(e, R.id.jd_sum_left),
                text(e, R.id.tv_jdlx_v), text(e, R.id.tv_jd_obligor_v), text(e, R.id.tv_jd_account_v), text(e, R.id.tv_jd_account)));
        tap(e, R.id.digit3_jz);
        save(e);
        giveBack(l, e);

        tap(m, R.id.JZH_1);
        l = follow(m, list);
        // The long press is on the matching row, so the popup acts on the transfer.
        for (View row : billRows(l)) if (text(row, R.id.num).equals("¥ 7.00")) row.performLongClick();
        popup(R.id.ll_bill_op_edit).performClick();
        e = follow(l, entry);
        assertEquals(Arrays.asList("7.0", "存钱", "现金（CNY）", "银行卡"), Arrays.asList(text(e, R.id.zz_sum_left),
                text(e, R.id.tv_zzlx_v), text(e, R.id.tv_zzyh), text(e, R.id.tv_zzyh_v)));
        tap(e, R.id.digit4_jz);
        save(e);
        // Each edit replaced only the amount, and the check below shows that both bills kept their
        // original day.
        assertEquals(Arrays.asList("0 存钱 4.00 现金（CNY） 银行卡", "-2 借出 3.00 支付宝 张三"), rows());
        try (Cursor c = db().rawQuery("select time from " + table, null)) {
            while (c.moveToNext()) assertEquals(when, Instant.ofEpochMilli(c.getLong(0)).atZone(ZoneId.systemDefault()).toLocalDate());
        }
    }

    // ---- Browsing by period ----

    /** The year list steps whole calendar years, also into and out of a leap year (Jan 1 and Dec 31 included). */
    @Test
    public void yearListStepsWholeYearsAcrossALeapYear() throws Exception {
        // leap is the latest leap year before the current year, so the bills span from the year
        // before it up to now.
        int now = LocalDate.now().getYear(), leap = now - 1;
        while (!Year.isLeap(leap)) leap--;
        for (int y = leap - 1; y <= now; y++) {
            // Each year has a Jan 1 expense of y % 100 and a Dec 31 income ten times that, so the
            // totals tell years apart and only match when both edge days are included.
            bill(LocalDate.of(y, 1, 1), -1, expenseCat, y % 100);
            bill(LocalDate.of(y, 12, 31), 1, incomeCat, y % 100 * 10);
        }
        MainActivity m = home();
        tap(m, R.id.JZH_4);
        Activity l = follow(m, list);
        tap(l, R.id.fun_holder);
        popup(R.id.ll_popup_bn).performClick();
        // Steps back one year per pull, from now down to the leap year, checking the label and
        // totals each time.
        for (int y = now; y >= leap; y--) {
            if (y < now) pull(l, -400);
            assertEquals(y + "年", text(l, R.id.time));
            assertEquals(totals(LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31)), shownTotals(l));
        }
        // Steps forward again at most two years past the leap year, never past the current year.
        for (int y = leap + 1; y <= Math.min(leap + 2, now); y++) {
            pull(l, 400);
            assertEquals(y + "年", text(l, R.id.time));
            assertEquals(totals(LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31)), shownTotals(l));
        }
    }

    @Test
    public void browsesByFlowDayWeekMonthYearAndStepsPeriods() throws Exception {
        LocalDate today = LocalDate.now();
        bill(today, -1, expenseCat, 10);
        bill(today, 1, incomeCat, 25);
        bill(today.minusDays(1), -1, expenseCat, 4);
        bill(today.minusDays(7), -1, expenseCat, 7);
        bill(today.minusMonths(1), -1, expenseCat, 30);
        bill(today.minusYears(1), 1, incomeCat, 100);
        // Fourteen more bills make twenty in all.
        for (int i = 0; i < 14; i++) bill(today.minusYears(2), -1, expenseCat, 1);
        MainActivity m = home();

        tap(m, R.id.JZH_1);
        Activity flow = follow(m, list);
        assertEquals("流水", text(flow, R.id.time));
        // The flow list shows fifteen of the twenty bills, one group each, and pulling up loads
        // the remaining five.
        assertEquals(15, listOf(flow).getExpandableListAdapter().getGroupCount());
        pull(flow, -400);                                      // up: the next page of the flow
        assertEquals(20, listOf(flow).getExpandableListAdapter().getGroupCount());

        tap(m, R.id.JZH_2);
        Activity l = follow(m, list);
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
        // Weeks run Monday to Sunday, so the current week starts at the latest Monday on or before
        // today.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        assertEquals(totals(monday, monday.plusDays(6)), shownTotals(l));
        pull(l, -400);
        // A week label gives the full start date and the end date as MM.dd, joined by a dash.
        assertEquals(monday.minusDays(7).format(day) + "-" + monday.minusDays(1).format(DateTimeFormatter.ofPattern("MM.dd")), text(l, R.id.time));
        assertEquals(totals(monday.minusDays(7), monday.minusDays(1)), shownTotals(l));

        tap(l, R.id.fun_holder);
        popup(R.id.ll_popup_by).performClick();
        LocalDate first = today.withDayOfMonth(1);
        assertEquals(totals(first, first.plusMonths(1).minusDays(1)), shownTotals(l));
        pull(l, -400);
        assertEquals(first.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy.MM")), text(l, R.id.time));
        assertEquals(totals(first.minusMonths(1), first.minusDays(1)), shownTotals(l));
        pull(l, 400);
        assertEquals(first.format(DateTimeFormatter.ofPattern("yyyy.MM")), text(l, R.id.time));

        tap(l, R.id.fun_holder);
        popup(R.id.ll_popup_bn).performClick();
        LocalDate jan1 = today.withDayOfYear(1);
        assertEquals(totals(jan1, jan1.plusYears(1).minusDays(1)), shownTotals(l));
        pull(l, -400);
        assertEquals((today.getYear() - 1) + "年", text(l, R.id.time));
        assertEquals(totals(jan1.minusYears(1), jan1.minusDays(1)), shownTotals(l));
        pull(l, 400);
        assertEquals(today.getYear() + "年", text(l, R.id.time));
        assertEquals(totals(jan1, jan1.plusYears(1).minusDays(1)), shownTotals(l));
    }

    /** The keypad sums as typed, also under a comma locale: a deleted operator gives back the operand's decimals, a deleted
     * second operand keeps the first, − − is one minus; + on a loaded bill adds to its amount. */
    @Test
    @Config(qualifiers = "+de")
    public void keypadSumsAsTypedAndAddsToALoadedBill() throws Exception {
        Activity a = openEntry();
        // Under a comma locale: 1.2 + then delete restores 1.2 so 5 makes 1.25 and 9 is dropped; +
        // 3 then delete keeps 1.25 + so 4 follows; − − counts as one minus, giving 1.25 + 4 − 2 =
        // 3.25.
        tap(a, R.id.digit1_jz, R.id.dot_jz, R.id.digit2_jz, R.id.plus_jz, R.id.del_jz, R.id.digit5_jz, R.id.digit9_jz,
                R.id.plus_jz, R.id.digit3_jz, R.id.del_jz, R.id.digit4_jz, R.id.minus_jz, R.id.minus_jz, R.id.digit2_jz, R.id.equal_jz);
        // The sum still shows with a dot under the German locale.
        assertEquals("3.25", text(a, R.id.jz_sum_left));
        save(a);

        MainActivity m = home();
        tap(m, R.id.JZH_1);
        Activity l = follow(m, list);
        tapRow(l, billRows(l).get(0));
        Activity e = follow(l, entry);
        // On a loaded bill, + keeps the loaded 3.25 as the first operand, so + 5 = gives 8.25
        // instead of replacing it.
        tap(e, R.id.plus_jz, R.id.digit5_jz, R.id.equal_jz);
        save(e);
        assertEquals(Arrays.asList("8.25"), query("select printf('%.2f', value) from " + table));
    }
}

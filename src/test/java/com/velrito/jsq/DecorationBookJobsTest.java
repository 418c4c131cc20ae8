package com.velrito.jsq;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velrito.account.R;
import com.velrito.jsq.activity.BillDecorationListActivity;
import com.velrito.jsq.activity.JiyibiV2DecorationActivity;
import com.velrito.jsq.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Home page, bills, lists and categories of the decoration book (billtype 3): its sub-item dialog picks and manages the expense categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // whole grids and lists on screen
public class DecorationBookJobsTest extends LedgerBookJobs {
    public DecorationBookJobsTest() {
        super(3, "新房装修", "decoration", "decoration_name", "设计费", "退款", "洞察装修，省钱门道！",
                JiyibiV2DecorationActivity.class, BillDecorationListActivity.class);
    }

    /** The sub-item list of the dialog the parent cell opened, once loaded. */
    static ListView children() throws InterruptedException {
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_decoration_lv);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        idle();
        return lv;
    }

    @Override
    void pickExpense(Activity a) throws Exception {
        pickCell(a, "设计");
        assertTrue(clickRow(children(), "设计费"));
        assertEquals("设计费", text(a, R.id.jz_sum_fl));
    }

    /** The row of the sub-item list that shows name. */
    static View child(ListView lv, String name) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (labels(lv.getChildAt(i)).contains(name)) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** The sub-item dialog of a parent category adds (no duplicates), picks, renames and deletes with its bills. */
    @Test
    public void subItemDialogAddsPicksRenamesAndDeletesWithItsBills() throws Exception {
        Activity a = openEntry();
        assertEquals("装修设计", text(a, R.id.jz_sum_fl));        // first sub-item of the first parent
        pickCell(a, "家具");                                    // key 3
        final ListView lv = children();
        List<String> seeded = shown(lv);
        assertEquals("装修家具", seeded.get(0));
        assertEquals(View.INVISIBLE, child(lv, "沙发").findViewById(R.id.bill_manager_del).getVisibility());
        lv.getRootView().findViewById(R.id.bill_manager_ll_add).performClick();
        typeAndTap(R.id.et_add_name, " 吊 灯 ", R.id.btnSure);
        assertEquals("添加子类成功", ShadowToast.getTextOfLatestToast());
        await(() -> shown(lv).size() == seeded.size() + 1);
        assertEquals("吊灯", shown(lv).get(seeded.size()));
        lv.getRootView().findViewById(R.id.bill_manager_ll_add).performClick();
        typeAndTap(R.id.et_add_name, "沙发", R.id.btnSure);
        assertEquals("已存在该子类", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("decoration_category_children", "name = '沙发'"));

        assertTrue(clickRow(lv, "吊灯"));                      // pick: the bill takes the child's name and the key
        assertEquals("吊灯", text(a, R.id.jz_sum_fl));
        tap(a, R.id.digit6_jz);
        save(a);
        assertEquals(Arrays.asList("-1 吊灯 6.00 null null"), rows());
        assertEquals(1, count("decoration", "key = 3"));

        a = openEntry();
        pickCell(a, "家具");
        ListView lv2 = children();
        child(lv2, "吊灯").findViewById(R.id.bill_manager_bianji).performClick();
        idle();
        typeAndTap(R.id.et_add_name, "吊顶灯", R.id.btnSure);   // rename: its bills follow
        assertEquals(Arrays.asList("-1 吊顶灯 6.00 null null"), rows());
        await(() -> shown(lv2).contains("吊顶灯"));

        child(lv2, "吊顶灯").findViewById(R.id.bill_manager_del).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        idle();
        assertTrue(rows().isEmpty());                           // delete: its bills go with it
        await(() -> shown(lv2).equals(seeded));

        lv2.getRootView().findViewById(R.id.ib_back).performClick();   // back picks the first sub-item
        idle();
        assertEquals("装修家具", text(a, R.id.jz_sum_fl));
    }

    /** An expense switched to a loan while editing starts from the loan panel's defaults, so it is stored as a loan. */
    @Test
    public void expenseSwitchedToALoanWhileEditingIsStoredAsALoan() throws Exception {
        bill(null, -1, expenseCat, 12);
        MainActivity m = home();
        tap(m, R.id.JZH_1);
        Activity l = follow(m, list);
        tapRow(l, billRows(l).get(0));
        Activity e = follow(l, entry);
        tap(e, R.id.fun_holder);
        popup(R.id.ll_popup_jd).performClick();
        idle();
        assertEquals("借入", text(e, R.id.tv_jdlx_v));
        tap(e, R.id.digit8_jz);
        save(e);
        assertEquals(Arrays.asList("2 借入 8.00 现金（CNY） "), rows());
    }
}

/*
 * Binds the shared LedgerBookJobs tests to the business book. The constructor passes type 4, the
 * book name, the table business with its book column name, two category names, the home page's
 * reminder text, and the entry and list screens. The two tests here run category management for
 * expense and income through MoreBusinessCategoryActivity.
 */
package com.velrito.jsq;

import android.app.Activity;

import com.velrito.jsq.activity.BillBusinessListActivity;
import com.velrito.jsq.activity.MoreBusinessCategoryActivity;
import com.velrito.jsq.activity.JiyibiV2BusinessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home page, bills, lists and categories of the business book (billtype 4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // whole grids and lists on screen
public class BusinessBookJobsTest extends LedgerBookJobs {
    /**
     * The table's book column is name, not a table-prefixed column as in the travel table.
     */
    public BusinessBookJobsTest() {
        super(4, "小店生意", "business", "name", "办公", "销售", "打理生意账目，找出生意经！",
                JiyibiV2BusinessActivity.class, BillBusinessListActivity.class);
    }

    @Override
    void pickExpense(Activity a) {
        // On this book's entry screen, picking an expense means tapping the cell that shows
        // expenseCat.
        pickCell(a, expenseCat);
    }

    @Test
    public void managesCategoriesFromTheEntryScreen() throws Exception {
        managesCategories(MoreBusinessCategoryActivity.class);
    }

    @Test
    public void managesIncomeCategoriesFromTheEntryScreen() throws Exception {
        managesIncomeCategories(MoreBusinessCategoryActivity.class);
    }
}

/*
 * Runs the shared LedgerBookJobs tests for the car book. The constructor passes type 5, the book
 * name, the table car with its book column name, two category names, the home page's reminder
 * text, and the car entry and list screens. The two tests run expense and income category
 * management through MoreCarCategoryActivity.
 */
package com.velrito.jsq;

import android.app.Activity;

import com.velrito.jsq.activity.BillCarListActivity;
import com.velrito.jsq.activity.MoreCarCategoryActivity;
import com.velrito.jsq.activity.JiyibiV2CarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home page, bills, lists and categories of the car book (billtype 5). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // whole grids and lists on screen
public class CarBookJobsTest extends LedgerBookJobs {
    /**
     * The car table, like the business table, keeps the book name in a column called name.
     */
    public CarBookJobsTest() {
        super(5, "我的爱车", "car", "name", "加油", "退款", "轻松了解爱车消费情况！",
                JiyibiV2CarActivity.class, BillCarListActivity.class);
    }

    @Override
    void pickExpense(Activity a) {
        // The expense category is chosen by tapping its cell on the entry screen.
        pickCell(a, expenseCat);
    }

    @Test
    public void managesCategoriesFromTheEntryScreen() throws Exception {
        managesCategories(MoreCarCategoryActivity.class);
    }

    @Test
    public void managesIncomeCategoriesFromTheEntryScreen() throws Exception {
        managesIncomeCategories(MoreCarCategoryActivity.class);
    }
}

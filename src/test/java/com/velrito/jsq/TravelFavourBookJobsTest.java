/*
 * Runs the suite inherited from LedgerBookJobs once for each row of books(), so its tests check
 * the travel book and then the favour book. Each row's fields reach the constructor in order, and
 * the table name also yields the name column as table + "_name". Only the category-management test
 * added here uses the More screen class.
 */
package com.velrito.jsq;

import android.app.Activity;

import com.velrito.jsq.activity.BillFavourListActivity;
import com.velrito.jsq.activity.BillTravelListActivity;
import com.velrito.jsq.activity.JiyibiV2FavourActivity;
import com.velrito.jsq.activity.JiyibiV2TravelActivity;
import com.velrito.jsq.activity.MoreFavourCategoryActivity;
import com.velrito.jsq.activity.MoreTravelCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Home page, bills, lists and categories of the travel (billtype 1) and favour (billtype 2) books, each run from the screen the program opens it from. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // whole grids and lists on screen
public class TravelFavourBookJobsTest extends LedgerBookJobs {
    /**
     * Runs are named after the third field, so they show up as travel and favour.
     */
    @Parameters(name = "{2}")
    public static List<Object[]> books() {
        return Arrays.asList(
                new Object[]{1, "海南游", "travel", "早餐", "退款", "世界那么大，我要去看看！",
                        JiyibiV2TravelActivity.class, BillTravelListActivity.class, MoreTravelCategoryActivity.class},
                new Object[]{2, "老家人情", "favour", "红包", "礼金", "人情世故，早晚要还！",
                        JiyibiV2FavourActivity.class, BillFavourListActivity.class, MoreFavourCategoryActivity.class});
    }

    private final Class<? extends Activity> more;

    /**
     * The parameter order must match the arrays in books(), since the runner passes each row by
     * position.
     */
    public TravelFavourBookJobsTest(int type, String book, String table, String expenseCat, String incomeCat, String reminder,
                                    Class<? extends Activity> entry, Class<? extends Activity> list, Class<? extends Activity> more) {
        super(type, book, table, table + "_name", expenseCat, incomeCat, reminder, entry, list);
        this.more = more;
    }

    /**
     * Chooses this row's expense category through pickCell, by its name.
     */
    @Override
    void pickExpense(Activity a) {
        pickCell(a, expenseCat);
    }

    @Test
    public void managesCategoriesFromTheEntryScreen() throws Exception {
        managesCategories(more);
    }
}

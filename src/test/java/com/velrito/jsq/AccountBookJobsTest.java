/*
 * Drives account-book management through the UI. The book manager is opened from the home page's
 * top-bar book name, and books are added through the add screen's dialog, then switched, renamed
 * and deleted. Each change is checked on the relaunched home page and in the database. After every
 * book change the old home page finishes and a new MainActivity starts behind a progress dialog,
 * so restarted() must follow each such action before the next step touches the home page.
 * manager() waits for list rows before returning, and row lookups see only rows that are laid out.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velrito.account.R;
import com.velrito.jsq.activity.BillBusinessListActivity;
import com.velrito.jsq.activity.BillCarListActivity;
import com.velrito.jsq.activity.BillDecorationListActivity;
import com.velrito.jsq.activity.BillFavourListActivity;
import com.velrito.jsq.activity.BillListAddActivity;
import com.velrito.jsq.activity.BillListManagerActivity;
import com.velrito.jsq.activity.BillTravelListActivity;
import com.velrito.jsq.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account books from MainActivity's top bar: add a travel book, switch, rename, delete. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class AccountBookJobsTest extends Jobs {
    @Before
    public void fresh() throws Exception {
        // Runs before each test. The delete step's check that the book table ends with a single
        // type-0 life book depends on starting from this state.
        freshProcess();
    }

    /** The book manager opened from the home page's book name, once its list is loaded. */
    static Activity manager(MainActivity m) throws InterruptedException {
        // Tapping the current book's name on the home page is what opens the manager.
        tap(m, R.id.left_menu);
        Activity g = follow(m, BillListManagerActivity.class);
        // The list may fill after the activity is built, so this polls until at least one row
        // exists and callers can look rows up right away.
        await(() -> rows(g).size() > 0);
        return g;
    }

    static AbsListView list(Activity g) {
        // Runs pending main-looper work first, so the children read afterwards reflect the
        // adapter's latest data.
        idle();
        return (AbsListView) g.findViewById(R.id.bill_manager_list);
    }

    static List<View> rows(Activity g) {
        List<View> out = new java.util.ArrayList<>();
        // Reads only laid-out children, not adapter items, so a book scrolled out of view would
        // not be among them. Each list(g) call also idles the looper again.
        for (int i = 0; i < list(g).getChildCount(); i++) out.add(list(g).getChildAt(i));
        return out;
    }

    static View row(Activity g, String book) {
        // Returns null when no visible row carries that name. Callers call findViewById on the
        // result directly, so a missing book ends the test with a NullPointerException.
        for (View r : rows(g)) if (text(r, R.id.bill_manager_name).equals(book)) return r;
        return null;
    }

    /** The home page MainActivity restarts into after a book change, once loaded. */
    static MainActivity restarted(MainActivity old) throws InterruptedException {
        idle();
        // Idling first lets the old home page process its own finish() before this checks it.
        assertTrue(old.isFinishing());
        MainActivity m = follow(old, MainActivity.class);
        // The relaunched home page shows this progress message while it switches books.
        assertEquals("账本切换中...", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A non-empty second total is taken as the sign that the new book's data has loaded.
        await(() -> text(m, R.id.itemValue_2).length() > 0);
        // Moves the main looper's clock forward two seconds so delayed work runs. The progress
        // dialog must be gone afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return m;
    }

    @Test
    public void addsSwitchesRenamesAndDeletesATravelBook() throws Exception {
        MainActivity m = home();
        Activity g = manager(m);
        // A fresh process lists the life book first.
        assertEquals(Arrays.asList("生活账本"), Arrays.asList(text(rows(g).get(0), R.id.bill_manager_name)));
        tap(g, R.id.bill_manager_iv_add);
        Activity add = follow(g, BillListAddActivity.class);
        // The travel tile opens a name dialog prefilled with the type's default name.
        tap(add, R.id.bill_list_add_ll_travel);
        assertEquals("旅游账本", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_name)).getText().toString());
        dialogTap(R.id.btnSure);
        // Confirming closes the add screen and switches the home page to the new book, which
        // restarted() follows.
        assertTrue(add.isFinishing());
        m = restarted(m);
        assertEquals("旅游账本", text(m, R.id.left_menu));
        // The reminder line changes with the book type.
        assertEquals("世界那么大，我要去看看！", text(m, R.id.tv_kindly_reminder));

        // Built directly rather than through the manager, because only the add screen's behaviour
        // matters here.
        add = Robolectric.buildActivity(BillListAddActivity.class).setup().get();   // a second one gets a number;
        tap(add, R.id.bill_list_add_ll_travel);                                      // a taken name is refused
        // With a travel book already stored under the default name, the prefilled name gets the
        // suffix 1.
        assertEquals("旅游账本1", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_name)).getText().toString());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_name)).setText("旅游账本");
        dialogTap(R.id.btnSure);
        assertEquals("账本已经存在", ShadowToast.getTextOfLatestToast());
        // After the duplicate-name toast the add screen stays open and no restart follows.
        assertFalse(add.isFinishing());

        g = manager(m);                                        // switch by tapping a book
        // Tapping a row in normal mode switches to that book.
        clickRow(list(g), "生活账本");
        m = restarted(m);
        assertEquals("生活账本", text(m, R.id.left_menu));
        // The life book's home page shows its own label in the first item.
        assertEquals("流水账单", text(m, R.id.itemText_1));
        g = manager(m);
        clickRow(list(g), "旅游账本");
        m = restarted(m);
        assertEquals("旅游账本", text(m, R.id.left_menu));

        // Gives the travel table a row under the book's name, so the rename can be checked to
        // reach stored records too.
        breakfastToday("travel", "travel_name", "旅游账本"); // a record of the travel book

        g = manager(m);                                        // rename, in edit mode
        // Edit mode shows per-row edit and delete icons.
        tap(g, R.id.tv_bianji);
        // The life book's edit icon stays invisible, so it cannot be renamed this way.
        assertEquals(View.INVISIBLE, row(g, "生活账本").findViewById(R.id.bill_manager_bianji).getVisibility());
        // performClick returns true only when a click listener is attached, so this also proves
        // the icon reacts.
        assertTrue(row(g, "旅游账本").findViewById(R.id.bill_manager_bianji).performClick());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_name)).setText("云南 之旅");
        dialogTap(R.id.btnSure);
        m = restarted(m);
        // The space typed inside the new name is removed: the entry with the space is stored and
        // shown without it.
        assertEquals("云南之旅", text(m, R.id.left_menu));
        // The rename is carried into the travel records' book column as well.
        assertEquals(Arrays.asList("云南之旅"), query("select travel_name from travel"));

        g = manager(m);                                        // delete: back to the life book
        tap(g, R.id.tv_bianji);
        // Deleting the current book switches the home page back to the life book.
        assertTrue(row(g, "云南之旅").findViewById(R.id.bill_manager_del).performClick());
        dialogTap(R.id.btnSure);
        m = restarted(m);
        assertEquals("生活账本", text(m, R.id.left_menu));
        // Only the life book, type 0, is left in the book table.
        assertEquals(Arrays.asList("生活账本 0"), query("select bill_name, bill_type from bill_manager"));
        // The deleted book's records are removed from the travel table too.
        assertEquals(0, query("select id from travel").size());
    }

    /** A blank new name is refused as the add screen refuses it; the book keeps its name. */
    @Test
    public void renamingABookToABlankNameIsRefused() throws Exception {
        MainActivity m = home();
        // Written straight to the table so the manager lists a second, renamable book without
        // going through the add screen.
        db().execSQL("insert into bill_manager (bill_name, bill_type) values ('旅游账本', 1)");
        Activity g = manager(m);
        tap(g, R.id.tv_bianji);
        assertTrue(row(g, "旅游账本").findViewById(R.id.bill_manager_bianji).performClick());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_name)).setText("  ");
        dialogTap(R.id.btnSure);
        // A name of spaces only counts as blank.
        assertEquals("账本名称不能为空！", ShadowToast.getTextOfLatestToast());
        // Both books keep their names and types, read in insertion order.
        assertEquals(Arrays.asList("生活账本 0", "旅游账本 1"), query("select bill_name, bill_type from bill_manager order by id"));
    }

    /** The day list of each other book type, like the life book's, opens nothing on a long press of its totals header. */
    /** Stores a 20 breakfast of now in a book's table. */
    private void breakfastToday(String table, String bookColumn, String book) {
        // Writes straight to the database through db(), bypassing the entry screens. The book
        // column's name differs between tables, so callers pass it along with the table.
        ContentValues v = new ContentValues();
        v.put(bookColumn, book);
        v.put("kind", -1);
        v.put("category", "早餐");
        v.put("categoryIcon", "out_food_1");
        v.put("categoryIIcon", "out_food_1_w");
        v.put("time", System.currentTimeMillis());
        v.put("value", 20);
        db().insert(table, null, v);
    }

    @Test
    public void everyBookTypesListIgnoresALongPressOnItsTotalsHeader() throws Exception {
        // Both arrays are indexed by type minus one. For type 4, for example, the table is
        // business, its book column is name, the book is 账本4 and the list screen is
        // BillBusinessListActivity.
        List<Class<? extends Activity>> lists = Arrays.asList(BillTravelListActivity.class, BillFavourListActivity.class,
                BillDecorationListActivity.class, BillBusinessListActivity.class, BillCarListActivity.class);
        String[][] tables = {{"travel", "travel_name"}, {"favour", "favour_name"}, {"decoration", "decoration_name"},
                {"business", "name"}, {"car", "name"}};
        for (int type = 1; type <= 5; type++) {
            // The record gives the day list something to show, so its first child exists.
            breakfastToday(tables[type - 1][0], tables[type - 1][1], "账本" + type); // so the list shows
            // home() receives both the book's name and its type, so the page opens on that book.
            MainActivity m = home("账本" + type, type);
            // This home-page button opens the current book type's day list.
            tap(m, R.id.JZH_2);
            Activity l = follow(m, lists.get(type - 1));
            // Remembers the latest popup window, so that assertSame below proves the long press
            // opened no new one.
            PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Child 0 is the list's totals header.
            listOf(l).getChildAt(0).performLongClick();
            assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
    }
}

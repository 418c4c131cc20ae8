/*
 * Exercises manual and automatic backups, restore and delete through SettingSaveDbActivity, plus
 * both clear-data paths. Bills are inserted directly through the BillDatabaseHelper instance, and
 * results are checked both on screen and on disk. Backup files live in szqd_bill under external
 * storage, and each list row's name is the file name. The backup screen is reached from home-menu
 * entry 7, and clearing from entry 8 or from the bookkeeping settings list.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.JiyibiV2Activity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.activity.SettingJzhActivity;
import com.velrito.jsq.activity.SettingSaveDbActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.model.BillEntity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Backup and restore: manual backup listed, restore of an earlier bill set, delete, auto-backup after a save; clearing data. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest extends Jobs {
    /**
     * Set in setUp after freshProcess(). Tests insert bills through it and read table counts from
     * it.
     */
    private BillDatabaseHelper db;
    /**
     * Backup files are looked up here by the file name shown in each row.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "szqd_bill");

    @Before
    public void setUp() throws Exception {
        freshProcess();
        db = BillDatabaseHelper.getInstance(app);
    }

    /**
     * Builds an expense (kind -1) stamped with the current time. The test fails if insertBill
     * reports false.
     */
    private void addBill(String desc, double value) {
        BillEntity b = new BillEntity();
        b.setTime(System.currentTimeMillis());
        b.setKind(-1);
        b.setKindName("餐饮");
        b.setCategory("out_food_1");
        b.setCategoryIcon("out_food_1");
        b.setSubCategoryIcon("out_food_1");
        b.setDesc(desc);
        b.setValue(value);
        assertTrue(db.insertBill(b));
    }

    private static int count(SQLiteDatabase d, String table) {
        // count(*) yields exactly one row, so moveToFirst needs no check.
        try (Cursor c = d.rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private SettingSaveDbActivity backupScreen(MainActivity m) {
        menu(m, 7);
        // Checks that menu entry 7 started the backup screen, then builds that screen with the
        // captured intent so any extras reach it.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(SettingSaveDbActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(SettingSaveDbActivity.class, i).setup().get();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list_view);
    }

    private static String rowName(ListView l, int i) {
        // getView with a null convert view inflates a fresh row from adapter data, so this works
        // for rows that are not laid out.
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_name)).getText().toString();
    }

    private static Dialog tapRow(ListView l, int i) {
        // Position and id are both i. The dialog returned is the one the row click opens.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        return ShadowDialog.getLatestDialog();
    }

    private void backUp(SettingSaveDbActivity s, int expectedRows) throws InterruptedException {
        tapText(s, "开始备份");
        // Waits until the list reaches the expected count before checking the success toast.
        await(() -> list(s).getAdapter().getCount() == expectedRows);
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualBackupListedRestoredAndDeleted() throws Exception {
        addBill("lunch", 12);
        MainActivity m = main();
        SettingSaveDbActivity s = backupScreen(m);
        assertEquals(0, list(s).getAdapter().getCount());
        backUp(s, 1);
        String first = rowName(list(s), 0);
        // A backup name is bill_db followed by a fourteen-digit stamp.
        assertTrue(first.matches("bill_db_\\d{14}"));
        assertTrue(new File(dir, first).isFile());

        addBill("dinner", 30);
        // Without this pause, two backups in the same second would get the same name.
        Thread.sleep(1100); // backup names are stamped to the second
        backUp(s, 2);
        // The list puts the newest backup first, so the first backup moves down to index 1.
        assertEquals(first, rowName(list(s), 1)); // newest first

        // restore the first backup: one bill again
        Dialog d = tapRow(list(s), 1);
        d.findViewById(R.id.tv_dialog_recover).performClick();
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        // A successful restore sends the user back to the home page.
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The live bill_db now holds one bill, because the restored backup was taken before the
        // dinner bill was added.
        try (SQLiteDatabase restored = SQLiteDatabase.openDatabase(app.getDatabasePath("bill_db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(1, count(restored, "bill"));
        }

        // delete: the top row offers none, the older one goes
        d = tapRow(list(s), 0);
        // The newest backup's dialog hides the delete action.
        assertEquals(View.GONE, d.findViewById(R.id.tv_dialog_del).getVisibility());
        d = tapRow(list(s), 1);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_dialog_del).getVisibility());
        d.findViewById(R.id.tv_dialog_del).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(s).getAdapter().getCount());
        // Deleting removes the backup file itself, not just the row.
        assertFalse(new File(dir, first).exists());
    }

    @Test
    public void billSaveWritesAutoBackupListedOnTopAndKeptFromDelete() throws Exception {
        MainActivity m = main();
        m.findViewById(R.id.ib_jiyibi).performClick();
        // The entry screen is started for a result, so the intent is taken from the for-result
        // queue.
        Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
        JiyibiV2Activity j = Robolectric.buildActivity(JiyibiV2Activity.class, i).setup().get();
        idle();
        // Two digit keys and then OK save one bill.
        for (int id : new int[] {R.id.digit4_jz, R.id.digit2_jz, R.id.ok_jz}) j.findViewById(id).performClick();
        File auto = new File(dir, "bill_db_auto_backup");
        // Saving a bill writes the auto-backup file. Both waits are needed, because the file and
        // the screen's finish may arrive in either order.
        await(auto::isFile);
        await(j::isFinishing);
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(auto.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(1, count(copy, "bill"));
        }

        SettingSaveDbActivity s = backupScreen(m);
        // The manual backup makes two rows, with the auto-backup listed above it.
        backUp(s, 2);
        assertEquals("bill_db_auto_backup", rowName(list(s), 0));
        // The auto-backup row's time field shows a fixed label instead of a date.
        assertEquals("auto_backup", ((TextView) list(s).getAdapter().getView(0, null, list(s)).findViewById(R.id.tv_time)).getText().toString());
        Dialog d = tapRow(list(s), 0);
        d.findViewById(R.id.tv_dialog_del).performClick(); // hidden; refused even if reached
        assertEquals("系统自动备份不能删除", ShadowToast.getTextOfLatestToast());
        assertTrue(auto.isFile());
    }

    /** The home screen's clear empties only the current book's store. */
    @Test
    public void clearDataFromDrawerEmptiesCurrentBookOnly() throws Exception {
        addBill("lunch", 12);
        // Puts one bill into the travel table under the book name Trip, next to the one in the
        // bill table.
        TravelDao travel = new TravelDao(app, db);
        BillEntity3 t = new BillEntity3();
        t.setTime(System.currentTimeMillis());
        t.setTravelName("Trip");
        t.setCategoryIcon("out_food_1");
        t.setValue(99);
        assertTrue(travel.addTravelBill(t));

        // Makes Trip, type 1, the current book before the home page opens, so the clear targets
        // the travel table.
        app.getSharedPreferences("PreferenceFile", 0).edit().putInt("billtype", 1).putString("billname", "Trip").commit();
        MainActivity m = main();
        menu(m, 8);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnSure).performClick();
        // Clearing runs until the travel table is empty. The idle afterwards lets the toast be
        // posted.
        await(() -> count(db.getReadableDatabase(), "travel") == 0);
        idle();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        // The life book's bill table keeps its row.
        assertEquals(1, count(db.getReadableDatabase(), "bill"));
    }

    @Test
    public void clearDataFromBookkeepingSettingsEmptiesBills() throws Exception {
        addBill("lunch", 12);
        addBill("dinner", 30);
        SettingJzhActivity s = Robolectric.buildActivity(SettingJzhActivity.class).setup().get();
        ListView l = list(s);
        int row = 3; // 密码保护, 数据管理, 本地数据备份与恢复, 清除本地数据 (no password set)
        assertEquals("清除本地数据", ((TextView) find(l.getAdapter().getView(row, null, l), "清除本地数据")).getText().toString());
        // The row is clicked with a null view. Only its position and id are used.
        l.performItemClick(null, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        // Both stored bills are gone after the confirm.
        await(() -> count(db.getReadableDatabase(), "bill") == 0);
        idle();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
    }
}

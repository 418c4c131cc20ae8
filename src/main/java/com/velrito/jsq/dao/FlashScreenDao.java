/*
 * Stores entries in the flashscreen table reached through the TuijianDatabaseHelper instance,
 * caching a writable database as BillDao does. saveFlashScreens inserts only entries whose id is
 * not yet stored, findTopFlashScreen picks the highest-priority entry that still has a positive
 * showCount, and decrementShowCount lowers that count by one per call, so an entry drops out of
 * the top pick once its count reaches 0. The model's title field is saved in and loaded from the
 * insertTime column, and updateInsertTime overwrites that column on every row. Read and write
 * errors are printed rather than thrown.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrito.jsq.model.FlashScreenModel;

import java.util.ArrayList;
import java.util.List;

public class FlashScreenDao {
    private TuijianDatabaseHelper appDbHelper;
    private SQLiteDatabase database;
    private static String[] appTags = {"appdown"};

    public FlashScreenDao(Context context) {
        this.appDbHelper = TuijianDatabaseHelper.getInstance(context);
        this.database = this.appDbHelper.getWritableDatabase();
    }

    /**
     * Returns a fresh writable database from the helper when the cached one is null or closed,
     * without caching it.
     */
    public SQLiteDatabase getDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            return this.appDbHelper.getWritableDatabase();
        }
        return this.database;
    }

    /**
     * Returns the row with the given id, or null when none exists or the query fails before a row
     * is found; a failure while reading columns returns the partly filled model. The outer catch
     * only closes the cursor before rethrowing errors the inner catch does not take.
     */
    public FlashScreenModel findFlashScreen(int id) {
        FlashScreenModel flashscreen = null;
        Cursor cursor = null;
        try {
            try {
                cursor = getDatabase().query("flashscreen", null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
                if (cursor.moveToFirst()) {
                    flashscreen = new FlashScreenModel();
                    // Integer columns use getColumnIndexOrThrow, so a missing one throws into the
                    // inner catch.
                    flashscreen.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    flashscreen.appName = cursor.getString(cursor.getColumnIndex("appName"));
                    flashscreen.appDownload = cursor.getString(cursor.getColumnIndex("appDownload"));
                    flashscreen.platform = cursor.getInt(cursor.getColumnIndexOrThrow("platform"));
                    flashscreen.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                    // The title field is read from the insertTime column; saveFlashScreens writes
                    // it back there.
                    flashscreen.title = cursor.getString(cursor.getColumnIndex("insertTime"));
                    flashscreen.name = cursor.getString(cursor.getColumnIndex("name"));
                    flashscreen.showCount = cursor.getInt(cursor.getColumnIndexOrThrow("showCount"));
                    flashscreen.pid = cursor.getInt(cursor.getColumnIndexOrThrow("pid"));
                    flashscreen.pic = cursor.getString(cursor.getColumnIndex("pic"));
                    flashscreen.prio = cursor.getInt(cursor.getColumnIndexOrThrow("prio"));
                } else {
                    flashscreen = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor == null) {
                    return flashscreen;
                }
                cursor.close();
                return flashscreen;
            }
            if (cursor != null) {
                cursor.close();
            }
            return flashscreen;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Each incoming id is looked up first and inserted only if absent; stored rows are never
     * updated. With ids 1 and 2 stored and input [2, 3], only 3 is inserted. There is no
     * transaction, so an exception ends the loop but keeps earlier inserts.
     */
    public void saveFlashScreens(List<FlashScreenModel> flashScreens) {
        try {
            for (FlashScreenModel flashScreen : flashScreens) {
                FlashScreenModel tmp = findFlashScreen(flashScreen.id);
                if (tmp == null) {
                    ContentValues values = new ContentValues();
                    values.put("id", Integer.valueOf(flashScreen.id));
                    values.put("appName", flashScreen.appName);
                    values.put("appDownload", flashScreen.appDownload);
                    values.put("showCount", Integer.valueOf(flashScreen.showCount));
                    values.put("platform", Integer.valueOf(flashScreen.platform));
                    values.put("createTime", flashScreen.createTime);
                    values.put("insertTime", flashScreen.title);
                    values.put("name", flashScreen.name);
                    values.put("pid", Integer.valueOf(flashScreen.pid));
                    values.put("pic", flashScreen.pic);
                    values.put("prio", Integer.valueOf(flashScreen.prio));
                    getDatabase().insert("flashscreen", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<FlashScreenModel> listFlashScreens() {
        List<FlashScreenModel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // No order is requested, so the list follows whatever order SQLite returns.
                cursor = getDatabase().query("flashscreen", null, null, null, null, null, null);
                // moveToFirst guards the do-while, so an empty table yields an empty list rather
                // than a read of a missing row.
                if (cursor.moveToFirst()) {
                    do {
                        FlashScreenModel flashScreen = new FlashScreenModel();
                        flashScreen.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        flashScreen.appName = cursor.getString(cursor.getColumnIndex("appName"));
                        flashScreen.appDownload = cursor.getString(cursor.getColumnIndex("appDownload"));
                        flashScreen.platform = cursor.getInt(cursor.getColumnIndexOrThrow("platform"));
                        flashScreen.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                        flashScreen.title = cursor.getString(cursor.getColumnIndex("insertTime"));
                        flashScreen.name = cursor.getString(cursor.getColumnIndex("name"));
                        flashScreen.showCount = cursor.getInt(cursor.getColumnIndexOrThrow("showCount"));
                        flashScreen.pid = cursor.getInt(cursor.getColumnIndexOrThrow("pid"));
                        flashScreen.pic = cursor.getString(cursor.getColumnIndex("pic"));
                        flashScreen.prio = cursor.getInt(cursor.getColumnIndexOrThrow("prio"));
                        result.add(flashScreen);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // On error the rows read so far are returned, and the finally block still closes
                // the cursor.
                e.printStackTrace();
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first row of the showCount > 0 rows sorted by prio descending, or null when none
     * qualify; a failure after the model is created returns it partly filled. With rows (prio 5,
     * showCount 0) and (prio 3, showCount 2), the prio 3 row wins.
     */
    public FlashScreenModel findTopFlashScreen() {
        FlashScreenModel flashScreen = null;
        Cursor cursor = null;
        try {
            try {
                // Rows with equal prio have no tiebreak, so which one comes first is left to
                // SQLite.
                cursor = getDatabase().query("flashscreen", null, "showCount>?", new String[]{"0"}, null, null, "prio desc");
                if (cursor.moveToFirst()) {
                    flashScreen = new FlashScreenModel();
                    flashScreen.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    flashScreen.appName = cursor.getString(cursor.getColumnIndex("appName"));
                    flashScreen.appDownload = cursor.getString(cursor.getColumnIndex("appDownload"));
                    flashScreen.platform = cursor.getInt(cursor.getColumnIndexOrThrow("platform"));
                    flashScreen.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                    flashScreen.title = cursor.getString(cursor.getColumnIndex("insertTime"));
                    flashScreen.name = cursor.getString(cursor.getColumnIndex("name"));
                    flashScreen.showCount = cursor.getInt(cursor.getColumnIndexOrThrow("showCount"));
                    flashScreen.pid = cursor.getInt(cursor.getColumnIndexOrThrow("pid"));
                    flashScreen.pic = cursor.getString(cursor.getColumnIndex("pic"));
                    flashScreen.prio = cursor.getInt(cursor.getColumnIndexOrThrow("prio"));
                    if (cursor == null) {
                        return flashScreen;
                    }
                    cursor.close();
                    return flashScreen;
                }
                if (cursor != null) {
                    cursor.close();
                    return null;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor == null) {
                    return flashScreen;
                }
                cursor.close();
                return flashScreen;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public void decrementShowCount(FlashScreenModel flashScreen) {
        // The showCount>0 condition stops the count at 0: a row at 1 becomes 0 and is then skipped
        // by findTopFlashScreen, and further calls change nothing.
        String sql = "update flashscreen set showCount=showCount-1 where id=" + flashScreen.id + " and showCount>0";
        try {
            getDatabase().execSQL(sql);
        } catch (Exception e) {
            // Failures are printed to standard output and not rethrown, so callers cannot tell
            // whether the count changed.
            System.out.println("flashscreen表showcount修改错误" + e.getMessage());
        }
    }

    public void updateInsertTime(String insTime) {
        // Without a where clause every row's insertTime, and so every model's title, gets the same
        // value; the value is bound as a parameter.
        String sql = "update flashscreen set insertTime=?";
        try {
            getDatabase().execSQL(sql, new Object[]{insTime});
        } catch (Exception e) {
            System.out.println("flashscreen表insertTime修改错误" + e.getMessage());
        }
    }
}

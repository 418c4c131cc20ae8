/*
 * Reads and writes car bills in the `car` table and their categories in `car_category`, all
 * through one SQLiteDatabase handle that openDB() hands out. A bill's category column holds a
 * category's name, while a category row's category column holds the group it belongs to, such as
 * '常用'. Renaming or deleting a category therefore also rewrites the bills that carry its name. The
 * list, range and report queries scope bills by their name column as the archive name and split
 * them by the sign of kind: negative for out, positive for in. The report methods pair per-name
 * sums with a range total in BillCategoryReport rows.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.model.CarCategory;
import com.velrito.jsq.model.MainCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for car bills (`car` table) and their categories (`car_category` table).
 */
public class CarDao {
    /**
     * Source of databases; openDB falls back to it whenever the cached handle is null or closed.
     */
    private BillDatabaseHelper dbHelper;
    /**
     * Handle opened once in the constructor and reused by openDB for as long as it stays open.
     */
    private SQLiteDatabase db;

    /**
     * Opens the writable database right away, so an error opening the database surfaces here
     * rather than on the first query.
     */
    public CarDao(Context context, BillDatabaseHelper dbh) {
        dbHelper = dbh;
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the cached handle while it is open; otherwise it asks the helper for a writable one
     * without storing it in the field, so once the cached handle is closed every later call goes
     * back to the helper.
     */
    public SQLiteDatabase openDB() {
        return db != null && db.isOpen() ? db : dbHelper.getWritableDatabase();
    }

    // ---- Car category ops (car_category table) ----

    public int getCarCategoryCount() {
        // Stays 0 if the query throws, because the exception is only printed, so a caller sees the
        // same result for an empty table and for a failure.
        int count = 0;
        try {
            SQLiteDatabase db = openDB();
            // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty
            // table and then reads 0.
            Cursor cursor = db.rawQuery("select count(*) from car_category", null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Adds one category row without supplying id. insert returns the new row id, or -1 on error,
     * so rowId > 0 maps a failed insert to false.
     */
    public boolean insertCarCategory(CarCategory category) {
        ContentValues values = new ContentValues();
        values.put("kind", category.getKind());
        values.put("common", category.getCommon());
        values.put("order_code", category.getOrderCode());
        values.put("category", category.getCategory());
        values.put("name", category.getName());
        values.put("categoryIcon", category.getCategoryIcon());
        values.put("categoryIIcon", category.getCategoryIIcon());

        SQLiteDatabase db = openDB();
        long rowId = db.insert("car_category", null, values);
        Log.v("qpy", "res == " + rowId);
        return rowId > 0;
    }

    /**
     * Lists the kind-1 categories whose common flag is 1, sorted by order_code. Unlike
     * getCarCommonCategories(1), this filters on the flag and not on membership of the '常用' group.
     */
    public List getCommonCarCategories() {
        SQLiteDatabase db = openDB();
        Cursor cursor = db.rawQuery(
                "select * from car_category  where kind == '1' AND common == '1' order by order_code ASC", null);
        List categories = new ArrayList();
        // Columns are looked up by name on every row, so the mapping does not depend on the column
        // order of the table.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int kind = cursor.getInt(cursor.getColumnIndex("kind"));
            int common = cursor.getInt(cursor.getColumnIndex("common"));
            int order_code = cursor.getInt(cursor.getColumnIndex("order_code"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String categoryIcon = cursor.getString(cursor.getColumnIndex("categoryIcon"));
            String categoryIIcon = cursor.getString(cursor.getColumnIndex("categoryIIcon"));
            categories.add(new CarCategory(id, kind, common, order_code, category, name, categoryIcon, categoryIIcon));
        }
        if (cursor != null)
            cursor.close();
        return categories;
    }

    /**
     * For kind 1 the common set is the '常用' group, whatever the common flag says; for every other
     * kind it is the rows whose common flag is 1. Both branches sort by order_code ascending.
     * Example: a kind-1 row in group '常用' with common 0 is returned, while a kind -1 row with the
     * same values is not.
     */
    public List getCarCommonCategories(int kind) {
        Cursor cursor = null;
        SQLiteDatabase db = openDB();
        if (kind == 1) {
            cursor = db.rawQuery("select * from car_category  where kind == " + kind + " AND category == '常用'" +
                    " order by order_code ASC", null);
        } else {
            cursor = db.rawQuery("select * from car_category  where kind == " + kind + " AND common == '1'" +
                    " order by order_code ASC", null);
        }

        List categories = new ArrayList();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int k = cursor.getInt(cursor.getColumnIndex("kind"));
            int common = cursor.getInt(cursor.getColumnIndex("common"));
            int order_code = cursor.getInt(cursor.getColumnIndex("order_code"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String categoryIcon = cursor.getString(cursor.getColumnIndex("categoryIcon"));
            String categoryIIcon = cursor.getString(cursor.getColumnIndex("categoryIIcon"));
            categories.add(new CarCategory(id, k, common, order_code, category, name, categoryIcon, categoryIIcon));
        }
        if (cursor != null)
            cursor.close();
        return categories;
    }

    /**
     * For kind 1 this gives only the '常用' group, the same rows as getCarCommonCategories(1); for
     * any other kind it gives every row of that kind, sorted by order_code ascending.
     */
    public List getCarCategories(int kind, boolean forManagement) {
        Cursor cursor = null;
        SQLiteDatabase db = openDB();
        if (kind == 1) {
            cursor = db.rawQuery("select * from car_category  where kind == " + kind + " AND category == '常用'" +
                    " order by order_code ASC", null);
        } else {
            cursor = db.rawQuery("select * from car_category  where kind == " + kind +
                    " order by order_code ASC", null);
        }

        List categories = new ArrayList();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int k = cursor.getInt(cursor.getColumnIndex("kind"));
            int common = cursor.getInt(cursor.getColumnIndex("common"));
            int order_code = cursor.getInt(cursor.getColumnIndex("order_code"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String categoryIcon = cursor.getString(cursor.getColumnIndex("categoryIcon"));
            String categoryIIcon = cursor.getString(cursor.getColumnIndex("categoryIIcon"));
            categories.add(new CarCategory(id, k, common, order_code, category, name, categoryIcon, categoryIIcon));
        }
        if (cursor != null)
            cursor.close();
        return categories;
    }

    /**
     * Every category of one kind, in the order the database returns them, with no sorting;
     * carGetCategoryPercentageInRageOfTime walks this list.
     */
    public List listCarCategoriesOfKind(int kind) {
        SQLiteDatabase db = openDB();
        Cursor cursor = db.rawQuery("select * from car_category  where kind == " + kind, null);
        List categories = new ArrayList();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int k = cursor.getInt(cursor.getColumnIndex("kind"));
            int common = cursor.getInt(cursor.getColumnIndex("common"));
            int order_code = cursor.getInt(cursor.getColumnIndex("order_code"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String categoryIcon = cursor.getString(cursor.getColumnIndex("categoryIcon"));
            String categoryIIcon = cursor.getString(cursor.getColumnIndex("categoryIIcon"));
            categories.add(new CarCategory(id, k, common, order_code, category, name, categoryIcon, categoryIIcon));
        }
        if (cursor != null)
            cursor.close();
        return categories;
    }

    /**
     * Selects the categories of one kind whose group column equals the given group name, bound as
     * a parameter. String.valueOf turns a null group into the text "null", which matches only a
     * group stored as that exact text.
     */
    public List getCarCategoriesUnder(int kind, String category) {
        SQLiteDatabase db = openDB();
        Cursor cursor = db.rawQuery(
                "select * from car_category  where kind == " + kind + " AND category == ?",
                new String[] { String.valueOf(category) });
        List categories = new ArrayList();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int k = cursor.getInt(cursor.getColumnIndex("kind"));
            int common = cursor.getInt(cursor.getColumnIndex("common"));
            int order_code = cursor.getInt(cursor.getColumnIndex("order_code"));
            String category1 = cursor.getString(cursor.getColumnIndex("category"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String categoryIcon = cursor.getString(cursor.getColumnIndex("categoryIcon"));
            String categoryIIcon = cursor.getString(cursor.getColumnIndex("categoryIIcon"));
            categories.add(new CarCategory(id, k, common, order_code, category1, name, categoryIcon, categoryIIcon));
        }
        if (cursor != null)
            cursor.close();
        return categories;
    }

    /**
     * Renames a category in two statements. First, every bill whose category equals the old name
     * takes the new name and icons, across all kinds and archives. Then the category row with the
     * old id takes all of newCat's fields. Both statements key on oldCat: bills by its name, the
     * row by its id. Example: renaming 'Fuel' to 'Gas' moves the bills tagged 'Fuel' to 'Gas',
     * then rewrites the row whose id is oldCat.getId().
     */
    public void carUpdateCategory(CarCategory oldCat, CarCategory newCat) {
        String sql = "update car set category = ? , " +
                "categoryIcon = ? , " +
                "categoryIIcon = ? " +
                "where category = ?";
        SQLiteDatabase d = openDB();
        d.execSQL(sql, new Object[] {
                String.valueOf(newCat.getName()),
                String.valueOf(newCat.getCategoryIcon()),
                String.valueOf(newCat.getCategoryIIcon()),
                String.valueOf(oldCat.getName()) });

        // kind, common and order_code are concatenated as numbers and the text fields are bound.
        // The group comes from newCat, so this update can also move a category into another group.
        sql = "update car_category set " +
                "kind = " + newCat.getKind() + " , " +
                "common = " + newCat.getCommon() + " , " +
                "order_code = " + newCat.getOrderCode() + " , " +
                "category = ? , " +
                "name = ? , " +
                "categoryIcon = ? , " +
                "categoryIIcon = ? " +
                "where id = " + oldCat.getId();
        d.execSQL(sql, new Object[] {
                String.valueOf(newCat.getCategory()),
                String.valueOf(newCat.getName()),
                String.valueOf(newCat.getCategoryIcon()),
                String.valueOf(newCat.getCategoryIIcon()) });
    }

    /**
     * Sets one category's position. With a real id only that row changes. Example: order 5 for id
     * 12 gives "update car_category set order_code=5 where id=12".
     */
    public void carUpdateCategoryOrder(CarCategory category, int order) {
        String sql = "update car_category set order_code=" + order + " where id=" + category.getId();
        // An empty argument array fits the id form, which has no ? markers.
        Object[] args = new Object[0];
        // Without an id the row is matched by category and name
        if (category.getId() == -1) {
            // The fallback matches group and name over all kinds, so rows of other kinds that
            // share both also get the new order.
            sql = "update car_category set " +
                    "order_code = " + order +
                    " where category = ? AND " +
                    "name = ?";
            args = new Object[] { String.valueOf(category.getCategory()), String.valueOf(category.getName()) };
        }

        Log.d("CarDao", "MdyCategoryOrder: " + sql);
        SQLiteDatabase d = openDB();
        d.execSQL(sql, args);
    }

    /**
     * Sets the common flag to 1 on the row with this id, or, when id is -1, on every row sharing
     * the group and name. getCommonCarCategories, and getCarCommonCategories for kinds other than
     * 1, select on this flag.
     */
    public void carSetCategoryCommon(CarCategory category) {
        String sql = "update car_category set common = 1 where id = " + category.getId();
        Object[] args = new Object[0];
        if (category.getId() == -1) {
            sql = "update car_category set common = 1 where " +
                    "category = ? AND " +
                    "name = ?";
            args = new Object[] { String.valueOf(category.getCategory()), String.valueOf(category.getName()) };
        }

        SQLiteDatabase d = openDB();
        d.execSQL(sql, args);
    }

    /**
     * Clears the common flag, matching rows exactly as carSetCategoryCommon does.
     */
    public void carUnsetCategoryCommon(CarCategory category) {
        String sql = "update car_category set common = 0 where id = " + category.getId();
        Object[] args = new Object[0];
        if (category.getId() == -1) {
            sql = "update car_category set common = 0 where " +
                    "category = ? AND " +
                    "name = ?";
            args = new Object[] { String.valueOf(category.getCategory()), String.valueOf(category.getName()) };
        }

        SQLiteDatabase d = openDB();
        d.execSQL(sql, args);
    }

    /**
     * Deletes the category, then moves its bills to the default category through
     * carChangeCategoryOfBill. Unlike the order and common updates, the id -1 fallback also
     * matches kind, so a same-named category of another kind is left alone.
     */
    public void carDeleteCategory(CarCategory category) {
        String sql = "delete from car_category  where id = " + category.getId();
        Object[] args = new Object[0];
        if (category.getId() == -1) {
            sql = "delete from car_category where category = ? AND " +
                    "name = ? AND " +
                    "kind = " + category.getKind();
            args = new Object[] { String.valueOf(category.getCategory()), String.valueOf(category.getName()) };
        }

        SQLiteDatabase d = openDB();
        d.execSQL(sql, args);
        // Runs after the delete and uses only the name and kind of the passed object, so it still
        // works once the row is gone.
        carChangeCategoryOfBill(category);
    }

    // Moves the bills of the given category back to the default category
    public void carChangeCategoryOfBill(CarCategory category) {
        // Bills are matched by category name and by kind, but not by archive, so the bills of
        // every archive with that name and kind move. The icon keys 'in_g_18' and 'in_b_18' are
        // written together with '一般'.
        String sql = "update car set " +
                "category = '一般' , " +
                "categoryIcon = 'in_g_18' , " +
                "categoryIIcon = 'in_b_18' " +
                "where category = ? AND kind=" + category.getKind();

        SQLiteDatabase d = openDB();
        d.execSQL(sql, new Object[] { String.valueOf(category.getName()) });
    }

    /**
     * True when a category of any kind has this exact name. The cursor is closed on both branches
     * before the result is returned.
     */
    public boolean haveCarCategoryNamed(String name) {
        boolean res = false;
        SQLiteDatabase db = openDB();
        Cursor cursor = db.rawQuery("select * from car_category where name == ?",
                new String[] { String.valueOf(name) });
        if (cursor.moveToFirst()) {
            res = true;
            if (cursor != null)
                cursor.close();
        } else {
            res = false;
            if (cursor != null)
                cursor.close();
        }
        return res;
    }

    /**
     * Highest order_code across all kinds. On an empty table, max() returns NULL, which getInt
     * reads as 0. Example: order codes 3, 7 and 5 give 7.
     */
    public int getMaxSortOrder() {
        int max = 0;
        Cursor cursor = openDB().rawQuery("select max(order_code) from car_category", null);
        if (cursor.moveToFirst()) {
            max = cursor.getInt(0);
        }
        cursor.close();
        return max;
    }

    // ---- Car bill ops (`car` table) ----

    public int clearCar() {
        // Deletes the bills of every archive and leaves the category rows in place.
        SQLiteDatabase db = openDB();
        return db.delete("car", null, null);
    }

    /**
     * Stores one bill without supplying id and returns false when insert reports -1. The name
     * column written here is the field the archive queries below filter on.
     */
    public boolean insertCarBill(BillEntity2 e) {
        ContentValues values = new ContentValues();
        values.put("time", e.getTime());
        values.put("name", e.getName());
        values.put("kind", e.getKind());
        values.put("category", e.getCategory());
        values.put("image_path", e.getImagePath());
        values.put("categoryIcon", e.getCategoryIcon());
        values.put("categoryIIcon", e.getCategoryIIcon());
        values.put("transfer_from", e.getFrom());
        values.put("transfer_to", e.getTo());
        values.put("borrow_date", e.getBorrowDate());
        values.put("repay_date", e.getRepayDate());
        values.put("desc", e.getDesc());
        values.put("value", e.getValue());

        SQLiteDatabase d = openDB();
        boolean res = d.insert("car", null, values) > 0;
        return res;
    }

    /**
     * Overwrites every stored column of the bill whose id equals e.getId(). It returns false when
     * no row has that id, for example for an entity that was never inserted.
     */
    public boolean carUpdateBill(BillEntity2 e) {
        ContentValues values = new ContentValues();
        values.put("time", e.getTime());
        values.put("name", e.getName());
        values.put("kind", e.getKind());
        values.put("category", e.getCategory());
        values.put("image_path", e.getImagePath());
        values.put("categoryIcon", e.getCategoryIcon());
        values.put("categoryIIcon", e.getCategoryIIcon());
        values.put("transfer_from", e.getFrom());
        values.put("transfer_to", e.getTo());
        values.put("borrow_date", e.getBorrowDate());
        values.put("repay_date", e.getRepayDate());
        values.put("desc", e.getDesc());
        values.put("value", e.getValue());

        String whereClause = "id=?";
        String[] whereArgs = { e.getId() + "" };

        SQLiteDatabase d = openDB();
        int count = d.update("car", values, whereClause, whereArgs);
        if (count <= 0) {
            return false;
        }
        return true;
    }

    /**
     * All bills of one archive, in database order, with no sorting or limit.
     */
    public List getCarBillsByArchiveName(String archiveName) {
        List records = new ArrayList();

        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery("select * from car where name =?", new String[] { String.valueOf(archiveName) });

        while (cursor.moveToNext()) {
            BillEntity2 bill = new BillEntity2(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            records.add(bill);
        }
        if (cursor != null)
            cursor.close();
        return records;
    }

    /**
     * Returns the newest page * 15 bills of the archive, not a single page, so each call repeats
     * the rows of earlier pages. Example: page 1 gives up to 15 bills, page 3 up to 45, and page 0
     * yields "limit 0,0" and an empty list.
     */
    public List carGetRange(String archiveName, int page) {
        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery("select * from car where name =?" +
                        " order by time desc limit 0," + page * 15, new String[] { String.valueOf(archiveName) });

        List records = new ArrayList();
        while (cursor.moveToNext()) {
            BillEntity2 bill = new BillEntity2(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            records.add(bill);
        }
        if (cursor != null)
            cursor.close();
        return records;
    }

    /**
     * Bills of one archive with start <= time <= end, inclusive at both ends, newest first. The
     * bounds must be in the same units as the stored time values.
     */
    public List carGetRangeInRageOfTime(long start, long end, String archiveName) {
        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery("select * from car " +
                        " where name =? AND " +
                        "time >= " + start + " " +
                        "AND time <= " + end +
                        " order by time desc",
                new String[] { String.valueOf(archiveName) });

        List records = new ArrayList();
        while (cursor.moveToNext()) {
            BillEntity2 bill = new BillEntity2(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            records.add(bill);
        }
        if (cursor != null)
            cursor.close();
        return records;
    }

    /**
     * Newest bill of the archive, or null when it has none. The log line reads column 1 by
     * position, while the entity is built from columns looked up by name.
     */
    public BillEntity2 carGetLatest(String archiveName) {
        SQLiteDatabase db = openDB();
        Cursor cursor = db.rawQuery("select * from car where name =? order by time desc limit 0,1;",
                new String[] { String.valueOf(archiveName) });
        BillEntity2 bill = null;
        if (cursor.moveToNext()) {
            Log.v("dao", "TIME:" + cursor.getLong(1));
            bill = new BillEntity2(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
        }
        if (cursor != null)
            cursor.close();
        return bill;
    }

    /**
     * Deletes by id alone; the entity's other fields play no part.
     */
    public void carDeleteBill(BillEntity2 bill) {
        SQLiteDatabase d = openDB();
        d.execSQL("delete from car where id = " + bill.getId());
    }

    /**
     * Returns null when no bill has this id.
     */
    public BillEntity2 carGetById(int Id) {
        String sql = "select * from  car where id = " + Id;
        SQLiteDatabase db = openDB();

        Cursor cursor = db.rawQuery(sql, null);
        BillEntity2 e = null;
        if (cursor.moveToNext()) {
            e = new BillEntity2(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
        }
        if (cursor != null)
            cursor.close();
        return e;
    }

    /**
     * Out bills (kind < 0) of one archive whose category equals this name, within the inclusive
     * time range, newest first. kind-0 bills are never included.
     */
    public List getCarOutCostByCategoryCategoryInRageOfTime(String category, long start, long end, String archiveName) {
        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery("select * from car" +
                        " where time >= " + start +
                        " AND time <= " + end +
                        " AND category == ?" +
                        " AND kind < 0" +
                        " AND name=?" +
                        " order by time desc",
                new String[] { String.valueOf(category), String.valueOf(archiveName) });

        List records = new ArrayList();
        while (cursor.moveToNext()) {
            BillEntity2 bill = new BillEntity2(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            records.add(bill);
        }
        if (cursor != null)
            cursor.close();
        return records;
    }

    /**
     * In counterpart of the out query above: kind > 0, with the same filters and ordering.
     */
    public List getCarInCostByCategoryCategoryInRageOfTime(String category, long start, long end, String archiveName) {
        SQLiteDatabase d = openDB();
        Cursor c = d.rawQuery("select * from car" +
                        " where time >= " + start +
                        " AND time <= " + end +
                        " AND category == ?" +
                        " AND kind > 0" +
                        " AND name=?" +
                        " order by time desc",
                new String[] { String.valueOf(category), String.valueOf(archiveName) });

        List records = new ArrayList();
        while (c.moveToNext()) {
            BillEntity2 e = new BillEntity2(
                    c.getInt(c.getColumnIndex("id")),
                    c.getLong(c.getColumnIndex("time")),
                    c.getString(c.getColumnIndex("name")),
                    c.getInt(c.getColumnIndex("kind")),
                    c.getString(c.getColumnIndex("category")),
                    c.getString(c.getColumnIndex("image_path")),
                    c.getString(c.getColumnIndex("categoryIcon")),
                    c.getString(c.getColumnIndex("categoryIIcon")),
                    c.getString(c.getColumnIndex("transfer_from")),
                    c.getString(c.getColumnIndex("transfer_to")),
                    c.getString(c.getColumnIndex("desc")),
                    c.getDouble(c.getColumnIndex("value")),
                    c.getString(c.getColumnIndex("borrow_date")),
                    c.getString(c.getColumnIndex("repay_date")));
            records.add(e);
        }
        if (c != null)
            c.close();
        return records;
    }

    /**
     * Collects bills for every category of kind type in the group named by category. Each member's
     * name drives one range query: in bills for type > 0, out bills otherwise. The per-member
     * lists are appended in turn, so the result is ordered by category first and by time second.
     * Example: a group holding 'A' then 'B' yields A's bills newest first, followed by B's.
     */
    public List getCarCategoryBillInRageOfTime(int type, String category, long start, long end, String archiveName) {
        List categories = getCarCategoriesUnder(type, category);
        List bills = new ArrayList();
        for (int i = 0; i < categories.size(); i++) {
            CarCategory cat = (CarCategory) categories.get(i);
            String categoryName = cat.getName();
            if (type > 0) {
                List rangeData = getCarInCostByCategoryCategoryInRageOfTime(categoryName, start, end, archiveName);
                if (rangeData != null || rangeData.size() > 0) {
                    bills.addAll(rangeData);
                }
            } else {
                List rangeData = getCarOutCostByCategoryCategoryInRageOfTime(categoryName, start, end, archiveName);
                if (rangeData != null || rangeData.size() > 0) {
                    bills.addAll(rangeData);
                }
            }
        }
        return bills;
    }

    /**
     * Sum of the values of out bills in the archive and range. sum() returns one row even when
     * nothing matches, and its NULL then reads as 0.0.
     */
    public double carGetTotalOutCostInRageOfTime(long start, long end, String archiveName) {
        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery("select sum(value) from car" +
                " where kind < 0" +
                " AND name=?" +
                " AND time >= " + start +
                " AND time <= " + end, new String[] { String.valueOf(archiveName) });
        double total = 0.0;
        if (cursor.moveToFirst()) {
            total = cursor.getDouble(0);
        }
        if (cursor != null)
            cursor.close();
        return total;
    }

    /**
     * Same sum narrowed to one category name. The archive and the category are bound in that
     * order, matching the order of the two ? markers in the text.
     */
    public double carGetTotalOutCostByCategoryNameInRageOfTime(long start, long end, String category,
            String archiveName) {
        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery(
                "select sum(value) from car" +
                        " where kind < 0" +
                        " AND name=?" +
                        " AND time >= " + start +
                        " AND time <= " + end +
                        " AND category = ?",
                new String[] { String.valueOf(archiveName), String.valueOf(category) });
        double total = 0.0;
        if (cursor.moveToFirst()) {
            total = cursor.getDouble(0);
        }
        if (cursor != null)
            cursor.close();
        return total;
    }

    /**
     * In counterpart of carGetTotalOutCostInRageOfTime, summing kind > 0 bills.
     */
    public double carGetTotalInCostInRageOfTime(long start, long end, String archiveName) {
        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery("select sum(value) from car" +
                " where kind > 0" +
                " AND name=?" +
                " AND time >= " + start +
                " AND time <= " + end, new String[] { String.valueOf(archiveName) });
        double total = 0.0;
        if (cursor.moveToFirst()) {
            total = cursor.getDouble(0);
        }
        if (cursor != null)
            cursor.close();
        return total;
    }

    /**
     * In counterpart of the per-name out sum above, with the same order of bound arguments.
     */
    public double carGetTotalInCostByCategoryNameInRageOfTime(long start, long end, String category,
            String archiveName) {
        SQLiteDatabase d = openDB();
        Cursor cursor = d.rawQuery(
                "select sum(value) from car" +
                        " where kind > 0" +
                        " AND name=?" +
                        " AND time >= " + start +
                        " AND time <= " + end +
                        " AND category = ?",
                new String[] { String.valueOf(archiveName), String.valueOf(category) });
        double total = 0.0;
        if (cursor.moveToFirst()) {
            total = cursor.getDouble(0);
        }
        if (cursor != null)
            cursor.close();
        return total;
    }

    /**
     * Builds report rows for a range. First come the three built-in names of the chosen side, then
     * one row per group that sums every category under it. type 1 means in bills; every other
     * value means out. Each row carries its sum and the range total, and sums of 0.001 or less are
     * dropped. Example: an in total of 500, with '一般' at 200 and '常用' members at 100 and 50,
     * yields ('一般', 200, 500) and ('常用', 150, 500).
     */
    public List carGetCategoryGroupsAndPercentageInRageOfTime(int type, long start, long end, String archiveName) {
        List result = new ArrayList();
        double accumulation = 0.0;

        if (type == 1) {
            // accumulation is the total every row shares. kind-0 bills count toward neither side.
            accumulation = carGetTotalInCostInRageOfTime(start, end, archiveName);

            double sum = carGetTotalInCostByCategoryNameInRageOfTime(start, end, "一般", archiveName);
            // Drops names without bills in the range, along with any sum that is zero or negative.
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("一般", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalInCostByCategoryNameInRageOfTime(start, end, "借入", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("借入", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalInCostByCategoryNameInRageOfTime(start, end, "收款", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("收款", sum, accumulation);
                result.add(report);
            }
        } else {
            accumulation = carGetTotalOutCostInRageOfTime(start, end, archiveName);

            double sum = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, "一般", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("一般", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, "借出", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("借出", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, "还款", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("还款", sum, accumulation);
                result.add(report);
            }
        }

        List groups = new ArrayList();
        // Only the '常用' group is listed. The loop treats any group added here the same way.
        groups.add(new MainCategory(1, "常用", 0, -1));

        for (int j = 0; j < groups.size(); j++) {
            MainCategory m = (MainCategory) groups.get(j);
            String groupName = m.getName();

            // Membership comes from the group column of car_category, queried with type as the
            // kind, so type must match the kind values stored on categories.
            List categories = getCarCategoriesUnder(type, groupName);
            double groupTotal = 0.0;
            for (int i = 0; i < categories.size(); i++) {
                CarCategory cat = (CarCategory) categories.get(i);
                String name = cat.getName();
                double amount;

                if (type == 1) {
                    amount = carGetTotalInCostByCategoryNameInRageOfTime(start, end, name, archiveName);
                } else {
                    amount = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, name, archiveName);
                }
                groupTotal += amount;
            }
            // A group appears only when the sum of its members exceeds 0.001.
            if (groupTotal > 0.001) {
                BillCategoryReport e = new BillCategoryReport(groupName, groupTotal, accumulation);
                result.add(e);
            }
        }

        return result;
    }

    /**
     * Same fixed rows as the grouped report, followed by one row per category of kind type rather
     * than one per group, each still measured against the same range total.
     */
    public List carGetCategoryPercentageInRageOfTime(int type, long start, long end, String archiveName) {
        List result = new ArrayList();
        double accumulation = 0.0;

        if (type == 1) {
            accumulation = carGetTotalInCostInRageOfTime(start, end, archiveName);

            double sum = carGetTotalInCostByCategoryNameInRageOfTime(start, end, "一般", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("一般", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalInCostByCategoryNameInRageOfTime(start, end, "借入", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("借入", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalInCostByCategoryNameInRageOfTime(start, end, "收款", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("收款", sum, accumulation);
                result.add(report);
            }
        } else {
            accumulation = carGetTotalOutCostInRageOfTime(start, end, archiveName);

            double sum = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, "一般", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("一般", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, "借出", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("借出", sum, accumulation);
                result.add(report);
            }

            sum = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, "还款", archiveName);
            if (sum > 0.001) {
                BillCategoryReport report = new BillCategoryReport("还款", sum, accumulation);
                result.add(report);
            }
        }

        // Unsorted list, so the per-category rows follow database order.
        List categories = listCarCategoriesOfKind(type);
        for (int i = 0; i < categories.size(); i++) {
            CarCategory cat = (CarCategory) categories.get(i);
            String name = cat.getName();
            double amount;

            if (type == 1) {
                amount = carGetTotalInCostByCategoryNameInRageOfTime(start, end, name, archiveName);
            } else {
                amount = carGetTotalOutCostByCategoryNameInRageOfTime(start, end, name, archiveName);
            }
            // Categories with no bills in the range are left out of the report.
            if (amount > 0.001) {
                BillCategoryReport e = new BillCategoryReport(name, amount, accumulation);
                result.add(e);
            }
        }

        return result;
    }
}

/*
 * Stores and queries bookkeeping data in two SQLite tables. The category table holds each
 * category's kind, common flag, sort position, group, name and two icon keys; the business table
 * holds records with time, name, kind, category name, transfer and loan fields, a description and
 * an amount. Every method goes through getDatabase, and text values are put into hand-built SQL
 * through quote. Records are filtered by their name column and an inclusive time range, and the
 * sign of kind splits income (above zero) from expense (below zero). The summary builders combine
 * the sum queries with the category lookups, and renaming or deleting a category rewrites the
 * matching records by category name.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.model.BusinessCategory;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.model.TravelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is the helper and one cached handle, so instances stay cheap and all share whatever
 * database the helper opens.
 */
public class BusinessDao {
    /**
     * Kept so getDatabase can ask for a fresh writable database once the cached handle has been
     * closed.
     */
    private BillDatabaseHelper dbHelper;

    /**
     * Opened once in the constructor; it is never replaced, even after getDatabase falls back to
     * the helper.
     */
    private SQLiteDatabase database;

    /**
     * The writable database is opened right here, so building the object already touches the
     * database file.
     */
    public BusinessDao(Context context, BillDatabaseHelper helper) {
        this.dbHelper = helper;
        this.database = dbHelper.getWritableDatabase();
    }

    // Quotes a value as an escaped SQL string literal; null becomes 'null'
    private static String quote(String value) {
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote, so a value
        // such as O'Hara is emitted as 'O''Hara' and stays one literal.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public SQLiteDatabase getDatabase() {
        // When the cached handle is closed, a new one is fetched from the helper but not stored,
        // so each later call asks the helper again.
        return database != null && database.isOpen() ? database : dbHelper.getWritableDatabase();
    }

    /**
     * Returns the row count of the category table, or 0 when the query throws, because the
     * exception is printed and swallowed; the finally block closes the cursor on both paths.
     */
    public int countCategories() {
        int count = 0;
        Cursor cursor = null;
        try {
            String sql = "select count(*) from business_category";
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Maps each category field to its column and inserts one row; no id is put, so the stored id
     * comes from the table itself.
     */
    public boolean insertCategory(BusinessCategory category) {
        ContentValues values = new ContentValues();
        values.put("kind", category.getKind());
        values.put("common", category.getCommon());
        values.put("order_code", category.getOrderCode());
        values.put("category", category.getCategory());
        values.put("name", category.getName());
        values.put("categoryIcon", category.getCategoryIcon());
        values.put("categoryIIcon", category.getCategoryIIcon());

        // insert returns the new row id or -1 on failure, so the check below turns -1 into false.
        long res = getDatabase().insert("business_category", null, values);
        Log.v("qpy", "res == " + res);
        return res > 0;
    }

    // 按order排序
    public List findCommonCategories() {
        // Only rows with kind 1 and the common flag set are returned, lowest order_code first;
        // markCategoryCommon and unmarkCategoryCommon control that flag.
        String sql = "select * from business_category "
                + " where kind == '1' AND common == '1' order by order_code ASC";

        Cursor cursor = getDatabase().rawQuery(sql, null);

        List list = new ArrayList();
        // Columns are looked up by name, so the table's column order does not matter, but each
        // named column must exist.
        while (cursor.moveToNext()) {
            BusinessCategory category = new BusinessCategory(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")));

            list.add(category);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    // 按order排序
    public List findCommonCategoriesByKind(int kind) {
        // For kind 1 the list is chosen by the group column '常用' and the common flag is ignored;
        // for any other kind the common flag decides.
        String sql;
        if (kind == 1) {
            sql = "select * from business_category "
                    + " where kind == " + kind + " AND category == '常用' order by order_code ASC";
        } else {
            sql = "select * from business_category "
                    + " where kind == " + kind + " AND common == '1' order by order_code ASC";
        }

        Cursor cursor = getDatabase().rawQuery(sql, null);

        List list = new ArrayList();
        while (cursor.moveToNext()) {
            BusinessCategory category = new BusinessCategory(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")));

            list.add(category);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    // 按order排序
    public List findCategoriesByKind(int kind, boolean isAll) {
        // For kind 1 this gives the same rows as findCommonCategoriesByKind; for other kinds it
        // returns every row of that kind, ordered by order_code, with no common filter.
        String sql;
        if (kind == 1) {
            sql = "select * from business_category "
                    + " where kind == " + kind + " AND category == '常用' order by order_code ASC";
        } else {
            sql = "select * from business_category "
                    + " where kind == " + kind + " order by order_code ASC";
        }

        Cursor cursor = getDatabase().rawQuery(sql, null);

        List list = new ArrayList();
        while (cursor.moveToNext()) {
            BusinessCategory category = new BusinessCategory(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")));

            list.add(category);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns every category of the kind with no ORDER BY, so the order is whatever SQLite yields;
     * buildCategorySummary iterates this list.
     */
    public List findAllCategoriesByKind(int kind) {
        String sql = "select * from business_category "
                + " where kind == " + kind;
        Cursor cursor = getDatabase().rawQuery(sql, null);

        List list = new ArrayList();
        while (cursor.moveToNext()) {
            BusinessCategory category = new BusinessCategory(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")));

            list.add(category);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Expands a group into its member categories; both findRecordsByKindInRange and
     * buildExpenseSummary use the member names from here to match record categories.
     */
    public List findCategoriesByKindAndCategory(int kind, String category) {
        String sql = "select * from business_category "
                + " where kind == " + kind + " AND category == " + quote(category);

        Cursor cursor = getDatabase().rawQuery(sql, null);

        List list = new ArrayList();
        while (cursor.moveToNext()) {
            BusinessCategory data = new BusinessCategory(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")));

            list.add(data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Records store a category's name, so the rename first rewrites every record whose category
     * equals the old name, for all kinds, and then updates the category row itself by the old id.
     */
    public void updateCategory(BusinessCategory oldCategory, BusinessCategory newCategory) {
        String sql = "update business set category = " + quote(newCategory.getName()) + " , categoryIcon = " + quote(newCategory.getCategoryIcon()) +
                " , categoryIIcon = " + quote(newCategory.getCategoryIIcon()) + " where category = " + quote(oldCategory.getName());
        getDatabase().execSQL(sql);

        // Every column of the stored row is overwritten from newCategory, including kind, common
        // and order_code, so callers must pass a fully filled object.
        sql = "update business_category set kind = " + newCategory.getKind() +
                " , common = " + newCategory.getCommon() +
                " , order_code = " + newCategory.getOrderCode() +
                " , category = " + quote(newCategory.getCategory()) +
                " , name = " + quote(newCategory.getName()) +
                " , categoryIcon = " + quote(newCategory.getCategoryIcon()) +
                " , categoryIIcon = " + quote(newCategory.getCategoryIIcon()) +
                " where id = " + oldCategory.getId();
        getDatabase().execSQL(sql);
    }

    /**
     * The row is normally found by id; when the id is -1 it is found by group and name instead,
     * and that match is not restricted by kind.
     */
    public void updateCategoryOrder(BusinessCategory category, int order_code) {
        String sql = "update business_category set order_code=" + order_code + " where id=" + category.getId();
        if (category.getId() == -1) {
            sql = "update business_category set order_code = '" + order_code + "'" +
                    " where category = " + quote(category.getCategory()) + " AND name = " + quote(category.getName());
        }
        // Logs the final statement, whichever of the two forms was chosen.
        Log.d("BusinessDao", "MdyCategoryOrder: " + sql);
        getDatabase().execSQL(sql);
    }

    /**
     * Sets the common flag that findCommonCategories and findCommonCategoriesByKind read; an id of
     * -1 again switches to matching by group and name.
     */
    public void markCategoryCommon(BusinessCategory category) {
        String sql = "update business_category set common = 1 where id = " + category.getId();
        if (category.getId() == -1) {
            sql = "update business_category set common = 1 where category = " + quote(category.getCategory()) + " AND name = " + quote(category.getName());
        }
        getDatabase().execSQL(sql);
    }

    /**
     * Clears the common flag, using the same id-or-name rule as markCategoryCommon.
     */
    public void unmarkCategoryCommon(BusinessCategory category) {
        String sql = "update business_category set common = 0 where id = " + category.getId();
        if (category.getId() == -1) {
            sql = "update business_category set common = 0 where category = " + quote(category.getCategory()) + " AND name = " + quote(category.getName());
        }
        getDatabase().execSQL(sql);
    }

    /**
     * Unlike the other id -1 fallbacks, the delete also matches kind, so same-named categories of
     * other kinds stay.
     */
    public void deleteCategory(BusinessCategory category) {
        String sql = "delete from business_category  where id = " + category.getId();
        if (category.getId() == -1) {
            sql = "delete from business_category " +
                    "where category = " + quote(category.getCategory()) + " " +
                    "AND name = " + quote(category.getName()) + " " +
                    "AND kind = " + category.getKind();
        }

        getDatabase().execSQL(sql);
        // Runs after the row is gone; it works from the passed object, so the records still find
        // the old name and kind.
        resetBusinessCategory(category);
    }

    // Moves the records of a removed category back to the default category
    public void resetBusinessCategory(BusinessCategory category) {
        // Records of a deleted category are moved to the fixed category '一般' with its two fixed
        // icon keys.
        String newCatgory = "一般";
        String newCatgoryIcon = "in_g_18";
        String newCatgoryIIcon = "in_b_18";

        // Only records with the removed name and the same kind are changed, so a same-named
        // category of the other kind keeps its records.
        String sql = "update business set category = '" + newCatgory + "' , categoryIcon = '" + newCatgoryIcon + "' , categoryIIcon = '" + newCatgoryIIcon + "' where category = " + quote(category.getName()) + " AND kind=" + category.getKind();
        getDatabase().execSQL(sql);
    }

    /**
     * Checks names across every kind and group; moveToFirst is true as soon as one row exists, and
     * the cursor is closed before either return.
     */
    public boolean categoryNameExists(String name) {
        String sql = "select * from business_category where name == " + quote(name);

        Cursor cursor = getDatabase().rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * max over the table always yields exactly one row, so moveToFirst succeeds even on an empty
     * table and the value then comes from a NULL column.
     */
    public int getMaxSortOrder() {
        int max = 0;
        Cursor cursor = getDatabase().rawQuery("select max(order_code) from business_category", null);
        if (cursor.moveToFirst()) {
            max = cursor.getInt(0);
        }
        cursor.close();
        return max;
    }

    /**
     * Removes every record from the business table; the category table is left as it is.
     */
    public int clearBusiness() {
        return getDatabase().delete("business", null, null);
    }

    /**
     * getSubCategoryIcon goes into categoryIIcon and getFrom/getTo into transfer_from/transfer_to;
     * the find methods read the same columns back into the entity.
     */
    public boolean insertRecord(TravelEntity record) {
        ContentValues values = new ContentValues();
        values.put("time", record.getTime());
        values.put("name", record.getName());
        values.put("kind", record.getKind());
        values.put("category", record.getCategory());
        values.put("image_path", record.getImagePath());
        values.put("categoryIcon", record.getCategoryIcon());
        values.put("categoryIIcon", record.getSubCategoryIcon());
        values.put("transfer_from", record.getFrom());
        values.put("transfer_to", record.getTo());
        values.put("borrow_date", record.getBorrowDate());
        values.put("repay_date", record.getRepayDate());
        values.put("desc", record.getDesc());
        values.put("value", record.getValue());

        long result = getDatabase().insert("business", null, values);
        return result > 0;
    }

    /**
     * Same column mapping as insertRecord, matched by id through a bound argument; an id with no
     * stored row changes nothing and returns false.
     */
    public boolean updateRecord(TravelEntity record) {
        ContentValues values = new ContentValues();
        values.put("time", record.getTime());
        values.put("name", record.getName());
        values.put("kind", record.getKind());
        values.put("category", record.getCategory());
        values.put("image_path", record.getImagePath());
        values.put("categoryIcon", record.getCategoryIcon());
        values.put("categoryIIcon", record.getSubCategoryIcon());
        values.put("transfer_from", record.getFrom());
        values.put("transfer_to", record.getTo());
        values.put("borrow_date", record.getBorrowDate());
        values.put("repay_date", record.getRepayDate());
        values.put("desc", record.getDesc());
        values.put("value", record.getValue());

        String whereClause = "id=?";
        String[] whereArgs = new String[]{record.getId() + ""};
        int result = getDatabase().update("business", values, whereClause, whereArgs);
        return result > 0;
    }

    /**
     * Returns every record with that name, unsorted.
     */
    public List findRecordsByName(String name) {
        List list = new ArrayList();
        String sql = "select * from business where name =" + quote(name);

        Cursor cursor = getDatabase().rawQuery(sql, null);

        while (cursor.moveToNext()) {
            TravelEntity data = new TravelEntity(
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
            list.add(data);
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * The limit grows with the page instead of offsetting: page 1 gives the 15 newest rows, page 2
     * the 30 newest, so each call repeats earlier pages, and page 0 gives an empty list.
     */
    public List findRecentRecordsByName(String name, int page) {
        String sql = "select * from business where name =" + quote(name) + " order by time desc limit 0," + (page * 15);

        Cursor cursor = getDatabase().rawQuery(sql, null);
        List list = new ArrayList();
        while (cursor.moveToNext()) {
            TravelEntity data = new TravelEntity(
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
            list.add(data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Both time bounds are inclusive, and rows come newest first.
     */
    public List findRecordsByNameInRange(long timeFrom, long timeTo, String name) {
        String sql = "select * from business  where name =" + quote(name) + " AND time >= " + timeFrom + " AND time <= " + timeTo + " order by time desc";

        Cursor cursor = getDatabase().rawQuery(sql, null);
        List list = new ArrayList();
        while (cursor.moveToNext()) {
            TravelEntity data = new TravelEntity(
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
            list.add(data);
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Orders by time descending and keeps one row, so the result is the newest record for the
     * name, or null when there is none.
     */
    public TravelEntity findLatestRecordByName(String name) {
        String sql = "select * from business where name =" + quote(name) + " order by time desc limit 0,1;";
        Cursor cursor = getDatabase().rawQuery(sql, null);
        TravelEntity data = null;
        if (cursor.moveToNext()) {
            // Column 1 is read only for the log line; the entity itself is built from columns
            // looked up by name.
            int timeIndex = 1;
            Log.v("dao", "TIME:" + cursor.getLong(timeIndex));

            data = new TravelEntity(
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
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Deletes by id alone; the record's other fields are not consulted.
     */
    public void deleteRecord(TravelEntity record) {
        String sql = "delete from business where id = " + record.getId();
        getDatabase().execSQL(sql);
    }

    /**
     * Returns null when no row has the id; the cursor is closed on both branches.
     */
    public TravelEntity findRecordById(int id) {

        String sql = "select * from  business where id = " + id;
        Cursor cursor = getDatabase().rawQuery(sql, null);
        TravelEntity data;
        if (cursor.moveToNext()) {
            data = new TravelEntity(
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
            if (cursor != null) {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            data = null;
        }
        return data;
    }

    /**
     * Expense rows are those with kind below zero whose category name matches exactly, inside the
     * inclusive time range, newest first.
     */
    public List findExpenseRecordsInRange(String category, long from, long to, String name) {
        String sql = "select * from business where time >= " + from + " AND time <= " + to + " AND category == " + quote(category) + " AND kind < 0 AND name=" + quote(name) + " order by time desc";

        Cursor cursor = getDatabase().rawQuery(sql, null);
        List list = new ArrayList();
        while (cursor.moveToNext()) {
            TravelEntity data = new TravelEntity(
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
            list.add(data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Mirror of findExpenseRecordsInRange for kind above zero.
     */
    public List findIncomeRecordsInRange(String category, long from, long to, String name) {
        String sql = "select * from business where time >= " + from + " AND time <= " + to + " AND category == " + quote(category) + " AND kind > 0 AND name=" + quote(name) + " order by time desc";

        Cursor cursor = getDatabase().rawQuery(sql, null);
        List list = new ArrayList();
        while (cursor.moveToNext()) {
            TravelEntity data = new TravelEntity(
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
            list.add(data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    // kind > 0 is income
    public List findRecordsByKindInRange(int kind, String category, long from, long to, String name) {
        // The group is looked up with the exact kind, while the branch below only checks its sign,
        // so any kind of 0 or less takes the expense path.
        List categories = findCategoriesByKindAndCategory(kind, category);

        List list = new ArrayList();
        // Each member's records are appended in member order, each chunk newest first, so the
        // combined list is not sorted by time overall: with members A and B, all of A's records
        // come before any of B's.
        for (int i = 0; i < categories.size(); i++) {
            String _name = ((BusinessCategory) categories.get(i)).getName();

            List _list;
            if (kind > 0) {
                _list = findIncomeRecordsInRange(_name, from, to, name);
                if (_list != null || _list.size() > 0) {
                    list.addAll(_list);
                }
            } else {
                _list = findExpenseRecordsInRange(_name, from, to, name);
                if (_list != null || _list.size() > 0) {
                    list.addAll(_list);
                }
            }
        }
        return list;
    }

    /**
     * Adds up the amounts of records with kind below zero for the name in the inclusive range;
     * amounts are summed as stored, since expenses are told apart by kind and not by the sign of
     * value.
     */
    public double sumExpenses(long from, long to, String name) {
        String sql;
        double d;
        double value;
        Cursor cursor;
        sql = "select sum(value) from business where kind < 0 AND name=" + quote(name) + " AND time >= " + from + " AND time <= " + to;
        cursor = getDatabase().rawQuery(sql, null);
        d = 0.0;
        // An aggregate always returns one row, so d stays 0.0 only if moveToFirst fails; with no
        // matching records the single row holds NULL.
        if (cursor.moveToFirst()) {
            value = cursor.getDouble(0);
            d = value;
        }
        if (cursor != null) {
            cursor.close();
        }

        return d;
    }

    /**
     * Same as sumExpenses but limited to one exact category name.
     */
    public double sumExpensesByCategory(long from, long to, String category, String name) {
        String sql;
        double d;
        double value;
        Cursor cursor;
        sql = "select sum(value) from business where kind < 0 AND name=" + quote(name) + " AND time >= " + from + " AND time <= " + to + " AND category = " + quote(category);
        cursor = getDatabase().rawQuery(sql, null);
        d = 0.0;
        if (cursor.moveToFirst()) {
            value = cursor.getDouble(0);
            d = value;
        }
        if (cursor != null) {
            cursor.close();
        }
        return d;
    }

    public double sumIncomes(long from, long to, String name) {
        Cursor cursor;
        String sql;
        double d;
        double value;// kind > 0 is income

        // Income sum: same shape as sumExpenses with kind above zero.
        sql = "select sum(value) from business where kind > 0 AND name=" + quote(name) + " AND time >= " + from + " AND time <= " + to;
        cursor = getDatabase().rawQuery(sql, null);

        d = 0;
        if (cursor.moveToFirst()) {
            value = cursor.getDouble(0);
            d = value;
        }
        if (cursor != null) {
            cursor.close();
        }

        return d;
    }

    public double sumIncomesByCategory(long from, long to, String category, String name) {
        Cursor cursor;
        String sql;
        double d;
        double value;// kind > 0 is income
        // Same as sumIncomes but limited to one exact category name.
        sql = "select sum(value) from business where kind > 0 AND name=" + quote(name) + " AND time >= " + from + " AND time <= " + to + " AND category = " + quote(category);
        cursor = getDatabase().rawQuery(sql, null);

        d = 0;
        if (cursor.moveToFirst()) {
            value = cursor.getDouble(0);
            d = value;
        }
        if (cursor != null) {
            cursor.close();
        }
        return d;
    }

    /**
     * Only kind 1 is treated as income; any other kind uses the expense sums, even if it is
     * positive. Each report gets its own amount and the overall total for the period.
     */
    public List buildExpenseSummary(int kind, long from, long to, String name) {
        List list = new ArrayList();
        String category;
        double total;
        if (kind == 1) {
            double incomes = sumIncomes(from, to, name);
            total = incomes;

            // UI：一般／（借入）／（收款）

            category = "一般";
            double expense = sumIncomesByCategory(from, to, category, name);
            // Amounts of 0.001 or less, including zero and negatives, are left out, so empty
            // categories add no entry.
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, incomes);
                list.add(summary);
            }

            category = "借入";
            expense = sumIncomesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, incomes);
                list.add(summary);
            }

            category = "收款";
            expense = sumIncomesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, incomes);
                list.add(summary);
            }
        } else {
            double expenses = sumExpenses(from, to, name);
            total = expenses;

            // UI：一般／（借出）／（还款）
            category = "一般";
            double expense = sumExpensesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, expenses);
                list.add(summary);
            }

            category = "借出";
            expense = sumExpensesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, expenses);
                list.add(summary);
            }

            category = "还款";
            expense = sumExpensesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, expenses);
                list.add(summary);
            }
        }

        // 常用收入／常用支出
        List menu = new ArrayList();
        // The menu holds this single entry, so the loop below runs once and reports the whole
        // group as one combined line.
        MainCategory category2 = new MainCategory(1, "常用", 0, -1);
        menu.add(category2);
        for (int i = 0; i < menu.size(); i++) {
            MainCategory category3 = (MainCategory) menu.get(i);
            category = category3.getName();
            // The group's members are fetched for the caller's kind, so income and expense each
            // use their own members.
            List subCategories = findCategoriesByKindAndCategory(kind, category);
            double incomes = 0;
            // Worked case for kind 1: total income 500, '一般' 300, '借入' 0 (skipped), '收款' 50, and
            // group members A 100 and B 50, giving entries '一般' 300, '收款' 50 and the group 150,
            // each with total 500.
            for (int j = 0; j < subCategories.size(); j++) {
                BusinessCategory _category = (BusinessCategory) subCategories.get(j);
                String __category = _category.getName();

                double expense;
                if (kind == 1) {// kind=1 is income
                    expense = sumIncomesByCategory(from, to, __category, name);
                } else {
                    expense = sumExpensesByCategory(from, to, __category, name);
                }
                // Despite its name, this total collects expense amounts as well when kind is not
                // 1.
                incomes += expense;
            }

            // The same 0.001 cutoff as above applies to the combined group total.
            if (incomes > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, incomes, total);
                list.add(summary);
            }
        }
        return list;
    }

    /**
     * Begins like buildExpenseSummary with the three fixed categories, then adds one entry per
     * category of the kind instead of one combined group line.
     */
    public List buildCategorySummary(int kind, long from, long to, String name) {
        String category;
        List list = new ArrayList();
        double total;
        if (kind == 1) {
            double incomes = sumIncomes(from, to, name);
            total = incomes;

            // UI：一般／（借入）／（收款）
            category = "一般";
            double expense = sumIncomesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, incomes);
                list.add(summary);
            }

            category = "借入";
            expense = sumIncomesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, incomes);
                list.add(summary);
            }

            category = "收款";
            expense = sumIncomesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, incomes);
                list.add(summary);
            }
        } else {
            double expenses = sumExpenses(from, to, name);
            total = expenses;

            // UI：一般／（借出）／（还款）
            category = "一般";
            double expense = sumExpensesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, expenses);
                list.add(summary);
            }
            category = "借出";
            expense = sumExpensesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, expenses);
                list.add(summary);
            }
            category = "还款";
            expense = sumExpensesByCategory(from, to, category, name);
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(category, expense, expenses);
                list.add(summary);
            }
        }

        // Every category of this kind
        List categorys = findAllCategoriesByKind(kind);
        for (int i = 0; i < categorys.size(); i++) {
            BusinessCategory _category = (BusinessCategory) categorys.get(i);
            String __category = _category.getName();

            double expense = 0;
            // As in buildExpenseSummary, only kind 1 selects the income sums.
            if (kind == 1) {// kind=1 is income
                expense = sumIncomesByCategory(from, to, __category, name);
            } else {
                expense = sumExpensesByCategory(from, to, __category, name);
            }
            // Categories with no amount above 0.001 are left out, so the list only holds
            // categories that were used in the period.
            if (expense > 0.001) {
                BillCategoryReport summary = new BillCategoryReport(__category, expense, total);
                list.add(summary);
            }
        }

        return list;
    }
}

/*
 * Reads and writes two SQLite tables through one database obtained from a BillDatabaseHelper.
 * travel_category holds named categories with a kind, a common flag and an order_code. travel
 * holds bill rows keyed by travel_name, time, kind and category name. Bills point at categories by
 * name string rather than id, so renaming or deleting a category also rewrites the matching travel
 * rows. Query methods map each cursor row into a TravelCategory or BillEntity3 by column name and
 * close the cursor, and the sum methods feed the two report builders at the end.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.model.TravelCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the helper and the database handle, so every method goes straight to SQLite
 * and nothing is cached between calls.
 */
public class TravelDao {
    /**
     * Kept so getDatabase can ask for a new writable handle when the cached one is missing or
     * closed.
     */
    private BillDatabaseHelper absDBHelper;
    /**
     * Opened once in the constructor; methods should go through getDatabase rather than use this
     * field directly.
     */
    private SQLiteDatabase db;

    public TravelDao(Context context, BillDatabaseHelper dbhelper) {
        this.absDBHelper = dbhelper;
        // Opening here means the constructor itself can fail if the helper cannot open or upgrade
        // the database.
        this.db = this.absDBHelper.getWritableDatabase();
    }

    /**
     * Returns the cached handle while it is open, otherwise a fresh writable one from the helper.
     * The fresh handle is not stored back into db, so after a close every later call goes to the
     * helper again.
     */
    public SQLiteDatabase getDatabase() {
        if (this.db == null || !this.db.isOpen()) {
            return this.absDBHelper.getWritableDatabase();
        }
        return this.db;
    }

    /**
     * Returns the number of category rows, or 0 if the query throws, because the exception is
     * caught and only printed.
     */
    public int getTravelCategoryCount() {
        int count = 0;
        try {
            Cursor cursor = getDatabase().rawQuery("select count(*) from travel_category", null);
            // count(*) always yields exactly one row, so this branch is taken whenever the query
            // itself succeeds.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return count;
    }

    /**
     * Inserts one category row and reports success from the row id. SQLiteDatabase.insert returns
     * -1 on failure, so a failed insert gives false rather than an exception. The id is not
     * written, so the table assigns it.
     */
    public boolean addTravelCategory(TravelCategory cate) {
        ContentValues values = new ContentValues();
        values.put("kind", Integer.valueOf(cate.getKind()));
        values.put("common", Integer.valueOf(cate.getCommon()));
        values.put("order_code", Integer.valueOf(cate.getOrderCode()));
        values.put("category", cate.getCategory());
        values.put("name", cate.getName());
        values.put("categoryIcon", cate.getCategoryIcon());
        values.put("categoryIIcon", cate.getCategoryIIcon());
        return getDatabase().insert("travel_category", null, values) > 0;
    }

    /**
     * Lists categories with kind 1 and common 1, ordered by order_code ascending, and logs how
     * many were found. Kind and common are compared against quoted '1', and SQLite's type affinity
     * lets that match integer columns.
     */
    public List getShouRuDisplayCommonCategoryList() {
        Cursor cursor = getDatabase().rawQuery("select * from travel_category  where kind == '1' AND common == '1' order by order_code ASC", null);
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            // The column-by-name mapping into TravelCategory is repeated in each category query
            // below; a schema change to travel_category has to be mirrored in every copy.
            result.add(new TravelCategory(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")), cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("traveldao", "getShouRuDisplayCommonCategoryList: " + result.size());
        return result;
    }

    /**
     * Kind 1 selects by category == '常用' and ignores the common flag, while any other kind selects
     * rows flagged common = 1. Both branches sort by order_code.
     */
    public List findCommonCategoryByKind(int kind) {
        Cursor cursor;
        if (kind == 1) {
            // kind is an int concatenated into the SQL, so only a number can reach the statement
            // text.
            cursor = getDatabase().rawQuery("select * from travel_category  where kind == " + kind + " AND category == '常用' order by order_code ASC", null);
        } else {
            cursor = getDatabase().rawQuery("select * from travel_category  where kind == " + kind + " AND common == '1' order by order_code ASC", null);
        }
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new TravelCategory(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")), cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * For kind 1 this returns the same rows as findCommonCategoryByKind, those in category '常用'.
     * For other kinds it returns every category of that kind, common or not, sorted by order_code.
     * The boolean parameter is not read.
     */
    public List findCategoryByKind(int kind, boolean abort) {
        Cursor cursor;
        if (kind == 1) {
            cursor = getDatabase().rawQuery("select * from travel_category  where kind == " + kind + " AND category == '常用' order by order_code ASC", null);
        } else {
            cursor = getDatabase().rawQuery("select * from travel_category  where kind == " + kind + " order by order_code ASC", null);
        }
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new TravelCategory(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")), cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns every category of the given kind without ordering, so row order is whatever SQLite
     * yields. findBillCategoryReport uses this list to emit one report entry per category.
     */
    public List findTravelCategoryByKind(int kind) {
        Cursor cursor = getDatabase().rawQuery("select * from travel_category  where kind == " + kind, null);
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new TravelCategory(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")), cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Matches both kind and the parent category string. The string is bound as a parameter, and
     * String.valueOf turns a null argument into the text "null" rather than SQL NULL, so a null
     * category matches only rows literally holding "null".
     */
    public List findCategoryByKindAndCategory(int kind, String category) {
        Cursor cursor = getDatabase().rawQuery("select * from travel_category  where kind == " + kind + " AND category == ?",
                new String[]{String.valueOf(category)});
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new TravelCategory(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")), cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Renames in two steps. First every travel bill whose category equals the old name gets the
     * new name and icons, across all kinds and travel names. Then the category row with the old id
     * is overwritten with all fields of newCate. There is no category/name fallback for an id of
     * -1 here, unlike the order and common-flag methods below.
     */
    public void MdyTravelCategory(TravelCategory oldCate, TravelCategory newCate) {
        String sql = "update travel set category = ? , categoryIcon = ? , categoryIIcon = ? where category = ?";
        // Bills store the category's name, not its id, which is why the old name is the key here.
        // Running this before the category update means both changes use values taken from the two
        // objects passed in, so their order does not matter for correctness.
        getDatabase().execSQL(sql, new Object[]{String.valueOf(newCate.getName()), String.valueOf(newCate.getCategoryIcon()),
                String.valueOf(newCate.getCategoryIIcon()), String.valueOf(oldCate.getName())});
        String sql2 = "update travel_category set kind = " + newCate.getKind() + " , common = " + newCate.getCommon() + " , order_code = " + newCate.getOrderCode() + " , category = ? , name = ? , categoryIcon = ? , categoryIIcon = ? where id = " + oldCate.getId();
        getDatabase().execSQL(sql2, new Object[]{String.valueOf(newCate.getCategory()), String.valueOf(newCate.getName()),
                String.valueOf(newCate.getCategoryIcon()), String.valueOf(newCate.getCategoryIIcon())});
    }

    /**
     * Sets order_code for one category. It is found by id, or by category plus name when the id is
     * -1. In that fallback case a category and name shared by rows of different kinds updates all
     * of them, since kind is not part of the match.
     */
    public void MdyCategoryOrder(TravelCategory cate, int orderCode) {
        String sql = "update travel_category set " + "order_code=" + orderCode + " where id=" + cate.getId();
        // An empty argument array lets the id-based statement, which has no placeholders, go
        // through the same execSQL call as the fallback.
        Object[] args = new Object[0];
        if (cate.getId() == -1) {
            sql = "update travel_category set " + "order_code = '" + orderCode + "'" + " where category = ?" + " AND " + "name = ?";
            args = new Object[]{String.valueOf(cate.getCategory()), String.valueOf(cate.getName())};
        }
        Log.d("traveldao", "MdyCategoryOrder: " + sql);
        getDatabase().execSQL(sql, args);
    }

    /**
     * Sets common to 1 for the category by id, or by category and name when the id is -1. This is
     * what adds it to the kind != 1 results of findCommonCategoryByKind and
     * getShouRuDisplayCommonCategoryList.
     */
    public void MovetoCommon(TravelCategory cate) {
        String sql = "update travel_category set " + "common = 1 where id = " + cate.getId();
        Object[] args = new Object[0];
        if (cate.getId() == -1) {
            sql = "update travel_category set " + "common = 1 where category = ?" + " AND " + "name = ?";
            args = new Object[]{String.valueOf(cate.getCategory()), String.valueOf(cate.getName())};
        }
        getDatabase().execSQL(sql, args);
    }

    /**
     * Mirror of MovetoCommon, setting common to 0 with the same id or category/name matching.
     */
    public void MovefromCommon(TravelCategory cate) {
        String sql = "update travel_category set " + "common = 0 where id = " + cate.getId();
        Object[] args = new Object[0];
        if (cate.getId() == -1) {
            sql = "update travel_category set " + "common = 0 where category = ?" + " AND " + "name = ?";
            args = new Object[]{String.valueOf(cate.getCategory()), String.valueOf(cate.getName())};
        }
        getDatabase().execSQL(sql, args);
    }

    /**
     * Deletes the category row by id, or by category, name and kind when the id is -1. It then
     * reassigns that category's bills through resetTravelCategory so no bill is left pointing at a
     * missing name.
     */
    public void DeleteTravelCategory(TravelCategory cate) {
        String sql = "delete from travel_category  where id = " + cate.getId();
        Object[] args = new Object[0];
        if (cate.getId() == -1) {
            // Unlike the order and common-flag fallbacks, kind is part of this match, so a
            // same-named category of another kind survives.
            sql = "delete from travel_category where category = ?" + " AND " + "name = ?" + " AND " + "kind = " + cate.getKind();
            args = new Object[]{String.valueOf(cate.getCategory()), String.valueOf(cate.getName())};
        }
        getDatabase().execSQL(sql, args);
        // Runs even if the delete matched nothing. Bills are reset by the category's name and kind
        // regardless of whether a row was actually removed.
        resetTravelCategory(cate);
    }

    /**
     * Moves every bill of this kind whose category equals the given category's name back to '一般'
     * with icons 'in_g_18' and 'in_b_18'. travel_name is not filtered, so bills of every trip are
     * affected.
     */
    public void resetTravelCategory(TravelCategory cate) {
        getDatabase().execSQL("update travel set category = '一般' , categoryIcon = 'in_g_18' , categoryIIcon = 'in_b_18' where category = ? AND kind=" + cate.getKind(),
                new Object[]{String.valueOf(cate.getName())});
    }

    /**
     * Returns true if any category in any kind already uses this name. Callers can use it to avoid
     * duplicate names, which matter because bills refer to categories by name.
     */
    public boolean isExistTheName(String name) {
        Cursor cursor = getDatabase().rawQuery("select * from travel_category where name == ?", new String[]{String.valueOf(name)});
        // Only existence matters, so the first row is enough and the cursor is closed on both
        // paths before returning.
        if (cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Returns the highest order_code across all kinds, or 0 if no row is returned. A new category
     * can be placed last by using this value plus one.
     */
    public int getMaxOrder() {
        int max = 0;
        Cursor cursor = getDatabase().rawQuery("select max(order_code) from travel_category", null);
        if (cursor.moveToFirst()) {
            max = cursor.getInt(0);
        }
        cursor.close();
        return max;
    }

    /**
     * Removes every bill of every trip and returns the row count. A null where clause makes
     * SQLiteDatabase.delete return the number of deleted rows.
     */
    public int DeleteAllTravel() {
        return getDatabase().delete("travel", null, null);
    }

    /**
     * Inserts one bill and returns whether SQLite assigned a row id. The entity's id is not
     * written, so the table assigns it. time is stored as a long and value as a double.
     */
    public boolean addTravelBill(BillEntity3 sb) {
        ContentValues values = new ContentValues();
        values.put("time", Long.valueOf(sb.getTime()));
        values.put("travel_name", sb.getTravelName());
        values.put("kind", Integer.valueOf(sb.getKind()));
        values.put("category", sb.getCategory());
        values.put("image_path", sb.getImagePath());
        values.put("categoryIcon", sb.getCategoryIcon());
        values.put("categoryIIcon", sb.getCategoryIIcon());
        values.put("transfer_from", sb.getFrom());
        values.put("transfer_to", sb.getTo());
        values.put("borrow_date", sb.getBorrowDate());
        values.put("repay_date", sb.getRepayDate());
        values.put("desc", sb.getDesc());
        values.put("value", Double.valueOf(sb.getValue()));
        return getDatabase().insert("travel", null, values) > 0;
    }

    /**
     * Overwrites every stored column of the bill whose id equals sb.getId(). It returns false when
     * no row matched, for example if the bill was already deleted.
     */
    public boolean MdyTravelBill(BillEntity3 sb) {
        boolean flag = true;
        ContentValues values = new ContentValues();
        values.put("time", Long.valueOf(sb.getTime()));
        values.put("travel_name", sb.getTravelName());
        values.put("kind", Integer.valueOf(sb.getKind()));
        values.put("category", sb.getCategory());
        values.put("image_path", sb.getImagePath());
        values.put("categoryIcon", sb.getCategoryIcon());
        values.put("categoryIIcon", sb.getCategoryIIcon());
        values.put("transfer_from", sb.getFrom());
        values.put("transfer_to", sb.getTo());
        values.put("borrow_date", sb.getBorrowDate());
        values.put("repay_date", sb.getRepayDate());
        values.put("desc", sb.getDesc());
        values.put("value", Double.valueOf(sb.getValue()));
        // The id is bound as a string argument, and SQLite compares it against the integer id
        // column through type affinity.
        String[] whereArgs = new String[]{"" + sb.getId()};
        if (getDatabase().update("travel", values, "id=?", whereArgs) <= 0) {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns every bill of one trip in table order. The column-to-BillEntity3 mapping below is
     * repeated in each bill query, so a schema change must be made in every copy.
     */
    public List findTravelByName(String name) {
        List result = new ArrayList();
        Cursor cursor = getDatabase().rawQuery("select * from travel where travel_name =?", new String[]{String.valueOf(name)});
        while (cursor.moveToNext()) {
            result.add(new BillEntity3(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("travel_name")),
                    cursor.getInt(cursor.getColumnIndex("kind")), cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Paged loading that always starts at row 0 and grows the window. pageIndex 1 returns the
     * newest 15 bills, pageIndex 3 the newest 45. pageIndex 0 gives LIMIT 0,0 and therefore an
     * empty list.
     */
    public List findLimitBillList(String name, int pageIndex) {
        Cursor cursor = getDatabase().rawQuery("select * from travel where travel_name =? order by time desc limit 0," + (pageIndex * 15),
                new String[]{String.valueOf(name)});
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new BillEntity3(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("travel_name")),
                    cursor.getInt(cursor.getColumnIndex("kind")), cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Both time bounds are inclusive, so a bill stamped exactly at startTime or endTime is
     * included. Results come newest first.
     */
    public List findBillListByTime(long startTime, long endTime, String travelName) {
        Cursor cursor = getDatabase().rawQuery("select * from travel  where travel_name =? AND time >= " + startTime + " AND time <= " + endTime + " order by time desc",
                new String[]{String.valueOf(travelName)});
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new BillEntity3(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("travel_name")),
                    cursor.getInt(cursor.getColumnIndex("kind")), cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the newest bill of the trip, or null when it has none. Callers must handle the null.
     */
    public BillEntity3 getLastBill(String name) {
        Cursor cursor = getDatabase().rawQuery("select * from travel where travel_name =? order by time desc limit 0,1;",
                new String[]{String.valueOf(name)});
        BillEntity3 sb = null;
        if (cursor.moveToNext()) {
            Log.v("dao", "TIME:" + cursor.getLong(1));
            sb = new BillEntity3(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("travel_name")),
                    cursor.getInt(cursor.getColumnIndex("kind")), cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return sb;
    }

    /**
     * The id is an int concatenated into the SQL, so no binding is needed. A bill that no longer
     * exists simply deletes nothing.
     */
    public void deleteBill(BillEntity3 sb) {
        getDatabase().execSQL("delete from travel where id = " + sb.getId());
    }

    /**
     * Looks up one bill by id across all trips and returns null when no row matches.
     */
    public BillEntity3 getBillById(int id) {
        BillEntity3 sb = null;
        Cursor cursor = getDatabase().rawQuery("select * from  travel where id = " + id, null);
        if (cursor.moveToNext()) {
            sb = new BillEntity3(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("travel_name")),
                    cursor.getInt(cursor.getColumnIndex("kind")), cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return sb;
    }

    /**
     * Bills with kind < 0 in one category and trip within an inclusive time range, newest first.
     * findGroupBillList calls this for the non-positive kind case.
     */
    public List findBillPayInCategoryList(String category, long startTime, long endTime, String travelName) {
        Cursor cursor = getDatabase().rawQuery("select * from travel where time >= " + startTime + " AND time <= " + endTime + " AND category == ? AND kind < 0 AND travel_name=? order by time desc",
                new String[]{String.valueOf(category), String.valueOf(travelName)});
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new BillEntity3(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("travel_name")),
                    cursor.getInt(cursor.getColumnIndex("kind")), cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Same filter as findBillPayInCategoryList but for bills with kind > 0. Bills with kind 0 are
     * returned by neither method.
     */
    public List findBillInCategoryList(String category, long startTime, long endTime, String travelName) {
        Cursor cursor = getDatabase().rawQuery("select * from travel where time >= " + startTime + " AND time <= " + endTime + " AND category == ? AND kind > 0 AND travel_name=? order by time desc",
                new String[]{String.valueOf(category), String.valueOf(travelName)});
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(new BillEntity3(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("travel_name")),
                    cursor.getInt(cursor.getColumnIndex("kind")), cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Collects the bills of every category whose parent category string equals the argument, one
     * query per category, in category order. Each category's bills are newest first, but the
     * combined list is not re-sorted across categories. kind > 0 selects positive-kind bills and
     * any other kind the negative ones.
     */
    public List findGroupBillList(int kind, String category, long startTime, long endTime, String travelName) {
        List catelist = findCategoryByKindAndCategory(kind, category);
        List result = new ArrayList();
        for (int i = 0; i < catelist.size(); i++) {
            String name = ((TravelCategory) catelist.get(i)).getName();
            List list2;
            if (kind > 0) {
                list2 = findBillInCategoryList(name, startTime, endTime, travelName);
                if (list2 != null || list2.size() > 0) {
                    result.addAll(list2);
                }
            } else {
                list2 = findBillPayInCategoryList(name, startTime, endTime, travelName);
                if (list2 != null || list2.size() > 0) {
                    result.addAll(list2);
                }
            }
        }
        return result;
    }

    /**
     * Total value of kind < 0 bills for one trip in an inclusive time range. It serves as the
     * denominator for the non-income report entries.
     */
    public double sumBillPayIn(long startTime, long endTime, String travelName) {
        double sum = 0.0;
        Cursor cursor = getDatabase().rawQuery("select sum(value) from travel where kind < 0 AND travel_name=? AND time >= " + startTime + " AND time <= " + endTime,
                new String[]{String.valueOf(travelName)});
        if (cursor.moveToFirst()) {
            sum = cursor.getDouble(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return sum;
    }

    /**
     * Same total as sumBillPayIn restricted to one category name, which both report builders call
     * once per category.
     */
    public double sumBillPayInByCategory(long startTime, long endTime, String category, String travelName) {
        double sum = 0.0;
        Cursor cursor = getDatabase().rawQuery("select sum(value) from travel where kind < 0 AND travel_name=? AND time >= " + startTime + " AND time <= " + endTime + " AND category = ?",
                new String[]{String.valueOf(travelName), String.valueOf(category)});
        if (cursor.moveToFirst()) {
            sum = cursor.getDouble(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return sum;
    }

    /**
     * Total of kind > 0 bills for one trip and category in the time range, used for the kind 1
     * report entries.
     */
    public double sumBillInByCategory(long startTime, long endTime, String category, String travelName) {
        double sum = 0.0;
        Cursor cursor = getDatabase().rawQuery("select sum(value) from travel where kind > 0 AND travel_name=? AND time >= " + startTime + " AND time <= " + endTime + " AND category = ?",
                new String[]{String.valueOf(travelName), String.valueOf(category)});
        if (cursor.moveToFirst()) {
            sum = cursor.getDouble(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return sum;
    }

    /**
     * Total of kind > 0 bills for one trip in the time range. It serves as the denominator for
     * kind 1 report entries.
     */
    public double sumBillIn(long startTime, long endTime, String travelName) {
        double sum = 0.0;
        Cursor cursor = getDatabase().rawQuery("select sum(value) from travel where kind > 0 AND travel_name=? AND time >= " + startTime + " AND time <= " + endTime,
                new String[]{String.valueOf(travelName)});
        if (cursor.moveToFirst()) {
            sum = cursor.getDouble(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return sum;
    }

    /**
     * Builds report rows for one kind. First come the three fixed categories for that kind, then
     * one combined row for the group '常用'. Every row carries its amount and the kind's overall
     * total. For example, with income total 200, '一般' 50 and '常用' categories summing to 120, the
     * list holds ('一般', 50, 200) and ('常用', 120, 200).
     */
    public List findBillGroupReport(int kind, long startTime, long endTime, String travelName) {
        List datalist = new ArrayList();
        double sumKindMoney;
        // Only kind 1 reads income sums; every other kind value, positive or not, falls to the pay
        // branch.
        if (kind == 1) {
            sumKindMoney = sumBillIn(startTime, endTime, travelName);
            double money = sumBillInByCategory(startTime, endTime, "一般", travelName);
            // The 0.001 threshold drops categories with no bills and treats tiny floating-point
            // leftovers as zero. It also drops any category whose sum is negative.
            if (money > 0.001d) {
                datalist.add(new BillCategoryReport("一般", money, sumKindMoney));
            }
            money = sumBillInByCategory(startTime, endTime, "借入", travelName);
            if (money > 0.001d) {
                datalist.add(new BillCategoryReport("借入", money, sumKindMoney));
            }
            money = sumBillInByCategory(startTime, endTime, "收款", travelName);
            if (money > 0.001d) {
                datalist.add(new BillCategoryReport("收款", money, sumKindMoney));
            }
        } else {
            sumKindMoney = sumBillPayIn(startTime, endTime, travelName);
            double money2 = sumBillPayInByCategory(startTime, endTime, "一般", travelName);
            if (money2 > 0.001d) {
                datalist.add(new BillCategoryReport("一般", money2, sumKindMoney));
            }
            money2 = sumBillPayInByCategory(startTime, endTime, "借出", travelName);
            if (money2 > 0.001d) {
                datalist.add(new BillCategoryReport("借出", money2, sumKindMoney));
            }
            money2 = sumBillPayInByCategory(startTime, endTime, "还款", travelName);
            if (money2 > 0.001d) {
                datalist.add(new BillCategoryReport("还款", money2, sumKindMoney));
            }
        }
        List groups = new ArrayList();
        // The group list holds a single MainCategory, so the loop below runs once and produces at
        // most one combined row.
        groups.add(new MainCategory(1, "常用", 0, -1));
        for (int i = 0; i < groups.size(); i++) {
            double money3 = 0.0;
            String groupName = ((MainCategory) groups.get(i)).getName();
            // Passing kind here means the group's member categories are taken only from categories
            // of the same kind as the report.
            List cates = findCategoryByKindAndCategory(kind, groupName);
            for (int j = 0; j < cates.size(); j++) {
                String name = ((TravelCategory) cates.get(j)).getName();
                if (kind == 1) {
                    money3 += sumBillInByCategory(startTime, endTime, name, travelName);
                } else {
                    money3 += sumBillPayInByCategory(startTime, endTime, name, travelName);
                }
            }
            // A group whose members have no bills in the range adds no row, so the result can be
            // empty when nothing was recorded.
            if (money3 > 0.001d) {
                datalist.add(new BillCategoryReport(groupName, money3, sumKindMoney));
            }
        }
        return datalist;
    }

    /**
     * Same fixed-category rows as findBillGroupReport, followed by one row per category of the
     * kind instead of a single group row. If a fixed name such as '一般' is also stored as a
     * category of this kind, its amount appears twice.
     */
    public List findBillCategoryReport(int kind, long startTime, long endTime, String travelName) {
        List datalist = new ArrayList();
        double sumKindMoney;
        if (kind == 1) {
            sumKindMoney = sumBillIn(startTime, endTime, travelName);
            double money = sumBillInByCategory(startTime, endTime, "一般", travelName);
            if (money > 0.001d) {
                datalist.add(new BillCategoryReport("一般", money, sumKindMoney));
            }
            money = sumBillInByCategory(startTime, endTime, "借入", travelName);
            if (money > 0.001d) {
                datalist.add(new BillCategoryReport("借入", money, sumKindMoney));
            }
            money = sumBillInByCategory(startTime, endTime, "收款", travelName);
            if (money > 0.001d) {
                datalist.add(new BillCategoryReport("收款", money, sumKindMoney));
            }
        } else {
            sumKindMoney = sumBillPayIn(startTime, endTime, travelName);
            double money2 = sumBillPayInByCategory(startTime, endTime, "一般", travelName);
            if (money2 > 0.001d) {
                datalist.add(new BillCategoryReport("一般", money2, sumKindMoney));
            }
            money2 = sumBillPayInByCategory(startTime, endTime, "借出", travelName);
            if (money2 > 0.001d) {
                datalist.add(new BillCategoryReport("借出", money2, sumKindMoney));
            }
            money2 = sumBillPayInByCategory(startTime, endTime, "还款", travelName);
            if (money2 > 0.001d) {
                datalist.add(new BillCategoryReport("还款", money2, sumKindMoney));
            }
        }
        // Categories come from findTravelCategoryByKind, which has no ORDER BY, so the order of
        // these report rows follows SQLite's row order.
        List cates = findTravelCategoryByKind(kind);
        for (int i = 0; i < cates.size(); i++) {
            String name = ((TravelCategory) cates.get(i)).getName();
            double money3;
            // Each category costs one sum query, so report time grows linearly with the number of
            // categories of the kind.
            if (kind == 1) {
                money3 = sumBillInByCategory(startTime, endTime, name, travelName);
            } else {
                money3 = sumBillPayInByCategory(startTime, endTime, name, travelName);
            }
            // As above, zero and negative totals are left out, so categories unused in the range
            // do not appear.
            if (money3 > 0.001d) {
                datalist.add(new BillCategoryReport(name, money3, sumKindMoney));
            }
        }
        return datalist;
    }
}

/*
 * Reads and writes rows of the tuijianapp table on a database that the caller opens and closes.
 * insertApp and buildAppFromCursor map the nine columns onto BillDetail fields by position, from
 * id as title through appsort as remark, so each row travels as a BillDetail. getAllApps reads
 * every row, and clearAll empties the table.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrito.jsq.model.BillDetail;

import java.util.ArrayList;
import java.util.List;

public class TuijianAppDao {
    private SQLiteDatabase database;

    public TuijianAppDao(SQLiteDatabase db)
    {
        database = db;
    }

    /**
     * Parameters are stored by position, not by name: titlet goes to id, note to appname, and so
     * on. The id column is INTEGER, so SQLite stores numeric text such as "12" as the integer 12.
     * Returns the new rowid, or -1 if the insert fails.
     */
    public long insertApp(String titlet, String subtitlet, String note, String amount, String extra, String tag, String date, String account, String remark) {
        ContentValues values = new ContentValues();
        values.put("id", titlet);
        values.put("appclassuid", subtitlet);
        values.put("appname", note);
        values.put("appicon", amount);
        values.put("appdown", extra);
        values.put("appcompany", tag);
        values.put("appclassname", date);
        values.put("applink", account);
        values.put("appsort", remark);
        return database.insert("tuijianapp", null, values);
    }

    /**
     * Returns an empty list when the table has no rows and null only if the query gives no cursor;
     * with no ORDER BY, the row order is whatever SQLite returns.
     */
    public List getAllApps() {
        List billList = new ArrayList();
        Cursor cursor = database.query("tuijianapp", getColumnNames(), null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BillDetail bill = buildAppFromCursor(cursor);
                billList.add(bill);
            }
            cursor.close();
            return billList;
        } else {
            return null;
        }
    }

    /**
     * Columns are looked up by name, so the order in getColumnNames does not matter, but each name
     * must exist in the query result.
     */
    private BillDetail buildAppFromCursor(Cursor cursor) {
        BillDetail bill = new BillDetail();
        bill.setTitle(cursor.getString(cursor.getColumnIndex("id")));
        bill.setSubtitle(cursor.getString(cursor.getColumnIndex("appclassuid")));
        bill.setNote(cursor.getString(cursor.getColumnIndex("appname")));
        bill.setAmount(cursor.getString(cursor.getColumnIndex("appicon")));
        bill.setExtra(cursor.getString(cursor.getColumnIndex("appdown")));
        bill.setTag(cursor.getString(cursor.getColumnIndex("appcompany")));
        bill.setDate(cursor.getString(cursor.getColumnIndex("appclassname")));
        bill.setAccount(cursor.getString(cursor.getColumnIndex("applink")));
        bill.setRemark(cursor.getString(cursor.getColumnIndex("appsort")));
        return bill;
    }

    public String[] getColumnNames() {
        return new String[]{
                "id",
                "appclassuid",
                "appname",
                "appicon",
                "appdown",
                "appcompany",
                "appclassname",
                "applink",
                "appsort"
        };
    }
    /**
     * Removes every row but keeps the table.
     */
    public void clearAll() {
        database.execSQL("delete from tuijianapp");
    }
}

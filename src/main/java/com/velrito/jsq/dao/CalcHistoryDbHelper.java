/*
 * Keeps calculation history in table calculator_history of database cal_history_db, one row per
 * entry with an autoincrement id, the process text and its result. Rows are added with
 * insertHistory, read newest first with listHistory, and removed singly by id or all at once.
 * listHistory and clearHistory close the database when done while the others leave it open; the
 * helper opens it again on the next getReadableDatabase or getWritableDatabase call.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrito.jsq.model.CalcHistory;

import java.util.ArrayList;
import java.util.List;

public class CalcHistoryDbHelper extends SQLiteOpenHelper {
    public CalcHistoryDbHelper(Context context) {
        super(context, "cal_history_db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        Log.v("cal_history_db", "onCreate");
        try {
            // A creation failure is printed and swallowed, leaving the helper without the table.
            db.execSQL("Create table calculator_history(id integer primary key autoincrement, process varchar(512), result varchar(256));");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("sql", "onUpgrade" + Integer.toString(oldVersion) + "to" + Integer.toString(newVersion));
        // Any version change drops the table and recreates it empty, so stored history is lost.
        db.execSQL(" DROP TABLE IF EXISTS calculator_history;");
        onCreate(db);
    }

    public boolean insertHistory(String process, String result) {
        ContentValues values = new ContentValues();
        values.put("process", process);
        values.put("result", result);
        return getWritableDatabase().insert("calculator_history", null, values) > 0;
    }

    public void deleteHistory(CalcHistory item) {
        // The row is chosen by the entity's integer id joined into the SQL text.
        getReadableDatabase().execSQL("delete from calculator_history where id = " + item.getId());
    }

    public List listHistory() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from calculator_history order by id desc", null);
        List items = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                items.add(new CalcHistory(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("process")), cursor.getString(cursor.getColumnIndex("result"))));
            }
        } finally {
            cursor.close();
        }
        db.close();
        return items;
    }

    public int clearHistory() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; the return is how many were removed, 0 for an
        // empty table.
        int count = db.delete("calculator_history", null, null);
        db.close();
        return count;
    }
}

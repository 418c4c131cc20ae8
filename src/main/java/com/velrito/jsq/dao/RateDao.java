/*
 * Keeps one rate row per money value in the huilv table of a database the caller passes in and
 * owns; RateDao never closes it. saveRate deletes any rows with the same money before inserting,
 * so each lookup sees at most the latest saved row. findRateTo returns only the moneyto text, and
 * findRate returns all three columns as a LabelTriple.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrito.jsq.model.LabelTriple;

public class RateDao {
    private SQLiteDatabase database;

    public RateDao(SQLiteDatabase database) {
        this.database = database;
    }

    public long saveRate(String timeStamp, String money, String moneyto) {
        String[] selectionArgs = {money};
        // Delete and insert run without a transaction, so a failed insert leaves no row for this
        // money; the return is the new row id or -1.
        this.database.delete("huilv", "money=?", selectionArgs);
        ContentValues values = new ContentValues();
        values.put("timestamp", timeStamp);
        values.put("money", money);
        values.put("moneyto", moneyto);
        return this.database.insert("huilv", null, values);
    }

    public String findRateTo(String money) {
        String moneyto = null;
        String[] columns = {"moneyto"};
        String[] selectionArgs = {money};
        Cursor cursor = this.database.query("huilv", columns, "money=?", selectionArgs, null, null, null);
        // Only the first matching row is read; no match gives null.
        if (cursor != null && cursor.moveToNext()) {
            moneyto = cursor.getString(cursor.getColumnIndex("moneyto"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return moneyto;
    }

    public LabelTriple findRate(String money) {
        LabelTriple rate_m = null;
        String[] columns = {"timestamp", "money", "moneyto"};
        String[] selectionArgs = {money};
        Cursor cursor = this.database.query("huilv", columns, "money=?", selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            String money2 = cursor.getString(cursor.getColumnIndex("money"));
            String moneyto = cursor.getString(cursor.getColumnIndex("moneyto"));
            rate_m = new LabelTriple();
            rate_m.setPrimary(timestamp);
            rate_m.setSecondary(money2);
            rate_m.setTertiary(moneyto);
        }
        if (cursor != null) {
            cursor.close();
        }
        return rate_m;
    }
}

/*
 * Opens the lishijisuan.db database at version 2 and, on first creation, builds two tables:
 * mylisijilv with columns jisuangongsi and jieguo, and huilv with timestamp, money and moneyto,
 * the layout RateDao queries. Both statements use if not exists, so running them again leaves
 * existing tables and rows alone.
 */
package com.velrito.jsq.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalcDbHelper extends SQLiteOpenHelper {
    static int databaseVersion = 2;
    static String databaseName = "lishijisuan.db";
    final String historyTableSql = "create table if not exists mylisijilv(id INTEGER primary key autoincrement,jisuangongsi varchar(50),jieguo varchar(20))";
    final String rateTableSql = "create table if not exists huilv(id INTEGER primary key autoincrement,timestamp varchar(20),money varchar(10),moneyto varchar(40))";

    public CalcDbHelper(Context context) {
        super(context, databaseName, (SQLiteDatabase.CursorFactory) null, databaseVersion);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table if not exists mylisijilv(id INTEGER primary key autoincrement,jisuangongsi varchar(50),jieguo varchar(20))");
        sqLiteDatabase.execSQL("create table if not exists huilv(id INTEGER primary key autoincrement,timestamp varchar(20),money varchar(10),moneyto varchar(40))");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Acts only when the target version is exactly 10 and the old one lower; an upgrade from 1
        // to the current version 2 fails this test and changes nothing.
        if (oldVersion < 10 && newVersion == 10) {
            sqLiteDatabase.execSQL("drop table flow_table");
            sqLiteDatabase.execSQL("create table if not exists mylisijilv(id INTEGER primary key autoincrement,jisuangongsi varchar(50),jieguo varchar(20))");
            sqLiteDatabase.execSQL("create table if not exists huilv(id INTEGER primary key autoincrement,timestamp varchar(20),money varchar(10),moneyto varchar(40))");
        }
    }
}

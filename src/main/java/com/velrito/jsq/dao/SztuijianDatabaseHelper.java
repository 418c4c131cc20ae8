/*
 * Opens sztuijian.db at version 3 with a single table, tuijianapp, whose nine columns
 * TuijianAppDao reads and writes.
 */
package com.velrito.jsq.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SztuijianDatabaseHelper extends SQLiteOpenHelper {
    /**
     * No primary key, so several rows with the same id can exist.
     */
    final String createSql = "create table if not exists tuijianapp(id INTEGER ,appclassuid varchar(50), appname varchar(50),appicon varchar(200),appdown varchar(300),\tappcompany varchar(500),appclassname varchar(100),applink varchar(100),appsort varchar(100))";
    static String DB_NAME = "sztuijian.db";
    static int DB_VERSION = 3;

    public SztuijianDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * Any upgrade to version 3 from a version below 10, for example 2 to 3, drops and recreates
     * the table and so loses its rows; any other pair of versions leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 10 && newVersion == 3) {
            System.out.println(">>>>>>>");
            db.execSQL("drop table if exists tuijianapp");
            db.execSQL(createSql);
        }
    }
}

/*
 * Keeps one process-wide helper for tuijian.db at schema version 17, which holds eleven tables.
 * onCreate creates all of them for a new database file. onUpgrade first drops the tables whose
 * layout changed after the old version, then runs create-if-not-exists for every table except ewm.
 * Dropped tables therefore come back empty, and untouched ones keep their rows. The two
 * get-database methods are synchronized on the shared instance, so threads that open the database
 * at the same moment take turns.
 */
package com.velrito.jsq.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TuijianDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set once by getInstance and never cleared.
     */
    private static TuijianDatabaseHelper instance;

    /**
     * Lazy and synchronized. Once created, the same helper is returned whatever context is
     * passed later.
     */
    public static synchronized TuijianDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TuijianDatabaseHelper(context);
        }
        return instance;
    }

    private TuijianDatabaseHelper(Context context) {
        super(context, "tuijian.db", null, 17);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists tuijianapp(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text)");
        db.execSQL("create table if not exists skin(id INTEGER PRIMARY KEY ,name varchar(50),note text,size INTEGER,pub_date INTEGER,icon text,url text,recommend INTEGER,rate INTEGER)");
        db.execSQL("create table if not exists  push(id INTEGER,title text,firstTime text,lastTime text,showModel_t text,content text,jump text,isshow INTEGER)");
        db.execSQL("create table if not exists bannerapp(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text)");
        db.execSQL("create table if not exists shortcut(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text,sign INTEGER,img varchar(100),net varchar(100),other varchar(10))");
        db.execSQL("create table if not exists ewm(id INTEGER PRIMARY KEY AUTOINCREMENT,etype text,econtent text,ecre_t text,egroup_t text,iscollect INTEGER)");
        db.execSQL("create table if not exists flashscreen(id INTEGER PRIMARY KEY,appName varchar(50),appDownload text,platform INTEGER,createTime text,insertTime text,name text,showCount INTEGER,pid INTEGER,pic text,prio INTEGER)");
        db.execSQL("create table if not exists typeapp(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text,sign INTEGER,img varchar(100),net varchar(100),other varchar(10))");
        db.execSQL("create table if not exists type(id INTEGER PRIMARY KEY,appclassname varchar(50),cid varchar(20))");
        db.execSQL("create table if not exists version_update(id INTEGER PRIMARY KEY,version varchar(20),downloadUrl text,note text)");
        db.execSQL("create table if not exists incoming_call(id INTEGER PRIMARY KEY AUTOINCREMENT,phonenumber varchar(20),contactphone varchar(20),name varchar(10),state varchar(1),mail varchar(1),lasttime varchar(20),calltime varchar(20),msgtype varchar(1),address varchar(20),sort varchar(20),msgtime varchar(20),msg varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 17) {
            db.execSQL("DROP TABLE IF EXISTS skin");
        }
        if (oldVersion < 15) {
            db.execSQL("DROP TABLE IF EXISTS flashscreen");
        }
        if (oldVersion < 14) {
            db.execSQL("DROP TABLE IF EXISTS typeapp");
            db.execSQL("DROP TABLE IF EXISTS shortcut");
        }
        if (oldVersion < 9) {
            db.execSQL("DROP TABLE IF EXISTS bannerapp");
            db.execSQL("DROP TABLE IF EXISTS shortcut");
            db.execSQL("DROP TABLE IF EXISTS tuijianapp");
            db.execSQL("DROP TABLE IF EXISTS push");
            // ewm is created only on this path and is never dropped, so versions 9 and later keep
            // their existing ewm rows.
            db.execSQL("create table if not exists ewm(id INTEGER PRIMARY KEY AUTOINCREMENT,etype text,econtent text,ecre_t text,egroup_t text,iscollect INTEGER)");
        }
        // Runs on every upgrade; IF NOT EXISTS makes each statement a no-op for tables that were
        // not dropped above.
        db.execSQL("create table if not exists skin(id INTEGER PRIMARY KEY ,name varchar(50),note text,size INTEGER,pub_date INTEGER,icon text,url text,recommend INTEGER,rate INTEGER)");
        db.execSQL("create table if not exists  push(id INTEGER,title text,firstTime text,lastTime text,showModel_t text,content text,jump text,isshow INTEGER)");
        db.execSQL("create table if not exists bannerapp(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text)");
        db.execSQL("create table if not exists shortcut(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text,sign INTEGER,img varchar(100),net varchar(100),other varchar(10))");
        db.execSQL("create table if not exists tuijianapp(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text)");
        db.execSQL("create table if not exists flashscreen(id INTEGER PRIMARY KEY,appName varchar(50),appDownload text,platform INTEGER,createTime text,insertTime text,name text,showCount INTEGER,pid INTEGER,pic text,prio INTEGER)");
        db.execSQL("create table if not exists typeapp(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text,sign INTEGER,img varchar(100),net varchar(100),other varchar(10))");
        db.execSQL("create table if not exists type(id INTEGER PRIMARY KEY,appclassname varchar(50),cid varchar(20))");
        db.execSQL("create table if not exists version_update(id INTEGER PRIMARY KEY,version varchar(20),downloadUrl text,note text)");
        db.execSQL("create table if not exists incoming_call(id INTEGER PRIMARY KEY AUTOINCREMENT,phonenumber varchar(20),contactphone varchar(20),name varchar(10),state varchar(1),mail varchar(1),lasttime varchar(20),calltime varchar(20),msgtype varchar(1),address varchar(20),sort varchar(20),msgtime varchar(20),msg varchar(20))");
        // Every version below 7 also meets the first check, so skin has already been dropped and
        // recreated by the time this delete runs.
        if (oldVersion < 7) {
            db.execSQL("delete from skin");
        }
    }
}

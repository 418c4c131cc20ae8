/*
 * Keeps one SQLite database for a bookkeeping app: it creates and upgrades the tables and offers
 * insert, update, delete, query and sum methods over the bill, bill_category and
 * bill_main_category tables. A bill points at a subcategory through its category column, which
 * holds a bill_category name. A bill_category row points at its main category through its own
 * category column, which holds a bill_main_category category string. Each method opens the
 * database through the helper on every call, and methods that open a cursor close it before
 * returning. The statistics methods combine the sum queries with the category lists to build
 * per-category reports, and the sign of kind separates income (positive) from expense (negative)
 * in the bill queries.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrito.jsq.model.BillCategory;
import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.model.MainCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper for the database "bill_db". The framework calls onCreate for a new install and
 * onUpgrade when the stored version is below the one passed to the constructor. Both run on the
 * first getReadableDatabase or getWritableDatabase call, not in the constructor.
 */
public class BillDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared instance handed out by getInstance; it stays null until the first call.
     */
    private static BillDatabaseHelper mInstance=null;
    /**
     * Creates the helper on the first call and returns that same object afterwards, so the context
     * passed on later calls is ignored. The constructor stays public, so code that calls new
     * directly gets a separate helper.
     */
    public static BillDatabaseHelper getInstance(Context context){
        if(mInstance == null)
            mInstance = new BillDatabaseHelper(context);
        return mInstance;
    }

    public BillDatabaseHelper(Context context) {
        // Version 9 must match the highest case in onUpgrade. A new step needs a higher number
        // here, a new case in onUpgrade and the same statement in onCreate, because a new install
        // only ever runs onCreate.
        super(context, "bill_db", null, 9);
        Log.v("sql","This is BillDBHelper");
    }

    /*创建表db*/
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("sql","This is onCreate method");
        // All statements share one try block, so when one throws, the rest are skipped and the
        // exception is only printed. onCreate still returns normally, the framework records
        // version 9, and onUpgrade does not run those steps later.
        try {
            // In bill, time is compared as a number by every range query below, the sign of kind
            // splits income from expense, and category holds a bill_category name.
            // resetBillsToDefaultCategory and updateCategory both match on that name.
            db.execSQL("Create table bill(" +
                    "id integer primary key autoincrement, " +
                    "time NUMERIC(38,0), " +
                    "kind integer," +
                    "category varchar(100), " +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "categoryIIIcon varchar(100), " +
                    "transfer_from varchar(100)," +
                    "transfer_to varchar(100)," +
                    "desc varchar(400), " +
                    "value decimal(18,2), " +
                    "borrow_date varchar(100)," +
                    "repay_date varchar(100), " +
                    "image_path varchar(100))");
            // Subcategory rows. category holds the owning main category string, common is a 0/1
            // flag that addToCommon and removeFromCommon switch, and order_code gives the sort
            // order in getCommonCategories and getCategoriesByKind.
            db.execSQL("Create table bill_category(" +
                    "id integer primary key autoincrement, " +
                    "kind integer," +
                    "common integer," +
                    "order_code integer," +
                    "category varchar(100)," +
                    "name varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "categoryIIIcon varchar(100));");
            // getMainCategories reads these rows by column position, so the order id, category,
            // user_add, kind must stay as written.
            db.execSQL("Create table bill_main_category(" +
                    "id integer primary key autoincrement, " +
                    "category varchar(100), " +
                    "user_add integer, " +
                    "kind integer);");
            // No method in this class reads or writes this table or the tables created after it.
            db.execSQL("Create table unit_conversion(" +
                    "id integer primary key autoincrement, " +
                    "category varchar(20), " +
                    "cn varchar(20)," +
                    "en varchar(20)," +
                    "base varchar(100));");
            db.execSQL("Create table bill_manager(" +
                    "id integer primary key autoincrement," +
                    "bill_first_click integer," +
                    "bill_order integer," +
                    "bill_name varchar(100)," +
                    "bill_type integer)");
            db.execSQL("Create table travel(" +
                    "id integer primary key autoincrement," +
                    "time NUMERIC(38,0)," +
                    "travel_name varchar(100)," +
                    "kind integer," +
                    "category varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "transfer_from varchar(100)," +
                    "transfer_to varchar(100)," +
                    "value decimal(18,2)," +
                    "borrow_date varchar(100)," +
                    "repay_date varchar(100)," +
                    "desc varchar(400)," +
                    "image_path varchar(100))");
            db.execSQL("Create table travel_category(" +
                    "id integer primary key autoincrement," +
                    "kind integer," +
                    "common integer," +
                    "order_code integer," +
                    "category varchar(100)," +
                    "name varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100))");
            db.execSQL("Create table decoration(" +
                    "id integer primary key autoincrement," +
                    "time NUMERIC(38,0)," +
                    "decoration_name varchar(100)," +
                    "kind integer," +
                    "category varchar(100)," +
                    "key integer," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "transfer_from varchar(100)," +
                    "transfer_to varchar(100)," +
                    "value decimal(18,2)," +
                    "borrow_date varchar(100)," +
                    "repay_date varchar(100)," +
                    "desc varchar(400)," +
                    "image_path varchar(100))");
            db.execSQL("Create table decoration_category(" +
                    "id integer primary key autoincrement," +
                    "kind integer," +
                    "common integer," +
                    "order_code integer," +
                    "category varchar(100)," +
                    "name varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "key integer)");
            db.execSQL("Create table decoration_category_children(" +
                    "id integer primary key autoincrement," +
                    "key integer," +
                    "userAdd integer," +
                    "name varchar(100))");
            db.execSQL("Create table favour(" +
                    "id integer primary key autoincrement," +
                    "time NUMERIC(38,0)," +
                    "favour_name varchar(100)," +
                    "kind integer," +
                    "category varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "transfer_from varchar(100)," +
                    "transfer_to varchar(100)," +
                    "value decimal(18,2)," +
                    "borrow_date varchar(100)," +
                    "repay_date varchar(100)," +
                    "desc varchar(400)," +
                    "image_path varchar(100))");
            db.execSQL("Create table favour_category(" +
                    "id integer primary key autoincrement," +
                    "kind integer," +
                    "common integer," +
                    "order_code integer," +
                    "category varchar(100)," +
                    "name varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100))");
            // Uses "if not exists" like the same statements in onUpgrade cases 8 and 9, which can
            // run more than once in one upgrade.
            db.execSQL("Create table if not exists business(" +
                    "id integer primary key autoincrement," +
                    "time NUMERIC(38,0)," +
                    "name varchar(100)," +
                    "kind integer," +
                    "category varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "transfer_from varchar(100)," +
                    "transfer_to varchar(100)," +
                    "value decimal(18,2)," +
                    "borrow_date varchar(100)," +
                    "repay_date varchar(100)," +
                    "desc varchar(400)," +
                    "image_path varchar(100))");
            db.execSQL("Create table if not exists business_category(" +
                    "id integer primary key autoincrement," +
                    "kind integer," +
                    "common integer," +
                    "order_code integer," +
                    "category varchar(100)," +
                    "name varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100))");
            db.execSQL("Create table if not exists car(" +
                    "id integer primary key autoincrement," +
                    "time NUMERIC(38,0)," +
                    "name varchar(100)," +
                    "kind integer," +
                    "category varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100)," +
                    "transfer_from varchar(100)," +
                    "transfer_to varchar(100)," +
                    "value decimal(18,2)," +
                    "borrow_date varchar(100)," +
                    "repay_date varchar(100)," +
                    "desc varchar(400)," +
                    "image_path varchar(100))");
            db.execSQL("Create table if not exists car_category(" +
                    "id integer primary key autoincrement," +
                    "kind integer," +
                    "common integer," +
                    "order_code integer," +
                    "category varchar(100)," +
                    "name varchar(100)," +
                    "categoryIcon varchar(100)," +
                    "categoryIIcon varchar(100))");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v("sql","This is onUpdate method=="+oldVersion+"=="+newVersion);
        // Applies each step between the stored version and the new one in ascending order. For
        // example, oldVersion 5 and newVersion 9 enter the switch with 6, 7, 8 and 9. Versions
        // without a case, such as 2 and 3, fall to default and change nothing.
        for (int i=oldVersion+1;i<=newVersion;i++){
            switch (i){
                // Rebuilds bill in three steps: rename it, create it again with the current
                // columns, then copy the rows back.
                case 4:
                    db.execSQL("alter table bill rename to _temp_bill");
                    db.execSQL("Create table bill(" +
                            "id integer primary key autoincrement, " +
                            "time NUMERIC(38,0), " +
                            "kind integer," +
                            "category varchar(100), " +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100)," +
                            "categoryIIIcon varchar(100), " +
                            "transfer_from varchar(100)," +
                            "transfer_to varchar(100)," +
                            "desc varchar(400), " +
                            "value decimal(18,2), " +
                            "borrow_date varchar(100)," +
                            "repay_date varchar(100), " +
                            "image_path varchar(100))");
                    // "select *" copies columns by position, so _temp_bill must have the same
                    // column count and order as the new bill table, or the insert throws.
                    db.execSQL("insert into bill select * from _temp_bill");
                    // The old table is dropped only after the copy succeeds. A failing insert
                    // throws before this line, and the framework rolls back the upgrade
                    // transaction it wraps around onUpgrade.
                    db.execSQL("drop table _temp_bill");
                    break;
                case 5:
                    db.execSQL("Create table bill_manager(" +
                            "id integer primary key autoincrement," +
                            "bill_first_click integer," +
                            "bill_order integer," +
                            "bill_name varchar(100)," +
                            "bill_type integer)");
                    // Together with bill_manager, this adds the travel pair for stored versions
                    // below 5. Its columns mirror the ones onCreate uses for the same tables.
                    db.execSQL("Create table travel(" +
                            "id integer primary key autoincrement," +
                            "time NUMERIC(38,0)," +
                            "travel_name varchar(100)," +
                            "kind integer," +
                            "category varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100)," +
                            "transfer_from varchar(100)," +
                            "transfer_to varchar(100)," +
                            "value decimal(18,2)," +
                            "borrow_date varchar(100)," +
                            "repay_date varchar(100)," +
                            "desc varchar(400)," +
                            "image_path varchar(100))");
                    db.execSQL("Create table travel_category(" +
                            "id integer primary key autoincrement," +
                            "kind integer," +
                            "common integer," +
                            "order_code integer," +
                            "category varchar(100)," +
                            "name varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100))");
                    break;
                // Version 6 adds the three decoration tables. Both decoration and
                // decoration_category carry an extra key column that the other bill-like tables
                // lack.
                case 6:
                    db.execSQL("Create table decoration(" +
                            "id integer primary key autoincrement," +
                            "time NUMERIC(38,0)," +
                            "decoration_name varchar(100)," +
                            "kind integer," +
                            "category varchar(100)," +
                            "key integer," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100)," +
                            "transfer_from varchar(100)," +
                            "transfer_to varchar(100)," +
                            "value decimal(18,2)," +
                            "borrow_date varchar(100)," +
                            "repay_date varchar(100)," +
                            "desc varchar(400)," +
                            "image_path varchar(100))");
                    db.execSQL("Create table decoration_category(" +
                            "id integer primary key autoincrement," +
                            "kind integer," +
                            "common integer," +
                            "order_code integer," +
                            "category varchar(100)," +
                            "name varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100)," +
                            "key integer)");
                    db.execSQL("Create table decoration_category_children(" +
                            "id integer primary key autoincrement," +
                            "key integer," +
                            "userAdd integer," +
                            "name varchar(100))");
                    break;
                // This case has no break, so it carries on into cases 8 and 9. Their "if not
                // exists" clauses stop the loop's own later passes for 8 and 9 from failing on
                // tables that already exist.
                case 7:
                    db.execSQL("Create table favour(" +
                            "id integer primary key autoincrement," +
                            "time NUMERIC(38,0)," +
                            "favour_name varchar(100)," +
                            "kind integer," +
                            "category varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100)," +
                            "transfer_from varchar(100)," +
                            "transfer_to varchar(100)," +
                            "value decimal(18,2)," +
                            "borrow_date varchar(100)," +
                            "repay_date varchar(100)," +
                            "desc varchar(400)," +
                            "image_path varchar(100))");
                    db.execSQL("Create table favour_category(" +
                            "id integer primary key autoincrement," +
                            "kind integer," +
                            "common integer," +
                            "order_code integer," +
                            "category varchar(100)," +
                            "name varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100))");
                // This case also has no break, so it carries on into case 9.
                case 8:
                    db.execSQL("Create table if not exists business(" +
                            "id integer primary key autoincrement," +
                            "time NUMERIC(38,0)," +
                            "name varchar(100)," +
                            "kind integer," +
                            "category varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100)," +
                            "transfer_from varchar(100)," +
                            "transfer_to varchar(100)," +
                            "value decimal(18,2)," +
                            "borrow_date varchar(100)," +
                            "repay_date varchar(100)," +
                            "desc varchar(400)," +
                            "image_path varchar(100))");
                    db.execSQL("Create table if not exists business_category(" +
                            "id integer primary key autoincrement," +
                            "kind integer," +
                            "common integer," +
                            "order_code integer," +
                            "category varchar(100)," +
                            "name varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100))");
                case 9:
                    db.execSQL("Create table if not exists car(" +
                            "id integer primary key autoincrement," +
                            "time NUMERIC(38,0)," +
                            "name varchar(100)," +
                            "kind integer," +
                            "category varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100)," +
                            "transfer_from varchar(100)," +
                            "transfer_to varchar(100)," +
                            "value decimal(18,2)," +
                            "borrow_date varchar(100)," +
                            "repay_date varchar(100)," +
                            "desc varchar(400)," +
                            "image_path varchar(100))");
                    db.execSQL("Create table if not exists car_category(" +
                            "id integer primary key autoincrement," +
                            "kind integer," +
                            "common integer," +
                            "order_code integer," +
                            "category varchar(100)," +
                            "name varchar(100)," +
                            "categoryIcon varchar(100)," +
                            "categoryIIcon varchar(100))");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 删除所有的账本
     * @return int 删除的条目数，如果为0，表示无账本
     */
    public int deleteAllBills(){
        // Only the bill table is cleared; category and main category rows are kept.
        return getWritableDatabase().delete("bill",null,null);
    }

    /**
     * 向数据库添加一个账本条目
     * @param bills BillEntity 一个账本实体
     * @return boolean 添加成功与否
     */
    public boolean insertBill(BillEntity bills){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Column mapping: the entity's kind name goes to category, getCategory to categoryIcon,
        // getCategoryIcon to categoryIIcon and getSubCategoryIcon to categoryIIIcon. updateBill
        // uses the same mapping, and the readers below pass columns back to the BillEntity
        // constructor in one fixed order, so all of these must change together. id is left out so
        // SQLite assigns it.
        values.put("time", bills.getTime());
        values.put("kind",bills.getKind());
        values.put("category",bills.getKindName());
        values.put("image_path",bills.getImagePath());
        values.put("categoryIcon",bills.getCategory());
        values.put("categoryIIcon",bills.getCategoryIcon());
        values.put("categoryIIIcon",bills.getSubCategoryIcon());
        values.put("transfer_from",bills.getFrom());
        values.put("transfer_to",bills.getTo());
        values.put("borrow_date",bills.getBorrowDate());
        values.put("repay_date",bills.getRepayDate());
        values.put("desc", bills.getDesc());
        values.put("value",bills.getValue());
        // insert returns the new row id, or -1 on error, so count>0 is true only when a row was
        // written. The new id itself is not returned to the caller.
        Long count = db.insert("bill", null, values);
        return  count>0;
    }

    /**
     * 让已有的数据更新
     * @param bill 要更新的账本实体
     * @return boolean 如果成功，那么为true
     */
    public boolean updateBill(BillEntity bill){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", bill.getTime());
        values.put("kind", bill.getKind());
        values.put("category", bill.getKindName());
        values.put("image_path",bill.getImagePath());
        values.put("categoryIcon",bill.getCategory());
        values.put("categoryIIcon",bill.getCategoryIcon());
        values.put("categoryIIIcon",bill.getSubCategoryIcon());
        values.put("transfer_from", bill.getFrom());
        values.put("transfer_to", bill.getTo());
        values.put("borrow_date",bill.getBorrowDate());
        values.put("repay_date",bill.getRepayDate());
        values.put("desc",bill.getDesc());
        values.put("value",bill.getValue());
        // Matches on the entity's id only. If no row has that id, count is 0 and the method
        // returns false without inserting anything.
        int count = db.update("bill",values,"id=?",new String[]{bill.getId()+""});
        return  count>0;
    }

    /**
     * Changes only the image_path of the bill with the given id and leaves the other columns as
     * they are. Returns false when no row matched.
     */
    public boolean updateBillImagePath(int id,String imagePath){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("image_path",imagePath);
        int count = db.update("bill",values,"id=?",new String[]{id+""});
        return  count>0;
    }

    /**
     * 临时获取最新的一个条目
     * @return Bill 返回一个账本实体
     */
    public BillEntity getLatestBill(){
        SQLiteDatabase db = getReadableDatabase();
        // Sorts by time, not by id, so it returns the bill with the greatest time value even if
        // another bill was inserted later. "limit 0,1" keeps at most one row.
        Cursor cursor=db.rawQuery("select * from bill order by time desc limit 0,1;",null);
        // Stays null when the table is empty, and that null is what the caller receives.
        BillEntity bills=null;
        while(cursor.moveToNext()){
            // Column 1 is time, following the create order id, time, kind and so on.
            Log.v("DB","TIME:"+cursor.getLong(1));
            // Columns are looked up by name here, so this reader does not depend on column order,
            // unlike getMainCategories.
            bills = new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")), cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
        }
        if(cursor!=null){
            cursor.close();
        }
        return bills;
    }

    /**
     * 删除一个账本条目
     * @param bill Bill 要删除的账本实体
     */
    public void deleteBill(BillEntity bill){
        SQLiteDatabase db = getReadableDatabase();
        // Deletes by id alone; the entity's other fields are not used.
        db.execSQL("delete from bill where id = "+bill.getId());
    }

    /**
     * 由Bill的id获取Bill
     * @param id int 账本id
     * @return Bill
     */
    public BillEntity getBill(int id){
        SQLiteDatabase db = getReadableDatabase();
        // Yields at most one row because id is the primary key.
        Cursor cursor = db.rawQuery("select * from bill where id = "+id,null);
        BillEntity bill=null;
        // Both branches close the cursor. When no row matches, the method returns null.
        if(cursor.moveToNext()){
            bill = new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            if(cursor!=null){
                cursor.close();
            }
        }else{
           if(cursor!=null){
               cursor.close();
               return null;
           }
        }
        return bill;
    }

    /**
     * 获取账本列表，按页提取
     * @param page 当前所在的页
     * @return List 账本列表
     */
    public List getBillsPage(int page) {
        // The limit grows with page instead of using an offset, so the result holds every bill
        // from the newest down to the end of the requested page. Page 1 gives up to 15 rows, page
        // 3 gives up to 45, and page 0 gives an empty list.
        Cursor cursor=getReadableDatabase().rawQuery("select * from bill order by time desc limit 0,"+15*page,null);
        List list = new ArrayList();
        while (cursor.moveToNext()){
            BillEntity bill=new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")), cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")), cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            list.add(bill);

        }
        if(cursor!=null){
            cursor.close();
        }
        return list;
    }

    /**
     * 获取从开始时间到结束时间的账本列表
     * @param start 开始时间
     * @param end　结束时间
     * @return List<Bill> 返回Bill列表
     */
    public List getBillsBetween(long start,long end){
        // Both bounds are inclusive and rows come newest first. A start greater than end matches
        // nothing, which gives an empty list.
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill where time >= "+start+" AND time <= "+end+" order by time desc",null);
        List list = new ArrayList();
        while (cursor.moveToNext()){
            BillEntity bill = new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            list.add(bill);
        }
        if(cursor!=null){
            cursor.close();
        }
        return list;
    }

    public List getIncomeBillsInCategory(String categoryId, long start,long end){
        // Keeps bills with a positive kind whose category equals the given name, inside the
        // inclusive time range, newest first. getBillsOfCategoriesBetween passes a BillCategory
        // name here, and the name is bound as an argument rather than written into the SQL.
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill where time >= "+start+" AND time <= "+end+" AND category == ? AND kind > 0 order by time desc",new String[]{String.valueOf(categoryId)});
        List list = new ArrayList();
        while (cursor.moveToNext()){
            BillEntity bill = new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            list.add(bill);
        }
        if(cursor!=null){
            cursor.close();
        }
        return list;
    }
    public List getExpenseBillsInCategory(String categoryId, long start,long end){
        // Same query as getIncomeBillsInCategory, but it keeps only bills with a negative kind.
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill where time >= "+start+" AND time <= "+end+" AND category == ? AND kind < 0 order by time desc",new String[]{String.valueOf(categoryId)});
        List list = new ArrayList();
        while (cursor.moveToNext()){
            BillEntity bill = new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("image_path")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
                    cursor.getString(cursor.getColumnIndex("transfer_from")),
                    cursor.getString(cursor.getColumnIndex("transfer_to")),
                    cursor.getString(cursor.getColumnIndex("desc")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getString(cursor.getColumnIndex("borrow_date")),
                    cursor.getString(cursor.getColumnIndex("repay_date")));
            list.add(bill);
        }
        if(cursor!=null){
            cursor.close();
        }
        return list;
    }

    public List getBillsOfCategoriesBetween(int kind,String category,long start,long end){
        SQLiteDatabase db = getReadableDatabase();
        // Collects every subcategory under the main category for this kind, then appends the bills
        // of each one in turn. The result is grouped by subcategory in the order the rows come
        // back and sorted by time only within each group.
        List categories = getCategoriesOfKindAndCategory(kind,category);
        List allList = new ArrayList();
        for (int i=0;i<categories.size();i++){
            String categoryId = ((BillCategory)categories.get(i)).getName();
            // A positive kind selects the income query. Zero and negative kinds take the expense
            // query, which only matches bills with kind below 0.
            if(kind>0){
                List list = getIncomeBillsInCategory(categoryId,start,end);
                if(list!=null||list.size()>0)
                    allList.addAll(list);
            }else{
                List list = getExpenseBillsInCategory(categoryId,start,end);
                if(list!=null||list.size()>0)
                    allList.addAll(list);
            }
        }
        return allList;
    }

    public double sumExpense(long start,long end){
        // Adds up value over bills with a negative kind in the inclusive range. sum starts at 0
        // and is replaced only if the cursor has a first row.
        Cursor cursor = getReadableDatabase().rawQuery("select sum(value) from bill where kind < 0 AND time >= "+start+" AND time <= "+end,null);
        double sum = 0;
        if(cursor.moveToFirst()){
            sum = cursor.getDouble(0);
        }
        if(cursor!=null){
            cursor.close();
        }
        return sum;
    }
    public double sumExpenseInCategory(long start,long end,String categoryId){
        // Same total limited to one category name, bound as an argument. The statistics methods
        // call it with subcategory names and with the fixed names they list themselves.
        Cursor cursor = getReadableDatabase().rawQuery("select sum(value) from bill where kind < 0 AND category = ? AND time >= "+start+" AND time <= "+end,new String[]{String.valueOf(categoryId)});
        double sum = 0;
        if(cursor.moveToFirst()){
            sum = cursor.getDouble(0);
        }
        if(cursor!=null){
            cursor.close();
        }
        Log.v("db",categoryId+":"+sum);
        return sum;
    }
    public double sumIncome(long start,long end){
        // Counterpart of sumExpense for bills with a positive kind.
        Cursor cursor = getReadableDatabase().rawQuery("select sum(value) from bill where kind > 0 AND time >= "+start+" AND time <= "+end,null);
        double sum = 0;
        if(cursor.moveToFirst()){
            sum = cursor.getDouble(0);
        }
        if(cursor!=null){
            cursor.close();
        }
        return sum;
    }
    public double sumIncomeInCategory(long start,long end,String categoryId){
        // Counterpart of sumExpenseInCategory for bills with a positive kind.
        Cursor cursor = getReadableDatabase().rawQuery("select sum(value) from bill where kind > 0 AND category = ? AND time >= "+start+" AND time <= "+end,new String[]{String.valueOf(categoryId)});
        double sum = 0;
        if(cursor.moveToFirst()){
            sum = cursor.getDouble(0);
        }
        if(cursor!=null){
            cursor.close();
        }
        return sum;
    }

    public boolean insertMainCategory(MainCategory mainCategory){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("category",mainCategory.getCategory());
        values.put("user_add",mainCategory.getUserAdd());
        values.put("kind",mainCategory.getKind());
        // id is left out so SQLite assigns it, and the method returns true when insert gives back
        // a row id.
        Long count = db.insert("bill_main_category", null, values);
        return  count>0;
    }
    public void deleteMainCategory(MainCategory mainCategory){
        SQLiteDatabase db = getReadableDatabase();
        // An id of -1 switches to matching by category string and kind; otherwise only the id is
        // used. Only bill_main_category changes here, while deleteCategoriesOfMain removes the
        // subcategories and resets their bills.
        if(mainCategory.getId()==-1){
            db.execSQL("delete from bill_main_category where category = ? AND kind = "+mainCategory.getKind(),
                    new Object[]{String.valueOf(mainCategory.getCategory())});
        }else{
            db.execSQL("delete from bill_main_category where id = "+mainCategory.getId());
        }
    }
    public List getMainCategories(int kind){
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill_main_category where kind = "+kind,null);
        List list = new ArrayList();
        while(cursor.moveToNext()){
            // Reads by column position (0 id, 1 category, 2 user_add, 3 kind, following the create
            // statement) into the MainCategory constructor. Reordering the table's columns would
            // mix up these fields.
            list.add(new MainCategory(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getInt(3)));
        }
        if(cursor!=null){
            cursor.close();
        }
        return list;
    }

    public void renameMainCategory(MainCategory oldCategory,String newCategoryName){
        SQLiteDatabase db = getReadableDatabase();
        // Subcategories are moved to the new main name first, then the main category row is
        // renamed. Both updates match the old string across all kinds. Bills are not changed
        // because they store subcategory names.
        db.execSQL("update bill_category set category = ? where category = ?",
                new Object[]{String.valueOf(newCategoryName),String.valueOf(oldCategory.getCategory())});
        db.execSQL("update bill_main_category set category = ? where category = ?",
                new Object[]{String.valueOf(newCategoryName),String.valueOf(oldCategory.getCategory())});
    }

    public boolean insertCategory(BillCategory category){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kind",category.getKind());
        values.put("common",category.getCommon());
        values.put("order_code",category.getOrderCode());
        values.put("category",category.getCategory());
        values.put("name",category.getName());
        values.put("categoryIcon",category.getCategoryIcon());
        values.put("categoryIIcon",category.getCategoryIIcon());
        values.put("categoryIIIcon",category.getCategoryIIIcon());
        // Returns true when insert gives back a row id; the id column is assigned by SQLite.
        Long count = db.insert("bill_category", null, values);
        return  count>0;
    }
    public List getCommonCategories(){
        // Compares kind and common with the text '1'. SQLite converts that text for the integer
        // columns, so this picks rows where both are 1, sorted by ascending order_code.
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill_category where kind == '1" +
                "' AND common == '1" +
                "' order by order_code ASC",null);
        List mainCategories = new ArrayList();
        while(cursor.moveToNext()){
            mainCategories.add(new BillCategory(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon"))));
        }
        if(cursor!=null)cursor.close();
        return mainCategories;
    }
    public List getCategoriesByKind(int kind){
        Cursor cursor;
        SQLiteDatabase db = getReadableDatabase();
        // For kind 1, the list is the subcategories whose main category string is '常用'. For any
        // other kind, it is the rows whose common flag is 1. Both lists are sorted by order_code.
        if(kind == 1) {
            cursor = db.rawQuery("select * from bill_category where kind == "+kind+" AND category == '常用' order by order_code ASC", null);
        }else{
            cursor = db.rawQuery("select * from bill_category where kind == "+kind+" AND common == '1' order by order_code ASC", null);
        }
        List mainCategories = new ArrayList();
        while(cursor.moveToNext()){
            mainCategories.add(new BillCategory(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon"))));
        }
        if(cursor!=null)cursor.close();
        return mainCategories;
    }

    public boolean hasCategoryNamed(String categoryName){
        // Checks the name across all kinds and main categories. Only whether a first row exists
        // matters, and the cursor is closed in both branches before returning.
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill_category where name == ?",new String[]{String.valueOf(categoryName)});
        if(cursor.moveToFirst()){
            if(cursor!=null)cursor.close();
            return true;
        }else{
            if(cursor!=null)cursor.close();
            return false;
        }
    }

    public List getCategoriesOfKindAndCategory(int kind,String category){
        // Returns the subcategories under one main category string for one kind, in the order
        // SQLite gives them. getBillsOfCategoriesBetween and getMainCategoryStatistics both build
        // on this list.
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill_category where kind == "+kind+" AND category == ?",new String[]{String.valueOf(category)});
        List mainCategories = new ArrayList();
        while(cursor.moveToNext()){
            mainCategories.add(new BillCategory(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon"))));
        }
        if(cursor!=null)cursor.close();
        return mainCategories;
    }
    public List getCategoriesOfKind(int kind){
        // Returns every subcategory of the kind regardless of main category or common flag. The
        // query has no sort order.
        Cursor cursor = getReadableDatabase().rawQuery("select * from bill_category where kind == "+kind,null);
        List categories = new ArrayList();
        while(cursor.moveToNext()){
            categories.add(new BillCategory(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon"))));
        }
        if(cursor!=null)cursor.close();
        return categories;
    }
    public void removeFromCommon(BillCategory category){
        SQLiteDatabase db = getReadableDatabase();
        // With id -1, the row is found by main category string and name, which matches rows of any
        // kind that share both. Otherwise only the id is used. Setting common to 0 keeps the row
        // and its bills.
        if(category.getId()==-1){
            db.execSQL("update bill_category set common = 0 where category = ? AND name = ?",
                    new Object[]{String.valueOf(category.getCategory()),String.valueOf(category.getName())});
        }else{
            db.execSQL("update bill_category set common = 0 where id = " + category.getId());
        }
    }
    public void deleteCategoriesOfMain(String mainCategory,int kind){
        SQLiteDatabase db = getReadableDatabase();
        // Reads the subcategories first because their names and kinds are needed to reset the
        // bills. Each one's bills are moved to the default category, and only then are the
        // subcategory rows deleted.
        Cursor cursor = db.rawQuery("select * from bill_category where kind == "+kind+" AND category == ?",new String[]{String.valueOf(mainCategory)});
        List subCategories = new ArrayList();
        while(cursor.moveToNext()){
            subCategories.add(new BillCategory(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("kind")),
                    cursor.getInt(cursor.getColumnIndex("common")),
                    cursor.getInt(cursor.getColumnIndex("order_code")),
                    cursor.getString(cursor.getColumnIndex("category")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("categoryIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIcon")),
                    cursor.getString(cursor.getColumnIndex("categoryIIIcon"))));
        }
        for(int i=0;i<subCategories.size();i++){
            BillCategory cat = (BillCategory) subCategories.get(i);
            resetBillsToDefaultCategory(cat);
        }
        // Removes only bill_category rows; the bill_main_category row is left for
        // deleteMainCategory.
        db.execSQL("delete from bill_category where category = ? AND kind == "+kind,new Object[]{String.valueOf(mainCategory)});
        if(cursor!=null)cursor.close();
    }

    public void deleteCategory(BillCategory category){
        SQLiteDatabase db = getReadableDatabase();
        // With id -1, the row is found by main category string, name and kind; otherwise by id. In
        // both cases the bills that used the name are then reset to the default category.
        if(category.getId()==-1){
            db.execSQL("delete from bill_category where category = ? AND name = ? AND kind = "+category.getKind(),
                    new Object[]{String.valueOf(category.getCategory()),String.valueOf(category.getName())});
        }else{
            db.execSQL("delete from bill_category where id = "+category.getId());
        }
        resetBillsToDefaultCategory(category);
    }
    public void resetBillsToDefaultCategory(BillCategory category){
        SQLiteDatabase db = getReadableDatabase();
        // Moves each bill whose category equals the subcategory's name and whose kind equals the
        // subcategory's kind to '一般', and sets the three icon columns to fixed names. kind must
        // match exactly, so a kind-1 subcategory resets only bills stored with kind 1.
        db.execSQL("update bill set category = '一般' , categoryIcon = 'in_g_18' , categoryIIcon = 'in_b_18' , categoryIIIcon = 'in_w_18' " +
                "where category = ? AND kind="+category.getKind(),new Object[]{String.valueOf(category.getName())});
    }
    public void updateCategory(BillCategory oldCategory,BillCategory newCategory){
        SQLiteDatabase db = getReadableDatabase();
        // Bills carrying the old name are first renamed and given the new icons, across all kinds,
        // so oldCategory must hold the name stored in the bills. The subcategory row is then
        // overwritten by oldCategory's id, with no -1 fallback as in the other methods.
        db.execSQL("update bill set category = ? , categoryIcon = ? , categoryIIcon = ? , categoryIIIcon = ? where category = ?",
                new Object[]{String.valueOf(newCategory.getName()),
                        String.valueOf(newCategory.getCategoryIcon()),
                        String.valueOf(newCategory.getCategoryIIcon()),
                        String.valueOf(newCategory.getCategoryIIIcon()),
                        String.valueOf(oldCategory.getName())});
        // Numeric fields are written into the SQL text, while the string fields go through bound
        // arguments. String.valueOf turns a null getter result into the text "null".
        db.execSQL("update bill_category set kind = "+newCategory.getKind()+
                " , common = "+newCategory.getCommon()+
                " , order_code = "+newCategory.getOrderCode()+
                " , category = ?"+
                " , name = ?"+
                " , categoryIcon = ?"+
                " , categoryIIcon = ?"+
                " , categoryIIIcon = ?"+
                " where id = "+oldCategory.getId(),
                new Object[]{String.valueOf(newCategory.getCategory()),
                        String.valueOf(newCategory.getName()),
                        String.valueOf(newCategory.getCategoryIcon()),
                        String.valueOf(newCategory.getCategoryIIcon()),
                        String.valueOf(newCategory.getCategoryIIIcon())});
    }
    public void updateCategoryOrder(BillCategory category,int order){
        SQLiteDatabase db = getReadableDatabase();
        if(category.getId()==-1){
            // order is written as quoted text, but order_code has integer affinity, so SQLite
            // stores it as a number and the "order_code ASC" sorts stay numeric.
            db.execSQL("update bill_category set order_code = '"+order+"'"+
                    " where category = ? AND name = ?",
                    new Object[]{String.valueOf(category.getCategory()),String.valueOf(category.getName())});
        }else{
            db.execSQL("update bill_category set order_code = '"+order+"' where id = " + category.getId());
        }
    }
    public void addToCommon(BillCategory category){
        SQLiteDatabase db = getReadableDatabase();
        // Mirror of removeFromCommon that sets the flag to 1. A kind-1 row then appears in
        // getCommonCategories, and a row of any other kind appears in getCategoriesByKind.
        if(category.getId()==-1){
            db.execSQL("update bill_category set common = 1 where category = ? AND name = ?",
                    new Object[]{String.valueOf(category.getCategory()),String.valueOf(category.getName())});
        }else{
            db.execSQL("update bill_category set common = 1 where id = "+category.getId());
        }
    }
    /**
     * Builds one report for each category whose sum in the range is above 0.001. The three fixed
     * names for the chosen side come first, then one entry per main category holding the total of
     * its subcategories. Each report also carries the side's overall total. Example: an income
     * total of 500, with 100 under '一般' and a main category whose subcategories hold 150 and 250,
     * gives ('一般',100,500) and (that main category,400,500).
     */
    public List getMainCategoryStatistics(int kind,long start,long end){
        List list = new ArrayList();
        double total;
        // Only kind 1 takes the income path; every other value, including 0, is treated as
        // expense.
        if(kind==1){//收入
            total = sumIncome(start,end);
            double valueOfAverage = sumIncomeInCategory(start,end,"一般");
            double valueOfBorrow = sumIncomeInCategory(start,end,"借入");
            double valueOfReceive = sumIncomeInCategory(start,end,"收款");

            // The 0.001 threshold drops categories with no bills (sum 0) and leaves out sums that
            // are only floating-point noise.
            if(valueOfAverage>0.001)
                list.add(
                        new BillCategoryReport("一般",
                                valueOfAverage,
                                total));
            if(valueOfBorrow>0.001)
                list.add(
                        new BillCategoryReport("借入",
                                valueOfBorrow,
                                total));
            if(valueOfReceive>0.001)
                list.add(
                        new BillCategoryReport("收款",
                                valueOfReceive,
                                total));
        }else{//支出
            total = sumExpense(start,end);
            double valueOfAverage = sumExpenseInCategory(start,end,"一般");
            double valueOfLend = sumExpenseInCategory(start,end,"借出");
            double valueOfReturn = sumExpenseInCategory(start,end,"还款");
            if(valueOfAverage>0.001)
            list.add(
                    new BillCategoryReport("一般",
                            valueOfAverage,
                            total));
            if(valueOfLend>0.001)
            list.add(
                    new BillCategoryReport("借出",
                                valueOfLend,
                            total));
            if(valueOfReturn>0.001)
            list.add(
                    new BillCategoryReport("还款",
                            valueOfReturn,
                            total));
        }
        // Main categories are read for the same kind. Each one's report is the sum over the
        // subcategories returned by getCategoriesOfKindAndCategory, each fetched with its own sum
        // query.
        List mainCategories = getMainCategories(kind);
        for(int i=0;i<mainCategories.size();i++){
            String mainCategoryId = ((MainCategory)mainCategories.get(i)).getCategory();
            String mainCategoryName = mainCategoryId;
            List categories = getCategoriesOfKindAndCategory(kind,mainCategoryId);
            double sum = 0;
            for(int j=0;j<categories.size();j++){
                BillCategory category = (BillCategory)categories.get(j);
                String categoryId = category.getName();
                sum+=(kind == 1 ? sumIncomeInCategory(start,end,categoryId) : sumExpenseInCategory(start,end,categoryId));
            }
            if(sum>0.001)
                list.add(new BillCategoryReport(mainCategoryName,sum,total));
        }
        return list;
    }
    /**
     * Adds the same fixed-name entries as getMainCategoryStatistics, followed by one report per
     * subcategory of the kind instead of one per main category. total is again the whole side's
     * sum for the range, so all entries share the same total.
     */
    public List getCategoryStatistics(int kind,long start,long end){
        List list = new ArrayList();
        double total;
        if(kind==1){//收入
            total = sumIncome(start,end);
            double valueOfAverage = sumIncomeInCategory(start,end,"一般");
            double valueOfBorrow = sumIncomeInCategory(start,end,"借入");
            double valueOfReceive = sumIncomeInCategory(start,end,"收款");

            if(valueOfAverage>0.001)
                list.add(
                        new BillCategoryReport("一般",
                                valueOfAverage,
                                total));
            if(valueOfBorrow>0.001)
                list.add(
                        new BillCategoryReport("借入",
                                valueOfBorrow,
                                total));
            if(valueOfReceive>0.001)
                list.add(
                        new BillCategoryReport("收款",
                                valueOfReceive,
                                total));
        }else{//支出
            total = sumExpense(start,end);
            double valueOfAverage = sumExpenseInCategory(start,end,"一般");
            double valueOfLend = sumExpenseInCategory(start,end,"借出");
            double valueOfReturn = sumExpenseInCategory(start,end,"还款");
            if(valueOfAverage>0.001)
                list.add(
                        new BillCategoryReport("一般",
                                valueOfAverage,
                                total));
            if(valueOfLend>0.001)
                list.add(
                        new BillCategoryReport("借出",
                                valueOfLend,
                                total));
            if(valueOfReturn>0.001)
                list.add(
                        new BillCategoryReport("还款",
                                valueOfReturn,
                                total));
        }
        // getCategoriesOfKind ignores the main category and common flag, so every subcategory of
        // the kind with bills in range is listed, in the order SQLite returns them.
        List categories = getCategoriesOfKind(kind);
        for(int i=0;i<categories.size();i++){
            String categoryId = ((BillCategory)categories.get(i)).getName();
            String categoryName = categoryId;
            double usage = 0;
            if(kind == 1){
                usage = sumIncomeInCategory(start,end,categoryId);
            }else{
                usage = sumExpenseInCategory(start,end,categoryId);
            }
            if(usage>0.001)
                list.add(new BillCategoryReport(categoryName,usage,total));
        }
        return list;
    }

}

/*
 * Reads and writes bill rows in the bill_manager table through the BillDatabaseHelper instance,
 * caching the writable database opened in the constructor and reopening through getDatabase when
 * it has been closed. listBills is the central read: addBill and renameBill call it first and
 * refuse to write when an equal entity already exists. Delete, rename and setFirstClick all select
 * rows by bill_name, so the name acts as the key even though rows also carry an id.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrito.jsq.model.BillListEntity;

import java.util.ArrayList;
import java.util.List;

public class BillDao {
    private Context context;
    private BillDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public BillDao(Context context) {
        this.context = context;
        this.dbHelper = BillDatabaseHelper.getInstance(context);
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * Falls back to a fresh writable database when the cached one is null or closed, but does not
     * store it back, so each later call asks the helper again.
     */
    private SQLiteDatabase getDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            return this.dbHelper.getWritableDatabase();
        }
        return this.database;
    }

    public List listBills() {
        List bills = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("select * from bill_manager order by id desc", null);
            while (cursor.moveToNext()) {
                BillListEntity bean = new BillListEntity();
                bean.setFirstClick(cursor.getInt(cursor.getColumnIndex("bill_first_click")));
                // The entity's second-click value lives in the bill_order column, both here and in
                // addBill.
                bean.setSecondClick(cursor.getInt(cursor.getColumnIndex("bill_order")));
                bean.setName(cursor.getString(cursor.getColumnIndex("bill_name")));
                bean.setType(cursor.getInt(cursor.getColumnIndex("bill_type")));
                bills.add(bean);
            }
        } catch (Exception e) {
            // A failed query is only printed; the method still returns the rows read before the
            // failure, possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        int size = bills.size();
        // Move the last row (lowest id) to the front
        if (size > 1) {
            // For rows read with ids 5, 4, 3 the list [5, 4, 3] becomes [3, 5, 4]; lists of zero
            // or one row are returned unchanged.
            BillListEntity last = (BillListEntity) bills.get(size - 1);
            bills.remove(size - 1);
            bills.add(0, last);
            return bills;
        }
        return bills;
    }

    public boolean addBill(BillListEntity bill) {
        boolean result = false;
        List list = listBills();
        for (int i = 0; i < list.size(); i++) {
            if (bill.equals(list.get(i))) {
                return false;
            }
        }

        ContentValues values = new ContentValues();
        values.put("bill_first_click", Integer.valueOf(bill.getFirstClick()));
        values.put("bill_order", Integer.valueOf(bill.getSecondClick()));
        values.put("bill_name", bill.getName());
        values.put("bill_type", Integer.valueOf(bill.getType()));
        // insert returns the new row id or -1 on failure, so only a positive id counts as success.
        if (getDatabase().insert("bill_manager", null, values) > 0) {
            result = true;
        }
        return result;
    }

    public boolean deleteBill(BillListEntity bill) {
        // Removes every row sharing the name, and reports true when at least one went.
        int count = getDatabase().delete("bill_manager", "bill_name=?", new String[]{bill.getName()});
        return count > 0;
    }

    public boolean renameBill(BillListEntity bill, String srcName) {
        boolean result = false;
        List r = listBills();
        for (int i = 0; i < r.size(); i++) {
            if (bill.equals(r.get(i))) {
                return false;
            }
        }

        ContentValues values = new ContentValues();
        values.put("bill_name", bill.getName());
        // Renames all rows currently called srcName; false here means none had that name.
        if (getDatabase().update("bill_manager", values, "bill_name=?", new String[]{srcName}) > 0) {
            result = true;
        }
        return result;
    }

    public boolean setFirstClick(String billName, int isFirstClick) {
        ContentValues values = new ContentValues();
        values.put("bill_first_click", Integer.valueOf(isFirstClick));
        int count = getDatabase().update("bill_manager", values, "bill_name=?", new String[]{billName});
        return count > 0;
    }
}

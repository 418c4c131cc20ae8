/*
 * Stores bills, bill categories, main categories and unit-conversion rows in one local SQLite
 * database. Android's SQLiteOpenHelper creates the four tables on first open and rebuilds them on
 * a version change. Each public method runs one table's statements through the helper's cached
 * connection. Most of them close that connection before returning, and the next
 * getReadableDatabase or getWritableDatabase call reopens it. Methods that take an entity turn its
 * getters into columns or its columns into constructor arguments, so the column lists here must
 * stay in step with those entities.
 */
package com.velrito.jsq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrito.jsq.entity.BillCategoryEntity;
import com.velrito.jsq.entity.BillEntity;
import com.velrito.jsq.entity.BillMainCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The category methods below share one rule: an entity whose id is -1 is matched by its text
 * columns (category, plus name or kind) instead of by primary key, and any other id is matched by
 * key alone.
 */
public class BillDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "bill_db";
	/**
	 * Raising this number makes the platform call onUpgrade on the next open, which drops every
	 * table, so all stored bills and categories are lost.
	 */
	private static final int version = 3;
	private static final int STEP = 20;

	/**
	 * The null cursor factory makes queries return the platform's default cursor type.
	 */
	public BillDBHelper(Context context) {
		super(context, DATABASE_NAME, null, version);
	}

	/**
	 * Closes the helper's shared connection; a later get*Database call opens a new one, so calling
	 * this between operations is harmless.
	 */
	public void dbClose() {
		this.close();
	}

	/**
	 * Runs once, when the database file does not exist yet; the column order written here is the
	 * order that select * returns, and getMainCategoryList reads columns by position.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v("sql", "onCreate");
		String sql;
		// The four statements run in sequence inside one try, so if one throws, the tables after
		// it are not created and the stack trace is printed instead of the error reaching the
		// caller.
		try {
			sql = "Create table " + "bill" + "(" +

					"id" + " integer primary key autoincrement, " +

					"time" + " NUMERIC(38,0), " +

					"kind" + " integer," +

					"category" + " varchar(100), " +

					"categoryIcon" + " varchar(100)," +

					"categoryIIcon" + " varchar(100)," +

					"categoryIIIcon" + " varchar(100)," +

					"transfer_from" + " varchar(100)," +

					"transfer_to" + " varchar(100)," +

					"desc" + " varchar(400), " +

					"value" + " decimal(18,2), " +

					"borrow_date" + " varchar(100)," +

					"repay_date" + " varchar(100)" +

					");";
			db.execSQL(sql);
			sql = "Create table " + "bill_category" + "(" +

					"id" + " integer primary key autoincrement, " +

					"kind" + " integer," +

					"common" + " integer," +

					"order_code" + " integer," +

					"category" + " varchar(100), " +

					"name" + " varchar(100)," +

					"categoryIcon" + " varchar(100)," +

					"categoryIIcon" + " varchar(100)," +

					"categoryIIIcon" + " varchar(100)" +

					");";
			db.execSQL(sql);
			sql = "Create table " + "bill_main_category" + "(" +

					"id" + " integer primary key autoincrement, " +

					"category" + " varchar(100), " +

					"user_add" + " integer, " +

					"kind" + " integer" +

					");";
			db.execSQL(sql);
			sql = "Create table " + "unit_conversion" + "(" +

					"id" + " integer primary key autoincrement, " +

					"category" + " varchar(20), " +

					"cn" + " varchar(20)," +

					"en" + " varchar(20)," +

					"base" + " varchar(100)" +

					");";
			db.execSQL(sql);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Ignores both version numbers and rebuilds from scratch: drop every table the helper knows
	 * of, then run the same creation as a fresh install.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("sql", "onUpgrade" + Integer.toString(oldVersion) + "to"
				+ Integer.toString(newVersion));
		String sql;
		sql = " DROP TABLE IF EXISTS " + "bill" + ";";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS " + DATABASE_NAME + ";";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS " + "bill_category" + ";";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS " + "bill_main_category" + ";";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS " + "unit_conversion" + ";";
		db.execSQL(sql);
		// Must follow the drops, because onCreate uses plain create table and would throw if any
		// table were still present.
		onCreate(db);
	}

	/**
	 * Adds one row to unit_conversion; insert returns the new row id or -1 on failure, and
	 * autoincrement ids start at 1, so any value above 0 means success. The connection is not
	 * closed here.
	 */
	public boolean insertUnit(String category, String cn, String en, String base) {
		ContentValues cv = new ContentValues();
		cv.put("category", category);
		cv.put("cn", cn);
		cv.put("en", en);
		cv.put("base", base);
		long res = getWritableDatabase().insert("unit_conversion", null, cv);
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * Removes every bill but leaves all category tables as they are, and returns whatever count
	 * db.delete reports.
	 */
	public int clearBill() {

		int res;
		SQLiteDatabase db = getWritableDatabase();
		res = db.delete("bill", null, null);
		db.close();
		return res;
	}

	/**
	 * Writes every bill column except id, borrow_date and repay_date, so those two stay NULL on a
	 * row created here and id is assigned by autoincrement.
	 */
	public boolean insert_a_transfer_bill(BillEntity aBill) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("time", aBill.getTime());
		cv.put("kind", aBill.getKind());
		cv.put("category", aBill.getCategory());
		cv.put("categoryIcon", aBill.getCategoryIcon());
		cv.put("categoryIIcon", aBill.getCategoryIIcon());
		cv.put("categoryIIIcon", aBill.getCategoryIIIcon());
		cv.put("transfer_from", aBill.getFrom());
		cv.put("transfer_to", aBill.getTo());
		cv.put("desc", aBill.getDesc());
		cv.put("value", aBill.getValue());

		long res = db.insert("bill", null, cv);

		db.close();
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * Overwrites the row whose id equals aBill.getId() with the same column set as
	 * insert_a_transfer_bill; borrow_date and repay_date are not in the update, so their stored
	 * values are kept.
	 */
	public boolean modify_a_transfer_bill(BillEntity aBill) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("time", aBill.getTime());
		cv.put("kind", aBill.getKind());
		cv.put("category", aBill.getCategory());
		cv.put("categoryIcon", aBill.getCategoryIcon());
		cv.put("categoryIIcon", aBill.getCategoryIIcon());
		cv.put("categoryIIIcon", aBill.getCategoryIIIcon());
		cv.put("transfer_from", aBill.getFrom());
		cv.put("transfer_to", aBill.getTo());
		cv.put("desc", aBill.getDesc());
		cv.put("value", aBill.getValue());

		String whereClause = "id=?";
		String[] whereArgs = { aBill.getId() + "" };

		// update returns how many rows matched, so false means no bill had this id.
		int res = db.update("bill", cv, whereClause, whereArgs);

		db.close();
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * Builds a bill from loose values with no transfer, description or date columns; those stay
	 * NULL. The int icon arguments go into text columns.
	 */
	public boolean insert_a_bill(long time, int kind, String category,
			int categoryIcon, int categoryIIcon, int categoryIIIcon, double value) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("time", time);
		cv.put("kind", kind);
		cv.put("category", category);
		cv.put("categoryIcon", categoryIcon);
		cv.put("categoryIIcon", categoryIIcon);
		cv.put("categoryIIIcon", categoryIIIcon);
		cv.put("value", value);

		long res = db.insert("bill", null, cv);

		db.close();
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * Full insert of every bill column except id, including the borrow and repay dates.
	 */
	public boolean insert_a_bill(BillEntity aBill) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("time", aBill.getTime());
		cv.put("kind", aBill.getKind());
		cv.put("category", aBill.getCategory());
		cv.put("categoryIcon", aBill.getCategoryIcon());
		cv.put("categoryIIcon", aBill.getCategoryIIcon());
		cv.put("categoryIIIcon", aBill.getCategoryIIIcon());
		cv.put("transfer_from", aBill.getFrom());
		cv.put("transfer_to", aBill.getTo());
		cv.put("borrow_date", aBill.get_borrow_date());
		cv.put("repay_date", aBill.get_repay_date());
		cv.put("desc", aBill.getDesc());
		cv.put("value", aBill.getValue());

		long res = db.insert("bill", null, cv);

		db.close();
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * Full update of the bill with aBill's id, covering the same columns as the entity insert
	 * above.
	 */
	public boolean modify_a_bill(BillEntity aBill) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("time", aBill.getTime());
		cv.put("kind", aBill.getKind());
		cv.put("category", aBill.getCategory());
		cv.put("categoryIcon", aBill.getCategoryIcon());
		cv.put("categoryIIcon", aBill.getCategoryIIcon());
		cv.put("categoryIIIcon", aBill.getCategoryIIIcon());
		cv.put("transfer_from", aBill.getFrom());
		cv.put("transfer_to", aBill.getTo());
		cv.put("borrow_date", aBill.get_borrow_date());
		cv.put("repay_date", aBill.get_repay_date());
		cv.put("desc", aBill.getDesc());
		cv.put("value", aBill.getValue());

		String whereClause = "id=?";
		String[] whereArgs = { aBill.getId() + "" };

		int res = db.update("bill", cv, whereClause, whereArgs);

		db.close();
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * Returns the bill with the largest time value, or null when the table is empty; limit 0,1
	 * keeps at most that one row.
	 */
	public BillEntity get_last_bill() {
		BillEntity aBill = null;
		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill" + " order by time desc limit 0,1;";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			// Column 1 is time because of the creation order in onCreate.
			Log.v("DB", "TIME:" + cursor.getLong(1));
			aBill = new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getLong(cursor.getColumnIndex("time")),
					cursor.getInt(cursor.getColumnIndex("kind")),
					cursor.getString(cursor.getColumnIndex("category")),
					cursor.getString(cursor.getColumnIndex("categoryIcon")),
					cursor.getString(cursor.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
					cursor.getString(cursor.getColumnIndex("transfer_from")),
					cursor.getString(cursor.getColumnIndex("transfer_to")),
					cursor.getString(cursor.getColumnIndex("desc")),
					cursor.getDouble(cursor.getColumnIndex("value")),
					cursor.getString(cursor.getColumnIndex("borrow_date")),
					cursor.getString(cursor.getColumnIndex("repay_date")));
		}
		cursor.close();
		db.close();
		return aBill;
	}

	/**
	 * Deletes by primary key alone; a bill whose id was never stored deletes nothing.
	 */
	public void del_a_bill(BillEntity aBill) {
		SQLiteDatabase db = getReadableDatabase();
		String delStr = "delete from " + "bill" + " where " + "id" + " = "
				+ aBill.getId();
		db.execSQL(delStr);
	}

	/**
	 * id is the primary key, so the loop body runs at most once and returns on the first row; with
	 * no match the method falls through and returns null.
	 */
	public BillEntity get_a_bill(int id) {
		BillEntity aBill = null;
		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill" + " where " + "id" + " = " + id;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			aBill = new BillEntity(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getLong(cursor.getColumnIndex("time")),
					cursor.getInt(cursor.getColumnIndex("kind")),
					cursor.getString(cursor.getColumnIndex("category")),
					cursor.getString(cursor.getColumnIndex("categoryIcon")),
					cursor.getString(cursor.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor.getColumnIndex("categoryIIIcon")),
					cursor.getString(cursor.getColumnIndex("transfer_from")),
					cursor.getString(cursor.getColumnIndex("transfer_to")),
					cursor.getString(cursor.getColumnIndex("desc")),
					cursor.getDouble(cursor.getColumnIndex("value")),
					cursor.getString(cursor.getColumnIndex("borrow_date")),
					cursor.getString(cursor.getColumnIndex("repay_date")));
			cursor.close();
			db.close();
			return aBill;
		}
		cursor.close();
		db.close();
		return aBill;
	}

	/**
	 * Returns the newest page * 15 bills by time, always starting from the first row: page 1 gives
	 * up to 15, page 2 up to 30. Page 0 gives an empty list, and a negative page gives a negative
	 * limit, which SQLite treats as no limit.
	 */
	public List<BillEntity> getBillList(int page) {
		int offset = 0;
		int count = page * 15;

		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill" + " order by time desc" + " limit "
				+ offset + "," + count;

		Cursor cursor = db.rawQuery(sql, null);
		List<BillEntity> list = new ArrayList<BillEntity>();
		while (cursor.moveToNext()) {
			BillEntity aBill = new BillEntity(cursor.getInt(cursor
					.getColumnIndex("id")), cursor.getLong(cursor
					.getColumnIndex("time")), cursor.getInt(cursor
					.getColumnIndex("kind")), cursor.getString(cursor
					.getColumnIndex("category")), cursor.getString(cursor
					.getColumnIndex("categoryIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIIcon")),

			cursor.getString(cursor.getColumnIndex("transfer_from")), cursor
					.getString(cursor.getColumnIndex("transfer_to")), cursor
					.getString(cursor.getColumnIndex("desc")), cursor
					.getDouble(cursor.getColumnIndex("value")), cursor
					.getString(cursor.getColumnIndex("borrow_date")), cursor
					.getString(cursor.getColumnIndex("repay_date")));
			list.add(aBill);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Both bounds are inclusive: a bill whose time equals begin or end is returned, newest first.
	 */
	public List<BillEntity> getBillList(long begin, long end) {

		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill" + " where time >= " + begin + " AND "
				+ "time <= " + end + " order by time desc";

		Cursor cursor = db.rawQuery(sql, null);
		List<BillEntity> list = new ArrayList<BillEntity>();
		while (cursor.moveToNext()) {
			BillEntity aBill = new BillEntity(cursor.getInt(cursor
					.getColumnIndex("id")), cursor.getLong(cursor
					.getColumnIndex("time")), cursor.getInt(cursor
					.getColumnIndex("kind")), cursor.getString(cursor
					.getColumnIndex("category")), cursor.getString(cursor
					.getColumnIndex("categoryIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIIcon")),

			cursor.getString(cursor.getColumnIndex("transfer_from")), cursor
					.getString(cursor.getColumnIndex("transfer_to")), cursor
					.getString(cursor.getColumnIndex("desc")), cursor
					.getDouble(cursor.getColumnIndex("value")), cursor
					.getString(cursor.getColumnIndex("borrow_date")), cursor
					.getString(cursor.getColumnIndex("repay_date")));
			list.add(aBill);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Loads every bill, newest first, into memory in one list.
	 */
	public List<BillEntity> getAllBillList() {

		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill" + " order by time desc";

		Cursor cursor = db.rawQuery(sql, null);
		List<BillEntity> list = new ArrayList<BillEntity>();
		while (cursor.moveToNext()) {
			BillEntity aBill = new BillEntity(cursor.getInt(cursor
					.getColumnIndex("id")), cursor.getLong(cursor
					.getColumnIndex("time")), cursor.getInt(cursor
					.getColumnIndex("kind")), cursor.getString(cursor
					.getColumnIndex("category")), cursor.getString(cursor
					.getColumnIndex("categoryIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIIcon")),

			cursor.getString(cursor.getColumnIndex("transfer_from")), cursor
					.getString(cursor.getColumnIndex("transfer_to")), cursor
					.getString(cursor.getColumnIndex("desc")), cursor
					.getDouble(cursor.getColumnIndex("value")), cursor
					.getString(cursor.getColumnIndex("borrow_date")), cursor
					.getString(cursor.getColumnIndex("repay_date")));
			list.add(aBill);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Adds up value over bills whose kind is negative and whose time lies in [begin, end]; the
	 * sign of kind is the only thing that separates this sum from getPeriodShouru.
	 */
	public double getPeriodZhichu(long begin, long end) {
		String sql = null;
		double result = 0;
		SQLiteDatabase db = getReadableDatabase();
		sql = "select sum(value) from " + "bill" + " where kind < 0"
				+ " AND time >= " + begin + " AND " + "time <= " + end;
		Cursor cursor = db.rawQuery(sql, null);
		// An aggregate with no group by always yields exactly one row, so moveToFirst succeeds
		// even when no bill matches.
		if (cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Same negative-kind sum as getPeriodZhichu, but over all time.
	 */
	public double getAllZhichu() {
		String sql = null;
		double result = 0;
		SQLiteDatabase db = getReadableDatabase();
		sql = "select sum(value) from " + "bill" + " where kind < 0";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Adds up value over bills with positive kind in the inclusive range [begin, end]; bills with
	 * kind 0 fall into neither this sum nor getPeriodZhichu.
	 */
	public double getPeriodShouru(long begin, long end) {
		String sql = null;
		double result = 0;
		SQLiteDatabase db = getReadableDatabase();
		sql = "select sum(value) from " + "bill" + " where kind > 0"
				+ " AND time >= " + begin + " AND " + "time <= " + end;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Positive-kind sum over all bills, with no time filter.
	 */
	public double getAllShouru() {
		String sql = null;
		double result = 0;
		SQLiteDatabase db = getReadableDatabase();
		sql = "select sum(value) from " + "bill" + " where kind > 0";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Adds a main category row; nothing stops a second row with the same category text and kind.
	 */
	public boolean insert_a_main_category(BillMainCategoryEntity aMainCtgr) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("category", aMainCtgr.getCategory());
		cv.put("user_add", aMainCtgr.get_user_add());
		cv.put("kind", aMainCtgr.getKind());

		long res = db.insert("bill_main_category", null, cv);

		db.close();
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * A positive id deletes that one row. With id -1, every row with the given category text and
	 * kind is removed, so duplicates all go. Child rows in bill_category are left in place;
	 * delCategorysFromDbWithMainCategory removes those.
	 */
	public void delAMainCategoryFromDb(BillMainCategoryEntity mainCategory) {
		SQLiteDatabase db = getReadableDatabase();
		String delStr = "delete from " + "bill_main_category" + " where "
				+ "id" + " = " + mainCategory.getId();
		Object[] bindArgs = {};
		// without an id, match by name and kind
		if (mainCategory.getId() == -1) {
			delStr = "delete from " + "bill_main_category" + " where "
					+ "category" + " = ?"
					+ " AND " + "kind" + " = " + mainCategory.getKind();
			bindArgs = new Object[] { mainCategory.getCategory() };
		}
		db.execSQL(delStr, bindArgs);
	}

	/**
	 * Returns the main categories of one kind, in table order.
	 */
	public List<BillMainCategoryEntity> getMainCategoryList(int kind) {
		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill_main_category" + " where kind = "
				+ kind;

		Cursor cursor = db.rawQuery(sql, null);
		List<BillMainCategoryEntity> list = new ArrayList<BillMainCategoryEntity>();
		while (cursor.moveToNext()) {
			// Reads by position, which holds only while onCreate keeps the order id, category,
			// user_add, kind to match the entity constructor's arguments.
			BillMainCategoryEntity aCategory = new BillMainCategoryEntity(
					cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
					cursor.getInt(3));
			list.add(aCategory);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Renames a main category by its text, not its id, in both category tables, so every main
	 * category of any kind with the old name is renamed. Bills keep the old category text.
	 */
	public void MdyMainCategoryName(BillMainCategoryEntity mainCategory,
			String newName) {
		SQLiteDatabase db = getReadableDatabase();
		// Both updates take their parameters in the order (new name, old name), so one array
		// serves both statements.
		Object[] bindArgs = { newName, mainCategory.getCategory() };
		String sqlStr = "update " + "bill_category" + " set " + "category"
				+ " = ? where " + "category" + " = ?";
		db.execSQL(sqlStr, bindArgs);
		sqlStr = "update " + "bill_main_category" + " set " + "category"
				+ " = ? where " + "category" + " = ?";
		db.execSQL(sqlStr, bindArgs);
	}

	/**
	 * The entity's gray, black and white icons are stored in categoryIcon, categoryIIcon and
	 * categoryIIIcon in that order, and the readers below pass them back in the same order.
	 */
	public boolean insert_a_category(BillCategoryEntity aCategory) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("kind", aCategory.getKind());
		cv.put("common", aCategory.getCommon());
		cv.put("order_code", aCategory.getOrder());
		cv.put("category", aCategory.getCategory());
		cv.put("name", aCategory.getName());
		cv.put("categoryIcon", aCategory.getGrayId());
		cv.put("categoryIIcon", aCategory.getBlackIcon());
		cv.put("categoryIIIcon", aCategory.getWhiteIcon());

		long res = db.insert("bill_category", null, cv);

		db.close();
		if (res > 0)
			return true;
		return false;
	}

	/**
	 * Returns categories of kind 1 flagged common, sorted by order_code; the quoted '1' values
	 * compare equal to the stored integers through SQLite's integer column affinity.
	 */
	public List<BillCategoryEntity> getShouRuDisplayCommonCategoryList() {
		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill_category"
				+ " where kind == '1' AND common == '1' order by order_code ASC";

		Cursor cursor = db.rawQuery(sql, null);
		List<BillCategoryEntity> list = new ArrayList<BillCategoryEntity>();
		while (cursor.moveToNext()) {
			BillCategoryEntity aCategory = new BillCategoryEntity(cursor
					.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor
					.getColumnIndex("kind")), cursor.getInt(cursor
					.getColumnIndex("common")), cursor.getInt(cursor
					.getColumnIndex("order_code")), cursor.getString(cursor
					.getColumnIndex("category")), cursor.getString(cursor
					.getColumnIndex("name")), cursor.getString(cursor
					.getColumnIndex("categoryIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIIcon")));
			list.add(aCategory);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Picks common categories in one of two ways. For kind 1, rows are chosen by a fixed category
	 * name and the common flag is ignored, so delAcategoryFromCommon and AddAcategoryFromCommon
	 * have no effect on this list. For any other kind, for example -1, rows with common = 1 are
	 * returned. Both branches sort by order_code ascending.
	 */
	public List<BillCategoryEntity> getCommonCategoryList(int kind) {
		String sql = null;

		SQLiteDatabase db = getReadableDatabase();

		if (kind == 1) {
			String common = "常用";
			sql = "select * from " + "bill_category" + " where kind == " + kind
					+ " AND category == '" + common
					+ "' order by order_code ASC";
		} else {
			sql = "select * from " + "bill_category" + " where kind == " + kind
					+ " AND common == '1' order by order_code ASC";
		}

		Cursor cursor = db.rawQuery(sql, null);
		List<BillCategoryEntity> list = new ArrayList<BillCategoryEntity>();
		while (cursor.moveToNext()) {
			BillCategoryEntity aCategory = new BillCategoryEntity(cursor
					.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor
					.getColumnIndex("kind")), cursor.getInt(cursor
					.getColumnIndex("common")), cursor.getInt(cursor
					.getColumnIndex("order_code")), cursor.getString(cursor
					.getColumnIndex("category")), cursor.getString(cursor
					.getColumnIndex("name")), cursor.getString(cursor
					.getColumnIndex("categoryIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIIcon")));
			list.add(aCategory);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Lists the sub-categories of one main category and kind, in table order. String.valueOf turns
	 * a null category into the text "null", so null matches only rows holding that literal text.
	 */
	public List<BillCategoryEntity> getCategoryList(int kind, String category) {
		String sql = null;

		SQLiteDatabase db = getReadableDatabase();
		sql = "select * from " + "bill_category" + " where kind == " + kind
				+ " AND category == ?";

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(category) });
		List<BillCategoryEntity> list = new ArrayList<BillCategoryEntity>();
		while (cursor.moveToNext()) {
			BillCategoryEntity aCategory = new BillCategoryEntity(cursor
					.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor
					.getColumnIndex("kind")), cursor.getInt(cursor
					.getColumnIndex("common")), cursor.getInt(cursor
					.getColumnIndex("order_code")), cursor.getString(cursor
					.getColumnIndex("category")), cursor.getString(cursor
					.getColumnIndex("name")), cursor.getString(cursor
					.getColumnIndex("categoryIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIcon")), cursor.getString(cursor
					.getColumnIndex("categoryIIIcon")));
			list.add(aCategory);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Hides a category from the common lists by setting its flag to 0; the row itself stays. With
	 * id -1, every row with the same category and name is changed.
	 */
	public void delAcategoryFromCommon(BillCategoryEntity aCategory) {
		SQLiteDatabase db = getReadableDatabase();
		String delStr = "update " + "bill_category" + " set " + "common"
				+ " = 0 where " + "id" + " = " + aCategory.getId();
		Object[] bindArgs = {};
		if (aCategory.getId() == -1) {
			delStr = "update " + "bill_category" + " set " + "common"
					+ " = 0 where " + "category" + " = ? AND " + "name" + " = ?";
			bindArgs = new Object[] { aCategory.getCategory(), aCategory.getName() };
		}
		db.execSQL(delStr, bindArgs);
	}

	/**
	 * Deletes the category by id, or with id -1 every row sharing its category and name; bills
	 * that use that category are not touched.
	 */
	public void delAcategoryFromDb(BillCategoryEntity aCategory) {
		SQLiteDatabase db = getReadableDatabase();
		String delStr = "delete from " + "bill_category" + " where " + "id"
				+ " = " + aCategory.getId();
		Object[] bindArgs = {};
		if (aCategory.getId() == -1) {
			delStr = "delete from " + "bill_category" + " where " + "category"
					+ " = ? AND " + "name" + " = ?";
			bindArgs = new Object[] { aCategory.getCategory(), aCategory.getName() };
		}
		db.execSQL(delStr, bindArgs);
	}

	/**
	 * Renames by id, or with id -1 by the old category and name pair; in that case the new name is
	 * the first bound argument and the old name the last, matching the placeholder order.
	 */
	public void MdyCategoryName(BillCategoryEntity aCategory, String newName) {
		SQLiteDatabase db = getReadableDatabase();
		String sqlStr = "update " + "bill_category" + " set " + "name"
				+ " = ? where " + "id" + " = " + aCategory.getId();
		Object[] bindArgs = { newName };
		if (aCategory.getId() == -1) {
			sqlStr = "update " + "bill_category" + " set " + "name" + " = ?"
					+ " where " + "category" + " = ? AND " + "name" + " = ?";
			bindArgs = new Object[] { newName, aCategory.getCategory(), aCategory.getName() };
		}
		db.execSQL(sqlStr, bindArgs);
	}

	/**
	 * Sets a category's sort position, which the common-list queries use for ascending order.
	 */
	public void MdyCategoryOrder(BillCategoryEntity aCategory, int order) {
		SQLiteDatabase db = getReadableDatabase();
		// The order value is written inside quotes, but the integer affinity of order_code stores
		// it as a number, so sorting stays numeric.
		String sqlStr = "update " + "bill_category" + " set " + "order_code"
				+ " = '" + order + "' where " + "id" + " = "
				+ aCategory.getId();
		Object[] bindArgs = {};
		if (aCategory.getId() == -1) {
			sqlStr = "update " + "bill_category" + " set " + "order_code"
					+ " = '" + order + "'" + " where " + "category" + " = ? AND "
					+ "name" + " = ?";
			bindArgs = new Object[] { aCategory.getCategory(), aCategory.getName() };
		}
		db.execSQL(sqlStr, bindArgs);
	}

	/**
	 * Removes all sub-categories under one main category name for one kind; bill_main_category
	 * itself is not changed here.
	 */
	public void delCategorysFromDbWithMainCategory(String mainCategory, int kind) {
		SQLiteDatabase db = getReadableDatabase();
		String delStr = "delete from " + "bill_category" + " where "
				+ "category" + " = ? AND " + "kind"
				+ " == " + kind;
		db.execSQL(delStr, new Object[] { mainCategory });
	}

	/**
	 * Inverse of delAcategoryFromCommon: sets common to 1 by id, or with id -1 on every row
	 * sharing the category and name, so the category appears again in the common lists.
	 */
	public void AddAcategoryFromCommon(BillCategoryEntity aCategory) {
		SQLiteDatabase db = getReadableDatabase();
		String delStr = "update " + "bill_category" + " set " + "common"
				+ " = 1 where " + "id" + " = " + aCategory.getId();
		Object[] bindArgs = {};
		if (aCategory.getId() == -1) {
			delStr = "update " + "bill_category" + " set " + "common"
					+ " = 1 where " + "category" + " = ? AND " + "name" + " = ?";
			bindArgs = new Object[] { aCategory.getCategory(), aCategory.getName() };
		}
		db.execSQL(delStr, bindArgs);
	}
}

/*
 * Stores and queries bill categories in the favour_category table and bill entries in the favour
 * table, all through the SQLite handle returned by getDatabase. Most queries are built by string
 * concatenation: each text value goes through escape, and each number is inserted directly. Every
 * result row is mapped by column name into a CategoryEntryC or a TravelEntity2. Category edits
 * carry over to entries: updateCategory renames matching favour rows before rewriting the category
 * row, and deleteCategory removes the row and then calls reassignFavoursToGeneral. The sum methods
 * split entries by the sign of kind, above zero for the income variants and below zero for the
 * expense variants, and the two summary methods combine those sums into BillCategoryReport lists.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.model.CategoryEntryC;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.model.TravelEntity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行账单数据库操作
 */
public class FavourDao {
	/**
	 * Kept so getDatabase can ask for a new handle once the cached one in db is no longer open.
	 */
	private BillDatabaseHelper billDatabaseHelper;
	/**
	 * Opened once in the constructor; getDatabase returns it for as long as it reports itself
	 * open.
	 */
	private SQLiteDatabase db;

	/**
	 * Opens the writable handle at construction time, so later calls use it until it is closed;
	 * the context argument is not read here.
	 */
	public FavourDao(Context context, BillDatabaseHelper billDatabaseHelper) {
		this.billDatabaseHelper = billDatabaseHelper;
		db = billDatabaseHelper.getWritableDatabase();
	}

	// 转义字符串中的单引号，用于拼接SQL字符串常量
	private static String escape(String value) {
		// Doubling each single quote keeps the value inside its '...' literal, so O'Neil becomes
		// O''Neil. String.valueOf turns a null into the four letters null, so a null argument
		// matches that text rather than SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}

	public SQLiteDatabase getDatabase() {
		// When the cached handle is closed, a handle from the helper is returned but not stored
		// back into db, so every later call checks the cached one again and goes back to the
		// helper.
		if (db != null && db.isOpen()) {
			return db;
		} else {
			return billDatabaseHelper.getWritableDatabase();
		}
	}

	/**
	 * This is the one method here that catches exceptions: any failure is printed and the initial
	 * 0 is returned, and the finally block closes the cursor on both paths.
	 */
	public int countCategories() {
		int res = 0;
		Cursor cursor = null;

		try {
			String sql = "select count(*) from favour_category";
			cursor = getDatabase().rawQuery(sql, null);

			// The loop runs at most once because of the break, so it acts as an if; count(*)
			// yields a single row, even for an empty table, where the value is 0.
			while (cursor.moveToFirst()) {
				res = cursor.getInt(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return res;
	}

	// 将分类保存至数据库
	public boolean insertCategory(CategoryEntryC ce) {
		ContentValues cv = new ContentValues();
		cv.put("kind", ce.getKind());
		cv.put("common", ce.getCommon());
		cv.put("order_code", ce.getOrderCode());
		cv.put("category", ce.getCategory());
		cv.put("name", ce.getName());
		cv.put("categoryIcon", ce.getCategoryIcon());
		cv.put("categoryIIcon", ce.getCategoryIIcon());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so any positive id
		// counts as success; the id column is left for SQLite to assign.
		long l = getDatabase().insert("favour_category",
				null, cv);
		Log.v("qpy", "res == " + l);
		return l > 0;
	}

	// 获取所有常用的入账分类
	public List getCommonCategories() {
		// Selects rows whose kind and common both equal 1, ordered by order_code so callers get
		// them in the user's ordering.
		String sql = "select * from favour_category " + " where "
				+ "kind == '1'" + " AND "
				+ "common == '1'" + " order by "
				+ "order_code ASC";

		Cursor cursor = getDatabase().rawQuery(sql, null);

		// 保存所有分类信息
		List l = new ArrayList();

		// The cursor starts before the first row, so moveToNext visits every row. The constructor
		// arguments run id, kind, common, order_code, category, name, categoryIcon, categoryIIcon,
		// and the same order is repeated in every category mapping below.
		while (cursor.moveToNext()) {
			CategoryEntryC ce = new CategoryEntryC(cursor.getInt(cursor
					.getColumnIndex("id")), cursor
					.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getInt(cursor
							.getColumnIndex("common")),
					cursor.getInt(cursor
							.getColumnIndex("order_code")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("name")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")));

			l.add(ce);
		}

		if (cursor != null) {
			cursor.close();
		}

		return l;
	}

	// 获取入账或支出的分类
	public List getCategoriesByKind(int kind) {

		String sql = "";
		// Kind 1 is filtered by the parent category column equal to the fixed name literal; every
		// other kind, such as -1, is filtered by the common flag instead. Both branches sort by
		// order_code.
		if (kind == 1) {
			sql = "select * from favour_category " + " where "
					+ "kind == " + kind
					+ " AND " + "category == '"
					+ "\u5e38\u7528" + "'" + " order by "
					+ "order_code ASC";
		} else {
			sql = "select * from favour_category " + " where "
					+ "kind == " + kind
					+ " AND " + "common == '"
					+ "1" + "'" + " order by "
					+ "order_code ASC";
		}

		Cursor cursor = getDatabase().rawQuery(sql, null);

		// 保存所有分类信息
		List l = new ArrayList();

		while (cursor.moveToNext()) {
			CategoryEntryC ce = new CategoryEntryC(cursor.getInt(cursor
					.getColumnIndex("id")), cursor
					.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getInt(cursor
							.getColumnIndex("common")),
					cursor.getInt(cursor
							.getColumnIndex("order_code")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("name")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")));

			l.add(ce);
		}

		if (cursor != null) {
			cursor.close();
		}

		return l;
	}

	/*
	 * 获取所有的入账或支出分类
	 */
	public List getCategoriesOfKind(int kind, boolean isCommon) {

		String sql = "";
		// The kind 1 branch matches getCategoriesByKind, but any other kind returns every row of
		// that kind whether or not it is marked common; isCommon is not read.
		if (kind == 1) {
			sql = "select * from favour_category " + " where "
					+ "kind == " + kind
					+ " AND " + "category == '"
					+ "\u5e38\u7528" + "'" + " order by "
					+ "order_code ASC";
		} else {
			sql = "select * from favour_category " + " where "
					+ "kind == " + kind
					+ " order by " + "order_code"
					+ " ASC";
		}

		Cursor cursor = getDatabase().rawQuery(sql, null);

		// 保存所有分类信息
		List l = new ArrayList();

		while (cursor.moveToNext()) {
			CategoryEntryC ce = new CategoryEntryC(cursor.getInt(cursor
					.getColumnIndex("id")), cursor
					.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getInt(cursor
							.getColumnIndex("common")),
					cursor.getInt(cursor
							.getColumnIndex("order_code")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("name")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")));

			l.add(ce);
		}

		if (cursor != null) {
			cursor.close();
		}

		return l;
	}

	/*
	 * 获取所有的入账或支出分类
	 */
	public List getAllCategoriesOfKind(int kind) {

		// There is no order by here, so rows arrive in whatever order SQLite returns them;
		// getCategorySummaryDetailed iterates this list directly.
		String sql = "select * from favour_category " + " where "
				+ "kind == " + kind;

		Cursor cursor = getDatabase().rawQuery(sql, null);

		// 保存所有分类信息
		List l = new ArrayList();

		while (cursor.moveToNext()) {
			CategoryEntryC ce = new CategoryEntryC(cursor.getInt(cursor
					.getColumnIndex("id")), cursor
					.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getInt(cursor
							.getColumnIndex("common")),
					cursor.getInt(cursor
							.getColumnIndex("order_code")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("name")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")));

			l.add(ce);
		}

		if (cursor != null) {
			cursor.close();
		}

		return l;
	}
	
	/*
	 * 根据名称获取所有入账或支出分类
	 */
	public List getCategoriesByKindAndName(int kind, String name) {

		// Matches on the category column, the parent group, not on name, so the result is the set
		// of child categories under cateName for that kind. getFavoursByCategoryAndRange and
		// getCategorySummary rely on this to expand a group into its children.
		String sql = "select * from favour_category " + " where "
				+ "kind == " + kind
				+ " AND " + "category == '"
				+ escape(name) + "'";


		Cursor cursor = getDatabase().rawQuery(sql, null);

		List l = new ArrayList();
		while (cursor.moveToNext()) {
			CategoryEntryC ce = new CategoryEntryC(cursor.getInt(cursor
					.getColumnIndex("id")), cursor
					.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getInt(cursor
							.getColumnIndex("common")),
					cursor.getInt(cursor
							.getColumnIndex("order_code")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("name")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")));

			l.add(ce);
		}

		if (cursor != null) {
			cursor.close();
		}

		return l;
	}

	// 更新指定的分类
	public void updateCategory(CategoryEntryC oldCate, CategoryEntryC newCate) {

		// Entries keep the child's name in their own category column, so matching favour rows are
		// renamed first, using the old name. This statement has no kind filter, so entries of any
		// kind with that category text are changed.
		String truncateTab = "update " + "favour"
				+ " set category" + " = '"
				+ escape(newCate.getName()) + "' , "
				+ "categoryIcon" + " = '"
				+ escape(newCate.getCategoryIcon()) + "' , "
				+ "categoryIIcon" + " = '"
				+ escape(newCate.getCategoryIIcon()) + "' where "
				+ "category" + " = '"
				+ escape(oldCate.getName()) + "'";
		// 将该分类下的账单改为新分类
		getDatabase().execSQL(truncateTab);

		// Then the category row found by the old id is overwritten with every field of newCate,
		// including kind and order_code; the id itself is unchanged.
		truncateTab = "update " + "favour_category"
				+ " set " + "kind" + " = "
				+ newCate.getKind() + " , "
				+ "common" + " = "
				+ newCate.getCommon() + " , "
				+ "order_code" + " = "
				+ newCate.getOrderCode() + " , "
				+ "category" + " = '"
				+ escape(newCate.getCategory()) + "' , "
				+ "name" + " = '"
				+ escape(newCate.getName()) + "' , "
				+ "categoryIcon" + " = '"
				+ escape(newCate.getCategoryIcon()) + "' , "
				+ "categoryIIcon" + " = '"
				+ escape(newCate.getCategoryIIcon()) + "' where "
				+ "id" + " = "
				+ oldCate.getId();
		// 更新分类本身
		getDatabase().execSQL(truncateTab);
	}

	// 更新指定的分类的顺序
	public void updateCategoryOrder(CategoryEntryC oldCate,
			int newOrderNum) {

		// By default the row is located by id. An id of -1 switches to matching on the category
		// and name pair, which updates every row sharing that pair.
		String truncateTab = "update " + "favour_category"
				+ " set " + "order_code" + "="
				+ newOrderNum + " where " + "id" + "="
				+ oldCate.getId();
		if (oldCate.getId() == -1) {
			truncateTab = "update " + "favour_category"
					+ " set " + "order_code" + " = '"
					+ newOrderNum
					+ "' where "
					+ "category"
					+ " = '"
					+ escape(oldCate.getCategory())
					+ "' AND "
					+ "name"
					+ " = '"
					+ escape(oldCate.getName())
					+ "'";
		}

		// Logs the final statement, which shows whether the id form or the category and name form
		// was used.
		Log.d("FavourDao", "MdyCategoryOrder: " + truncateTab);
		getDatabase().execSQL(truncateTab);
	}

	// 标记分类为常用
	public void markCategoryCommon(CategoryEntryC oldCate) {

		// Same id-or-pair matching as updateCategoryOrder; only the common column changes, to 1.
		String truncateTab = "update " + "favour_category"
				+ " set " + "common" + " = "
				+ 1 + " where "
				+ "id" + " = " + oldCate.getId();
		if (oldCate.getId() == -1) {
			truncateTab = "update " + "favour_category"
					+ " set " + "common" + " = "
					+ 1 + " where "
					 + "category"
					 + " = '" + escape(oldCate.getCategory()) + "'"
					 + " AND " + "name"
					 + " = '" + escape(oldCate.getName()) + "'";
		}
		getDatabase().execSQL(truncateTab);
	}

	// 取消标记分类为常用
	public void unmarkCategoryCommon(CategoryEntryC oldCate) {

		// Mirror of markCategoryCommon, setting common back to 0 with the same id-or-pair
		// matching.
		String truncateTab = "update " + "favour_category"
				+ " set " + "common" + " = "
				+ 0 + " where "
				+ "id" + " = " + oldCate.getId();
		if (oldCate.getId() == -1) {
			truncateTab = "update " + "favour_category"
					+ " set " + "common" + " = "
					+ 0 + " where "
					 + "category"
					 + " = '" + escape(oldCate.getCategory()) + "'"
					 + " AND " + "name"
					 + " = '" + escape(oldCate.getName()) + "'";
		}

		getDatabase().execSQL(truncateTab);
	}

	// 删除指定分类
	public void deleteCategory(CategoryEntryC oldCate) {

		// With an id of -1 the match also requires the kind, so a same-named pair under the other
		// kind is kept.
		String truncateTab = "delete from "
				+ "favour_category" + " " + " where "
				+ "id" + " = " + oldCate.getId();
		if (oldCate.getId() == -1) {
			truncateTab = "delete from "
					+ "favour_category"
					+ " where " + "category"
					+ " = '" + escape(oldCate.getCategory()) + "'"
					+ " AND " + "name"
					+ " = '" + escape(oldCate.getName()) + "'"
					+ " AND " + "kind"
					+ " = " + oldCate.getKind();
		}

		// 执行删除语句
		getDatabase().execSQL(truncateTab);

		// Runs after the delete and reads only the name and kind of the Java object, so the
		// removed row is not needed to find the entries to move.
		reassignFavoursToGeneral(oldCate);
	}

	// 将分类为oldCate的账单重新分配至一般分类
	public void reassignFavoursToGeneral(CategoryEntryC oldCate) {
		// Entries whose category equals the old name and whose kind matches exactly are set to the
		// fixed name literal, with the icon strings in_g_18 and in_b_18. Entries of other kinds
		// are left alone.
		String updateFavour = "update " + "favour"
				+ " set " + "category" + " = '"
				+ "\u4e00\u822c" + "' , "
				+ "categoryIcon" + " = '"
				+ "in_g_18" + "' , "
				+ "categoryIIcon" + " = '"
				+ "in_b_18" + "' where "
				+ "category" + " = '"
				+ escape(oldCate.getName()) + "'" + " AND "
				+ "kind" + "="
				+ oldCate.getKind();

		getDatabase().execSQL(updateFavour);
	}

	// 判断是否存在名为cateName的子分类
	public boolean categoryNameExists(String cateName) {
		// Compares against name across every kind and parent group, so a match anywhere in the
		// table counts.
		String sql = "select * from " + "favour_category"
				+ " where " + "name" + " == " + "'"
				+ escape(cateName) + "'";
		Cursor cursor = getDatabase().rawQuery(sql, null);

		// The cursor is closed on both the found and the not-found path before the boolean is
		// returned.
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
	
	public int getMaxOrder() {
		int res = 0;
		// Over an empty table max() still returns one row holding NULL, which the cursor reads
		// back as 0, the same as the default.
		Cursor cursor = getDatabase().rawQuery("select max(order_code) from favour_category", null);
		if (cursor.moveToFirst()) {
			res = cursor.getInt(0);
		}
		cursor.close();
		return res;
	}

	// 删除所有账单
		public int deleteAllFavours() {
			// Removes every favour row in one statement; rows in favour_category are not touched.
			return getDatabase().delete("favour", null, null);
		}

	// 插入账单信息
	public boolean insertFavour(TravelEntity2 te) {

		// 执行插入操作
		ContentValues cv = new ContentValues();
		// Every column except id is written, so SQLite assigns the new id; insertFavour and
		// updateFavour put the same thirteen columns in the same order.
		cv.put("time", te.getTime());
		cv.put("favour_name", te.getFavourName());
		cv.put("kind", te.getKind());
		cv.put("category", te.getCategory());
		cv.put("image_path", te.getImagePath());
		cv.put("categoryIcon", te.getCategoryIcon());
		cv.put("categoryIIcon", te.getCategoryIIcon());
		cv.put("transfer_from", te.getTransferFrom());
		cv.put("transfer_to", te.getTransferTo());
		cv.put("borrow_date", te.getBorrowDate());//借款日期
		cv.put("repay_date", te.getRepayDate());//还款日期
		cv.put("desc", te.getDesc());
		cv.put("value", te.getValue());
		// As in insertCategory, a positive row id means the insert succeeded.
		long l = getDatabase().insert("favour", null, cv);

		return l > 0;
	}

	// 更新账单信息
	public boolean updateFavour(TravelEntity2 te) {
		ContentValues cv = new ContentValues();
		cv.put("time", te.getTime());
		cv.put("favour_name", te.getFavourName());
		cv.put("kind", te.getKind());
		cv.put("category", te.getCategory());
		cv.put("image_path", te.getImagePath());
		cv.put("categoryIcon", te.getCategoryIcon());
		cv.put("categoryIIcon", te.getCategoryIIcon());
		cv.put("transfer_from", te.getTransferFrom());
		cv.put("transfer_to", te.getTransferTo());
		cv.put("borrow_date", te.getBorrowDate());//借款日期
		cv.put("repay_date", te.getRepayDate());//还款日期
		cv.put("desc", te.getDesc());
		cv.put("value", te.getValue());

		// The id is passed as a bound argument rather than concatenated; update returns the number
		// of rows changed, so an id with no row gives false.
		String ID = "" + te.getId();
		String[] params = { ID };
		long res = getDatabase().update("favour", cv,
				"id" + "=?", params);

		if (res <= 0) {
			return false;
		} else {
			return true;
		}
	}

	// 获取指定名称的所有账单记录
	public List getFavoursByName(String favourName) {
		List l = new ArrayList();

		// 执行SQL语句
		String sql = "select * from " + "favour" + " where "
				+ "favour_name" + " " + "='"
				+ escape(favourName)
				+ "'";
		Cursor cursor = getDatabase().rawQuery(sql, null);

		// 遍历账单
		while (cursor.moveToNext()) {
			// In the TravelEntity2 constructor, desc and value come before borrow_date and
			// repay_date, unlike the order used when writing. Every entry mapping in this class
			// repeats this argument order.
			TravelEntity2 te = new TravelEntity2(
					cursor.getInt(cursor
							.getColumnIndex("id")),
					cursor.getLong(cursor
							.getColumnIndex("time")),
					cursor.getString(cursor
							.getColumnIndex("favour_name")),
					cursor.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("image_path")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor
							.getColumnIndex("transfer_from")),
					cursor.getString(cursor
							.getColumnIndex("transfer_to")),
					cursor.getString(cursor
							.getColumnIndex("desc")),
					cursor.getDouble(cursor
							.getColumnIndex("value")),
					cursor.getString(cursor
							.getColumnIndex("borrow_date")),
					cursor.getString(cursor
							.getColumnIndex("repay_date")));

			l.add(te);
		}

		if (cursor != null) {
			cursor.close();
		}
		return l;
	}

	// 按时间倒序获取最新的 15*limit 条账单记录
	public List getRecentFavours(String favourName, int limit) {
		// The row cap is fifteen times limit, so limit 2 produces limit 0,30 and returns the 30
		// newest rows by time; a limit of 0 returns none.
		String sql = "select * from " + "favour" + " where "
				+ "favour_name" + " " + "='"
				+ escape(favourName)
				+ "'" + " order by " 
				+ "time" + " desc limit 0," + 15 * limit;

		// 执行查询操作
		Cursor cursor = getDatabase().rawQuery(sql, null);

		// 保存所有的账单记录
		List l = new ArrayList();

		while (cursor.moveToNext()) {
			TravelEntity2 te = new TravelEntity2(
					cursor.getInt(cursor
							.getColumnIndex("id")),
					cursor.getLong(cursor
							.getColumnIndex("time")),
					cursor.getString(cursor
							.getColumnIndex("favour_name")),
					cursor.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("image_path")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor
							.getColumnIndex("transfer_from")),
					cursor.getString(cursor
							.getColumnIndex("transfer_to")),
					cursor.getString(cursor
							.getColumnIndex("desc")),
					cursor.getDouble(cursor
							.getColumnIndex("value")),
					cursor.getString(cursor
							.getColumnIndex("borrow_date")),
					cursor.getString(cursor
							.getColumnIndex("repay_date")));

			l.add(te);
		}

		if (cursor != null) {
			cursor.close();
		}
		return l;
	}

	// 获取指定账单在时间段内的记录
	public List getFavoursByNameInRange(long sTime, long eTime,
			String favourName) {
		// Both time bounds are inclusive, so an entry at exactly sTime or eTime is included;
		// results are newest first.
		String sql = "select * from " + "favour" + " " + " where "
				+ "favour_name" + " " + "="
				+ "'" + escape(favourName)
				+ "' AND "
				+ "time" + " >= " + sTime + " AND "
				+ "time" + " <= " + eTime + " "
				+ "order by " + "time" + " desc";

		Cursor cursor = getDatabase().rawQuery(sql, null);

		List l = new ArrayList();

		while (cursor.moveToNext()) {
			TravelEntity2 te = new TravelEntity2(
					cursor.getInt(cursor
							.getColumnIndex("id")),
					cursor.getLong(cursor
							.getColumnIndex("time")),
					cursor.getString(cursor
							.getColumnIndex("favour_name")),
					cursor.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("image_path")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor
							.getColumnIndex("transfer_from")),
					cursor.getString(cursor
							.getColumnIndex("transfer_to")),
					cursor.getString(cursor
							.getColumnIndex("desc")),
					cursor.getDouble(cursor
							.getColumnIndex("value")),
					cursor.getString(cursor
							.getColumnIndex("borrow_date")),
					cursor.getString(cursor
							.getColumnIndex("repay_date")));

			l.add(te);
		}

		if (cursor != null) {
			cursor.close();
		}

		return l;
	}

	// 获取指定账单最新的一条记录
	public TravelEntity2 getLatestFavour(String favourName) {
		// The query is capped at one row, newest by time, so the loop below reads at most one
		// entry.
		String sql = "select * from " + "favour" + " where "
				+ "favour_name" + " " + "="
				+ "'" + escape(favourName)
				+ "'" + " order by " 
				+ "time"
				+ " desc limit 0,1;";

		// 执行查询
		Cursor cursor = getDatabase().rawQuery(sql, null);

		// Stays null when no entry has this favour_name, so callers must handle a null result.
		TravelEntity2 te = null;

		while (cursor.moveToNext()) {
			// This log line reads column 1 by position, while the mapping below finds every column
			// by name.
			Log.v("dao", "TIME:" + cursor.getLong(1));

			te = new TravelEntity2(
					cursor.getInt(cursor
							.getColumnIndex("id")),
					cursor.getLong(cursor
							.getColumnIndex("time")),
					cursor.getString(cursor
							.getColumnIndex("favour_name")),
					cursor.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("image_path")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor
							.getColumnIndex("transfer_from")),
					cursor.getString(cursor
							.getColumnIndex("transfer_to")),
					cursor.getString(cursor
							.getColumnIndex("desc")),
					cursor.getDouble(cursor
							.getColumnIndex("value")),
					cursor.getString(cursor
							.getColumnIndex("borrow_date")),
					cursor.getString(cursor
							.getColumnIndex("repay_date")));

			break;
		}

		if (cursor != null) {
			cursor.close();
		}
		return te;
	}

	// 删除指定的账单记录
	public void deleteFavour(TravelEntity2 te) {

		// Deletes by id only; the other fields of te are ignored.
		String execSql = "delete from " + "favour"
				+ " where " + "id" + " = " + te.getId();

		getDatabase().execSQL(execSql);

	}

	public TravelEntity2 getFavourById(int id) {
		String sql = "select * from " + " favour" + " where "
				+ "id" + " " + "= " + id;
		Cursor cursor = getDatabase().rawQuery(sql, null);
		TravelEntity2 te = null;
		// A single moveToNext decides the outcome: on a hit the row is mapped and the cursor
		// closed, and on a miss the cursor is closed and null is returned.
		if (cursor.moveToNext()) {
			te = new TravelEntity2(
					cursor.getInt(cursor
							.getColumnIndex("id")),
					cursor.getLong(cursor
							.getColumnIndex("time")),
					cursor.getString(cursor
							.getColumnIndex("favour_name")),
					cursor.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("image_path")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor
							.getColumnIndex("transfer_from")),
					cursor.getString(cursor
							.getColumnIndex("transfer_to")),
					cursor.getString(cursor
							.getColumnIndex("desc")),
					cursor.getDouble(cursor
							.getColumnIndex("value")),
					cursor.getString(cursor
							.getColumnIndex("borrow_date")),
					cursor.getString(cursor
							.getColumnIndex("repay_date")));

			if (cursor != null) {
				cursor.close();
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}

		return te;
	}

	/*
	 * 获取账单指定时间段内指定支出分类的账单信息
	 */
	public List getExpensesByCategoryInRange(String cateName, long sTime,
			long eTime, String favourName) {

		// Expense entries are those with kind below zero, matched to one exact category name and
		// favour_name inside the inclusive time window, newest first. Entries with kind 0 appear
		// in neither this nor the income query.
		String sql = "select * from " + "favour" + " where "
				+ "time" + " >= " + sTime + " AND "
				+ "time" + " <= " + eTime + " AND "
				+ "category" + " == " + "'" + escape(cateName)
				+ "'" + " AND " + "kind" + " < "
				+ 0 + " AND "
				+ "favour_name" + "='" + escape(favourName) + "'" + " order by "
				+ "time" + " desc";

		Cursor cursor = getDatabase().rawQuery(sql, null);

		List l = new ArrayList();

		// 遍历数据库中记录
		while (cursor.moveToNext()) {
			TravelEntity2 te = new TravelEntity2(
					cursor.getInt(cursor
							.getColumnIndex("id")),
					cursor.getLong(cursor
							.getColumnIndex("time")),
					cursor.getString(cursor
							.getColumnIndex("favour_name")),
					cursor.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("image_path")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor
							.getColumnIndex("transfer_from")),
					cursor.getString(cursor
							.getColumnIndex("transfer_to")),
					cursor.getString(cursor
							.getColumnIndex("desc")),
					cursor.getDouble(cursor
							.getColumnIndex("value")),
					cursor.getString(cursor
							.getColumnIndex("borrow_date")),
					cursor.getString(cursor
							.getColumnIndex("repay_date")));

			l.add(te);
		}

		if (cursor != null) {
			cursor.close();
		}
		return l;
	}

	/*
	 * 获取账单指定时间段内指定收入分类的账单信息
	 */
	public List getIncomesByCategoryInRange(String cateName, long sTime,
			long eTime, String favourName) {

		// Same shape as getExpensesByCategoryInRange, except that kind must be above zero.
		String sql = "select * from " + "favour" + " where "
				+ "time" + " >= " + sTime + " AND "
				+ "time" + " <= " + eTime + " AND "
				+ "category" + " == " + "'" + escape(cateName)
				+ "'" + " AND " + "kind" + " > "
				+ 0 + " AND "
				+ "favour_name" + "='" + escape(favourName) + "'" + " order by "
				+ "time" + " desc";

		// 执行SQL语句
		Cursor cursor = getDatabase().rawQuery(sql, null);

		List l = new ArrayList();

		while (cursor.moveToNext()) {
			TravelEntity2 te = new TravelEntity2(
					cursor.getInt(cursor
							.getColumnIndex("id")),
					cursor.getLong(cursor
							.getColumnIndex("time")),
					cursor.getString(cursor
							.getColumnIndex("favour_name")),
					cursor.getInt(cursor
							.getColumnIndex("kind")),
					cursor.getString(cursor
							.getColumnIndex("category")),
					cursor.getString(cursor
							.getColumnIndex("image_path")),
					cursor.getString(cursor
							.getColumnIndex("categoryIcon")),
					cursor.getString(cursor
							.getColumnIndex("categoryIIcon")),
					cursor.getString(cursor
							.getColumnIndex("transfer_from")),
					cursor.getString(cursor
							.getColumnIndex("transfer_to")),
					cursor.getString(cursor
							.getColumnIndex("desc")),
					cursor.getDouble(cursor
							.getColumnIndex("value")),
					cursor.getString(cursor
							.getColumnIndex("borrow_date")),
					cursor.getString(cursor
							.getColumnIndex("repay_date")));

			l.add(te);
		}

		if (cursor != null) {
			cursor.close();
		}

		return l;
	}

	/*
	 * 获取某入账或支出主分类下各子分类指定时间段内的账单信息
	 */
	public List getFavoursByCategoryAndRange(int kind, String cateName,
			long sTime, long eTime, String favourName) {

		// First expands the main category into its children through getCategoriesByKindAndName,
		// then collects the entries for each child name. Positive kind uses the income query and
		// any other kind the expense query.
		List cl = getCategoriesByKindAndName(kind, cateName);

		List l = new ArrayList();
		// Entries are appended child by child, so with children A and B every A entry precedes
		// every B entry. The result is newest first only within each child, not across the whole
		// list.
		for (int i = 0; i < cl.size(); i++) {
			String secCateName = ((CategoryEntryC) cl.get(i)).getName();

			List ll = null;
			if (kind > 0) {
				ll = getIncomesByCategoryInRange(secCateName, sTime, eTime,
						favourName);

				if (ll != null || ll.size() > 0) {
					l.addAll(ll);
				}
			} else {
				ll = getExpensesByCategoryInRange(secCateName, sTime, eTime,
						favourName);

				if (ll != null || ll.size() > 0) {
					l.addAll(ll);
				}
			}
		}

		return l;
	}

	/*
	 * 获取账单指定时间段内的支出值
	 */
	public double sumExpenses(long sTime, long eTime, String favourName) {

		// Sums value over entries with negative kind in the inclusive window. With no matching
		// rows sum() returns NULL, which getDouble reads back as 0.0.
		String sql = "select sum(" + "value"
				+ ") from " + "favour" + " where "
				+ "kind" + " < " + 0 + " AND "+"favour_name"+"='"+escape(favourName)+
				"' AND " + "time"
				+ " >= " + sTime + " AND "
				+ "time" + " <= " + eTime;

		// 执行查询计算总支出值
		Cursor cursor = getDatabase().rawQuery(sql, null);

		double expenses = 0;

		if (cursor.moveToFirst()) {
			expenses = cursor.getDouble(0);
		}

		if (cursor != null) {
			cursor.close();
		}

		// 返回总支出
		return expenses;
	}

	/*
	 * 获取账单指定时间段内指定支出分类的账单信息的支出总和
	 */
	public double sumExpensesByCategory(long sTime, long eTime,
			String cateName, String favourName) {

		// 获取基本的查询SQL
		String sql = "select sum(" + "value"
				+ ") from " + "favour" + " where "
				+ "kind" + " < " + 0 + " AND "
				+ "favour_name" +"='"+escape(favourName)+"'"+ " AND "
				+ "time"
				+ " >= " + sTime + " AND "
				+ "time" + " <= " + eTime + " AND "
				+ "category" + " = " + "'"
				+ escape(cateName) + "'";

		// Same as sumExpenses, narrowed to one category name; the concatenated query above fixes
		// all of its values.
		Cursor cursor = getDatabase().rawQuery(sql, null);

		double expenses = 0;

		if (cursor.moveToFirst()) {
			expenses = cursor.getDouble(0);
		}

		if (cursor != null) {
			cursor.close();
		}

		return expenses;
	}

	/*
	 * 获取账单指定时间段内的收入值
	 */
	public double sumIncomes(long sTime, long eTime, String favourName) {

		// Sums value over entries with kind above zero in the inclusive window; an empty match
		// reads back as 0.0.
		String sql = "select sum(" + "value"
				+ ") from " + "favour" + " where "
				+ "kind" + " > " + 0 + " AND "+"favour_name"+"='"+escape(favourName)+
				"' AND " + "time"
				+ " >= " + sTime + " AND "
				+ "time" + " <= " + eTime;
		// 执行查询计算总收入值
		Cursor cursor = getDatabase().rawQuery(sql, null);

		double incomes = 0;

		if (cursor.moveToFirst()) {
			incomes = cursor.getDouble(0);
		}

		if (cursor != null) {
			cursor.close();
		}

		// 返回总收入
		return incomes;
	}

	/*
	 * 获取账单指定时间段内指定收入分类的账单信息的收入总和
	 */
	public double sumIncomesByCategory(long sTime, long eTime, String cateName,
			String favourName) {

		// 获取基本的查询SQL
		String sql = "select sum(" + "value"
				+ ") from " + "favour" + " where "
				+ "kind" + " > " + 0 + " AND "
				+ "favour_name"+"='"+escape(favourName)+"'"+ " AND "
				+ "time"
				+ " >= " + sTime + " AND "
				+ "time" + " <= " + eTime + " AND "
				+ "category" + " = " + "'"
				+ escape(cateName) + "'";

		// The income counterpart of sumExpensesByCategory, requiring kind above zero.
		Cursor cursor = getDatabase().rawQuery(sql, null);

		double incomes = 0;

		if (cursor.moveToFirst()) {
			incomes = cursor.getDouble(0);
		}

		if (cursor != null) {
			cursor.close();
		}

		return incomes;
	}

	/*
	 * 查询指定时间段内收入或支出分类占比
	 */
	public List getCategorySummary(int kind, long sTime, long eTime,
			String favourName) {

		// 统计所有分类情况
		List l = new ArrayList();

		// mainSum is the total for the whole kind and is handed to every report entry as its
		// denominator. Kind 1 takes the income sums and any other kind takes the expense sums.
		double mainSum = 0.0;

		if (kind == 1) {
			mainSum = sumIncomes(sTime, eTime, favourName);

			// The three fixed names are summed directly as favour.category values, without being
			// looked up in favour_category.
			double sum = sumIncomesByCategory(sTime, eTime, "\u4e00\u822c", favourName);
			// The 0.001 threshold drops categories with no entries: a total of 0.0 adds nothing,
			// while 0.5 adds an entry. Zero and negative totals are always skipped.
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u4e00\u822c", sum, mainSum));
			}
			sum = sumIncomesByCategory(sTime, eTime, "\u501f\u5165",
					favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u501f\u5165", sum,
						mainSum));
			}
			sum = sumIncomesByCategory(sTime, eTime, "\u6536\u6b3e",
					favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u6536\u6b3e", sum,
						mainSum));
			}
		} else {
			mainSum = sumExpenses(sTime, eTime, favourName);

			double sum = sumExpensesByCategory(sTime, eTime, "\u4e00\u822c", favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u4e00\u822c", sum, mainSum));
			}
			sum = sumExpensesByCategory(sTime, eTime,
					"\u501f\u51fa", favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u501f\u51fa", sum,
						mainSum));
			}
			sum = sumExpensesByCategory(sTime, eTime, "\u8fd8\u6b3e",
					favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u8fd8\u6b3e", sum, mainSum));
			}
		}

		// 遍历分类的种类
		List cate = new ArrayList();
		// The list holds a single MainCategory built from the fixed name literal, so the loop runs
		// once and uses that name as the parent group whose children are summed.
		cate.add(new MainCategory(1, "\u5e38\u7528", 0, -1));
		for (int i = 0; i < cate.size(); i++) {

			// 获取该分类的名称用于统计该分类值
			String categoryName = ((MainCategory) cate.get(i)).getName();
			double sumAll = 0.0;
			
			// Each child's total is added into sumAll, so the whole group becomes one report
			// entry. For example, children totalling 12.5 and 7.5 give one entry of 20.0 against
			// mainSum.
			List ql = getCategoriesByKindAndName(kind, categoryName);
			
			// 累加该分类下各二级分类的值
			for (int z = 0; z < ql.size(); z++) {
				String cateName = ((CategoryEntryC) ql.get(z)).getName();
				double sum = 0.0;
				if (kind == 1) {
					sum = sumIncomesByCategory(sTime, eTime, cateName, favourName);
				} else {
					sum = sumExpensesByCategory(sTime, eTime, cateName, favourName);
				}
				sumAll = sumAll + sum;
			}
			if (sumAll > 0.001) {
				l.add(new BillCategoryReport(categoryName, sumAll, mainSum));
			}
		}
		return l;
	}

	/*
	 * 尽量详细查询指定时间段内收入或支出分类占比
	 */
	public List getCategorySummaryDetailed(int kind, long sTime, long eTime,
			String favourName) {

		// 统计所有分类情况
		List l = new ArrayList();

		// The first part repeats getCategorySummary exactly: kind 1 selects incomes, anything else
		// selects expenses, and the three fixed names are reported first.
		double mainSum = 0.0;

		if (kind == 1) {
			mainSum = sumIncomes(sTime, eTime, favourName);

			double sum = sumIncomesByCategory(sTime, eTime, "\u4e00\u822c", favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u4e00\u822c", sum, mainSum));
			}
			sum = sumIncomesByCategory(sTime, eTime, "\u501f\u5165",
					favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u501f\u5165", sum,
						mainSum));
			}
			sum = sumIncomesByCategory(sTime, eTime, "\u6536\u6b3e",
					favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u6536\u6b3e", sum,
						mainSum));
			}
		} else {
			mainSum = sumExpenses(sTime, eTime, favourName);

			double sum = sumExpensesByCategory(sTime, eTime, "\u4e00\u822c", favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u4e00\u822c", sum, mainSum));
			}
			sum = sumExpensesByCategory(sTime, eTime,
					"\u501f\u51fa", favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u501f\u51fa", sum,
						mainSum));
			}
			sum = sumExpensesByCategory(sTime, eTime, "\u8fd8\u6b3e",
					favourName);
			if (sum > 0.001) {
				l.add(new BillCategoryReport("\u8fd8\u6b3e", sum, mainSum));
			}
		}

		// 获取该种类的所有子分类用于统计
		List cl = getAllCategoriesOfKind(kind);

		// 遍历所有的分类计算各个分类占比
		for (int z = 0; z < cl.size(); z++) {

			// 获取该子分类信息用于统计该分类值
			String cateName = ((CategoryEntryC) cl.get(z)).getName();
			// Unlike getCategorySummary, each category row of this kind gets its own entry instead
			// of being rolled into one group total, in the unordered sequence from
			// getAllCategoriesOfKind.
			double sum = 0.0;
			if (kind == 1) {
				sum = sumIncomesByCategory(sTime, eTime, cateName, favourName);
			} else {
				sum = sumExpensesByCategory(sTime, eTime, cateName, favourName);
			}
			// Uses the same 0.001 cut-off, so only categories with a positive total in the window
			// appear.
			if (sum > 0.001) {
				l.add(new BillCategoryReport(cateName, sum, mainSum));
			}
		}
		// The list holds the fixed-name entries first, followed by the per-category entries, each
		// sharing the same mainSum.
		return l;
	}
}

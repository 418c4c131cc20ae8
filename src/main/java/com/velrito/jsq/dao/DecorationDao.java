/*
 * Stores and reads bookkeeping records, each kept under a decoration name, in a SQLite database,
 * together with two category tables: decoration_category rows describe categories by kind, and
 * decoration_category_children rows are named sub-items grouped by a key. Every query goes through
 * getDatabase, which reuses the connection opened in the constructor and asks the helper for a
 * writable one once that connection is closed. Record lookups turn each cursor row into a
 * DecorationBillEntity, and category lookups turn rows into BillCategory2 or CategoryItem objects.
 * The sum and report methods build on each other: a category name is first resolved to its key
 * through the category table, then records are summed by that key, the sign of kind, the
 * decoration name and an inclusive time range. The report methods then combine those sums into
 * BillCategoryReport entries.
 */
package com.velrito.jsq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrito.jsq.model.BillCategory2;
import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.model.CategoryItem;
import com.velrito.jsq.model.DecorationBillEntity;
import com.velrito.jsq.model.MainCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no cached results: every method queries the database again, so a report method that calls
 * several sums makes one SQLite round trip per sum, plus one per key lookup.
 */
public class DecorationDao {
	
	/**
	 * Source of a writable connection whenever the cached one has been closed.
	 */
	private BillDatabaseHelper helper;
	/**
	 * Connection opened eagerly in the constructor; getDatabase stops using it once it is no
	 * longer open.
	 */
	private SQLiteDatabase db;
	
	/**
	 * The context argument is not kept. Opening the writable database here means an open failure
	 * surfaces when the DAO is constructed rather than on first use.
	 */
	public DecorationDao(Context context, BillDatabaseHelper helper) {
		this.helper = helper;
		db = helper.getWritableDatabase();
	}
	
	/**
	 * Returns the cached connection while it is open; otherwise it asks the helper without storing
	 * the result, so every call after a close goes back to the helper.
	 */
	public SQLiteDatabase getDatabase(){
		if(db != null && db.isOpen()){
			return db;
		}else{
			return helper.getWritableDatabase();
		}
	}
	
	/**
	 * Returns the number of rows in decoration_category, or 0 when the query throws; the exception
	 * is only printed, so an empty table and a failure look the same to callers.
	 */
	public int countCategories() {
		int result = 0;
		try {
			String sql = "select count(*) from decoration_category";
			Cursor cs = getDatabase().rawQuery(sql, null);
			// count(*) always produces exactly one row, so moveToFirst succeeds whenever the query
			// itself ran.
			if (cs.moveToFirst()) {
				result = cs.getInt(0);
			}
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same pattern for the children table: the row count, or 0 on any exception.
	 */
	public int countCategoryChildren() {
		int result = 0;
		try {
			String sql = "select count(*) from decoration_category_children";
			Cursor cs = getDatabase().rawQuery(sql, null);
			if (cs.moveToFirst()) {
				result = cs.getInt(0);
			}
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Deletes by the label stored in the name column, not by id, so every child row carrying that
	 * name is removed; true when at least one row went.
	 */
	public boolean deleteCategoryChild(CategoryItem child){
		int rows = getDatabase().delete("decoration_category_children", "name=?", new String[]{child.getLabel()});
		return rows > 0;
	}
	
	/**
	 * Refuses when the item equals any stored child according to CategoryItem.equals, then renames
	 * the rows whose name is oldName. Only the name column changes; key and userAdd keep their
	 * stored values. Returns false when refused or when no row had oldName.
	 */
	public boolean updateCategoryChild(CategoryItem child, String oldName){
		List children = getAllCategoryChildren();
		for (int i = 0; i < children.size(); i++) {
			if(child.equals(children.get(i))){
				return false;
			}
		}
		ContentValues values = new ContentValues();
		values.put("name", child.getLabel());
		int rows = getDatabase().update("decoration_category_children", values, "name=?", new String[]{oldName});
		return rows > 0;
	}
	
	/**
	 * Returns the children whose key column equals the given key, in whatever order SQLite yields
	 * them; an unknown key gives an empty list.
	 */
	public List getCategoryChildrenByKey(int key){
		List list = new ArrayList();
		Cursor cursor = getDatabase().rawQuery("select * from decoration_category_children where key=" + key, null);
		while(cursor.moveToNext()){
			//id, key, userAdd, name
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int k = cursor.getInt(cursor.getColumnIndex("key"));
			int userAdd = cursor.getInt(cursor.getColumnIndex("userAdd"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			CategoryItem item = new CategoryItem(id, k, userAdd, name);
			list.add(item);
		}
		if(cursor != null){
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Loads every child row; both insertCategoryChild and updateCategoryChild scan this list for
	 * duplicates, so each of those costs a full table read.
	 */
	public List getAllCategoryChildren(){
		List list = new ArrayList();
		Cursor cursor = getDatabase().rawQuery("select * from decoration_category_children", null);
		while(cursor.moveToNext()){
			//id, key, userAdd, name
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int k = cursor.getInt(cursor.getColumnIndex("key"));
			int userAdd = cursor.getInt(cursor.getColumnIndex("userAdd"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			CategoryItem item = new CategoryItem(id, k, userAdd, name);
			list.add(item);
		}
		if(cursor != null){
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Writes every category field except id, which the database assigns; insert returns -1 on
	 * failure, so the result is true only for a new positive row id.
	 */
	public boolean insertCategory(BillCategory2 category) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("kind", category.getKind());
		values.put("common", category.getCommon());
		values.put("order_code", category.getOrderCode());
		values.put("category", category.getCategory());
		values.put("name", category.getName());
		values.put("categoryIcon", category.getCategoryIcon());
		values.put("categoryIIcon", category.getCategoryIIcon());
		values.put("key", category.getKey());
		long rowId = getDatabase().insert("decoration_category", null, values);
		result = rowId > 0;
		return result;
	}
	
	/**
	 * Rejects the item when it equals any stored child. Column mapping to keep in mind: the item's
	 * kind is written to key, and its sort order to userAdd.
	 */
	public boolean insertCategoryChild(CategoryItem child){
		List list = getAllCategoryChildren();
		for (int i = 0; i < list.size(); i++) {
			if(child.equals(list.get(i))){
				return false;
			}
		}
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("key", child.getKind());
		values.put("userAdd", child.getSortOrder());
		values.put("name", child.getLabel());
		long rowId = getDatabase().insert("decoration_category_children", null, values);
		result = rowId > 0;
		return result;
	}
	
	/**
	 * All categories with exactly this kind, unordered; the sum methods call it with 1 or -1 to
	 * map a category name to its key.
	 */
	public List getCategoriesByKind(int kind) {
		Cursor cs = getDatabase().rawQuery("select * from decoration_category  where kind == " + kind,
				null);
		List dc = new ArrayList();
		while (cs.moveToNext()) {
			// id kind common order_code category name
			int id = cs.getInt(cs.getColumnIndex("id"));
			int k = cs.getInt(cs.getColumnIndex("kind"));
			int common = cs.getInt(cs.getColumnIndex("common"));
			int order = cs.getInt(cs.getColumnIndex("order_code"));
			String category = cs.getString(cs.getColumnIndex("category"));
			String name = cs.getString(cs.getColumnIndex("name"));
			String categoryIcon = cs.getString(cs.getColumnIndex("categoryIcon"));
			String categoryIIcon = cs.getString(cs.getColumnIndex("categoryIIcon"));
			int key = cs.getInt(cs.getColumnIndex("key"));
			BillCategory2 bc2 = new BillCategory2(id, k, common, order, category, name, categoryIcon, categoryIIcon, key);
			dc.add(bc2);
		}
		if (cs != null) {
			cs.close();
		}
		return dc;
	}
	
	/**
	 * Filters on kind and on the category column; the categoryName parameter is compared with
	 * category, not with the name column.
	 */
	public List getCategoriesByKindAndName(int kind, String categoryName) {
		Cursor cs = getDatabase().rawQuery("select * from decoration_category  where kind == " + kind + " AND category == ?",
				new String[]{String.valueOf(categoryName)});
		List dc = new ArrayList();
		while (cs.moveToNext()) {
			// id kind common order_code category name
			int id = cs.getInt(cs.getColumnIndex("id"));
			int k = cs.getInt(cs.getColumnIndex("kind"));
			int common = cs.getInt(cs.getColumnIndex("common"));
			int order = cs.getInt(cs.getColumnIndex("order_code"));
			String category = cs.getString(cs.getColumnIndex("category"));
			String name = cs.getString(cs.getColumnIndex("name"));
			String categoryIcon = cs.getString(cs.getColumnIndex("categoryIcon"));
			String categoryIIcon = cs.getString(cs.getColumnIndex("categoryIIcon"));
			int key = cs.getInt(cs.getColumnIndex("key"));
			BillCategory2 bc2 = new BillCategory2(id, k, common, order, category, name, categoryIcon, categoryIIcon, key);
			dc.add(bc2);
		}
		if (cs != null) {
			cs.close();
		}
		return dc;
	}
	
	/**
	 * Only kind 1 rows with common set to 1, sorted by order_code ascending.
	 */
	public List getCommonCategories() {
		Cursor cs = getDatabase().rawQuery("select * from decoration_category  where kind == '1' AND common == '1' order by order_code ASC",
				null);
		List dc = new ArrayList();
		while (cs.moveToNext()) {
			// id kind common order_code category name
			int id = cs.getInt(cs.getColumnIndex("id"));
			int k = cs.getInt(cs.getColumnIndex("kind"));
			int common = cs.getInt(cs.getColumnIndex("common"));
			int order = cs.getInt(cs.getColumnIndex("order_code"));
			String category = cs.getString(cs.getColumnIndex("category"));
			String name = cs.getString(cs.getColumnIndex("name"));
			String categoryIcon = cs.getString(cs.getColumnIndex("categoryIcon"));
			String categoryIIcon = cs.getString(cs.getColumnIndex("categoryIIcon"));
			int key = cs.getInt(cs.getColumnIndex("key"));
			BillCategory2 bc2 = new BillCategory2(id, k, common, order, category, name, categoryIcon, categoryIIcon, key);
			dc.add(bc2);
		}
		if (cs != null) {
			cs.close();
		}
		return dc;
	}
	
	/**
	 * Kind 1 selects rows whose category column is "常用"; any other kind selects rows with common
	 * set to 1 instead. Both branches sort by order_code.
	 */
	public List getDisplayCategories(int kind) {
		Cursor cs = null;
		if(kind == 1){
			cs = getDatabase().rawQuery("select * from decoration_category  where kind == " + kind + " AND category == '常用' order by order_code ASC",
					null);
		}else{
			cs = getDatabase().rawQuery("select * from decoration_category  where kind == " + kind + " AND common == '1' order by order_code ASC",
					null);
		}
		
		List dc = new ArrayList();
		while (cs.moveToNext()) {
			// id kind common order_code category name
			int id = cs.getInt(cs.getColumnIndex("id"));
			int k = cs.getInt(cs.getColumnIndex("kind"));
			int common = cs.getInt(cs.getColumnIndex("common"));
			int order = cs.getInt(cs.getColumnIndex("order_code"));
			String category = cs.getString(cs.getColumnIndex("category"));
			String name = cs.getString(cs.getColumnIndex("name"));
			String categoryIcon = cs.getString(cs.getColumnIndex("categoryIcon"));
			String categoryIIcon = cs.getString(cs.getColumnIndex("categoryIIcon"));
			int key = cs.getInt(cs.getColumnIndex("key"));
			BillCategory2 bc2 = new BillCategory2(id, k, common, order, category, name, categoryIcon, categoryIIcon, key);
			dc.add(bc2);
		}
		if (cs != null) {
			cs.close();
		}
		return dc;
	}
	
	/**
	 * Removes every decoration record and returns how many rows were deleted.
	 */
	public int deleteAllDecorations(){
		return getDatabase().delete("decoration", null, null);
	}

	/**
	 * The entity's subType is stored in the key column, which the expense filters and all category
	 * sums match on. True only when SQLite assigned a positive row id.
	 */
	public boolean insertDecoration(DecorationBillEntity bill) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("time", bill.getTime());
		values.put("decoration_name", bill.getDecorationName());
		values.put("kind", bill.getKind());
		values.put("category", bill.getCategory());
		values.put("key", bill.getSubType());
		values.put("image_path", bill.getImagePath());
		values.put("categoryIcon", bill.getCategoryIcon());
		values.put("categoryIIcon", bill.getCategoryIIcon());
		values.put("transfer_from", bill.getFrom());
		values.put("transfer_to", bill.getTo());
		values.put("borrow_date", bill.getBorrowDate());
		values.put("repay_date", bill.getRepayDate());
		values.put("desc", bill.getDesc());
		values.put("value", bill.getValue());
		long rowId = getDatabase().insert("decoration", null, values);
		result = rowId > 0;
		return result;
	}

	/**
	 * Overwrites every column of the row whose id equals bill.getId(); returns false when no row
	 * has that id.
	 */
	public boolean updateDecoration(DecorationBillEntity bill) {
		boolean result = true;
		ContentValues values = new ContentValues();
		values.put("time", bill.getTime());
		values.put("decoration_name", bill.getDecorationName());
		values.put("kind", bill.getKind());
		values.put("category", bill.getCategory());
		values.put("key", bill.getSubType());
		values.put("image_path", bill.getImagePath());
		values.put("categoryIcon", bill.getCategoryIcon());
		values.put("categoryIIcon", bill.getCategoryIIcon());
		values.put("transfer_from", bill.getFrom());
		values.put("transfer_to", bill.getTo());
		values.put("borrow_date", bill.getBorrowDate());
		values.put("repay_date", bill.getRepayDate());
		values.put("desc", bill.getDesc());
		values.put("value", bill.getValue());
		String where = "id=?";
		String[] args = { bill.getId() + "" };
		int affectedColumns = getDatabase().update("decoration", values, where, args);
		result = affectedColumns > 0;
		return result;
	}
	
	/**
	 * All records with this decoration name, unordered; each column is read by name, so the
	 * mapping does not depend on column order in the table.
	 */
	public List getDecorationsByName(String name) {
		List list = new ArrayList();
		Cursor cs = getDatabase().rawQuery("select * from decoration where decoration_name =?", new String[]{String.valueOf(name)});
		while (cs.moveToNext()) {
			// id time kind category key desc value borrow_date repay_date
			// transfer_from transfer_to
			DecorationBillEntity bill = new DecorationBillEntity(cs.getInt(cs
					.getColumnIndex("id")), cs.getLong(cs
					.getColumnIndex("time")), cs.getString(cs
							.getColumnIndex("decoration_name")), cs.getInt(cs
							.getColumnIndex("kind")), cs.getString(cs
							.getColumnIndex("category")), cs.getInt(cs
							.getColumnIndex("key")), cs.getString(cs
							.getColumnIndex("image_path")), cs.getString(cs
									.getColumnIndex("categoryIcon")), cs.getString(cs
											.getColumnIndex("categoryIIcon")), cs.getString(cs
											.getColumnIndex("transfer_from")), cs
					.getString(cs.getColumnIndex("transfer_to")), cs
					.getString(cs.getColumnIndex("desc")), cs.getDouble(cs
							.getColumnIndex("value")), cs.getString(cs
							.getColumnIndex("borrow_date")), cs.getString(cs
									.getColumnIndex("repay_date")));
			list.add(bill);
		}
		if (cs != null) {
			cs.close();
		}
		return list;
	}
	
	/**
	 * All records whose category text matches, across every decoration name.
	 */
	public List getDecorationsByCategory(String category) {
		List list = new ArrayList();
		Cursor cs = getDatabase().rawQuery("select * from decoration where category =?", new String[]{String.valueOf(category)});
		while (cs.moveToNext()) {
			// id time kind category key desc value borrow_date repay_date
			// transfer_from transfer_to
			DecorationBillEntity bill = new DecorationBillEntity(cs.getInt(cs
					.getColumnIndex("id")), cs.getLong(cs
					.getColumnIndex("time")), cs.getString(cs
							.getColumnIndex("decoration_name")), cs.getInt(cs
							.getColumnIndex("kind")), cs.getString(cs
							.getColumnIndex("category")), cs.getInt(cs
							.getColumnIndex("key")), cs.getString(cs
							.getColumnIndex("image_path")), cs.getString(cs
									.getColumnIndex("categoryIcon")), cs.getString(cs
											.getColumnIndex("categoryIIcon")), cs.getString(cs
											.getColumnIndex("transfer_from")), cs
					.getString(cs.getColumnIndex("transfer_to")), cs
					.getString(cs.getColumnIndex("desc")), cs.getDouble(cs
							.getColumnIndex("value")), cs.getString(cs
							.getColumnIndex("borrow_date")), cs.getString(cs
									.getColumnIndex("repay_date")));
			list.add(bill);
		}
		if (cs != null) {
			cs.close();
		}
		return list;
	}
	
	/**
	 * The page number scales the limit, not an offset. Page 1 returns the newest 15 records and
	 * page 2 the newest 30, so each call returns all earlier pages again; page 0 returns none.
	 */
	public List getDecorationsByNamePage(String name, int page) {
		Cursor cs = getDatabase().rawQuery(
				"select * from decoration where decoration_name =?"
				+ " order by time desc limit 0," + (page * 15), new String[]{String.valueOf(name)});
		List list = new ArrayList();
		while (cs.moveToNext()) {
			// id time kind category key desc value borrow_date repay_date
			// transfer_from transfer_to
			DecorationBillEntity bill = new DecorationBillEntity(cs.getInt(cs
					.getColumnIndex("id")), cs.getLong(cs
					.getColumnIndex("time")), cs.getString(cs
							.getColumnIndex("decoration_name")), cs.getInt(cs
							.getColumnIndex("kind")), cs.getString(cs
							.getColumnIndex("category")), cs.getInt(cs
							.getColumnIndex("key")), cs.getString(cs
							.getColumnIndex("image_path")), cs.getString(cs
									.getColumnIndex("categoryIcon")), cs.getString(cs
											.getColumnIndex("categoryIIcon")), cs.getString(cs
											.getColumnIndex("transfer_from")), cs
					.getString(cs.getColumnIndex("transfer_to")), cs
					.getString(cs.getColumnIndex("desc")), cs.getDouble(cs
							.getColumnIndex("value")), cs.getString(cs
							.getColumnIndex("borrow_date")), cs.getString(cs
									.getColumnIndex("repay_date")));
			list.add(bill);
		}
		if (cs != null) {
			cs.close();
		}
		return list;
	}
	
	/**
	 * Records for the name with begin <= time <= end, newest first; both bounds are inclusive.
	 */
	public List getDecorationsByNameBetween(long begin, long end, String name) {
		Cursor cs = getDatabase().rawQuery("select * from decoration  where decoration_name =? AND time >= " + begin + " AND time <= " + end + " order by time desc",
				new String[]{String.valueOf(name)});
		List list = new ArrayList();
		while (cs.moveToNext()) {
			DecorationBillEntity bill = new DecorationBillEntity(cs.getInt(cs
					.getColumnIndex("id")), cs.getLong(cs
					.getColumnIndex("time")), cs.getString(cs
							.getColumnIndex("decoration_name")), cs.getInt(cs
							.getColumnIndex("kind")), cs.getString(cs
							.getColumnIndex("category")), cs.getInt(cs
							.getColumnIndex("key")), cs.getString(cs
							.getColumnIndex("image_path")), cs.getString(cs
									.getColumnIndex("categoryIcon")), cs.getString(cs
											.getColumnIndex("categoryIIcon")), cs.getString(cs
											.getColumnIndex("transfer_from")), cs
											.getString(cs.getColumnIndex("transfer_to")), cs
											.getString(cs.getColumnIndex("desc")), cs.getDouble(cs
													.getColumnIndex("value")), cs.getString(cs
															.getColumnIndex("borrow_date")), cs.getString(cs
																	.getColumnIndex("repay_date")));
			list.add(bill);
		}
		if (cs != null) {
			cs.close();
		}
		return list;
	}
	
	/**
	 * The single newest record for the name, or null when the name has no records.
	 */
	public DecorationBillEntity getLatestDecorationByName(String name) {
		Cursor cs = getDatabase().rawQuery(
				"select * from decoration where decoration_name =?"
				+ " order by time desc limit 0,1;", new String[]{String.valueOf(name)});
		DecorationBillEntity bill = null;
		if (cs.moveToNext()) {
			// id time kind category key desc value borrow_date repay_date
			// transfer_from transfer_to
			Log.v("dao", "TIME:" + cs.getLong(1));
			bill = new DecorationBillEntity(cs.getInt(cs
					.getColumnIndex("id")), cs.getLong(cs
					.getColumnIndex("time")), cs.getString(cs
							.getColumnIndex("decoration_name")), cs.getInt(cs
							.getColumnIndex("kind")), cs.getString(cs
							.getColumnIndex("category")), cs.getInt(cs
							.getColumnIndex("key")), cs.getString(cs
							.getColumnIndex("image_path")), cs.getString(cs
									.getColumnIndex("categoryIcon")), cs.getString(cs
											.getColumnIndex("categoryIIcon")), cs.getString(cs
											.getColumnIndex("transfer_from")), cs
					.getString(cs.getColumnIndex("transfer_to")), cs
					.getString(cs.getColumnIndex("desc")), cs.getDouble(cs
							.getColumnIndex("value")), cs.getString(cs
							.getColumnIndex("borrow_date")), cs.getString(cs
									.getColumnIndex("repay_date")));
		}
		if (cs != null) {
			cs.close();
		}
		return bill;
	}
	
	/**
	 * Deletes by id only; the entity's other fields are ignored, and nothing reports whether a row
	 * existed.
	 */
	public void deleteDecoration(DecorationBillEntity bill) {
		getDatabase().execSQL("delete from decoration where id = " + bill.getId());
	}
	
	/**
	 * Returns null when no row has this id.
	 */
	public DecorationBillEntity getDecorationById(int id) {
		DecorationBillEntity bill = null;
		Cursor cs = getDatabase().rawQuery("select * from  decoration where id = " + id, null);
		if (cs.moveToNext()) {
			bill = new DecorationBillEntity(cs.getInt(cs.getColumnIndex("id")),
					cs.getLong(cs.getColumnIndex("time")),
					cs.getString(cs.getColumnIndex("decoration_name")),
                    cs.getInt(cs.getColumnIndex("kind")),
                    cs.getString(cs.getColumnIndex("category")),
                    cs.getInt(cs.getColumnIndex("key")),
                    cs.getString(cs.getColumnIndex("image_path")),
                    cs.getString(cs.getColumnIndex("categoryIcon")),
                    cs.getString(cs.getColumnIndex("categoryIIcon")),
                    cs.getString(cs.getColumnIndex("transfer_from")),
                    cs.getString(cs.getColumnIndex("transfer_to")),
                    cs.getString(cs.getColumnIndex("desc")),
                    cs.getDouble(cs.getColumnIndex("value")),
                    cs.getString(cs.getColumnIndex("borrow_date")),
                    cs.getString(cs.getColumnIndex("repay_date")));
		}
		if (cs != null) {
			cs.close();
		}
		return bill;
	}
	
	/**
	 * Resolves the category name to a key by scanning kind -1 categories. If several share the
	 * name, the last one wins. If none matches, the key stays -2, and only records stored with key
	 * -2 are returned.
	 */
	public List getExpenseDecorationsByCategory(String expenseCategory,
			long begin, long end, String name) {
		List categories = getCategoriesByKind(-1);
		int key = -2;
		for (int i = 0; i < categories.size(); i++) {
			BillCategory2 cate = (BillCategory2) categories.get(i);
			if (cate.getName().equals(expenseCategory)) {
				key = cate.getKey();
			}
		}
		// Matches any negative kind, while the key lookup above only looked at categories of kind
		// -1.
		Cursor cs = getDatabase().rawQuery("select * from decoration where time >= " + begin + " AND time <= " + end + " AND key = "
				+ key + " AND kind < 0 AND decoration_name=? order by time desc", new String[]{String.valueOf(name)});
		List list = new ArrayList();
		while (cs.moveToNext()) {
			DecorationBillEntity bill = new DecorationBillEntity(cs.getInt(cs
					.getColumnIndex("id")), cs.getLong(cs
					.getColumnIndex("time")), cs.getString(cs
							.getColumnIndex("decoration_name")), cs.getInt(cs
							.getColumnIndex("kind")), cs.getString(cs
							.getColumnIndex("category")), cs.getInt(cs
							.getColumnIndex("key")), cs.getString(cs
							.getColumnIndex("image_path")), cs.getString(cs
									.getColumnIndex("categoryIcon")), cs.getString(cs
											.getColumnIndex("categoryIIcon")), cs.getString(cs
											.getColumnIndex("transfer_from")), cs
											.getString(cs.getColumnIndex("transfer_to")), cs
											.getString(cs.getColumnIndex("desc")), cs.getDouble(cs
													.getColumnIndex("value")), cs.getString(cs
															.getColumnIndex("borrow_date")), cs.getString(cs
																	.getColumnIndex("repay_date")));
			list.add(bill);
		}
		if (cs != null) {
			cs.close();
		}
		return list;
	}
	
	/**
	 * Unlike the expense variant, this matches the stored category text directly instead of
	 * resolving a key; kind must be positive.
	 */
	public List getIncomeDecorationsByCategory(String incomeCategory, long begin,
			long end, String name) {
		Cursor cs = getDatabase().rawQuery("select * from decoration where time >= " + begin + " AND time <= " + end + " AND category == ? AND kind > 0 AND decoration_name=? order by time desc",
				new String[]{String.valueOf(incomeCategory), String.valueOf(name)});
		List list = new ArrayList();
		while (cs.moveToNext()) {
			DecorationBillEntity bill = new DecorationBillEntity(cs.getInt(cs
					.getColumnIndex("id")), cs.getLong(cs
					.getColumnIndex("time")), cs.getString(cs
							.getColumnIndex("decoration_name")), cs.getInt(cs
							.getColumnIndex("kind")), cs.getString(cs
							.getColumnIndex("category")), cs.getInt(cs
							.getColumnIndex("key")), cs.getString(cs
							.getColumnIndex("image_path")), cs.getString(cs
									.getColumnIndex("categoryIcon")), cs.getString(cs
											.getColumnIndex("categoryIIcon")), cs.getString(cs
											.getColumnIndex("transfer_from")), cs
					.getString(cs.getColumnIndex("transfer_to")), cs
					.getString(cs.getColumnIndex("desc")), cs.getDouble(cs
							.getColumnIndex("value")), cs.getString(cs
							.getColumnIndex("borrow_date")), cs.getString(cs
									.getColumnIndex("repay_date")));
			list.add(bill);
		}
		if (cs != null) {
			cs.close();
		}
		return list;
	}
	
	/**
	 * Finds the categories of this kind whose category column equals the given text, then gathers
	 * records for each one's name: income lookups when kind is positive, expense lookups
	 * otherwise. Each part is newest first, but the parts are simply appended in category order,
	 * so the combined list is not sorted by time overall.
	 */
	public List getDecorationsInCategories(int kind, String category, long begin,
			long end, String name) {
		List categories = getCategoriesByKindAndName(kind, category);
		List list = new ArrayList();
		for (int i = 0; i < categories.size(); i++) {
			BillCategory2 cate = (BillCategory2) categories.get(i);
			String categoryName = cate.getName();
			if (kind > 0) {
				List tempList = getIncomeDecorationsByCategory(categoryName, begin, end, name);
				if (tempList != null || tempList.size() > 0) {
					list.addAll(tempList);
				}
			} else {
				List tempList = getExpenseDecorationsByCategory(categoryName, begin, end, name);
				if (tempList != null || tempList.size() > 0) {
					list.addAll(tempList);
				}
			}
		}
		return list;
	}
	
	/**
	 * Totals value over negative-kind records for the name within the inclusive time range; the
	 * sum query returns one row even when nothing matches.
	 */
	public double sumExpenseByName(long begin, long end, String name) {
		Cursor cs = getDatabase().rawQuery("select sum(value) from decoration where kind < 0 AND decoration_name=? AND time >= " + begin + " AND time <= " + end,
				new String[]{String.valueOf(name)});
		double result = 0;
		if (cs.moveToFirst()) {
			result = cs.getDouble(0);
		}
		if (cs != null){
			cs.close();
		}
		return result;
	}
	
	/**
	 * Same key resolution as getExpenseDecorationsByCategory, then sums only the records with that
	 * key; an unknown name leaves the key at -2.
	 */
	public double sumExpenseByCategory(long begin, long end, String category, String name) {
		List categories = getCategoriesByKind(-1);
		int key = -2;
		for (int i = 0; i < categories.size(); i++) {
			BillCategory2 cate = (BillCategory2) categories.get(i);
			if (cate.getName().equals(category)) {
				key = cate.getKey();
			}
		}
		Cursor cs = getDatabase().rawQuery("select sum(value) from decoration where kind < 0 AND decoration_name=? AND time >= " + begin + " AND time <= " + end
				+ " AND key = " + key, new String[]{String.valueOf(name)});
		double result = 0;
		if (cs.moveToFirst()) {
			result = cs.getDouble(0);
		}
		if (cs != null){
			cs.close();
		}
		return result;
	}
	
	/**
	 * Income counterpart of sumExpenseByName, counting positive kinds only.
	 */
	public double sumIncomeByName(long begin, long end, String name) {
		Cursor cs = getDatabase().rawQuery("select sum(value) from decoration where kind > 0 AND decoration_name=? AND time >= " + begin + " AND time <= " + end, new String[]{String.valueOf(name)});
		double result = 0;
		if (cs.moveToFirst()) {
			result = cs.getDouble(0);
		}
		if (cs != null){
			cs.close();
		}
		return result;
	}
	
	/**
	 * Resolves the name among kind 1 categories and sums positive-kind records with that key; the
	 * debug log shows the key used, which is -2 when nothing matched.
	 */
	public double sumIncomeByCategory(long begin, long end, String category, String name) {
		List categories = getCategoriesByKind(1);
		int key = -2;
		for (int i = 0; i < categories.size(); i++) {
			BillCategory2 cate = (BillCategory2) categories.get(i);
			if (cate.getName().equals(category)) {
				key = cate.getKey();
			}
		}
		Log.d("DecorationDao", "getPeriodShouruByCategory: " + key);
		Cursor cs = getDatabase().rawQuery("select sum(value) from decoration where kind > 0 AND decoration_name=? AND time >= " + begin + " AND time <= " + end
				+ " AND key = " + key, new String[]{String.valueOf(name)});
		double result = 0;
		if (cs.moveToFirst()) {
			result = cs.getDouble(0);
		}
		if (cs != null){
			cs.close();
		}
		return result;
	}
	
	/**
	 * Builds a report for one decoration name: the overall total for the kind, then three fixed
	 * categories, then the group "常用". Every entry carries the overall total as its third
	 * argument. Example: for kind 1 with an income total of 500, where "一般" sums to 200 and "借入"
	 * to 0, only ("一般", 200, 500) is added from that pair.
	 */
	public List getCategoryTotals(int kind, long begin, long end, String name) {
		List list = new ArrayList();
    	double decorationTotal = 0.0D;
    	// Kind 1 uses income sums with "一般", "借入" and "收款"; any other kind uses expense sums with
    	// "一般", "借出" and "还款". Each name is resolved to a key through the category table again on
    	// every call.
    	if(kind == 1){
    		decorationTotal = sumIncomeByName(begin, end, name);
    		double yibanTotal = sumIncomeByCategory(begin, end, "一般", name);
    		// The 0.001 threshold drops zero and near-zero sums, so categories without records in
    		// the range produce no entry.
    		if (yibanTotal > 0.001D) {
				list.add(new BillCategoryReport("一般", yibanTotal, decorationTotal));
			}
			double jieruTotal = sumIncomeByCategory(begin, end, "借入", name);
			if (jieruTotal > 0.001D) {
				list.add(new BillCategoryReport("借入", jieruTotal, decorationTotal));
			}
			double shoukuanTotal = sumIncomeByCategory(begin, end, "收款", name);
			if (shoukuanTotal > 0.001D) {
				list.add(new BillCategoryReport("收款", shoukuanTotal, decorationTotal));
			}
    	}else{
    		decorationTotal = sumExpenseByName(begin, end, name);
    		double yibanTotal = sumExpenseByCategory(begin, end, "一般", name);
    		if (yibanTotal > 0.001D) {
				list.add(new BillCategoryReport("一般", yibanTotal, decorationTotal));
			}
			double jieruTotal = sumExpenseByCategory(begin, end, "借出", name);
			if (jieruTotal > 0.001D) {
				list.add(new BillCategoryReport("借出", jieruTotal, decorationTotal));
			}
			double shoukuanTotal = sumExpenseByCategory(begin, end, "还款", name);
			if (shoukuanTotal > 0.001D) {
				list.add(new BillCategoryReport("还款", shoukuanTotal, decorationTotal));
			}
    	}
		
		// A single hard-coded group. Its value is the sum over every category of this kind whose
		// category column equals the group name, with each category resolved and queried
		// separately.
		List mains = new ArrayList();
		mains.add(new MainCategory(1, "常用", 0, -1));
		for (int i = 0; i < mains.size(); i++) {
			MainCategory main = (MainCategory) mains.get(i);
			String mainName = main.getName();
			double mainValue = 0.0D;
			List categories = getCategoriesByKindAndName(kind, mainName);
			for (int j = 0; j < categories.size(); j++) {
				BillCategory2 cate = (BillCategory2) categories.get(j);
				String cateName = cate.getName();
				if(kind == 1){
					mainValue += sumIncomeByCategory(begin, end, cateName, name);
				}else{
					mainValue += sumExpenseByCategory(begin, end, cateName, name);
				}
			}
			// Example: two categories in the group summing to 120 and 30 give one entry ("常用",
			// 150, overall total).
			if (mainValue > 0.001D) {
				list.add(new BillCategoryReport(mainName, mainValue, decorationTotal));
			}
		}
		return list;
	}
	
	/**
	 * Adds the same three fixed entries as getCategoryTotals, then one entry per category of
	 * exactly this kind whose sum exceeds 0.001. A fixed name that also exists as a category of
	 * this kind appears twice, once from each part.
	 */
	public List getAllCategoryTotals(int kind, long begin, long end, String name) {
		List list = new ArrayList();
    	double decorationTotal = 0.0D;
    	if(kind == 1){
    		decorationTotal = sumIncomeByName(begin, end, name);
    		double yibanTotal = sumIncomeByCategory(begin, end, "一般", name);
    		if (yibanTotal > 0.001D) {
				list.add(new BillCategoryReport("一般", yibanTotal, decorationTotal));
			}
			double jieruTotal = sumIncomeByCategory(begin, end, "借入", name);
			if (jieruTotal > 0.001D) {
				list.add(new BillCategoryReport("借入", jieruTotal, decorationTotal));
			}
			double shoukuanTotal = sumIncomeByCategory(begin, end, "收款", name);
			if (shoukuanTotal > 0.001D) {
				list.add(new BillCategoryReport("收款", shoukuanTotal, decorationTotal));
			}
    	}else{
    		decorationTotal = sumExpenseByName(begin, end, name);
    		double yibanTotal = sumExpenseByCategory(begin, end, "一般", name);
    		if (yibanTotal > 0.001D) {
				list.add(new BillCategoryReport("一般", yibanTotal, decorationTotal));
			}
			double jieruTotal = sumExpenseByCategory(begin, end, "借出", name);
			if (jieruTotal > 0.001D) {
				list.add(new BillCategoryReport("借出", jieruTotal, decorationTotal));
			}
			double shoukuanTotal = sumExpenseByCategory(begin, end, "还款", name);
			if (shoukuanTotal > 0.001D) {
				list.add(new BillCategoryReport("还款", shoukuanTotal, decorationTotal));
			}
    	}
    	
		// Matches kind exactly, while sumExpenseByCategory always resolves names among kind -1
		// categories and sumIncomeByCategory among kind 1; with kind 1 or -1 the two lookups use
		// the same categories.
		List dis =  getCategoriesByKind(kind);
		for (int i = 0; i < dis.size(); i++) {
			BillCategory2 cate = (BillCategory2) dis.get(i);
			double disTotal = 0.0D;
			String cateName = cate.getName();
			if(kind == 1){
				disTotal = sumIncomeByCategory(begin, end, cateName, name);
			}else{
				disTotal = sumExpenseByCategory(begin, end, cateName, name);
			}
			if (disTotal > 0.001D) {
				list.add(new BillCategoryReport(cateName, disTotal, decorationTotal));
			}
		}
		return list;
	}
}

/*
 * Shared constants for the bookkeeping and calculator code: help question and answer texts, a page
 * size, category kind codes, file, database, table and column names, activity request codes,
 * result strings and keys for first-run flags. Nothing here is computed; each field is a
 * compile-time constant or an array literal.
 */
package com.velrito.jsq.entity;

public class Const {
	/**
	 * Help questions; answers holds the reply to issues[i] at the same index i, so both arrays
	 * must keep the same length (seven each) and the same order.
	 */
	public static final String[] issues = new String[] { "如何记账?",
			"如何修改类别基础数据?", "如何备份/删除/恢复数据?", "什么情况下使用转账功能?",
			"什么情况下使用借贷功能?", "如何删除/编辑账单内容？", "默认基础数据不能修改？" };

	public static final String[] answers = new String[] {
			"首页点击“记一笔”按钮，您可以进入记账页面，记账页面默认为支出模式，点击顶栏按钮，您可以自由的在支出、收入、转账和借贷四个模式间切换。",
			"您可以在类别中进行新增、编辑和删除操作。",
			"目前支持本地备份模式，您可以到【设置】-【数据管理】中恢复/备份/删除数据。",
			"转账是指用户自己账户间的现金流动，比如提款机取现，您可以记一笔银行卡转账到现金，或银行卡直接的转账。",
			"借贷是指用户和其他人或对象之间发生的现金流动，比如说向朋友借了一笔钱，可记录一笔类型为借入的借贷记录，如果后来还款了，可记录一笔类型为还款的借贷记录。",
			"长按账单条目即可弹出删除/编辑按钮，可进行删除/修改",
			"默认的类别、项目等基础数据是不允许修改的，但是允许用户进行删除，如果您需要添加自己的基础数据，可以直接添加（删除后的数据暂不支持恢复）" };

	public static final int PAGE_CNT = 15;

	/**
	 * Kind codes are signed: expense -1, transfer 0 and income 1, so code testing a kind by its
	 * sign sees a transfer as zero.
	 */
	public static final int BILL_CATEGORY_KIND_EXPENSE = -1;
	public static final int BILL_CATEGORY_KIND_TRANSFER = 0;
	public static final int BILL_CATEGORY_KIND_INCOME = 1;

	public static final String SD_FILE_NAME = "szqd_bill";

	public static final String DB_BAK_KEY = "DB_BAK_KEY";
	/**
	 * The journal name is the database name plus "-journal", the name SQLite gives the rollback
	 * journal of a database file, so code copying or deleting the database needs both names kept
	 * in step.
	 */
	public static final String DB_BILL = "bill_db";
	public static final String DB_BILL_JOURNAL = "bill_db-journal";

	public static final String TABLE_BILL = "bill";

	public static final String BILL_common = "common";
	public static final String BILL_ID = "id";
	public static final String BILL_name = "name";
	public static final String BILL_kind = "kind";
	public static final String BILL_category = "category";
	public static final String BILL_categoryIcon = "categoryIcon";
	public static final String BILL_categoryIIcon = "categoryIIcon";
	public static final String BILL_categoryIIIcon = "categoryIIIcon";
	public static final String BILL_value = "value";
	public static final String BILL_time = "time";
	/**
	 * The column is order_code, not order, which is a reserved word in SQL and would need quoting
	 * in statements.
	 */
	public static final String BILL_order = "order_code";
	public static final String BILL_user_add = "user_add";

	public static final String TABLE_BILL_MAIN_CATEGORY = "bill_main_category";
	public static final String TABLE_BILL_MAIN_CATEGORY_KIND = "kind";

	public static final String TABLE_BILL_CATEGORY = "bill_category";

	public static final String TABLE_UNIT = "unit_conversion";

	public static final String TABLE_CALCULATOR = "calculator_history";

	public static final int JIZHANG_MAX_VALUE = 8;

	/**
	 * Each request code must differ from the others so a returned result can be matched to its
	 * request; they run 1 to 17 with RequestCodeAddBill apart at 51, so a new code must avoid all
	 * of these.
	 */
	public static final int RequestCodeJiyibi = 1;
	public static final int RequestCodeDatepicker = 2;
	public static final int RequestCodeMoreCategory = 3;
	public static final int RequestCodeAddCategory = 4;
	public static final int RequestCodeMdfBill = 5;
	public static final int RequestCodeAddObligor = 6;
	public static final int RequestCodeAddJDDesc = 7;
	public static final int RQCPickBorrowTime = 8;
	public static final int RQCPickPaybackTime = 9;
	public static final int RQCPickBillTime = 10;
	public static final int RQCAddZZDesc = 11;
	public static final int RQCPickZzTime = 12;
	public static final int RQCPickJdTime = 13;
	public static final int RQCCheckBillList = 14;
	public static final int RequestCodeAddBill = 51;
	public static final int RQC_INIT_PASSWORD = 15;
	public static final int RQC_CLOSE_PASSWORD = 16;
	public static final int RQC_CAL_HISTORY = 17;

	public static final String OK = "OK";
	public static final String FAIL = "FAIL";
	public static final String RQC = "RQC";

	/**
	 * Keys for first-open markers; each value repeats its field name, and changing a value means a
	 * lookup by the new key finds nothing saved under the old one.
	 */
	public static final String First_Open = "First_Open";
	public static final String First_Open_Screen_Flash = "First_Open_Screen_Flash";
	public static final String First_Open_Select_Theme = "First_Open_Select_Theme";
	public static final String First_Open_Help_Enter_More = "First_Open_Help_Enter_More";
	public static final String First_Open_Help_Enter_Bill = "First_Open_Help_Enter_Bill";
	public static final String First_Open_Help_Enter_Jizhang = "First_Open_Help_Enter_Jizhang";
	public static final String First_Open_Help_More_Selfdef = "First_Open_Help_More_Selfdef";
	public static final String First_Open_Help_More_Select = "First_Open_Help_More_Select";
	public static final String First_Open_Billlist_Long_pressed = "First_Open_Billlist_Long_pressed";

}

/*
 * Shows the bills of one category for a chosen month or a custom time range, in whichever of six
 * ledger types the caller asked for. All inputs arrive as intent extras read in initListener,
 * which builds one query object per ledger type over a shared BillDatabaseHelper and then calls
 * loadBillsByType. That method sends control to one of six loaders. Each loader sets the header,
 * works out the time window, runs the query chosen by the report kind and category, and binds the
 * result to the list through a ledger-specific adapter. The month buttons step the shared year and
 * month fields, then reload through the same dispatcher.
 */
package com.velrito.jsq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.util.CalendarUtils;

import java.util.List;

public class BillCategoryedListActivity extends BaseActivity{
	/**
	 * Selected month used whenever isCustomRange is false. It defaults to 0 when the intent
	 * carries no value.
	 */
	private int year;
	private int month;
	private long startTime;
	private long endTime;
	private String dateStr;
	private TextView categoryView;
	private TextView dateView;
	private ListView billListView;
	private BillCategoryAdapter adapter;
	private BillDatabaseHelper billDao;
	private List categoryBills;
	private List nameBills;
	private List detailBills;
	private List typeBills;
	private List subtypeBills;
	private List summaryBills;
	/**
	 * True only when the intent supplied both a nonzero start and end. Either month button resets
	 * it, after which the month window is used.
	 */
	private boolean isCustomRange = false;
	private TravelDao billNameQuery;//账本查询
	private FavourDao  billDetailQuery;
	private DecorationDao billTypeQuery;
	private BusinessDao billCategoryQuery;
    private CarDao billSubtypeQuery;
	
	private String categoryName;//大类名称	
	private String kind;
	private String billName;
	private int billType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_categoryed_list);

	}

	@Override
	protected void initView() {
		categoryView = (TextView) findViewById(R.id.tv_category);
		dateView = (TextView) findViewById(R.id.tv_date);
		billListView = (ListView) findViewById(R.id.lv_bill);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		billDao = BillDatabaseHelper.getInstance(appContext);
		//账本查询
		billNameQuery = new TravelDao(this,billDao);
		billDetailQuery = new FavourDao(this,billDao);
		billTypeQuery = new DecorationDao(this,billDao);
		billCategoryQuery = new BusinessDao(this,billDao);
		billSubtypeQuery = new CarDao(this,billDao);
		//接收数据
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("month", 0);
		startTime = getIntent().getLongExtra("start", 0);
		endTime = getIntent().getLongExtra("end", 0);
		dateStr = getIntent().getStringExtra("dateStr");
		if (startTime != 0 && endTime != 0) {
			isCustomRange = true;
		}
		categoryName = getIntent().getStringExtra("category");
		kind = getIntent().getStringExtra("kind");
		billName = getIntent().getStringExtra("billname");
		billType = getIntent().getIntExtra("billtype", 0);
		loadBillsByType();

	}

	/**
	 * Picks the loader from the billtype extra, from 0 to 5; any other value loads nothing and
	 * leaves the list as it was. The loaders write to categoryView, dateView and billListView, so
	 * initView must have bound those views before this runs.
	 */
	private void loadBillsByType() {
		switch (billType) {
		case 0://生活账本
			loadLifeBills();
			break;
		case 1: //旅游账本
		    loadTravelBills();
		    break;
		case 2:
			loadFavourBills();
			break;
		case 3:
			loadDecorationBills();
			break;
		case 4:
			loadBusinessBills();
			break;
		case 5:
			loadCarBills();
			break;
		default:
			break;
		}
	}	
	/**
	 * Steps back one month and reloads. For example, January 2024 becomes December 2023. Nothing
	 * moves or reloads while year is below 1990, which includes the year of 0 used when the extra
	 * is missing.
	 */
	public void onClickLastMonth(View v) {
		isCustomRange = false;
		if (year >= 1990) {
			if (month == 1) {
				year--;
				month = 12;
			} else {
				month--;
			}
		 loadBillsByType();
			
		}
	}
	/**
	 * Steps forward one month but never past the current month. If today is June 2024, May 2024
	 * advances to June and June stays put, while December 2023 passes the year test and rolls over
	 * to January 2024.
	 */
	public void onClickNextMonth(View v) {
		isCustomRange = false;
		if (year < CalendarUtils.getCurrentYear() || month < CalendarUtils.getCurrentMonth()) {
			if (month == 12) {
				year++;
				month = 1;
			} else {
				month++;
			}
			loadBillsByType();
		} 
	}
	
	/**
	 * The six loaders share this shape. The local startTime and endTime hide the fields of the
	 * same name and default to the first and last millisecond of the selected month. Only this
	 * loader leaves billName out of its queries.
	 */
	private void loadLifeBills() {		
		categoryView.setText(categoryName);
		long startTime = CalendarUtils.getMonthBeginMillis(year, month);
		long endTime = CalendarUtils.getMonthLastMillis(year, month);
		
		// A custom range replaces the month window with the field values and shows the caller's
		// dateStr in a smaller text size, in place of the month label.
		if (isCustomRange) {
			dateView.setText(dateStr);
			dateView.setTextSize(10);
			startTime = this.startTime;
			endTime = this.endTime;
		} else {
			// Pads single-digit months with a zero, so year 2024, month 3 shows as 2024年03月.
			dateView.setText(year + "年" + (month > 9 ? month : "0" + month) + "月");
		}
		// A kind matching none of the three report labels runs no query, and the list field keeps
		// whatever it held before.
		if(kind.equals("支出报表-大类")){
			// For a top-level expense report, these three categories are looked up as single
			// expense categories, and every other name goes through the category-group query with
			// -1 as its first argument.
			if(categoryName.equals("一般")||categoryName.equals("借出")||categoryName.equals("还款")){
				categoryBills = billDao.getExpenseBillsInCategory(categoryName, startTime, endTime);
			}else{
				categoryBills = billDao.getBillsOfCategoriesBetween(-1,categoryName, startTime, endTime);
			}
		}else if(kind.equals("支出报表-小类")){
			categoryBills = billDao.getExpenseBillsInCategory(categoryName, startTime, endTime);
		}else if(kind.equals("收入报表-小类")){
			categoryBills = billDao.getIncomeBillsInCategory(categoryName, startTime, endTime);
		}
		
		adapter = new BillCategoryAdapter(this, appContext, categoryBills);
		billListView.setAdapter(adapter);
	}
	/**
	 * Same flow as loadLifeBills, but it queries through the TravelDao and binds a
	 * BillCategoryedDetailAdapter.
	 */
	private void loadTravelBills() {
		categoryView.setText(categoryName);
		long startTime = CalendarUtils.getMonthBeginMillis(year, month);
		long endTime = CalendarUtils.getMonthLastMillis(year, month);
		
		if (isCustomRange) {
			dateView.setText(dateStr);
			dateView.setTextSize(10);
			startTime = this.startTime;
			endTime = this.endTime;
		} else {
			dateView.setText(year + "年" + (month > 9 ? month : "0" + month) + "月");
		}
		if(kind.equals("支出报表-大类")){
			if(categoryName.equals("一般")||categoryName.equals("借出")||categoryName.equals("还款")){
				nameBills = billNameQuery.findBillPayInCategoryList(categoryName, startTime, endTime, billName);
			}else{
				nameBills = billNameQuery.findGroupBillList(-1, categoryName, startTime, endTime, billName);
			}
		}else if(kind.equals("支出报表-小类")){
			nameBills = billNameQuery.findBillPayInCategoryList(categoryName, startTime, endTime, billName);
		}else if(kind.equals("收入报表-小类")){
			nameBills = billNameQuery.findBillInCategoryList(categoryName, startTime, endTime, billName);
		}
		BillCategoryedDetailAdapter adapter2 = new BillCategoryedDetailAdapter(this, appContext, nameBills);
		billListView.setAdapter(adapter2);
	}
	/**
	 * Same flow, querying through the FavourDao, with results shown by a
	 * BillCategoryedSubListAdapter.
	 */
	private void loadFavourBills() {
		categoryView.setText(categoryName);
		long startTime = CalendarUtils.getMonthBeginMillis(year, month);
		long endTime = CalendarUtils.getMonthLastMillis(year, month);
		
		if (isCustomRange) {
			dateView.setText(dateStr);
			dateView.setTextSize(10);
			startTime = this.startTime;
			endTime = this.endTime;
		} else {
			dateView.setText(year + "年" + (month > 9 ? month : "0" + month) + "月");
		}		
		if(kind.equals("支出报表-大类")){
			if(categoryName.equals("一般")||categoryName.equals("借出")||categoryName.equals("还款")){
				detailBills = billDetailQuery.getExpensesByCategoryInRange(categoryName, startTime, endTime, billName);				
			}else{
				detailBills = billDetailQuery.getFavoursByCategoryAndRange(-1, categoryName, startTime, endTime, billName);
			}
		}else if(kind.equals("支出报表-小类")){
			detailBills = billDetailQuery.getExpensesByCategoryInRange(categoryName, startTime, endTime, billName);
		}else if(kind.equals("收入报表-小类")){
			detailBills = billDetailQuery.getIncomesByCategoryInRange(categoryName, startTime, endTime, billName);
		}
		BillCategoryedSubListAdapter adapter3 = new BillCategoryedSubListAdapter(this, appContext, detailBills);
		billListView.setAdapter(adapter3);	
	}
	
	/**
	 * Same flow, querying through the DecorationDao, with results bound to a
	 * BillCategoryedListAdapter.
	 */
	private void loadDecorationBills() {
		categoryView.setText(categoryName);
		long startTime = CalendarUtils.getMonthBeginMillis(year, month);
		long endTime = CalendarUtils.getMonthLastMillis(year, month);
		
		if (isCustomRange) {
			dateView.setText(dateStr);
			dateView.setTextSize(10);
			startTime = this.startTime;
			endTime = this.endTime;
		} else {
			dateView.setText(year + "年" + (month > 9 ? month : "0" + month) + "月");
		}
		if(kind.equals("支出报表-大类")){
			if(categoryName.equals("一般")||categoryName.equals("借出")||categoryName.equals("还款")){
				typeBills = billTypeQuery.getExpenseDecorationsByCategory(categoryName, startTime, endTime, billName);
			}else{
				typeBills = billTypeQuery.getDecorationsInCategories(-1, categoryName, startTime, endTime, billName);
			}
		}else if(kind.equals("支出报表-小类")){
			typeBills = billTypeQuery.getExpenseDecorationsByCategory(categoryName, startTime, endTime, billName);
		}else if(kind.equals("收入报表-小类")){
			typeBills = billTypeQuery.getIncomeDecorationsByCategory(categoryName, startTime, endTime, billName);
		}
		BillCategoryedListAdapter adapter4 = new BillCategoryedListAdapter(this, appContext, typeBills);
		billListView.setAdapter(adapter4);	
	}
	/**
	 * Same flow, querying through the BusinessDao, with results bound to a
	 * BillCategoryListAdapter.
	 */
	private void loadBusinessBills() {
		categoryView.setText(categoryName);
		long startTime = CalendarUtils.getMonthBeginMillis(year, month);
		long endTime = CalendarUtils.getMonthLastMillis(year, month);
		
		if (isCustomRange) {
			dateView.setText(dateStr);
			dateView.setTextSize(10);
			startTime = this.startTime;
			endTime = this.endTime;
		} else {
			dateView.setText(year + "年" + (month > 9 ? month : "0" + month) + "月");
		}
		if(kind.equals("支出报表-大类")){
			if(categoryName.equals("一般")||categoryName.equals("借出")||categoryName.equals("还款")){
				subtypeBills = billCategoryQuery.findExpenseRecordsInRange(categoryName, startTime, endTime, billName);
			}else{
				subtypeBills = billCategoryQuery.findRecordsByKindInRange(-1, categoryName, startTime, endTime, billName);
			}
		}else if(kind.equals("支出报表-小类")){
			subtypeBills = billCategoryQuery.findExpenseRecordsInRange(categoryName, startTime, endTime, billName);
		}else if(kind.equals("收入报表-小类")){
			subtypeBills = billCategoryQuery.findIncomeRecordsInRange(categoryName, startTime, endTime, billName);
		}
		BillCategoryListAdapter adapter5 = new BillCategoryListAdapter(this, appContext, subtypeBills);
		billListView.setAdapter(adapter5);	
	}
	
	/**
	 * Same flow, querying through the CarDao, with results bound to a BillCategoryListAdapterAlt.
	 */
	private void loadCarBills() {
		
		categoryView.setText(categoryName);
		long startTime = CalendarUtils.getMonthBeginMillis(year, month);
		long endTime = CalendarUtils.getMonthLastMillis(year, month);
		
		if (isCustomRange) {
			dateView.setText(dateStr);
			dateView.setTextSize(10);
			startTime = this.startTime;
			endTime = this.endTime;
		} else {
			dateView.setText(year + "年" + (month > 9 ? month : "0" + month) + "月");
		}
		if(kind.equals("支出报表-大类")){
			if(categoryName.equals("一般")||categoryName.equals("借出")||categoryName.equals("还款")){
				summaryBills = billSubtypeQuery.getCarOutCostByCategoryCategoryInRageOfTime(categoryName, startTime, endTime, billName);
			}else{
				summaryBills = billSubtypeQuery.getCarCategoryBillInRageOfTime(-1, categoryName, startTime, endTime, billName);
			}
		}else if(kind.equals("支出报表-小类")){
			summaryBills = billSubtypeQuery.getCarOutCostByCategoryCategoryInRageOfTime(categoryName, startTime, endTime, billName);
		}else if(kind.equals("收入报表-小类")){
			summaryBills = billSubtypeQuery.getCarInCostByCategoryCategoryInRageOfTime(categoryName, startTime, endTime, billName);
		}
		
		BillCategoryListAdapterAlt adapter6 = new BillCategoryListAdapterAlt(this, appContext, summaryBills);
		billListView.setAdapter(adapter6);		
	}
	
}

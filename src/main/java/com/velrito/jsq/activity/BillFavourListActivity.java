/*
 * Shows the favour records stored under one bill name, either as a flat list of recent records or
 * limited to the current day, week, month or year, together with income, expense and balance
 * totals. onCreate builds the data access objects and finds the views, then setupBillLevel reads
 * the "level" and "billname" extras and calls loadBills. loadBills queries FavourDao, fills either
 * the flat adapter or the parallel group lists, sets the pull-to-refresh labels and recomputes the
 * totals. The level, the range strings and the long-pressed row position are shared state: a long
 * press stores the position, and the edit and delete handlers read it later. Adding and editing
 * open JiyibiV2FavourActivity for a result, and a result of 1 or 5 reloads the current range.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.BillListAdapter2;
import com.velrito.jsq.adapter.DayRecordAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.model.TravelEntity2;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DateConverter;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.view.LoadMoreListener;
import com.velrito.jsq.view.PullToRefreshView;
import com.velrito.jsq.view.RefreshListener;
import com.velrito.jsq.wiget.DialogFactory;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BillFavourListActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, RefreshListener, LoadMoreListener {

	/**
	 * Singleton database helper; it is created before billManager because FavourDao takes it in
	 * its constructor.
	 */
	private BillDatabaseHelper billDao;
	/**
	 * Every query, sum and delete on this screen goes through this object, and each one is
	 * filtered by billName.
	 */
	private FavourDao billManager;
	private TextView  incomeText, expendText;
	private TextView balanceText;
	private TextView incomeLabel, expendLabel;
	private TextView  levelText;
	private ImageView addButton;
	private TextView timeText;
	private ImageView backButton;
	/**
	 * Summary block inside the header view; loadBills shows it only when the query returns no
	 * records and hides it otherwise.
	 */
	private LinearLayout summaryLayout;
	private Button shareButton;
	/**
	 * titleBg is both a click target that opens the range menu and the anchor the menu is placed
	 * under.
	 */
	private View titleBg, levelHolder;
	private FinalBitmap imageLoader;

	private View deleteDialogView;
	private Button deleteCancelButton, deleteSureButton;
	private Dialog deleteDialog;
	private TextView deleteTitle;
	private View helpLayout;
	private ImageView helpImage, helpKnowButton;
	private ImageView levelArrow;

	//收支情况
	private double incomeTotal, expendTotal;
	
	//顶部日期
	private View topView;
	/**
	 * Hidden whenever getLatestFavour finds no record for billName, so a bill name with no records
	 * shows no list at all.
	 */
	PullToRefreshView refreshView;

	//查询账
	List bills;
	/**
	 * Parallel lists for levels 2 to 4: groups.get(i) is the header item for the records in
	 * groupedBills.get(i). loadBills clears and refills these same objects, which are the ones
	 * passed to groupAdapter's constructor.
	 */
	private List groups, groupedBills;
	/**
	 * Flat adapter for levels 0 and 1; each loadBills call at those levels builds a new one.
	 */
	private DayRecordAdapter listAdapter;
	/**
	 * Created only in setupBillLevel, and only when the starting level is above 0.
	 */
	private BillListAdapter2 groupAdapter; //分组Adapter
	private String TAG = "BillListActivity";
	private ExpandableListView listView;
	
	//开始
	String dayStart;
	/**
	 * Together with dayStart, these strings hold range bounds in "yyyy.MM.dd HH:mm:ss" form, which
	 * loadBills and onclickShareBill parse; each pair stays null until its level is chosen.
	 */
	String weekStart;
	String monthStart;
	String yearStart;
	//结束
	String dayEnd; //结束时间
	String weekEnd; //结束时间
	String monthEnd; //结束时间
	String yearEnd; //结束时间
	
	/**
	 * 0 is the flat recent list, 1 the day range, 2 the week, 3 the month and 4 the year; levels 0
	 * and 1 use DayRecordAdapter, levels 2 to 4 use groupAdapter.
	 */
	int level = 1;
	
	private final long MINUTE_MS = 1000*60;
	private final long HOUR_MS = 1000*60*60;
	private final long DAY_MS = 1000*60*60*24;
	private final long WEEK_MS = 1000*60*60*24*7;
	/**
	 * The L suffix makes this product a long: 30 days is 2,592,000,000 ms, above the int maximum
	 * of 2,147,483,647. The week product of 604,800,000 still fits in int arithmetic.
	 */
	private final long MONTH_MS = 1000L*60*60*24*30;
	private final long YEAR_MS = 1000L*60*60*24*30*12;
	private String billName;

	/**
	 * Passed only to getRecentFavours, which is the level 0 query.
	 */
	int accountType = 1;
	/**
	 * Set from the row tags on a long press. At levels 0 and 1 selectedGroup indexes bills; at
	 * levels 2 to 4 the pair indexes groupedBills and then the inner list. Both stay -1 until the
	 * first long press.
	 */
	private int selectedGroup = -1, selectedChild = -1;
	
	/**
	 * Holds either the range menu or the edit/delete bubble. Only one reference is kept, so each
	 * new popup is preceded by dismissPopup to close the previous one.
	 */
	private PopupWindow popupWindow;
	//操作气泡用的popupWindow
	private void dismissPopup() {
		// The field is null until the first popup is created.
		if(popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before the next line, which hands it to FavourDao.
		billDao = BillDatabaseHelper.getInstance(appContext);
		billManager = new FavourDao(BillFavourListActivity.this, billDao);
		imageLoader = FinalBitmap.create(appContext);

		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();

		gestureLockPending = true;
		setContentView(R.layout.activity_billlist);
		
		// Set before setupBillLevel, because its level 0 path passes accountType to the
		// recent-records query.
		accountType = 1;
		// initTopView must run first, since setupBillLevel uses topView, shareButton, levelHolder
		// and listView. It also relies on helpImage and helpLayout, which initView assigns.
		initTopView();
		setupBillLevel();
	}

	/**
	 * Inflates the header view and finds the title bar views. topView is attached to the list
	 * later, and only when the level is above 0.
	 */
	public void initTopView(){
		//找到顶部顶部标题区域
		topView = View.inflate(appContext, R.layout.item_bill_list_top, null);
		balanceText = (TextView) topView.findViewById(R.id.num);
		incomeLabel = (TextView) topView.findViewById(R.id.inconme);
		incomeText = (TextView) topView.findViewById(R.id.income_num);
		expendLabel = (TextView) topView.findViewById(R.id.expend);
		expendText = (TextView) topView.findViewById(R.id.expend_num);
		summaryLayout = (LinearLayout) topView.findViewById(R.id.ll_show);
		// From here on the views come from the activity layout rather than from topView, so
		// setContentView must already have run.
		levelText = (TextView) findViewById(R.id.set_current);
		levelText.setOnClickListener(this);
		levelHolder = findViewById(R.id.fun_holder);
		levelHolder.setOnClickListener(this);
		levelArrow = (ImageView) findViewById(R.id.set_current_angle);
		levelArrow.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.add);
		timeText = (TextView) findViewById(R.id.time);
		refreshView = (PullToRefreshView) findViewById(R.id.pull);
		listView = (ExpandableListView) findViewById(R.id.listview);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		// Both pull directions start enabled; loadBills turns header refresh off at level 0.
		refreshView.setFooterRefresh(true);
		refreshView.setHeadRefresh(true);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		addButton.setOnClickListener(this);
		shareButton = (Button) findViewById(R.id.btn_share);
		titleBg = findViewById(R.id.bill_list_title_bg);
		titleBg.setOnClickListener(this);
	}

	/**
	 * Chooses the starting level from the "level" extra, which is 0 when absent. It resets the
	 * three lists, sets the labels and loads the first range, then decides whether the list and
	 * the long-press hint are visible.
	 */
	public void setupBillLevel(){
		level = getIntent().getIntExtra("level", 0);
		billName = getIntent().getStringExtra("billname");
		//初始化
		groupedBills = new ArrayList();
		bills = new ArrayList();
		groups = new ArrayList();
		
		// Level 0 leaves out the header and groupAdapter, and loadBills installs a flat
		// DayRecordAdapter instead.
		if(level == 0) {
			shareButton.setVisibility(View.GONE);
			levelHolder.setVisibility(View.GONE);
			timeText.setText("流水");
			loadBills(null, null);
		}else {
			levelHolder.setVisibility(View.VISIBLE);
			// The header becomes the first list row; onItemLongClick recognizes it by identity and
			// ignores it.
			listView.addHeaderView(topView);
			groupAdapter = new BillListAdapter2(groups, groupedBills, appContext);
			listView.setAdapter(groupAdapter);
			groupAdapter.setImageClickListener(new BillFavourListImageClickListener(BillFavourListActivity.this));
			switch (level) {
			case 1:
				levelText.setText("今天");
				shareButton.setVisibility(View.VISIBLE);
				level = 1;
				timeText.setText(CalendarUtils.formatNow("yyyy.MM.dd"));
				// The day range runs from 00:00:00 to 23:59:59 of the current date, in the same
				// pattern loadBills parses.
				dayStart =   CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
				dayEnd =   CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
				loadBills(dayStart, dayEnd);
				break;
			case 2:
				levelText.setText("本周");
				shareButton.setVisibility(View.GONE);
				level = 2;
				timeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd")+"-"+CalendarUtils.formatWeekEnd("MM.dd"));
				weekStart =   CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
				weekEnd =   CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
				loadBills(weekStart, weekEnd);
				break;
			case 3:
				levelText.setText("本月");
				shareButton.setVisibility(View.VISIBLE);
				level = 3;
				timeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM"));
				// The literal "01" in the pattern pins the start to the first day of the month.
				monthStart =   CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
				monthEnd =   CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
				Log.v(TAG, "endMonthTime:"+monthEnd);
				loadBills(monthStart, monthEnd);
				break;
			case 4:
				levelText.setText("本年");
				shareButton.setVisibility(View.VISIBLE);
				level = 4;
				timeText.setText(CalendarUtils.getCurrentYearString()+".01.01 - "+CalendarUtils.getMonthStartFormatted("MM.dd"));
				// The year bounds are built by concatenation, from January 1 00:00:00 to December
				// 31 23:59:59 of the current year.
				yearStart =   CalendarUtils.getCurrentYearString()+".01.01 00:00:00";
				yearEnd =   CalendarUtils.getCurrentYearString()+".12.31 23:59:59";
				loadBills(yearStart, yearEnd);
				break;
			}
		}

		// Repeats the visibility check made in loadBills, because the record found here is also
		// needed for the hint decision below.
		TravelEntity2 t = billManager.getLatestFavour(billName);
		if(null == t){
			refreshView.setVisibility(View.GONE);
		}else {
			refreshView.setVisibility(View.VISIBLE);
		}

		// The hint appears only when a record exists and the stored flag is still true. The flag
		// defaults to true and is set to false by the iv_bill_i_know click, so the hint shows
		// until it has been dismissed once.
		boolean tmpFlag = null != t&&LockStateStore.getInstance(appContext).getBoolean("First_Open_Billlist_Long_pressed", true) ? true:false;
		if(tmpFlag) {
			// Level 0 has its own hint image; all dated levels share the other one.
			if(level > 0) {
				helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.teach_long_pressed));
			}else {
				helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.teach_long_pressed_liushui));
			}
				
			helpLayout.setVisibility(View.VISIBLE);
		}else {
			helpLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode. Codes 1 and 5 match the RQC extras sent for
		// add and edit, and both reload the current level's range so the list and totals reflect
		// the change. Code 34 only redraws the flat adapter and runs no query.
		Log.v(TAG,"resultCode:"+resultCode);
		switch (resultCode) {
		case 34: //更新
			listAdapter.notifyDataSetChanged();
			listView.invalidate();
			break;
		case 1: //增加
		case 5: //修改
			switch (level) {
			case 0:
				loadBills(null, null);
				break;
			case 1:
				loadBills(dayStart, dayEnd);
				break;
			case 2:
				loadBills(weekStart, weekEnd);
				break;
			case 3:
				loadBills(monthStart, monthEnd);
				break;
			case 4:
				loadBills(yearStart, yearEnd);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Null start and end select the recent-records query; otherwise both strings are parsed to
	 * milliseconds for a range query. After the query the method rebuilds the adapter for the
	 * current level, sets the time title and pull labels, recomputes the totals and ends any pull
	 * in progress.
	 */
	public void loadBills(String startTime, String endTime){

		TravelEntity2 t = billManager.getLatestFavour(billName);
		if(null == t){
			refreshView.setVisibility(View.GONE);
		}else {
			refreshView.setVisibility(View.VISIBLE);
		}
		
		// The lists are cleared in place rather than replaced, so the objects given to
		// groupAdapter are the ones refilled below.
		groups.clear();
		bills.clear();
		groupedBills.clear();
		Log.i("TAG", startTime+"-"+endTime);
		long start = 0, end = 0;
		// Only level 0 takes this path. start and end stay 0 here, and those zeros are also what
		// the totals queries at the end receive.
		if(startTime == null && endTime == null){
			bills = billManager.getRecentFavours(billName, accountType);
		}else {
			start = DateConverter.parseToMillis(startTime, "yyyy.MM.dd HH:mm:ss");
			end= DateConverter.parseToMillis(endTime, "yyyy.MM.dd HH:mm:ss");
			Log.v(TAG, "start:"+start+" end:"+end);
			bills = billManager.getFavoursByNameInRange(start, end, billName);
		}
		// Empty result: the summary is shown and dividers are removed. The grouped levels refresh
		// groupAdapter with the lists just cleared, so their list shows no rows.
		if(bills == null || bills.size() == 0){
			summaryLayout.setVisibility(View.VISIBLE);
			listView.setDividerHeight(0);
			if(level == 0){
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				refreshView.setBottonShowString("上拉加载更多");
				listAdapter = new DayRecordAdapter(bills, true, appContext);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				this.timeText.setText("流水");
			}else if(level == 1){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);

				listAdapter = new DayRecordAdapter(bills, false, appContext);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				// If the day has already ended, the top label names the following day; otherwise
				// it names the day itself. The bottom label names the previous day, because end
				// minus 86,400,000 ms is 23:59:59 of the day before.
				if(System.currentTimeMillis() > end){
					this.refreshView.setTopShowString(DateConverter.formatMillis(DAY_MS +start, "yyyy.MM.dd"));
				}else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(start, "yyyy.MM.dd"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(end-DAY_MS, "yyyy.MM.dd"));
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy.MM.dd"));
			}else if(level == 2){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				//填充数据
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy.MM.dd-")+DateConverter.formatMillis(end, "MM.dd"));
				// For a past week both bounds move forward by exactly seven days; the bottom label
				// moves them back by seven.
				if(System.currentTimeMillis() > end){
					this.refreshView.setTopShowString(DateConverter.formatMillis(WEEK_MS + start, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(WEEK_MS+end, "MM.dd"));
				}else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(start, "MM.dd")+"-"+DateConverter.formatMillis(end, "MM.dd"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(start - WEEK_MS, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(end-WEEK_MS, "MM.dd"));
			}else if(level == 3){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				//填充数据
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy.MM"));
				// end is the last day of the month at 23:59:59, so adding one day lands on the
				// first day of the next month, and start minus one day lands in the previous
				// month; only yyyy.MM is shown.
				if(System.currentTimeMillis() > end){
					this.refreshView.setTopShowString(DateConverter.formatMillis(DAY_MS + end, "yyyy.MM"));
				}else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy.MM"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(start - DAY_MS, "yyyy.MM"));
			}else if(level == 4){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				//填充数据
				 if (System.currentTimeMillis() > end) {
					// The same one-day shift works for years: one day past December 31 at 23:59:59
					// falls in the next year.
					this.refreshView.setTopShowString(DateConverter.formatMillis(DAY_MS + end, "yyyy年"));
				} else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy年"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(start - DAY_MS, "yyyy年"));
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy") + "年");
			}
		}else {
			summaryLayout.setVisibility(View.GONE);
			listView.setDividerHeight(1);
			if(level == 0){
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				refreshView.setBottonShowString("更多");
				listAdapter = new DayRecordAdapter(bills, true, appContext);
				// The flat level 0 list gets its own item click listener, which receives this
				// activity.
				listAdapter.setItemClickListener(new BillFavourListImageResultListener(BillFavourListActivity.this));
				listView.setAdapter(listAdapter);
				this.timeText.setText("流水");
			}else if(level == 1){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				
				listAdapter = new DayRecordAdapter(bills, false, appContext);
				listAdapter.setItemClickListener(new BillFavourListImageResultListenerCopy(BillFavourListActivity.this));
				listView.setAdapter(listAdapter);
				if (System.currentTimeMillis() > end) {
					this.refreshView.setTopShowString(DateConverter.formatMillis(DAY_MS + start, "yyyy.MM.dd"));
				} else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(start, "yyyy.MM.dd"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(end - DAY_MS, "yyyy.MM.dd"));
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy.MM.dd"));
				
			}else if(level == 2){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				// Walks bills in the order returned and closes a group each time getDay differs
				// from the previous record's, so only consecutive records of the same day merge.
				// Days 3, 3, 5, 3 give three groups: [3, 3], [5], [3]. Seeding lastAddedTime with
				// the first record keeps the first pass from closing an empty group.
				TravelEntity2 lastAddedTime = (TravelEntity2) bills.get(0);
				BillReportItem latestGroup = new BillReportItem();
				List latestAddedBills = new ArrayList();
				double tmpPrice = 0, tmpInPrice = 0;
				int i = 0;
				while(i < bills.size()){
					TravelEntity2 tmpAddedTime = (TravelEntity2) bills.get(i);
					if(tmpAddedTime.getDay() != lastAddedTime.getDay()){
						latestGroup.setIndex(2);// 设置分组类型：天
						latestGroup.setRatio(tmpPrice); // 设置开销总额
						latestGroup.setAmount(tmpInPrice); // 设置收入总额
						latestGroup.setTitle(lastAddedTime.getDayText()); // 设置对应日期
						latestGroup.setSubtitle("日");// 设置对应单位
						latestGroup.setNote(lastAddedTime.getWeekText()); // 设置星期
						groups.add(latestGroup); // 添加父项
						groupedBills.add(latestAddedBills); // 添加子项
						latestAddedBills = new ArrayList(); // 重新初始
						latestGroup = new BillReportItem(); // 重新初始
						tmpPrice = 0;
						tmpInPrice = 0;
					}
					latestAddedBills.add(tmpAddedTime);
					// Positive flow types count as income and negative ones as expense; 0 counts
					// toward neither. The expense sum goes into setRatio and the income sum into
					// setAmount. A record of type 1 with amount 50 and one of type -1 with amount
					// 20 give amount 50 and ratio 20.
					if(tmpAddedTime.getFlowType() > 0) {
						tmpInPrice = tmpInPrice + tmpAddedTime.getAmount();
					}else if(tmpAddedTime.getFlowType() < 0){
						tmpPrice = tmpPrice + tmpAddedTime.getAmount();
					}
					i++;
					lastAddedTime = tmpAddedTime;
				}
				//添加最后一组
				latestGroup.setIndex(2);// 设置分组类型：天
				latestGroup.setRatio(tmpPrice); // 设置开销总额
				latestGroup.setAmount(tmpInPrice); // 设置收入总额
				latestGroup.setTitle(lastAddedTime.getDayText()); // 设置对应日期
				latestGroup.setSubtitle("日");// 设置对应单位
				latestGroup.setNote(lastAddedTime.getWeekText()); // 设置星期
				groups.add(latestGroup);// 添加父项
				groupedBills.add(latestAddedBills); // 添加子项
				//刷新适配器
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				//填充数据
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy.MM.dd-")+DateConverter.formatMillis(end, "MM.dd"));
				if(System.currentTimeMillis() > end){
					this.refreshView.setTopShowString(DateConverter.formatMillis(WEEK_MS + start, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(WEEK_MS+end, "MM.dd"));
				}else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(start, "MM.dd")+"-"+DateConverter.formatMillis(end, "MM.dd"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(start - WEEK_MS, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(end - WEEK_MS, "MM.dd"));
			}else if(level == 3){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				TravelEntity2 lastAddedTime = (TravelEntity2) bills.get(0);
				BillReportItem latestGroup = new BillReportItem();
				List latestAddedBills = new ArrayList();
				double tmpPrice = 0, tmpInPrice = 0;
				int i = 0;
				while(i < bills.size()){
					TravelEntity2 tmpAddedTime = (TravelEntity2) bills.get(i);
					// Month view groups by day with the same consecutive-run rule as the week
					// view.
					if(tmpAddedTime.getDay() != lastAddedTime.getDay()){
						latestGroup.setIndex(2);// 设置分组类型：天
						latestGroup.setRatio(tmpPrice); // 设置开销总额
						latestGroup.setAmount(tmpInPrice); // 设置收入总额
						latestGroup.setTitle(lastAddedTime.getDayText()); // 设置对应日期
						latestGroup.setSubtitle("日");// 设置对应单位
						latestGroup.setNote(lastAddedTime.getWeekText()); // 设置星期
						groups.add(latestGroup); // 添加父项
						groupedBills.add(latestAddedBills); // 添加子项
						latestAddedBills = new ArrayList(); // 重新初始
						latestGroup = new BillReportItem(); // 重新初始
						tmpPrice = 0;
						tmpInPrice =0;
					}
					latestAddedBills.add(tmpAddedTime);
					if(tmpAddedTime.getFlowType() > 0) {
						tmpInPrice += tmpAddedTime.getAmount();
					}else if(tmpAddedTime.getFlowType() < 0){
						tmpPrice += tmpAddedTime.getAmount();
					}
					i++;
					lastAddedTime = tmpAddedTime;
				}
				//添加最后一组
				latestGroup.setIndex(2);// 设置分组类型：天
				latestGroup.setRatio(tmpPrice); // 设置开销总额
				latestGroup.setAmount(tmpInPrice); // 设置收入总额
				latestGroup.setTitle(lastAddedTime.getDayText()); // 设置对应日期
				latestGroup.setSubtitle("日");// 设置对应单位
				latestGroup.setNote(lastAddedTime.getWeekText()); // 设置星期
				groups.add(latestGroup);// 添加父项
				groupedBills.add(latestAddedBills); // 添加子项
				//刷新适配器
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				//填充数据
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy.MM"));
				if(System.currentTimeMillis() > end){
					this.refreshView.setTopShowString(DateConverter.formatMillis(DAY_MS + end, "yyyy.MM"));
				}else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy.MM"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(start - DAY_MS, "yyyy.MM"));
			}else if(level == 4){
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				TravelEntity2 lastAddedTime = (TravelEntity2) bills.get(0);
				BillReportItem latestGroup = new BillReportItem();
				List latestAddedBills = new ArrayList();
				double tmpPrice = 0, tmpInPrice = 0;
				int i = 0;
				while(i < bills.size()){
					TravelEntity2 tmpAddedTime = (TravelEntity2) bills.get(i);
					// The year view groups consecutive records by getMonth instead. The title is
					// zero-padded, so month 7 becomes "07" and 12 stays "12". The note takes the
					// start and end day from the group's last record.
					if(tmpAddedTime.getMonth() != lastAddedTime.getMonth()){
						latestGroup.setIndex(2);// 设置分组类型
						latestGroup.setRatio(tmpPrice); // 设置开销总额
						latestGroup.setAmount(tmpInPrice); // 设置收入总额
						latestGroup.setTitle(lastAddedTime.getMonth() < 10 ? "0"+lastAddedTime.getMonth() : ""+lastAddedTime.getMonth() ); // 设置对应月份
						latestGroup.setSubtitle("月");// 设置对应单位
						latestGroup.setNote(lastAddedTime.getStartDay() +"-"+lastAddedTime.getEndDay()+"日"); // 设置日期范围
						groups.add(latestGroup); // 添加父项
						groupedBills.add(latestAddedBills); // 添加子项
						latestAddedBills = new ArrayList(); // 重新初始
						latestGroup = new BillReportItem(); // 重新初始
						tmpPrice = 0;
						tmpInPrice =0;
					}
					latestAddedBills.add(tmpAddedTime);
					if(tmpAddedTime.getFlowType() > 0) {
						tmpInPrice += tmpAddedTime.getAmount();
					}else if(tmpAddedTime.getFlowType() < 0){
						tmpPrice += tmpAddedTime.getAmount();
					}
					i++;
					lastAddedTime = tmpAddedTime;
				}
				//添加最后一组
				latestGroup.setIndex(2);// 设置分组类型
				latestGroup.setRatio(tmpPrice); // 设置开销总额
				latestGroup.setAmount(tmpInPrice); // 设置收入总额
				latestGroup.setTitle(lastAddedTime.getMonth() < 10 ? "0"+lastAddedTime.getMonth() : ""+lastAddedTime.getMonth() ); // 设置对应月份
				latestGroup.setSubtitle("月");// 设置对应单位
				latestGroup.setNote(lastAddedTime.getStartDay() +"-"+lastAddedTime.getEndDay()+"日"); // 设置日期范围
				groups.add(latestGroup);// 添加父项
				groupedBills.add(latestAddedBills); // 添加子项
				//刷新适配器
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				//填充数据
				 if (System.currentTimeMillis() > end) {
					this.refreshView.setTopShowString(DateConverter.formatMillis(DAY_MS + end, "yyyy年"));
				} else {
					this.refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy年"));
				}
				this.refreshView.setBottonShowString(DateConverter.formatMillis(start - DAY_MS, "yyyy年"));
				this.timeText.setText(DateConverter.formatMillis(start, "yyyy") + "年");
			}
		}
		//总额加载
		incomeTotal = billManager.sumIncomes(start, end, billName);
		expendTotal = billManager.sumExpenses(start, end, billName);
		// Totals of 100000 or more set label and value to size 13, smaller ones to the layout's 15.
		if(incomeTotal >= 100000){
			this.incomeLabel.setTextSize(13);
			this.incomeText.setTextSize(13);
		}else{
			this.incomeLabel.setTextSize(15);
			this.incomeText.setTextSize(15);
		}
		// Two decimals with the ¥ prefix: 1234.5 shows as "¥ 1234.50". The balance below can be
		// negative, for example 100 minus 250.4 shows as "¥ -150.40".
		incomeText.setText("¥ " + String.format("%.2f",incomeTotal ));
		if(expendTotal >= 100000){
			this.expendLabel.setTextSize(13);
			this.expendText.setTextSize(13);
		}else{
			this.expendLabel.setTextSize(15);
			this.expendText.setTextSize(15);
		}
		expendText.setText("¥ " + String.format("%.2f",expendTotal));
		balanceText.setText("¥ " + String.format("%.2f",(incomeTotal - expendTotal)));

		// Ends whichever pull started this reload, header or footer; calling both is harmless when
		// only one is active.
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();

		//初始化流水列表后，设置好点击监听
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The if chain handles the dialog buttons, hint, back, add and bubble actions by id or by
		// view identity. The switch after it handles the range menu ids, so every click passes
		// through both.
		if(view.getId()==R.id.btn_delctgr_cancel) {
			deleteDialog.dismiss();
		}else if(view.getId()==R.id.btn_delctgr_sure){
			deleteDialog.dismiss();
			// Records the group count before the reload so the expansion can be restored
			// afterwards.
			int lastVisible = 0; //如果一级页面，不需要此参数，也就是lastVisible == 0
			if(level < 2) {
				// At levels 0 and 1 the long-pressed position indexes bills directly.
				TravelEntity2 tmpBill = (TravelEntity2) bills.get(selectedGroup);
				Log.v(TAG,"bill id:"+tmpBill.getId());
				billManager.deleteFavour(tmpBill);
			}else {
				TravelEntity2 tmpBill = (TravelEntity2) ((List)groupedBills.get(selectedGroup)).get(selectedChild);
				Log.v(TAG,"bill id:"+tmpBill.getId());
				billManager.deleteFavour(tmpBill);
				lastVisible = level > 1 ? groupedBills.size() : 0;
			}
			switch (level) {
			case 0:
				loadBills(null, null);
				break;
			case 1:
				loadBills(dayStart, dayEnd);
				break;
			case 2:
				loadBills(weekStart, weekEnd);
				break;
			case 3:
				loadBills(monthStart, monthEnd);
				break;
			case 4:
				loadBills(yearStart, yearEnd);
				break;
			default:
				break;
			}

			// If the group count is unchanged after the reload, the group at selectedGroup still
			// exists and is expanded again. For example, 3 groups before and 3 after, with a
			// record removed from group 1, expands group 1. Deleting the last record of a group
			// changes the count, and nothing is expanded.
			if(level > 1) {
				if(lastVisible == groupedBills.size()) {
					listView.expandGroup(selectedGroup);
				}
			}
		}else if(view.getId()==R.id.iv_bill_i_know) {
			helpLayout.setVisibility(View.GONE);
			// Persisting false keeps the hint hidden in every later setupBillLevel call.
			LockStateStore.getInstance(appContext).putBoolean("First_Open_Billlist_Long_pressed", false);
		}else if(view.getId() == R.id.back){
			finish();
		}else if(view == addButton){
			// Request code 1 and RQC 1 match the add case handled in onActivityResult.
			Intent intent = new Intent(appContext,JiyibiV2FavourActivity.class);
			intent.putExtra("RQC", 1);
			intent.putExtra("billName", billName);
			startActivityForResult(intent,1);
		}else if(view.getId() == R.id.ll_bill_op_del){
			dismissPopup(); //关闭/隐藏气泡
			// The dialog built in initView opens here; its sure button leads to the deletion
			// branch above.
			deleteDialog.show();
		}else if(view.getId() == R.id.ll_bill_op_edit){
			dismissPopup();
			// Editing resolves the record with the same index rules as deletion and opens the
			// editor with request code 5.
			if(level < 2) {
				TravelEntity2 tmpBill = (TravelEntity2) bills.get(selectedGroup);
				Intent intent = new Intent(BillFavourListActivity.this, JiyibiV2FavourActivity.class);
				intent.putExtra("ID", tmpBill.getId());
				intent.putExtra("RQC", 5);
				intent.putExtra("billName", billName);
				startActivityForResult(intent, 5);
			}else {
				TravelEntity2 tmpBill = (TravelEntity2) ((List)groupedBills.get(selectedGroup)).get(selectedChild);
				Intent intent = new Intent(BillFavourListActivity.this, JiyibiV2FavourActivity.class);
				intent.putExtra("ID", tmpBill.getId());
				intent.putExtra("RQC", 5);
				intent.putExtra("billName", billName);
				startActivityForResult(intent, 5);
			}
		}

		switch (view.getId()) {
		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle:
			dismissPopup();
			
			//建立一个View
			View contentView = View.inflate(getApplicationContext(), R.layout.popup_item_bill_level, null);
			LinearLayout llToday = (LinearLayout) contentView.findViewById(R.id.ll_popup_jt);
			LinearLayout llWeek = (LinearLayout) contentView.findViewById(R.id.ll_popup_bz);
			LinearLayout llMonth = (LinearLayout) contentView.findViewById(R.id.ll_popup_by);
			LinearLayout llYear = (LinearLayout) contentView.findViewById(R.id.ll_popup_bn);
			llToday.setVisibility(View.VISIBLE);
			llWeek.setVisibility(View.VISIBLE);
			llMonth.setVisibility(View.VISIBLE);
			llYear.setVisibility(View.VISIBLE);
			// Hides the menu entry for the level already shown, by comparing levelText with the
			// labels set in setupBillLevel and in the cases below.
			if(levelText.getText().toString().equals("今天")) {
				llToday.setVisibility(View.GONE);
			}else if(levelText.getText().toString().equals("本周")) {
				llWeek.setVisibility(View.GONE);
			}else if(levelText.getText().toString().equals("本月")) {
				llMonth.setVisibility(View.GONE);
			}else if(levelText.getText().toString().equals("本年")) {
				llYear.setVisibility(View.GONE);
			}
			llToday.setOnClickListener(this);
			llWeek.setOnClickListener(this);
			llMonth.setOnClickListener(this);
			llYear.setOnClickListener(this);
			final LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll_popup_container);
			
			//显示渐显动画
			ScaleAnimation sa = new ScaleAnimation(1, 1, 0, 1);
			sa.setDuration(300);
			
			int width = DisplayUtils.getScreenWidth(appContext);
			width = width - 0;
			// Full screen width; the height is 45 dp converted to pixels, plus 2 pixels.
			popupWindow = new PopupWindow(contentView, width, DisplayUtils.dpToPx(getApplicationContext(), 45.0) + 2);
			//消除背景
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			//处理外部接触
			popupWindow.setOutsideTouchable(true);
			int[] location = new int[2];
			titleBg.getLocationInWindow(location);
			Log.v("ji", "location 0:"+location[0] + " location 1:"+location[1]);
			// Placed at titleBg's x position, directly below its bottom edge, in window
			// coordinates.
			popupWindow.showAtLocation(titleBg, Gravity.LEFT|Gravity.TOP, 0 + location[0], location[1] + titleBg.getHeight());
			ll.startAnimation(sa);
			break;
		case R.id.ll_popup_jt:
			// Each menu entry repeats the matching per-level setup from setupBillLevel and then
			// reloads that range.
			levelText.setText("今天");
			shareButton.setVisibility(View.VISIBLE);
			level = 1;
			timeText.setText(CalendarUtils.formatNow("yyyy.MM.dd"));
			dayStart =   CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
			dayEnd =   CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
			loadBills(dayStart, dayEnd);
			break;
		case R.id.ll_popup_bz:
			levelText.setText("本周");
			shareButton.setVisibility(View.GONE);
			level = 2;
			timeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd")+"-"+CalendarUtils.formatWeekEnd("MM.dd"));
			weekStart =   CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
			weekEnd =   CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
			loadBills(weekStart, weekEnd);
			break;
		case R.id.ll_popup_by:
			levelText.setText("本月");
			shareButton.setVisibility(View.VISIBLE);
			level = 3;
			timeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM.01") + " - "+CalendarUtils.getMonthStartFormatted("MM.dd"));
			monthStart =   CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
			monthEnd =   CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
			Log.v(TAG, "endMonthTime:"+monthEnd);
			loadBills(monthStart, monthEnd);
			break;
		case R.id.ll_popup_bn:
			levelText.setText("本年");
			shareButton.setVisibility(View.VISIBLE);
			level = 4;
			timeText.setText(CalendarUtils.getCurrentYearString()+".01.01 - "+CalendarUtils.getMonthStartFormatted("MM.dd"));
			yearStart =   CalendarUtils.getCurrentYearString()+".01.01 00:00:00";
			yearEnd =   CalendarUtils.getCurrentYearString()+".12.31 23:59:59";
			loadBills(yearStart, yearEnd);
			break;
		default:
			break;
		}
		
	}

	/**
	 * 顶部下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshView view) {
		// Defers the runnable by 500 ms on the view's queue and passes it this activity. loadBills
		// ends with onHeaderRefreshComplete, which stops the pull indicator.
		refreshView.postDelayed(new BillFavourListRefreshRunnable(BillFavourListActivity.this), 500);
	}

	/**
	 * 底部上拉刷新
	 */
	@Override
	public void onLoadMore(PullToRefreshView view) {
		// Same 500 ms deferral for a pull at the bottom, using the other runnable.
		refreshView.postDelayed(new BillFavourListDateRunnable(BillFavourListActivity.this), 500);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
								int childPosition, long id) {
		// Child rows exist only at the grouped levels. A tap opens the editor with request code 5,
		// and returning true consumes the click.
		if(level > 1){
			TravelEntity2 tmpBill = (TravelEntity2) ((List)groupedBills.get(groupPosition)).get(childPosition);
			Intent intent = new Intent(BillFavourListActivity.this, JiyibiV2FavourActivity.class);
			intent.putExtra("ID", tmpBill.getId());
			intent.putExtra("RQC", 5);
			intent.putExtra("billName", billName);
			startActivityForResult(intent, 5);

		}
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
								long id) {
		// At levels 0 and 1 each row stands for one record, so a tap opens the editor. Returning
		// false lets the list keep its default group click handling at every level.
		if(level == 0 || level == 1) {
			TravelEntity2 tmpBill = (TravelEntity2) bills.get(groupPosition);
			Intent intent = new Intent(BillFavourListActivity.this, JiyibiV2FavourActivity.class);
			intent.putExtra("ID", tmpBill.getId());
			intent.putExtra("RQC", 5);
			intent.putExtra("billName", billName);
			startActivityForResult(intent, 5);
		}
		return false;
	}

	@Override
	protected void initView() {
		
		// Assigns the hint views and builds the delete dialog; setupBillLevel and initData read
		// these fields, so this must run before them.
		helpLayout = findViewById(R.id.ll_help_long_pressed);
		helpImage = (ImageView) findViewById(R.id.iv_help_long_pressed);
		helpKnowButton = (ImageView) findViewById(R.id.iv_bill_i_know);
		
		//初始化删除对话框
		deleteDialogView = getLayoutInflater().inflate(R.layout.dialog_del_category, null);
		//delete dialog init
		deleteTitle = (TextView) deleteDialogView.findViewById(R.id.tv_del_title);
		deleteTitle.setText("是否删除这笔账目?");
		deleteSureButton = (Button) deleteDialogView.findViewById(R.id.btn_delctgr_sure);
		deleteSureButton.setOnClickListener(this);
		deleteCancelButton = (Button) deleteDialogView.findViewById(R.id.btn_delctgr_cancel);
		deleteCancelButton.setOnClickListener(this);

		deleteDialog = DialogFactory.createTranslucentDialog(this);
		deleteDialog.setContentView(deleteDialogView);
		// Cancelable, so the back key closes the dialog without deleting.
		deleteDialog.setCancelable(true);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		// helpKnowButton is assigned in initView, so this must run after it.
		helpKnowButton.setOnClickListener(this);
		
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Positions come from Integer tags on the row view; the summary header has none and gets no
		// menu. At grouped levels a child tag of -1 marks a group header, which gets no menu.
		if(arg1 == topView) {
			return true;
		}
		// The unboxing casts require every row view other than topView to carry both Integer tags.
		int groupPosition = (Integer) arg1.getTag(R.id.expandable_group);
		int childPosition = (Integer) arg1.getTag(R.id.expandable_child);
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		int height = arg1.getHeight();
		Log.v(TAG," childPosition:"+childPosition +" groupPosition:"+groupPosition+"viewHeight:"+height);
		// The bubble appears for any row at levels 0 and 1, but only for child rows at the grouped
		// levels.
		if(level <= 1 || childPosition != -1){
			dismissPopup();
			View pop = View.inflate(getApplicationContext(), R.layout.popup_bill_operation, null);
			pop.findViewById(R.id.ll_bill_op_edit).setOnClickListener(this);
			pop.findViewById(R.id.ll_bill_op_del).setOnClickListener(this);
			
			TravelEntity2 tmpBill = null;
			if(level < 2) {
				tmpBill = (TravelEntity2) bills.get(selectedGroup);
			}else {
				tmpBill = (TravelEntity2) ((List)groupedBills.get(selectedGroup)).get(selectedChild);
			}
			int width = height;
			//处理高度显示
			if(TextUtils.isEmpty(tmpBill.getRemark())){
				width=height*2+80;
			}else {
				height=height/2;
			}
			popupWindow = new PopupWindow(pop, width, height);
			//消除背景
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			//处理外部接触
			popupWindow.setOutsideTouchable(true);
			int[] location = new int[2];
			arg1.getLocationInWindow(location);
			Log.v("ji", "location 0:"+location[0] + " location 1:"+location[1]);
			Log.v("ji", "arg1.getHeight():"+arg1.getHeight()+" height:"+height);
			int location1Diff =  arg1.getHeight()-height;
			
			// Right-aligned with the row, and bottom-aligned through location1Diff: a 120 px row
			// with a 60 px bubble places it 60 px below the row's top.
			popupWindow.showAtLocation(arg1, Gravity.LEFT|Gravity.TOP, location[0] + arg1.getWidth() - width, location1Diff + location[1]);
			
			//显示渐显动画
			ScaleAnimation sa = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0);
			sa.setDuration(300);
			pop.findViewById(R.id.ll_popup_container).startAnimation(sa);
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		Log.v(TAG,"onScroll arg1:"+arg1 +" arg2:"+arg2+" arg3:"+arg3);
		// Any scroll closes the bubble, because it was placed at the row's window coordinates at
		// the moment of the press.
		dismissPopup();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	/**
	 * Parses the current level's range strings to milliseconds and passes them to
	 * BillShareActivity with the level, billname and billtype 2. At level 0 no branch matches, so
	 * start and end stay 0.
	 */
	public void onclickShareBill(View view) {
		Intent intent = new Intent(this, BillShareActivity.class);
		intent.putExtra("level", level);
		long start = 0, end = 0;
		if(level == 1) {
			start = DateConverter.parseToMillis(dayStart, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(dayEnd, "yyyy.MM.dd HH:mm:ss");
		}else if(level == 2) {
			start = DateConverter.parseToMillis(weekStart, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(weekEnd, "yyyy.MM.dd HH:mm:ss");
		}else if(level == 3) {
			start = DateConverter.parseToMillis(monthStart, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(monthEnd, "yyyy.MM.dd HH:mm:ss");
		}else if(level == 4) {
			start = DateConverter.parseToMillis(yearStart, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(yearEnd, "yyyy.MM.dd HH:mm:ss");
		}
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		intent.putExtra("billname", billName);
		intent.putExtra("billtype", 2);
		startActivity(intent);
	}
	
}

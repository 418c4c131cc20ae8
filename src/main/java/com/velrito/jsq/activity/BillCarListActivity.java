/*
 * Shows the bills stored under one bill name for a chosen period, either as a flat list (all
 * entries, or today) or as an expandable list grouped by day (week, month) or by month (year),
 * under a header with income, expense and balance totals. The period code level comes from the
 * launching intent and can be changed from a popup. A period change, an add or edit result, or a
 * delete builds start and end strings and calls loadBills. loadBills queries CarDao, refills the
 * shared groupItems and groupedBills lists that the group adapter reads, and updates the header
 * and pull-to-refresh labels. A long press stores the row's group and child positions and opens an
 * edit/delete popup, whose handlers read those positions back.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.velrito.jsq.adapter.BillGroupAdapter2;
import com.velrito.jsq.adapter.BillListAdapter4;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.util.BitmapUtil;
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

/**
 * Registered as its own listener for clicks, scrolling, long presses, group and child clicks, and
 * both pull-to-refresh directions, so onClick tells its sources apart by view id or reference.
 */
public class BillCarListActivity extends BaseActivity   implements View.OnClickListener, AbsListView.OnScrollListener,AdapterView.OnItemLongClickListener,ExpandableListView.OnChildClickListener,
ExpandableListView.OnGroupClickListener,RefreshListener,LoadMoreListener {
	
	/**
	 * Group header items, one per day or month run, built by loadBills for levels 2 to 4. The same
	 * list object is given to groupAdapter in initData2, so it is cleared and refilled rather than
	 * replaced.
	 */
	private List groupItems;
	private BillDatabaseHelper billManager;
	/**
	 * Repository built in onCreate over billManager; every query, total and delete in this class
	 * goes through it.
	 */
	private CarDao billRepository;
	/**
	 * Summary header holding the balance, income and expense totals and the empty-state layout; it
	 * is added to the list only when level is not 0.
	 */
	private View headerView;

	private String TAG = "BillCarListActivity";
	/**
	 * Levels 0 and 1 use the flat BillListAdapter4 over bills; levels 2 to 4 use the expandable
	 * groupAdapter over groupedBills. The click, edit and delete handlers pick their data by the
	 * same split.
	 */
	int level = 1;
	// 本期（0为全部流水，1为今天，2为本周，3为本月，4为本年）
	private double incomeTotal, expendTotal;
	private ExpandableListView listView;
	/**
	 * Start and end strings in yyyy.MM.dd HH:mm:ss form for each period, kept so the result,
	 * delete and share handlers can reload or share the same range.
	 */
	String dayStart, dayEnd, weekStart, weekEnd, monthStart, monthEnd, yearStart, yearEnd;
	private FinalBitmap bitmapLoader;
	
	/**
	 * Delete confirmation dialog built in initView; its two buttons report back to onClick.
	 */
	private Dialog deleteDialog;
	private View deleteDialogView;
	private TextView deleteTitleText;
	private Button deleteSureButton;
	private Button deleteCancelButton;
	private TextView balanceText,incomeLabel,incomeText,expendLabel,expendText, levelText, timeText;
	/**
	 * Holds either the period picker or the edit/delete menu; dismissPopup closes it before a new
	 * one is created.
	 */
	private PopupWindow popupWindow;
	PullToRefreshView refreshView;
	/**
	 * Flat adapter for levels 0 and 1, recreated on each load of those levels.
	 */
	private BillListAdapter4 billAdapter;
	/**
	 * Read from the intent extra billname; it scopes every repository query and is passed on to
	 * the editor and share screens.
	 */
	private String billName;

	private ImageView backButton, addButton;
    private Button shareButton;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helper and repository are set up first because initData2, called last, queries
		// through them. initViews must also run before initData2, which sets text and visibility
		// on the views it finds.
		super.onCreate(savedInstanceState);
		billManager = BillDatabaseHelper.getInstance(appContext);
		billRepository = new CarDao(this, billManager);
		bitmapLoader = FinalBitmap.create(appContext);
		// Reports app start to the Umeng push SDK.
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		gestureLockPending = true;
		setContentView(R.layout.activity_billlist);
		// Mode passed to carGetRange when the full list is loaded.
		queryMode = 1;
		initViews();
		initData2();
	}

	/**
	 * Finds the views of the inflated header and the activity layout and registers this activity
	 * as their listener; no adapter is attached here, that is done by initData2 and loadBills.
	 */
	public void initViews() {

		// Inflated without a parent. The balance, income, expense and empty-state views below are
		// looked up inside it, not in the activity layout.
		headerView = View.inflate(appContext, R.layout.item_bill_list_top, null);
		
		balanceText=(TextView) headerView.findViewById(R.id.num);
		incomeLabel=(TextView) headerView.findViewById(R.id.inconme);
		incomeText=(TextView) headerView.findViewById(R.id.income_num);
		expendLabel=(TextView) headerView.findViewById(R.id.expend);
		expendText=(TextView) headerView.findViewById(R.id.expend_num);
        emptyLayout=(LinearLayout) headerView.findViewById(R.id.ll_show);

		levelText=(TextView) findViewById(R.id.set_current);
		levelText.setOnClickListener(this);
		funHolderView=findViewById(R.id.fun_holder);
		funHolderView.setOnClickListener(this);
		levelAngleImage=(ImageView) findViewById(R.id.set_current_angle);
		levelAngleImage.setOnClickListener(this);
		
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.add);
		timeText = (TextView) findViewById(R.id.time);
		refreshView=(PullToRefreshView) findViewById(R.id.pull);
		listView = (ExpandableListView) findViewById(R.id.listview);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		// Both pull directions start enabled; loadBills turns header pull off for level 0.
		refreshView.setFooterRefresh(true);
		refreshView.setHeadRefresh(true);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		addButton.setOnClickListener(this);

        shareButton=(Button) findViewById(R.id.btn_share);

		titleBgView=findViewById(R.id.bill_list_title_bg);
		titleBgView.setOnClickListener(this);
	}

	/**
	 * Reads the period and bill name from the intent and creates the shared lists. It sets the
	 * first adapter and labels for that period and loads it. It then decides whether to show the
	 * list and the one-time long-press help.
	 */
	public void initData2() {

		// A missing extra gives 0, the full list.
		level = getIntent().getIntExtra("level", 0);
		billName = getIntent().getStringExtra("billname");
		// The three lists must exist before groupAdapter is built over them and before loadBills
		// clears them.
		groupedBills = new ArrayList<BillEntity2>();
		bills = new ArrayList<BillEntity2>();
		groupItems = new ArrayList<BillReportItem>();
		if (level == 0) {// 全部流水
            shareButton.setVisibility(View.GONE);
			funHolderView.setVisibility(View.GONE);
			timeText.setText("流水");
			loadBills(null, null);
		} else {
			funHolderView.setVisibility(View.VISIBLE);
			// The header is added before setAdapter, which older ListView versions require for
			// header views.
			listView.addHeaderView(headerView);

			groupAdapter = new BillGroupAdapter2(groupItems, groupedBills, appContext);
			listView.setAdapter(groupAdapter);
			groupAdapter.setOnImageClickListener(new BillCarImageOpenListener(this));
			switch (level) {
			case 1:// 今天
				levelText.setText("今天");
                shareButton.setVisibility(View.VISIBLE);
				level = 1;
				timeText.setText(com.velrito.jsq.util.CalendarUtils.formatNow("yyyy.MM.dd"));
				// The time part is written as fixed text in the pattern, so the bounds cover the
				// whole current day from 00:00:00 to 23:59:59.
				dayStart = com.velrito.jsq.util.CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
				dayEnd = com.velrito.jsq.util.CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
				loadBills(dayStart, dayEnd);
				break;
			case 2:// 本周
				levelText.setText("本周");
                shareButton.setVisibility(View.GONE);
				level = 2;
				timeText.setText(com.velrito.jsq.util.CalendarUtils.formatWeekStart("yyyy.MM.dd")+"-"+
						com.velrito.jsq.util.CalendarUtils.formatWeekEnd("MM.dd"));
				weekStart = com.velrito.jsq.util.CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
				weekEnd = com.velrito.jsq.util.CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
				loadBills(weekStart, weekEnd);
				break;
			case 3:// 本月
				levelText.setText("本月");
                shareButton.setVisibility(View.VISIBLE);
				level = 3;
				timeText.setText(com.velrito.jsq.util.CalendarUtils .getMonthStartFormatted("yyyy.MM"));
				// The pattern writes a literal 01 as the day, so the start is midnight on the
				// first of the current month.
				monthStart = com.velrito.jsq.util.CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
				monthEnd = com.velrito.jsq.util.CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
				Log.v(TAG, "endMonthTime:" + monthEnd);
				loadBills(monthStart, monthEnd);
				break;
			case 4:// 本年
				levelText.setText("本年");
                shareButton.setVisibility(View.VISIBLE);
				level = 4;
				timeText.setText( com.velrito.jsq.util.CalendarUtils.getCurrentYearString() + ".01.01 - " + com.velrito.jsq.util.CalendarUtils .getMonthStartFormatted("MM.dd"));
				// Year bounds are January 1 at 00:00:00 through December 31 at 23:59:59 of the
				// current year, built by string concatenation.
				yearStart = com.velrito.jsq.util.CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
				yearEnd = com.velrito.jsq.util.CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
				loadBills(yearStart, yearEnd);
				break;

			// Any other level loads nothing and leaves the lists empty.
			default:
				break;
			}
		}


		// With no latest bill for this name, the whole pull-to-refresh area is hidden.
		BillEntity2 bill=billRepository.carGetLatest(billName);
		if(bill==null){
			refreshView.setVisibility(View.GONE);
		}else{
			refreshView.setVisibility(View.VISIBLE);
		}

		// The help overlay is shown only while the stored flag is still true (its default) and a
		// bill exists. The know button in onClick stores false so it stays hidden afterwards.
		// Level 0 gets a different teaching image.
		if(bill!=null&&LockStateStore.getInstance(appContext).getFlag("First_Open_Billlist_Long_pressed", true)){
			if(level>0){
				helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.teach_long_pressed));
			}else{
				helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.teach_long_pressed_liushui));
			}

			helpLayout.setVisibility(View.VISIBLE);
		}else{
			helpLayout.setVisibility(View.GONE);
		}
	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * Dispatches on resultCode, not requestCode. Codes 1 and 5 (the ones this class uses when
	 * starting the editor for add and edit) reload the current period from its saved bounds. Code
	 * 34 only redraws the flat adapter.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "resultCode:" + resultCode);
		switch (resultCode) {
		case 1:
		case 5: {// 添加账单或者修改账单返回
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
		}
			break;
		case 34: {// 刷新列表
			billAdapter.notifyDataSetChanged();
			listView.invalidate();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Expandable adapter over groupItems and groupedBills, created once in initData2 when level is
	 * not 0.
	 */
	private BillGroupAdapter2 groupAdapter;
	/**
	 * Raw query result in repository order, reassigned on each load. For levels 0 and 1 its
	 * indices are the list's group positions.
	 */
	List bills;
	/**
	 * One inner list of bills for each entry in groupItems, in the same order.
	 */
	private List groupedBills;

	// 时间区间
	int queryMode = 1;
	/**
	 * Spans in milliseconds: oneDay is 86,400,000 and oneWeek 604,800,000. loadBills shifts range
	 * bounds by them to build the labels for neighbouring periods.
	 */
	private final long oneMinute = 60 * 1000;
	private final long oneHour = 60 * oneMinute;
	private final long oneDay = 24 * oneHour;
	private final long oneWeek = 7 * oneDay;
	/**
	 * Fixed lengths of 30 and 360 days.
	 */
	private final long oneMonth = 30 * oneDay;
	private final long oneYear = 360 * oneDay;

	/**
	 * Null start and end load the full list. Otherwise both strings are parsed with yyyy.MM.dd
	 * HH:mm:ss into milliseconds and the bills in that range are fetched. The adapter and labels
	 * are then set for the current level, and the header totals are queried over the same bounds,
	 * which stay 0 for the full list.
	 */
	public void loadBills(String start, String end) {
        // Repeats the visibility check from initData2, so a reload after the last bill is deleted
        // hides the list and a reload after the first add shows it.
        BillEntity2 bill1=billRepository.carGetLatest(billName);
        if(bill1==null){
            refreshView.setVisibility(View.GONE);
        }else{
            refreshView.setVisibility(View.VISIBLE);
        }

		// Cleared in place because groupAdapter holds these same list objects.
		groupItems.clear();
		bills.clear();
		groupedBills.clear();
		Log.i("TAG", start + "-" + end);
		long startMills = 0, endMills = 0;
		// Only both bounds null selects the full list; a single null bound still goes to the parse
		// branch.
		if (start == null && end == null) {
			// 全部流水
			bills = billRepository.carGetRange(billName,queryMode);
		} else {
			startMills = DateConverter.parseToMillis(start, "yyyy.MM.dd HH:mm:ss");
			endMills = DateConverter.parseToMillis(end, "yyyy.MM.dd HH:mm:ss");
			Log.v(TAG, "start:" + startMills + " end:" + endMills);
			bills = billRepository.carGetRangeInRageOfTime(startMills, endMills, billName);
		}

		// Even with no results an adapter is installed, so rows from an earlier load disappear and
		// the header with its empty view stays visible.
		if (bills == null || bills.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setDividerHeight(0);

			if (level == 0) {// 流水列表
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				refreshView.setBottonShowString("上拉加载更多");
				billAdapter = new BillListAdapter4(bills, true, appContext);
				listView.setAdapter(billAdapter);
				billAdapter.notifyDataSetChanged();
				timeText.setText("流水");
			} else if (level == 1) {// 今天
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				billAdapter = new BillListAdapter4(bills, false, appContext);
				listView.setAdapter(billAdapter);
				billAdapter.notifyDataSetChanged();
				// If the day range has already ended, the top pull label names the next day
				// (startMills plus 86,400,000 ms); otherwise it names the range's own day. The
				// bottom label subtracts one day from the 23:59:59 end, which lands on the
				// previous day.
				if(System.currentTimeMillis()>endMills){
					refreshView.setTopShowString(DateConverter.formatMillis(oneDay+startMills, "yyyy.MM.dd"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(startMills, "yyyy.MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(endMills - oneDay, "yyyy.MM.dd"));
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy.MM.dd"));
			} else if (level == 2) {// 本周
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy.MM.dd-")
						+ DateConverter.formatMillis(endMills, "MM.dd"));
				if(System.currentTimeMillis()>endMills){
					// Top label: the week after the range if it has ended, otherwise the range
					// itself. The bottom label shows the week before, each bound minus 604,800,000
					// ms.
					refreshView.setTopShowString(DateConverter.formatMillis(oneWeek+startMills, "yyyy.MM.dd")
							+"-"+DateConverter.formatMillis(oneWeek+endMills, "MM.dd"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(startMills, "MM.dd")+"-" +
							DateConverter.formatMillis(endMills, "MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(startMills-oneWeek, "yyyy.MM.dd")+"-" +
						DateConverter.formatMillis(endMills-oneWeek, "MM.dd"));

			} else if (level == 3) {// 本月
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy.MM"));
				// One day after the month's last second falls in the next month, and one day
				// before its first second falls in the previous month, so only the yyyy.MM part
				// changes.
				if(System.currentTimeMillis()>endMills){
					refreshView.setTopShowString(DateConverter.formatMillis(oneDay+endMills, "yyyy.MM"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(endMills, "yyyy.MM"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(startMills-oneDay, "yyyy.MM"));
			} else if (level == 4) {// 本年
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				// The same one-day shift across December 31 or January 1 yields the next or
				// previous year.
				if(System.currentTimeMillis()>endMills){
					refreshView.setTopShowString(DateConverter.formatMillis(oneDay+endMills, "yyyy年"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(endMills, "yyyy年"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(startMills-oneDay, "yyyy年"));
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy") + "年");
			}

		} else {// 有数据时
			// Non-empty result: hide the empty view and restore 1-pixel dividers.
			emptyLayout.setVisibility(View.GONE);
			listView.setDividerHeight(1);
			if (level == 0) {// 流水列表
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				refreshView.setBottonShowString("更多");
				billAdapter = new BillListAdapter4(bills, true, appContext);
				// Level 0 rows use BillCarImageResultListener for item clicks; level 1 below uses
				// BillCarImageResultAltListener.
				billAdapter.setOnItemClickListener(new BillCarImageResultListener(
						BillCarListActivity.this));
				listView.setAdapter(billAdapter);
				timeText.setText("流水");
			} else if (level == 1) {// 今天
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				billAdapter = new BillListAdapter4(bills, false, appContext);
				billAdapter.setOnItemClickListener(new BillCarImageResultAltListener(
						BillCarListActivity.this));
				listView.setAdapter(billAdapter);
				if(System.currentTimeMillis()>endMills){
					refreshView.setTopShowString(DateConverter.formatMillis(oneDay+startMills, "yyyy.MM.dd"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(startMills, "yyyy.MM.dd"));
				}

				refreshView.setBottonShowString(DateConverter.formatMillis(endMills - oneDay, "yyyy.MM.dd"));
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy.MM.dd"));
			} else if (level == 2) {// 本周
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				// Groups consecutive bills that share getDayIndex. firstBill is reassigned to each
				// bill at the end of the loop body, so each bill is compared with the one before
				// it, not with the group's first. Day indices 5, 5, 3, 5 therefore give three
				// groups: [5,5], [3], [5]. bills is non-empty here, so get(0) is valid.
				BillEntity2 firstBill = (BillEntity2) bills.get(0);
				BillReportItem groupItem = new BillReportItem();
				java.util.List<BillEntity2> list = new ArrayList<BillEntity2>();
				double income2 = 0;
				double expend2 = 0;

				for (int n = 0; n < bills.size(); n++) {
					BillEntity2 billEn = (BillEntity2) bills.get(n);
					if (billEn.getDayIndex() != firstBill.getDayIndex()) {
						groupItem.setIndex(2);
						// The expense sum goes to setRatio and the income sum to setAmount. The
						// title, subtitle 日 and note come from the last bill of the group being
						// closed.
						groupItem.setRatio(expend2);
						groupItem.setAmount(income2);
						groupItem.setTitle(firstBill.getDayLabel());
						groupItem.setSubtitle("日");
						groupItem.setNote(firstBill.getDayNote());
						groupItems.add(groupItem);
						groupedBills.add(list);

						list = new ArrayList<BillEntity2>();
						groupItem = new BillReportItem();

						income2 = 0;
						expend2 = 0;
					}

					firstBill = billEn;
					list.add(billEn);

					// A positive type counts as income, a negative type as expense, and type 0 is
					// in neither sum. Amounts 20 (type 1), 5 (type -1) and 3 (type 0) on one day
					// give income 20 and expense 5.
					if (billEn.getType() > 0) {
						income2 += billEn.getAmount();
					} else if (billEn.getType() < 0) {
						expend2 += billEn.getAmount();
					}
				}

				// Closes the final group, which the loop leaves open.
				groupItem.setIndex(2);
				groupItem.setRatio(expend2);
				groupItem.setAmount(income2);
				groupItem.setTitle(firstBill.getDayLabel());
				groupItem.setSubtitle("日");
				groupItem.setNote(firstBill.getDayNote());
				groupItems.add(groupItem);
				groupedBills.add(list);

				// Set again because the level 0 or 1 branch may have replaced the list's adapter
				// with a flat one since initData2.
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy.MM.dd-")
						+ DateConverter.formatMillis(endMills, "MM.dd"));
				if(System.currentTimeMillis()>endMills){
					refreshView.setTopShowString(DateConverter.formatMillis(oneWeek+startMills, "yyyy.MM.dd")
							+"-"+DateConverter.formatMillis(oneWeek+endMills, "MM.dd"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(startMills, "MM.dd")+"-" +
							DateConverter.formatMillis(endMills, "MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(startMills-oneWeek, "yyyy.MM.dd")+"-" +
						DateConverter.formatMillis(endMills-oneWeek, "MM.dd"));

			} else if (level == 3) {// 本月
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				// Same grouping by consecutive day index as the week branch above.
				BillEntity2 firstBill = (BillEntity2) bills.get(0);
				BillReportItem groupItem = new BillReportItem();
				java.util.List<BillEntity2> list = new ArrayList<BillEntity2>();
				double income1 = 0;
				double expend1 = 0;
				for (int n = 0; n < bills.size(); n++) {
					BillEntity2 billEn = (BillEntity2) bills.get(n);
					if (billEn.getDayIndex() != firstBill.getDayIndex()) {
						groupItem.setIndex(2);
						groupItem.setRatio(expend1);
						groupItem.setAmount(income1);
						groupItem.setTitle(firstBill.getDayLabel());
						groupItem.setSubtitle("日");
						groupItem.setNote(firstBill.getDayNote());
						groupItems.add(groupItem);
						groupedBills.add(list);

						list = new ArrayList<BillEntity2>();
						groupItem = new BillReportItem();

						income1 = 0;
						expend1 = 0;
					}

					firstBill = billEn;
					list.add(billEn);
					if (billEn.getType() > 0) {
						income1 += billEn.getAmount();
					} else if (billEn.getType() < 0) {
						expend1 += billEn.getAmount();
					}
				}

				groupItem.setIndex(2);
				groupItem.setRatio(expend1);
				groupItem.setAmount(income1);
				groupItem.setTitle(firstBill.getDayLabel());
				groupItem.setSubtitle("日");
				groupItem.setNote(firstBill.getDayNote());
				groupItems.add(groupItem);
				groupedBills.add(list);

				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy.MM"));
				if(System.currentTimeMillis()>endMills){
					refreshView.setTopShowString(DateConverter.formatMillis(oneDay+endMills, "yyyy.MM"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(endMills, "yyyy.MM"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(startMills-oneDay, "yyyy.MM"));
			} else if (level == 4) {// 本年
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				BillEntity2 firstBill = (BillEntity2) bills.get(0);
				BillReportItem groupItem = new BillReportItem();
				java.util.List<BillEntity2> list = new ArrayList<BillEntity2>();
				double income1 = 0;
				double expend1 = 0;

				for (int n = 0; n < bills.size(); n++) {
					BillEntity2 billEn = (BillEntity2) bills.get(n);
					// The year view groups consecutive bills by getMonth instead of the day index.
					if (billEn.getMonth() != firstBill.getMonth()) {
						groupItem.setIndex(2);
						groupItem.setRatio(expend1);
						groupItem.setAmount(income1);
						// Months below 10 get a leading zero: 3 becomes 03, while 11 stays 11.
						groupItem
								.setTitle(firstBill.getMonth() < 10 ? "0" + firstBill.getMonth() : firstBill.getMonth() + "");
						groupItem.setSubtitle("月");
						// The note joins the bill's period from and to values and ends with 日.
						groupItem.setNote(firstBill.getPeriodFrom() + "-" + firstBill.getPeriodTo() + "日");
						groupItems.add(groupItem);
						groupedBills.add(list);

						list = new ArrayList<BillEntity2>();
						groupItem = new BillReportItem();

						income1 = 0;
						expend1 = 0;
					}

					firstBill = billEn;
					list.add(billEn);

					if (billEn.getType() > 0) {
						income1 += billEn.getAmount();
					} else if (billEn.getType() < 0) {
						expend1 += billEn.getAmount();
					}
				}

				groupItem.setIndex(2);
				groupItem.setRatio(expend1);
				groupItem.setAmount(income1);
				groupItem.setTitle(firstBill.getMonth() < 10 ? "0" + firstBill.getMonth() : firstBill.getMonth() + "");
				groupItem.setSubtitle("月");
				groupItem.setNote(firstBill.getPeriodFrom() + "-" + firstBill.getPeriodTo() + "日");
				groupItems.add(groupItem);
				groupedBills.add(list);

				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				if(System.currentTimeMillis()>endMills){
					refreshView.setTopShowString(DateConverter.formatMillis(oneDay+endMills, "yyyy年"));
				}else{
					refreshView.setTopShowString(DateConverter.formatMillis(endMills, "yyyy年"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(startMills-oneDay, "yyyy年"));
				timeText.setText(DateConverter.formatMillis(startMills, "yyyy") + "年");
			}
		}
		// The header totals come from separate repository sums over the same bounds, not from the
		// per-group sums built above.
		incomeTotal=billRepository.carGetTotalInCostInRageOfTime(startMills, endMills, billName);
		expendTotal=billRepository.carGetTotalOutCostInRageOfTime(startMills,endMills, billName);
        // From 100000 upward, the label and value shrink to size 13 so long amounts such as "¥
        // 123456.78" fit. Smaller totals get the layout's 15 back.
        if(incomeTotal>=100000){
            incomeLabel.setTextSize(13);
            incomeText.setTextSize(13);
        }else{
            incomeLabel.setTextSize(15);
            incomeText.setTextSize(15);
        }
        incomeText.setText("¥ "+String.format("%.2f", incomeTotal));
        if(expendTotal>=100000){
            expendLabel.setTextSize(13);
            expendText.setTextSize(13);
        }else{
            expendLabel.setTextSize(15);
            expendText.setTextSize(15);
        }
		expendText.setText("¥ "+String.format("%.2f", expendTotal));
		// Balance is income minus expense, with two decimals: 1500 and 320.5 give ¥ 1179.50.
		balanceText.setText("¥ "+String.format("%.2f", (incomeTotal - expendTotal)));

		// Ends any pull in progress so both refresh indicators reset after each load, whatever
		// started it.
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
	}

	private ImageView levelAngleImage;
	private View funHolderView;
    private View titleBgView;
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.btn_delctgr_cancel) {
			deleteDialog.dismiss();
			
		} else if (v.getId() == R.id.btn_delctgr_sure) {
			deleteDialog.dismiss();
			int count = 0;
			// Levels 0 and 1 index bills by group position; grouped levels index groupedBills by
			// group, then child.
			if (level < 2) {
				BillEntity2 bill = (BillEntity2) bills.get(groupPosition);
				Log.v(TAG, "bill id:" + bill.getId());
				billRepository.carDeleteBill(bill);
			} else {
				BillEntity2 bill = ((java.util.List<BillEntity2>) groupedBills
						.get(groupPosition)).get(childPosition);
				Log.v(TAG, "bill id:" + bill.getId());
				billRepository.carDeleteBill(bill);
			}
			// The group count is taken before the reload. If the delete leaves the same number of
			// groups, the affected group is expanded again. Deleting one of two bills in group 1
			// of 3 keeps 3 groups and re-expands group 1; deleting its only bill drops to 2 groups
			// and skips the expand.
			if (level > 1)
				count = groupedBills.size();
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
			if (level > 1 && count == groupedBills.size())
			listView.expandGroup(groupPosition);

		} else if(v.getId()==R.id.iv_bill_i_know){
			helpLayout.setVisibility(View.GONE);
			// Stored false so the overlay test in initData2 fails from now on.
			LockStateStore.getInstance(appContext).putFlag("First_Open_Billlist_Long_pressed", false);
		} else if (v.getId() == R.id.back) {
			finish();
		} else if (v == addButton) {
			// Add request uses RQC and request code 1; a result code of 1 reloads the list in
			// onActivityResult.
			Intent intent = new Intent(appContext, JiyibiV2CarActivity.class);
			intent.putExtra("RQC", 1);
			intent.putExtra("billName",billName);
			startActivityForResult(intent, 1);

		}  else if (v.getId() == R.id.ll_bill_op_del) {
			dismissPopup();
			// The menu closes before the dialog shows; the stored positions remain set for the
			// sure button.
			deleteDialog.show();
		} else if (v.getId() == R.id.ll_bill_op_edit) {
			dismissPopup();
			if (level < 2) {
				BillEntity2 bill = (BillEntity2) bills.get(groupPosition);
				Intent intent = new Intent(this, JiyibiV2CarActivity.class);
				intent.putExtra("ID", bill.getId());
				// Edit passes the bill id with RQC and request code 5; a result code of 5 reloads
				// the current period.
				intent.putExtra("RQC", 5);
				intent.putExtra("billName",billName);
				startActivityForResult(intent, 5);
			} else {
				BillEntity2 bill = ((java.util.List<BillEntity2>) groupedBills
						.get(groupPosition)).get(childPosition);
				Intent intent = new Intent(this, JiyibiV2CarActivity.class);
				intent.putExtra("ID", bill.getId());
				intent.putExtra("RQC", 5);
				intent.putExtra("billName",billName);
				startActivityForResult(intent, 5);
			}
		} 
		
		switch (v.getId()) {
		// The title, its arrow and the holder all open the period picker.
		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle: {
			dismissPopup();
			View contentView = View.inflate(getApplicationContext(),
					R.layout.popup_item_bill_level, null);
			LinearLayout blJt = (LinearLayout) contentView
					.findViewById(R.id.ll_popup_jt);
			LinearLayout blBz = (LinearLayout) contentView
					.findViewById(R.id.ll_popup_bz);
			LinearLayout blBy = (LinearLayout) contentView
					.findViewById(R.id.ll_popup_by);
			LinearLayout blBn = (LinearLayout) contentView
					.findViewById(R.id.ll_popup_bn);
			blJt.setVisibility(View.VISIBLE);
			blBz.setVisibility(View.VISIBLE);
			blBy.setVisibility(View.VISIBLE);
			blBn.setVisibility(View.VISIBLE);
			// The option for the current period, read from levelText, is hidden, so the popup
			// lists the other three.
			if (levelText.getText().toString().equals("今天")) {
				blJt.setVisibility(View.GONE);
			} else if (levelText.getText().toString().equals("本周")) {
				blBz.setVisibility(View.GONE);
			} else if (levelText.getText().toString().equals("本月")) {
				blBy.setVisibility(View.GONE);
			} else if (levelText.getText().toString().equals("本年")) {
				blBn.setVisibility(View.GONE);
			}

			blJt.setOnClickListener(this);
			blBz.setOnClickListener(this);
			blBy.setOnClickListener(this);
			blBn.setOnClickListener(this);
			LinearLayout container = (LinearLayout) contentView
					.findViewById(R.id.ll_popup_container);
			// Scales the menu vertically from 0 to full height over 300 ms, pivoting at its top.
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 0, 1);
			scaleAnim.setDuration(300);
			int screenWidth=DisplayUtils.getScreenWidth(appContext);
			// Full screen width, and 45 dp plus 2 px high.
			popupWindow = new PopupWindow(contentView, screenWidth-0, DisplayUtils.dpToPx(getApplicationContext(),45)+2);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(true);
			int[] location = new int[2];
			titleBgView.getLocationInWindow(location);
			int temarg = 0;
			Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
			// Placed just below the title background, at its window x and at its window y plus its
			// height.
			popupWindow.showAtLocation(titleBgView,Gravity.TOP|Gravity.LEFT, temarg + location[0], location[1] + titleBgView.getHeight());
			container.startAnimation(scaleAnim);
		}
			break;
		case R.id.ll_popup_jt: {// 今天
			// Each period choice sets the label, share button visibility and level, rebuilds the
			// bounds from the current time, and reloads. The timeText set here is replaced by
			// loadBills, which writes its own label for every level.
			levelText.setText("今天");
            shareButton.setVisibility(View.VISIBLE);
			level = 1;
			timeText.setText(com.velrito.jsq.util.CalendarUtils.formatNow("yyyy.MM.dd"));
			dayStart = com.velrito.jsq.util.CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
			dayEnd = com.velrito.jsq.util.CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
			loadBills(dayStart, dayEnd);
		}
			break;
		case R.id.ll_popup_bz: {// 本周
			levelText.setText("本周");
            // Sharing is hidden for the week period, as in initData2.
            shareButton.setVisibility(View.GONE);
			level = 2;
			timeText.setText(com.velrito.jsq.util.CalendarUtils.formatWeekStart("yyyy.MM.dd")+"-"+ com.velrito.jsq.util.CalendarUtils.formatWeekEnd("MM.dd"));
			weekStart = com.velrito.jsq.util.CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
			weekEnd = com.velrito.jsq.util.CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
			loadBills(weekStart, weekEnd);
		}
			break;
		case R.id.ll_popup_by: {// 本月
			levelText.setText("本月");
            shareButton.setVisibility(View.VISIBLE);
			level = 3;
			timeText.setText(com.velrito.jsq.util.CalendarUtils.getMonthStartFormatted("yyyy.MM.01") + " - "
					+ com.velrito.jsq.util.CalendarUtils.getMonthStartFormatted("MM.dd"));
			monthStart = com.velrito.jsq.util.CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
			monthEnd = com.velrito.jsq.util.CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
			Log.v(TAG, "endMonthTime:" + monthEnd);
			loadBills(monthStart, monthEnd);
		}
			break;
		case R.id.ll_popup_bn: {// 本年
			levelText.setText("本年");
            shareButton.setVisibility(View.VISIBLE);
			level = 4;
			timeText.setText(com.velrito.jsq.util.CalendarUtils.getCurrentYearString() + ".01.01 - "
					+ com.velrito.jsq.util.CalendarUtils.getMonthStartFormatted("MM.dd"));
			yearStart = com.velrito.jsq.util.CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
			yearEnd = com.velrito.jsq.util.CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
			loadBills(yearStart, yearEnd);
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		// Runs a BillCarPeriodCatchUpTask for this activity 500 ms later on the view's message
		// queue.
		refreshView.postDelayed(new BillCarPeriodCatchUpTask(this), 500);
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		// Runs a BillCarPagingTask for this activity 500 ms later on the view's message queue.
		refreshView.postDelayed(new BillCarPagingTask(this), 500);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		// Only grouped levels open the editor for the tapped child, with request code 5. Returning
		// true consumes the click at every level.
		if (level > 1) {
			List<BillEntity2> books = (List<BillEntity2>) groupedBills
					.get(groupPosition);
			BillEntity2 bill = books.get(childPosition);
			Intent intent = new Intent(this, JiyibiV2CarActivity.class);
			intent.putExtra("ID", bill.getId());
			intent.putExtra("RQC", 5);
			intent.putExtra("billName",billName);
			startActivityForResult(intent, 5);
		}
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
		// Flat levels treat the group position as an index into bills. Returning false lets the
		// list go on with its default group handling.
		if (level == 0 || level == 1) {
			BillEntity2 bill = (BillEntity2) bills.get(groupPosition);
			Intent intent = new Intent(this, JiyibiV2CarActivity.class);
			intent.putExtra("ID", bill.getId());
			intent.putExtra("RQC", 5);
			intent.putExtra("billName",billName);
			startActivityForResult(intent, 5);
		}

		return false;
	}

	private View helpLayout;
	private ImageView helpImage;
	private ImageView knowButton;
	@Override
	protected void initView() {
		helpLayout=findViewById(R.id.ll_help_long_pressed);
		helpImage=(ImageView) findViewById(R.id.iv_help_long_pressed);
		
		knowButton=(ImageView) findViewById(R.id.iv_bill_i_know);
		
		deleteDialogView = getLayoutInflater().inflate(R.layout.dialog_del_category, null);
		deleteTitleText = (TextView)deleteDialogView.findViewById(R.id.tv_del_title);
		deleteTitleText.setText("是否删除这笔账目?");

		deleteSureButton = (Button) deleteDialogView.findViewById(R.id.btn_delctgr_sure);
		deleteSureButton.setOnClickListener(this);
		deleteCancelButton = (Button)deleteDialogView.findViewById(R.id.btn_delctgr_cancel);
		deleteCancelButton.setOnClickListener(this);
		deleteDialog = DialogFactory.createTranslucentDialog(this);
		deleteDialog.setContentView(deleteDialogView);
		deleteDialog.setCancelable(true);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// Hooks up the help overlay's know button found in initView.
		knowButton.setOnClickListener(this);
	}
	/**
	 * Set only by onItemLongClick and -1 until then; the edit and delete handlers read them.
	 */
	private int groupPosition=-1,childPosition=-1;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
								   long id) {
		// Every row view carries both tags as Integer values. The header has none and gets no
		// popup.
		if (view == headerView) {
			return true;
		}
		// The tags are unboxed from Integer into int.
		int groupPosition2 = (Integer) view.getTag(R.id.expandable_group);
		int childPosition2 = (Integer) view.getTag(R.id.expandable_child);
		groupPosition=groupPosition2;
		childPosition=childPosition2;
		int viewHeight=view.getHeight();

		Log.v(TAG, " childPosition:"+childPosition2+" groupPosition:"+groupPosition2+"viewHeight:"+viewHeight);
		// In grouped levels a child position of -1 marks a group header row, which gets no menu.
		if(level>1&&childPosition2==-1){
			return true;
		}else{
			dismissPopup();
			View contentView = View.inflate(getApplicationContext(),
					R.layout.popup_bill_operation, null);
			View blEdit = contentView
					.findViewById(R.id.ll_bill_op_edit);
			View blDel = contentView
					.findViewById(R.id.ll_bill_op_del);

			blEdit.setOnClickListener(this);
			blDel.setOnClickListener(this);
			int height,width = 0;
			BillEntity2 bill;
			if(level<2){
				bill = (BillEntity2) bills.get(groupPosition);
			}else{
				bill=((List<BillEntity2>)groupedBills.get(groupPosition)).get(childPosition);
			}
			// A row without an image path gets a wide menu as tall as the row, with width twice
			// the height plus 80: a 120 px row gives 320 by 120. A row with an image gets half the
			// row height and the row height as width: 120 by 60.
			if(TextUtils.isEmpty(bill.getImagePath())){
				height=viewHeight;
				width=viewHeight*2+80;
			}else{
				height=viewHeight/2;
				width=viewHeight;
			}

			popupWindow = new PopupWindow(contentView, width, height);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(true);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			Log.v("ji", "location 0:" + location[0] + " location 1:"
					+ location[1]);
			Log.v("ji", "arg1.getHeight():" + view.getHeight()+" height:"+height);

		// Right-aligns the menu with the row and bottom-aligns it. x is the row's left plus its
		// width minus the menu width; y is the row's top plus its height minus the menu height.
		popupWindow.showAtLocation(
				view,
				Gravity.TOP | Gravity.LEFT, 
				location[0] + view.getWidth() - width,
				(view.getHeight() - height) + +location[1]);
			// Grows the menu horizontally from 0 to full width over 300 ms, pivoting at the
			// parent's right edge.
			ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 1, 1,
					ScaleAnimation.RELATIVE_TO_PARENT, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 0);
			scaleAnim.setDuration(300);
			View container = contentView
					.findViewById(R.id.ll_popup_container);
			container.startAnimation(scaleAnim);
			return true;
		}

	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.v(TAG, "onScroll arg1:" + firstVisibleItem+" arg2:"+visibleItemCount+" arg3:"+totalItemCount);
		// Any scroll closes the open popup, since it sits at fixed window coordinates taken from a
		// row that has now moved.
		dismissPopup();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

    /**
     * Parses the saved bounds for the current level into milliseconds and starts the share screen
     * with them, the level, the bill name and bill type 5. At level 0 both bounds stay 0.
     */
    public void onclickShareBill(View v){
        long start=0,end=0;
        Intent intent=new Intent(this, BillShareActivity.class);
        intent.putExtra("level", level);
        if(level==1){
            start= DateConverter.parseToMillis(dayStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(dayEnd, "yyyy.MM.dd HH:mm:ss");
        }else if(level==2){
            start= DateConverter.parseToMillis(weekStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(weekEnd, "yyyy.MM.dd HH:mm:ss");
        }else if(level==3){
            start=DateConverter.parseToMillis(monthStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(monthEnd, "yyyy.MM.dd HH:mm:ss");
        }else if(level==4){
            start=DateConverter.parseToMillis(yearStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(yearEnd, "yyyy.MM.dd HH:mm:ss");
        }
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("billname", billName);
        intent.putExtra("billtype",5);
        startActivity(intent);
    }
}

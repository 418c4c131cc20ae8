/*
 * Lists the entries of one named decoration account, read from the "billname" intent extra, either
 * as a flat list (level 0) or limited to today, this week, this month or this year (levels 1 to
 * 4). loadBills is the central path. It queries DecorationDao for the current window and picks an
 * adapter. It groups week and month entries by day and year entries by month into the parallel
 * lists groupBills and groupedBills, then fills the pull-to-refresh labels and the header totals.
 * The level menu in onClick and each reload after editing or deleting reuse the stored window
 * strings. A long press first stores selectedGroup and selectedChild, and the edit and delete
 * actions then read them.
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
import com.velrito.jsq.adapter.BillListAdapter;
import com.velrito.jsq.adapter.DayBillAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.model.DecorationBillEntity;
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

public class BillDecorationListActivity extends BaseActivity implements View.OnClickListener,
    AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener, RefreshListener, LoadMoreListener {

	/**
	 * billDao is the shared helper obtained from appContext; billService wraps it and does every
	 * query, sum and delete in this activity.
	 */
	private BillDatabaseHelper billDao;
	private DecorationDao billService;
	private View headerView;
	private TextView balanceText;
	private TextView incomeLabel;
	private TextView incomeText;
	private TextView expendLabel;
	private TextView expendText;
	private LinearLayout emptyLayout;
	/**
	 * Both totals are recomputed at the end of each loadBills call and the header balance is their
	 * difference.
	 */
	private double totalIncome;
	private double totalExpend;
	
    /**
     * Window bounds are kept as text in "yyyy.MM.dd HH:mm:ss" form, because loadBills and
     * onclickShareBill parse them with exactly that pattern. They are set when a level is chosen
     * and reused by every later reload of that level.
     */
    String dayStartTime;
    String dayEndTime;
    String weekStartTime;
    String weekEndTime;
	String monthStartTime;
	String monthEndTime;
	String yearStartTime;
	String yearEndTime;
	private FinalBitmap bitmapUtils;
	private View deleteDialogView;
    private Dialog deleteDialog;
    private TextView deleteTitleText;
    private Button sureButton;
    private Button cancelButton;
    private Button shareButton;
    private PopupWindow popupWindow;      // 弹出式菜单对象	
    private TextView levelText;
    private ImageView levelArrow;
    private View funHolder;
    PullToRefreshView refreshView;
    private ImageView backButton;
    private ImageView addButton;
    private TextView timeText;
    private View titleBgView;
    private ExpandableListView listView;
    private View helpLayout;
    private ImageView helpImage;
    private ImageView knowImage;
    private BillListAdapter groupAdapter;
    private DayBillAdapter detailAdapter;
    private String logTag="BillDecorationListActivity";
    /**
     * 0 is the flat list, 1 day, 2 week, 3 month, 4 year; the value selects the query, the
     * adapter, the grouping rule and whether click positions index bills or groupedBills.
     * initData3 overwrites it from the intent, defaulting to 0.
     */
    int level = 1;
    /**
     * Spans in milliseconds, used to shift window bounds for the refresh labels: dayMillis is
     * 86,400,000 and weekMillis is 604,800,000.
     */
    private final long minuteMillis =60*1000;
	private final long hourMillis =60*minuteMillis;
	private final long dayMillis =24*hourMillis;
	private final long weekMillis =7*24*hourMillis;
	private final long monthMillis =30*24*hourMillis;
	private final long yearMillis =12*30*24*hourMillis;
	
	private String billName;
	/**
	 * Raw query result; at levels 0 and 1 each entry is one row, so a group position indexes this
	 * list directly.
	 */
	List bills;
	/**
	 * groupBills holds one header item per group and groupedBills holds that group's entries at
	 * the same index. groupAdapter is built once over these two list objects, so loadBills clears
	 * and refills them in place rather than replacing them.
	 */
	private List groupBills;
	private List groupedBills;
	/**
	 * popupWindow is shared by the level menu and the long-press menu, so either one closes the
	 * other before opening.
	 */
	private void dismissPopup(){
		if(popupWindow!=null&&popupWindow.isShowing()){
		  popupWindow.dismiss();
		}		
	}
	/**
	 * Passed only to the paged flat-list query at level 0.
	 */
	int billType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The DAO objects are created before initData3, because it calls loadBills, which queries
        // at once. initHeaderViews also runs first, because initData3 and loadBills write into
        // those views.
        super.onCreate(savedInstanceState);
        billDao = BillDatabaseHelper.getInstance(this.appContext);
        billService = new DecorationDao(this, billDao);
        bitmapUtils=FinalBitmap.create(appContext);
        //友盟
        PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
        mPushAgent.onAppStart();    
        gestureLockPending = true;
        setContentView(com.velrito.account.R.layout.activity_billlist);
        billType=1;
        initHeaderViews();
        initData3();
	}
	/**
	 * Both start at -1 and are set from view tags on a long press; the edit and delete actions in
	 * onClick index with them afterwards.
	 */
	private int selectedGroup=-1,selectedChild=-1;
	public void initHeaderViews() {
		// The header is inflated separately and attached to the list only when the level is not 0.
		// loadBills still writes the totals and the empty marker into it at every level.
		headerView = View.inflate(appContext, R.layout.item_bill_list_top, null);
		balanceText = (TextView) headerView.findViewById(R.id.num);
		incomeLabel = (TextView) headerView.findViewById(R.id.inconme);
		incomeText = (TextView) headerView.findViewById(R.id.income_num);
		expendLabel = (TextView) headerView.findViewById(R.id.expend);
		expendText = (TextView) headerView.findViewById(R.id.expend_num);
		emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_show);
		// Three title-bar views (the level text, its arrow and the holder) all open the level menu
		// through onClick.
		levelText = (TextView) findViewById(R.id.set_current);
		levelText.setOnClickListener(this);
		funHolder=findViewById(R.id.fun_holder);
		funHolder.setOnClickListener(this);
		levelArrow=(ImageView) findViewById(R.id.set_current_angle);
		levelArrow.setOnClickListener(this);
		backButton=(ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		addButton=(ImageView) findViewById(R.id.add);
		timeText=(TextView) findViewById(R.id.time);		
		refreshView =  (PullToRefreshView) findViewById(R.id.pull);
		listView = (ExpandableListView) findViewById(R.id.listview);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);		
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		// Both pull directions start enabled; loadBills turns header refresh off for the flat
		// list.
		refreshView.setFooterRefresh(true);
		refreshView.setHeadRefresh(true);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		addButton.setOnClickListener(this);
		shareButton=(Button)findViewById(R.id.btn_share);
		titleBgView=findViewById(R.id.bill_list_title_bg);
		titleBgView.setOnClickListener(this);
	}
	
	/**
	 * Reads level and account name, sets up the views for flat or grouped mode, runs the first
	 * load and decides on the help overlay.
	 */
	public void initData3() {
		level = this.getIntent().getIntExtra("level",0);
		billName=this.getIntent().getStringExtra("billname");
		// The lists must exist before loadBills, which clears them first.
		groupedBills = new ArrayList();
		bills = new ArrayList();
		groupBills = new ArrayList();
		if(level==0){
			shareButton.setVisibility(View.GONE);
			funHolder.setVisibility(View.GONE);
			timeText.setText("流水");
			loadBills(null,null);
		}else{
			funHolder.setVisibility(View.VISIBLE);						
			// The header is added before setAdapter, as older ListView versions require.
			listView.addHeaderView(headerView);
			groupAdapter = new BillListAdapter(groupBills, groupedBills,
					appContext);
			listView.setAdapter(groupAdapter);
			groupAdapter.setItemClickListener(new ShowImageItemClickListener(this));
			// Each case sets the menu label, share visibility, title and window strings, then
			// loads; the same steps appear in the popup-menu cases of onClick.
			switch (level) {
			case 1:
				levelText.setText("今天");
				shareButton.setVisibility(View.VISIBLE);
				level = 1;
				timeText.setText(CalendarUtils
						.formatNow("yyyy.MM.dd"));
				// For the current day D the window runs from D 00:00:00 to D 23:59:59, both in the
				// format loadBills parses.
				dayStartTime = CalendarUtils
						.formatNow("yyyy.MM.dd 00:00:00");
				dayEndTime = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
				loadBills(dayStartTime, dayEndTime);
				break;
			case 2:			
				levelText.setText("本周");
				shareButton.setVisibility(View.GONE);
				level = 2;
				timeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd")+"-"+CalendarUtils.formatWeekEnd("MM.dd"));
				weekStartTime = CalendarUtils
						.formatWeekStart("yyyy.MM.dd 00:00:00");
				weekEndTime = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
				loadBills(weekStartTime, weekEndTime);
				break;
			case 3:
				levelText.setText("本月");
				shareButton.setVisibility(View.VISIBLE);
				level = 3;			
				timeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM"));
				// The pattern contains a literal 01, so the start is always the first of the month
				// at midnight.
				monthStartTime = CalendarUtils
						.getMonthStartFormatted("yyyy.MM.01 00:00:00");
				monthEndTime = CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");

		        Log.v(logTag, "endMonthTime:"+monthEndTime);
				loadBills(monthStartTime, monthEndTime);
				break;
			case 4:
				levelText.setText("本年");
				shareButton.setVisibility(View.VISIBLE);
				level = 4;
				// The year window runs from Jan 1 00:00:00 to Dec 31 23:59:59 of the year returned
				// by getCurrentYearString.
				timeText.setText(CalendarUtils.getCurrentYearString()+".01.01 - "+CalendarUtils.getMonthStartFormatted("MM.dd"));
				yearStartTime = CalendarUtils.getCurrentYearString()+".01.01 00:00:00";
				yearEndTime = CalendarUtils.getCurrentYearString()+".12.31 23:59:59";
				loadBills(yearStartTime, yearEndTime);
				break;
			// Any other level value loads nothing here.
			default:
				break;
			}			
		}
		
		
		// This checks the whole account, not the window; the refresh view is hidden only when the
		// account has no entries at all, and loadBills repeats the check on each reload.
		DecorationBillEntity latestBillEntity=billService.getLatestDecorationByName(billName);
		
		if(latestBillEntity==null){
			refreshView.setVisibility(View.GONE);
		}else{
			refreshView.setVisibility(View.VISIBLE);
		}		
		
		
		// The long-press help is shown until the know image is tapped, which stores false under
		// the same key. The flat list uses a different picture.
		if(latestBillEntity!=null&&LockStateStore.getInstance(appContext).getFlag("First_Open_Billlist_Long_pressed", true)){
			if(level>0){
			  helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.teach_long_pressed));
			}else{
			  helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext,	R.drawable.teach_long_pressed_liushui));
			}
		    helpLayout.setVisibility(View.VISIBLE);
		}else{
			  helpLayout.setVisibility(View.GONE);
		}	

		
		
	}
	
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		Log.v(logTag, "resultCode:"+arg1);
		switch(arg1){
		case 1:		
		case 5:
			switch (level) {
			case 0:				
				loadBills(null,null);
				break;	
			case 1:				
				loadBills(dayStartTime,dayEndTime);
				break;
			case 2:				
				loadBills(weekStartTime,weekEndTime);
				break;
			case 3:					
				loadBills(monthStartTime,monthEndTime);
				break;
			case 4:				
				loadBills(yearStartTime, yearEndTime);
				break;
			default:					
				break;
			}
			break;
		case 34:
			// detailAdapter is assigned only in the level 0 and 1 branches of loadBills.
			detailAdapter.notifyDataSetChanged();
			listView.invalidate();
		}		
		
	}		 
	/**
	 * When both bounds are null this runs the paged flat query; otherwise it parses both strings
	 * to milliseconds and queries between them. It then rebuilds adapters and groups, sets the
	 * pull labels and title, and refreshes the totals.
	 */
	public void loadBills(String startTime,String endTime) {
		if (billService.getLatestDecorationByName(billName)==null) {
			refreshView.setVisibility(View.GONE);
		} else {
			refreshView.setVisibility(View.VISIBLE);
		}	
		
		// The lists are cleared in place because groupAdapter holds these same list objects.
		groupBills.clear();
		bills.clear();
		groupedBills.clear();
		Log.i("TAG", startTime +"-"+ endTime);	
		// start and end stay 0 in flat mode, and those zeros also reach the sum queries further
		// down.
		long start = 0,end=0;
  	    if(startTime==null&&endTime==null){
		 bills = billService.getDecorationsByNamePage(billName, billType);
		}else{
			start = DateConverter.parseToMillis(startTime,
					"yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(endTime, "yyyy.MM.dd HH:mm:ss");
			Log.v(logTag, "start:"+start+" end:"+end);
			bills = billService.getDecorationsByNameBetween(start, end,
					billName);
		}
		// Even with no entries an adapter is set, so the old rows disappear; the empty marker
		// lives in the header view.
		if (bills == null || bills.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setDividerHeight(0);
			if (level == 0) {
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				refreshView.setBottonShowString("上拉加载更多");
				detailAdapter = new DayBillAdapter(bills, true,
						appContext);
				listView.setAdapter(detailAdapter);
				detailAdapter.notifyDataSetChanged();
				timeText.setText("流水");
			}else if (level == 1) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				detailAdapter = new DayBillAdapter(bills, false,
						appContext);
				
				listView.setAdapter(detailAdapter);
				detailAdapter.notifyDataSetChanged();
				// If the window is already past, the top label names the following day (start plus
				// one day); otherwise it names the window's own day. The bottom label uses end
				// minus one day, e.g. D 23:59:59 minus 86,400,000 is D-1 23:59:59, which formats
				// as the previous date.
				if(System.currentTimeMillis()>end){
				   refreshView.setTopShowString(DateConverter.formatMillis(
						start+dayMillis, "yyyy.MM.dd"));
				}else{
				   refreshView.setTopShowString(DateConverter.formatMillis(start,
						"yyyy.MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						end-dayMillis, "yyyy.MM.dd"));
				timeText.setText(DateConverter.formatMillis(start,
						"yyyy.MM.dd"));
			} else if (level == 2) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(
						start, "yyyy.MM.dd-")+DateConverter.formatMillis(
						end, "MM.dd"));
				// Both bounds move by 604,800,000 ms to name the next or previous seven-day
				// window; a current week shows its own range at the top.
				if(System.currentTimeMillis()>end){
					   refreshView.setTopShowString(DateConverter.formatMillis(
							start+this.weekMillis, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(
							end+this.weekMillis, "MM.dd"));
					}else{
					   refreshView.setTopShowString(DateConverter.formatMillis(
								start, "MM.dd")+"-"+DateConverter.formatMillis(
								end, "MM.dd"));
					}
				refreshView.setBottonShowString(DateConverter.formatMillis(
								start-this.weekMillis, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(
										end-this.weekMillis, "MM.dd"));				
			} else if (level == 3) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
			// end is the last day at 23:59:59, so adding one day gives the first of the next month
			// and "yyyy.MM" names that month; start minus one day falls on the last day of the
			// previous month.
			if(System.currentTimeMillis()>end){
			   refreshView.setTopShowString(DateConverter.formatMillis(
					end+dayMillis, "yyyy.MM"));
			}else{
			   refreshView.setTopShowString(DateConverter.formatMillis(
					end, "yyyy.MM"));
			}			
				refreshView.setBottonShowString(DateConverter.formatMillis(
						start-dayMillis, "yyyy.MM"));
				timeText.setText(DateConverter.formatMillis(
						start, "yyyy.MM"));
			} else if (level == 4) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				// The same one-day shift crosses year ends: Dec 31 23:59:59 plus a day is Jan 1 of
				// the next year, and Jan 1 00:00:00 minus a day is Dec 31 of the previous one.
				if(System.currentTimeMillis()>end){
				   refreshView.setTopShowString(DateConverter.formatMillis(
						end+this.dayMillis, "yyyy年"));
				}else{
				   refreshView.setTopShowString(DateConverter.formatMillis(
						end, "yyyy年"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						start-this.dayMillis, "yyyy年"));
				timeText.setText(DateConverter.formatMillis(
						start, "yyyy")+"年");
			}
		}else {
			emptyLayout.setVisibility(View.GONE);
			listView.setDividerHeight(1);
			if (level == 0) {
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				// Level 0 has no date to page by, so only the bottom label is set and header
				// refresh stays off.
				refreshView.setBottonShowString("更多");
				detailAdapter = new DayBillAdapter(bills, true,
						appContext);
				// Level 0 and level 1 give the row items different click listeners, each bound to
				// this activity.
				detailAdapter.setItemClickListener(new BillDecorationListImageClickListener(this));
				listView.setAdapter(detailAdapter);
				timeText.setText("流水");
			} else if (level == 1) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				detailAdapter = new DayBillAdapter(bills, false,
						appContext);
				detailAdapter.setItemClickListener(new BillDecorationListImageOpenListener(this));
				listView.setAdapter(detailAdapter);
				if(System.currentTimeMillis()>end){
				   refreshView.setTopShowString(DateConverter.formatMillis(
						start+dayMillis, "yyyy.MM.dd"));
				}else{
				   refreshView.setTopShowString(DateConverter.formatMillis(start,
						"yyyy.MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						end-dayMillis, "yyyy.MM.dd"));
				 timeText.setText(DateConverter.formatMillis(start,
						"yyyy.MM.dd"));
			} else if (level == 2) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				// Groups are runs of consecutive entries with equal getDay, in the order the query
				// returns them. When the day changes, the open report is closed with its running
				// totals and a fresh list and report begin. A day that reappears later in the list
				// starts a second group.
				DecorationBillEntity lastBill = (DecorationBillEntity) bills
						.get(0);
				BillReportItem report = new BillReportItem();
				List<DecorationBillEntity> item = new ArrayList<DecorationBillEntity>();
				double dayIncome = 0, dayExpend = 0;
				for (int i = 0; i < bills.size(); i++) {
					DecorationBillEntity b = (DecorationBillEntity) bills.get(i);
					if (b.getDay() != lastBill.getDay()) {
						// Expense goes into ratio and income into amount. The title and note come
						// from the last entry of the closing group, and the index is always 2.
						report.setIndex(2);
						report.setRatio(dayExpend);
						report.setAmount(dayIncome);
						report.setTitle(lastBill.getDayText());
						report.setSubtitle("日");
						report.setNote(lastBill.getDateLabel());
						groupBills.add(report);
						groupedBills.add(item);
						item = new ArrayList<DecorationBillEntity>();
						report = new BillReportItem();
						dayExpend = 0;
						dayIncome = 0;
					}
					item.add(b);

					// A positive flow type adds to income and a negative one to expense. Zero
					// counts toward neither, but the entry still appears in the group. Example:
					// day 5 has +100 and -30 and day 6 has -20, giving amount 100 and ratio 30,
					// then amount 0 and ratio 20.
					if (b.getFlowType() > 0) {	
						dayIncome =dayIncome+ b.getAmount();
					} else {
						if (b.getFlowType() < 0) {	
							dayExpend =dayExpend+ b.getAmount();
						}
					}

					lastBill = b;
				}
				// The last open group is flushed after the loop; since bills is non-empty here, at
				// least one group always results.
				report.setIndex(2);
				report.setRatio(dayExpend);
				report.setAmount(dayIncome);
				report.setTitle(lastBill.getDayText());
				report.setSubtitle("日");
				report.setNote(lastBill.getDateLabel());
				groupBills.add(report);
				groupedBills.add(item);
				// The adapter is set again so the refilled lists are bound, even though the
				// adapter object itself is reused.
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(
						start, "yyyy.MM.dd-")+DateConverter.formatMillis(
						end, "MM.dd"));
				if(System.currentTimeMillis()>end){
					   refreshView.setTopShowString(DateConverter.formatMillis(
							start+this.weekMillis, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(
							end+this.weekMillis, "MM.dd"));
					}else{
					   refreshView.setTopShowString(DateConverter.formatMillis(
								start, "MM.dd")+"-"+DateConverter.formatMillis(
								end, "MM.dd"));
					}		
				refreshView.setBottonShowString(DateConverter.formatMillis(
						start-this.weekMillis, "yyyy.MM.dd")+"-"+DateConverter.formatMillis(
								end-this.weekMillis, "MM.dd"));
			} else if (level == 3) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				DecorationBillEntity lastBill = (DecorationBillEntity) bills
						.get(0);
				BillReportItem report = new BillReportItem();
				List<DecorationBillEntity> item = new ArrayList<DecorationBillEntity>();
				double dayIncome = 0, dayExpend = 0;
				for (int i = 0; i < bills.size(); i++) {
					DecorationBillEntity b = (DecorationBillEntity) bills.get(i);
					// Month view groups by day exactly as the week branch does; only the labels
					// differ.
					if (b.getDay() != lastBill.getDay()) {
						report.setIndex(2);
						report.setRatio(dayExpend);
						report.setAmount(dayIncome);
						report.setTitle(lastBill.getDayText());
						report.setSubtitle("日");
						report.setNote(lastBill.getDateLabel());
						groupBills.add(report);
						groupedBills.add(item);
						item = new ArrayList();
						report = new BillReportItem();
						dayExpend = 0;
						dayIncome = 0;
					}
					item.add(b);

					if (b.getFlowType() > 0) {
						dayIncome =dayIncome+ b.getAmount();
					} else {
						if (b.getFlowType() < 0) {															
							dayExpend =dayExpend+ b.getAmount();
						}
					}

					lastBill = b;
				}
				report.setIndex(2);
				report.setRatio(dayExpend);
				report.setAmount(dayIncome);
				report.setTitle(lastBill.getDayText());
				report.setSubtitle("日");
				report.setNote(lastBill.getDateLabel());
				groupBills.add(report);
				groupedBills.add(item);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				
				timeText.setText(DateConverter.formatMillis(
						start, "yyyy.MM"));
			if(System.currentTimeMillis()>end){
			   refreshView.setTopShowString(DateConverter.formatMillis(
					end+dayMillis, "yyyy.MM"));
			}else{
			   refreshView.setTopShowString(DateConverter.formatMillis(
					end, "yyyy.MM"));
			}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						start-dayMillis, "yyyy.MM"));
			} else if (level == 4) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				DecorationBillEntity lastBill = (DecorationBillEntity) bills
						.get(0);
				BillReportItem report = new BillReportItem();
				List<DecorationBillEntity> item = new ArrayList<DecorationBillEntity>();
				double dayIncome = 0, dayExpend = 0;
				for (int i = 0; i < bills.size(); i++) {
					DecorationBillEntity b = (DecorationBillEntity) bills.get(i);
					// Year view groups runs by getMonth instead of getDay.
					if (b.getMonth() != lastBill.getMonth()) {
						report.setIndex(2);
						report.setRatio(dayExpend);
						report.setAmount(dayIncome);
						// Months below 10 get a leading zero: 3 becomes "03" and 11 stays "11".
						report.setTitle((lastBill.getMonth()<10?"0"+lastBill.getMonth():lastBill.getMonth()+""));
						report.setSubtitle("月");
						// The note uses the range start and range end of the last entry in the
						// group.
						report.setNote(lastBill.getRangeStart() + "-"
								+ lastBill.getRangeEnd() + "日");
						groupBills.add(report);
						groupedBills.add(item);
						item = new ArrayList();
						report = new BillReportItem();
						dayExpend = 0;
						dayIncome = 0;
					}
					item.add(b);
					if (b.getFlowType() > 0) {
						dayIncome =dayIncome+b.getAmount();
					} else {
						if (b.getFlowType() < 0) {
							dayExpend =dayExpend+b.getAmount();
						}
					}
					lastBill = b;
				}
				report.setIndex(2);
				report.setRatio(dayExpend);
				report.setAmount(dayIncome);
				report.setTitle((lastBill.getMonth()<10?"0"+lastBill.getMonth():lastBill.getMonth()+""));
				report.setSubtitle("月");
				report.setNote(lastBill.getRangeStart() + "-"
						+ lastBill.getRangeEnd() + "日");
				groupBills.add(report);
				groupedBills.add(item);
				listView.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
				if(System.currentTimeMillis()>end){
				   refreshView.setTopShowString(DateConverter.formatMillis(
						end+this.dayMillis, "yyyy年"));
				}else{
				   refreshView.setTopShowString(DateConverter.formatMillis(
						end, "yyyy年"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						start-this.dayMillis, "yyyy年"));
				timeText.setText(DateConverter.formatMillis(
						start, "yyyy")+"年");
			}
		}
		
		 
		// Totals are queried separately over the same bounds and are not summed from the loaded
		// list.
		totalIncome = billService.sumIncomeByName(start, end, billName);					
		totalExpend = billService.sumExpenseByName(start, end, billName);		
	
	    
		// Six-figure totals shrink the label and value to 13 so they fit. Smaller totals get the
		// layout's 15 back.
		if(totalIncome>=100000){
			incomeLabel.setTextSize(13);
			incomeText.setTextSize(13);
		}else{
			incomeLabel.setTextSize(15);
			incomeText.setTextSize(15);
		}
		// The amount is shown with two decimals, e.g. 1234.5 becomes "¥ 1234.50".
		incomeText
		.setText("¥ "+String.format("%.2f", totalIncome));
		if(totalExpend>=100000){
		  expendLabel.setTextSize(13);
		  expendText.setTextSize(13);
		}else{
		  expendLabel.setTextSize(15);
		  expendText.setTextSize(15);
		}
		expendText.setText("¥ "+String.format("%.2f", totalExpend));					
		// Balance is income minus expense, e.g. 500 - 120.5 shows "¥ 379.50".
		balanceText.setText("¥ "+String.format("%.2f", totalIncome - totalExpend));
		// Both completions are called so that either pull animation stops, whichever one triggered
		// the reload.
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);		
	}
	
	

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.btn_delctgr_cancel) {
			deleteDialog.dismiss();
		} else if (arg0.getId() == R.id.btn_delctgr_sure) {
			deleteDialog.dismiss();
			// At levels 0 and 1 selectedGroup is a position in bills; at higher levels
			// selectedGroup and selectedChild index groupedBills.
			if(level<2){
				   DecorationBillEntity billEntity=(DecorationBillEntity) bills.get(this.selectedGroup);
					Log.v(logTag, "bill id:"+billEntity.getId());
					billService.deleteDecoration(billEntity);					
				}else{
				   DecorationBillEntity billEntity=(DecorationBillEntity) ((List)groupedBills.get(this.selectedGroup)).get(this.selectedChild);
					Log.v(logTag, "bill id:"+billEntity.getId());
					billService.deleteDecoration(billEntity);	
				}			
				
				// Reloading sets the adapter again, which collapses the groups. The group count is
				// recorded first, so selectedGroup is re-expanded only if no group vanished (the
				// deleted entry was not the last of its day or month) and the index still points
				// at the same group.
				int groupSize =0;
				if(level>1){
					groupSize =  groupedBills.size();
				}
				
				switch (level) {
				case 0:
					loadBills(null,null);
					break;
				case 1:
					loadBills(dayStartTime,dayEndTime);
					break;
				case 2:
					loadBills(weekStartTime,weekEndTime);
					break;
				case 3:
					loadBills(monthStartTime,monthEndTime);
					break;
				case 4:
					loadBills(yearStartTime, yearEndTime);
					break;
				default:
					
					break;
				}
				if(level>1&&groupSize==groupedBills.size()){
					listView.expandGroup(selectedGroup);
				}
		} else if (arg0.getId() == R.id.iv_bill_i_know) {
            // Storing false keeps initData3 from showing the overlay again.
            helpLayout.setVisibility(View.GONE);
			LockStateStore.getInstance(appContext)
					.putFlag("First_Open_Billlist_Long_pressed", false);
		}  else if (arg0.getId() == R.id.back) {
			finish();
		} else if (arg0 == addButton) {
			// Opens the editor with RQC 1 and the account name; onActivityResult reloads when it
			// returns.
			Intent intent=new Intent(appContext, JiyibiV2DecorationActivity.class);
			intent.putExtra("RQC",1);
			intent.putExtra("billName",billName);
			startActivityForResult(intent,1);
		} else if (arg0.getId() == R.id.ll_bill_op_del) {
			dismissPopup();
			deleteDialog.show();
		} else if (arg0.getId() == R.id.ll_bill_op_edit) {
			dismissPopup();
			// Edit picks the entry by the same index rule as delete and passes its ID with RQC 5.
			if(level<2){
			DecorationBillEntity billEntity=(DecorationBillEntity) bills.get(this.selectedGroup);
			Intent intent = new Intent(this, JiyibiV2DecorationActivity.class);
			intent.putExtra("ID", billEntity.getId());
			intent.putExtra("RQC", 5);
			intent.putExtra("billName",billName);
			startActivityForResult(intent,5);
			}else{
			DecorationBillEntity billEntity=(DecorationBillEntity) ((List) groupedBills.get(this.selectedGroup)).get(this.selectedChild);
			Intent intent = new Intent(this, JiyibiV2DecorationActivity.class);				
			intent.putExtra("ID", billEntity.getId());
			intent.putExtra("RQC", 5);
			intent.putExtra("billName",billName);
			startActivityForResult(intent,5);
			}					
		}
		// Level menu: the first three cases open it, and the ll_popup cases apply a choice.
		switch (arg0.getId()) {
		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle:			
			dismissPopup();
			// 构造弹出式菜单的布局
			View popupView = View.inflate(getApplicationContext(),
					R.layout.popup_item_bill_level, null);
			LinearLayout jt = (LinearLayout) popupView
					.findViewById(R.id.ll_popup_jt);// 今天
			LinearLayout bz = (LinearLayout) popupView
					.findViewById(R.id.ll_popup_bz);// 本周
			LinearLayout by = (LinearLayout) popupView
					.findViewById(R.id.ll_popup_by);// 本月
			LinearLayout bn = (LinearLayout) popupView
					.findViewById(R.id.ll_popup_bn);// 本年
			jt.setVisibility(View.VISIBLE);
			bz.setVisibility(View.VISIBLE);
			by.setVisibility(View.VISIBLE);
			bn.setVisibility(View.VISIBLE);
			// The entry for the level already shown is hidden, judged by the label text.
			if (levelText.getText().toString().equals("今天")) {
				jt.setVisibility(View.GONE);
			} else if (levelText.getText().toString().equals("本周")) {
				bz.setVisibility(View.GONE);
			} else if (levelText.getText().toString().equals("本月")) {
				by.setVisibility(View.GONE);
			} else if (levelText.getText().toString().equals("本年")) {
				bn.setVisibility(View.GONE);
			}
			jt.setOnClickListener(this);
			bz.setOnClickListener(this);
			by.setOnClickListener(this);
			bn.setOnClickListener(this);
			LinearLayout container = (LinearLayout) popupView
					.findViewById(R.id.ll_popup_container);
			// 动画效果 从无到有，从小到大
			ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0.0f, 1f);
			animation.setDuration(300);// 动画播放时间
			// 创建弹出式菜单对象
			int captionHeight=DisplayUtils.dpToPx(getApplicationContext(), 45.0);
			int width=DisplayUtils.getScreenWidth(appContext);
			popupWindow = new PopupWindow(popupView, width-0,
					captionHeight + 2);

			// 设置透明背景
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 设置点击弹出式菜单以外的View可以关闭弹出式菜单
			popupWindow.setOutsideTouchable(true);
			int[] location = new int[2];
			// 获取在窗口内的坐标
			titleBgView.getLocationInWindow(location);
			Log.v("ji", "location 0:" + location[0] + " location 1:"
					+ location[1]);
			// 显示弹出框
			popupWindow.showAtLocation(titleBgView, Gravity.TOP
					| Gravity.LEFT, 0+location[0], location[1]+titleBgView.getHeight());
			container.startAnimation(animation);
			break;
		case R.id.ll_popup_jt:
			// Each choice sets the window strings before loadBills, because later reloads and
			// sharing read them back.
			levelText.setText("今天");
			shareButton.setVisibility(View.VISIBLE);
	        level=1;
			timeText.setText(CalendarUtils
					.formatNow("yyyy.MM.dd"));
			 dayStartTime = CalendarUtils
					.formatNow("yyyy.MM.dd 00:00:00");
			 dayEndTime = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
			loadBills(dayStartTime, dayEndTime);
			break;
		case R.id.ll_popup_bz:
			levelText.setText("本周");
			// Sharing is hidden only for the week level, as in initData3.
			shareButton.setVisibility(View.GONE);
			level=2;
			timeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd")+"-"+CalendarUtils.formatWeekEnd("MM.dd"));
			 weekStartTime = CalendarUtils
					.formatWeekStart("yyyy.MM.dd 00:00:00");
			 weekEndTime = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
			loadBills(weekStartTime, weekEndTime);
			break;
		case R.id.ll_popup_by:
			levelText.setText("本月");
			shareButton.setVisibility(View.VISIBLE);
			level=3;
			// This title joins the month's first day with the "MM.dd" string from
			// getMonthStartFormatted.
			timeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM.01")+" - "+CalendarUtils.getMonthStartFormatted("MM.dd"));
			monthStartTime = CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
			monthEndTime = CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
			Log.v(logTag, "endMonthTime:"+monthEndTime);
			loadBills(monthStartTime, monthEndTime);
			break;
		case R.id.ll_popup_bn:
			levelText.setText("本年");
			shareButton.setVisibility(View.VISIBLE);
			level=4;
			timeText.setText(CalendarUtils.getCurrentYearString()+".01.01 - "+CalendarUtils.getMonthStartFormatted("MM.dd"));
			yearStartTime = CalendarUtils.getCurrentYearString()+".01.01 00:00:00";
			yearEndTime = CalendarUtils.getCurrentYearString()+".12.31 23:59:59";
			loadBills(yearStartTime, yearEndTime);
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshView view) {		
		// Refresh and load-more are both deferred by 500 ms through runnables that receive this
		// activity.
		refreshView.postDelayed(new BillDecorationListRefreshRunnable(this), 500);
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {		
		refreshView
				.postDelayed(new BillDecorationListDateRunnable(this), 500);
	}
	@Override
	public boolean onChildClick(ExpandableListView arg0, 
			View arg1, int arg2, int arg3, long arg4) {
		// Only grouped levels have children; arg2 is the group and arg3 the child in groupedBills.
		// Returning true marks the click as handled.
		if(level>1){
		DecorationBillEntity billEntity = (DecorationBillEntity) ((List) groupedBills
				.get(arg2)).get(arg3);
		Intent intent = new Intent(this, JiyibiV2DecorationActivity.class);
		intent.putExtra("ID", billEntity.getId());
		intent.putExtra("RQC", 5);
		intent.putExtra("billName",billName);
		startActivityForResult(intent,5);
		}
		return true;
		
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView arg0, 
			View arg1, int arg2, long arg3) {
		// At levels 0 and 1 each entry is its own group, so the group position indexes bills.
		// Returning false leaves the default expand and collapse behaviour in place.
		if(level==0||level==1){
			DecorationBillEntity billEntity = (DecorationBillEntity) bills
					.get(arg2);
			Intent intent = new Intent(this, JiyibiV2DecorationActivity.class);
			intent.putExtra("ID", billEntity.getId());
			intent.putExtra("RQC", 5);
			intent.putExtra("billName",billName);
			startActivityForResult(intent,5);
		}		
		return false;		
	}
	@Override
	protected void initView() {
		helpLayout=findViewById(R.id.ll_help_long_pressed);
		helpImage = (ImageView) findViewById(R.id.iv_help_long_pressed);
		knowImage = (ImageView) findViewById(R.id.iv_bill_i_know);
        deleteDialogView = getLayoutInflater().inflate(
                R.layout.dialog_del_category, null);
        deleteTitleText = (TextView) deleteDialogView
                .findViewById(R.id.tv_del_title);
        deleteTitleText.setText("是否删除这笔账目?");
        sureButton = (Button) deleteDialogView.findViewById(R.id.btn_delctgr_sure);
        sureButton.setOnClickListener(this);
        cancelButton = (Button) deleteDialogView
                .findViewById(R.id.btn_delctgr_cancel);
        cancelButton.setOnClickListener(this);
        deleteDialog = DialogFactory.createTranslucentDialog(this);
        deleteDialog.setContentView(deleteDialogView);
        deleteDialog.setCancelable(true);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// The know image only dismisses the help overlay, through onClick.
		knowImage.setOnClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The header has no position tags and gets no popup.
		if (arg1 == headerView) {
			return true;
		}
		// The row's group and child positions come from its view tags; at grouped levels a child
		// of -1 marks a group row, which gets no menu.
		int groupPosition = (Integer) arg1.getTag(R.id.expandable_group);
		int childPosition = (Integer) arg1.getTag(R.id.expandable_child);
			selectedGroup = groupPosition;
	        selectedChild = childPosition;
		
		int viewHeight = arg1.getHeight();
		Log.v(logTag, " childPosition:"+childPosition+" groupPosition:"+groupPosition+"viewHeight:"+viewHeight);
		if(level>1&&childPosition==-1){
			//此时是group
            return true;
		}else{
		dismissPopup();
		// 构造弹出式菜单的布局
		View popupView = View.inflate(getApplicationContext(),
				R.layout.popup_bill_operation, null);

		popupView.findViewById(R.id.ll_bill_op_edit).setOnClickListener(this);
		popupView.findViewById(R.id.ll_bill_op_del).setOnClickListener(this);
		//设置popWindow的高度
		int popWindowHeight=viewHeight / 2;
		int width=viewHeight;
		DecorationBillEntity entity=null;
		if(level<2){
			entity=(DecorationBillEntity)bills.get(this.selectedGroup);
		}else{
			entity=(DecorationBillEntity)((List)groupedBills.get(this.selectedGroup)).get(this.selectedChild);
		}
		
		if(TextUtils.isEmpty(entity.getNote())){
			popWindowHeight=viewHeight;
			width=viewHeight*2+80;
		}else{
			popWindowHeight=viewHeight / 2;
		}
		
		popupWindow = new PopupWindow(popupView, width,
				popWindowHeight);
		
		// 设置透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 设置点击弹出式菜单以外的View可以关闭弹出式菜单
		popupWindow.setOutsideTouchable(true);
		
		int[] location = new int[2];
		// 获取在窗口内的坐标
		arg1.getLocationInWindow(location);
		Log.v("ji", "location 0:" + location[0] + " location 1:"
				+ location[1]);
		Log.v("ji", "arg1.getHeight():" + arg1.getHeight()+" height:"+popWindowHeight);
		// The offset is the row height minus the popup height, so the popup's bottom edge lines up
		// with the row's bottom.
		int offlsetTop=arg1.getHeight()-popWindowHeight;
		popupWindow.showAtLocation(arg1, Gravity.TOP | Gravity.LEFT,
				location[0]+arg1.getWidth() - width, offlsetTop
						+ location[1]);

		// 动画效果 从无到有，从小到大
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF,
				0.0f);
		animation.setDuration(300);// 动画播放时间
		View container = popupView
				.findViewById(R.id.ll_popup_container);
		container.startAnimation(animation);
		return true;
		}
	}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		Log.v(logTag, "onScroll arg1:"+arg1+" arg2:"+arg2+" arg3:"+arg3);
		dismissPopup();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	/**
	 * Re-parses the current window strings for levels 1 to 4; level 0 sends 0 for both bounds. The
	 * bill type extra is always 3.
	 */
	public void onclickShareBill(View view){
		
		Intent intent=new Intent(this,BillShareActivity.class);
		intent.putExtra("level",level);
		long start=0;
		long end=0;
		if(level==1){
            start = DateConverter.parseToMillis(dayStartTime, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(dayEndTime, "yyyy.MM.dd HH:mm:ss");
		}else if(level==2){
			start = DateConverter.parseToMillis(weekStartTime, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(weekEndTime, "yyyy.MM.dd HH:mm:ss");
		}else if(level==3){
			start = DateConverter.parseToMillis(monthStartTime, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(monthEndTime, "yyyy.MM.dd HH:mm:ss");
		}else if(level==4){
			start = DateConverter.parseToMillis(yearStartTime, "yyyy.MM.dd HH:mm:ss");
			end = DateConverter.parseToMillis(yearEndTime, "yyyy.MM.dd HH:mm:ss");
		}
		intent.putExtra("start",start);
		intent.putExtra("end",end);
		intent.putExtra("billname", this.billName);
		intent.putExtra("billtype", 3);
		startActivity(intent);
	}
	
}

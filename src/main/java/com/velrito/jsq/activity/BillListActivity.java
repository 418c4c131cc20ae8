/*
 * Shows stored bills either as one paged flow (level 0, chosen by the launching intent) or for the
 * current day, week, month or year (levels 1 to 4), with income, expense and balance totals in a
 * list header. Each range is kept as a pair of "yyyy.MM.dd HH:mm:ss" strings. loadBills parses the
 * pair for the current level and queries BillDatabaseHelper. It then either hands the flat result
 * to a DayDetailAdapter (levels 0 and 1) or folds it into per-day or per-month groups for the
 * shared BillRecordListAdapter. A long press stores the bill's position and opens an edit/delete
 * popup; edits go through JiyibiV2Activity, and onActivityResult or a confirmed delete reloads the
 * current range.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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
import com.velrito.jsq.adapter.BillRecordListAdapter;
import com.velrito.jsq.adapter.DayDetailAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.model.BillReportItem;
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

/**
 * The activity is itself the listener for clicks, scrolling, long presses, group and child clicks
 * and both pull directions, so every view routes to this one instance and onClick dispatches by
 * view id.
 */
public class BillListActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemLongClickListener,
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, RefreshListener,
		LoadMoreListener {
	/**
	 * Inflated once in initView2 but added to the list as its header only at levels 1 to 4;
	 * onItemLongClick ignores long presses on it.
	 */
	private View topView;
	private TextView balanceText;
	private TextView incomeLabel;
	private TextView incomeText;
	private TextView expendLabel;
	private TextView expendText;
	/**
	 * Original text sizes in pixels, captured in initView2 so that loadBills can restore them
	 * after shrinking the text for large totals.
	 */
	private float incomeLabelSize;
	private float incomeTextSize;
	private float expendLabelSize;
	private float expendTextSize;
	private BillDatabaseHelper billManager;
	PullToRefreshView refreshView;
	private ExpandableListView listView;
	private BillRecordListAdapter expandAdapter;
	private DayDetailAdapter listAdapter;
	private LinearLayout emptyLayout;
	private ImageView backButton;
	private ImageView addButton;
	private TextView timeText;
	/**
	 * Flat query result for the current range; at levels 0 and 1 a row's group position indexes it
	 * directly. Each loadBills call reassigns it rather than refilling it.
	 */
	List billList;
	/**
	 * One inner list of BillEntity per entry of groupList, at the same index; loadBills clears
	 * both in place so they stay the objects handed to expandAdapter in initData4.
	 */
	private List childLists;
	private List groupList;
	private FinalBitmap bitmapUtils;

	private Dialog deleteDialog;
	private TextView deleteTitle;
	private Button deleteSureButton;
	private Button deleteCancelButton;

	private Button shareButton;
	private View deleteDialogView;
	private PopupWindow popupWindow;

	private TextView currentLevelText;
	private ImageView currentLevelArrow;
	private View funHolder;
	private ImageView knowButton;

	private View helpLayout;
	private ImageView helpImage;
	private String logTag = "BillListActivity";

	/**
	 * 0 is the paged flow with no date range, 1 day, 2 week, 3 month, 4 year; every load, click
	 * and share path branches on it. initData4 overwrites this default from the intent.
	 */
	int level = 1;
	private View titleBg;

	/**
	 * The level menu and the bill operation popup are both stored in popupWindow, so this is
	 * called before either is rebuilt to keep only one on screen.
	 */
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 所选时间段账单总支出
	 */
	private double totalExpense;

	/**
	 * 所选时间段账单总收入
	 */
	private double totalIncome;
	/**
	 * Range bounds in "yyyy.MM.dd HH:mm:ss", set when a level is chosen and reparsed by loadBills
	 * on reloads, deletes and onclickShareBill; each pair stays null until its level is first
	 * selected.
	 */
	String dayStart;
	String dayEnd;
	String weekStart;
	String weekEnd;
	String monthStart;
	String monthEnd;
	String yearStart;
	String yearEnd;

	private final long MINUTE_MILLIS = 1 * 60 * 1000;
	private final long HOUR_MILLIS = 1 * 60 * 60 * 1000;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms; loadBills adds it to or subtracts it from the parsed
	 * bounds to name the neighbouring day, or to step across a month or year boundary.
	 */
	private final long DAY_MILLIS = 24 * 60 * 60 * 1000;
	/**
	 * 604,800,000 ms; shifting both week bounds by it gives the previous or next seven-day span
	 * shown in the pull labels.
	 */
	private final long WEEK_MILLIS = DAY_MILLIS * 7;
	/**
	 * 30 × 86,400,000 = 2,592,000,000 ms; YEAR_MILLIS is twelve of these, 31,104,000,000 ms, i.e.
	 * 360 days.
	 */
	private final long MONTH_MILLIS = DAY_MILLIS * 30;
	private final long YEAR_MILLIS = MONTH_MILLIS * 12;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The database helper must exist before initData4, whose loadBills call queries it at
		// once.
		billManager = BillDatabaseHelper.getInstance(appContext);
		bitmapUtils = FinalBitmap.create(appContext);

		PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
		mPushAgent.onAppStart();
		gestureLockPending = true;
		// The layout must be set before initView2 looks views up with findViewById.
		setContentView(R.layout.activity_billlist);
		// billType is passed to getBillsPage and used only for the level-0 flow.
		billType = 1;
		initView2();
		initData4();
	}

	/**
	 * Binds the title bar, the pull-to-refresh container and the expandable list. It also builds
	 * the summary header from its own layout without attaching it.
	 */
	public void initView2() {

		topView = View.inflate(appContext, R.layout.item_bill_list_top, null);
		balanceText = (TextView) topView.findViewById(R.id.num);
		incomeLabel = (TextView) topView.findViewById(R.id.inconme);
		incomeText = (TextView) topView.findViewById(R.id.income_num);
		expendLabel = (TextView) topView.findViewById(R.id.expend);
		expendText = (TextView) topView.findViewById(R.id.expend_num);
		// getTextSize returns pixels, which is why loadBills restores these with COMPLEX_UNIT_PX.
		incomeLabelSize = incomeLabel.getTextSize();
		incomeTextSize = incomeText.getTextSize();
		expendLabelSize = expendLabel.getTextSize();
		expendTextSize = expendText.getTextSize();
		emptyLayout = (LinearLayout) topView.findViewById(R.id.ll_show);

		currentLevelText = (TextView) findViewById(R.id.set_current);
		currentLevelText.setOnClickListener(this);
		funHolder = findViewById(R.id.fun_holder);
		funHolder.setOnClickListener(this);
		currentLevelArrow = (ImageView) findViewById(R.id.set_current_angle);
		currentLevelArrow.setOnClickListener(this);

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

		// Both pull directions are enabled here; loadBills then turns the header pull off for
		// level 0.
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
	 * Reads the level from the "level" extra (a missing extra means 0), creates the three lists,
	 * picks the adapter, then sets and loads the first range. It uses helpLayout and helpImage,
	 * which initView assigns, so initView must have run before this.
	 */
	public void initData4() {
		Intent intent = getIntent();
		level = intent.getIntExtra("level", 0);

		// The lists must exist before the adapter is built on groupList and childLists and before
		// loadBills clears them.
		childLists = new ArrayList();
		billList = new ArrayList();
		groupList = new ArrayList();

		// Level 0 has no range selector or share button and loads the whole flow through a
		// null/null range.
		if (level == 0) {
			shareButton.setVisibility(View.GONE);
			funHolder.setVisibility(View.GONE);
			timeText.setText("流水");
			loadBills(null, null);
		} else {
			funHolder.setVisibility(View.VISIBLE);
			// The header carries the totals and the empty-state layout; ListView before API level
			// 19 accepts header views only before setAdapter, so it is added first.
			listView.addHeaderView(topView);
			expandAdapter = new BillRecordListAdapter(groupList, childLists,
					appContext);
			listView.setAdapter(expandAdapter);
			expandAdapter
					.setImageClickListener(new BillListImageClickListener(BillListActivity.this));

			// Each case stores the range strings for its level so that later reloads reuse them;
			// only the week level hides the share button.
			switch (level) {
			case 1:
				currentLevelText.setText("今天");
				shareButton.setVisibility(View.VISIBLE);
				level = 1;
				timeText.setText(CalendarUtils.formatNow("yyyy.MM.dd"));

				dayStart = CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
				dayEnd = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");

				loadBills(dayStart, dayEnd);
				break;
			case 2:
				currentLevelText.setText("本周");
				shareButton.setVisibility(View.GONE);
				level = 2;
				timeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd")
						+ "-" + CalendarUtils.formatWeekEnd("MM.dd"));

				weekStart = CalendarUtils
						.formatWeekStart("yyyy.MM.dd 00:00:00");
				weekEnd = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");

				loadBills(weekStart, weekEnd);
				break;
			case 3:
				currentLevelText.setText("本月");
				shareButton.setVisibility(View.VISIBLE);
				level = 3;
				timeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM"));

				monthStart = CalendarUtils
						.getMonthStartFormatted("yyyy.MM.01 00:00:00");
				monthEnd = CalendarUtils
						.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
				Log.v(logTag, "endMonthTime:" + monthEnd);
				loadBills(monthStart, monthEnd);
				break;
			case 4:
				currentLevelText.setText("本年");
				shareButton.setVisibility(View.VISIBLE);
				level = 4;
				timeText.setText(CalendarUtils.getCurrentYearString()
						+ ".01.01 - "
						+ CalendarUtils.getMonthStartFormatted("MM.dd"));

				// The year range uses fixed bounds around the current year string: year Y gives
				// "Y.01.01 00:00:00" to "Y.12.31 23:59:59".
				yearStart = CalendarUtils.getCurrentYearString()
						+ ".01.01 00:00:00";
				yearEnd = CalendarUtils.getCurrentYearString()
						+ ".12.31 23:59:59";
				loadBills(yearStart, yearEnd);
				break;
			}

		}
		// The list container is hidden only when the database holds no bill at all; a range with
		// no bills still shows it, with the empty layout.
		BillEntity bill = billManager.getLatestBill();
		if (bill == null) {
			refreshView.setVisibility(View.GONE);
		} else {
			refreshView.setVisibility(View.VISIBLE);
		}

		// The long-press hint appears while the stored flag is still true (its default) and at
		// least one bill exists; tapping knowButton clears the flag in onClick. Level 0 gets its
		// own hint image.
		if (bill != null
				&& LockStateStore.getInstance(appContext).getFlag(
						"First_Open_Billlist_Long_pressed", true)) {
			if (level > 0) {
				helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext,
						R.drawable.teach_long_pressed));
			} else {
				helpImage.setImageBitmap(BitmapUtil.decodeResource(appContext,
						R.drawable.teach_long_pressed_liushui));
			}
			helpLayout.setVisibility(View.VISIBLE);
		} else {
			helpLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Branches on the result code, not the request code: 1 or 5 reloads the current level's range
	 * so added or edited bills appear, and 34 only refreshes the flat adapter.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		Log.v(logTag, "resultCode:" + arg1);
		switch (arg1) {
		case 1:
		case 5:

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
			}
			break;
		case 34:
			listAdapter.notifyDataSetChanged();
			listView.invalidate();
			break;
		}

	}

	int billType = 1;

	/**
	 * Rebuilds the view for one range: both arguments null selects the paged flow, otherwise they
	 * are parsed as "yyyy.MM.dd HH:mm:ss". It picks the adapter for the level, fills
	 * groupList/childLists for levels 2 to 4 and sets the title and the pull labels for the
	 * neighbouring ranges. It then recomputes the header totals and ends both refresh animations.
	 */
	public void loadBills(String timeStart, String timeEnd) {
		BillEntity bill = billManager.getLatestBill();
		if (bill == null) {
			refreshView.setVisibility(View.GONE);
		} else {
			refreshView.setVisibility(View.VISIBLE);
		}

		// Cleared in place so expandAdapter keeps the same list objects; billList is reassigned
		// from the query below.
		groupList.clear();
		billList.clear();
		childLists.clear();
		Log.i("TAG", timeStart + "-" + timeEnd);
		long startMillis;
		long endMillis;
		// Only the null/null pair selects the flow; the bounds stay 0 and are still passed to the
		// sum queries at the end.
		if (timeStart == null && timeEnd == null) {
			billList = billManager.getBillsPage(billType);// 流水
			startMillis = 0;
			endMillis = 0;
		} else {
			startMillis = DateConverter.parseToMillis(timeStart,
					"yyyy.MM.dd HH:mm:ss");
			endMillis = DateConverter.parseToMillis(timeEnd,
					"yyyy.MM.dd HH:mm:ss");
			Log.v(logTag, "start:" + startMillis + " end:" + endMillis);
			billList = billManager.getBillsBetween(startMillis,
					endMillis);
		}
		// Empty result: the empty layout shows and dividers vanish, and levels 2 to 4 reuse
		// expandAdapter over the just-cleared lists, so no groups appear.
		if (billList == null || billList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setDividerHeight(0);
			if (level == 0) {
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				refreshView.setBottonShowString("上拉加载更多");
				listAdapter = new DayDetailAdapter(billList, true, appContext);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				timeText.setText("流水");
			} else if (level == 1) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listAdapter = new DayDetailAdapter(billList, false, appContext);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();

				// If now is past the range's end, the day lies in the past, so the header label
				// names the next day (start + DAY_MILLIS); otherwise it repeats the current day.
				// The footer label is end − DAY_MILLIS, which falls at 23:59:59 of the previous
				// day.
				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter.formatMillis(
							startMillis + DAY_MILLIS, "yyyy.MM.dd"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							startMillis, "yyyy.MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						endMillis - DAY_MILLIS, "yyyy.MM.dd"));
				timeText.setText(DateConverter.formatMillis(startMillis,
						"yyyy.MM.dd"));
			} else if (level == 2) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(expandAdapter);
				expandAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter
						.formatMillis(startMillis, "yyyy.MM.dd-")
						+ DateConverter.formatMillis(endMillis, "MM.dd"));

				// Week labels shift both bounds by WEEK_MILLIS, forward for the header when the
				// week is over and backward for the footer, giving the neighbouring seven-day
				// spans.
				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter
							.formatMillis(startMillis + WEEK_MILLIS,
									"yyyy.MM.dd")
							+ "-"
							+ DateConverter.formatMillis(
									endMillis + WEEK_MILLIS, "MM.dd"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							startMillis, "MM.dd")
							+ "-"
							+ DateConverter
									.formatMillis(endMillis, "MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						startMillis - WEEK_MILLIS, "yyyy.MM.dd")
						+ "-"
						+ DateConverter.formatMillis(endMillis - WEEK_MILLIS,
								"MM.dd"));
			} else if (level == 3) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(expandAdapter);
				expandAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(startMillis,
						"yyyy.MM"));

				// The month's last second + DAY_MILLIS lands in the next month and start −
				// DAY_MILLIS on the last day of the previous month, so formatting with "yyyy.MM"
				// names the adjacent months.
				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis + DAY_MILLIS, "yyyy.MM"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis, "yyyy.MM"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						startMillis - DAY_MILLIS, "yyyy.MM"));
			} else if (level == 4) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);
				listView.setAdapter(expandAdapter);
				expandAdapter.notifyDataSetChanged();
				// Same stepping as the month case, across the December 31 and January 1 bounds, so
				// the labels name the neighbouring years.
				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis + DAY_MILLIS, "yyyy年"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis, "yyyy年"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						startMillis - DAY_MILLIS, "yyyy年"));
				timeText.setText(DateConverter.formatMillis(startMillis, "yyyy")
						+ "年");
			}
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setDividerHeight(1);
			if (level == 0) {

				// The flow has no earlier range to pull to, so only the footer pull stays enabled.
				refreshView.setHeadRefresh(false);
				refreshView.setFooterRefresh(true);
				refreshView.setBottonShowString("更多");
				// A new adapter is built here because billList has just been reassigned from the
				// query result.
				listAdapter = new DayDetailAdapter(billList, true, appContext);
				listAdapter
						.setItemClickListener(new BillListImageResultListener(BillListActivity.this));
				listView.setAdapter(listAdapter);
				timeText.setText("流水");
			} else if (level == 1) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);

				listAdapter = new DayDetailAdapter(billList, false, appContext);
				listAdapter
						.setItemClickListener(new BillListImageResultListenerCopy(
								BillListActivity.this));
				listView.setAdapter(listAdapter);
				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter.formatMillis(
							startMillis + DAY_MILLIS, "yyyy.MM.dd"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							startMillis, "yyyy.MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						endMillis - DAY_MILLIS, "yyyy.MM.dd"));
				timeText.setText(DateConverter.formatMillis(startMillis,
						"yyyy.MM.dd"));
			} else if (level == 2) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);

				// Groups consecutive bills by day index: when an item's day index differs from the
				// previous item's, the running group is closed with its totals and a new one
				// starts. Same-day bills must therefore be adjacent in billList. Example: day
				// indexes 3, 3, 5 give a day-3 group with two bills and a day-5 group with one.
				BillEntity tempBill = (BillEntity) billList.get(0);
				BillReportItem group = new BillReportItem();
				double val = 0.0;
				double income = 0.0;
				List child = new ArrayList();
				for (int i = 0; i < billList.size(); i++) {
					BillEntity item = (BillEntity) billList.get(i);

					if (item.getDayIndex() != tempBill.getDayIndex()) {
						// The expense total goes to setRatio and the income total to setAmount;
						// the title and note come from the last bill of the closed day.
						group.setIndex(2);
						group.setRatio(val);
						group.setAmount(income);
						group.setTitle(tempBill.getDay());
						group.setSubtitle("日");
						group.setNote(tempBill.getWeekdayName());
						groupList.add(group);
						childLists.add(child);
						child = new ArrayList();
						group = new BillReportItem();
						val = 0.0;
						income = 0.0;
					}
					child.add(item);
					// A positive kind counts as income and a negative kind as expense; a kind of 0
					// adds to neither total.
					if (item.getKind() > 0) {
						income += item.getValue();
					} else if (item.getKind() < 0) {
						val += item.getValue();
					}

					tempBill = item;
				}
				// The loop closes a group only when the day changes, so the last group is added
				// here; billList is non-empty in this branch, so there is always one to add.
				group.setIndex(2);
				group.setRatio(val);
				group.setAmount(income);
				group.setTitle(tempBill.getDay());
				group.setSubtitle("日");
				group.setNote(tempBill.getWeekdayName());
				groupList.add(group);
				childLists.add(child);

				listView.setAdapter(expandAdapter);

				expandAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter
						.formatMillis(startMillis, "yyyy.MM.dd-")
						+ DateConverter.formatMillis(endMillis, "MM.dd"));

				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter
							.formatMillis(startMillis + WEEK_MILLIS,
									"yyyy.MM.dd")
							+ "-"
							+ DateConverter.formatMillis(
									endMillis + WEEK_MILLIS, "MM.dd"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							startMillis, "MM.dd")
							+ "-"
							+ DateConverter
									.formatMillis(endMillis, "MM.dd"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						startMillis - WEEK_MILLIS, "yyyy.MM.dd")
						+ "-"
						+ DateConverter.formatMillis(endMillis - WEEK_MILLIS,
								"MM.dd"));
			} else if (level == 3) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);

				// Same day-index grouping as the week level, applied to a month's bills.
				BillEntity tempBill = (BillEntity) billList.get(0);
				BillReportItem group = new BillReportItem();
				double val = 0.0;
				double income = 0.0;
				List child = new ArrayList();
				for (int i = 0; i < billList.size(); i++) {
					BillEntity item = (BillEntity) billList.get(i);

					if (item.getDayIndex() != tempBill.getDayIndex()) {
						group.setIndex(2);
						group.setRatio(val);
						group.setAmount(income);
						group.setTitle(tempBill.getDay());
						group.setSubtitle("日");
						group.setNote(tempBill.getWeekdayName());
						groupList.add(group);
						childLists.add(child);
						child = new ArrayList();
						group = new BillReportItem();
						val = 0.0;
						income = 0.0;
					}
					child.add(item);
					if (item.getKind() > 0) {
						income += item.getValue();
					} else if (item.getKind() < 0) {
						val += item.getValue();
					}

					tempBill = item;
				}
				group.setIndex(2);
				group.setRatio(val);
				group.setAmount(income);
				group.setTitle(tempBill.getDay());
				group.setSubtitle("日");
				group.setNote(tempBill.getWeekdayName());
				groupList.add(group);
				childLists.add(child);

				listView.setAdapter(expandAdapter);

				expandAdapter.notifyDataSetChanged();
				timeText.setText(DateConverter.formatMillis(startMillis,
						"yyyy.MM"));

				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis + DAY_MILLIS, "yyyy.MM"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis, "yyyy.MM"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						startMillis - DAY_MILLIS, "yyyy.MM"));
			} else if (level == 4) {
				refreshView.setHeadRefresh(true);
				refreshView.setFooterRefresh(true);

				BillEntity tempBill = (BillEntity) billList.get(0);
				BillReportItem group = new BillReportItem();
				double val = 0.0;
				double income = 0.0;
				List child = new ArrayList();
				for (int i = 0; i < billList.size(); i++) {
					BillEntity item = (BillEntity) billList.get(i);

					// The year level groups by month instead; titles are zero-padded to two
					// digits, so month 7 gives "07" and month 11 gives "11". The note spans that
					// month's start and end day.
					if (item.getMonth() != tempBill.getMonth()) {
						group.setIndex(2);
						group.setRatio(val);
						group.setAmount(income);
						group.setTitle(tempBill.getMonth() < 10 ? "0"
								+ tempBill.getMonth()
								: "" + tempBill.getMonth());
						group.setSubtitle("月");
						group.setNote(tempBill.getMonthStartDay() + "-"
								+ tempBill.getMonthEndDay() + "日");
						groupList.add(group);
						childLists.add(child);
						child = new ArrayList();
						group = new BillReportItem();
						val = 0.0;
						income = 0.0;
					}
					child.add(item);
					if (item.getKind() > 0) {
						income += item.getValue();
					} else if (item.getKind() < 0) {
						val += item.getValue();
					}

					tempBill = item;
				}
				group.setIndex(2);
				group.setRatio(val);
				group.setAmount(income);
				group.setTitle(tempBill.getMonth() < 10 ? "0"
						+ tempBill.getMonth() : "" + tempBill.getMonth());
				group.setSubtitle("月");
				group.setNote(tempBill.getMonthStartDay() + "-"
						+ tempBill.getMonthEndDay() + "日");
				groupList.add(group);
				childLists.add(child);

				listView.setAdapter(expandAdapter);

				expandAdapter.notifyDataSetChanged();
				if (System.currentTimeMillis() > endMillis) {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis + DAY_MILLIS, "yyyy年"));
				} else {
					refreshView.setTopShowString(DateConverter.formatMillis(
							endMillis, "yyyy年"));
				}
				refreshView.setBottonShowString(DateConverter.formatMillis(
						startMillis - DAY_MILLIS, "yyyy年"));
				timeText.setText(DateConverter.formatMillis(startMillis, "yyyy")
						+ "年");
			}
		}

		// Totals come from separate sum queries over the same millisecond bounds, not from the
		// grouped lists.
		totalIncome = billManager.sumIncome(startMillis, endMillis);
		totalExpense = billManager.sumExpense(startMillis, endMillis);
		// At 100000 or more, the label and value drop to 13 scaled pixels (the unit of the
		// one-argument setTextSize) so long amounts fit; below that, the pixel sizes captured in
		// initView2 return. Example: 123456.5 shows as "¥ 123456.50" at size 13.
		if (totalIncome >= 100000) {
			incomeLabel.setTextSize(13);
			incomeText.setTextSize(13);
		} else {
			incomeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomeLabelSize);
			incomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomeTextSize);
		}
		incomeText.setText("¥ " + String.format("%.2f", totalIncome));
		if (totalExpense >= 100000) {
			expendLabel.setTextSize(13);
			expendText.setTextSize(13);
		} else {
			expendLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, expendLabelSize);
			expendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expendTextSize);
		}
		expendText.setText("¥ " + String.format("%.2f", totalExpense));

		// The balance is income minus expense and may be negative: 500 − 720.5 gives "¥ -220.50".
		balanceText.setText("¥ "
				+ String.format("%.2f", (totalIncome - totalExpense)));
		// Both completions are signalled because the same reload ends either pull direction.
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();

		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);

	}

	/**
	 * The if chain handles the dialog buttons, the hint, back, add and the bill popup, and the
	 * switch below handles the level menu and its options. The ids in the two parts do not
	 * overlap, so at most one branch acts.
	 */
	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.btn_delctgr_cancel) {
			deleteDialog.dismiss();
		} else if (arg0.getId() == R.id.btn_delctgr_sure) {
			deleteDialog.dismiss();
			BillEntity entity;
			// At levels 0 and 1 selectedGroup indexes the flat billList; at levels 2 to 4 the pair
			// selects a child inside childLists. Both were set by the preceding long press.
			if (level < 2) {
				entity = (BillEntity) billList.get(selectedGroup);
				Log.v(logTag, "bill id:" + entity.getId());
				billManager.deleteBill(entity);
			} else {
				entity = (BillEntity) ((List) childLists.get(selectedGroup))
						.get(selectedChild);
				Log.v(logTag, "bill id:" + entity.getId());
				billManager.deleteBill(entity);
			}

			// The group count is read after the delete but before the reload, so it still reflects
			// the old grouping. If the reload gives the same count, the group is re-expanded at
			// the same index; if the delete emptied a group, the count drops and nothing is
			// expanded.
			int sizeBefore = 0;
			if (level > 1) {
				sizeBefore = childLists.size();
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
			}

			if (level > 1 && sizeBefore == childLists.size()) {
				listView.expandGroup(selectedGroup);
			}

		} else if (arg0.getId() == R.id.iv_bill_i_know) {
			helpLayout.setVisibility(View.GONE);
			LockStateStore.getInstance(appContext).putFlag(
					"First_Open_Billlist_Long_pressed", false);
		} else if (arg0.getId() == R.id.back) {
			finish();
		} else if (arg0 == addButton) {
			// Opens the editor for a new bill with request code 1; the result code it returns
			// drives the reload in onActivityResult.
			Intent mIntent = new Intent(appContext, JiyibiV2Activity.class);

			mIntent.putExtra("RQC", 1);
			startActivityForResult(mIntent, 1);
		} else if (arg0.getId() == R.id.ll_bill_op_del) {
			// The popup closes before the confirm dialog opens; the delete itself waits for
			// btn_delctgr_sure.
			dismissPopup();
			deleteDialog.show();
		} else if (arg0.getId() == R.id.ll_bill_op_edit) {
			dismissPopup();
			BillEntity entity;

			// Same position lookup as the delete path; the editor receives the bill id and code 5.
			if (level < 2) {
				entity = (BillEntity) billList.get(selectedGroup);
				Intent mIntent = new Intent(BillListActivity.this,
						JiyibiV2Activity.class);

				mIntent.putExtra("ID", entity.getId());
				mIntent.putExtra("RQC", 5);
				startActivityForResult(mIntent, 5);
			} else {
				entity = (BillEntity) ((List) childLists.get(selectedGroup))
						.get(selectedChild);
				Intent mIntent = new Intent(BillListActivity.this,
						JiyibiV2Activity.class);
				mIntent.putExtra("ID", entity.getId());
				mIntent.putExtra("RQC", 5);
				startActivityForResult(mIntent, 5);
			}
		}

		switch (arg0.getId()) {
		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle:
			dismissPopup();
			View popView = View.inflate(getApplicationContext(),
					R.layout.popup_item_bill_level, null);
			LinearLayout jtLayout = (LinearLayout) popView
					.findViewById(R.id.ll_popup_jt);
			LinearLayout bzLayout = (LinearLayout) popView
					.findViewById(R.id.ll_popup_bz);
			LinearLayout byLayout = (LinearLayout) popView
					.findViewById(R.id.ll_popup_by);
			LinearLayout bnLayout = (LinearLayout) popView
					.findViewById(R.id.ll_popup_bn);

			jtLayout.setVisibility(View.VISIBLE);
			bzLayout.setVisibility(View.VISIBLE);
			byLayout.setVisibility(View.VISIBLE);
			bnLayout.setVisibility(View.VISIBLE);

			// The option matching the current label is hidden, so the menu offers only the other
			// three ranges.
			if (currentLevelText.getText().toString().equals("今天")) {
				jtLayout.setVisibility(View.GONE);
			} else if (currentLevelText.getText().toString().equals("本周")) {
				bzLayout.setVisibility(View.GONE);
			} else if (currentLevelText.getText().toString().equals("本月")) {
				byLayout.setVisibility(View.GONE);
			} else if (currentLevelText.getText().toString().equals("本年")) {
				bnLayout.setVisibility(View.GONE);
			}

			jtLayout.setOnClickListener(this);
			bzLayout.setOnClickListener(this);
			byLayout.setOnClickListener(this);
			bnLayout.setOnClickListener(this);

			LinearLayout container = (LinearLayout) popView
					.findViewById(R.id.ll_popup_container);

			int startOffset = 0;
			// ScaleAnimation(1, 1, 0, 1) keeps the width and grows the height from 0 around the
			// default top-left pivot, so the menu unfolds downward over 300 ms.
			ScaleAnimation showAnimation = new ScaleAnimation(1, 1, 0, 1);
			// 缩放动画
			showAnimation.setDuration(300);// 缩放动画时间
			int wScreen = DisplayUtils.getScreenWidth(appContext);

			// Full screen width minus startOffset (0 here), and 45 dp plus 2 px tall.
			popupWindow = new PopupWindow(popView, wScreen - startOffset,
					DisplayUtils.dpToPx(getApplicationContext(), 45) + 2);
			// A background drawable is set together with setOutsideTouchable so that a touch
			// outside the popup can dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(true);

			int[] location = new int[2];
			titleBg.getLocationInWindow(location);
			Log.v("ji", "location 0:" + location[0] + " location 1:"
					+ location[1]);
			// Placed in window coordinates directly under the title background, at its window x
			// and at its window y plus its height.
			popupWindow.showAtLocation(titleBg, Gravity.LEFT
					| Gravity.TOP, location[0] + startOffset, location[1]
					+ titleBg.getHeight());

			container.startAnimation(showAnimation);

			break;
		// Each option repeats the matching case of initData4 (label, share visibility, level,
		// range strings) and then calls loadBills.
		case R.id.ll_popup_jt:
			currentLevelText.setText("今天");
			shareButton.setVisibility(View.VISIBLE);
			level = 1;
			timeText.setText(CalendarUtils.formatNow("yyyy.MM.dd"));

			dayStart = CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
			dayEnd = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
			loadBills(dayStart, dayEnd);
			break;
		case R.id.ll_popup_bz:
			currentLevelText.setText("本周");
			shareButton.setVisibility(View.GONE);
			level = 2;
			timeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd") + "-"
					+ CalendarUtils.formatWeekEnd("MM.dd"));

			weekStart = CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
			weekEnd = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");

			loadBills(weekStart, weekEnd);
			break;
		case R.id.ll_popup_by:
			currentLevelText.setText("本月");
			shareButton.setVisibility(View.VISIBLE);
			level = 3;
			timeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM"));

			monthStart = CalendarUtils
					.getMonthStartFormatted("yyyy.MM.01 00:00:00");
			monthEnd = CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
			Log.v(logTag, "endMonthTime:" + monthEnd);
			loadBills(monthStart, monthEnd);
			break;
		case R.id.ll_popup_bn:
			currentLevelText.setText("本年");
			shareButton.setVisibility(View.VISIBLE);
			level = 4;
			timeText.setText(CalendarUtils.getCurrentYearString()
					+ ".01.01 - "
					+ CalendarUtils.getMonthStartFormatted("MM.dd"));

			yearStart = CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
			yearEnd = CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
			loadBills(yearStart, yearEnd);
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		// Defers the work 500 ms on the refresh view's message queue to a task that receives this
		// activity.
		refreshView.postDelayed(new BillDateRollTask(this), 500);
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		// Same 500 ms deferral for the other pull direction, with its own task.
		refreshView.postDelayed(new BillListDateRunnable(this), 500);
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2,
			int arg3, long arg4) {

		// Levels 0 and 1 use flat rows, so child clicks are consumed with no action; otherwise the
		// group and child positions pick the bill from childLists and open it in the editor with
		// code 5.
		if (level <= 1)
			return true;

		BillEntity entity = (BillEntity) ((List) childLists.get(arg2))
				.get(arg3);

		Intent mIntent = new Intent(BillListActivity.this,
				JiyibiV2Activity.class);
		mIntent.putExtra("ID", entity.getId());
		mIntent.putExtra("RQC", 5);
		startActivityForResult(mIntent, 5);

		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
			long arg3) {

		// In the flat levels each row is a group, so its position indexes billList directly.
		// Returning false leaves the list's own group handling (expand or collapse) in place.
		if (level == 0 || level == 1) {
			BillEntity entity = (BillEntity) billList.get(arg2);
			Intent mIntent = new Intent(BillListActivity.this,
					JiyibiV2Activity.class);

			mIntent.putExtra("ID", entity.getId());
			mIntent.putExtra("RQC", 5);
			startActivityForResult(mIntent, 5);
		}

		return false;
	}

	@Override
	protected void initView() {
		// Builds the delete confirmation dialog once from its own layout; both buttons route to
		// onClick, where the confirm button deletes the bill chosen by the last long press.
		helpLayout = findViewById(R.id.ll_help_long_pressed);
		helpImage = (ImageView) findViewById(R.id.iv_help_long_pressed);

		knowButton = (ImageView) findViewById(R.id.iv_bill_i_know);

		deleteDialogView = getLayoutInflater().inflate(
				R.layout.dialog_del_category, null);
		deleteTitle = (TextView) deleteDialogView
				.findViewById(R.id.tv_del_title);
		deleteTitle.setText("是否删除这笔账目?");

		deleteSureButton = (Button) deleteDialogView
				.findViewById(R.id.btn_delctgr_sure);
		deleteSureButton.setOnClickListener(this);
		deleteCancelButton = (Button) deleteDialogView
				.findViewById(R.id.btn_delctgr_cancel);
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
		// knowButton is assigned in initView, which must therefore run first.
		knowButton.setOnClickListener(this);
	}

	/**
	 * Positions of the last long-pressed row, -1 until one occurs; edit and delete read them. At
	 * levels 0 and 1 only selectedGroup is used, as an index into billList.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		// Row views carry Integer tags expandable_group and expandable_child (-1 marks a group
		// header); the summary header has none and gets no popup.
		if (arg1 == topView)
			return true;
		int groupPos = (Integer) arg1.getTag(R.id.expandable_group);
		int childPos = (Integer) arg1.getTag(R.id.expandable_child);

		selectedGroup = groupPos;
		selectedChild = childPos;

		int viewHeight = arg1.getHeight();

		Log.v(logTag, " childPosition:" + childPos + " groupPosition:"
				+ groupPos + "viewHeight:" + viewHeight);

		// Flat levels accept any row and grouped levels only child rows, so a long press on a day
		// or month header does nothing but is still consumed by the final return true.
		if (level <= 1 || (level > 1 && childPos != -1)) {
			dismissPopup();
			View popupView = View.inflate(getApplicationContext(),
					R.layout.popup_bill_operation, null);
			popupView.findViewById(R.id.ll_bill_op_edit).setOnClickListener(
					this);
			popupView.findViewById(R.id.ll_bill_op_del).setOnClickListener(this);

			BillEntity entity;

			if (level < 2) {
				entity = (BillEntity) billList.get(selectedGroup);
			} else {
				entity = (BillEntity) ((List) childLists.get(selectedGroup))
						.get(selectedChild);
			}

			// With an image path the popup is viewHeight wide and half as tall; otherwise it is
			// the row's height tall and 2 × viewHeight + 80 wide. Example: a 120 px row gives 120
			// × 60 with an image and 320 × 120 without.
			int MIN_HEIGHT = 80;
			int popupHeight = 0;
			int popupWidth = 0;
			if (!TextUtils.isEmpty(entity.getImagePath())) {
				popupHeight = viewHeight / 2;
				popupWidth = viewHeight;
			} else {
				popupHeight = viewHeight;
				popupWidth = viewHeight * 2 + MIN_HEIGHT;
			}

			popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);

			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(true);

			int[] location = new int[2];
			arg1.getLocationInWindow(location);

			Log.v("ji", "location 0:" + location[0] + " location 1:"
					+ location[1]);
			Log.v("ji", "arg1.getHeight():" + arg1.getHeight() + " height:"
					+ popupHeight);

			// Aligned to the row's bottom-right corner: x = row left + row width − popup width, y
			// = row top + row height − popup height.
			int offsetY = arg1.getHeight() - popupHeight;

			popupWindow.showAtLocation(arg1, Gravity.LEFT | Gravity.TOP,
					location[0] + arg1.getWidth() - popupWidth, offsetY
							+ location[1]);

			// Width scales from 0 to 1 with the x pivot at the parent's right edge, so the popup
			// slides out from the right while its height stays at full scale.
			ScaleAnimation showAnimation = new ScaleAnimation(0, 1, 1, 1,
					Animation.RELATIVE_TO_PARENT, 1f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			// 缩放动画
			showAnimation.setDuration(300);// 缩放动画时间
			popupView.findViewById(R.id.ll_popup_container).startAnimation(
					showAnimation);
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		Log.v(logTag, "onScroll arg1:" + arg1 + " arg2:" + arg2 + " arg3:"
				+ arg3);
		// Both popups sit at fixed window coordinates and do not follow the rows, so any scroll
		// callback closes them.
		dismissPopup();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * Reparses the current level's range strings into milliseconds and passes level, start and end
	 * to BillShareActivity; level 0 has no range, so both stay 0.
	 */
	public void onclickShareBill(View v) {
		long mEnd = 0L;
		Intent intent = new Intent(BillListActivity.this,
				BillShareActivity.class);
		intent.putExtra("level", level);

		long mStart = 0L;
		if (level == 1) {
			mStart = DateConverter.parseToMillis(dayStart,"yyyy.MM.dd HH:mm:ss");
			mEnd = DateConverter.parseToMillis(dayEnd,"yyyy.MM.dd HH:mm:ss");
		} else if (level == 2) {
			mStart = DateConverter.parseToMillis(weekStart,"yyyy.MM.dd HH:mm:ss");
			mEnd = DateConverter.parseToMillis(weekEnd,"yyyy.MM.dd HH:mm:ss");
		} else if (level == 3) {
			mStart = DateConverter.parseToMillis(monthStart,"yyyy.MM.dd HH:mm:ss");
			mEnd = DateConverter.parseToMillis(monthEnd,"yyyy.MM.dd HH:mm:ss");
		} else if (level == 4) {
			mStart = DateConverter.parseToMillis(yearStart,"yyyy.MM.dd HH:mm:ss");
			mEnd = DateConverter.parseToMillis(yearEnd,"yyyy.MM.dd HH:mm:ss");
		}
		intent.putExtra("start", mStart);
		intent.putExtra("end", mEnd);
		startActivity(intent);
	}
}

/*
 * Lists the bills of one named book, either as a plain limited list (level 0) or restricted to
 * today, this week, this month or this year (levels 1 to 4), in an ExpandableListView with a
 * totals header. initData5 reads the level and book name from the intent, stores the range bounds
 * as text and calls loadBills. loadBills queries TravelDao, then either shows the bills flat
 * (levels 0 and 1) or rebuilds the shared groupItems/groupedBills lists for BillListAdapter3
 * (levels 2 to 4), and refreshes the pull labels and totals. A long press records the pressed row
 * in selectedGroup/selectedChild, which the later edit and delete clicks read. Returning from the
 * add or edit screen, switching level from the title popup, or deleting a bill reloads the current
 * range.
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

import com.velrito.jsq.adapter.BillExpandableAdapter;
import com.velrito.jsq.adapter.BillListAdapter3;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.BillEntity3;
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
 * Every listener role is taken by the activity itself. Plain clicks, list clicks, long presses,
 * scrolling and both pull directions of refreshView all come back to the methods below.
 */
public class BillTravelListActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        RefreshListener, LoadMoreListener {

    private String          logTag      = "BillListActivity";

    /**
     * billStore is only used to build billManager. Every query, sum and delete in this activity
     * goes through billManager.
     */
    private BillDatabaseHelper         billStore;
    private TravelDao               billManager;

    private TextView        tvCurrentLevel;
    private View            titleBg;
    private View            funHolder;
    private ImageView       ivLevelArrow;
    private ImageView       ivBack;
    private TextView        tvTime;
    /**
     * Pulling the header calls onRefresh and pulling the footer calls onLoadMore. loadBills
     * enables or disables the header pull per level and ends both pull indicators after each
     * reload.
     */
    PullToRefreshView       refreshView;
    /**
     * The overlay stays visible until iv_bill_i_know is tapped. That tap stores the
     * "First_Open_Billlist_Long_pressed" flag as false, so initData5 never shows the overlay
     * again.
     */
    private View            helpLayout;
    private ImageView       ivHelpLongPressedImg;
    private ImageView       ivHelpIknow;
    private Button          btnShare;
    /**
     * The dialog is built once in initView. It is shown from the delete entry of the row popup,
     * and its two buttons are handled in onClick.
     */
    private Dialog          deleteDialog;
    private TextView        tvDeleteTitle;
    private Button          btnDeleteSure;
    private Button          btnDeleteCancel;
    /**
     * A single field holds whichever popup is open, either the level picker or the edit/delete
     * menu. dismissPopup is called before each new one is built, so at most one is shown.
     */
    private PopupWindow     popupWindow;

    /**
     * The header is inflated apart from the list and added to it only when level is above 0.
     * onItemLongClick compares the pressed view against it to skip the header row.
     */
    private View            headerView;
    private TextView        tvIncomeNum;
    private TextView        tvExpendNum;
    private TextView        tvBalance;
    private ImageView       ivAdd;

    /**
     * Both totals are fetched again from the DAO at the end of every loadBills and feed the header
     * and the balance.
     */
    private double          incomeTotal;
    private double          expendTotal;

    private LinearLayout    llShow;
    private ExpandableListView        listView;
    /**
     * Holds the raw query result. Levels 0 and 1 display it directly, so there selectedGroup
     * indexes into it. loadBills replaces this reference with each new query result.
     */
    List                    bills;
    /**
     * groupedBills and groupItems are parallel: entry i of groupItems is the header of group i,
     * and entry i of groupedBills is the list of that group's bills. groupAdapter is built once on
     * these same list objects. loadBills only clears and refills them, never reassigns them, so
     * notifyDataSetChanged is enough to show new groups.
     */
    private List            groupedBills;
    private List            groupItems;
    private TextView        tvIncomeLabel;
    private TextView        tvExpendLabel;
    /**
     * 0 is the limited flat list; 1, 2, 3 and 4 are day, week, month and year. Every reload,
     * delete and share branch switches on this value.
     */
    int                     level       = 1;

    /**
     * These are fixed-length spans in milliseconds: a day is 86,400,000 and a week is 604,800,000.
     * Month and year are taken as 30 and 360 days, not calendar lengths. loadBills adds or
     * subtracts a day or a week from the range bounds to build the pull labels for the next and
     * previous range.
     */
    private final long      minuteMillis= 60000;
    private final long      hourMillis  = 60 * minuteMillis;
    private final long      dayMillis   = 24 * hourMillis;
    private final long      weekMillis  = 7 * dayMillis;
    private final long      monthMillis = 30 * dayMillis;
    private final long      yearMillis  = 360 * dayMillis;
    /**
     * The range bounds are kept as "yyyy.MM.dd HH:mm:ss" text in pairs: M/N for the day, O/P for
     * the week, Q/R for the month and S/T for the year. Each pair is set when its level is chosen
     * and reused by onActivityResult, onClick and onclickShareBill to reload or share the same
     * range.
     */
    String                  M;
    String                  N;
    String                  O;
    String                  P;
    String                  Q;
    String                  R;
    String                  S;
    String                  T;

    /**
     * Passed to findLimitBillList only on the level-0 path. onCreate resets it to 1.
     */
    int                     queryMode   = 1;
    private FinalBitmap     bitmapUtils;
    private BillListAdapter3   groupAdapter;
    private BillExpandableAdapter      billAdapter;
    /**
     * The book name taken from the "billname" extra. Every DAO query is scoped by it, and it is
     * forwarded to the add/edit screen and the share screen.
     */
    private String          billName;
    private View dialogView;

    /**
     * The order matters. billManager must exist, and setContentView must run before initViews can
     * look up views. initData5 comes last because it uses both the views and the DAO to load the
     * first range.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billStore = BillDatabaseHelper.getInstance(appContext);
        billManager = new TravelDao(this, billStore);
        bitmapUtils = FinalBitmap.create(appContext);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        gestureLockPending = true;
        setContentView(com.velrito.account.R.layout.activity_billlist);
        queryMode = 1;
        initViews();
        initData5();
    }

    @Override
    protected void initView() {
        // Builds the delete confirmation once, with a fixed question text. Both of its buttons
        // route back to onClick, where they are matched by id.
        helpLayout = findViewById(com.velrito.account.R.id.ll_help_long_pressed);
        ivHelpLongPressedImg = (ImageView) findViewById(com.velrito.account.R.id.iv_help_long_pressed);
        ivHelpIknow = (ImageView) findViewById(com.velrito.account.R.id.iv_bill_i_know);

        // The dialog layout is inflated without a parent, so its views are looked up on
        // dialogView, not on the activity.
        dialogView = getLayoutInflater().inflate(com.velrito.account.R.layout.dialog_del_category, null);
        tvDeleteTitle = (TextView) dialogView.findViewById(com.velrito.account.R.id.tv_del_title);
        tvDeleteTitle.setText("是否删除这笔账目?");
        btnDeleteSure = (Button) dialogView.findViewById(com.velrito.account.R.id.btn_delctgr_sure);
        btnDeleteSure.setOnClickListener(this);
        btnDeleteCancel = (Button) dialogView.findViewById(com.velrito.account.R.id.btn_delctgr_cancel);
        btnDeleteCancel.setOnClickListener(this);
        deleteDialog = DialogFactory.createTranslucentDialog(this);
        deleteDialog.setContentView(dialogView);
        deleteDialog.setCancelable(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Only the help overlay's dismiss button is hooked here. Every other view gets its
        // listener in initViews.
        ivHelpIknow.setOnClickListener(this);
    }

    /**
     * Looks up the header views in their separately inflated layout and the rest in the activity
     * layout. It wires clicks, group and child clicks, long presses, scrolling and both pull
     * directions back to this activity.
     */
    public void initViews() {
        headerView = View.inflate(appContext, com.velrito.account.R.layout.item_bill_list_top, null);
        tvBalance = (TextView) headerView.findViewById(com.velrito.account.R.id.num);
        tvIncomeLabel = (TextView) headerView.findViewById(com.velrito.account.R.id.inconme);
        tvIncomeNum = (TextView) headerView.findViewById(com.velrito.account.R.id.income_num);
        tvExpendLabel = (TextView) headerView.findViewById(com.velrito.account.R.id.expend);
        tvExpendNum = (TextView) headerView.findViewById(com.velrito.account.R.id.expend_num);
        llShow = (LinearLayout) headerView.findViewById(com.velrito.account.R.id.ll_show);
        tvCurrentLevel = (TextView) findViewById(com.velrito.account.R.id.set_current);
        tvCurrentLevel.setOnClickListener(this);
        funHolder = findViewById(com.velrito.account.R.id.fun_holder);
        funHolder.setOnClickListener(this);
        ivLevelArrow = (ImageView) findViewById(com.velrito.account.R.id.set_current_angle);
        ivLevelArrow.setOnClickListener(this);
        ivBack = (ImageView) findViewById(com.velrito.account.R.id.back);
        ivBack.setOnClickListener(this);
        ivAdd = (ImageView) findViewById(com.velrito.account.R.id.add);
        tvTime = (TextView) findViewById(com.velrito.account.R.id.time);
        refreshView = (PullToRefreshView) findViewById(com.velrito.account.R.id.pull);
        listView = (ExpandableListView) findViewById(com.velrito.account.R.id.listview);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        // Both pull directions start enabled. loadBills turns the header pull off at level 0,
        // which has no newer range to move to.
        refreshView.setFooterRefresh(true);
        refreshView.setHeadRefresh(true);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        ivAdd.setOnClickListener(this);

        btnShare = (Button) findViewById(com.velrito.account.R.id.btn_share);
        titleBg = findViewById(com.velrito.account.R.id.bill_list_title_bg);
        titleBg.setOnClickListener(this);

    }

    /**
     * A missing "level" extra yields 0, the flat list. The three lists are created here once and
     * later only cleared, so groupAdapter can hold on to them.
     */
    public void initData5() {
        level = getIntent().getIntExtra("level", 0);
        billName = getIntent().getStringExtra("billname");
        groupedBills = new ArrayList();
        bills = new ArrayList();
        groupItems = new ArrayList();
        // Level 0 hides the share button and the level picker, and adds no header. Passing two
        // nulls makes loadBills use the limited query instead of a time range.
        if (level == 0) {
            btnShare.setVisibility(View.GONE);
            funHolder.setVisibility(View.GONE);
            tvTime.setText("流水");
            loadBills(null, null);
        }
        else {
            funHolder.setVisibility(View.VISIBLE);
            // The header is added before the first setAdapter call on this list, because ListView
            // on older Android releases rejects adding headers after an adapter is set.
            listView.addHeaderView(headerView);
            groupAdapter = new BillListAdapter3(groupItems, groupedBills, appContext);
            listView.setAdapter(groupAdapter);
            groupAdapter.setOnImageClickListener(new BillTravelImageClickListener(this));
            // Each case sets the title label, the share button's visibility, the shown date and
            // its range pair, then loads. A level outside 1 to 4 leaves the list empty until the
            // user picks a level from the popup.
            switch (level) {
                case 1:
                    tvCurrentLevel.setText("今天");
                    btnShare.setVisibility(View.VISIBLE);
                    level = 1;
                    tvTime.setText(CalendarUtils.formatNow("yyyy.MM.dd"));
                    // Both bounds are the current day, with the times 00:00:00 and 23:59:59. They
                    // are built to match the "yyyy.MM.dd HH:mm:ss" pattern that loadBills uses to
                    // parse them.
                    M = CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
                    N = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
                    loadBills(M, N);
                    break;
                case 2:
                    tvCurrentLevel.setText("本周");
                    btnShare.setVisibility(View.GONE);
                    level = 2;
                    tvTime.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd") + "-"
                            + CalendarUtils.formatWeekEnd("MM.dd"));
                    O = CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
                    P = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
                    loadBills(O, P);
                    break;
                case 3:
                    tvCurrentLevel.setText("本月");
                    btnShare.setVisibility(View.VISIBLE);
                    level = 3;
                    tvTime.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM"));
                    // The literal "01" in the pattern pins the start to the first of the month,
                    // whatever day of the month it is.
                    Q = CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
                    R = CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
                    Log.v(logTag, "endMonthTime:" + R);
                    loadBills(Q, R);
                    break;
                case 4:
                    tvCurrentLevel.setText("本年");
                    btnShare.setVisibility(View.VISIBLE);
                    level = 4;
                    tvTime.setText(CalendarUtils.getCurrentYearString() + ".01.01" + " - "
                            + CalendarUtils.getMonthStartFormatted("MM.dd"));
                    // The year range is built by concatenation, from January 1 at 00:00:00 to
                    // December 31 at 23:59:59 of the current year.
                    S = CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
                    T = CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
                    loadBills(S, T);
                    break;
                default:
                    break;
            }
        }

        // Checks the whole book, not the current range. With no bill at all, the entire pull list
        // is hidden. loadBills repeats this check on every reload.
        BillEntity3 bill = billManager.getLastBill(billName);
        if (bill == null) {
            refreshView.setVisibility(View.GONE);
        }
        else {
            refreshView.setVisibility(View.VISIBLE);
        }

        // The long-press hint appears only when the book has a bill and the stored flag is still
        // unset (default true). The picture differs between the flat list and the ranged views.
        if (bill != null
                && LockStateStore.getInstance(appContext).getFlag(
                        "First_Open_Billlist_Long_pressed", true)) {
            if (level > 0) {
                ivHelpLongPressedImg.setImageBitmap(BitmapUtil.decodeResource(appContext,
                        com.velrito.account.R.drawable.teach_long_pressed));
            }
            else {
                ivHelpLongPressedImg.setImageBitmap(BitmapUtil.decodeResource(appContext,
                        com.velrito.account.R.drawable.teach_long_pressed_liushui));
            }
            helpLayout.setVisibility(View.VISIBLE);
        }
        else {
            helpLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Switches on resultCode, not requestCode. Codes 1 and 5 match the values used when starting
     * the add and edit screens, and reload the stored range of the current level. Code 34 only
     * redraws the flat adapter without querying again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(logTag, "resultCode:" + resultCode);
        switch (resultCode) {
            case 1:
            case 5:
                switch (level) {
                    case 0:
                        loadBills(null, null);
                        break;
                    case 1:
                        loadBills(M, N);
                        break;
                    case 2:
                        loadBills(O, P);
                        break;
                    case 3:
                        loadBills(Q, R);
                        break;
                    case 4:
                        loadBills(S, T);
                        break;
                    default:
                        break;
                }
                break;
            case 34:
                billAdapter.notifyDataSetChanged();
                listView.invalidate();
                break;

            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields M and N and carry whichever range pair the caller passes.
     * It clears the shared lists, queries, picks the adapter and grouping for the level, sets the
     * pull labels to the next and previous range, then recomputes the header totals.
     */
    public void loadBills(String M, String N) {

        if (billManager.getLastBill(billName) == null) {
            refreshView.setVisibility(View.GONE);
        }
        else {
            refreshView.setVisibility(View.VISIBLE);
        }

        // The lists are cleared before querying so groupAdapter never shows groups left from the
        // previous range, including when the new result is empty.
        groupItems.clear();
        bills.clear();
        groupedBills.clear();
        Log.i("TAG", M + "-" + N);
        long start = 0;
        long end = 0;
        // Only the two-null call takes the limited query. start and end then stay 0, and those
        // zeros are also what the totals queries at the end receive.
        if (M == null && N == null) {
            bills = billManager.findLimitBillList(billName, queryMode);
        }
        else {
            // Both bounds are turned into epoch milliseconds with the same pattern the range
            // strings were built with. The week, month and year labels below are all computed from
            // these two numbers.
            start = DateConverter.parseToMillis(M, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(N, "yyyy.MM.dd HH:mm:ss");
            Log.v(logTag, "start:" + start + " end:" + end);
            bills = billManager.findBillListByTime(start, end, billName);
        }
        // An empty result shows the llShow placeholder and removes dividers. An adapter is still
        // installed so the list reflects the empty data.
        if (bills == null || bills.size() == 0) {
            llShow.setVisibility(View.VISIBLE);
            listView.setDividerHeight(0);

            // Only the flat list sets a fixed footer text. The header pull is off because level 0
            // has no time range.
            if (level == 0) {
                refreshView.setHeadRefresh(false);
                refreshView.setFooterRefresh(true);
                refreshView.setBottonShowString("上拉加载更多");
                billAdapter = new BillExpandableAdapter(bills, true, appContext);
                listView.setAdapter(billAdapter);
                billAdapter.notifyDataSetChanged();
                tvTime.setText("流水");
            }
            else if (level == 1) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);
                billAdapter = new BillExpandableAdapter(bills, false, appContext);
                listView.setAdapter(billAdapter);
                billAdapter.notifyDataSetChanged();

                // If the day is already over (now is after end), the top label names the following
                // day, start plus one day. Otherwise the range is today and the top label names
                // today. The bottom label uses end minus one day, which is 23:59:59 of the
                // previous day, so it prints the previous day's date.
                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.dayMillis + start,
                            "yyyy.MM.dd"));
                }
                else {
                    refreshView
                            .setTopShowString(DateConverter.formatMillis(start, "yyyy.MM.dd"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(end - this.dayMillis,
                        "yyyy.MM.dd"));
                tvTime.setText(DateConverter.formatMillis(start, "yyyy.MM.dd"));

            }
            else if (level == 2) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);
                listView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                // The title shows the range's first full date and its last month-day. For a past
                // week, the top label names the following week by shifting both bounds forward
                // seven days. The bottom label shifts both back seven days to name the previous
                // week.
                tvTime.setText(DateConverter.formatMillis(start, "yyyy.MM.dd-")
                        + DateConverter.formatMillis(end, "MM.dd"));

                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.weekMillis + start,
                            "yyyy.MM.dd")
                            + "-"
                            + DateConverter.formatMillis(this.weekMillis + end, "MM.dd"));
                }
                else {
                    refreshView.setTopShowString(DateConverter.formatMillis(start, "MM.dd") + "-"
                            + DateConverter.formatMillis(end, "MM.dd"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(start - this.weekMillis,
                        "yyyy.MM.dd")
                        + "-"
                        + DateConverter.formatMillis(end - this.weekMillis, "MM.dd"));

            }
            else if (level == 3) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);
                listView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                tvTime.setText(DateConverter.formatMillis(start, "yyyy.MM"));
                // The month labels step by one day across the range edges. end plus a day falls on
                // the 1st of the next month, so "yyyy.MM" prints the next month. start minus a day
                // falls on the last day of the previous month, so it prints the previous month.
                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.dayMillis + end,
                            "yyyy.MM"));
                }
                else {
                    refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy.MM"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(start - this.dayMillis,
                        "yyyy.MM"));
            }
            else if (level == 4) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);
                listView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                // Same stepping for the year. end plus a day lands on January 1 of the next year,
                // and start minus a day lands on December 31 of the previous year, so the labels
                // print the next and previous year numbers.
                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.dayMillis + end,
                            "yyyy年"));
                }
                else {
                    refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy年"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(start - this.dayMillis,
                        "yyyy年"));
                tvTime.setText(DateConverter.formatMillis(start, "yyyy") + "年");
            }
        }
        else {
            // A non-empty result hides the placeholder and restores one-pixel dividers.
            llShow.setVisibility(View.GONE);
            listView.setDividerHeight(1);
            // The flat list gets a new adapter over the fresh bills list on each load, with the
            // same boolean flag as in the empty case, plus an image result listener.
            if (level == 0) {
                refreshView.setHeadRefresh(false);
                refreshView.setFooterRefresh(true);
                refreshView.setBottonShowString("更多");
                billAdapter = new BillExpandableAdapter(bills, true, appContext);
                billAdapter.setListener(new BillTravelImageResultListener(this));
                listView.setAdapter(billAdapter);
                tvTime.setText("流水");
            }
            else if (level == 1) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);
                billAdapter = new BillExpandableAdapter(bills, false, appContext);
                billAdapter.setListener(new BillTravelImageResultListenerTwo(this));
                listView.setAdapter(billAdapter);
                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.dayMillis + start,
                            "yyyy.MM.dd"));
                }
                else {
                    refreshView
                            .setTopShowString(DateConverter.formatMillis(start, "yyyy.MM.dd"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(end - this.dayMillis,
                        "yyyy.MM.dd"));
                tvTime.setText(DateConverter.formatMillis(start, "yyyy.MM.dd"));
            }
            else if (level == 2) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);
                // Groups the week's bills by day in one pass. A new group starts whenever a bill's
                // dayIndex differs from the previous bill's, so the query must return bills from
                // the same day next to each other. The same day appearing in two separate runs
                // would produce two groups.
                BillEntity3 last = (BillEntity3) bills.get(0);
                List children = new ArrayList();
                double childExpendCount = 0;
                double childTotalCount = 0;
                BillReportItem group = new BillReportItem();
                for (int i = 0; i < bills.size(); i++) {
                    BillEntity3 bill = (BillEntity3) bills.get(i);
                    // The running group is closed with the previous bill's day data before the
                    // current bill is added. So each group header describes the bills in its own
                    // children list.
                    if (bill.getDayIndex() != last.getDayIndex()) {
                        group.setIndex(2);
                        group.setRatio(childExpendCount);
                        group.setAmount(childTotalCount);
                        group.setTitle(last.getDay());
                        group.setSubtitle("日");
                        group.setNote(last.getWeekdayName());
                        groupItems.add(group);
                        groupedBills.add(children);
                        children = new ArrayList();
                        childTotalCount = 0;
                        childExpendCount = 0;
                        group = new BillReportItem();
                    }
                    children.add(bill);

                    // Positive kinds add to the group amount and negative kinds to the group
                    // ratio; kind 0 adds to neither. For example, bills (day 5, kind 1, 10), (day
                    // 5, kind -1, 3), (day 4, kind -1, 2) give a day-5 group with amount 10 and
                    // ratio 3, and a day-4 group with amount 0 and ratio 2.
                    if (bill.getKind() > 0) {
                        childTotalCount += bill.getValue();
                    }
                    else if (bill.getKind() < 0) {
                        childExpendCount += bill.getValue();
                    }
                    last = bill;
                }
                // The loop never closes its last group, so it is closed here. Because bills is
                // non-empty, this always yields at least one group.
                group.setIndex(2);
                group.setRatio(childExpendCount);
                group.setAmount(childTotalCount);
                group.setTitle(last.getDay());
                group.setSubtitle("日");
                group.setNote(last.getWeekdayName());
                groupItems.add(group);
                groupedBills.add(children);
                // The adapter is set again after the lists are rebuilt. notifyDataSetChanged then
                // redraws from the refilled groupItems and groupedBills.
                listView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                tvTime.setText(DateConverter.formatMillis(start, "yyyy.MM.dd-")
                        + DateConverter.formatMillis(end, "MM.dd"));

                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.weekMillis + start,
                            "yyyy.MM.dd")
                            + "-"
                            + DateConverter.formatMillis(this.weekMillis + end, "MM.dd"));
                }
                else {
                    refreshView.setTopShowString(DateConverter.formatMillis(start, "MM.dd") + "-"
                            + DateConverter.formatMillis(end, "MM.dd"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(start - this.weekMillis,
                        "yyyy.MM.dd")
                        + "-"
                        + DateConverter.formatMillis(end - this.weekMillis, "MM.dd"));

            }
            else if (level == 3) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);
                // The month view groups by day with exactly the same rule and sums as the week
                // view; only the labels that follow differ.
                BillEntity3 last = (BillEntity3) bills.get(0);
                List children = new ArrayList();
                double childExpendCount = 0;
                double childTotalCount = 0;
                BillReportItem group = new BillReportItem();
                for (int i = 0; i < bills.size(); i++) {
                    BillEntity3 bill = (BillEntity3) bills.get(i);
                    if (bill.getDayIndex() != last.getDayIndex()) {
                        group.setIndex(2);
                        group.setRatio(childExpendCount);
                        group.setAmount(childTotalCount);
                        group.setTitle(last.getDay());
                        group.setSubtitle("日");
                        group.setNote(last.getWeekdayName());
                        groupItems.add(group);
                        groupedBills.add(children);
                        children = new ArrayList();
                        childTotalCount = 0;
                        childExpendCount = 0;
                        group = new BillReportItem();
                    }
                    children.add(bill);

                    if (bill.getKind() > 0) {
                        childTotalCount += bill.getValue();
                    }
                    else if (bill.getKind() < 0) {
                        childExpendCount += bill.getValue();
                    }
                    last = bill;
                }
                group.setIndex(2);
                group.setRatio(childExpendCount);
                group.setAmount(childTotalCount);
                group.setTitle(last.getDay());
                group.setSubtitle("日");
                group.setNote(last.getWeekdayName());
                groupItems.add(group);
                groupedBills.add(children);
                listView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                // For a non-empty month the title is only "yyyy.MM". The next and previous labels
                // use the same one-day stepping across the range edges as the empty case.
                tvTime.setText(DateConverter.formatMillis(start, "yyyy.MM"));
                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.dayMillis + end,
                            "yyyy.MM"));
                }
                else {
                    refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy.MM"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(start - this.dayMillis,
                        "yyyy.MM"));

            }
            else if (level == 4) {
                refreshView.setHeadRefresh(true);
                refreshView.setFooterRefresh(true);

                // The year view groups by calendar month instead of by day. A change in getMonth
                // between neighbouring bills closes the group, so same-month bills must be
                // adjacent in the query result.
                BillEntity3 last = (BillEntity3) bills.get(0);
                List children = new ArrayList();
                double childExpendCount = 0;
                double childTotalCount = 0;
                BillReportItem group = new BillReportItem();
                for (int i = 0; i < bills.size(); i++) {
                    BillEntity3 bill = (BillEntity3) bills.get(i);
                    if (bill.getMonth() != last.getMonth()) {
                        group.setIndex(2);
                        group.setRatio(childExpendCount);
                        group.setAmount(childTotalCount);
                        // The month number is zero-padded to two digits: 3 becomes "03" and 11
                        // stays "11". The note shows the month's first and last day numbers
                        // followed by the day unit.
                        group.setTitle(last.getMonth() < 10 ? "0" + last.getMonth() : ""
                                + last.getMonth());
                        group.setSubtitle("月");
                        group.setNote(last.getMonthStartDay() + "-" + last.getMonthEndDay() + "日");
                        groupItems.add(group);
                        groupedBills.add(children);
                        children = new ArrayList();
                        childTotalCount = 0;
                        childExpendCount = 0;
                        group = new BillReportItem();
                    }
                    children.add(bill);

                    if (bill.getKind() > 0) {
                        childTotalCount += bill.getValue();
                    }
                    else if (bill.getKind() < 0) {
                        childExpendCount += bill.getValue();
                    }
                    last = bill;
                }
                group.setIndex(2);
                group.setRatio(childExpendCount);
                group.setAmount(childTotalCount);
                group.setTitle(last.getMonth() < 10 ? "0" + last.getMonth() : "" + last.getMonth());
                group.setSubtitle("月");
                group.setNote(last.getMonthStartDay() + "-" + last.getMonthEndDay() + "日");
                groupItems.add(group);
                groupedBills.add(children);
                listView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                if (System.currentTimeMillis() > end) {
                    refreshView.setTopShowString(DateConverter.formatMillis(this.dayMillis + end,
                            "yyyy年"));
                }
                else {
                    refreshView.setTopShowString(DateConverter.formatMillis(end, "yyyy年"));
                }
                refreshView.setBottonShowString(DateConverter.formatMillis(start - this.dayMillis,
                        "yyyy年"));
                tvTime.setText(DateConverter.formatMillis(start, "yyyy") + "年");

            }

        }

        // The totals come from separate DAO queries over start to end, not from summing the loaded
        // list. For level 0, both bounds are 0.
        incomeTotal = billManager.sumBillIn(start, end, billName);
        expendTotal = billManager.sumBillPayIn(start, end, billName);
        // Totals of 100000 or more shrink both label and value to 13 sp. Smaller totals get the
        // layout's 15 sp.
        if (incomeTotal >= 100000) {
            tvIncomeLabel.setTextSize(13);
            tvIncomeNum.setTextSize(13);
        } else {
            tvIncomeLabel.setTextSize(15);
            tvIncomeNum.setTextSize(15);
        }
        tvIncomeNum.setText("¥ " + String.format("%.2f", incomeTotal));
        if (expendTotal >= 100000) {
            tvExpendLabel.setTextSize(13);
            tvExpendNum.setTextSize(13);
        } else {
            tvExpendLabel.setTextSize(15);
            tvExpendNum.setTextSize(15);
        }
        tvExpendNum.setText("¥ " + String.format("%.2f", expendTotal));
        // The balance is income minus expense, formatted to two decimals: 1200.5 income and 300
        // expense show "¥ 900.50". It can be negative.
        tvBalance.setText("¥ " + String.format("%.2f", incomeTotal - expendTotal));
        // Both pull indicators are completed on every reload, whichever direction started it, and
        // whether or not the reload came from a pull.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        // The group and child click listeners are attached again after every reload, since
        // setAdapter may have been called on the list above.
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);

    }

    /**
     * Set by onItemLongClick and read by the edit and delete handlers. At levels 0 and 1,
     * selectedGroup indexes bills directly. At higher levels the pair indexes groupedBills, with
     * -1 as the child index for a group row.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    /**
     * The if-chain handles the dialog buttons, the help button, back, add and the row popup
     * entries. The switch afterwards handles the level picker and its four options. Both run for
     * every click, but their ids are distinct, so a click is acted on at most once.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.velrito.account.R.id.btn_delctgr_cancel) {
            deleteDialog.dismiss();
        }
        else if (view.getId() == com.velrito.account.R.id.btn_delctgr_sure) {
            // The dialog is dismissed first. The bill to delete is then found with the same
            // indexing rule as the long press: flat below level 2, group then child from level 2
            // up.
            deleteDialog.dismiss();
            if (level < 2) {
                BillEntity3 bill = (BillEntity3) bills.get(selectedGroup);
                Log.v(logTag, "bill id:" + bill.getId());
                billManager.deleteBill(bill);
            }
            else {
                BillEntity3 bill = (BillEntity3) ((List) groupedBills.get(selectedGroup))
                        .get(selectedChild);
                Log.v(logTag, "bill id:" + bill.getId());
                billManager.deleteBill(bill);
            }
            // The group count before the reload is remembered. If it is unchanged after the
            // reload, the deleted bill's group still exists at the same index and is expanded
            // again. If a group vanished, indices have shifted and nothing is expanded.
            int preSize = 0;
            if (level > 1) {
                preSize = groupedBills.size();
            }
            switch (level) {
                case 0:
                    loadBills(null, null);
                    break;
                case 1:
                    loadBills(M, N);
                    break;
                case 2:
                    loadBills(O, P);
                    break;
                case 3:
                    loadBills(Q, R);
                    break;
                case 4:
                    loadBills(S, T);
                    break;
                default:
                    break;
            }
            if (level > 1 && preSize == groupedBills.size()) {
                listView.expandGroup(selectedGroup);
            }
        }
        else if (view.getId() == com.velrito.account.R.id.iv_bill_i_know) {
            helpLayout.setVisibility(View.GONE);
            LockStateStore.getInstance(appContext).putFlag(
                    "First_Open_Billlist_Long_pressed", false);
        }
        else if (view.getId() == com.velrito.account.R.id.back) {
            finish();
        }
        else if (view == ivAdd) {
            // Starts the add screen with request code 1 and "RQC" 1. A result code of 1 coming
            // back makes onActivityResult reload the current range.
            Intent intent = new Intent(appContext, JiyibiV2TravelActivity.class);
            intent.putExtra("RQC", 1);
            intent.putExtra("billName", billName);
            startActivityForResult(intent, 1);
        }
        else if (view.getId() == com.velrito.account.R.id.ll_bill_op_del) {
            dismissPopup();
            deleteDialog.show();
        }
        else if (view.getId() == com.velrito.account.R.id.ll_bill_op_edit) {
            dismissPopup();
            // Edit opens the same screen with the bill id and code 5. It reads the bill through
            // the same flat or grouped indexing as the delete path.
            if (level < 2) {
                BillEntity3 bill = (BillEntity3) bills.get(selectedGroup);
                Intent intent = new Intent(this, JiyibiV2TravelActivity.class);
                intent.putExtra("ID", bill.getId());
                intent.putExtra("RQC", 5);
                intent.putExtra("billName", billName);
                startActivityForResult(intent, 5);
            }
            else {
                BillEntity3 bill = (BillEntity3) ((List) groupedBills.get(selectedGroup))
                        .get(selectedChild);
                Intent intent = new Intent(this, JiyibiV2TravelActivity.class);
                intent.putExtra("ID", bill.getId());
                intent.putExtra("RQC", 5);
                intent.putExtra("billName", billName);
                startActivityForResult(intent, 5);
            }
        }

        switch (view.getId()) {
            // The title label, its arrow and the holder all open the level picker below the title
            // bar.
            case com.velrito.account.R.id.fun_holder:
            case com.velrito.account.R.id.set_current:
            case com.velrito.account.R.id.set_current_angle:
                dismissPopup();
                View popView = View.inflate(getApplicationContext(),
                        com.velrito.account.R.layout.popup_item_bill_level, null);
                LinearLayout ll_popup_jt = (LinearLayout) popView.findViewById(com.velrito.account.R.id.ll_popup_jt);
                LinearLayout ll_popup_bz = (LinearLayout) popView.findViewById(com.velrito.account.R.id.ll_popup_bz);
                LinearLayout ll_popup_by = (LinearLayout) popView.findViewById(com.velrito.account.R.id.ll_popup_by);
                LinearLayout ll_popup_bn = (LinearLayout) popView.findViewById(com.velrito.account.R.id.ll_popup_bn);

                ll_popup_jt.setVisibility(View.VISIBLE);
                ll_popup_bz.setVisibility(View.VISIBLE);
                ll_popup_by.setVisibility(View.VISIBLE);
                ll_popup_bn.setVisibility(View.VISIBLE);
                // The option for the level already shown is hidden. The current level is found by
                // comparing the title label's text with the four label strings set elsewhere in
                // this activity.
                if (tvCurrentLevel.getText().toString().equals("今天")) {
                    ll_popup_jt.setVisibility(View.GONE);
                }
                else if (tvCurrentLevel.getText().toString().equals("本周")) {
                    ll_popup_bz.setVisibility(View.GONE);
                }
                else if (tvCurrentLevel.getText().toString().equals("本月")) {
                    ll_popup_by.setVisibility(View.GONE);
                }
                else if (tvCurrentLevel.getText().toString().equals("本年")) {
                    ll_popup_bn.setVisibility(View.GONE);
                }

                ll_popup_jt.setOnClickListener(this);
                ll_popup_bz.setOnClickListener(this);
                ll_popup_by.setOnClickListener(this);
                ll_popup_bn.setOnClickListener(this);

                LinearLayout ll_popup_container = (LinearLayout) popView
                        .findViewById(com.velrito.account.R.id.ll_popup_container);
                // The animation scales only vertically, from 0 to full height over 300 ms, so the
                // menu appears to drop down.
                ScaleAnimation anim1 = new ScaleAnimation(1f, 1f, 0f, 1f);
                anim1.setDuration(300);
                int width = DisplayUtils.getScreenWidth(appContext);
                // The popup spans the screen width and is 45 dp plus 2 px tall. It is placed right
                // under titleBg, using titleBg's window coordinates plus its height.
                int height = DisplayUtils.dpToPx(getApplicationContext(), 45);
                popupWindow = new PopupWindow(popView, width, height + 2);
                // A transparent ColorDrawable is set as the background so that, together with
                // setOutsideTouchable, a tap outside the popup dismisses it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setOutsideTouchable(true);
                int[] location = new int[2];
                titleBg.getLocationInWindow(location);
                Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
                popupWindow.showAtLocation(titleBg, Gravity.LEFT | Gravity.TOP,
                        location[0], location[1] + titleBg.getHeight());

                ll_popup_container.startAnimation(anim1);
                break;
            // Each option repeats what initData5 does for that level: title label, share button
            // visibility, shown date, range pair, then a reload.
            case com.velrito.account.R.id.ll_popup_jt:
                tvCurrentLevel.setText("今天");
                btnShare.setVisibility(View.VISIBLE);
                level = 1;
                tvTime.setText(CalendarUtils.formatNow("yyyy.MM.dd"));
                M = CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
                N = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
                loadBills(M, N);
                break;
            case com.velrito.account.R.id.ll_popup_bz:
                tvCurrentLevel.setText("本周");
                btnShare.setVisibility(View.GONE);
                level = 2;
                tvTime.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd") + "-"
                        + CalendarUtils.formatWeekEnd("MM.dd"));
                O = CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
                P = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
                loadBills(O, P);
                break;
            case com.velrito.account.R.id.ll_popup_by:
                tvCurrentLevel.setText("本月");
                btnShare.setVisibility(View.VISIBLE);
                level = 3;
                // When picked from the popup, the month title shows the first of the month through
                // the month-day from getMonthStartFormatted. loadBills then overwrites it with
                // "yyyy.MM".
                tvTime.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM.01") + " - "
                        + CalendarUtils.getMonthStartFormatted("MM.dd"));
                Q = CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
                R = CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
                Log.v(logTag, "endMonthTime:" + R);
                loadBills(Q, R);
                break;
            case com.velrito.account.R.id.ll_popup_bn:
                tvCurrentLevel.setText("本年");
                btnShare.setVisibility(View.VISIBLE);
                level = 4;
                tvTime.setText(CalendarUtils.getCurrentYearString() + ".01.01" + " - "
                        + CalendarUtils.getMonthStartFormatted("MM.dd"));
                S = CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
                T = CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
                loadBills(S, T);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        refreshView.postDelayed(new BillTravelNextRangeRunnable(this), 500);
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        refreshView.postDelayed(new BillTravelPrevRangeRunnable(this), 500);
    }

    /**
     * Only grouped levels have child rows, so only they open the editor from here. Returning true
     * marks every child click as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
            int childPosition, long id) {
        if (level > 1) {
            BillEntity3 bill = (BillEntity3) ((List) groupedBills.get(groupPosition))
                    .get(childPosition);
            Intent intent = new Intent(this, JiyibiV2TravelActivity.class);
            intent.putExtra("ID", bill.getId());
            intent.putExtra("RQC", 5);
            intent.putExtra("billName", billName);
            startActivityForResult(intent, 5);
        }
        return true;
    }

    /**
     * At levels 0 and 1 each group row is one bill, and a click opens its editor. Returning false
     * lets the list go on with its own group handling, such as expanding at grouped levels.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (level == 0 || level == 1) {
            BillEntity3 bill = (BillEntity3) bills.get(groupPosition);
            Intent intent = new Intent(this, JiyibiV2TravelActivity.class);
            intent.putExtra("ID", bill.getId());
            intent.putExtra("RQC", 5);
            intent.putExtra("billName", billName);
            startActivityForResult(intent, 5);
        }
        return false;
    }

    /*----------------弹框部分------------------*/

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View itemView, int position, long id) {

        // Row positions are read from tags on the row view, not from the position argument, which
        // also counts the header row. The header has no tags and gets no menu. A child index of -1
        // marks a group row.
        if (itemView == headerView) {
            return true;
        }
        // These tags are read as Integer and unboxed. Every row other than the header needs both
        // tags set.
        int gp = (Integer) itemView.getTag(com.velrito.account.R.id.expandable_group);
        int cp = (Integer) itemView.getTag(com.velrito.account.R.id.expandable_child);
        selectedGroup = gp;
        selectedChild = cp;
        int viewHeight = itemView.getHeight();
        Log.v(logTag, " childPosition:" + cp + " groupPosition:" + gp + "viewHeight:" + viewHeight);
        // The menu opens for every row at the flat levels, but at grouped levels only for child
        // rows, since cp is -1 on a group header row.
        if (level <= 1 || cp != -1) {
            dismissPopup();
            View popView = View.inflate(getApplicationContext(),
                    com.velrito.account.R.layout.popup_bill_operation, null);
            popView.findViewById(com.velrito.account.R.id.ll_bill_op_edit).setOnClickListener(this);
            popView.findViewById(com.velrito.account.R.id.ll_bill_op_del).setOnClickListener(this);

            // Looks up the pressed bill only to decide the menu's size, which depends on whether
            // the bill has an image path.
            BillEntity3 bill;
            if (level < 2) {
                bill = (BillEntity3) bills.get(selectedGroup);
            }
            else {
                bill = (BillEntity3) ((List) groupedBills.get(selectedGroup))
                        .get(selectedChild);
            }
            int popupWidth;
            int popupHeight;
            // Without an image, the menu is as tall as the row and twice that plus 80 px wide: a
            // 120 px row gives 320 by 120. With an image it is half the row's height and as wide
            // as the row is tall: 60 by 120.
            if (TextUtils.isEmpty(bill.getImagePath())) {
                popupHeight = viewHeight;
                popupWidth = viewHeight * 2 + 80;
            }
            else {
                popupHeight = viewHeight / 2;
                popupWidth = viewHeight;
            }

            popupWindow = new PopupWindow(popView, popupWidth, popupHeight);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            int[] location = new int[2];
            itemView.getLocationInWindow(location);
            Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
            Log.v("ji", "arg1.getHeight():" + itemView.getHeight() + " height:" + popupHeight);
            // The popup is aligned to the row's right and bottom edges: x is the row's left plus
            // its width minus the popup width, and y is the row's top plus its height minus the
            // popup height.
            int y = itemView.getHeight() - popupHeight;
            popupWindow.showAtLocation(itemView, Gravity.LEFT | Gravity.TOP, location[0]
                    + itemView.getWidth() - popupWidth, y + location[1]);
            // The animation grows the menu horizontally from 0 to full width over 300 ms. The
            // pivot sits at the parent's right edge, so it opens leftward from the row's end.
            ScaleAnimation anim1 = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_PARENT,
                    1f, Animation.RELATIVE_TO_SELF, 0f);
            anim1.setDuration(300);
            popView.findViewById(com.velrito.account.R.id.ll_popup_container).startAnimation(anim1);
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Any scroll callback closes an open popup, so a row menu never stays in place while its
        // row moves away.
        Log.v(logTag, "onScroll arg1:" + firstVisibleItem + " arg2:" + visibleItemCount + " arg3:"
                + totalItemCount);
        dismissPopup();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Builds the share intent for the current level by parsing its stored range pair. At level 0
     * no pair applies, so start and end are sent as 0. The share button is hidden at levels 0 and
     * 2.
     */
    public void onclickShareBill(View view) {

        long start = 0;
        long end = 0;

        Intent intent = new Intent(this, BillShareActivity.class);
        intent.putExtra("level", level);
        if (level == 1) {
            start = DateConverter.parseToMillis(M, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(N, "yyyy.MM.dd HH:mm:ss");
        }
        else if (level == 2) {
            start = DateConverter.parseToMillis(O, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(P, "yyyy.MM.dd HH:mm:ss");
        }
        else if (level == 3) {
            start = DateConverter.parseToMillis(Q, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(R, "yyyy.MM.dd HH:mm:ss");
        }
        else if (level == 4) {
            start = DateConverter.parseToMillis(S, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(T, "yyyy.MM.dd HH:mm:ss");
        }

        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("billname", billName);
        // The book name and a fixed bill type of 1 go with the level and the range to the share
        // screen.
        intent.putExtra("billtype", 1);
        startActivity(intent);
    }

}

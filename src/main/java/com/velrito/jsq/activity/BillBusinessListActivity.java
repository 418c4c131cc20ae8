/*
 * Shows the records of one named account book for a chosen period: a recent-records stream (level
 * 0), today, this week, this month or this year. initLevelData reads the level and book name from
 * the launching Intent, builds the period's start and end strings and calls loadBills. loadBills
 * queries BusinessDao, fills either a flat DayBillListAdapter (levels 0 and 1) or the grouped
 * BillGroupAdapter (levels 2 to 4, grouped by day or by month), and updates the header totals and
 * pull-to-refresh labels. A long press opens an edit/delete popup and stores the pressed row in
 * longSelectedGroup and longSelectedChild, which the later edit and delete clicks read; additions,
 * edits and deletions all end in a reload of the current range through loadBills. initLevelData
 * and the delete dialog use views that only initView assigns, so initView must have run before
 * them.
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
import com.velrito.jsq.adapter.BillGroupAdapter;
import com.velrito.jsq.adapter.DayBillListAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.model.BillReportItem;
import com.velrito.jsq.model.TravelEntity;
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

public class BillBusinessListActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, RefreshListener, LoadMoreListener {
    /**
     * 日志标签
     */
    private String logTag = "BillListActivity";
    /**
     * 本页面所属级别：0-流水，1-日，2-周，3-月，4-年
     */
    int level = 1;

    /**
     * Millisecond spans derived from one minute, e.g. DAY_MILLIS = 24 × 3,600,000 = 86,400,000 and
     * WEEK_MILLIS = 604,800,000; the month and year values are fixed 30- and 360-day counts, not
     * calendar lengths.
     */
    private final long MINUTE_MILLIS = 60 * 1000;
    private final long HOUR_MILLIS = MINUTE_MILLIS * 60;
    private final long DAY_MILLIS = HOUR_MILLIS * 24;
    private final long WEEK_MILLIS = DAY_MILLIS * 7;
    private final long MONTH_MILLIS = DAY_MILLIS * 30;
    private final long YEAR_MILLIS = DAY_MILLIS * 360;

    /**
     * 日、周、月、年查询的起、止时间
     */
    String todayStart, todayEnd;// 本日
    /**
     * Each range is kept as a "yyyy.MM.dd HH:mm:ss" string; loadBills and onclickShareBill parse
     * them to milliseconds, and onActivityResult and the delete path reuse them to reload the same
     * period.
     */
    String weekStart, weekEnd;// 本周
    String monthStart, monthEnd;// 本月
    String yearStart, yearEnd;// 本年

    /**
     * 流水查询时传给数据层的查询参数
     */
    int queryType = 1;

    /**
     * 图片加载器
     */
    private FinalBitmap bitmapLoader;
    /**
     * 账目列表顶部的头部视图
     */
    private View topView;
    /**
     * 账单数据管理类
     */
    private BusinessDao billDataManager;
    /**
     * 账单数据库
     */
    private BillDatabaseHelper billDbHelper;

    /**
     * 收入合计
     */
    private double incomeTotal;
    /**
     * 支出合计
     */
    private double expendTotal;
    /**
     * 合计标签和金额在布局中的原始字号（像素）
     */
    private float incomeSubjectTextSize, incomeTextSize, expenseSubjectTextSize, expenseTextSize;

    /**
     * 删除项目时的提示对话
     */
    private Dialog billDeleteConfirmDialog;
    private View billDeleteConfirmView;
    private TextView billDeleteMessageView;
    private Button billDeleteConfirmButton;
    private Button billDeleteCancelButton;
    /**
     * The one popup in use, either the level switcher or the row edit/delete menu; each new popup
     * replaces this reference after dismissPopup has closed the previous one.
     */
    private PopupWindow popupWindow;
    /**
     * 当前查询等级:今日、本周、本月、本年
     */
    private TextView levelOfCurrentQuery;
    /**
     * 标题栏右侧的三角标识
     */
    private ImageView rightArrowOfQuery;
    /**
     * 无账目时显示的布局
     */
    private LinearLayout summaryHolder;
    /**
     * 结余
     */
    private TextView txtBalance;
    /**
     * 收入标题
     */
    private TextView txtIncomeSubject;
    /**
     * 收入金额
     */
    private TextView txtIncome;
    /**
     * 支出标题
     */
    private TextView txtExpenseSubject;
    /**
     * 支出金额
     */
    private TextView txtExpense;
    /**
     * 分享账单的按钮
     */
    private Button btnShare;
    /**
     * 标题栏背景，作为级别切换弹窗的定位锚点
     */
    private View titleBg;
    /**
     * 切换查询级别的点击区域
     */
    private View funHolder;
    /**
     * 小技巧使用的布局
     */
    private View layoutTips;
    /**
     * 小技巧使用的图片
     */
    private ImageView ivTips;
    /**
     * “我知道了”按钮，点击后隐藏小技巧
     */
    private ImageView ivTipsKonow;
    /**
     * 返回按钮
     */
    private ImageView ivBack;
    /**
     * 添加新账单按钮
     */
    private ImageView ivBillAdd;
    /**
     * 标题中显示的账单时间
     */
    private TextView txtBillTimeText;
    /**
     * 下拉刷新/上拉加载的控件
     */
    PullToRefreshView pullToRefreshView;
    /**
     * 显示账单列表的控件
     */
    private ExpandableListView expandableListView;
    /**
     * 周、月、年查询时的分组适配器
     */
    private BillGroupAdapter groupAdapter;
    /**
     * 流水和日查询时的适配器
     */
    private DayBillListAdapter billAdapter;
    /**
     * 查询得到的账单项目列表
     */
    List bills;
    /**
     * 账单项目列表，对周、月、年查询时使用
     */
    private List groupedBills;
    /**
     * 账单分组的项目列表
     */
    private List groupItems;
    /**
     * 当前查询时所用的账簿名称
     */
    private String currentBillName;

    /**
     * Positions of the row last long-pressed, -1 until the first long press. At levels 0 and 1
     * longSelectedGroup indexes bills directly; above that it indexes groupedBills and
     * longSelectedChild indexes inside that group.
     */
    private int longSelectedGroup = -1;
    private int longSelectedChild = -1;

    /**
     * 关闭正在显示的浮窗
     */
    private void dismissPopup() {
        // popupWindow stays null until the first popup is built, so both null and showing state
        // are checked; this runs before every new popup so at most one is on screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO must exist before initLevelData, whose first load and latest-record lookup go
        // through it.
        billDbHelper = BillDatabaseHelper.getInstance(context);
        billDataManager = new BusinessDao(BillBusinessListActivity.this, billDbHelper);
        bitmapLoader = FinalBitmap.create(context);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        gestureLockPending = true;
        // The layout must be set before initListViews, since the activity's findViewById calls
        // there search it.
        setContentView(R.layout.activity_billlist);
        queryType = 1;
        initListViews();
        initLevelData();
    }

    /**
     * 初始化视图
     */
    public void initListViews() {
        // The summary header is inflated apart from the activity layout and attached to the list
        // only at levels above 0 in initLevelData, so at level 0 its totals are filled but not
        // shown.
        topView = View.inflate(context, R.layout.item_bill_list_top, null);
        txtBalance = (TextView) topView.findViewById(R.id.num);
        txtIncomeSubject = (TextView) topView.findViewById(R.id.inconme);
        txtIncome = (TextView) topView.findViewById(R.id.income_num);
        txtExpenseSubject = (TextView) topView.findViewById(R.id.expend);
        txtExpense = (TextView) topView.findViewById(R.id.expend_num);
        // Records each label's layout text size in pixels before loadBills can shrink it, so
        // loadBills can restore exactly these values when a total drops below 100000.
        incomeSubjectTextSize = txtIncomeSubject.getTextSize();
        incomeTextSize = txtIncome.getTextSize();
        expenseSubjectTextSize = txtExpenseSubject.getTextSize();
        expenseTextSize = txtExpense.getTextSize();
        summaryHolder = (LinearLayout) topView.findViewById(R.id.ll_show);
        levelOfCurrentQuery = (TextView) findViewById(R.id.set_current);
        levelOfCurrentQuery.setOnClickListener(this);
        funHolder = findViewById(R.id.fun_holder);
        funHolder.setOnClickListener(this);
        rightArrowOfQuery = (ImageView) findViewById(R.id.set_current_angle);
        rightArrowOfQuery.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        ivBillAdd = (ImageView) findViewById(R.id.add);
        txtBillTimeText = (TextView) findViewById(R.id.time);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull);
        expandableListView = (ExpandableListView) findViewById(R.id.listview);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnItemLongClickListener(this);
        expandableListView.setOnScrollListener(this);
        pullToRefreshView.setFooterRefresh(true);
        pullToRefreshView.setHeadRefresh(true);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        ivBillAdd.setOnClickListener(this);
        btnShare = (Button) findViewById(R.id.btn_share);
        titleBg = findViewById(R.id.bill_list_title_bg);
        // The title background also serves as the position anchor for the level switch popup in
        // onClick.
        titleBg.setOnClickListener(this);
    }

    /**
     * 初始化各个级别的数据，如本周、本月、本年级别
     */
    public void initLevelData() {
        // A missing "level" extra yields 0, the stream view. Values other than 0 to 4 take the
        // else branch, attach the header and grouped adapter, but match no case and load nothing.
        level = getIntent().getIntExtra("level", 0);
        currentBillName = getIntent().getStringExtra("billname");
        // These three lists are created once here; loadBills only clears and refills groupItems
        // and groupedBills, never reassigns them, so they stay the objects handed to
        // BillGroupAdapter below, while bills is replaced by each query result.
        groupedBills = new ArrayList<List<TravelEntity>>();
        bills = new ArrayList<TravelEntity>();
        groupItems = new ArrayList<>();
        if (level == 0) { // 流水
            btnShare.setVisibility(View.GONE);
            funHolder.setVisibility(View.GONE);
            txtBillTimeText.setText("流水");
            // Passing null for both bounds makes loadBills take the recent-records query instead
            // of a time range.
            loadBills(null, null);
        } else {
            funHolder.setVisibility(View.VISIBLE);
            expandableListView.addHeaderView(topView);
            // The grouped adapter is built for every non-stream level, including today, where
            // loadBills then installs a DayBillListAdapter instead.
            groupAdapter = new BillGroupAdapter(groupItems, groupedBills, context);
            expandableListView.setAdapter(groupAdapter);
            groupAdapter.setClickListener(new BillImageClickListener(this));
            switch (level) {
            case 1:
                levelOfCurrentQuery.setText("今天");
                btnShare.setVisibility(View.VISIBLE);
                level = 1;
                txtBillTimeText.setText(CalendarUtils.formatNow("yyyy.MM.dd"));
                // The bounds cover the whole current day, 00:00:00 to 23:59:59, in the format
                // loadBills parses.
                todayStart = CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
                todayEnd = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
                loadBills(todayStart, todayEnd);
                break;
            case 2:
                levelOfCurrentQuery.setText("本周");
                btnShare.setVisibility(View.GONE);
                level = 2;
                txtBillTimeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd") + "-"
                        + CalendarUtils.formatWeekEnd("MM.dd"));
                weekStart = CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
                weekEnd = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
                loadBills(weekStart, weekEnd);
                break;
            case 3:
                levelOfCurrentQuery.setText("本月");
                btnShare.setVisibility(View.VISIBLE);
                level = 3;
                txtBillTimeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM"));
                // The pattern fixes the day field to a literal 01, so the start is the first of
                // the month whatever day getMonthStartFormatted would give.
                monthStart = CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
                monthEnd = CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
                Log.v(logTag, "endMonthTime:" + monthEnd);
                loadBills(monthStart, monthEnd);
                break;
            case 4:
                levelOfCurrentQuery.setText("本年");
                btnShare.setVisibility(View.VISIBLE);
                level = 4;
                txtBillTimeText.setText(CalendarUtils.getCurrentYearString() + "." + "01.01" + " - "
                        + CalendarUtils.getMonthStartFormatted("MM.dd"));
                // Year bounds are assembled from the year string alone, January 1 00:00:00 to
                // December 31 23:59:59.
                yearStart = CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
                yearEnd = CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
                loadBills(yearStart, yearEnd);
                break;
            default:
                break;
            }
        }
        // The list area is hidden when the book has no record at all, not just none in this
        // period; loadBills repeats this check on every reload.
        TravelEntity travelItem = billDataManager.findLatestRecordByName(currentBillName);
        if (travelItem == null) {
            pullToRefreshView.setVisibility(View.GONE);
        }
        else {
            pullToRefreshView.setVisibility(View.VISIBLE);
        }
        // The long-press tip appears only while the stored flag, defaulting to true, is still set
        // and the book has at least one record; the iv_bill_i_know click in onClick clears the
        // flag. Level 0 gets its own tip image.
        if (travelItem != null && LockStateStore.getInstance(context).getFlag("First_Open_Billlist_Long_pressed", true)) {
            if (level > 0) {
                ivTips.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.teach_long_pressed));
            }
            else {
                ivTips.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.teach_long_pressed_liushui));
            }
            layoutTips.setVisibility(View.VISIBLE);
        }
        else {
            layoutTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(logTag, "resultCode:" + resultCode);
        // Dispatches on resultCode rather than requestCode: results 1 and 5, the same numbers sent
        // to the editor as RQC, reload the current level's stored range so the list reflects the
        // added or edited record.
        switch (resultCode) {
        case 1:
        case 5:
            switch (level) {
            case 0:
                loadBills(null, null);
                break;
            case 1:
                loadBills(todayStart, todayEnd);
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
        // Result 34 only redraws the flat list adapter without querying again.
        case 34:
            billAdapter.notifyDataSetChanged();
            expandableListView.invalidate();
            break;

        default:
            break;
        }
    }

    /**
     * 加载账单项目列表，按level和给定的上起始日终止日进行搜索
     * @param startTime 起始日
     * @param endTime 终止日
     */
    public void loadBills(String startTime, String endTime) {
        // Repeats the whole-book check from initLevelData, so deleting the book's last record
        // hides the list area on the reload.
        TravelEntity travelItem = billDataManager.findLatestRecordByName(currentBillName);
        if (travelItem == null) {
            pullToRefreshView.setVisibility(View.GONE);
        }
        else {
            pullToRefreshView.setVisibility(View.VISIBLE);
        }
        // Old results are cleared before querying; bills is then replaced by whatever list the DAO
        // returns, which may be null.
        groupItems.clear();
        bills.clear();
        groupedBills.clear();
        Log.i("TAG", startTime + "-" + endTime);

        // Both bounds stay 0 on the stream path, and those zeros are what the income and expense
        // sums below receive.
        long startToDate = 0;
        long endToDate = 0;

        if (startTime == null && endTime == null) {
            bills = billDataManager.findRecentRecordsByName(currentBillName, queryType);
        } else {
            // The strings must match the "yyyy.MM.dd HH:mm:ss" pattern used to build them in
            // initLevelData and onClick.
            startToDate = DateConverter.parseToMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            endToDate = DateConverter.parseToMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            Log.v(logTag, "start:" + startToDate + " end:" + endToDate);
            bills = billDataManager.findRecordsByNameInRange(startToDate, endToDate, currentBillName);
        }
        // Empty result: shows the no-record summary layout, removes dividers, and still sets the
        // adapter and labels for the level so the pull gestures and title stay usable.
        if (bills == null || bills.size() == 0) {
            summaryHolder.setVisibility(View.VISIBLE);
            expandableListView.setDividerHeight(0);
            if (level == 0) {
                pullToRefreshView.setHeadRefresh(false);
                pullToRefreshView.setFooterRefresh(true);
                pullToRefreshView.setBottonShowString("上拉加载更多");
                // The flat adapter takes the second argument true at level 0 and false at level 1,
                // in both the empty and non-empty branches.
                billAdapter = new DayBillListAdapter(bills, true, context);
                expandableListView.setAdapter(billAdapter);
                billAdapter.notifyDataSetChanged();
                txtBillTimeText.setText("流水");
            } else if (level == 1) {
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                billAdapter = new DayBillListAdapter(bills, false, context);
                expandableListView.setAdapter(billAdapter);
                billAdapter.notifyDataSetChanged();
                // Header label: once the period has ended it names the following day, start plus
                // 86,400,000 ms; while the day is still running it names the current day. Footer
                // label: endToDate minus one day, 23:59:59 of the previous day, names the day
                // before.
                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate + DAY_MILLIS,
                            "yyyy.MM.dd"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate, "yyyy.MM.dd"));
                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(endToDate - DAY_MILLIS,
                        "yyyy.MM.dd"));

                String billTimeText = DateConverter.formatMillis(startToDate, "yyyy.MM.dd");
                txtBillTimeText.setText(billTimeText);
            } else if (level == 2) {
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                // With nothing to group, the grouped adapter is set again over the lists just
                // cleared, so it shows no groups.
                expandableListView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();
                String billTimeText = DateConverter.formatMillis(startToDate, "yyyy.MM.dd-")
                        + DateConverter.formatMillis(endToDate, "MM.dd");
                txtBillTimeText.setText(billTimeText);

                // Same rule as the day labels, shifted by WEEK_MILLIS: both ends move forward
                // seven days once the week is over, and back seven days for the footer.
                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate + WEEK_MILLIS,
                            "yyyy.MM.dd")
                            + "-"
                            + DateConverter.formatMillis(endToDate + WEEK_MILLIS, "MM.dd"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate, "MM.dd") + "-"
                            + DateConverter.formatMillis(endToDate, "MM.dd"));

                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(startToDate - WEEK_MILLIS,
                        "yyyy.MM.dd")
                        + "-" + DateConverter.formatMillis(endToDate - WEEK_MILLIS, "MM.dd"));
            } else if (level == 3) {
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                expandableListView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();
                txtBillTimeText.setText(DateConverter.formatMillis(startToDate, "yyyy.MM"));

                // endToDate is 23:59:59 on the month's last day, so adding one day lands in the
                // next month and formats as its yyyy.MM; startToDate minus one day lands on the
                // previous month's last day.
                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate + DAY_MILLIS, "yyyy.MM"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate, "yyyy.MM"));

                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(startToDate - DAY_MILLIS, "yyyy.MM"));
            } else if (level == 4) {
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                expandableListView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();

                // Same approach by year: December 31 23:59:59 plus one day falls in the next year,
                // and January 1 00:00:00 minus one day in the previous one.
                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate + DAY_MILLIS, "yyyy年"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate, "yyyy年"));

                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(startToDate - DAY_MILLIS, "yyyy年"));

                txtBillTimeText.setText(DateConverter.formatMillis(startToDate, "yyyy") + "年");
            }

        } else {
            // Non-empty result: hides the summary layout and restores 1-pixel dividers.
            summaryHolder.setVisibility(View.GONE);
            expandableListView.setDividerHeight(1);

            if (level == 0) {
                pullToRefreshView.setHeadRefresh(false);
                pullToRefreshView.setFooterRefresh(true);
                pullToRefreshView.setBottonShowString("更多");
                billAdapter = new DayBillListAdapter(bills, true, context);
                // Levels 0 and 1 install different image click listeners on the flat adapter; the
                // empty branch installs none.
                billAdapter.setClickListener(new BillImageResultListener(this));
                expandableListView.setAdapter(billAdapter);
                txtBillTimeText.setText("流水");
            } else if (level == 1) {
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                billAdapter = new DayBillListAdapter(bills, false, context);
                billAdapter.setClickListener(new BillImageRequestListener(this));
                expandableListView.setAdapter(billAdapter);

                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate + DAY_MILLIS,
                            "yyyy.MM.dd"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate, "yyyy.MM.dd"));
                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(endToDate - DAY_MILLIS,
                        "yyyy.MM.dd"));

                String billTimeText = DateConverter.formatMillis(startToDate, "yyyy.MM.dd");
                txtBillTimeText.setText(billTimeText);
            } else if (level == 2) {
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                // Builds one group per day by walking bills in order: dayItem is the previous
                // record, and a change of getDay() closes the running group. bills has at least
                // one element in this branch, so get(0) exists. E.g. days 5, 5, 6 give two groups,
                // {a, b} under day 5 and {c} under day 6.
                TravelEntity dayItem = (TravelEntity) bills.get(0);
                BillReportItem group = new BillReportItem();
                double groupExpense = 0, groupIncome = 0;
                List groupSubItems = new ArrayList();
                for (int i = 0; i < bills.size(); i++) {
                    TravelEntity billItem = (TravelEntity) bills.get(i);
                    // 事前编排好bills里面的流水项目
                    if (billItem.getDay() != dayItem.getDay()) {
                        // Closing a group: ratio carries the expense total and amount the income
                        // total; title and note come from the last record of that group, held in
                        // dayItem.
                        group.setIndex(2);
                        group.setRatio(groupExpense);
                        group.setAmount(groupIncome);
                        group.setTitle(dayItem.getDayText());
                        group.setSubtitle("日");
                        group.setNote(dayItem.getDateText());
                        groupItems.add(group);
                        groupedBills.add(groupSubItems);

                        // Fresh list, header and totals for the next day; the record that
                        // triggered the change is added to them just below.
                        groupSubItems = new ArrayList();
                        group = new BillReportItem();
                        groupIncome = groupExpense = 0;
                    }
                    groupSubItems.add(billItem);
                    // Type above 0 counts as income, below 0 as expense, and 0 adds to neither
                    // total, though the record is still listed.
                    if (billItem.getType() > 0) {
                        groupIncome += billItem.getAmount();
                    } else if (billItem.getType() < 0) {
                        groupExpense += billItem.getAmount();
                    }
                    dayItem = billItem;
                }
                // The loop closes a group only when the day changes, so the final group is closed
                // here; with a single day this is the only group.
                group.setIndex(2);
                group.setRatio(groupExpense);
                group.setAmount(groupIncome);
                group.setTitle(dayItem.getDayText());
                group.setSubtitle("日");
                group.setNote(dayItem.getDateText());
                groupItems.add(group);
                groupedBills.add(groupSubItems);

                // groupAdapter is set again only after the lists are filled, as groupItems and
                // groupedBills are the same objects it was built with.
                expandableListView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();
                String billTimeText = DateConverter.formatMillis(startToDate, "yyyy.MM.dd-")
                        + DateConverter.formatMillis(endToDate, "MM.dd");
                txtBillTimeText.setText(billTimeText);

                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate + WEEK_MILLIS,
                            "yyyy.MM.dd")
                            + "-"
                            + DateConverter.formatMillis(endToDate + WEEK_MILLIS, "MM.dd"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(startToDate, "MM.dd") + "-"
                            + DateConverter.formatMillis(endToDate, "MM.dd"));

                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(startToDate - WEEK_MILLIS,
                        "yyyy.MM.dd")
                        + "-" + DateConverter.formatMillis(endToDate - WEEK_MILLIS, "MM.dd"));
            } else if (level == 3) {
                // The month view groups by day exactly as the week view does; only the title and
                // pull labels differ.
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                TravelEntity dayItem = (TravelEntity) bills.get(0);
                BillReportItem group = new BillReportItem();
                double groupExpense = 0, groupIncome = 0;
                List groupSubItems = new ArrayList();
                for (int i = 0; i < bills.size(); i++) {
                    TravelEntity billItem = (TravelEntity) bills.get(i);
                    // 事前编排好bills里面的流水项目
                    if (billItem.getDay() != dayItem.getDay()) {
                        group.setIndex(2);
                        group.setRatio(groupExpense);
                        group.setAmount(groupIncome);
                        group.setTitle(dayItem.getDayText());
                        group.setSubtitle("日");
                        group.setNote(dayItem.getDateText());
                        groupItems.add(group);
                        groupedBills.add(groupSubItems);

                        groupSubItems = new ArrayList();
                        group = new BillReportItem();
                        groupIncome = groupExpense = 0;
                    }
                    groupSubItems.add(billItem);
                    if (billItem.getType() > 0) {
                        groupIncome += billItem.getAmount();
                    } else if (billItem.getType() < 0) {
                        groupExpense += billItem.getAmount();
                    }
                    dayItem = billItem;
                }
                group.setIndex(2);
                group.setRatio(groupExpense);
                group.setAmount(groupIncome);
                group.setTitle(dayItem.getDayText());
                group.setSubtitle("日");
                group.setNote(dayItem.getDateText());
                groupItems.add(group);
                groupedBills.add(groupSubItems);

                expandableListView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();
                String billTimeText = DateConverter.formatMillis(startToDate, "yyyy.MM");
                txtBillTimeText.setText(billTimeText);

                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate + DAY_MILLIS, "yyyy.MM"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate, "yyyy.MM"));
                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(startToDate - DAY_MILLIS, "yyyy.MM"));
            } else if (level == 4) {
                pullToRefreshView.setHeadRefresh(true);
                pullToRefreshView.setFooterRefresh(true);
                // The year view groups by getMonth() instead of getDay(), giving one group per
                // month present in the result.
                TravelEntity dayItem = (TravelEntity) bills.get(0);
                BillReportItem group = new BillReportItem();
                double groupExpense = 0, groupIncome = 0;
                List groupSubItems = new ArrayList();
                for (int i = 0; i < bills.size(); i++) {
                    TravelEntity billItem = (TravelEntity) bills.get(i);
                    // 事前编排好bills里面的流水项目
                    if (billItem.getMonth() != dayItem.getMonth()) {
                        group.setIndex(2);
                        group.setRatio(groupExpense);
                        group.setAmount(groupIncome);
                        // Two-digit month title: month 3 becomes "03", month 11 stays "11".
                        group.setTitle(dayItem.getMonth() < 10 ? "0" + dayItem.getMonth() : "" + dayItem.getMonth());
                        group.setSubtitle("月");
                        // The note spans the month's first to last day as the record reports them.
                        group.setNote(dayItem.getMonthFirstDay() + "-" + dayItem.getMonthLastDay() + "日");
                        groupItems.add(group);
                        groupedBills.add(groupSubItems);

                        groupSubItems = new ArrayList();
                        group = new BillReportItem();
                        groupIncome = groupExpense = 0;
                    }
                    groupSubItems.add(billItem);
                    if (billItem.getType() > 0) {
                        groupIncome += billItem.getAmount();
                    } else if (billItem.getType() < 0) {
                        groupExpense += billItem.getAmount();
                    }
                    dayItem = billItem;
                }
                group.setIndex(2);
                group.setRatio(groupExpense);
                group.setAmount(groupIncome);
                group.setTitle(dayItem.getMonth() < 10 ? "0" + dayItem.getMonth() : "" + dayItem.getMonth());
                group.setSubtitle("月");
                group.setNote(dayItem.getMonthFirstDay() + "-" + dayItem.getMonthLastDay() + "日");
                groupItems.add(group);
                groupedBills.add(groupSubItems);

                expandableListView.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();
                if (System.currentTimeMillis() > endToDate)
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate + DAY_MILLIS, "yyyy年"));
                else
                    pullToRefreshView.setTopShowString(DateConverter.formatMillis(endToDate, "yyyy年"));
                pullToRefreshView.setBottonShowString(DateConverter.formatMillis(startToDate - DAY_MILLIS, "yyyy年"));
                txtBillTimeText.setText(DateConverter.formatMillis(startToDate, "yyyy") + "年");
            }
        }

        // Totals come from separate DAO sums over the same bounds and book, not from the loaded
        // list, so they do not depend on grouping.
        incomeTotal = billDataManager.sumIncomes(startToDate, endToDate, currentBillName);
        expendTotal = billDataManager.sumExpenses(startToDate, endToDate,
                currentBillName);
        // Totals of 100000 or more shrink label and amount to 13 via setTextSize(float), which is
        // in scaled pixels; smaller totals restore the sizes captured in initListViews, using
        // COMPLEX_UNIT_PX since getTextSize returns pixels. E.g. 123456.5 shows as "¥ 123456.50"
        // at size 13.
        if (incomeTotal >= 100000) {
            txtIncomeSubject.setTextSize(13);
            txtIncome.setTextSize(13);
        } else {
            txtIncomeSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomeSubjectTextSize);
            txtIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, incomeTextSize);
        }
        txtIncome.setText("¥ " + String.format("%.2f", incomeTotal));
        if (expendTotal >= 100000) {
            txtExpenseSubject.setTextSize(13);
            txtExpense.setTextSize(13);
        } else {
            txtExpenseSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, expenseSubjectTextSize);
            txtExpense.setTextSize(TypedValue.COMPLEX_UNIT_PX, expenseTextSize);
        }
        txtExpense.setText("¥ " + String.format("%.2f", expendTotal));
        // Balance is income minus expense, e.g. 300 and 120.5 give "¥ 179.50".
        txtBalance.setText("¥ " + String.format("%.2f", incomeTotal - expendTotal));

        // Both calls end any running pull animation, whichever gesture led to this load.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();

        // Group and child click listeners are registered again after the adapter swap.
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    /**
     * 各控件的点击处理
     */
    @Override
    public void onClick(View v) {
        // The if-chain handles dialog, tip, back, add and row-menu clicks; the switch after it
        // handles the level switcher and its entries. Both run for every click, each acting only
        // on the ids it lists.
        if(v.getId() == R.id.btn_delctgr_cancel) {
            billDeleteConfirmDialog.dismiss();
        } else if (v.getId() == R.id.btn_delctgr_sure) {
            billDeleteConfirmDialog.dismiss();
            TravelEntity operationBill;
            // Levels 0 and 1 hold a flat list, so longSelectedGroup alone picks the record; higher
            // levels use the group and child pair saved by onItemLongClick.
            if (level < 2) {
                operationBill = (TravelEntity) bills.get(longSelectedGroup);
                Log.v(logTag, "bill id:" + operationBill.getId());
                billDataManager.deleteRecord(operationBill);
            } else {
                operationBill = (TravelEntity) ((List) groupedBills.get(longSelectedGroup))
                        .get(longSelectedChild);
                Log.v(logTag, "bill id:" + operationBill.getId());
                billDataManager.deleteRecord(operationBill);
            }
            // Group count before the reload, used below to tell whether the deleted record's group
            // survived.
            int count = 0;
            if (level > 1)
                count = groupedBills.size();
            switch (level) {
            case 0:
                loadBills(null, null);
                break;
            case 1:
                loadBills(todayStart, todayEnd);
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
            // Reloading sets the adapter again, which leaves groups collapsed; an unchanged count
            // means the group still exists, so it is re-expanded. E.g. with three groups, deleting
            // one of two records in group 1 leaves three and reopens group 1; deleting its only
            // record leaves two and nothing expands.
            if (level > 1 && count == groupedBills.size())
                expandableListView.expandGroup(longSelectedGroup);
        }
        else if (v.getId() == R.id.iv_bill_i_know) {
            layoutTips.setVisibility(View.GONE);
            // Persisting false keeps the tip hidden on later opens too, since initLevelData checks
            // this flag.
            LockStateStore.getInstance(context).putFlag("First_Open_Billlist_Long_pressed", false);
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v == ivBillAdd) {
            // Opens the editor for a new record in this book with RQC 1 and request code 1; a
            // result code of 1 or 5 reloads the list in onActivityResult.
            Intent intent = new Intent(context, JiyibiV2BusinessActivity.class);
            intent.putExtra("RQC", 1);
            intent.putExtra("billName", currentBillName);
            startActivityForResult(intent, 1);
        }else if(v.getId() == R.id.ll_bill_op_del){
            dismissPopup();
            // The confirm dialog built in initView deletes the record at
            // longSelectedGroup/longSelectedChild when confirmed.
            billDeleteConfirmDialog.show();
        }else if(v.getId() == R.id.ll_bill_op_edit){
            dismissPopup();
            TravelEntity operationBill;
            // Editing goes to the same editor with the record's ID, RQC 5 and request code 5.
            if (level < 2) {
                operationBill = (TravelEntity) bills.get(longSelectedGroup);
                Intent intent = new Intent(this, JiyibiV2BusinessActivity.class);
                intent.putExtra("ID", operationBill.getId());
                intent.putExtra("RQC", 5);
                intent.putExtra("billName", currentBillName);
                startActivityForResult(intent, 5);
            } else {
                operationBill = (TravelEntity) ((List) groupedBills.get(longSelectedGroup))
                        .get(longSelectedChild);
                Intent intent = new Intent(this, JiyibiV2BusinessActivity.class);
                intent.putExtra("ID", operationBill.getId());
                intent.putExtra("RQC", 5);
                intent.putExtra("billName", currentBillName);
                startActivityForResult(intent, 5);
            }
        }

        switch (v.getId()) {
        case R.id.fun_holder:
        case R.id.set_current:
        case R.id.set_current_angle:{
            dismissPopup();
            View popupView = View.inflate(getApplicationContext(), R.layout.popup_item_bill_level, null);
            LinearLayout ll_popup_jt = (LinearLayout) popupView.findViewById(R.id.ll_popup_jt);
            LinearLayout ll_popup_bz = (LinearLayout) popupView.findViewById(R.id.ll_popup_bz);
            LinearLayout ll_popup_by = (LinearLayout) popupView.findViewById(R.id.ll_popup_by);
            LinearLayout ll_popup_bn = (LinearLayout) popupView.findViewById(R.id.ll_popup_bn);
            ll_popup_jt.setVisibility(View.VISIBLE);
            ll_popup_bz.setVisibility(View.VISIBLE);
            ll_popup_by.setVisibility(View.VISIBLE);
            ll_popup_bn.setVisibility(View.VISIBLE);
            // The entry matching the current label is hidden, so the popup offers only the other
            // three levels; the match is on the displayed text.
            if (levelOfCurrentQuery.getText().toString().equals("今天")) {
                ll_popup_jt.setVisibility(View.GONE);
            } else if (levelOfCurrentQuery.getText().toString().equals("本周")){
                ll_popup_bz.setVisibility(View.GONE);
            }else if (levelOfCurrentQuery.getText().toString().equals("本月")){
                ll_popup_by.setVisibility(View.GONE);
            }else if (levelOfCurrentQuery.getText().toString().equals("本年")){
                ll_popup_bn.setVisibility(View.GONE);
            }
            ll_popup_jt.setOnClickListener(this);
            ll_popup_bz.setOnClickListener(this);
            ll_popup_by.setOnClickListener(this);
            ll_popup_bn.setOnClickListener(this);
            LinearLayout ll_popup_container = (LinearLayout) popupView.findViewById(R.id.ll_popup_container);
            // Scales only the y axis from 0 to 1 around the default top-left pivot over 300 ms, so
            // the list drops down from the title bar.
            ScaleAnimation scaleAnimation = new ScaleAnimation( 1, 1, 0, 1);
            scaleAnimation.setDuration(300);
            int screenWidth = DisplayUtils.getScreenWidth(context);
            int offsetWidth = 0;
            // Full screen width, as offsetWidth is 0; height is 45 dp plus 2 px.
            popupWindow = new PopupWindow(popupView, screenWidth - offsetWidth, DisplayUtils.dpToPx(getApplicationContext(), 45)+2);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            int[] location = new int[2];
            titleBg.getLocationInWindow(location);
            Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
            // Placed at the title background's window position, shifted down by its height so it
            // opens just below the bar.
            popupWindow.showAtLocation(titleBg, Gravity.LEFT | Gravity.TOP, offsetWidth + location[0], location[1] + titleBg.getHeight());
            ll_popup_container.startAnimation(scaleAnimation);
        }
        break;
        // Each level entry sets the label, share visibility (hidden only for the week), level and
        // range fields, then reloads; the title text set here is overwritten by loadBills, which
        // writes its own for every level 0 to 4.
        case R.id.ll_popup_jt:
            levelOfCurrentQuery.setText("今天");
            btnShare.setVisibility(View.VISIBLE);
            level = 1;
            txtBillTimeText.setText(CalendarUtils.formatNow("yyyy.MM.dd"));
            todayStart = CalendarUtils.formatNow("yyyy.MM.dd 00:00:00");
            todayEnd = CalendarUtils.formatNow("yyyy.MM.dd 23:59:59");
            loadBills(todayStart, todayEnd);
            break;
        case R.id.ll_popup_bz:
            levelOfCurrentQuery.setText("本周");
            btnShare.setVisibility(View.GONE);
            level = 2;
            txtBillTimeText.setText(CalendarUtils.formatWeekStart("yyyy.MM.dd") + "-"
                    + CalendarUtils.formatWeekEnd("MM.dd"));
            weekStart = CalendarUtils.formatWeekStart("yyyy.MM.dd 00:00:00");
            weekEnd = CalendarUtils.formatWeekEnd("yyyy.MM.dd 23:59:59");
            loadBills(weekStart, weekEnd);
            break;
        case R.id.ll_popup_by:
            levelOfCurrentQuery.setText("本月");
            btnShare.setVisibility(View.VISIBLE);
            level = 3;
            txtBillTimeText.setText(CalendarUtils.getMonthStartFormatted("yyyy.MM.01") + " - "
                    + CalendarUtils.getMonthStartFormatted("MM.dd"));
            monthStart = CalendarUtils.getMonthStartFormatted("yyyy.MM.01 00:00:00");
            monthEnd = CalendarUtils.getMonthEndFormatted("yyyy.MM.dd 23:59:59");
            Log.v(logTag, "endMonthTime:" + monthEnd);
            loadBills(monthStart, monthEnd);
            break;
        case R.id.ll_popup_bn:
            levelOfCurrentQuery.setText("本年");
            btnShare.setVisibility(View.VISIBLE);
            level = 4;
            txtBillTimeText.setText(CalendarUtils.getCurrentYearString() + "." + "01.01" + " - "
                    + CalendarUtils.getMonthStartFormatted("MM.dd"));
            yearStart = CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
            yearEnd = CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
            loadBills(yearStart, yearEnd);
            break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // The pull view's own postDelayed runs the task on the UI thread 500 ms later.
        pullToRefreshView.postDelayed(new BillBusinessPeriodCatchUpTask(this), 500);
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // A footer pull posts the paging task with the same 500 ms delay.
        pullToRefreshView.postDelayed(new BillBusinessPagingTask(this), 500);
    }

    /**
     * 账单项目的单击处理
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Only levels above 1 have child rows; returning true means the list takes no default
        // child action.
        if (level > 1) {
            TravelEntity operationBillitem = (TravelEntity) ((List) groupedBills.get(groupPosition))
                    .get(childPosition);
            Intent intent = new Intent(this, JiyibiV2BusinessActivity.class);
            intent.putExtra("ID", operationBillitem.getId());
            intent.putExtra("RQC", 5);
            intent.putExtra("billName", currentBillName);
            startActivityForResult(intent, 5);
        }
        return true;
    }

    /**
     * 点击分组的对应项目的处理
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // At levels 0 and 1 each group row is one record, so groupPosition indexes bills directly.
        // Returning false lets the list apply its usual group handling after the editor is
        // launched.
        if (level == 0 || level == 1) {
            TravelEntity billitem = (TravelEntity) bills
                    .get(groupPosition);
            Intent intent = new Intent(this, JiyibiV2BusinessActivity.class);
            intent.putExtra("ID", billitem.getId());
            intent.putExtra("RQC", 5);
            intent.putExtra("billName", currentBillName);
            startActivityForResult(intent, 5);
        }

        return false;
    }



    @Override
    protected void initView() {
        // 小技巧使用的布局
        layoutTips = findViewById(R.id.ll_help_long_pressed);
        // 小技巧图片
        ivTips = (ImageView) findViewById(R.id.iv_help_long_pressed);
        // “我知道了”按钮，点击后隐藏小技巧
        ivTipsKonow = (ImageView) findViewById(R.id.iv_bill_i_know);
        // The delete dialog is built once and reused; both of its buttons route to onClick.
        billDeleteConfirmView = getLayoutInflater().inflate(R.layout.dialog_del_category, null);
        billDeleteMessageView = (TextView) billDeleteConfirmView.findViewById(R.id.tv_del_title);
        billDeleteMessageView.setText("是否删除这笔账目?");
        billDeleteConfirmButton = (Button) billDeleteConfirmView.findViewById(R.id.btn_delctgr_sure);
        billDeleteConfirmButton.setOnClickListener(this);
        billDeleteCancelButton = (Button) billDeleteConfirmView.findViewById(R.id.btn_delctgr_cancel);
        billDeleteCancelButton.setOnClickListener(this);
        billDeleteConfirmDialog = DialogFactory.createTranslucentDialog(this);
        billDeleteConfirmDialog.setContentView(billDeleteConfirmView);
        billDeleteConfirmDialog.setCancelable(true);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // ivTipsKonow is assigned in initView, so that must run before this.
        ivTipsKonow.setOnClickListener(this);
    }

    /**
     * 账单项目的长按处理，弹出编辑、删除操作浮窗
     */
    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // Positions come from tags that the adapters put on each row, not from arg2, which also
        // counts the header added at levels above 0. The header has no tags and gets no menu.
        if (arg1 == topView)
            return true;
        int groupPosition = (Integer) arg1.getTag(R.id.expandable_group);
        int childPosition = (Integer) arg1.getTag(R.id.expandable_child);
        longSelectedGroup = groupPosition;
        longSelectedChild = childPosition;
        int viewHeight = arg1.getHeight();
        Log.v(logTag, " childPosition:" + childPosition + " groupPosition:" + groupPosition
                + "viewHeight:" + viewHeight);
        // At levels above 1 a child position of -1 marks a group header row, which gets no menu,
        // though the positions above are already stored.
        if (level > 1 && childPosition == -1)
            return true;

        dismissPopup();
        View popupView = View.inflate(getApplicationContext(), R.layout.popup_bill_operation, null);
        popupView.findViewById(R.id.ll_bill_op_edit).setOnClickListener(this);
        popupView.findViewById(R.id.ll_bill_op_del).setOnClickListener(this);
        TravelEntity operationBill;
        // Picks the record the same way as the edit and delete handlers, from the positions just
        // saved.
        if (level < 2)
            operationBill = (TravelEntity) bills.get(longSelectedGroup);
        else
            operationBill = (TravelEntity) ((List) groupedBills.get(longSelectedGroup))
                   .get(longSelectedChild);
        // Popup size follows the row height h: without a remark it is (2h + 80) × h, with one h ×
        // h/2; e.g. h = 120 gives 320 × 120 or 120 × 60.
        int popWidth = viewHeight;
        int popHeight = viewHeight;
        if (TextUtils.isEmpty(operationBill.getRemark())) {
            popWidth = viewHeight * 2 + 80;
        }
        else
            popHeight = viewHeight / 2;
        popupWindow = new PopupWindow(popupView, popWidth, popHeight);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        arg1.getLocationInWindow(location);
        Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
        Log.v("ji", "arg1.getHeight():" + arg1.getHeight() + " height:" + popHeight);
        // This y offset makes the popup's bottom edge meet the row's bottom edge: full row height
        // without a remark, lower half with one.
        int y = arg1.getHeight() - popHeight;
        // 浮窗右对齐到列表项的右边缘
        popupWindow.showAtLocation(arg1, Gravity.LEFT | Gravity.TOP, location[0] + arg1.getWidth() - popWidth,
                y + location[1]);

        // Grows the x axis from 0 to 1 with the pivot at the parent's right edge, so the menu
        // unfolds leftward from the row's right side over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(300);
        popupView.findViewById(R.id.ll_popup_container).startAnimation(scaleAnimation);
        return true;
    }

    /**
     * 滚动时关闭有关操作浮窗
     */
    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        Log.v(logTag, "onScroll arg1:" + arg1 + " arg2:" + arg2 + " arg3:" + arg3);
        // Any scroll callback closes the popup, so it is not left over a row that has moved away.
        dismissPopup();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 点击分享按钮的处理
     * @param v 当前分享按钮
     */
    public void onclickShareBill(View v) {
        Intent intent = new Intent(this, BillShareActivity.class);
        intent.putExtra("level", level);
        // At level 0 no branch matches and both bounds stay 0; the share screen receives the level
        // together with these bounds.
        long start = 0, end = 0;
        if (level == 1) {// 当天
            start = DateConverter.parseToMillis(todayStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(todayEnd, "yyyy.MM.dd HH:mm:ss");
        } else if (level == 2) {// 本周
            start = DateConverter.parseToMillis(weekStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(weekEnd, "yyyy.MM.dd HH:mm:ss");
        } else if (level == 3) {// 本月
            start = DateConverter.parseToMillis(monthStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(monthEnd, "yyyy.MM.dd HH:mm:ss");
        } else if (level == 4) {// 本年
            start = DateConverter.parseToMillis(yearStart, "yyyy.MM.dd HH:mm:ss");
            end = DateConverter.parseToMillis(yearEnd, "yyyy.MM.dd HH:mm:ss");
        }
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("billname", currentBillName);
        intent.putExtra("billtype", 4);
        startActivity(intent);
    }


}

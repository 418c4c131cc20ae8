/*
 * Shows a bill's expense or income statistics for one calendar month, or for a custom date range,
 * as a pie chart and a category list on the two screens of a sliding view. initView builds the
 * views and the sliding container, initData wires the click handlers, and initListener creates the
 * query objects, reads the intent extras, sets today's year and month and draws the first report.
 * updateReport is the one rebuild path: the month arrows, the search result and showCategoryList
 * all end in it. It reads shared state (year, month, customRange, the range fields and billType),
 * and the text of currentSettingText serves as both the shown label and the selector for which
 * query runs. Its result, billList, is then used by the list taps to open the detail screen.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.holograph.OnSliceClickedListener;
import com.velrito.jsq.holograph.PieGraph;
import com.velrito.jsq.holograph.PieSlice;
import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.view.AbSlidingMenuView;
import com.velrito.jsq.view.SelectionListener;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 图表统计
 */
public class BillReportsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnSliceClickedListener, SelectionListener {

    /**
     * Eight colors: indexes 0 to 6 go to the first seven category slices in list order, and index
     * 7 always colors the merged "其它" slice.
     */
    static final String[] sliceColors =
            {"#bee77b", "#5d99d7", "#f1928c", "#dfbda4", "#f5a754", "#9aedfe", "#abbeec", "#c8a9ff"};
    private ImageView lastMonthButton, nextMonthButton;
    private TextView dateText;
    /**
     * Holds the date label's original size in pixels, so it can be restored after a custom range
     * shrinks the label.
     */
    private float dateTextSize;
    private View settingsHolder;
    private TextView currentSettingText;
    private ImageView cakeButton, barButton;
    private RelativeLayout searchLayout;
    private LinearLayout rootView, expenseMainCategoryLayout, expenseSubCategoryLayout,
            incomeSubCategoryLayout;
    private View topBarPanel, noDataView;

    // 饼图
    private ListView categoryListView;
    private PieGraph pieGraph;
    private TextView percentText, indicatorText, totalText;
    private BillCategoryReportAdapter categoryAdapter;
    private View cakeContainer;
    private AbSlidingMenuView slidingMenu;

    private PopupWindow settingsPopup;
    private LayoutInflater inflater = null;

    /**
     * Picks the query source: 0 uses billStatsDao without billName, and 1 to 5 use the five report
     * query objects filtered by billName. Any other value leaves billList as it was.
     */
    int billType;
    /**
     * Set true only by a search result in onActivityResult. Either month arrow sets it back to
     * false.
     */
    boolean customRange = false;
    String billName;
    /**
     * The start is midnight of the chosen first day, and the end is 23:59:59 of the chosen last
     * day.
     */
    long rangeStartMillis, rangeEndMillis;
    String rangeStartText, rangeEndText;
    private BillDatabaseHelper billStatsDao;
    /**
     * Raw list of BillCategoryReport rows, sorted in place by updateReport. The adapter, the
     * slices and onItemClick positions all index this same sorted list.
     */
    private List billList;
    private TravelDao accountReportQuery;
    private FavourDao memberReportQuery;
    private DecorationDao tagReportQuery;
    private BusinessDao projectReportQuery;
    private CarDao shopReportQuery;
    /**
     * Month is 1 to 12, as the wrap checks on month == 1 and month == 12 show.
     */
    private int year;
    private int month;

    /**
     * Built once with this activity, and shared by all three rows of every settings popup.
     */
    private View.OnClickListener settingsClickListener = new BillReportsCategoryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_reports);
        gestureLockPending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(this);

        rootView = (LinearLayout) findViewById(R.id.root_view);
        topBarPanel = findViewById(R.id.panel_top_bar);

        searchLayout = (RelativeLayout) findViewById(R.id.report_search);
        settingsHolder = findViewById(R.id.rl_settings_holder);
        currentSettingText = (TextView) findViewById(R.id.tv_current_setting);
        lastMonthButton = (ImageView) findViewById(R.id.iv_last_month);
        nextMonthButton = (ImageView) findViewById(R.id.iv_next_month);
        dateText = (TextView) findViewById(R.id.tv_current_date);
        // Read here, before any setTextSize(10) call, so it keeps the layout's original size.
        dateTextSize = dateText.getTextSize();
        cakeButton = (ImageView) findViewById(R.id.iv_cake);
        barButton = (ImageView) findViewById(R.id.iv_bar);
        noDataView = findViewById(R.id.ll_no_data);
        noDataView.setVisibility(View.GONE);

        // 图表容器
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The sliding view fills rootView and reports screen changes back through onSelected.
        slidingMenu = new AbSlidingMenuView(BillReportsActivity.this, 90);
        slidingMenu.setLayoutParams(params);
        rootView.addView(slidingMenu, params);
        slidingMenu.setOnScreenStateChangedListener(this);

        View view = inflater.inflate(R.layout.activity_bill_reports_bar, null);
        View view1 = inflater.inflate(R.layout.activity_bill_reports_cake, null);

        // Order matters: the pie view is the first screen and the list view the second. So
        // showFirstScreen means pie, and onSelected(0) means the pie is showing.
        slidingMenu.addView(view1, params);
        slidingMenu.addView(view, params);

        // The start state matches onSelected(0): the pie is shown, so its own button is disabled
        // and the bar button is live.
        barButton.setEnabled(true);
        cakeButton.setEnabled(false);

        cakeContainer = view1.findViewById(R.id.fl_cake);
        pieGraph = (PieGraph) view1.findViewById(R.id.piegraph);
        pieGraph.setOnSliceClickedListener(this);
        percentText = (TextView) view1.findViewById(R.id.tv_cur_percent);
        indicatorText = (TextView) view1.findViewById(R.id.tv_cur_indicator);
        totalText = (TextView) view1.findViewById(R.id.tv_total);
        categoryListView = (ListView) view.findViewById(R.id.lv_category_bill);
        categoryListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        currentSettingText.setOnClickListener(this);
        settingsHolder.setOnClickListener(this);
        cakeButton.setOnClickListener(this);
        barButton.setOnClickListener(this);
        lastMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // All five query objects share this single helper instance.
        billStatsDao = BillDatabaseHelper.getInstance(appContext);
        accountReportQuery = new TravelDao(this, billStatsDao);
        memberReportQuery = new FavourDao(this, billStatsDao);
        tagReportQuery = new DecorationDao(this, billStatsDao);
        projectReportQuery = new BusinessDao(this, billStatsDao);
        shopReportQuery = new CarDao(this, billStatsDao);

        billName = getIntent().getStringExtra("billname");
        // When the extra is missing, billType defaults to 0, the path that ignores billName.
        billType = getIntent().getIntExtra("billtype", 0);

        year = CalendarUtils.getCurrentYear();
        month = CalendarUtils.getCurrentMonth();
        // Pads single-digit months, so month 3 shows as "03" and month 11 stays "11".
        dateText.setText(year + "年" + (month > 9 ? month : ("0" + month)) + "月");
        Log.v("BillReportsActivity", "year:" + year + "month:" + month);

        // The default view is expense by sub-category. This exact string later decides which query
        // branch runs.
        updateReport("支出报表-小类");
    }

    /**
     * Package-visible entry that redraws the report for a newly chosen setting label.
     */
    void showCategoryList(String type) { updateReport(type); }

    /**
     * Writes type into currentSettingText, then reads it back to choose a branch. A string other
     * than the three exact labels leaves billList and totalText unchanged.
     */
    private void updateReport(String type) {
        currentSettingText.setText(type);
        // No grouping, and two fixed decimals: 12.5 becomes "12.50", 1234.5 becomes "1234.50", and
        // 0.0 becomes ".00".
        DecimalFormat fnum = new DecimalFormat("###.00");
        // The month bounds are always computed, then replaced by the stored range when customRange
        // is set.
        long startMillis = CalendarUtils.getMonthBeginMillis(year, month);
        long endMillis = CalendarUtils.getMonthLastMillis(year, month);
        if (customRange) {
            dateText.setText(rangeStartText + "\n至\n" + rangeEndText);
            // A size of 10 in the default sp unit, so the three-line "start 至 end" text fits.
            dateText.setTextSize(10);
            startMillis = rangeStartMillis;
            endMillis = rangeEndMillis;
        } else {
            dateText.setText(year + "年" + (month > 9 ? month : ("0" + month)) + "月");
            // Restores the saved size in raw pixels, because getTextSize returned pixels.
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
        }

        // -1 selects expenses, 1 selects income
        if (currentSettingText.getText().toString().equals("支出报表-大类")) {
            // -1 asks each query for expense rows. Main categories use the group-level query on
            // each source.
            switch (billType) {
                case 0:
                    billList = billStatsDao.getMainCategoryStatistics(-1,
                            startMillis, endMillis);
                    break;
                case 1:
                    billList =
                            accountReportQuery.findBillGroupReport(-1,
                                    startMillis, endMillis, billName);
                    break;
                case 2:
                    billList =
                            memberReportQuery.getCategorySummary(-1,
                                    startMillis, endMillis, billName);
                    break;
                case 3:
                    billList =
                            tagReportQuery.getCategoryTotals(-1,
                                    startMillis, endMillis, billName);
                    break;
                case 4:
                    billList =
                            projectReportQuery.buildExpenseSummary(
                                    -1, startMillis, endMillis, billName);
                    break;
                case 5:
                    billList =
                            shopReportQuery.carGetCategoryGroupsAndPercentageInRageOfTime(-1,
                                    startMillis, endMillis, billName);
                    break;
                default:
                    break;
            }

            // The grand total is read from the first row as the query returned it, before sorting.
            // An empty list shows "支出合计:￥.00元".
            totalText.setText("支出合计:￥"
                    + fnum.format(billList.size() > 0 ? ((BillCategoryReport) billList.get(0))
                    .getTotal() : 0.0) + "元");
        } else if (currentSettingText.getText().toString().equals("支出报表-小类")) {
            // The same dispatch as above, but calling each source's per-sub-category query.
            switch (billType) {
                case 0:
                    billList = billStatsDao.getCategoryStatistics(-1,
                            startMillis, endMillis);
                    break;
                case 1:
                    billList =
                            accountReportQuery.findBillCategoryReport(
                                    -1, startMillis, endMillis,
                                    billName);
                    break;
                case 2:
                    billList =
                            memberReportQuery.getCategorySummaryDetailed(
                                    -1, startMillis, endMillis,
                                    billName);
                    break;
                case 3:
                    billList =
                            tagReportQuery.getAllCategoryTotals(-1,
                                    startMillis, endMillis, billName);
                    break;
                case 4:
                    billList =
                            projectReportQuery.buildCategorySummary(
                                    -1, startMillis, endMillis, billName);
                    break;
                case 5:
                    billList =
                            shopReportQuery.carGetCategoryPercentageInRageOfTime(-1,
                                    startMillis, endMillis, billName);
                    break;
                default:
                    break;
            }
            totalText.setText("支出合计:￥"
                    + fnum.format(billList.size() > 0 ? ((BillCategoryReport) billList.get(0))
                    .getTotal() : 0.0) + "元");
        } else if (currentSettingText.getText().toString().equals("收入报表-小类")) {
            // Income uses 1 with the same sub-category queries as the expense branch.
            switch (billType) {
                case 0:
                    billList = billStatsDao.getCategoryStatistics(1,
                            startMillis, endMillis);
                    break;
                case 1:
                    billList =
                            accountReportQuery.findBillCategoryReport(1,
                                    startMillis, endMillis, billName);
                    break;
                case 2:
                    billList =
                            memberReportQuery.getCategorySummaryDetailed(
                                    1, startMillis, endMillis, billName);
                    break;
                case 3:
                    billList =
                            tagReportQuery.getAllCategoryTotals(1,
                                    startMillis, endMillis, billName);
                    break;
                case 4:
                    billList =
                            projectReportQuery
                                    .buildCategorySummary(1, startMillis,
                                            endMillis, billName);
                    break;
                case 5:
                    billList =
                            shopReportQuery.carGetCategoryPercentageInRageOfTime(1,
                                    startMillis, endMillis, billName);
                    break;
                default:
                    break;
            }
            totalText.setText("收入合计:￥"
                    + fnum.format(billList.size() > 0 ? ((BillCategoryReport) billList.get(0))
                    .getTotal() : 0.0) + "元");
        }

        // Old slices are cleared on every rebuild, even when the new result is empty.
        pieGraph.clearSlices();

        if (billList != null && billList.size() != 0) {
            noDataView.setVisibility(View.GONE);
            slidingMenu.setVisibility(View.VISIBLE);
            // The sort happens before anything is drawn, so the indicator, list rows and slice
            // colors all follow the comparator's order.
            Collections.sort(billList, new BillAmountComparator());
            // Each rebuild shows the top row of the sorted list in the indicator and percent texts.
            // Later selections come from tapping slices.
            indicatorText.setText(((BillCategoryReport) billList.get(0)).getCategory() + "："
                    + "￥"
                    + String.format("%.2f", (float) ((BillCategoryReport) billList.get(0)).getValue()));
            // This first text uses the row's own getPercent. Slice taps later compute the percent
            // from the graph total instead.
            percentText.setText(((BillCategoryReport) billList.get(0)).getCategory() + "\n"
                    + String.format("%.2f", ((BillCategoryReport) billList.get(0)).getPercent())
                    + "%");
            // A fresh adapter is made on each rebuild, bound to the newly sorted list.
            categoryAdapter = new BillCategoryReportAdapter(this, appContext, billList);
            categoryListView.setAdapter(categoryAdapter);

            // subVal sums the values given their own slice, and total sums everything folded into
            // "其它". For example, with a total of 100 and values 60, 30, 6, 4: 60 and 30 get slices
            // (subVal 90 < 95), 6 gets a slice making subVal 96, and 4 goes to "其它".
            double subVal = 0;
            double total = 0;
            for (int i = 0; i < billList.size(); i++) {
                // Once the separate slices cover 95% of the row's total, every later row is
                // merged.
                if (subVal >= ((BillCategoryReport) billList.get(i)).getTotal() * 0.95) {
                    total += ((BillCategoryReport) billList.get(i)).getValue();
                } else {
                    // The cap of seven separate slices also keeps sliceColors[i] within indexes 0
                    // to 6.
                    if (i < 7) {
                        subVal += ((BillCategoryReport) billList.get(i)).getValue();
                        PieSlice slice = new PieSlice();
                        slice.setTitle(((BillCategoryReport) billList.get(i)).getCategory());
                        slice.setColor(Color.parseColor(sliceColors[i]));
                        slice.setValue((float) ((BillCategoryReport) billList.get(i)).getValue());
                        pieGraph.addSlice(slice);
                    } else {
                        total += ((BillCategoryReport) billList.get(i)).getValue();
                    }
                }
            }
            // Skips a near-zero "其它" slice when nothing, or only rounding dust, was merged.
            if (total > 0.0001) {
                PieSlice slice = new PieSlice();
                slice.setTitle("其它");
                slice.setColor(Color.parseColor(sliceColors[7]));
                slice.setValue((float) total);
                pieGraph.addSlice(slice);
            }
        } else {
            // Hiding the sliding view makes the cake and bar buttons do nothing, since both check
            // for GONE.
            noDataView.setVisibility(View.VISIBLE);
            slidingMenu.setVisibility(View.GONE);
            indicatorText.setText("");
            percentText.setText("");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 pairs with the search launch in onClick. resultCode is not checked, and
        // data is read directly.
        if (requestCode == 0) {
            String start = data.getStringExtra("startTime");
            String end = data.getStringExtra("endTime");
            rangeStartText = start;
            rangeEndText = end;

            rangeStartMillis = CalendarUtils.parseMillis(start, "yyyy年MM月dd日");
            // Appending 23时59分59秒 makes the range include the whole end day.
            rangeEndMillis = CalendarUtils.parseMillis(end + "23时59分59秒",
                    "yyyy年MM月dd日HH时mm分ss秒");
            customRange = true;

            // Redraws with the current setting label, now using the custom range.
            updateReport(currentSettingText.getText().toString());
        }
        // The superclass call runs after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_last_month:
                // Any arrow press leaves custom-range mode, even if the month does not move.
                customRange = false;
                // The check runs before the decrement. So January 1990 steps back to December
                // 1989, and after that further presses are blocked.
                if (year >= 1990) {
                    if (month == 1) {
                        --year;
                        month = 12;
                    } else {
                        --month;
                    }
                    updateReport(currentSettingText.getText().toString());
                }
                break;
            case R.id.iv_next_month:
                customRange = false;
                // Moving forward is allowed from any earlier year, or from an earlier month of a
                // later-or-same year. At the current year and month, the press does nothing.
                if (year < CalendarUtils.getCurrentYear()
                        || month < CalendarUtils.getCurrentMonth()) {
                    if (month == 12) {
                        ++year;
                        month = 1;
                    } else {
                        ++month;
                    }
                    updateReport(currentSettingText.getText().toString());
                }
                break;
            case R.id.rl_settings_holder:
            case R.id.tv_current_setting:
                showSettingsPopup();
                break;
            case R.id.report_search:
                // Request code 0 is what onActivityResult checks for.
                startActivityForResult(new Intent(BillReportsActivity.this,
                        BillReportsSearchActivity.class), 0);
                break;
            case R.id.iv_cake:
                // Screen switches are ignored while the no-data view replaces the sliding view.
                if (slidingMenu.getVisibility() != View.GONE)
                    slidingMenu.showFirstScreen();
                break;
            case R.id.iv_bar:
                if (slidingMenu.getVisibility() != View.GONE)
                    slidingMenu.showSecondScreen();
                break;
            default:
                break;
        }
    }

    /**
     * A new popup and new row layouts are inflated on each call, replacing the fields set by the
     * previous call.
     */
    private void showSettingsPopup() {
        View contentView =
                View.inflate(getApplicationContext(), R.layout.popup_report_settings, null);
        expenseMainCategoryLayout =
                (LinearLayout) contentView.findViewById(R.id.ll_report_expense_main_category);
        expenseSubCategoryLayout =
                (LinearLayout) contentView.findViewById(R.id.ll_report_expense_sub_category);
        incomeSubCategoryLayout =
                (LinearLayout) contentView.findViewById(R.id.ll_report_income_sub_category);
        expenseMainCategoryLayout.setVisibility(View.VISIBLE);
        expenseSubCategoryLayout.setVisibility(View.VISIBLE);
        incomeSubCategoryLayout.setVisibility(View.VISIBLE);
        expenseMainCategoryLayout.setOnClickListener(settingsClickListener);
        expenseSubCategoryLayout.setOnClickListener(settingsClickListener);
        incomeSubCategoryLayout.setOnClickListener(settingsClickListener);

        LinearLayout llPopupContainer =
                (LinearLayout) contentView.findViewById(R.id.ll_popup_container);

        // The width stays fixed while the height grows from 0 to full around the default top-left
        // pivot, giving a drop-down effect over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
        animation.setDuration(300);

        int screenWidth = DisplayUtils.getScreenWidth(appContext);
        // The popup is full screen width and 45 dp plus one pixel tall.
        settingsPopup =
                new PopupWindow(contentView, screenWidth - 0,
                        DisplayUtils.dpToPx(getApplicationContext(), 45) + 1);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it.
        settingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingsPopup.setOutsideTouchable(true);
        int[] location = new int[2];
        topBarPanel.getLocationInWindow(location);
        Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
        // Places the popup's top-left just below the top bar, in window coordinates.
        settingsPopup.showAtLocation(topBarPanel, Gravity.TOP | Gravity.LEFT, location[0],
                location[1] + topBarPanel.getHeight());
        llPopupContainer.startAnimation(animation);
    }

    /**
     * Does nothing unless a popup is showing. Clearing the field afterwards means a repeat call is
     * harmless.
     */
    final void dismissPopup() {
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
            settingsPopup = null;
        }
    }

    /**
     * 点击查看
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // scroll state 1: the sliding view is being dragged
        if (slidingMenu.getScrollState() == 1) {
            // A tap made while swiping between screens is only logged, so a drag does not open the
            // detail screen.
            Log.v("BillReportsActivity", "should not  onItemClick arg2:" + position);
        } else {
            Log.v("BillReportsActivity", "onItemClick arg2:" + position);
            Intent intent = new Intent(BillReportsActivity.this, BillCategoryedListActivity.class);
            // Year and month are always sent, while the range and the three-line date text are
            // added only in custom-range mode.
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            if (customRange) {
                intent.putExtra("start", rangeStartMillis);
                intent.putExtra("end", rangeEndMillis);
                intent.putExtra("dateStr", dateText.getText().toString().trim());
            }
            // position indexes the sorted billList, the same list the adapter displays.
            intent.putExtra("category", ((BillCategoryReport) billList.get(position)).getCategory());
            // Passes the setting label string through unchanged as the kind.
            intent.putExtra("kind", currentSettingText.getText().toString());
            intent.putExtra("billname", billName);
            intent.putExtra("billtype", billType);
            startActivity(intent);
        }
    }

    @Override
    public void onSelected(int position) {
        // Position 0 is the pie screen, so its button is disabled and the bar button enabled. Any
        // other position flips both.
        if (position != 0) {
            cakeButton.setEnabled(true);
            barButton.setEnabled(false);
        } else {
            cakeButton.setEnabled(false);
            barButton.setEnabled(true);
        }

    }

    @Override
    public void onSliceSelected(int id) {
        // id comes from the graph's own slice order, which may include the merged "其它" slice.
        PieSlice slice = pieGraph.getSlice(id);
        indicatorText.setText(slice.getTitle() + "：" + "￥" + String.format("%.2f", slice.getValue()));
        // The percent is taken against the graph total. For example, with slices 60, 30, 6 and 4,
        // tapping 60 shows 60.00%.
        percentText.setText(slice.getTitle() + "\n"
                + String.format("%.2f", slice.getValue() * 100 / pieGraph.getTotal()) + "%");
    }

}

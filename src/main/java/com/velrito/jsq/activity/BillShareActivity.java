/*
 * Shows a shareable summary card of bill totals for a time span and then sends a snapshot of it to
 * other apps. The launch intent supplies a level (1 day, 2 or 3 week/month, 4 year), a start and
 * end time, a bill name and a bill type; the bill type picks which of six data sources answers
 * every query. initView finds the views and builds the 12-point year line, initData fills the pie
 * charts, the line graph, the totals text and the no-data state, and the click handlers capture
 * shareBoard as a bitmap and pass it to a share path. initData reads the year line that initView
 * creates, so initView must run first.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.holograph.DataLine;
import com.velrito.jsq.holograph.DataPoint;
import com.velrito.jsq.holograph.LineGraph;
import com.velrito.jsq.holograph.PieGraph;
import com.velrito.jsq.holograph.PieSlice;
import com.velrito.jsq.model.BillCategoryReport;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DateConverter;
import com.velrito.jsq.util.DisplayUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 账单信息分享
 */
public class BillShareActivity extends BaseActivity {

    /**
     * Five income slice colours: slots 0 to 3 go to ranked categories and the last slot is left
     * for the folded "其它" slice.
     */
    private static final String[] incomeColors = new String[]{"#a9d54a", "#3ab5f5", "#bf6de3", "#ffd64b", "#5ad2a1"};

    /**
     * Six expense slice colours: up to five ranked categories take slots 0 to 4 and slot 5 is left
     * for the folded "其它" slice.
     */
    static final String[] expenseColors = new String[]{"#6686d8", "#f0a64f", "#fc2e68", "#e534cd", "#8b4af1", "#ff8b00"};

    static final int[] circleDrawables =
            new int[]{R.drawable.bg_circle_1_expensesbill_share, R.drawable.bg_circle_2_expensesbill_share, R.drawable.bg_circle_3_expensesbill_share,
                    R.drawable.bg_circle_4_expensesbill_share, R.drawable.bg_circle_5_expensesbill_share, R.drawable.bg_circle_6_expensesbill_share};

    /**
     * Container whose rendered content becomes the bitmap that every share handler sends.
     */
    private View shareBoard;
    private Button btnShare;
    private View noDataView;
    private TextView tvDate;
    private TextView tvExpense;
    private TextView tvEarn;
    private TextView tvLeft;

    //今日
    private View todayPanel;
    /**
     * Ring chart shown only at level 1; it holds the expense ranking for the single day.
     */
    private PieGraph pieTodayExpense;
    private TextView tvTodayExpenseTitle;

    //周 月
    private View weekMonthPanel;
    /**
     * Expense ring chart used at levels 2, 3 and 4.
     */
    private PieGraph pieExpense;
    /**
     * Income ring chart used at levels 2, 3 and 4.
     */
    private PieGraph pieIncome;
    private TextView tvExpenseTitle;
    private TextView tvIncomeTitle;

    //年
    private View linePanel;
    /**
     * Year line with one point per month; initYearGraph builds it and level 4 overwrites each
     * point's Y with that month's expense.
     */
    private LineGraph yearLineGraph;

    //列表分类
    private ListView lvCategoryedData;

    /**
     * Shared database helper that serves billType 0 and is also handed to each of the five DAOs
     * below.
     */
    private BillDatabaseHelper billDatabase;

    /**
     * The five DAOs serve billType 1 to 5 in order, and each query filters by billName as well as
     * the time range.
     */
    private TravelDao nameBillQuery;
    private FavourDao typeBillQuery;
    private DecorationDao memberBillQuery;
    private BusinessDao accountBillQuery;
    private CarDao tagBillQuery;

    /**
     * Span level from the intent, default 1; it decides the date format, which panels show and
     * whether the monthly line is computed.
     */
    private int level;
    /**
     * Range start in milliseconds; with no extra it defaults to today at 00:00:00, parsed back
     * from a formatted string.
     */
    private long startTime;
    private long endTime;
    /**
     * Bill name passed to every DAO query; the billType 0 queries ignore it.
     */
    private String billName;
    /**
     * Chooses the data source in every switch; with a value outside 0 to 5 no branch runs, so the
     * lists stay null and the sums stay at their defaults.
     */
    private int billType;
    /**
     * Category rows for the range, fetched with -1 for expense and 1 for income; they drive the
     * pies and the final no-data check.
     */
    List<BillCategoryReport> expenseList;
    List<BillCategoryReport> incomeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the action on this activity's own launch intent and adds the default category,
        // before the layout is inflated.
        getIntent().setAction("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        getIntent().addCategory(Intent.CATEGORY_DEFAULT);
        setContentView(R.layout.activity_bill_share);
    }

    @Override
    protected void initView() {
        shareBoard = findViewById(R.id.fl_share_board);

        btnShare = (Button) findViewById(R.id.btn_share);
        noDataView = findViewById(R.id.ll_no_data);

        tvDate = (TextView) findViewById(R.id.tv_date);
        tvExpense = (TextView) findViewById(R.id.tv_expense);
        tvExpense.setTypeface(APP.getInstance().typefaceRoman);
        tvEarn = (TextView) findViewById(R.id.tv_earn);
        tvEarn.setTypeface(APP.getInstance().typefaceRoman);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvLeft.setTypeface(APP.getInstance().typefaceRoman);

        //今日
        todayPanel = findViewById(R.id.fl_today);
        pieTodayExpense = (PieGraph) findViewById(R.id.pie_today_expense);
        // Thickness rate 4 for the single-day ring; the week/month rings below use 5.
        pieTodayExpense.setThicknessRate(4);
        tvTodayExpenseTitle = (TextView) findViewById(R.id.tv_today_expense_title);

        //周 月
        weekMonthPanel = findViewById(R.id.ll_week_month);
        pieExpense = (PieGraph) findViewById(R.id.pie_expense);
        pieExpense.setThicknessRate(5);
        pieIncome = (PieGraph) findViewById(R.id.pie_income);
        pieIncome.setThicknessRate(5);
        tvExpenseTitle = (TextView) findViewById(R.id.tv_expense_title);
        tvIncomeTitle = (TextView) findViewById(R.id.tv_income_title);

        //年
        linePanel = findViewById(R.id.ll_line);
        yearLineGraph = (LineGraph) findViewById(R.id.line_year);
        // Adds the 12-month data line now, because initData reads yearLineGraph.getLine(0) at
        // level 4 and would find no line without it.
        initYearGraph();

        //分类列表
        lvCategoryedData = (ListView) findViewById(R.id.lv_categoryed_data);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Builds the helper from the application context and shares it with all five DAOs so that
        // they use the same database.
        billDatabase = BillDatabaseHelper.getInstance(appContext);
        nameBillQuery = new TravelDao(BillShareActivity.this, billDatabase);
        typeBillQuery = new FavourDao(BillShareActivity.this, billDatabase);
        memberBillQuery = new DecorationDao(BillShareActivity.this, billDatabase);
        accountBillQuery = new BusinessDao(BillShareActivity.this, billDatabase);
        tagBillQuery = new CarDao(BillShareActivity.this, billDatabase);

        // Reads the range settings from the launch intent; only the missing start and end extras
        // fall back to today's bounds.
        level = getIntent().getIntExtra("level", 1);
        startTime = getIntent().getLongExtra("start", DateConverter.parseToMillis(CalendarUtils.formatNow("yyyy.MM.dd 00:00:00"),"yyyy.MM.dd HH:mm:ss"));
        endTime = getIntent().getLongExtra("end", DateConverter.parseToMillis(CalendarUtils.formatNow("yyyy.MM.dd 23:59:59"),"yyyy.MM.dd HH:mm:ss"));
        billName = getIntent().getStringExtra("billname");
        billType = getIntent().getIntExtra("billtype", 0);

        Log.d("BillShare", "initData: " + level + ":billname = " + billName + ":billtype" + billType);
        //分类报表
        todayPanel.setVisibility(View.VISIBLE);
        weekMonthPanel.setVisibility(View.VISIBLE);
        tvEarn.setVisibility(View.INVISIBLE);
        tvLeft.setVisibility(View.INVISIBLE);
        linePanel.setVisibility(View.GONE);
        // Day view: only the expense ring is drawn, but incomeList is still fetched because the
        // no-data check at the end needs both lists.
        if (level == 1) {
            tvDate.setText(CalendarUtils.formatMillis(startTime, "yyyy\u5e74MM\u6708dd\u65e5"));
            weekMonthPanel.setVisibility(View.GONE);
            tvEarn.setVisibility(View.INVISIBLE);
            tvLeft.setVisibility(View.INVISIBLE);
            linePanel.setVisibility(View.GONE);
            // 所选时段的收入或者支出排行
            switch (billType) {
                case 0:
                    expenseList = billDatabase.getCategoryStatistics(-1, startTime, endTime);
                    incomeList = billDatabase.getCategoryStatistics(1, startTime, endTime);
                    break;
                case 1:
                    expenseList = nameBillQuery.findBillCategoryReport(-1, startTime, endTime, billName);
                    incomeList = nameBillQuery.findBillCategoryReport(1, startTime, endTime, billName);
                    break;
                case 2:
                    expenseList = typeBillQuery.getCategorySummaryDetailed(-1, startTime, endTime, billName);
                    incomeList = typeBillQuery.getCategorySummaryDetailed(1, startTime, endTime, billName);
                    break;
                case 3:
                    expenseList = memberBillQuery.getAllCategoryTotals(-1, startTime, endTime, billName);
                    incomeList = memberBillQuery.getAllCategoryTotals(1, startTime, endTime, billName);
                    break;
                case 4:
                    expenseList = accountBillQuery.buildCategorySummary(-1, startTime, endTime, billName);
                    incomeList = accountBillQuery.buildCategorySummary(1, startTime, endTime, billName);
                    break;
                case 5:
                    expenseList = tagBillQuery.carGetCategoryPercentageInRageOfTime(-1, startTime, endTime, billName);
                    incomeList = tagBillQuery.carGetCategoryPercentageInRageOfTime(1, startTime, endTime, billName);
                    break;
            }
            // With no expense rows, a single grey slice of value 0 keeps the ring drawable and the
            // centre text shows "0".
            if (expenseList.size() == 0) {
                //支出
                PieSlice slice0 = new PieSlice();
                slice0.setColor(Color.parseColor("#a39db9"));
                slice0.setValue(0.0F);
                slice0.setTitle("支出");
                pieTodayExpense.addSlice(slice0);
                tvTodayExpenseTitle.setText("0");
            } else {
                tvTodayExpenseTitle.setText("支出");
                // The list is sorted in place with BillAmountComparator before ranking, so the
                // slice order and colour slots follow that comparator's order.
                Collections.sort(expenseList, new BillAmountComparator());

                // 95% 只显示排行榜, 剩余部分全部归到其他
                double sum = 0;
                double fiveSum = 0;
                int i = 0;
                for (int j = 0; j < expenseList.size(); j++) {
                    // A row is folded into "其它" once the running sum reaches 95% of that row's
                    // getTotal(), or once it reaches index 5, which leaves the last colour free.
                    // Example with values 50, 30, 15, 5 and a total of 100: 50, 30 and 15 become
                    // slices (sum 0, 50, 80 are each below 95), then 5 is folded because the sum
                    // is 95.
                    if (sum >= ((BillCategoryReport) expenseList.get(j)).getTotal() * 0.95 || j >= expenseColors.length - 1) {
                        fiveSum += ((BillCategoryReport) expenseList.get(j)).getValue();
                        continue;
                    }

                    sum += ((BillCategoryReport) expenseList.get(j)).getValue();

                    //支出
                    PieSlice slice = new PieSlice();
                    slice.setTitle(((BillCategoryReport) expenseList.get(j)).getCategory());
                    slice.setColor(Color.parseColor(expenseColors[j]));
                    slice.setValue((float) ((BillCategoryReport) expenseList.get(j)).getValue());
                    pieTodayExpense.addSlice(slice);

                    // Remembers the last index that got a slice, so the folded slice takes the
                    // next colour slot.
                    i = j;
                }
                // The fold is drawn only if it holds more than 0.0001, so a near-zero remainder
                // doesn't add an empty slice; in the example above, "其它" gets value 5 and colour
                // expenseColors[3].
                if (fiveSum > 0.0001) {
                    PieSlice slice = new PieSlice();
                    slice.setTitle("其它");
                    slice.setColor(Color.parseColor(expenseColors[++i]));
                    slice.setValue((float) fiveSum);
                    pieTodayExpense.addSlice(slice);
                }
            }


        } else if (level == 2 || level == 3) {
            tvDate.setText(CalendarUtils.formatMillis(startTime, "yyyy\u5e74MM\u6708"));
            todayPanel.setVisibility(View.GONE);
            tvEarn.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.VISIBLE);
            linePanel.setVisibility(View.GONE);
            // 所选时段的收入或者支出排行
            switch (billType) {
                case 0:
                    expenseList = billDatabase.getCategoryStatistics(-1, startTime, endTime);
                    incomeList = billDatabase.getCategoryStatistics(1, startTime, endTime);
                    break;
                case 1:
                    expenseList = nameBillQuery.findBillCategoryReport(-1, startTime, endTime, billName);
                    incomeList = nameBillQuery.findBillCategoryReport(1, startTime, endTime, billName);
                    break;
                case 2:
                    expenseList = typeBillQuery.getCategorySummaryDetailed(-1, startTime, endTime, billName);
                    incomeList = typeBillQuery.getCategorySummaryDetailed(1, startTime, endTime, billName);
                    break;
                case 3:
                    expenseList = memberBillQuery.getAllCategoryTotals(-1, startTime, endTime, billName);
                    incomeList = memberBillQuery.getAllCategoryTotals(1, startTime, endTime, billName);
                    break;
                case 4:
                    expenseList = accountBillQuery.buildCategorySummary(-1, startTime, endTime, billName);
                    incomeList = accountBillQuery.buildCategorySummary(1, startTime, endTime, billName);
                    break;
                case 5:
                    expenseList = tagBillQuery.carGetCategoryPercentageInRageOfTime(-1, startTime, endTime, billName);
                    incomeList = tagBillQuery.carGetCategoryPercentageInRageOfTime(1, startTime, endTime, billName);
                    break;
            }

            // Same placeholder rule as the day view, applied to the expense ring.
            if (expenseList.size() == 0) {
                //支出
                PieSlice slice0 = new PieSlice();
                slice0.setColor(Color.parseColor("#a39db9"));
                slice0.setValue(0.0F);
                slice0.setTitle("支出");
                pieExpense.addSlice(slice0);
                tvExpenseTitle.setText("0");
            } else {
                tvExpenseTitle.setText("支出");
                Collections.sort(expenseList, new BillAmountComparator());

                // 95% 只显示排行榜, 剩余部分全部归到其他
                double sum = 0;
                double fiveSum = 0;
                int i = 0;
                for (int j = 0; j < expenseList.size(); j++) {
                    // Same 95% and colour-cap ranking as the day view, feeding pieExpense.
                    if (sum >= ((BillCategoryReport) expenseList.get(j)).getTotal() * 0.95 || j >= expenseColors.length - 1) {
                        fiveSum += ((BillCategoryReport) expenseList.get(j)).getValue();
                        continue;
                    }

                    sum += ((BillCategoryReport) expenseList.get(j)).getValue();

                    //支出
                    PieSlice slice = new PieSlice();
                    slice.setTitle(((BillCategoryReport) expenseList.get(j)).getCategory());
                    slice.setColor(Color.parseColor(expenseColors[j]));
                    slice.setValue((float) ((BillCategoryReport) expenseList.get(j)).getValue());
                    pieExpense.addSlice(slice);

                    i = j;
                }
                if (fiveSum > 0.0001) {
                    PieSlice slice = new PieSlice();
                    slice.setTitle("其它");
                    slice.setColor(Color.parseColor(expenseColors[++i]));
                    slice.setValue((float) fiveSum);
                    pieExpense.addSlice(slice);
                }

            }
            Log.d("BillShare", "initData: mDataIncome.size()===" + incomeList.size());
            // With no income rows, the income ring gets the grey zero slice and its title shows
            // "0".
            if (incomeList.size() == 0) {
                //收入
                PieSlice slice0 = new PieSlice();
                slice0.setColor(Color.parseColor("#a39db9"));
                slice0.setValue(0.0F);
                slice0.setTitle("收入");
                pieIncome.addSlice(slice0);
                tvIncomeTitle.setText("0");
            } else {
                tvIncomeTitle.setText("收入");
                Collections.sort(incomeList, new BillAmountComparator());

                // 95% 只显示排行榜, 剩余部分全部归到其他
                double sum = 0;
                double fiveSum = 0;
                int i = 0;
                for (int j = 0; j < incomeList.size(); j++) {
                    // For income, the cap is index 4 because incomeColors has five entries, so at
                    // most four named slices are drawn before the rest goes into "其它".
                    if (sum >= ((BillCategoryReport) incomeList.get(j)).getTotal() * 0.95 || j >= incomeColors.length - 1) {
                        fiveSum += ((BillCategoryReport) incomeList.get(j)).getValue();
                        continue;
                    }

                    sum += ((BillCategoryReport) incomeList.get(j)).getValue();
                    Log.d("BillShare", "initData: " + ((BillCategoryReport) incomeList.get(j)).toString());

                    //收入
                    PieSlice slice = new PieSlice();
                    slice.setTitle(((BillCategoryReport) incomeList.get(j)).getCategory());
                    slice.setColor(Color.parseColor(incomeColors[j]));
                    slice.setValue((float) ((BillCategoryReport) incomeList.get(j)).getValue());
                    pieIncome.addSlice(slice);

                    i = j;
                }
                if (fiveSum > 0.0001) {
                    PieSlice slice = new PieSlice();
                    slice.setTitle("其它");
                    // The fold takes the slot after the last drawn income slice, which is at most
                    // incomeColors[4].
                    slice.setColor(Color.parseColor(incomeColors[++i]));
                    slice.setValue((float) fiveSum);
                    pieIncome.addSlice(slice);
                }
            }

        } else if (level == 4) {

            tvDate.setText(CalendarUtils.formatMillis(startTime, "yyyy\u5e74"));
            weekMonthPanel.setVisibility(View.GONE);
            todayPanel.setVisibility(View.GONE);
            tvEarn.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.VISIBLE);
            linePanel.setVisibility(View.VISIBLE);

            // 所选年份每月支出折线图
            int startYear = Integer.parseInt(CalendarUtils.formatMillis(startTime, "yyyy"));
            int currentYear = CalendarUtils.getCurrentYear();
            // A value of 13 lets the loop run over all 12 points for past years; for the current
            // year the loop is cut at getCurrentMonth().
            int endMonth = 13;

            if (currentYear == startYear) {
                endMonth = CalendarUtils.getCurrentMonth();
            }

            // The loop runs up to the smaller of the point count (12) and endMonth, with month as
            // a 0-based index; month + 1 is the calendar month written into the date string.
            for (int month = 0; month < yearLineGraph.getLine(0).getSize() && month < endMonth; month++) {
                String thisMonthDate = startYear + "-";

                // Pads single-digit months with a zero so the string matches "yyyy-MM-dd"; for
                // example, month index 2 gives "-03-01".
                if ((month + 1) > 9) {
                    thisMonthDate += (month + 1);
                } else {
                    thisMonthDate += "0" + (month + 1);
                }
                thisMonthDate += "-01";

                int nextStartYear = startYear;

                // The next month's number is month + 2 because month is 0-based; index 11 gives
                // 13, which wraps to 1 of the following year.
                int nextMonth = month + 1 + 1;
                if (nextMonth == 13) {
                    nextMonth = 1;
                    nextStartYear++;
                }

                String nextMonthDate = nextStartYear + "-";

                if ((month + 1) > 9) {
                    nextMonthDate += nextMonth;
                } else {
                    nextMonthDate += "0" + nextMonth;
                }

                nextMonthDate += "-01";

                long thisMonthBegin = CalendarUtils.parseMillis(thisMonthDate, "yyyy-MM-dd");
                // The month ends 1 ms before the next month's first midnight, so each month covers
                // its whole last day and none of the next; for example, index 2 covers March 1 up
                // to the last millisecond of March 31.
                long thisMonthEnd = CalendarUtils.parseMillis(nextMonthDate, "yyyy-MM-dd") - 1;
                double thisMonthExpense = 0;
                // Monthly total from the same source the other switches choose; for an unmatched
                // billType it stays 0, so the point stays flat.
                switch (billType) {
                    case 0:
                        thisMonthExpense = billDatabase.sumExpense(thisMonthBegin, thisMonthEnd);
                        break;
                    case 1:
                        thisMonthExpense = nameBillQuery.sumBillPayIn(thisMonthBegin, thisMonthEnd, billName);
                        break;
                    case 2:
                        thisMonthExpense = typeBillQuery.sumExpenses(thisMonthBegin, thisMonthEnd, billName);
                        break;
                    case 3:
                        thisMonthExpense = memberBillQuery.sumExpenseByName(thisMonthBegin, thisMonthEnd, billName);
                        break;
                    case 4:
                        thisMonthExpense = accountBillQuery.sumExpenses(thisMonthBegin, thisMonthEnd, billName);
                        break;
                    case 5:
                        thisMonthExpense = tagBillQuery.carGetTotalOutCostInRageOfTime(thisMonthBegin, thisMonthEnd, billName);
                        break;
                }

                Log.v("BillShare", "thisMonthDate:" + thisMonthDate + " nextMonthDate:" + nextMonthDate);
                Log.v("BillShare", "thisMonthBegin:" + thisMonthBegin + " thisMonthEnd:" + thisMonthEnd + " thisMonthExpense:" + thisMonthExpense);
                // Writes the month's expense into the point that initYearGraph created for this
                // index.
                yearLineGraph.getLine(0).getPoint(month).setY(thisMonthExpense);

                // Highlights the last month computed; for a past year endMonth - 1 is 12 and the
                // loop stops at 11, so no point is selected.
                if (month == endMonth - 1) {
                    yearLineGraph.setIndexSelected(month);
                }
            }

            // 所选时段的收入或者支出排行
            switch (billType) {
                case 0:
                    expenseList = billDatabase.getCategoryStatistics(-1, startTime, endTime);
                    incomeList = billDatabase.getCategoryStatistics(1, startTime, endTime);
                    break;
                case 1:
                    expenseList = nameBillQuery.findBillCategoryReport(-1, startTime, endTime, billName);
                    incomeList = nameBillQuery.findBillCategoryReport(1, startTime, endTime, billName);
                    break;
                case 2:
                    expenseList = typeBillQuery.getCategorySummaryDetailed(-1, startTime, endTime, billName);
                    incomeList = typeBillQuery.getCategorySummaryDetailed(1, startTime, endTime, billName);
                    break;
                case 3:
                    expenseList = memberBillQuery.getAllCategoryTotals(-1, startTime, endTime, billName);
                    incomeList = memberBillQuery.getAllCategoryTotals(1, startTime, endTime, billName);
                    break;
                case 4:
                    expenseList = accountBillQuery.buildCategorySummary(-1, startTime, endTime, billName);
                    incomeList = accountBillQuery.buildCategorySummary(1, startTime, endTime, billName);
                    break;
                case 5:
                    expenseList = tagBillQuery.carGetCategoryPercentageInRageOfTime(-1, startTime, endTime, billName);
                    incomeList = tagBillQuery.carGetCategoryPercentageInRageOfTime(1, startTime, endTime, billName);
                    break;
            }
            // Only a non-empty expense list is ranked here; unlike the other levels, this branch
            // has no placeholder slice for an empty list.
            if (expenseList.size() != 0) {
                //支出
                Collections.sort(expenseList, new BillAmountComparator());
                // 95% 只显示排行榜, 剩余部分全部归到其他
                double sum = 0;
                double fiveSum = 0;
                int i = 0;
                for (int j = 0; j < expenseList.size(); j++) {
                    if (sum >= ((BillCategoryReport) expenseList.get(j)).getTotal() * 0.95 || j >= expenseColors.length - 1) {
                        fiveSum += ((BillCategoryReport) expenseList.get(j)).getValue();
                        continue;
                    }

                    sum += ((BillCategoryReport) expenseList.get(j)).getValue();

                    //支出
                    PieSlice slice = new PieSlice();
                    slice.setTitle(((BillCategoryReport) expenseList.get(j)).getCategory());
                    slice.setColor(Color.parseColor(expenseColors[j]));
                    slice.setValue((float) ((BillCategoryReport) expenseList.get(j)).getValue());
                    pieExpense.addSlice(slice);

                    i = j;
                }
                if (fiveSum > 0.0001) {
                    PieSlice slice = new PieSlice();
                    slice.setTitle("其它");
                    slice.setColor(Color.parseColor(expenseColors[++i]));
                    slice.setValue((float) fiveSum);
                    pieExpense.addSlice(slice);
                }
            }
            // Income ring for the year, with the same placeholder and ranking rules as the
            // week/month branch.
            if (incomeList.size() == 0) {

                //收入
                PieSlice slice0 = new PieSlice();
                slice0.setColor(Color.parseColor("#a39db9"));
                slice0.setValue(0.0F);
                slice0.setTitle("收入");
                pieIncome.addSlice(slice0);
                tvIncomeTitle.setText("0");
            } else {
                tvIncomeTitle.setText("收入");
                Collections.sort(incomeList, new BillAmountComparator());

                // 95% 只显示排行榜, 剩余部分全部归到其他
                double sum = 0;
                double fiveSum = 0;
                int i = 0;
                for (int j = 0; j < incomeList.size(); j++) {
                    if (sum >= ((BillCategoryReport) incomeList.get(j)).getTotal() * 0.95 || j >= incomeColors.length - 1) {
                        fiveSum += ((BillCategoryReport) incomeList.get(j)).getValue();
                        continue;
                    }

                    sum += ((BillCategoryReport) incomeList.get(j)).getValue();

                    //收入
                    PieSlice slice = new PieSlice();
                    slice.setTitle(((BillCategoryReport) incomeList.get(j)).getCategory());
                    slice.setColor(Color.parseColor(incomeColors[j]));
                    slice.setValue((float) ((BillCategoryReport) incomeList.get(j)).getValue());
                    pieIncome.addSlice(slice);

                    i = j;
                }
                if (fiveSum > 0.0001) {
                    PieSlice slice = new PieSlice();
                    slice.setTitle("其它");
                    slice.setColor(Color.parseColor(incomeColors[++i]));
                    slice.setValue((float) fiveSum);
                    pieIncome.addSlice(slice);
                }
            }
        }
        //统计报表显示
        String expenseText = "";
        String earnText = "";
        String leftText = "";
        switch (billType) {
            case 0:
                expenseText = "支出" + "\n" + String.format("%.2f", billDatabase.sumExpense(startTime, endTime)) + "元";
                earnText = "收入" + "\n" + String.format("%.2f", billDatabase.sumIncome(startTime, endTime)) + "元";
                // The balance is income minus expense, and both sums are queried again here rather
                // than reused from the lines above.
                leftText = "结余" + "\n" + String.format("%.2f", billDatabase.sumIncome(startTime, endTime) - billDatabase.sumExpense(startTime, endTime)) + "元";
                break;
            case 1:
                expenseText = "支出" + "\n" + String.format("%.2f", nameBillQuery.sumBillPayIn(startTime, endTime, billName)) + "元";
                earnText = "收入" + "\n" + String.format("%.2f", nameBillQuery.sumBillIn(startTime, endTime, billName)) + "元";
                leftText = "结余" + "\n" + String.format("%.2f", nameBillQuery.sumBillIn(startTime, endTime, billName) - nameBillQuery.sumBillPayIn(startTime, endTime, billName)) + "元";
                break;
            case 2:
                expenseText = "支出" + "\n" + String.format("%.2f", typeBillQuery.sumExpenses(startTime, endTime, billName)) + "元";
                earnText = "收入" + "\n" + String.format("%.2f", typeBillQuery.sumIncomes(startTime, endTime, billName)) + "元";
                leftText = "结余" + "\n" + String.format("%.2f", typeBillQuery.sumIncomes(startTime, endTime, billName) - typeBillQuery.sumExpenses(startTime, endTime, billName)) + "元";
                break;
            case 3:
                expenseText = "支出" + "\n" + String.format("%.2f", memberBillQuery.sumExpenseByName(startTime, endTime, billName)) + "元";
                earnText = "收入" + "\n" + String.format("%.2f", memberBillQuery.sumIncomeByName(startTime, endTime, billName)) + "元";
                leftText = "结余" + "\n" + String.format("%.2f", memberBillQuery.sumIncomeByName(startTime, endTime, billName) - memberBillQuery.sumExpenseByName(startTime, endTime, billName)) + "元";
                break;
            case 4:
                expenseText = "支出" + "\n" + String.format("%.2f", accountBillQuery.sumExpenses(startTime, endTime, billName)) + "元";
                earnText = "收入" + "\n" + String.format("%.2f", accountBillQuery.sumIncomes(startTime, endTime, billName)) + "元";
                leftText = "结余" + "\n" + String.format("%.2f", accountBillQuery.sumIncomes(startTime, endTime, billName) - accountBillQuery.sumExpenses(startTime, endTime, billName)) + "元";
                break;
            case 5:
                expenseText = "支出" + "\n" + String.format("%.2f", tagBillQuery.carGetTotalOutCostInRageOfTime(startTime, endTime, billName)) + "元";
                earnText = "收入" + "\n" + String.format("%.2f", tagBillQuery.carGetTotalInCostInRageOfTime(startTime, endTime, billName)) + "元";
                leftText = "结余" + "\n" + String.format("%.2f", tagBillQuery.carGetTotalInCostInRageOfTime(startTime, endTime, billName) - tagBillQuery.carGetTotalOutCostInRageOfTime(startTime, endTime, billName)) + "元";
                break;
        }
        tvExpense.setText(expenseText);
        tvEarn.setText(earnText);
        tvLeft.setText(leftText);
        // The category list is always given an adapter built from this activity and the
        // application context, whatever level was chosen.
        BillShareAdapter adapter = new BillShareAdapter(BillShareActivity.this, appContext);
        lvCategoryedData.setAdapter(adapter);

        // When both lists are null or empty, the card is replaced by the no-data view and the
        // share button is hidden, so an empty snapshot can't be shared; null covers a level
        // outside 1 to 4, where no branch fills the lists.
        if ((expenseList == null || expenseList.size() == 0) && (incomeList == null || incomeList.size() == 0)) {
            noDataView.setVisibility(View.VISIBLE);
            todayPanel.setVisibility(View.GONE);
            weekMonthPanel.setVisibility(View.GONE);
            linePanel.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            tvExpense.setVisibility(View.GONE);
            tvEarn.setVisibility(View.INVISIBLE);
            tvLeft.setVisibility(View.INVISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    private void initYearGraph() {
        DataLine line = new DataLine();
        line.setColor(Color.parseColor("#fed758"));
        for (int i = 0; i < 12; i++) {
            DataPoint p1 = new DataPoint();
            p1.setX((double) i);
            p1.setY(0.0);
            p1.setColor(Color.parseColor("#fed758"));
            line.addPoint(p1);
        }

        int textSize = DisplayUtils.dpToPx(this, 11.0);
        yearLineGraph.addLine(line);
        yearLineGraph.setTextSize(textSize);
        yearLineGraph.setLineToFill(0);
    }

    /**
     * Captures the card and sends it with no package name, so the system chooser lists every app
     * that accepts the image.
     */
    public void onClickShare(View btn) {
        Bitmap capture = APP.getInstance().captureView(shareBoard);
        shareBitmap(null, capture);
    }

    public void onClickClose(View btn) {
        finish();
    }

    /**
     * Uses the same chooser path as onClickShare and passes a package name to shareBitmap.
     */
    public void onclickShareWX(View btn) {
        shareBitmap("com.tencent.mm", APP.getInstance().captureView(shareBoard));
    }

    /**
     * The QQ, Weibo and Moments handlers each capture the card again at the moment of the click
     * and pass it to the matching APP helper instead of the chooser.
     */
    public void onclickShareQQ(View btn) {
        Bitmap capture = APP.getInstance().captureView(shareBoard);
        APP.getInstance().shareToQq(this, null, capture);
    }

    public void onclickShareSina(View btn) {
        Bitmap capture = APP.getInstance().captureView(shareBoard);
        APP.getInstance().shareToWeibo(this, capture);
    }

    public void onclickShareFriends(View btn) {
        Bitmap capture = APP.getInstance().captureView(shareBoard);
        APP.getInstance().shareToWeChatMoments(this, capture);
    }

    /**
     * Saves the bitmap through APP.saveShareBitmap, attaches the returned path as a file Uri in
     * EXTRA_STREAM with type image/jpg, and opens a chooser titled "分享到".
     */
    private void shareBitmap(String packageName, Bitmap bitmap) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // setFlags replaces any flags already on the intent with just FLAG_ACTIVITY_NEW_TASK.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/jpg");
        String path = APP.getInstance().saveShareBitmap(bitmap);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}

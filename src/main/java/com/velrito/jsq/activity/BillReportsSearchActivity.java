/*
 * Lets the user pick a reporting date range and returns it to the caller. The range comes either
 * from a preset scope label shown in a list dialog or from start and end days picked in
 * DatePickActivity. Any change to the scope TextView's text runs onTextChanged, which fills both
 * date TextViews with "yyyy年MM月dd日" strings. Picker results arrive in onActivityResult under
 * request code 0 for the start and 1 for the end. The confirm button, both back buttons and the
 * system back key all go through submitTimeRange, which refuses to finish while the end date is
 * before the start date.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BillReportsSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
  private static final String TAG = BillReportsSearchActivity.class.getSimpleName();

  private RelativeLayout scopeLayout, startLayout, endLayout, sureLayout;
  TextView scopeText;
  private TextView startTimeText, endTimeText;
  private ListView scopeList;
  Dialog scopeDialog;
  private ArrayAdapter scopeAdapter;
  /**
   * Each label must match a case string in onTextChanged exactly, since that switch compares the
   * trimmed scope text against these same strings; a label with no case leaves both dates
   * unchanged.
   */
  String[] scopeOptions = {"今日", "昨日", "本周", "上周", "本月", "上月", "本季", "上季", "本年", "去年"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bill_reports_search);
    findViewById(R.id.back_holder).setOnClickListener(this);
    findViewById(R.id.ib_back).setOnClickListener(this);
  }

  @Override
  protected void initView() {
    scopeLayout = (RelativeLayout) findViewById(R.id.report_search_time_scope);
    startLayout = (RelativeLayout) findViewById(R.id.report_search_time_start);
    endLayout = (RelativeLayout) findViewById(R.id.report_search_time_end);
    sureLayout = (RelativeLayout) findViewById(R.id.report_search_sure);
    scopeText = (TextView) findViewById(R.id.report_scope_tv);
    startTimeText = (TextView) findViewById(R.id.report_start_time_tv);
    endTimeText = (TextView) findViewById(R.id.report_end_time_tv);
    // The dialog and its inflated list are built once here and reused each time showScopeDialog
    // runs.
    scopeDialog = new Dialog(this, R.style.Theme_Dialog);
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_list_view, null);
    ((TextView) view.findViewById(R.id.tv_dialog_account_title)).setText("时间范围");
    ImageView mIVClose = (ImageView) view.findViewById(R.id.iv_dialog_account_cancel);
    mIVClose.setOnClickListener(new BillReportsSearchCancelListener(this));
    scopeList = (ListView) view.findViewById(R.id.list);
    // The list is given a fixed height of 400 dp, converted to pixels for this screen, so its
    // height does not depend on how many scope labels there are.
    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 400.0));
    scopeList.setLayoutParams(layoutParam);
    scopeDialog.setContentView(view);
  }

  @Override
  protected void initData() {
    // These fields are null until initView has assigned them, so this method must run after
    // initView.
    scopeLayout.setOnClickListener(this);
    startLayout.setOnClickListener(this);
    endLayout.setOnClickListener(this);
    sureLayout.setOnClickListener(this);
    scopeText.addTextChangedListener(this);
  }

  @Override
  protected void initListener() {
    // The task is posted to scopeText's message queue and runs on the main thread 200 ms later,
    // after this method has returned.
    scopeText.postDelayed(new BillReportsSearchMonthTask(this), 200L);
    scopeAdapter = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1);
    for (int i = 0; i < scopeOptions.length; i++) {
      scopeAdapter.add(scopeOptions[i]);
    }
    scopeList.setAdapter(scopeAdapter);
    scopeList.setOnItemClickListener(new BillReportsSearchItemClickListener(this));
  }

  @Override
  public void onBackPressed() {
    submitTimeRange();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.report_search_time_scope:
        showScopeDialog();
        break;
      case R.id.report_search_time_start:
        openStartDatePicker();
        break;
      case R.id.report_search_time_end:
        openEndDatePicker();
        break;
      case R.id.report_search_sure:
        submitTimeRange();
        break;
      case R.id.back_holder:
      case R.id.ib_back:
        submitTimeRange();
        break;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Year, month and day are read once before any case changes the calendar; the this-year and
    // last-year cases rebuild the calendar from this saved year.
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DATE);
    // The text is trimmed before matching, so surrounding spaces still select a case.
    switch (s.toString().trim()) {
      case "今日":
        // Month and day are zero-padded here. Month 3 becomes "03" and day 5 becomes "05".
        String today = year + "年" + (month > 9 ? month : "0"+month) + "月" + (day > 9 ? day : "0"+day) + "日";
        startTimeText.setText(today);
        endTimeText.setText(today);
        break;
      case "昨日":
        calendar.add(Calendar.DATE, -1);
        int day2 = calendar.get(Calendar.DATE);
        // yesterday may fall in the previous month or year
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH) + 1;
        String yesterday = year2 + "年" + (month2 > 9 ? month2 : "0"+month2) + "月" + (day2 > 9 ? day2 : "0"+day2) + "日";
        startTimeText.setText(yesterday);
        endTimeText.setText(yesterday);
        break;
      case "本周":
        startTimeText.setText(CalendarUtils.formatWeekStart("yyyy年MM月dd日"));
        endTimeText.setText(CalendarUtils.formatWeekEnd("yyyy年MM月dd日"));
        break;
      case "上周":
        // With Calendar's numbering, Sunday is 1 and Monday is 2, and the week is treated as
        // Monday to Sunday. For Wednesday (4), 4 - 2 = 2 days back gives Monday, one more gives
        // last Sunday as the end, and six more gives last Monday as the start. For Sunday, 6 days
        // back reaches that week's Monday.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // back to this week's Monday, then to last Sunday
        calendar.add(Calendar.DAY_OF_MONTH, -(weekDay == 1 ? 6 : weekDay - 2));
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        endTimeText.setText(sdf.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        startTimeText.setText(sdf.format(calendar.getTime()));
        break;
      case "本月":
        startTimeText.setText(CalendarUtils.getMonthStartFormatted("yyyy年MM月01日"));
        endTimeText.setText(CalendarUtils.getMonthEndFormatted("yyyy年MM月dd日"));
        break;
      case "上月":
        // Calendar clamps the day when moving back a month. For example, 31 March becomes 28 or 29
        // February, and the next line moves it to day 1, so the month is kept.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat mSDFLastMonth = new SimpleDateFormat("yyyy年MM月dd日");
        startTimeText.setText(mSDFLastMonth.format(calendar.getTime()));
        // getActualMaximum follows the month that was reached, giving 28, 29, 30 or 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        endTimeText.setText(mSDFLastMonth.format(calendar.getTime()));
        break;
      case "本季":
        SimpleDateFormat mSDFThisQuarter = new SimpleDateFormat("yyyy年MM月dd日");
        startTimeText.setText(mSDFThisQuarter.format(CalendarUtils.getQuarterStart(0)));
        endTimeText.setText(mSDFThisQuarter.format(CalendarUtils.getQuarterEnd(0, "yyyy年MM月dd日",
            "yyyy年MM月dd日 HH:mm:ss")));
        break;
      case "上季":
        SimpleDateFormat mSDFLastQuarter = new SimpleDateFormat("yyyy年MM月dd日");
        // The same CalendarUtils calls as the current quarter, but with -3 instead of 0 as the
        // offset.
        startTimeText.setText(mSDFLastQuarter.format(CalendarUtils.getQuarterStart(-3)));
        endTimeText.setText(mSDFLastQuarter.format(CalendarUtils.getQuarterEnd(-3, "yyyy年MM月dd日",
            "yyyy年MM月dd日 HH:mm:ss")));
        break;
      case "本年":
        // clear resets every field, so after setting only the year the calendar holds 1 January
        // 00:00 of that year.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        startTimeText.setText(format.format(calendar.getTime()));
        // roll changes only the day of year and wraps within the same year, so going back one day
        // from 1 January gives 31 December of the same year, not of the year before.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        endTimeText.setText(format.format(calendar.getTime()));
        break;
      case "去年":
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Moves the 1 January date built from the saved year back one year; the roll below then
        // wraps it to 31 December of that earlier year.
        calendar.add(Calendar.YEAR, -1);
        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy年MM月dd日");
        startTimeText.setText(mSDF.format(calendar.getTime()));
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        endTimeText.setText(mSDF.format(calendar.getTime()));
        break;
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  private void showScopeDialog() {
    scopeDialog.show();
  }

  private void openStartDatePicker() {
    Intent intent = new Intent(this, DatePickActivity.class);
    startActivityForResult(intent, 0);
  }

  private void openEndDatePicker() {
    Intent intent = new Intent(this, DatePickActivity.class);
    startActivityForResult(intent, 1);
  }

  private void submitTimeRange() {
    String startDate = startTimeText.getText().toString().trim();
    String endDate = endTimeText.getText().toString().trim();
    // Both strings are parsed to milliseconds with the display pattern. Equal dates pass, and only
    // an end strictly earlier than the start shows the toast and keeps the screen open.
    if (CalendarUtils.parseMillis(endDate, "yyyy年MM月dd日") < CalendarUtils
        .parseMillis(startDate, "yyyy年MM月dd日")) {
      Toast.makeText(this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent();
    intent.putExtra("startTime", startDate);
    intent.putExtra("endTime", endDate);
    // The caller receives both strings, in the same display format, as the "startTime" and
    // "endTime" extras.
    setResult(Activity.RESULT_OK, intent);
    finish();
    overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A null data Intent is passed to parseDate as a null string instead of being read.
    Date date = CalendarUtils
        .parseDate(data == null ? null : data.getStringExtra("date"), "yyyy年MM月dd日");
    // When no date results, neither field changes and super is not called.
    if (date != null) {
      String dayOfWeek = CalendarUtils.getWeekdayShortName(date);
      String day = CalendarUtils.formatDate(date, "yyyy年MM月dd日");
      Log.d(TAG, "onActivityResult: " + day + "  " + dayOfWeek);
      // The request code tells which picker answered: 0 was sent by openStartDatePicker and 1 by
      // openEndDatePicker.
      if (requestCode == 0) {
        startTimeText.setText(day);
      } else if (requestCode == 1) {
        endTimeText.setText(day);
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}

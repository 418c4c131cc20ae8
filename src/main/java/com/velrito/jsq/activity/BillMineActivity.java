/*
 * Shows today, this month and this year, and opens BillShareActivity for a millisecond time range
 * of the chosen period. The book name and type come from the launching intent and are passed on
 * unchanged. Tapping a period's label opens its current range directly. Tapping its date opens a
 * wheel date picker in one of three modes. pickerMode is set before the picker is shown, and
 * onClick reads it when OK is pressed to choose how the picked date becomes a range and which
 * level is sent.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.datepicker.TimePicker;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DateConverter;
import com.velrito.jsq.util.ScreenInfo;
import com.velrito.jsq.wiget.DialogFactory;

import java.util.Calendar;
import java.util.Date;

public class BillMineActivity extends BaseActivity implements OnClickListener {
    private Dialog pickerDialog;

    private TimePicker datePicker;
    View wheelHolderView;
    View valueCoverView;
    private View pickerView;
    private Button okButton;
    private ImageView cancelImageView;
    /**
     * 1 selects a year, 2 a month, 3 a single day, matching the levels 4, 3 and 1 sent on OK.
     */
    private int pickerMode;
    private String billName;
    private int billType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_mine);
        gestureLockPending = true;
        billName = getIntent().getStringExtra("billname");
        // Defaults to type 0 if the launching intent carries no type.
        billType = getIntent().getIntExtra("billtype", 0);
    }

    private void showDatePicker(int pickerMode) {
        pickerView = getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
        wheelHolderView = pickerView.findViewById(R.id.ll_wheel_holder);
        datePicker = new TimePicker(wheelHolderView, this);
        ScreenInfo screen = new ScreenInfo(this);
        // Limits the wheel to 80% of the screen height, for example 1536 px on a 1920 px screen.
        datePicker.screenHeight = (int) (screen.getScreenHeight() * 0.8);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and the value is passed to setDate unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // -1 hides the month or day wheel for year and month selection
        if (pickerMode == 1) {
            month = -1;
            day = -1;
        } else if (pickerMode == 2) {
            day = -1;
        }
        datePicker.setDate(year, month, day);
        valueCoverView = pickerView.findViewById(R.id.v_value_cover);
        // The listener runs after layout, when the wheel holder has real dimensions.
        wheelHolderView.getViewTreeObserver().addOnGlobalLayoutListener(new BillMineLayoutListener(this));
        TextView titleTextView = (TextView) pickerView.findViewById(R.id.tv_dialog_title);
        okButton = (Button) pickerView.findViewById(R.id.btn_ok);
        cancelImageView = (ImageView) pickerView.findViewById(R.id.iv_cancel);
        okButton.setOnClickListener(this);
        cancelImageView.setOnClickListener(this);
        okButton.setBackgroundResource(R.drawable.theme_blue_selector_btn_save_date_datepicker);
        okButton.setTextColor(getResources().getColor(R.color.theme_blue_date_pick_save_btn_txt));
        pickerDialog = DialogFactory.createTranslucentDialog(this);
        pickerDialog.setContentView(pickerView);
        pickerDialog.setCancelable(true);
        pickerDialog.show();
    }

    @Override
    protected void initView() {
        TextView tvToday = (TextView) findViewById(R.id.tv_today_date);
        tvToday.setText(CalendarUtils.formatDate(new Date(), "yyyy.MM.dd"));
        TextView tvMonth = (TextView) findViewById(R.id.tv_month_date);
        tvMonth.setText(CalendarUtils.formatDate(new Date(), "yyyy.MM"));
        TextView tvYear = (TextView) findViewById(R.id.tv_year_date);
        tvYear.setText(CalendarUtils.formatDate(new Date(), "yyyy"));
        findViewById(R.id.tv_today).setOnClickListener(new BillMineTodayClickListener(this));
        // Each period row has two targets: the label opens the current period, and the date text
        // opens the picker for another period.
        tvToday.setOnClickListener(new BillMineSelectTodayClickListener(this));
        findViewById(R.id.tv_month).setOnClickListener(new BillMineMonthClickListener(this));
        tvMonth.setOnClickListener(new BillMineSelectMonthClickListener(this));
        findViewById(R.id.tv_year).setOnClickListener(new BillMineYearClickListener(this));
        tvYear.setOnClickListener(new BillMineSelectYearClickListener(this));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    public void onClickBack(View view) {
        this.finish();
    }

    /**
     * Level 1 marks a single-day range from the start to the end of today. The levels used in this
     * file are 1, 3 and 4.
     */
    public void onClickToday(View view) {
        Intent intent = new Intent(this, BillShareActivity.class);
        intent.putExtra("level", 1);
        long startTime = CalendarUtils.getTodayStartMillis();
        long endTime = CalendarUtils.getTodayEndMillis();
        intent.putExtra("start", startTime);
        intent.putExtra("end", endTime);
        intent.putExtra("billname", billName);
        intent.putExtra("billtype", billType);
        startActivity(intent);
    }

    public void onClickMonth(View view) {
        Intent intent = new Intent(this, BillShareActivity.class);
        intent.putExtra("level", 3);
        long startTime = CalendarUtils.getMonthFirstDayMillis();
        long endTime = CalendarUtils.getMonthLastDayMillis();
        intent.putExtra("start", startTime);
        intent.putExtra("end", endTime);
        intent.putExtra("billname", billName);
        intent.putExtra("billtype", billType);
        startActivity(intent);
    }

    public void onClickYear(View view) {
        Intent intent = new Intent(this, BillShareActivity.class);
        intent.putExtra("level", 4);
        // The year range runs from the first second of January 1 to the last second of December 31
        // in the local time zone.
        String start = CalendarUtils.getCurrentYearString() + ".01.01 00:00:00";
        String end = CalendarUtils.getCurrentYearString() + ".12.31 23:59:59";
        long startTime = DateConverter.parseToMillis(start, "yyyy.MM.dd HH:mm:ss");
        long endTime = DateConverter.parseToMillis(end, "yyyy.MM.dd HH:mm:ss");
        intent.putExtra("start", startTime);
        intent.putExtra("end", endTime);
        intent.putExtra("billname", billName);
        intent.putExtra("billtype", billType);
        startActivity(intent);
    }

    public void onClickSelectDateToday(View view) {
        Log.v("BillMine", "onClickSelectDateToday");
        // Any picker that is still open is dismissed before a new one is built, so only one dialog
        // is showing and pickerDialog refers to it.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerMode = 3;
        showDatePicker(3);
    }

    public void onClickSelectDateMonth(View view) {
        Log.v("BillMine", "onClickSelectDateMonth");
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerMode = 2;
        showDatePicker(2);
    }

    public void onClickSelectDateYear(View view) {
        Log.v("BillMine", "onClickSelectDateYear");
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerMode = 1;
        showDatePicker(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            this.pickerDialog.dismiss();
            Log.v("BillMine", "date:" + datePicker.getDate());
            // These defaults are today's range at level 1. They stay in effect for mode 3 unless
            // replaced below, and for any pickerMode that matches no branch.
            int level = 1;
            long startTime = CalendarUtils.getTodayStartMillis();
            long endTime = CalendarUtils.getTodayEndMillis();
            if (pickerMode == 3) {
                // The picker's date string gets a start-of-day and an end-of-day time appended,
                // and is parsed with the pattern shown. So getDate() must return text in that
                // pattern's year, month and day form, or the parse will not match.
                String date = datePicker.getDate();
                String start = date + " 00:00:00";
                String end = date + " 23:59:59";
                startTime = CalendarUtils.parseMillis(start, "yyyy年MM月dd日 HH:mm:ss");
                endTime = CalendarUtils.parseMillis(end, "yyyy年MM月dd日 HH:mm:ss");
                Log.v("BillMine", "start:" + startTime);
                Log.v("BillMine", "end:" + endTime);
            } else if (pickerMode == 2) {
                level = 3;
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                // Uses the picker's year and month to get the first and last instants of that
                // month.
                startTime = CalendarUtils.getMonthBeginMillis(year, month);
                endTime = CalendarUtils.getMonthLastMillis(year, month);
            } else if (pickerMode == 1) {
                level = 4;
                // The same whole-year bounds as onClickYear, but built from the year picked on the
                // wheel instead of the current year.
                String start = datePicker.getYear() + ".01.01 00:00:00";
                String end = datePicker.getYear() + ".12.31 23:59:59";
                startTime = DateConverter.parseToMillis(start,
                        "yyyy.MM.dd HH:mm:ss");
                endTime = DateConverter.parseToMillis(end,
                        "yyyy.MM.dd HH:mm:ss");
            }

            Intent intent = new Intent(this, BillShareActivity.class);
            intent.putExtra("level", level);
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
            intent.putExtra("billname", billName);
            intent.putExtra("billtype", billType);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_cancel) {
            // Cancel only closes the dialog, and pickerMode keeps its last value until another
            // picker is opened.
            this.pickerDialog.dismiss();
        }

    }
}

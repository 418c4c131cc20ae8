/*
 * Shows a date picker whose title depends on the "RQC" request type: 8 gives a loan-date title, 9
 * a repayment-date title, and anything else a generic one. The picker starts from today's date.
 * Layout handling and saving are delegated to DatePickLayoutListener and DatePickConfirmListener,
 * which both receive this activity; the static instance field also exposes it.
 */
package com.velrito.jsq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.datepicker.DateUtil;
import com.velrito.jsq.datepicker.TimePicker;
import com.velrito.jsq.util.ScreenInfo;
import com.umeng.message.PushAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickActivity extends BaseActivity {

	
	public static DatePickActivity instance = null;

	private TextView titleView;
	private Button saveButton;
	View timePicker;
	View coverView;
	TextView timeText;
	TimePicker pickerView;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	int requestType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		gestureLockPending = true;

		setContentView(R.layout.activity_date_pick);
		requestType = getIntent().getIntExtra("RQC", 0);
		instance = this;
		titleView = (TextView) findViewById(R.id.tv_title);
		if (requestType == 8) {
			titleView.setText("借款日期");
		} else if (requestType == 9) {
			titleView.setText("还款日期");
		} else {
			titleView.setText("日期选择");
		}
		timeText = (TextView) findViewById(R.id.txttime);
		
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1, so January shows as 1; the label uses
		// Chinese year, month and day characters.
		timeText.setText(cal.get(Calendar.YEAR) + "年"
				+ (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DATE)
				+ "日");

		timePicker = findViewById(R.id.timePicker);

		pickerView = new TimePicker(timePicker, this);

		ScreenInfo screenInfo = new ScreenInfo(this);
		pickerView.screenHeight = screenInfo.getScreenHeight();

		String str=timeText.getText().toString();
		// cal is reset to the parsed label text only when that text validates as yyyy-MM-dd;
		// otherwise it keeps today's date.
		if (DateUtil.isValidDate(str, "yyyy-MM-dd")) {
			
			try {
				
				cal.setTime(dateFormat.parse(str));

			} catch (ParseException e) {
			
				e.printStackTrace();
			}
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DATE);
		// The month is passed to the picker still zero-based.
		pickerView.setDate(year, month, date);

		coverView = findViewById(R.id.v_value_cover);
		timePicker.getViewTreeObserver().addOnGlobalLayoutListener(
				new DatePickLayoutListener(this));
		saveButton = (Button) findViewById(R.id.btn_date_save);
		saveButton.setOnClickListener(new DatePickConfirmListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void initView() {

		
	}

	@Override
	protected void initData() {

		
	}

	@Override
	protected void initListener() {

		
	}

}

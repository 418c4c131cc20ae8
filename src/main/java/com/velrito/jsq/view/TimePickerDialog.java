/*
 * Dialog for choosing a daily reminder time. onCreate inflates the layout, binds the views and
 * builds a TimePicker over pickerView, preset to the current hour and minute. It attaches three
 * listeners that read this dialog's package-private fields. PickerLayoutListener resizes cover
 * from pickerView's height. PickerDismissListener closes the dialog. RemindSaveListener stores the
 * time with remindType, refreshes adapter and schedules the alarm.
 */
package com.velrito.jsq.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velrito.account.R;
import com.velrito.jsq.adapter.RemindAdapter;
import com.velrito.jsq.datepicker.TimePicker;
import com.velrito.jsq.util.ScreenInfo;

import java.util.Calendar;

/**
 * 选择提醒时间的对话框
 * 
 */
public class TimePickerDialog extends Dialog {

	// ======================================================================================
	// Instance fields
	// ======================================================================================

	//时间选择器
	TimePicker picker;
	
	private Button cancelButton, sureButton;
	View cover;
	View pickerView;
	/**
	 * Used for the screen size, the application preferences and alarm scheduling; it may differ
	 * from the context passed to super.
	 */
	Activity activity;
	//提醒类型
	int remindType;
	
	//提醒界面的适配器
	RemindAdapter adapter;
	
	// ======================================================================================
	// Constructor
	// ======================================================================================

	public TimePickerDialog(Context context, Activity activity,
			int theme, int remindType, RemindAdapter adapter) {
		super(context, theme);
		
		this.activity = activity;
		this.remindType = remindType;
		this.adapter = adapter;
	}

	// ======================================================================================
	// Init
	// ======================================================================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_time);

		// 初始化视图
		bindViews();
		
		//创建时间选择器
		picker = new TimePicker(pickerView, true);
		//获取屏幕信息
		ScreenInfo screen = new ScreenInfo(activity);
		//设置屏幕高度
		picker.screenHeight = screen.getScreenHeight();

		// Calendar.getInstance uses the device's default time zone, so the preset is local clock
		// time, for example 21:05.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		picker.setTime(-1, -1, -1, hour, minute);
		
		
		//确保该布局准备完毕后，再动态调整其它的空白view的位置
		//视图树的全局监听
		pickerView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new PickerLayoutListener(this));

		//控制器上的取消按钮
		cancelButton.setOnClickListener(new PickerDismissListener(this));
		//控制器上的保存按钮
		sureButton.setOnClickListener(new RemindSaveListener(this));
	}

	/**
	 * Must run after setContentView; otherwise findViewById returns null for every field.
	 */
	public void bindViews() {
		cover = findViewById(R.id.v_value_cover);
		pickerView = findViewById(R.id.timePicker);
		cancelButton = (Button) findViewById(R.id.btn_adctgr_cancel);
		sureButton = (Button) findViewById(R.id.btn_adctgr_sure);
	}
}

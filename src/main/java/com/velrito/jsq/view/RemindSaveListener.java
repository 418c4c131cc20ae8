/*
 * Saves the picked time and remind type as JSON in the user_favorite preferences and refreshes the
 * remind list. It then schedules a daily alarm from the saved calendar and closes the dialog.
 */
package com.velrito.jsq.view;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.velrito.jsq.activity.RemindActivity;
import com.velrito.jsq.model.IdNamePair;
import com.velrito.jsq.util.AlarmHelper;

import java.util.Calendar;

// 保存提醒时间
class RemindSaveListener implements View.OnClickListener {

	final TimePickerDialog owner;

	RemindSaveListener(TimePickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// 获取Gson
		Gson gson = new Gson();
		// 将用户选择的时间和提醒类型存储为json字符串
		String json = gson.toJson(new IdNamePair(owner.remindType, owner.picker.getTime()));
		owner.activity.getApplication().getSharedPreferences("user_favorite", Context.MODE_PRIVATE).edit().putString("selectRemindTime", json).commit();
		// 更新adapter的数据
		owner.adapter.refresh();
		//获取设置好的闹铃时间
		Calendar remindCalendar = RemindActivity.getRemindCalendar(owner.activity);
		// A type of 0 is stored as 0 in the JSON but is replaced with 3 for scheduling, and the
		// replacement stays in owner.remindType.
		if (owner.remindType == 0) {
			owner.remindType = 3;
		}
		// 开启alarm
		AlarmHelper.scheduleDailyAlarm(owner.activity, remindCalendar, owner.remindType);
		// 隐藏弹窗（选择年月日时分）
		owner.dismiss();
	}
}

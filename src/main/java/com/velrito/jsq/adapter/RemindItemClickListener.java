/*
 * Handles taps on remind rows. A tap on row 0 saves the default time 20:00 as IdNamePair id 0,
 * schedules the daily alarm as type 3 and redraws the list. A tap on any other row goes to the
 * adapter's OnItemClickListener with that position.
 */
package com.velrito.jsq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.velrito.jsq.activity.RemindActivity;
import com.velrito.jsq.model.IdNamePair;
import com.velrito.jsq.util.AlarmHelper;

import java.util.Calendar;

class RemindItemClickListener implements View.OnClickListener {
	final RemindViewHolder holder;
	final RemindAdapter adapter;

    RemindItemClickListener(RemindViewHolder holder,RemindAdapter adapter) {
        super();
        this.holder=holder;
        this.adapter=adapter;
    }

	@Override
	public void onClick(View v) {
        // The position is read at tap time; during a layout change RecyclerView can report
        // NO_POSITION, which is -1 and takes this branch.
        if (holder.getAdapterPosition() != 0) {
            holder.adapter.listener.onItemClick(v,holder.getAdapterPosition());
        } else {
            // 第一项：使用默认提醒时间 20:00
            holder.checkIcon.setVisibility(View.VISIBLE);

            SharedPreferences.Editor editor = holder.adapter.context.getSharedPreferences("user_favorite", Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            IdNamePair timeObj = new IdNamePair(0,"20:00");
            String timeStr = gson.toJson(timeObj);
            editor.putString("selectRemindTime", timeStr);
            // commit writes synchronously, so the rebind triggered below already reads the new
            // time.
            editor.commit();

            // 开启提醒
            Calendar calendar = RemindActivity.getRemindCalendar((Activity)holder.adapter.context);
            // Type 0 is the no-bill alarm, so the default row is scheduled as type 3, as
            // RemindSaveListener does. The adapter's context must be an Activity for the cast above.
            AlarmHelper.scheduleDailyAlarm(holder.adapter.context, calendar, 3);
            // The redraw makes bindHolder re-read the preferences and move the check mark to row
            // 0.
            holder.adapter.notifyDataSetChanged();

        }
	}
}

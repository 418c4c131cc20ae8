/*
 * Re-arms the daily reminder alarm after the device finishes booting, but only when reminders are
 * switched on in the "user_favorite" preferences. The saved reminder is a JSON IdNamePair whose
 * name holds an "HH:mm" time. That time is set on today's date with seconds zeroed, and the result
 * is passed to AlarmHelper.scheduleDailyAlarm.
 */
package com.velrito.jsq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.velrito.jsq.model.IdNamePair;
import com.velrito.jsq.util.AlarmHelper;

import java.util.Calendar;

public class RebootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast action other than boot completed is ignored.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            boolean isRemind = context.getSharedPreferences("user_favorite", Context.MODE_PRIVATE).getBoolean("isRemind", false);
            if(isRemind){
                // 获取设置的时间
                String remindTime = context.getSharedPreferences("user_favorite", Context.MODE_PRIVATE).getString("selectRemindTime", "");

                Gson gson = new Gson();
                IdNamePair idNamePair = gson.fromJson(remindTime, IdNamePair.class);

                String timeStr = idNamePair.getName();
                // The name must look like "08:30": splitting on ':' gives hour 8 and minute 30,
                // and parseInt accepts the leading zero.
                String[] time = timeStr.split(":");
                int hour = Integer.parseInt(time[0]);
                int minute = Integer.parseInt(time[1]);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                // An id of 0 becomes 3, so a stored {id 0, name "08:30"} schedules an 08:30 alarm
                // under id 3.
                int alarmId = idNamePair.getId() == 0 ? 3 : idNamePair.getId();

                AlarmHelper.scheduleDailyAlarm(context, calendar, alarmId);
            }
        }
    }
}

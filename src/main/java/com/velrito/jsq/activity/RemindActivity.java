/*
 * Lets the user switch a daily reminder on or off and pick its period from a list. All state lives
 * in the "user_favorite" preferences: the boolean "isRemind" and "selectRemindTime", a
 * Gson-serialized IdNamePair whose name holds an "HH:mm" time. The static getRemindCalendar and
 * loadRemindConfig read that time for other callers. The switch handler updates the flag and icon,
 * and turning it off also cancels the alarm and resets the stored time. Leaving the screen by back
 * button or back view reports result code 20.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrito.account.R;
import com.velrito.jsq.adapter.RemindAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.model.IdNamePair;
import com.velrito.jsq.util.AlarmHelper;
import com.umeng.message.PushAgent;

import java.util.Arrays;
import java.util.Calendar;

public class RemindActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backHolder, saveHolder;
    private RecyclerView periodList;
    private TextView titleView;
    private ImageView remindSwitch;

    /**
     * Lists the period strings from select_period_remind and is refreshed whenever the switch
     * changes or the screen resumes.
     */
    RemindAdapter periodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        setContentView(R.layout.activity_select_period);
        gestureLockPending = true;
        titleView.setText("选择周期");

        periodList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        periodList.setHasFixedSize(true);

        periodAdapter = new RemindAdapter(this, Arrays.asList(getResources().getStringArray(R.array.select_period_remind)));
        periodList.setAdapter(periodAdapter);
        periodAdapter.setOnItemClickListener(new RemindItemClickListener(this));
        // The switch icon is set from the stored flag, which defaults to off when never saved.
        SharedPreferences preferences = getSharedPreferences("user_favorite", MODE_PRIVATE);
        if (preferences.getBoolean("isRemind", false)) {
            remindSwitch.setImageResource(R.drawable.switch_on);
        } else {
            remindSwitch.setImageResource(R.drawable.switch_off);
        }
        saveHolder.setVisibility(View.GONE);
        backHolder.setOnClickListener(this);
        remindSwitch.setOnClickListener(this);
    }

    /**
     * 获取设定的提醒
     */
    public static Calendar getRemindCalendar(Activity activity) {
        IdNamePair idNamePair = loadRemindConfig(activity);
        String initTime = idNamePair.getName();
        String name[] = initTime.split(":");
        int hour = Integer.parseInt(name[0]);
        int minute = Integer.parseInt(name[1]);
        Calendar calendar = Calendar.getInstance();
        // These three sets write back the current year, month and date, so only the time-of-day
        // fields change.
        calendar.set(calendar.YEAR, calendar.get(calendar.YEAR));
        calendar.set(calendar.MONTH, calendar.get(calendar.MONTH));
        calendar.set(calendar.DATE, calendar.get(calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        Log.d("---mcnk---", calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日  "
                + calendar.get(Calendar.HOUR) + "时" + calendar.get(Calendar.MINUTE) + "分" + calendar.get(Calendar.SECOND) + "秒");
        return calendar;
    }

    /**
     * 获取用户设置
     */
    public static IdNamePair loadRemindConfig(Activity activity) {
        SharedPreferences preferences = activity.getApplication().getSharedPreferences("user_favorite", MODE_PRIVATE);
        String selectRemindTime = preferences.getString("selectRemindTime", "");
        IdNamePair idNamePair = new Gson().fromJson(selectRemindTime, IdNamePair.class);
        return idNamePair;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume lets the list reflect preference changes made elsewhere.
        periodAdapter.refresh();
    }

    @Override
    protected void initView() {
        periodList = ((RecyclerView) findViewById(R.id.recyclerView));
        backHolder = ((RelativeLayout) findViewById(R.id.back_holder));
        findViewById(R.id.ib_back).setOnClickListener(this);
        saveHolder = ((RelativeLayout) findViewById(R.id.rl_iv_save));
        titleView = (TextView) findViewById(R.id.title);
        remindSwitch = (ImageView) findViewById(R.id.remind_switch);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ib_back:
        case R.id.back_holder:
            // The back image and the back holder share this path with onBackPressed, so every exit
            // reports result code 20.
            setResult(20);
            finish();
            break;
        case R.id.remind_switch:
            SharedPreferences preferences = getSharedPreferences("user_favorite", MODE_PRIVATE);
            // Turning off clears the flag, cancels the scheduled alarm and stores id 0 with
            // "20:00" as the time, so a later read finds a valid time again.
            if (preferences.getBoolean("isRemind", false)) {// 清除原来的定时提醒
                getSharedPreferences("user_favorite", MODE_PRIVATE).edit().putBoolean("isRemind", false).commit();
                remindSwitch.setImageResource(R.drawable.switch_off);
                AlarmHelper.cancelAlarm(self());
                getSharedPreferences("user_favorite", MODE_PRIVATE).edit().putString("selectRemindTime", new Gson().toJson(new IdNamePair(0, "20:00"))).commit();
            } else {// 建立默认的提醒
                // Turning on only sets the flag and the icon here.
                getSharedPreferences("user_favorite", MODE_PRIVATE).edit().putBoolean("isRemind", true).commit();
                remindSwitch.setImageResource(R.drawable.switch_on);
            }
            periodAdapter.refresh();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(20);
        super.onBackPressed();
    }
}

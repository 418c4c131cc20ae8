/*
 * Binds a RecyclerView of remind period titles and marks the row that matches the saved remind
 * time. Each bind reads "isRemind" and "selectRemindTime", a JSON IdNamePair, from the
 * "user_favorite" preferences, so calling refresh after they change redraws the marks. Row 0 shows
 * only a check, and another matching row shows a check and the time name. Taps are handled by the
 * RemindItemClickListener that each RemindViewHolder attaches, and it uses listener for rows other
 * than 0.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.velrito.account.R;
import com.velrito.jsq.model.IdNamePair;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter for the list of remind times.
 *
 * 提醒时间列表的adapter
 */
public class RemindAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    /**
     * Package-private so RemindItemClickListener can call it for every row except the first.
     */
    OnItemClickListener listener;
    private List items;
    /**
     * Filled once at construction from the select_period_remind_time string array.
     */
    private List timeOptions;
    Context context;
    /**
     * Overwritten from preferences on every bind, so it reflects the value read most recently.
     */
    public boolean remindEnabled;

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((RemindViewHolder) viewHolder, i);
    }

    public RemindAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        timeOptions = Arrays.asList(context.getResources().getStringArray(R.array.select_period_remind_time));
    }

    public RemindViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_remind_recyclerview, viewGroup, false);
        RemindViewHolder holder = new RemindViewHolder(this, view);
        return holder;
    }

    public void bindHolder(RemindViewHolder remindViewHolder, int i) {
        // With reminders on, a saved selectRemindTime is required, because the parsed object is
        // used without a null check.
        remindEnabled = context.getApplicationContext().getSharedPreferences("user_favorite", Context.MODE_PRIVATE).getBoolean("isRemind",false);
        String timeVal =context.getApplicationContext().getSharedPreferences("user_favorite", Context.MODE_PRIVATE).getString("selectRemindTime",null);
        Gson gson = new Gson();
        IdNamePair timeObj = gson.fromJson(timeVal, IdNamePair.class);
        if (remindEnabled) {
            // For example, a saved id of 2 marks row 2 with its check and time name and hides both
            // on the other rows, while a saved id of 0 marks only row 0, with a check and no text.
            if (i == 0 && timeObj.getId() == 0){
                remindViewHolder.checkIcon.setVisibility(View.VISIBLE);
                remindViewHolder.contentView.setVisibility(View.GONE);
            } else {
                if (timeObj.getId() == i){
                    remindViewHolder.contentView.setText(timeObj.getName());
                    remindViewHolder.contentView.setVisibility(View.VISIBLE);
                    remindViewHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    remindViewHolder.contentView.setVisibility(View.GONE);
                    remindViewHolder.checkIcon.setVisibility(View.GONE);
                }
            }
        } else {
            remindViewHolder.contentView.setVisibility(View.GONE);
            remindViewHolder.checkIcon.setVisibility(View.GONE);
        }
        remindViewHolder.titleView.setText((CharSequence) items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds every row, so each one re-reads the preferences.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Sets the listener notified when an item is clicked.
     *
     * @param listener the click listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Looks up the title, content and check views of a remind row once and attaches one
 * RemindItemClickListener to the whole row.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;

/**
 * A holder for the views of item_for_remind_recyclerview.xml.
 *
 * 提醒列表item视图
 */
class RemindViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    TextView titleView;
    TextView contentView;
    ImageView checkIcon;

    final RemindAdapter adapter;
    public RemindViewHolder(RemindAdapter adapter,View v) {
        super(v);
        this.adapter = adapter;
        this.titleView=((TextView) v.findViewById(R.id.title));
        this.contentView = (TextView) v.findViewById(R.id.content);
        this.checkIcon = (ImageView) v.findViewById(R.id.ok);
        // The listener reads the holder's position when tapped, not when created, so it stays
        // right after the row is recycled.
        v.setOnClickListener(new RemindItemClickListener(this,adapter));
    }
}

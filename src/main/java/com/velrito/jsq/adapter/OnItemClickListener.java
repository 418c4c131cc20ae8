package com.velrito.jsq.adapter;

import android.view.View;

/**
 * Called by RemindItemClickListener whenever holder.getAdapterPosition() is not zero.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}

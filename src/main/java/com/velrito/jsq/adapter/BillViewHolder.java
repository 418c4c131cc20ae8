/*
 * Caches the widgets of one inflated bill row, so DayBillAdapter looks them up once per row and
 * only refills them when the row is reused.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BillViewHolder {
    TextView numView;
    TextView typeView;
    TextView typeDetailView;
    TextView timeView;
    TextView descView;
    ImageView iconView;//图标
    ImageView showImageView;
    View showImageLayout;
    LinearLayout container;
    final DayBillAdapter adapter;

    BillViewHolder(
            DayBillAdapter adap) {
        adapter = adap;
    }
}

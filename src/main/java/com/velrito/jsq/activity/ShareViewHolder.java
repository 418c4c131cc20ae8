/*
 * Holds one share row's views, looked up once at inflation by BillShareAdapter and kept as the
 * row's view tag.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.TextView;

class ShareViewHolder {
    TextView rateText;
    TextView categoryText;
    TextView valueText;
    View progressView;
    View circleView;

    final BillShareAdapter adapter;

    ShareViewHolder(BillShareAdapter adapter) {
        this.adapter = adapter;
    }
}

package com.velrito.jsq.adapter;

import android.widget.TextView;

/**
 * A holder for the views of item_for_billlist_adapter.xml.
 *
 * ViewHolder类
 */
class GroupViewHolder2{
    TextView titleView;     // in title
    TextView dateView;      // in subtitle
    TextView countView;     // in note

    /**
     * incomeView and expenseView show getAmount and getRatio. balanceView shows their difference,
     * underlined.
     */
    TextView incomeView;
    TextView expenseView;

    TextView balanceView;
    final BillListAdapter3 adapter;

    GroupViewHolder2(BillListAdapter3 adapter) {
        this.adapter = adapter;
    }
}

/*
 * Caches the subviews of one bill row so recycled rows skip the lookups; BillListAdapter4 fills it
 * when it inflates a row and keeps it as that row's tag.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BillListHolder {
	LinearLayout container;
	ImageView photo;
	TextView typeText;
	TextView detailText;
	TextView amountText;
	TextView timeText;
	TextView descText;
	ImageView typeIcon;
	View imageLayout;
    final BillListAdapter4 adapter;

    BillListHolder(BillListAdapter4 adapter) {
        this.adapter = adapter;
    }
}

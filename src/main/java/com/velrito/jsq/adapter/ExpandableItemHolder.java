/*
 * Caches the photo, text, icon, container and image-area views of one bill row, and keeps a
 * reference to the DayBillListAdapter instance that created it.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ExpandableItemHolder {
	
	ImageView photo;
	TextView typeText;
	TextView detailText;
	TextView amountText;
	TextView timeText;
	TextView descText;
	ImageView typeIcon;
	LinearLayout container;
	View imageLayout;
    final DayBillListAdapter adapter;

    ExpandableItemHolder(DayBillListAdapter adapter) {
        this.adapter = adapter;
    }
}

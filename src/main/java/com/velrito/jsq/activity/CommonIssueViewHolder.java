/*
 * Caches the three views of one common-issue row so that a recycled row can be rebound without
 * looking them up again.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class CommonIssueViewHolder {
	final CommonIssueAdapter adapter ;
	ImageView spaceView;
	TextView titleView;
	ImageView indicatorView;
	
	CommonIssueViewHolder( CommonIssueAdapter adapter ){
		this.adapter = adapter ;
	}
	
}

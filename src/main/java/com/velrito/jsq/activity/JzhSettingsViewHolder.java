package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one settings row's views; it is stored as the row's tag.
 */
class JzhSettingsViewHolder {
	final JzhSettingsAdapter adapter ;
	ImageView spaceView;
	TextView titleView;
	ImageView indicatorView;
	
	JzhSettingsViewHolder( JzhSettingsAdapter adapter ){
		this.adapter = adapter ;
	}
	
}

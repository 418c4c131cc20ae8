/*
 * Caches one backup row's spacer, name, time, size and indicator views so that recycled rows skip
 * the lookups.
 */
package com.velrito.jsq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SaveDbViewHolder {
	final SaveDbAdapter adapter ;
	ImageView spaceView;
	TextView nameView;
	TextView timeView;
	TextView sizeView ;
	ImageView indicatorView;
	
	SaveDbViewHolder( SaveDbAdapter adapter ){
		this.adapter = adapter ;
	}
	
}

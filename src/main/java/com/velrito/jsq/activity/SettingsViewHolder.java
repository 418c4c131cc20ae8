/*
 * Row view cache for SettingsAdapter. getView fills these public view fields once per inflated row
 * and stores the holder as that row's tag for reuse.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SettingsViewHolder {

	final SettingsAdapter adapter;

	public SettingsViewHolder(SettingsAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView spaceImage;
	public ImageView iconImage;
	public TextView titleText;
	public ImageView indicatorImage;
	public View holderView;

}

/*
 * Receives thumbnail taps from DayDetailAdapter rows: clicked view, image path, entity id.
 */
package com.velrito.jsq.adapter;

import android.view.View;

public interface DetailItemClickListener {
	void onItemClick(View v, String tag, int position);
}

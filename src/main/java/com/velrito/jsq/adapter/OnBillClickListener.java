/*
 * Callback that receives a clicked view, an image path and an integer id.
 */
package com.velrito.jsq.adapter;

import android.view.View;

public interface OnBillClickListener {
	void onItemClick(View v, String imagePath, int id);
}

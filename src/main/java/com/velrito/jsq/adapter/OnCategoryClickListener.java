/*
 * Callback that receives a clicked view, a category string and an integer type.
 */
package com.velrito.jsq.adapter;

import android.view.View;

public interface OnCategoryClickListener {
	void onItemClick(View v, String category, int type);
}

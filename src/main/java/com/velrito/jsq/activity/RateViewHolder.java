/*
 * Caches the child views of one exchange-rate row so RateListAdapter.getView can rebind a recycled
 * row without calling findViewById again.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.TextView;

class RateViewHolder {
	View currencyLayout;
	View addMoreLayout;
	TextView zhName;
	TextView enName;
	TextView valueView;

	final RateListAdapter adapter;

	RateViewHolder(RateListAdapter adapter) {
		this.adapter = adapter;
	}

}

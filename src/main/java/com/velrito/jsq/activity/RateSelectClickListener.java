/*
 * Confirms the amount dialog for the currency at index. An empty field leaves the dialog open.
 * Otherwise that row becomes pendingCount, the parsed text becomes baseRate, and the list is
 * redrawn so every row is recomputed from it.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class RateSelectClickListener implements View.OnClickListener {
	final MoreExchangeRateActivity activity;
	final EditText text;
	final Dialog dialog;
	final int index;

	RateSelectClickListener(MoreExchangeRateActivity activity, EditText text, Dialog dialog, int index) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (text.getText().toString().length() == 0) {

		} else {
			dialog.dismiss();
			this.activity.pendingCount = index;

			this.activity.baseRate = Double.parseDouble(text.getText().toString());

			this.activity.currencyAdapter.notifyDataSetChanged();
		}

	}
}

/*
 * When the activity's period adapter has reminders enabled, a tapped row opens a TimePickerDialog
 * for that position; otherwise taps are ignored.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.adapter.OnItemClickListener;
import com.velrito.jsq.view.TimePickerDialog;

class RemindItemClickListener implements OnItemClickListener {
	@Override
	public void onItemClick(View v, int position) {
		if (activity.periodAdapter.remindEnabled) {
			TimePickerDialog periodPickerDialog = new TimePickerDialog(activity,
					activity, R.style.Translucent_NoTitle, position, activity.periodAdapter);
			// Feature 1 is the no-title window feature, requested before show().
			periodPickerDialog.requestWindowFeature(1);
			periodPickerDialog.show();
		}
	}

	final RemindActivity activity;

	RemindItemClickListener(RemindActivity activity) {
		this.activity = activity;
	}
}

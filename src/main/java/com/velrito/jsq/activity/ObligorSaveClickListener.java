/*
 * Save button of AddObligorActivity. An empty name closes the screen without setting a result. A
 * non-empty name is returned in the Obligor extra with result code 6, and then the screen
 * finishes.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

class ObligorSaveClickListener implements View.OnClickListener {
	final AddObligorActivity activity;

	ObligorSaveClickListener(AddObligorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.obligorEdit.getText().toString().length() == 0) {
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("Obligor", activity.obligorEdit.getText().toString());
			activity.setResult(6, intent);
			activity.finish();
		}
	}
}

/*
 * Confirms AddObligorActivity. An empty field closes the screen with no result set; otherwise the
 * text goes back under the extra "Obligor" with result code 6.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velrito.account.R;

class ObligorConfirmListener implements View.OnClickListener {
	final AddObligorActivity activity;

	ObligorConfirmListener(AddObligorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText et2 = (EditText) activity.findViewById(R.id.et_jd_obligor_v);
		if (et2.getText().toString().length() == 0) {
			activity.finish();
		} else {
			Intent i2 = new Intent();
			i2.putExtra("Obligor", et2.getText().toString());
			activity.setResult(6, i2);
			activity.finish();
		}
	}
}

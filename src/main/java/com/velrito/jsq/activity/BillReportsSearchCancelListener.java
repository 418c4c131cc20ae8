/*
 * Closes the activity's scope dialog if it exists; when the field is null, the click does nothing.
 */
package com.velrito.jsq.activity;

import android.view.View;

class BillReportsSearchCancelListener implements View.OnClickListener {
	final BillReportsSearchActivity activity;
	
	BillReportsSearchCancelListener(BillReportsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.scopeDialog!=null)
			activity.scopeDialog.dismiss();
	}
}

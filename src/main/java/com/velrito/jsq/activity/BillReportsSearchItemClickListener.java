/*
 * Copies the tapped option from scopeOptions into the scope text, then closes the scope dialog if
 * it exists.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.AdapterView;

class BillReportsSearchItemClickListener implements AdapterView.OnItemClickListener {
	final BillReportsSearchActivity activity;
	
	BillReportsSearchItemClickListener(BillReportsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adv, View v, int pos, long id) {
		// pos indexes scopeOptions directly, so the dialog's list must show those options in the
		// same order.
		activity.scopeText.setText(activity.scopeOptions[pos]);
		
		if (activity.scopeDialog!=null)
			activity.scopeDialog.dismiss();
	}
}

/*
 * Cancel handler for the new-main-category dialog of MoreCarCategoryActivity: a click only
 * dismisses the dialog it was built with.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

	class CarCategoryDismissClickListener implements View.OnClickListener {
		final MoreCarCategoryActivity activity;
		final Dialog dialog;
		CarCategoryDismissClickListener(MoreCarCategoryActivity activity1,Dialog dialog1){
		this.activity=activity1;
		this.dialog=dialog1;	
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

/*
 * Cancel handler for the new-main-category dialog of MoreCategoryActivity; a click only dismisses
 * its dialog.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

	class CategoryDismissClickListener implements View.OnClickListener {
		final MoreCategoryActivity activity;
		final Dialog dialog;
		CategoryDismissClickListener(MoreCategoryActivity activity1,Dialog arg0){
			this.activity=activity1;
			this.dialog=arg0;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

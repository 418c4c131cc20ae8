/*
 * Closes the given dialog on click. No list or adapter of MoreFavourCategoryActivity is touched.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

class FavourDialogCancelListener implements View.OnClickListener {
	final Dialog dialog;

	final MoreFavourCategoryActivity activity;

	FavourDialogCancelListener(MoreFavourCategoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v2) {
		dialog.dismiss();
	}

}

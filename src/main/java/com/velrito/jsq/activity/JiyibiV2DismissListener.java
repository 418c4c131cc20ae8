/*
 * Closes the dialog passed to the constructor whenever the view it listens to is clicked.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 点击关闭窗口
 */
class JiyibiV2DismissListener implements View.OnClickListener {

	final JiyibiV2Activity activity;
	final Dialog dialog;
	
	JiyibiV2DismissListener(JiyibiV2Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}

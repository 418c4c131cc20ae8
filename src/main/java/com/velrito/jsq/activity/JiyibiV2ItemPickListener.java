/*
 * Serves a list in a dialog: tapping a row writes items[position] into debtAccountValue on
 * JiyibiV2Activity and closes the dialog, so the array must line up with the list rows.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 弹出列表中一个项目被单击时，将其填入账户并关闭窗口的监听器
 */
class JiyibiV2ItemPickListener implements AdapterView.OnItemClickListener {

	final JiyibiV2Activity activity;
	final String[] items;
	final Dialog dialog;
	
	JiyibiV2ItemPickListener(JiyibiV2Activity activity, String[] items, Dialog dialog) {
		this.activity = activity;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.debtAccountValue.setText(items[position]);
		dialog.dismiss();
	}

}

/*
 * Sets the scope text to "本月"; because it touches a view, it must run on the UI thread.
 */
package com.velrito.jsq.activity;

class BillReportsSearchMonthTask implements Runnable {
	final BillReportsSearchActivity activity;
	
	BillReportsSearchMonthTask(BillReportsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scopeText.setText("本月");
	}
}

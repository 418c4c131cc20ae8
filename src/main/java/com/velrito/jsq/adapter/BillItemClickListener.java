/*
 * Forwards a click on a bill's photo to the adapter's OnBillClickListener, passing the clicked
 * view, the stored image path and the stored integer.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class BillItemClickListener implements View.OnClickListener{
	final BillListAdapter4 adapter;
	final String imagePath;
	final int position;
	BillItemClickListener(BillListAdapter4 adapter, String imagePath,
			int position) {
		this.adapter = adapter;
		this.imagePath = imagePath;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.itemClickListener.onItemClick(v, imagePath, position);
	}

}

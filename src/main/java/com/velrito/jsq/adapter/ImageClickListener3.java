/*
 * Sends a photo tap to the adapter's OnImageClickListener, passing the image path and bill id
 * captured when the row was bound.
 */
package com.velrito.jsq.adapter;

import android.view.View;

class ImageClickListener3 implements View.OnClickListener {
	final BillListAdapter3 adapter;
	final String path;
	final int index;

    ImageClickListener3(BillListAdapter3 adapter,String path,int index) {
		super();
		this.adapter = adapter;
		this.path=path;
		this.index=index;
	}

	@Override
	public void onClick(View arg0) {
        adapter.imageClickListener.onImageClick(arg0,path,index);
	}

}

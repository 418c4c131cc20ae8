/*
 * Handles taps in the paged category grid. The tapped cell is mapped to an entry in the activity's
 * expense or income list, and the title text decides which list. The "更多" entry opens a screen of
 * further categories. Any other entry stores its name and icons in the activity and pushes the new
 * selection to every page's adapter. It depends on pageIndex, which BusinessPagerListener keeps
 * current.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.PagedGridAdapter;
import com.velrito.jsq.model.BusinessCategory;

class BusinessCategoryClickListener implements AdapterView.OnItemClickListener{
	final JiyibiV2BusinessActivity activity;
	
	BusinessCategoryClickListener(JiyibiV2BusinessActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Each page holds ten cells, so the list index is page times ten plus the cell, e.g. page
		// 2, cell 3 gives index 23.
		int bpos=this.activity.pageIndex*10+position;
		BusinessCategory bc=null;
		if(this.activity.titleText.getText().toString().equals(this.activity.getResources().getText(R.string.zhichu))){
			bc=(BusinessCategory)this.activity.expenseBills.get(bpos);
		}else{
			bc=(BusinessCategory)this.activity.incomeBills.get(bpos);
		}

		if(bc.getName().equals("更多")){
			Intent intent=new Intent(this.activity,MoreBusinessCategoryActivity.class);
			if(this.activity.titleText.getText().toString().equals(this.activity.getResources().getText(R.string.zhichu))){
				// Kind -1 marks expense and 1 marks income, the same codes the keypad stores on a
				// bill.
				intent.putExtra("kind", -1);
			}else if(this.activity.titleText.getText().toString().equals(this.activity.getResources().getText(R.string.shouru))){
				intent.putExtra("kind", 1);
			}
			intent.putExtra("billname", this.activity.billName);
			intent.putExtra("billtype", 4);
			// Request code 3 lets the activity recognise this screen's result when it returns.
			this.activity.startActivityForResult(intent, 3);
		}else{
			this.activity.grayIcon=bc.getIconName();
			this.activity.blackIcon=bc.getSubIconName();
			this.activity.whiteIcon=bc.getSubIconName();
			this.activity.categoryName=bc.getName();
			this.activity.categoryText.setText(bc.getName());
			// Every adapter gets the in-page position together with the current page index,
			// because the position alone does not say which page the selection is on.
			for(int i=0;i<this.activity.pages.size();i++){
				((PagedGridAdapter)((GridView)this.activity.pages.get(i)).getAdapter()).setSelectedItem(position);
				((PagedGridAdapter)((GridView)this.activity.pages.get(i)).getAdapter()).setCurrentPage(this.activity.pageIndex);
				((PagedGridAdapter)((GridView)this.activity.pages.get(i)).getAdapter()).notifyDataSetChanged();
			}
		}
	}
	
}

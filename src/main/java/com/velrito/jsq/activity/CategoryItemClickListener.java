/*
 * Handles a tap on a category tile in the paged grid. The tapped position is mapped into the
 * expense or income list, chosen by the screen title. The "更多" tile opens a page listing more
 * categories for the current kind. Any other tile becomes the selected category on the activity,
 * and every page adapter is told the selection and redrawn.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategoryPageAdapterD;
import com.velrito.jsq.model.TravelCategory;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final JiyibiV2TravelActivity activity;

	CategoryItemClickListener(final JiyibiV2TravelActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// Each page holds 10 tiles, so the in-page index is offset by the page: index 2 on page 1
		// gives list position 12.
		int pos=index+activity.currentPage*10;
		
		TravelCategory item=null;
		// The expense title selects the expense list; any other title reads from the income list.
		if(activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.zhichu))){
			item = (TravelCategory) activity.expenseCategories.get(pos);
		}else{
			item = (TravelCategory) activity.incomeCategories.get(pos);
		}
		
		//“更多”
		if(item.getName().equals("更多")){
			Intent intent = new Intent(activity,MoreTravelCategoryActivity.class);
			// Kind is -1 for the expense title and 1 for the income title; with neither title, no
			// kind extra is sent.
			if(activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.zhichu))){
				intent.putExtra("kind",-1);
			}else if(activity.titleText.getText().toString().equals(activity.getResources().getText(R.string.shouru))){
				intent.putExtra("kind",1);
			}
			intent.putExtra("billname",activity.billName);
			intent.putExtra("billtype",1);
			// Request code 3 marks the result that comes back from the more-categories page.
			activity.startActivityForResult(intent, 3);
			
		}
		else{
				activity.selectedGrayIcon = item.getGrayIcon();
				activity.selectedBlackIcon = item.getSelectedIcon();
				activity.selectedWhiteIcon = item.getSelectedIcon();
				
				activity.selectedCategoryName = item.getName();
				activity.categoryNameText.setText(item.getName());
				
				// Every page's adapter is given the same in-page index and the current page.
				for (int i = 0; i < activity.categoryPages.size(); i++) {
					((CategoryPageAdapterD)((GridView)activity.categoryPages.get(i)).getAdapter()).setSelectedItem(index);
					((CategoryPageAdapterD)((GridView)activity.categoryPages.get(i)).getAdapter()).setSelectedPage(activity.currentPage);
					((CategoryPageAdapterD)((GridView)activity.categoryPages.get(i)).getAdapter()).notifyDataSetChanged();
				}
		}
	}
}

/*
 * Handles taps on the category grids of the favour-bill screen. A tap on the "更多" entry opens
 * MoreFavourCategoryActivity for a result; any other tap stores the entry's icons and name on the
 * activity and marks it selected in every grid page. The entry is looked up in expenseCategories
 * or incomeCategories, chosen by comparing the title with the zhichu string, at the tapped
 * position offset by the page that FavourPageChangeListener last stored.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategoryPageAdapterC;
import com.velrito.jsq.model.CategoryEntryC;

class FavourCategoryClickListener implements AdapterView.OnItemClickListener {
	final JiyibiV2FavourActivity activity;

	FavourCategoryClickListener(JiyibiV2FavourActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		CategoryEntryC categoryEntry = null;
		// Each page is taken to hold 10 entries, so position 3 on page 1 maps to index 13.
		int tag = position + activity.selectedPage * 10;
		if (activity.titleView.getText().toString()
				.equals(activity.getResources().getText(R.string.zhichu))) {
			categoryEntry = (CategoryEntryC) activity.expenseCategories.get(tag);
		} else {
			categoryEntry = (CategoryEntryC) activity.incomeCategories.get(tag);
		}

		// 如果点击更多的话挑转到更多页面
		if (categoryEntry.getName().equals("更多")) {
			Intent intentmore = new Intent(activity,
					MoreFavourCategoryActivity.class);
			// kind is -1 or 1 by title, and no kind extra is put for any other title; billtype 2
			// and request code 3 go with the intent.
			if (activity.titleView.getText().toString()
					.equals(activity.getResources().getText(R.string.zhichu))) {
				intentmore.putExtra("kind", -1);
				// 支出
			} else if (activity.titleView
					.getText()
					.toString()
					.equals(activity.getResources().getText(R.string.shouru))) {
				intentmore.putExtra("kind", 1);
				// 收入
			}
			intentmore.putExtra("billname", activity.billName);
			intentmore.putExtra("billtype", 2);
			activity.startActivityForResult(intentmore, 3);

		} else {
			activity.selectedGrayIcon = categoryEntry.getGrayIcon();

			activity.selectedBlackIcon = categoryEntry.getBlackIcon();

			// The white icon is taken from the entry's black icon.
			activity.selectedWhiteIcon = categoryEntry.getBlackIcon();

			activity.selectedName = categoryEntry.getName();
			activity.summaryView.setText(categoryEntry.getName());

			// Every grid's adapter gets the same position and page and is refreshed, so each
			// page's adapter sees the selection, not just the one tapped.
			for (int i = 0; i < activity.gridViews.size(); i++) {
				((CategoryPageAdapterC) ((GridView) activity.gridViews
						.get(i)).getAdapter()).setSelectedItem(position);
				((CategoryPageAdapterC) ((GridView) activity.gridViews
						.get(i)).getAdapter())
						.setSelectedPage(activity.selectedPage);
				((CategoryPageAdapterC) ((GridView) activity.gridViews.get(i))
						.getAdapter()).notifyDataSetChanged();
			}
		}
	}
}

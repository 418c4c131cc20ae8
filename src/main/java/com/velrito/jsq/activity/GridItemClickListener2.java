/*
 * Handles a tap on a category cell. The page and cell become an index into the expense or income
 * list, chosen by the kind label's text. The 更多 entry opens the more-categories screen for a
 * result. Any other entry stores its icons and name in the activity and marks the cell in the
 * adapter of every page.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategoryPageAdapterA;
import com.velrito.jsq.model.CarCategory;

class GridItemClickListener2 implements AdapterView.OnItemClickListener {

	final JiyibiV2CarActivity activity;

	GridItemClickListener2(JiyibiV2CarActivity instance) {
		activity = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CarCategory category;
		// Each page is taken to hold 10 cells. Tapping cell 3 on page 2 gives index 2 * 10 + 3 =
		// 23 in the chosen list.
		int pos = activity.selectedPageIndex * 10 + position;
		if (activity.kindTextView.getText().toString()
				.equals(activity.getResources().getText(R.string.zhichu))) {
			// Only the 支出 label reads expenseCategories; every other kind reads incomeCategories.
			category = (CarCategory) (activity.expenseCategories.get(pos));
		} else {
			category = (CarCategory) (activity.incomeCategories.get(pos));
		}

		// The entry is matched only by its display name, not by position or id.
		if (category.getName().equals("更多")) {
			Intent i = new Intent(activity, MoreCarCategoryActivity.class);
			// The kind extra is set only for the 支出 and 收入 labels; any other label starts the
			// screen without it.
			if (activity.kindTextView.getText().toString()
					.equals(activity.getResources().getText(R.string.zhichu))) {
				i.putExtra("kind", -1);
			} else if (activity.kindTextView.getText().toString()
					.equals(activity.getResources().getText(R.string.shouru))) {
				i.putExtra("kind", 1);
			}
			i.putExtra("billname", activity.billName);
			i.putExtra("billtype", 5); // 车辆记账
			activity.startActivityForResult(i, 3);
		} else {
			// The gray icon comes from getCategoryIcon, while the black and white fields both take
			// getCategoryIIcon; KeypadListener later copies these into the saved bill.
			activity.selectedGrayIcon = category.getCategoryIcon();
			activity.selectedBlackIcon = category.getCategoryIIcon();
			activity.selectedWhiteIcon = category.getCategoryIIcon();
			activity.selectedCategoryName = category.getName();
			// The name is shown, and then every page's adapter gets the same position and
			// selectedPageIndex and is redrawn.
			activity.categoryLabel.setText(category.getName());
			// Update the grid views.
			for (int i = 0; i < activity.categoryPages.size(); i++) {
				((CategoryPageAdapterA) ((GridView) activity.categoryPages.get(i)).getAdapter())
						.setSelectedItem(position);
				((CategoryPageAdapterA) ((GridView) activity.categoryPages.get(i)).getAdapter())
						.setSelectedPage(activity.selectedPageIndex);
				((CategoryPageAdapterA) ((GridView) activity.categoryPages.get(i)).getAdapter())
						.notifyDataSetChanged();
			}
		}
	}

}

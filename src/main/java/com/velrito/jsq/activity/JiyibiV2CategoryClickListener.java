/*
 * Reacts to a tap in one page of the category grid on JiyibiV2Activity. The tapped item comes from
 * expenseKinds when currentKindLabel reads R.string.zhichu and from incomeKinds otherwise. An item
 * named "更多" opens MoreCategoryActivity for a result with request code 3. Any other item becomes
 * the selected category, and every grid adapter is given the selected position and page so the
 * highlight follows it.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategoryPageAdapterE;
import com.velrito.jsq.model.BillCategory;

/**
 * 各个支出或收入的项目被单击时的监听器
 */
class JiyibiV2CategoryClickListener implements AdapterView.OnItemClickListener {

	final JiyibiV2Activity activity;
	
	JiyibiV2CategoryClickListener(JiyibiV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each page holds 10 items, so position 2 on page 1 is index 12 in the kind list.
		int index = activity.pageIndex * 10 + position;
		BillCategory billCategory;
		if (activity.currentKindLabel.getText().toString()
				.equals(activity.getResources().getText(R.string.zhichu))) {// 支出
			billCategory = activity.expenseKinds.get(index);
		} else {// 收入
			billCategory = activity.incomeKinds.get(index);
		}

		if (billCategory.getName().equals("更多")) {// 进入更多
			Intent intent = new Intent(activity, MoreCategoryActivity.class);
			if (activity.currentKindLabel.getText().toString()
					.equals(activity.getResources().getText(R.string.zhichu))) {// 支出
				// The kind extra is -1 or 1 following the label; with neither label, no extra is
				// added.
				intent.putExtra("kind", -1);
			} else if (activity.currentKindLabel.getText().toString()
					.equals(activity.getResources().getText(R.string.shouru))) {// 收入
				intent.putExtra("kind", 1);
			}
			activity.startActivityForResult(intent, 3);
		} else {
			activity.grayIcon = billCategory.getGrayIconName();
			activity.blackIcon = billCategory.getBlackIconName();
			activity.whiteIcon = billCategory.getWhiteIconName();
			activity.selectedKindName = billCategory.getName();
			activity.categoryLabel.setText(billCategory.getName());
			for (int i = 0; i < activity.gridViews.size(); i++) {
				((CategoryPageAdapterE) ((GridView) activity.gridViews.get(i)).getAdapter())
						.setSelectedItem(position);
				((CategoryPageAdapterE) ((GridView) activity.gridViews.get(i)).getAdapter())
						.setSelectedPage(activity.pageIndex);
				((CategoryPageAdapterE) ((GridView) activity.gridViews.get(i)).getAdapter())
						.notifyDataSetChanged();
			}
		}
	}

}

/*
 * Reacts to page changes in the activity's category pager. On page 1 it may show a help overlay,
 * gated by a stored flag. It then repaints the page dots and records the chosen page in the
 * activity, where GridItemClickListener2 reads it to turn cell positions into list indexes.
 */
package com.velrito.jsq.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.LockStateStore;

/**
 * Keeps selectedPageIndex and the page dots in step with the ViewPager. GridItemClickListener2 uses
 * it to map cell positions.
 */
class CarPageChangeListener implements ViewPager.OnPageChangeListener {

	final JiyibiV2CarActivity activity;

	CarPageChangeListener(JiyibiV2CarActivity instance) {
		activity = instance;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 引导用户使用添加更多收支种类的帮助
		if (position == 1) {
			// The flag counts as true when nothing is stored yet. This listener only reads it, so
			// the overlay shows each time page 1 is selected while the flag stays true.
			if (LockStateStore.getInstance(activity.context).getFlag(
					"First_Open_Help_Enter_More", true)) {
				activity.moreCategoryHelpIcon
						.setImageBitmap(BitmapUtil.decodeResource(activity.context,
								R.drawable.help_enter_more_category));
				activity.moreCategoryHelp.setVisibility(View.VISIBLE);
				if (activity.jizhangHelpView != null) {
					// 原来的收支帮助不显示
					LockStateStore.getInstance(activity.context).putFlag(
							"First_Open_Help_Jizhang", false);
					activity.jizhangHelpView.setVisibility(View.GONE);
				}
			}
		}
		for (int i = 0; i < activity.categoryPages.size(); i++) {
			// A page with no matching dot is skipped, so an indicator list shorter than the page
			// list does not throw.
			if (i < activity.pageIndicators.size()) {
				if (position == i) {
					((ImageView) activity.pageIndicators.get(i)).setImageResource(
							R.drawable.progress_gray_deep);
				} else {
					((ImageView) activity.pageIndicators.get(i)).setImageResource(
							R.drawable.progress_gray_light);
				}
			}
		}

		// Set last, after the dots are drawn. GridItemClickListener2 multiplies it by 10 to find
		// the tapped cell's list index.
		activity.selectedPageIndex = position;
	}
}

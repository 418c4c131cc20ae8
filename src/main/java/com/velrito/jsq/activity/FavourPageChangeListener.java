/*
 * Reacts to page changes in the category ViewPager: it moves the dark progress dot to the selected
 * page and stores that page in activity.selectedPage, which FavourCategoryClickListener uses to
 * turn a grid position into a list index. On page 1 it may show a help overlay. The scroll
 * callbacks do nothing.
 */
package com.velrito.jsq.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.LockStateStore;

class FavourPageChangeListener implements ViewPager.OnPageChangeListener {
	final JiyibiV2FavourActivity activity;

	FavourPageChangeListener(JiyibiV2FavourActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		// The overlay shows only on page index 1 while the First_Open_Help_Enter_More flag reads
		// true, which is also the default when unset. Showing it hides the other help row, if
		// present, and saves First_Open_Help_Jizhang as false.
		if (arg0 == 1
				&& LockStateStore.getInstance(activity.context).getFlag(
						"First_Open_Help_Enter_More", true)
				) {
			activity.helpEnterMoreIcon.setImageBitmap(BitmapUtil.decodeResource(activity.context, R.drawable.help_enter_more_category));
			activity.helpEnterMoreRow.setVisibility(View.VISIBLE);
			if (activity.jizhangHelpRow != null) {
				LockStateStore.getInstance(activity.context).putFlag(
						"First_Open_Help_Jizhang", false);
				activity.jizhangHelpRow.setVisibility(View.GONE);
			}
		}

		// The loop stops at the shorter of gridViews and progressDots, so a page without a dot is
		// skipped rather than indexed past the end.
		for (int i = 0; i < activity.gridViews.size(); i++) {
			if (i >= activity.progressDots.size())
				break;
			if (arg0 == i) {
				((ImageView) activity.progressDots.get(i))
						.setImageResource(R.drawable.progress_gray_deep);
			} else {
				((ImageView) activity.progressDots.get(i))
						.setImageResource(R.drawable.progress_gray_light);
			}
		}
		activity.selectedPage = arg0;
	}
}

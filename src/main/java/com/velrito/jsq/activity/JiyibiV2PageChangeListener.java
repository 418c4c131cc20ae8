/*
 * Tracks the visible page of the category pager on JiyibiV2Activity. On each page change it stores
 * the index in pageIndex, which the category click listener multiplies by 10 to turn a grid
 * position into a list index, and it highlights the matching progress dot. Reaching page 1 while
 * the First_Open_Help_Enter_More flag is still true shows the more-category help, and hides the
 * jizhang help after storing its flag as false.
 */
package com.velrito.jsq.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.velrito.account.R;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.LockStateStore;

/**
 * 各个支出或收入的项目页面翻页的监听器
 */
class JiyibiV2PageChangeListener implements OnPageChangeListener {

	final JiyibiV2Activity activity;
	
	JiyibiV2PageChangeListener(JiyibiV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 1 && LockStateStore.getInstance(activity.activityContext).getFlag(
								"First_Open_Help_Enter_More",
								true)) {
			activity.moreCategoryHelpIcon
					.setImageBitmap(BitmapUtil.decodeResource(activity.activityContext,
							R.drawable.help_enter_more_category));
			activity.moreCategoryHelp.setVisibility(View.VISIBLE);
			if (activity.jizhangHelp != null) {
				LockStateStore.getInstance(activity.activityContext).putFlag("First_Open_Help_Jizhang", false);
				activity.jizhangHelp.setVisibility(View.GONE);
			}
		}

		// The loop is bounded by both lists, so any extra grids or dots are left unchanged.
		for (int i = 0; i < activity.gridViews.size() && i < activity.progressDots.size(); i++) {
			if (position == i) {
				activity.progressDots.get(i)
						.setImageResource(R.drawable.progress_gray_deep);
			} else {
				activity.progressDots.get(i)
						.setImageResource(R.drawable.progress_gray_light);
			}
		}
		activity.pageIndex = position;
	}

}

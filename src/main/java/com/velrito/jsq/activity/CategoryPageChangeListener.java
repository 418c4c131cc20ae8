/*
 * Reacts to swipes in the category pager. Selecting page 1 shows a help overlay while its stored
 * first-open flag is still set, and hides the bookkeeping help overlay. Each selection lights the
 * matching indicator dot and stores the page in currentPage, which the tile click listener uses to
 * turn an in-page index into a list position.
 */
package com.velrito.jsq.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.LockStateStore;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
	final JiyibiV2TravelActivity activity;
	
	CategoryPageChangeListener(final JiyibiV2TravelActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int stra, float s, int curpos) {
		
	}

	@Override
	public void onPageSelected(final int index) {
		
		// The flag reads as true when it has never been stored, so the overlay appears until
		// something stores it as false.
		if(index==1 && LockStateStore.getInstance(activity.context).getFlag("First_Open_Help_Enter_More", true)){
			activity.moreCategoryHelpIcon.setImageBitmap(BitmapUtil.decodeResource(activity.context, R.drawable.help_enter_more_category));
			
			activity.moreCategoryHelpView.setVisibility(View.VISIBLE);
			
			// Only one help overlay is shown at a time: the bookkeeping help is hidden and its
			// flag stored as false so it does not return.
			if(activity.jizhangHelpView!=null){
				LockStateStore.getInstance(activity.context).putFlag("First_Open_Help_Jizhang", false);
				activity.jizhangHelpView.setVisibility(View.GONE);
			}
		}
		

		for (int i = 0; i < activity.categoryPages.size(); i++) {
			// Stops when there are fewer indicator dots than pages, so get(i) never runs past the
			// indicator list.
			if (i >= activity.pageIndicators.size()) {
				break;
			}
			if (index == i) {
				
				((ImageView) activity.pageIndicators.get(i))
						.setImageResource(R.drawable.progress_gray_deep);
			} else {
				((ImageView) activity.pageIndicators.get(i))
						.setImageResource(R.drawable.progress_gray_light);
			}
		}
		// Stored after the dots are updated; later tile taps offset their index by this page times
		// 10.
		activity.currentPage = index;
		
	}
}

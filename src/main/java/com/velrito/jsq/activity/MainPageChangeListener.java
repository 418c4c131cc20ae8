/*
 * Updates MainActivity when its ViewPager changes page. The selected index is stored in
 * spareCount. Page 0 cancels the default bill fragment's helper calculator and turns the gesture
 * lock off. Page 1 shrinks the left menu text, turns the lock on and may open
 * BlockGesturePasswordActivity. The last page hides the common top bar and locks the drawer
 * closed. Pages between 1 and the last get no handling, and nothing here shows the bar again or
 * unlocks the drawer.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

import com.velrito.jsq.base.APP;
import com.velrito.jsq.pattern.BlockGesturePasswordActivity;
import com.velrito.jsq.util.PatternManager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i("tag", arg1 + ">>" + arg0);

	}

	@Override
	public void onPageSelected(int arg0) {
		activity.spareCount = arg0;
		if (activity.spareCount == 0) {
			Log.v("main", "onPageSelected 0");
			if (activity.defaultBillFragment != null) {
				// A null argument is passed as the View; the fragment may not exist yet.
				activity.defaultBillFragment.onClickCancelHelpCalculator(null);
			}
			activity.baseActivity.gestureLockActive = false;

		} else if (activity.spareCount == 1) {
			Log.v("main", "onPageSelected 1");
			activity.leftMenuText.setTextSize(12);
			activity.baseActivity.gestureLockActive = true;
			PatternManager pm = new PatternManager(activity.appContext2);
			// BlockGesturePasswordActivity opens only when no pattern is stored, the APP singleton
			// is ready and gestureLockPending is true. If any of these fails, the page change
			// happens with no extra screen.
			if (!pm.isPatternSet() && APP.getInstance().ready && activity.gestureLockPending) {
				Log.v("main", "onPageSelected enter BlockGesturePasswordActivity");
				Intent intent = new Intent(activity.appContext2, BlockGesturePasswordActivity.class);
				activity.startActivity(intent);
			}

		} else if (activity.spareCount == activity.fragments.size() - 1) {
			// Reached only when the last index is neither 0 nor 1. With two fragments, for
			// example, the last page is 1 and takes the branch above, so the top bar stays visible
			// there.
			Log.v("main", "onPageSelected x");
			activity.commonTopBar.setVisibility(View.GONE);
			activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		}
	}

}

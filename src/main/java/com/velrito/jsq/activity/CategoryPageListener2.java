/*
 * Keeps the page indicator dots and the activity's currentPage in step with the category pager. On
 * each page selection, the matching dot gets the deep drawable and the others the light one.
 * currentPage is then stored for the index arithmetic in CategoryItemClickListener2.
 */
package com.velrito.jsq.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velrito.account.R;

class CategoryPageListener2 implements ViewPager.OnPageChangeListener {
    CategoryPageListener2(JiyibiV2DecorationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int currentPageIdx) {
        for (int i = 0; i < activity.gridPages.size(); i++) {
            // Pages without a dot are skipped, so a shorter dot list cannot overrun.
            if (i < activity.progressDots.size()) {
                if (currentPageIdx == i) {
                    ((ImageView) activity.progressDots.get(i)).setImageResource(R.drawable.progress_gray_deep);
                } else {
                    ((ImageView) activity.progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);
                }
            }
        }
        activity.currentPage = currentPageIdx;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final JiyibiV2DecorationActivity activity;
}

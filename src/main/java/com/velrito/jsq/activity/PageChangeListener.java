/*
 * Tracks which category grid page is showing. Each selection repaints the progress dots, darkening
 * the selected one, and stores the index in currentPage, which CategoryClickListener uses to turn
 * a cell position into a list index. Selecting page 1 shows helpEnterMoreView while the stored
 * "First_Open_Help_Enter_More" flag reads true, defaulting to true when unset.
 */
package com.velrito.jsq.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.util.LockStateStore;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final JiyibiActivity activity;
	
	PageChangeListener(JiyibiActivity activity){
	    this.activity = activity;
	}
	
        @Override
        public void onPageSelected(int currPage) {
      	  if(currPage==1){
  	      boolean isFirstOpenHelperEnterMore = LockStateStore.getInstance(activity.activityContext)
      		.getFlag("First_Open_Help_Enter_More", true);
      	      if(isFirstOpenHelperEnterMore){
	      	activity.helpEnterMoreView.setVisibility(View.VISIBLE);
	      }
      	}
      	
      	for(int i=0;i<activity.gridPages.size();i++){
      	    // Pages beyond the number of dots get no dot.
      	    if(i<activity.progressDots.size()){
      		if(currPage==i){
          		((ImageView) activity.progressDots.get(i)).setImageResource(
          				R.drawable.progress_gray_deep);
      		}else{
      		    ((ImageView) activity.progressDots.get(i)).setImageResource(
      			R.drawable.progress_gray_light);
      		}
      	    }
          }
      	  activity.currentPage = currPage;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

       }

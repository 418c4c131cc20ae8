/*
 * Keeps the activity in step with the category pager. On each page change it may show a first-run
 * help overlay and redraws the page-indicator dots. It then stores the new page index, which
 * BusinessCategoryClickListener uses to turn a tapped cell into a list entry.
 */
package com.velrito.jsq.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.LockStateStore;

class BusinessPagerListener implements ViewPager.OnPageChangeListener{
	
	final JiyibiV2BusinessActivity activity;
	
	BusinessPagerListener(JiyibiV2BusinessActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// On the second page (index 1), while the stored flag is still true (true by default), the
		// "enter more" help image is shown. Any bookkeeping help overlay is hidden and its own
		// first-open flag is cleared.
		if(arg0==1&&LockStateStore.getInstance(this.activity.context).getFlag("First_Open_Help_Enter_More", true)){
			this.activity.helpEnterMoreIcon.setImageBitmap(BitmapUtil.decodeResource(this.activity.context, R.drawable.help_enter_more_category));
			this.activity.helpEnterMoreView.setVisibility(View.VISIBLE);
			if(this.activity.jizhangHelpView!=null){
				LockStateStore.getInstance(this.activity.context).putFlag("First_Open_Help_Jizhang", false);
				this.activity.jizhangHelpView.setVisibility(View.GONE);
			}
		}
		
		 // The loop is bounded by both lists, so a different count of pages and dots never indexes
		 // past either one; the selected page's dot is dark and the others are light.
		 for(int i=0;i<this.activity.pages.size()&&i<this.activity.dots.size();i++){
			 if(arg0==i){
				 ((ImageView)this.activity.dots.get(i)).setImageResource(R.drawable.progress_gray_deep);  
			 }else{
				 ((ImageView)this.activity.dots.get(i)).setImageResource(R.drawable.progress_gray_light); 
			 }  
		 } 
		 
		 // The index is stored after the dots are updated, and the click listener reads it on the
		 // next tap.
		 this.activity.pageIndex=arg0;
	}
}

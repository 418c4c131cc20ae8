/*
 * Handles taps in the category grid of JiyibiActivity. The tapped cell is mapped to an entry of
 * expenseList or incomeList, chosen by whether the kind label reads R.string.zhichu. The "更多"
 * entry opens MoreCategoryActivity. Any other entry becomes the selection, and the keypad's OK
 * handler later writes its icon names and name into the saved bill.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategoryPageAdapterE;
import com.velrito.jsq.model.BillCategory;

// ==================== 添加页点击分类监听 ====================
   class CategoryClickListener implements AdapterView.OnItemClickListener {

	final JiyibiActivity activity;
	
	CategoryClickListener(JiyibiActivity activity){
	    this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
        long arg3) {
      // Each grid page holds 10 cells, so position 3 with currentPage 2 maps to list index 3 +
      // 2*10 = 23. PageChangeListener keeps currentPage up to date.
      int realIndex = position+activity.currentPage*10;
      BillCategory category;
      if(activity.currentKindText.getText().toString().equals(activity.getResources().getText(R.string.zhichu))){
	  category = (BillCategory) activity.expenseList.get(realIndex);
      }else{
	  category = (BillCategory) activity.incomeList.get(realIndex);
      }
      if (category.getName().equals("更多")) {
	Intent jiyibiDetailsActivity = new Intent(
			activity, MoreCategoryActivity.class);
	if(activity.currentKindText.getText().toString().equals(activity.getResources().getText(R.string.zhichu))){
	  // The kind extra is -1 for the R.string.zhichu label and 1 for R.string.shouru; with neither
	  // label no extra is added. The request code is 3.
	  jiyibiDetailsActivity.putExtra("kind", -1);
	}else if(activity.currentKindText.getText().toString().equals(activity.getResources().getText(R.string.shouru))){
	  jiyibiDetailsActivity.putExtra("kind", 1);
	}
	activity.startActivityForResult(jiyibiDetailsActivity, 3);
      } else {
	activity.selectedGrayIcon = category.getGrayIcon();
	activity.selectedBlackIcon = category.getBlackIcon();
	activity.selectedWhiteIcon = category.getWhiteIcon();
	activity.selectedName = category.getName();
	
	activity.sumText.setText(category.getName());
	
	// Every page's adapter, not only the visible one, receives the within-page position plus
	// currentPage and is redrawn.
	for(int i=0;i<activity.gridPages.size();i++){
	    ((CategoryPageAdapterE)((GridView)activity.gridPages.get(i)).getAdapter()).setSelectedItem(position);
	    ((CategoryPageAdapterE)((GridView)activity.gridPages.get(i)).getAdapter()).setSelectedPage(activity.currentPage);
	    ((CategoryPageAdapterE)((GridView)activity.gridPages.get(i)).getAdapter()).notifyDataSetChanged();
	}
        
      }
    }
  }

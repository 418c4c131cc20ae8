/*
 * Maps each toolbar button of MoreCarCategoryActivity to a setMode value: btn_more 0, btn_sel 1,
 * btn_order 2, btn_add 3, btn_del 4, btn_modify 5. CarCategoryClickListener treats mode 3 as
 * adding and mode 5 as editing; clicks on any other id are ignored.
 */
package com.velrito.jsq.activity;

import android.view.View;

import com.velrito.account.R;

class CarCategoryTabClickListener implements View.OnClickListener {
	final MoreCarCategoryActivity activity;
	CarCategoryTabClickListener(MoreCarCategoryActivity activity1){
	this.activity=activity1;
		
	}
	    @Override
	    public void onClick(View view) {
	    	if (view.getId() == R.id.btn_sel) {
	            this.activity.setMode(1);  
	        } else if (view.getId() == R.id.btn_more) {
	            this.activity.setMode(0);  
	        } else if (view.getId() == R.id.btn_order) {
	            this.activity.setMode(2);  
	        } else if (view.getId() == R.id.btn_add) {
	            this.activity.setMode(3);  
	        } else if (view.getId() == R.id.btn_del) {
	            this.activity.setMode(4);  
	        } else if (view.getId() == R.id.btn_modify) {
	            this.activity.setMode(5);  
	        }  
	          
	    }  
	}

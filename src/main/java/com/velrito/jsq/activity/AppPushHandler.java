/*
 * Main-thread handler that takes the app list fetched by AppPushLoadRunnable and fills the
 * AppPushActivity's list view. A non-null message payload counts as fresh data: the local store is
 * cleared, each BillDetail is re-inserted, and the list is shown from memory. A null payload falls
 * back to whatever the local store holds and then closes the database helper. Both paths dismiss
 * the progress dialog before setting a new RecommendAdapter.
 */
package com.velrito.jsq.activity;

import android.os.Handler;
import android.os.Message;

import com.velrito.jsq.adapter.RecommendAdapter;
import com.velrito.jsq.model.BillDetail;

import java.util.List;

class AppPushHandler extends Handler {
	final AppPushActivity activity ;
	AppPushHandler( AppPushActivity activity ) {
		this.activity = activity ;
	}
	
	@Override
         public void handleMessage(Message msg) {
            if( msg.obj != null ){
            	//下载到网络数据成功
            	//删除原来的数据库
            	activity.dao.clearAll();
            	activity.appList = (List) msg.obj;
            	for( int i = 0; i < activity.appList.size(); i++ ){
                	String subtitle = ((BillDetail) activity.appList.get(i)).getSubtitle();
            		String note = ((BillDetail) activity.appList.get(i)).getNote() ;
        			String amount = ((BillDetail) activity.appList.get(i)).getAmount();
        			String extra = ((BillDetail) activity.appList.get(i)).getExtra() ;
        			String tag = ((BillDetail)activity.appList.get(i)).getTag();
        			String date = ((BillDetail) activity.appList.get(i)).getDate();
        			String account = ((BillDetail) activity.appList.get(i)).getAccount();
        			String remark = ((BillDetail) activity.appList.get(i)).getRemark();
            		
            	  // The title is read inline and passed first, followed by the eight fields read
            	  // above in the same order.
            	  activity.dao.insertApp((( BillDetail) activity.appList.get(i)).getTitle(), subtitle, note, amount, extra , tag, date, account, remark);
            	}
                activity.progressDialog.dismiss();
                RecommendAdapter adapter = new RecommendAdapter(activity.self().getApplicationContext(), activity.appList);
                activity.listView.setAdapter(adapter);
            }else {
            	//下载网络数据失败，使用本地数据
                activity.appList = activity.dao.getAllApps();
                activity.dbHelper.close();
                activity.progressDialog.dismiss();
                RecommendAdapter adapter = new RecommendAdapter(activity.self(), activity.appList);
                activity.listView.setAdapter(adapter);

			}
            

            }
}

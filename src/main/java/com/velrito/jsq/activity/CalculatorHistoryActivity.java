/*
 * Shows the saved calculation history from CalcHistoryDbHelper and lets the user reuse, delete or
 * clear records. initListener loads the records and switches between the list and an empty-state
 * text, and it is called again after every delete or clear to refresh the screen. Tapping a row
 * remembers its position and shows a small popup with use and delete buttons. Use returns the
 * record's process and result with result code 17 and closes the screen.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.HistoryAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.CalcHistoryDbHelper;
import com.velrito.jsq.model.CalcHistory;
import com.velrito.jsq.util.DisplayUtils;

import java.util.List;

public class CalculatorHistoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private CalcHistoryDbHelper historyDb;
	/**
	 * Raw list from listHistory that is handed to the adapter. Popup actions index it with
	 * selectedPosition and cast each entry to CalcHistory.
	 */
	private List records;
	private HistoryAdapter adapter;
	private ListView historyList;
	private Button hideButton;
	private Button clearButton;
	private TextView emptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator_history);
		
	}

	@Override
	protected void initView() {
		hideButton = (Button)findViewById(R.id.img_hisgone);
		clearButton = (Button)findViewById(R.id.img_clearhis);
		historyList = (ListView) findViewById(R.id.hislist);
		historyList.setOnItemClickListener(this);
		
		emptyView = (TextView)findViewById(R.id.tv_no_content);   
		
	}

	@Override
	protected void initData() {
		hideButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
		// Each call opens a new helper and rebuilds the adapter, so running it again after a
		// change redraws the whole list. With zero records, the list is hidden and only the empty
		// text shows.
		historyDb = new CalcHistoryDbHelper(getApplicationContext());
		records = historyDb.listHistory();
		if(records.size()==0){
			historyList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			adapter = new HistoryAdapter(getApplicationContext());
			adapter.setItems(records);
			historyList.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.img_clearhis:{
			historyDb.clearHistory();
			initListener();
			break;
		}
		case R.id.img_hisgone:{	
			finish();
			overridePendingTransition(R.anim.tran_none, R.anim.bottom_top);
			break;
		}
		case R.id.btn_del:{
			dismissPopup();
			// selectedPosition was set by the row tap that opened this popup, so it points at the
			// record on that row.
			CalcHistory cal = (CalcHistory)records.get(selectedPosition);
			historyDb.deleteHistory(cal);
			initListener();
			break;
		}
		case R.id.btn_use:{
			dismissPopup();
			CalcHistory cal = (CalcHistory)records.get(selectedPosition);
			Intent data = new Intent();
    		data.putExtra("process", cal.getProcess());
    		data.putExtra("result", cal.getResult());
			// The calculator screens that start this one with request code 17 read these "process"
			// and "result" extras to restore the record.
			setResult(17, data);
			finish();
			break;
		}
		}
	}
	
	private void dismissPopup(){
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}
	private PopupWindow popupWindow;
	private int selectedPosition = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		selectedPosition = position;

		// Closes any popup left from an earlier tap, so only one is shown at a time.
		dismissPopup();
		View contentView = View.inflate(getApplicationContext(),
				R.layout.popup_cal_history, null);
		((Button)contentView.findViewById(R.id.btn_use)).setOnClickListener(this);
		((Button)contentView.findViewById(R.id.btn_del)).setOnClickListener(this);
		
		int width = DisplayUtils.dpToPx(
				getApplicationContext(), 100) + 1;
		int height = DisplayUtils.dpToPx(
				getApplicationContext(), 20);
		
		popupWindow = new PopupWindow(contentView,
				width, height);
		// A background drawable, here fully transparent, together with outside-touchable lets a
		// tap outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		itemView.getLocationInWindow(location);
		Log.v("ji", "location 0:"+location[0]+" location 1:"+location[1]);
		Log.v("ji", "arg1.getHeight():"+itemView.getHeight()+" height:"+height);
		// The offset lines up the popup's bottom with the row's bottom. Example: a 150 px row and
		// a 60 px popup put the popup 90 px below the row's top-left corner, in window
		// coordinates.
		int offsetY = itemView.getHeight()-height;
		popupWindow.showAtLocation(itemView, Gravity.LEFT
				| Gravity.TOP, location[0], location[1]+offsetY);
		// Scales only horizontally, from zero to full width over 300 ms. With the default pivot at
		// the left edge, the buttons appear to slide out to the right.
		ScaleAnimation sa = new ScaleAnimation(0, 1f, 1f, 1f);
		sa.setDuration(300);
		contentView.findViewById(R.id.ll_popup_container).startAnimation(sa);
	}
}

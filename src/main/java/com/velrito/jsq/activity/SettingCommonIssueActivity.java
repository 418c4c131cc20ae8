/*
 * Lists the entries of Const.issues and opens IssueAnswerActivity for the tapped one, passing its
 * position. The back holder, the back button and the back key each close the screen with a
 * slide-out-to-the-right transition.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velrito.account.R;
import com.velrito.jsq.entity.Const;
import com.umeng.message.PushAgent;

import java.util.Arrays;

public class SettingCommonIssueActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		setContentView(R.layout.activity_setting_common_issue);
		findViewById(R.id.back_holder).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);
		
		ListView listView = (ListView) findViewById(R.id.list_view);
		// Each row is one element of Const.issues in array order, so a row's position equals its
		// array index.
		listView.setAdapter(new CommonIssueAdapter(this, this, Arrays.asList(Const.issues)));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, IssueAnswerActivity.class);
		// The row position goes out as the "RQC" extra, and it indexes Const.issues.
		intent.putExtra("RQC", arg2);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// back_holder has no break and falls through to the ib_back exit.
			case R.id.back_holder:
				
			case R.id.ib_back:
					finish();
					overridePendingTransition(R.anim.tran_none,R.anim.tran_out_to_right);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after finishing, so the custom exit animation plays instead of the
		// default one.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
			
	}

}

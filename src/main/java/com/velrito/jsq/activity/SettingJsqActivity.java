/*
 * Shows the activity_setting_jsq layout with back controls. The back holder, the back button and
 * the back key each finish it with a slide-out-to-the-right transition.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.velrito.account.R;
import com.umeng.message.PushAgent;

public class SettingJsqActivity extends Activity implements View.OnClickListener {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		setContentView(R.layout.activity_setting_jsq);

		findViewById(R.id.back_holder).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_holder:
			case R.id.ib_back:
				finish();
				overridePendingTransition(R.anim.tran_none,R.anim.tran_out_to_right);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
			return true;
		} else {
			// Keys other than back return false here without reaching the superclass handler, so
			// the activity does not consume them.
			return false;
		}
	}

}

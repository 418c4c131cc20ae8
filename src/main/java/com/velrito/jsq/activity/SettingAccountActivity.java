/*
 * Shows the account layout and offers only a way back: the back holder and the back button both
 * finish the activity with a slide-out-to-the-right transition.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.velrito.account.R;
import com.umeng.message.PushAgent;

public class SettingAccountActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		setContentView(R.layout.activity_account);
		findViewById(R.id.back_holder).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_holder:
			// back_holder falls through, so both ids lead to the same exit.
			case R.id.ib_back:
					finish();
					overridePendingTransition(R.anim.tran_none,R.anim.tran_out_to_right);
				break;
		}
	}

}

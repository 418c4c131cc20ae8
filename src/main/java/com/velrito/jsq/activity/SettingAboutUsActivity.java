/*
 * Shows the app's about screen with the installed version name, and closes it with a
 * slide-out-to-the-right transition through either returnBack or the back key.
 */
package com.velrito.jsq.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.umeng.message.PushAgent;

public class SettingAboutUsActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reports the app start to the Umeng push agent before the layout is set.
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		setContentView(R.layout.activity_setting_about_us);
		
		TextView tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
		/* 获取当前版本号 */
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
			// If the package lookup throws, the TextView keeps the text from the layout.
			tvAppVersion.setText("版本号：" + info.versionName);
		} catch (Exception e) {}
	}
	
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	public void onClick(View view) {
		
	}
	
	@Override
	public void returnBack(View v) {
		super.returnBack(v);
		overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that the same exit animation as in returnBack plays; other
		// keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
			
	}
}

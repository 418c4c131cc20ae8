/*
 * Checks for a newer app version through UmengUpdateAgent while a progress dialog is shown.
 * initView binds the version, message and update-icon views. initData turns off the SDK's own
 * popup and installs CheckUpdateListener and a click listener on the update icon. initListener
 * limits checks to Wi-Fi, builds the dialog and shows the installed version. onCreate then forces
 * a check and shows the dialog, and onDestroy dismisses it if it is still showing.
 */
package com.velrito.jsq.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class SettingCheckNewVersionActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvVersion;
	
	ProgressDialog progressDialog;
	UpdateResponse updateResponse;
	TextView tvMessage;
	ImageView ivToUpdate;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new CheckVersionHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		setContentView(R.layout.activity_setting_check_new_version);
		UmengUpdateAgent.forceUpdate(this);
		// progressDialog is created in initListener, so initListener must have run before this
		// line.
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		// A dialog still on screen is dismissed before the activity goes, so its window is not
		// leaked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initView() {
		tvVersion = (TextView) findViewById(R.id.tv_update_version);
		tvMessage = (TextView) findViewById(R.id.tv_update_message);
		ivToUpdate = (ImageView) findViewById(R.id.iv_update_toUpdate);
	}

	@Override
	protected void initData() {
		// With the SDK's popup off, handling the update result is left to CheckUpdateListener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
	    UmengUpdateAgent.setUpdateListener(new CheckUpdateListener(this));
	    ivToUpdate.setOnClickListener(new CheckVersionClickListener(this));
	}

	@Override
	protected void initListener() {
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("检测更新");
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
			// tvVersion must already be bound by initView; a NameNotFoundException leaves its
			// layout text in place.
			tvVersion.setText("当前版本： " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {}
	}
	
	@Override
	public void returnBack(View v) {
		super.returnBack(v);
		overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
			
	}
}

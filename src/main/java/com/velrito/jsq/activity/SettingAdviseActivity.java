/*
 * Collects a feedback message and optional contact details and posts them with FinalHttp, along
 * with the app version, the app name and the device model and OS details. Before the request goes
 * out, the message and contact are also stored in LockStateStore with advise_isSync set to false,
 * and AdviseCallBack receives the response. The edit fields are bound in initView, and onClickSend
 * depends on that.
 */
package com.velrito.jsq.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.util.LockStateStore;
import com.umeng.message.PushAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class SettingAdviseActivity extends BaseActivity implements View.OnClickListener{

	private EditText etMessage;
	private EditText etContactInformation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		setContentView(R.layout.activity_setting_advice);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_holder:
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.tran_none,R.anim.tran_out_to_right);
			break;
		default:
			break;
		}
	}
	
	public void onClickSend(View view){
		String message = etMessage.getText().toString();
		// An empty message stops here with a toast; the contact field may be left empty.
		if(message.length() == 0){
			Toast.makeText(appContext, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String contactInformation = etContactInformation.getText().toString();
		
		
		/* 获取当前版本号 */
		String appVersion = "1.0.0";
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {}
		
		String appName = getResources().getString(R.string.app_name);
		// The result looks like "Product Model: <model>,29,10": the device model, the SDK level
		// string and the release, separated by commas.
		String osVerion = "Product Model: " + Build.MODEL+ ","
				+ Build.VERSION.SDK + ","
				+ Build.VERSION.RELEASE;
		Log.v("Advise", "osVerion:"+osVerion);
		
		FinalHttp fh = new FinalHttp();
		AjaxParams ap = new AjaxParams();
		
		ap.put("message", message);
		ap.put("contactInformation", contactInformation);
		ap.put("appVersion", appVersion);
		ap.put("appName", appName);
		ap.put("osVerion", osVerion);
		ap.put("platform", 0+"");
		
		// The text is saved before the post, so it is kept even though the screen closes right
		// after; any later change to advise_isSync is up to AdviseCallBack.
		LockStateStore.getInstance(appContext).putString("advise_message", message);
		LockStateStore.getInstance(appContext).putString("advise_contactInformation", contactInformation);
		LockStateStore.getInstance(appContext).putFlag("advise_isSync", false);
		
		fh.post("http://feedback.example/app/feedback/add-feedback.do", ap, new AdviseCallBack(this));
		
		// The toast and finish follow the post call at once, without waiting for the response.
		Toast.makeText(getApplicationContext(), "已发送", Toast.LENGTH_SHORT).show();
		
		this.finish();
		
		
		
	}
	@Override
	protected void initView() {
		findViewById(R.id.back_holder).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);
		
		etMessage = (EditText) findViewById(R.id.et_message);
		etContactInformation = (EditText) findViewById(R.id.et_contactInformation);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		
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

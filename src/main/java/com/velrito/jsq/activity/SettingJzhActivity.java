/*
 * Builds a settings menu from menuTitles and inserts "修改密码" at position 1 when
 * PatternManager.isPatternSet() returns false. Taps are routed by the row's title: the password
 * rows start the gesture-password activities, the backup row opens SettingSaveDbActivity, and
 * "清除本地数据" shows a confirm dialog. That dialog is built in initView, and its confirm button runs
 * ClearBillsTask through DataTask. onActivityResult keeps position 1 of items in step with the
 * pattern state after the started activity returns.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.pattern.BlockGesturePasswordActivity;
import com.velrito.jsq.pattern.ChangeGesturePasswordActivity;
import com.velrito.jsq.pattern.InitGesturePasswordActivity;
import com.velrito.jsq.task.DataTask;
import com.velrito.jsq.util.PatternManager;
import com.velrito.jsq.wiget.DialogFactory;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingJzhActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String[] menuTitles = {"密码保护", "数据管理", "本地数据备份与恢复", "清除本地数据"};

	/**
	 * Raw list of row titles shared with the adapter; changes to it appear only after
	 * notifyDataSetChanged.
	 */
	private List items;
	private JzhSettingsAdapter adapter;
	
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		
		setContentView(R.layout.activity_setting_jzh);

		findViewById(R.id.back_holder).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);

		items = new ArrayList();
		for (int i = 0; i < menuTitles.length; i++) {
			items.add(menuTitles[i]);
		}
		// With the extra row, the list reads 密码保护, 修改密码, 数据管理, 本地数据备份与恢复, 清除本地数据.
		if (!new PatternManager(appContext).isPatternSet()) {
			items.add(1, "修改密码");
		}

		ListView listView = (ListView) findViewById(R.id.list_view);
		adapter = new JzhSettingsAdapter(this, this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Matching on the title rather than the position keeps taps correct whether or not the
		// extra row at 1 shifts the others down.
		if (items.get(arg2).equals("密码保护")) {
			// When isPatternSet() returns false, BlockGesturePasswordActivity starts with 16 as
			// both extra and request code; when it returns true, InitGesturePasswordActivity
			// starts with 15.
			if (!new PatternManager(appContext).isPatternSet()) {
				Intent intent = new Intent(appContext, BlockGesturePasswordActivity.class);
				intent.putExtra("RQC", 16);
				startActivityForResult(intent, 16);
			} else {
				Intent intent = new Intent(this, InitGesturePasswordActivity.class);
				intent.putExtra("RQC", 15);
				startActivityForResult(intent, 15);
			}
        } else if (items.get(arg2).equals("修改密码")) {
        	if (!new PatternManager(appContext).isPatternSet()) {
				Intent intent = new Intent(this, ChangeGesturePasswordActivity.class);
				startActivity(intent);
			}

        } else if (items.get(arg2).equals("本地数据备份与恢复")) {
        	Intent intent = new Intent(this, SettingSaveDbActivity.class);
        	startActivity(intent); 
		} else if (items.get(arg2).equals("网络数据备份")) {
		} else if (items.get(arg2).equals("导出流水账")) {
		} else if (items.get(arg2).equals("导入流水账")) {
        } else if (items.get(arg2).equals("清除本地数据")) {
			// Clearing starts only from this dialog's confirm button.
			dialog.show();
        }
	}

	private void startClearCache() {
		DataTask task = new DataTask(this, true, new ClearBillsTask(this));
		task.setMessage2("正在执行...");
		// The task gets a single empty-string argument.
		task.execute(new String[]{""});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code the started activity returned, not on requestCode.
		switch (resultCode) {
			case 15:
				// Case 15 brings position 1 back in line with the pattern state; the check before
				// adding keeps "修改密码" from being inserted twice.
				if (!new PatternManager(appContext).isPatternSet()) {
						if (!items.get(1).equals("修改密码"))
							items.add(1, "修改密码");
				} else {
					if (items.get(1).equals("修改密码"))
						items.remove(1);
				}
				adapter.notifyDataSetChanged();
				break;
			case 16:
				// 取消密码保护
				new PatternManager(appContext).clearPattern();
				// After the pattern is cleared, the "修改密码" row is dropped if it is present.
				if (items.get(1).equals("修改密码"))
					items.remove(1);
				adapter.notifyDataSetChanged();
				break;
			
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_holder:
			case R.id.ib_back:
					finish();
					overridePendingTransition(R.anim.tran_none,R.anim.tran_out_to_right);
				break;
			case R.id.btnCancel:
				dialog.dismiss();
				break;
			case R.id.btnSure:
				// The dialog is dismissed first, and then ClearBillsTask starts.
				dialog.dismiss();
				startClearCache();
				break;
		}
	}
	
	@Override
	protected void initView() {
		//提示
        View clearCacheDialog = getLayoutInflater().inflate(R.layout.dialog_clear_cache, null);
    	Button btnSure = (Button) clearCacheDialog.findViewById(R.id.btnSure); //清空按钮
		Button btnCancel = (Button) clearCacheDialog.findViewById(R.id.btnCancel);//取消按钮
		
		// Both dialog buttons send clicks to onClick, which tells them apart by id.
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this); 
        dialog = DialogFactory.createTranslucentDialog(this);
        dialog.setContentView(clearCacheDialog);		
        dialog.setCancelable(true);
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

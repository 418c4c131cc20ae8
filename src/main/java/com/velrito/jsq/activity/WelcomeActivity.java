/*
 * Runs at startup and passes control on to MainActivity. onCreate configures the global
 * ImageLoader and starts the push agent. initListener loads the config, clears the has_show_guide
 * flag, and calls startMainActivity, which looks up the top flash screen before opening
 * MainActivity and finishing. The install button and a single tap try to download that flash
 * screen when the network is up, then also open MainActivity; a wide horizontal fling does the
 * same without the download.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.AppSettings;
import com.velrito.jsq.dao.FlashScreenDao;
import com.velrito.jsq.model.FlashScreenModel;
import com.velrito.jsq.service.FlashScreenDownloadService;
import com.velrito.jsq.util.CommonUtils;
import com.velrito.jsq.util.DataManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class WelcomeActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener {

	private Handler handler = new WelcomeHandler(this);

	private DataManager appConfig;

	private AppSettings userConfig;

	private SharedPreferences shared;

	private ImageView appPicView;

	private Button installButton;

	private PushAgent pushAgent;
	private FlashScreenModel flashScreen;

	private FlashScreenDao flashScreenHelper;

	private LinearLayout szqdLayout;

	private GestureDetector gestureScanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureLockPending = false;
		setContentView(R.layout.activity_welcome);
		// 可使用默认配置或自己配置
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		// Sets up the ImageLoader singleton with default settings, which must happen before
		// anything loads through it.
		ImageLoader.getInstance().init(config);
		// 推送服务
		pushAgent = PushAgent.getInstance(this);

		pushAgent.onAppStart();
		pushAgent.enable();

	}

	@Override
	protected void initView() {
		appPicView = (ImageView) findViewById(R.id.image_app_pic);
		szqdLayout = (LinearLayout) findViewById(R.id.layout_szqd);
		installButton = (Button) findViewById(R.id.btn_install);
	}

	@Override
	protected void initData() {
		installButton.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
		// This activity implements the gesture callbacks itself, so the detector reports flings
		// and taps back to the methods below.
		gestureScanner = new GestureDetector(this);
		appConfig = DataManager.getInstance();
		userConfig = appConfig.getConfig();
		// Mode 0 is MODE_PRIVATE; commit removes the has_show_guide key synchronously before
		// navigation starts.
		shared = getSharedPreferences("kuaijie", 0);
		shared.edit().remove("has_show_guide").commit();

		startMainActivity();
	}

	private void startMainActivity() {
		gestureScanner = new GestureDetector(this);
		flashScreenHelper = new FlashScreenDao(
				this.getApplicationContext());
		// downloadFlashScreen reads flashScreen.appName and sends this object, so the lookup must
		// run before either the install button or a tap triggers a download.
		flashScreen = flashScreenHelper.findTopFlashScreen();

		Intent welcomeIntent = new Intent(this, MainActivity.class);
		startActivity(welcomeIntent);
		this.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_install:
			// A network type of -1 is treated as no connection, and only a toast is shown.
			if (CommonUtils.getNetworkType((Context) this) == -1) {
				Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				downloadFlashScreen();
			}
			// MainActivity is opened whether or not the download started.
			Intent welcomeIntent = new Intent(this, MainActivity.class);
			startActivity(welcomeIntent);
			this.finish();
			break;

		default:
			break;
		}
	}

	protected void downloadFlashScreen() {
		// Downloads only when external storage is mounted; otherwise it warns with a toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 统计
			MobclickAgent.onEvent(this, "SP-Download", flashScreen.appName);
			Intent intent = new Intent(this, FlashScreenDownloadService.class);
			// Passing it as an extra requires FlashScreenModel to be Serializable or Parcelable.
			intent.putExtra("flashScreen", flashScreen);
			startService(intent);

		} else {
			Toast.makeText(this, "SD卡未挂载或空间不足，不能下载", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which maps to false; a
	 * found package gives true.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the gesture detector, and its result is returned.
		return gestureScanner.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Only the horizontal distance counts, in either direction: e.g. a 150 px swipe at 500
		// px/s opens MainActivity, while an 80 px swipe does not.
		if (Math.abs(e1.getX() - e2.getX()) > 100
				&& Math.abs(velocityX) > 400) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Does the same as the install button: it tries the download if the network is up, then
		// moves on to MainActivity.
		if (CommonUtils.getNetworkType((Context) this) == -1) {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
		} else {
			downloadFlashScreen();
		}
		Intent welcomeIntent = new Intent(this, MainActivity.class);
		startActivity(welcomeIntent);
		this.finish();
		return false;
	}

}

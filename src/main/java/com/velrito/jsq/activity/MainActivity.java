/*
 * Runs the app's main screen: it shows the selected account book as the only page of a ViewPager,
 * a left drawer with a settings list, and a popup of extra tools. onCreate picks one of two
 * settings-menu variants, starts the push and update agents, then builds views, the book fragment
 * and the settings list in that order, and registers a broadcast receiver that onDestroy
 * unregisters. initListener then asks the server for flash-screen data, schedules a startup
 * runnable and runs a data seeder. The book name and type from shared preferences choose the
 * fragment and are passed to the report and my-bill screens. PatternManager's password state
 * decides which gesture screens open and whether BackgroundService runs.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velrito.account.R;
import com.velrito.jsq.adapter.MainActivity_FragmentAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.FlashScreenDao;
import com.velrito.jsq.fragement.BillBusinessFragment;
import com.velrito.jsq.fragement.BillCarFragment;
import com.velrito.jsq.fragement.BillDecorationFragment;
import com.velrito.jsq.fragement.BillFavourFragment;
import com.velrito.jsq.fragement.BillFragment;
import com.velrito.jsq.fragement.BillTravelFragment;
import com.velrito.jsq.model.FlashScreenModel;
import com.velrito.jsq.pattern.BlockGesturePasswordActivity;
import com.velrito.jsq.pattern.ChangeGesturePasswordActivity;
import com.velrito.jsq.pattern.InitGesturePasswordActivity;
import com.velrito.jsq.service.BackgroundService;
import com.velrito.jsq.task.DataTask;
import com.velrito.jsq.task.DefaultDataSeeder;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.CommonUtils;
import com.velrito.jsq.util.DataManager;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.PatternManager;
import com.velrito.jsq.wiget.DialogFactory;
import com.velrito.jsq.wiget.ProgressDialog2;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	DrawerLayout drawerLayout;

	private View settingsTopBar;
	private Dialog clearCacheDialog;
	private PopupWindow morePopup;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * is always more than 2000 ms later.
	 */
	private long lastBackPressTime;

	private BillChangeReceiver billChangeReceiver;

	// 设置菜单：不含与含“精品推荐”两种版本
	private static final String[] MENU_TITLES_WITHOUT_PUSH = { "账本管理",
			"主题换肤", "记账提醒", "隐私管理", "密码保护", "修改密码", "数据管理", "本地数据备份与恢复",
			"清除本地数据", "其他", "意见反馈", "常见问题", "版本更新", "关于我们" };

	/**
	 * Parallel to MENU_TITLES_WITHOUT_PUSH index by index; the 0 entries sit at the group titles
	 * "隐私管理", "数据管理" and "其他", which have no icon.
	 */
	private static final int[] MENU_ICONS_WITHOUT_PUSH = {
			R.drawable.setting_billmanager, R.drawable.setting_skin,
			R.drawable.icon_remind_time, 0, R.drawable.password_create,
			R.drawable.password_change, 0, R.drawable.data_recovery,
			R.drawable.data_del, 0, R.drawable.setting_advise,
			R.drawable.setting_ask, R.drawable.setting_check_update,
			R.drawable.setting_aboutus };

	private static final String[] MENU_TITLES_WITH_PUSH = { "账本管理", "主题换肤",
			"记账提醒", "隐私管理", "密码保护", "修改密码", "数据管理", "本地数据备份与恢复", "清除本地数据",
			"其他", "意见反馈", "常见问题", "精品推荐", "版本更新", "关于我们" };

	/**
	 * Parallel to MENU_TITLES_WITH_PUSH; the extra entry at index 12 matches "精品推荐".
	 */
	private static final int[] MENU_ICONS_WITH_PUSH = {
			R.drawable.setting_billmanager, R.drawable.setting_skin,
			R.drawable.icon_remind_time, 0, R.drawable.password_create,
			R.drawable.password_change, 0, R.drawable.data_recovery,
			R.drawable.data_del, 0, R.drawable.setting_advise,
			R.drawable.setting_ask, R.drawable.setting_app_push,
			R.drawable.setting_check_update, R.drawable.setting_aboutus };

	/**
	 * Set once in onCreate to one of the two title arrays; onItemClick and SettingsAdapter both
	 * read it, so it must be assigned before initSettingsList runs.
	 */
	private String[] menuTitles;
	int[] menuIcons;

	FlashScreenDao billRepository;
	DisplayImageOptions imageOptions;

	private SettingsAdapter settingsAdapter;

	private FrameLayout frameLayout;

	private ViewPager viewPager;
	private MainActivity_FragmentAdapter fragmentAdapter;

	List fragments;// fragment集合
	BillFragment defaultBillFragment;// 生活账本
	BillTravelFragment travelBillFragment;// 旅游账本
	BillFavourFragment favourBillFragment;// 人情世故账本
	BillDecorationFragment decorationBillFragment;// 装修账本
	BillBusinessFragment businessBillFragment;// 经营账本
	BillCarFragment carBillFragment;// 养车账本

	/**
	 * leftMenuText是顶部显示账本名的TextView
	 * 
	 */
	TextView leftMenuText;

	View commonTopBar;
	Context appContext2;
	boolean showSplash;
	ImageView splashView;
	int spareCount;

	/**
	 * loadingDialog是切换账本时显示的加载框
	 * 
	 */
	ProgressDialog2 loadingDialog;

	// billname是加载的账本名称
	private String billName;
	private ImageView settingsButton;
	private ImageView moreFuncButton;
	private ImageView chartButton;
	private TextView chartText;

	private BillDatabaseHelper configManager;
	/**
	 * billType是加载的账本类型
	 * 
	 */
	int billType;

	/**
	 * 接收服务器请求结果的handler
	 * 
	 */
	Handler handler = new ImageLoadHandler(this);

	/**
	 * Both this field and baseActivity are set to this activity in onCreate.
	 */
	private Activity activity2;
	BaseActivity baseActivity;

	// 没有记录或记录已超过5天时重新向服务器请求
	private void syncServerData() {
		// Only the first stored flash-screen record is checked; its title field must hold a
		// decimal millisecond timestamp, or Long.parseLong throws NumberFormatException.
		List flashlist = billRepository.listFlashScreens();
		if (!flashlist.isEmpty()) {
			FlashScreenModel model = (FlashScreenModel) flashlist.get(0);
			// Returns early while daysBetween(now, stored time) is below 5; an empty list or a
			// larger value falls through to a fresh request.
			if (CommonUtils.daysBetween(System.currentTimeMillis(),
					Long.parseLong(model.title)) < 5)
				return;
		}

		// The reply goes to handler, an ImageLoadHandler on this activity, together with app, OS,
		// device and network details.
		DataManager.getInstance()
				.getStorage(getApplicationContext())
				.requestFlashScreen(handler, CommonUtils.getAppVersionName(this),
						CommonUtils.getOsVersion(this),
						CommonUtils.getDeviceModel(this),
						CommonUtils.getDeviceId(this),
						CommonUtils.getSubscriberId(this),
						CommonUtils.getNetworkTypeName(this));
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		// Runs first so the flash-screen request is underway before the startup runnable fires two
		// seconds later.
		syncServerData();
		// StartupRunnable runs 2000 ms after listeners are set up. syncServerData and the seeder
		// start immediately.
		new Handler().postDelayed(new StartupRunnable(this), 2000);
		new DefaultDataSeeder(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any other setup so the lock flag read by BaseActivity is raised on every
		// fresh creation.
		gestureLockPending = true;

		long releaseMillis = CalendarUtils.parseMillis("2015-12-10",
				"yyyy-MM-dd");
		// Before the fixed release time the menu omits "精品推荐"; from then on the variant with it is
		// used.
		if (System.currentTimeMillis() < releaseMillis) {
			menuTitles = MENU_TITLES_WITHOUT_PUSH;
			menuIcons = MENU_ICONS_WITHOUT_PUSH;
		} else {
			menuTitles = MENU_TITLES_WITH_PUSH;
			menuIcons = MENU_ICONS_WITH_PUSH;
		}

		configManager = BillDatabaseHelper.getInstance(this);
		billRepository = new FlashScreenDao(getApplicationContext());
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		PushAgent.getInstance(getApplicationContext()).enable();
		PushAgent.getInstance(getApplicationContext()).onAppStart();

		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.v("main", "onCreate");
		setContentView(R.layout.activity_main);

		// Marks the app as ready once the main layout exists; onResume may set it again when the
		// app is not in the foreground.
		APP.getInstance().ready = true;

		activity2 = this;
		baseActivity = this;
		appContext2 = getApplicationContext();

		// Order matters: initFragments writes leftMenuText and viewPager found by initViews, and
		// initSettingsList needs menuTitles chosen above.
		initViews();
		initFragments();
		initSettingsList();

		Log.v("main", "height:"
				+ DisplayUtils.getScreenHeight(getApplicationContext()));
		Log.v("main", "width:"
				+ DisplayUtils.getScreenWidth(getApplicationContext()));

		// Listens for the "com.velrito.jsq.main.changebill" broadcast; the matching
		// unregisterReceiver is in onDestroy.
		billChangeReceiver = new BillChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velrito.jsq.main.changebill");
		registerReceiver(billChangeReceiver, filter);

	}

	public void initViews() {
		splashView = (ImageView) findViewById(R.id.iv_splash);
		commonTopBar = findViewById(R.id.ll_common_top);
		// The top bar starts invisible and becomes visible only through showSplash().
		commonTopBar.setVisibility(View.INVISIBLE);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Starts with the settings drawer shut.
		drawerLayout.closeDrawer(Gravity.LEFT);

		chartText = (TextView) findViewById(R.id.tv_chart);
		chartText.setOnClickListener(this);
		chartButton = (ImageView) findViewById(R.id.iv_chart);
		chartButton.setOnClickListener(this);
		leftMenuText = (TextView) findViewById(R.id.left_menu);
		leftMenuText.setOnClickListener(this);
		leftMenuText.setText("生活账本");

		settingsButton = (ImageView) findViewById(R.id.iv_settings);
		settingsButton.setOnClickListener(this);
		moreFuncButton = (ImageView) findViewById(R.id.iv_more_func);
		moreFuncButton.setOnClickListener(this);

		frameLayout = (FrameLayout) this.findViewById(R.id.frame_layout);

		viewPager = (ViewPager) this.findViewById(R.id.view_pager);

		// The extra defaults to true, so a plain launch keeps the splash image visible and the top
		// bar hidden.
		showSplash = getIntent().getBooleanExtra("isShowSplash", true);
		if (showSplash) {
			splashView.setVisibility(View.VISIBLE);
		} else {
			// When a caller passes false, the splash is skipped, the top bar is shown, and a
			// loading dialog that can be dismissed with back but not by an outside touch is
			// displayed.
			splashView.setVisibility(View.GONE);
			showSplash();

			loadingDialog = new ProgressDialog2(this);
			loadingDialog.setMessage("账本切换中...");
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(true);
			loadingDialog.setTitle(null);
			loadingDialog.show();
		}
	}

	public void initFragments() {
		Log.v("main", "initFragment");
		fragments = new ArrayList();
		// Created on every call, though only type 0 puts it into the list.
		defaultBillFragment = new BillFragment();

		// Book name and type saved in "PreferenceFile"; with nothing saved the defaults are "生活账本"
		// and type 0.
		SharedPreferences sp = getSharedPreferences("PreferenceFile",
				MODE_PRIVATE);
		billName = sp.getString("billname", "生活账本");
		leftMenuText.setText(billName);
		billType = sp.getInt("billtype", 0);
		Log.v("main", "billname=" + billName + ":billtype=" + billType);

		// Exactly one fragment is added for types 0 to 5; for example type 3 adds
		// BillDecorationFragment built with billName. Any other type leaves the list empty and the
		// pager shows no page.
		switch (billType) {
		case 0:
			fragments.add(defaultBillFragment);
			break;
		case 1:
			travelBillFragment = BillTravelFragment.newInstance(billName);
			fragments.add(travelBillFragment);
			break;
		case 2:
			favourBillFragment = BillFavourFragment.newInstance(billName);
			fragments.add(favourBillFragment);
			break;
		case 3:
			decorationBillFragment = BillDecorationFragment
					.newInstance(billName);
			fragments.add(decorationBillFragment);
			break;
		case 4:
			businessBillFragment = BillBusinessFragment.newInstance(billName);
			fragments.add(businessBillFragment);
			break;
		case 5:
			carBillFragment = BillCarFragment.newInstance(billName);
			fragments.add(carBillFragment);
			break;
		}

		fragmentAdapter = new MainActivity_FragmentAdapter(
				getSupportFragmentManager(), fragments);
		// The adapter gets the one-element list, so page 0 is always the selected book.
		viewPager.setAdapter(fragmentAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	/**
	 * morePopup is null until the first more-functions click, hence the null check.
	 */
	private void dismissMorePopup() {
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		}
	}

	public void onclickShare(View v) {
		startActivity(new Intent(MainActivity.this, SettingShareActivity.class));
		overridePendingTransition(R.anim.tran_in_from_right, R.anim.tran_none);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_settings:// 显示drawerlayout左侧内容
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.left_menu:// 跳转账本管理
			// Resets the pager to the book page before opening the book list manager.
			viewPager.setCurrentItem(0);
			startActivity(new Intent(MainActivity.this,
					BillListManagerActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);
			break;
		case R.id.iv_more_func:// 弹出更多功能菜单
			// Closes any popup already showing so only one is ever on screen before a new one is
			// built.
			dismissMorePopup();

			View funcView = View.inflate(getApplicationContext(),
					R.layout.popup_window_more_func, null);
			funcView.findViewById(R.id.ll_calculator).setOnClickListener(this);
			funcView.findViewById(R.id.ll_exchange_rate).setOnClickListener(
					this);
			funcView.findViewById(R.id.ll_mybill).setOnClickListener(this);

			funcView.findViewById(R.id.fl_popup_container);

			View commonTopBar = findViewById(R.id.ll_common_top);

			Rect outRect1 = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
			int statusBarHeight = outRect1.top;
			int width = DisplayUtils.getScreenWidth(appContext2);
			// Fills the screen below the top bar: with a 1920 px screen, a 144 px top bar and a 72
			// px status bar, height is 1920 - 144 - 72 - 5 = 1699.
			int height = DisplayUtils.getScreenHeight(appContext2)
					- commonTopBar.getHeight() - statusBarHeight - 5;

			// 弹窗铺满顶部栏以下的区域
			morePopup = new PopupWindow(funcView, width, height);

			// A background drawable lets the outside-touchable setting take effect, so touches
			// outside dismiss the popup.
			morePopup.setBackgroundDrawable(new ColorDrawable(0));
			morePopup.setOutsideTouchable(true);

			int[] location = new int[2];
			commonTopBar.getLocationInWindow(location);
			Log.v("ji", "location 0:" + location[0] + " location 1:"
					+ location[1]);
			// Placed at the top bar's window position shifted down by its height plus status bar
			// and 5 px, the same offset subtracted from the height, so the popup ends at the
			// screen bottom.
			morePopup.showAtLocation(leftMenuText, Gravity.TOP | Gravity.LEFT,
					location[0], location[1] + commonTopBar.getHeight()
							+ statusBarHeight + 5);

			// Tapping the empty area of the popup comes back to onClick as rl_space and dismisses
			// it.
			funcView.findViewById(R.id.rl_space).setOnClickListener(this);

			// Scales only the Y axis from 0 to 1 about the top-left pivot, so the tool panel
			// unrolls downward over 300 ms.
			ScaleAnimation animation = new ScaleAnimation(1F, 1F, 0F, 1F);
			animation.setDuration(300);
			funcView.findViewById(R.id.ll_func_holder).startAnimation(
					animation);
			break;
		case R.id.tv_chart:
		case R.id.iv_chart:// 跳转报表页面
			Intent intent = new Intent(MainActivity.this,
					BillReportsActivity.class);
			// The report screen receives the same book name and type that chose the current
			// fragment.
			intent.putExtra("billname", billName);
			intent.putExtra("billtype", billType);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);
			break;
		// btnCancel and btnSure belong to the clear-data dialog view wired up in initSettingsList.
		case R.id.btnCancel:
			clearCacheDialog.dismiss();
			break;
		case R.id.btnSure:
			// Dismisses the dialog first so it is gone before the clearing task shows its own
			// progress.
			clearCacheDialog.dismiss();
			runClearCache();
			break;
		case R.id.rl_space:
			dismissMorePopup();
			break;
		case R.id.ll_mybill:// 跳转我的帐簿页面
			dismissMorePopup();

			Intent intent2 = new Intent(MainActivity.this,
					BillMineActivity.class);
			intent2.putExtra("billname", billName);
			intent2.putExtra("billtype", billType);

			startActivity(intent2);
			break;
		case R.id.ll_exchange_rate:// 跳转汇率转换页面
			dismissMorePopup();
			startActivity(new Intent(MainActivity.this,
					MoreExchangeRateActivity.class));
			break;
		case R.id.ll_calculator:// 跳转计算器页面
			dismissMorePopup();
			startActivity(new Intent(MainActivity.this,
					MoreCalculatorActivity.class));
			break;
		}
	}

	private void initSettingsList() {
		settingsTopBar = findViewById(R.id.settings_top_bar);
		ListView listView = (ListView) findViewById(R.id.lv_settings);

		// The adapter receives a list view of menuTitles; positions in the list match indices in
		// that array.
		settingsAdapter = new SettingsAdapter(this, this, Arrays
				.asList(menuTitles));
		listView.setAdapter(settingsAdapter);
		listView.setOnItemClickListener(this);

		// 清除缓存对话框
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_clear_cache, null);
		Button btnSure = (Button) view.findViewById(R.id.btnSure);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// The clear-data dialog is built once here and reused every time "清除本地数据" is tapped.
		clearCacheDialog = DialogFactory.createTranslucentDialog(this);
		clearCacheDialog.setContentView(view);
		clearCacheDialog.setCancelable(true);
	}

	// 清除本地数据
	private void runClearCache() {
		// ClearDataTask does the clearing inside a DataTask that shows "正在执行..." while it runs.
		DataTask task = new DataTask(this, true, new ClearDataTask(this));
		task.setMessage2("正在执行...");
		task.execute("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 判断方式根据MenuTitles来
		if ("账本管理".equals(menuTitles[position])) {
			// Items are matched by title rather than position, so the same code serves both menu
			// variants even though "精品推荐" shifts the later positions by one. Group titles such as
			// "隐私管理" match no branch and do nothing.
			drawerLayout.closeDrawer(Gravity.LEFT);
			startActivity(new Intent(this, BillListManagerActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if (("主题换肤").equals(menuTitles[position])) {
			drawerLayout.closeDrawer(Gravity.LEFT);
			startActivity(new Intent(this, SettingSkinActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("记账提醒".equals(menuTitles[position])) {
			// Request code 1022; onActivityResult switches on result codes, not request codes.
			startActivityForResult(
					new Intent(this, RemindActivity.class), 1022);
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);
			settingsAdapter.notifyDataSetChanged();

		} else if ("密码保护".equals(menuTitles[position])) {
			PatternManager pm = new PatternManager(appContext2);
			// When isPatternSet() returns false the block screen opens with request code 16,
			// otherwise the init screen with 15; the "RQC" extra carries the same number.
			if (!pm.isPatternSet()) { // pm.isPatternSet()返回true表示还没有设置密码
				Intent intent = new Intent(this,
						BlockGesturePasswordActivity.class);
				intent.putExtra("RQC", 16);
				startActivityForResult(intent, 16);
			} else {
				Intent intent = new Intent(this,
						InitGesturePasswordActivity.class);
				intent.putExtra("RQC", 15);
				startActivityForResult(intent, 15);
			}

		} else if ("修改密码".equals(menuTitles[position])) {
			PatternManager pm = new PatternManager(appContext2);
			if (!pm.isPatternSet()) { // 已设置密码才能修改密码
				startActivity(new Intent(this, ChangeGesturePasswordActivity.class));
			}
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("本地数据备份与恢复".equals(menuTitles[position])) {
			drawerLayout.closeDrawer(Gravity.LEFT);
			startActivity(new Intent(this, SettingSaveDbActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("清除本地数据".equals(menuTitles[position])) {
			// Only shows the confirmation; the clearing itself starts from btnSure in onClick.
			clearCacheDialog.show();

		} else if ("意见反馈".equals(menuTitles[position])) {
			startActivity(new Intent(this, SettingAdviseActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("常见问题".equals(menuTitles[position])) {
			startActivity(new Intent(this, SettingCommonIssueActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("好友分享".equals(menuTitles[position])) {
			startActivity(new Intent(this, SettingShareActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("精品推荐".equals(menuTitles[position])) {
			startActivity(new Intent(this, AppPushActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("版本更新".equals(menuTitles[position])) {
			startActivity(new Intent(this, SettingCheckNewVersionActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);

		} else if ("好友分享".equals(menuTitles[position])) {
			startActivity(new Intent(this, SettingShareActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);
		} else if ("关于我们".equals(menuTitles[position])) {
			startActivity(new Intent(this, SettingAboutUsActivity.class));
			overridePendingTransition(R.anim.tran_in_from_right,
					R.anim.tran_none);
		} else if ("清除本地数据".equals(menuTitles[position])) {

		}
	}

	// 密码设置变化的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, so any screen that returns 15, 16 or 20 triggers these
		// actions whatever request started it; other codes are ignored.
		switch (resultCode) {
		case 20:
		case 15:// 设置新密码
			settingsAdapter.notifyDataSetChanged();
			return;
		case 16:// 取消密码
			// The stored pattern is cleared before the list refreshes, so redrawn items see the
			// new state.
			new PatternManager(appContext2).clearPattern();
			settingsAdapter.notifyDataSetChanged();
			return;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("main", "onStart");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.v("main", "onRestart");
	}

	@Override
	public void onResume() {
		// Raised on every resume, before super.onResume() runs.
		gestureLockPending = true;

		PatternManager pm = new PatternManager(appContext2);
		// BackgroundService runs only while isPatternSet() returns false and is stopped otherwise,
		// so each resume syncs the service with the current password state.
		if (!pm.isPatternSet()) { // pm.isPatternSet()返回true表示还没有设置密码
			startService(new Intent(this, BackgroundService.class));
		} else {
			stopService(new Intent(this, BackgroundService.class));
		}

		// ready is set again only when no process of this package is reported as foreground.
		if(!isAppInForeground()) {
			APP.getInstance().ready = true;
		}

		Log.v("main", "onResume");
		Log.v("main", "device_token:"
				+ UmengRegistrar.getRegistrationId(getApplicationContext()));
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("main", "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("main", "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("main", "onDestroy");
		unregisterReceiver(billChangeReceiver);
	}

	public boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		// The system may return null here, which is treated as not foreground.
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null){
			return false;
		}

		// Returns true as soon as a process whose name equals the package name has foreground
		// importance; otherwise false.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public void showSplash() {
		// Only reveals the top bar; the splash image's visibility is left unchanged.
		commonTopBar.setVisibility(View.VISIBLE);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 两秒内连按两次返回键退出应用
	 * 
	 * @param keyCode
	 *            键值
	 * @param event
	 *            事件
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a press at 10000 ms shows the toast and stores the time; a second press
			// at 11500 ms is only 1500 ms later, so finish() runs and the key then goes to super.
			// Non-back keys go straight to super.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Drives a bill entry screen with four modes: expense, income, transfer and debt. Expense and
 * income share one amount field and a paged category grid, while transfer and debt each have their
 * own panel and amount field. onCreate wires the views, builds the two shared dialogs and the
 * calculator keypad, then either loads the bill named by the ID extra and opens the mode matching
 * its kind, or opens expense mode for a new entry. The text of currentKindLabel acts as shared
 * mode state: the show methods set it, and the click and result handlers compare it with string
 * resources to pick the field to read or write. Sub-screens are started for a result, and
 * onActivityResult routes each returned value by result code into the matching field.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.adapter.CategoryPageAdapterE;
import com.velrito.jsq.adapter.iViewPagerAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.model.BillCategory;
import com.velrito.jsq.datepicker.WheelPicker;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.task.DataTask;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.util.ScreenInfo;
import com.velrito.jsq.wiget.DialogFactory;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the back button, description views, mode popup rows, date rows,
 * debt and transfer rows and two keypad extras. Tabs, category grids, dialogs and the keypad
 * digits use separate listener classes, each constructed with this activity.
 */
public class JiyibiV2Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and never cleared: the save and backup tasks report through it and finish
	 * the screen through it, also when they end after the screen was closed.
	 */
	public static JiyibiV2Activity instance = null;
	
	/**
	 * Starts true and becomes false in onCreate when the starting intent carries an imagePath or
	 * desc extra.
	 */
	private boolean freshEntry = true;
	
	Context activityContext;
	/**
	 * Database helper obtained once in onCreate; it supplies the loaded bill and both category
	 * lists, and is also handed to the keypad in initCalculatorKeypad.
	 */
	BillDatabaseHelper recordStore;
	
	private View topBar;
	TextView descText;
	private ImageView addImageButton;
	private ImageView redRemindIcon;
	TextView dateText;
	private View dateHolder;
	private ImageView dateIcon;
	TextView categoryLabel;
	private ImageView currentKindIcon;
	TextView currentKindLabel;
	TextView jizhangAmount;
	private TextView transferAmount;
	private TextView debtAmount;
	List<ImageView> progressDots;
	
	private LinearLayout popupExpenseRow;
	private LinearLayout popupIncomeRow;
	private LinearLayout popupTransferRow;
	private LinearLayout popupDebtRow;
	
	private LinearLayout jizhangPanel;
	private LinearLayout transferPanel;
	private LinearLayout debtPanel;
	
	View jizhangHelp;
	View moreCategoryHelp;
	private ImageView jizhangHelpImage;
	ImageView moreCategoryHelpIcon;
	
	private View transferTypeRow;
	TextView transferTypeValue;
	private View transferDateRow;
	TextView transferDateValue;
	private View transferWayRow;
	TextView transferAccountName;
	TextView transferAccountValue;
	TextView transferDesc;
	
	private View debtObligorRow;
	private View debtTypeRow;
	private View debtDateRow;
	private View debtAccountRow;
	TextView debtObligorValue;
	TextView debtTypeValue;
	TextView debtDateValue;
	TextView debtAccountLabel;
	TextView debtAccountValue;
	TextView debtBorrowDate;
	TextView debtPaybackDate;
	TextView debtDesc;
	
	Dialog transferKindDialog;
	private View transferKindView;
	TextView kindDialogTitle;
	TextView withdrawCashLabel;
	TextView saveCashLabel;
	TextView accountTransferLabel;
	TextView creditPayLabel;
	
	Dialog transferWayDialog;
	private View transferWayView;
	private ImageView transferWayClose;
	private Button transferWaySave;
	WheelPicker transferWayPicker;
	View transferWayCover;
	View transferWayPickerView;
	
	private View tabExpense;
	private View tabIncome;
	private View tabTransfer;
	
	private String desc;
	/**
	 * Image attached to the record. It is taken from the starting intent, replaced by a loaded
	 * bill's own path and replaced again by each description result (code 18). It is sent back to
	 * the description screen each time that screen opens; it drives the red marker.
	 */
	String imagePath;
	
	private ImageView expenseLink;
	private ImageView incomeLink;
	private ImageView transferLink;
	private TextView expenseLabel;
	private TextView incomeLabel;
	private TextView transferLabel;
	
	private ViewPager pager;
	List<View> gridViews;
	private iViewPagerAdapter pagerAdapter;
	/**
	 * Page of the selected category. showKindPages resets it to 0 and then moves it to the page of
	 * a found category.
	 */
	int pageIndex;

	
	/**
	 * Record being edited, loaded from recordStore when the ID extra is not -1; it stays null for
	 * a new entry. showTransfer and showDebt copy its fields only when its kind matches their
	 * mode.
	 */
	BillEntity bill;
	/**
	 * True only when onCreate found a stored bill for the given ID.
	 */
	boolean hasBill;
	/**
	 * Value of the RQC extra, 0 when the extra is absent.
	 */
	int requestKind;
	/**
	 * Category lists behind the grid pages. loadIncomeKinds and loadExpenseKinds rebuild them with
	 * a leading 一般 entry and a trailing 更多 entry, so each holds at least two items once loaded.
	 */
	List<BillCategory> incomeKinds;
	List<BillCategory> expenseKinds;
	
	
	/**
	 * Name and three icon names of the chosen category. They are set from the loaded bill, by
	 * showKindPages, or by a category result with code 3.
	 */
	String selectedKindName = null;
	String grayIcon = "";
	String blackIcon = "";
	String whiteIcon = "";
	
	/**
	 * Clock part of the loaded bill's time as HH.mm.ss, with 00.00.00 when formatting yields
	 * nothing; it is set only when a bill was loaded.
	 */
	String billTime;

	/**
	 * -1 marks a new entry. Any other value comes from the ID extra and is forwarded to the
	 * description screen as billId.
	 */
	private int billId = -1;
	
	/**
	 * The BaseActivity setup hooks are empty here; all setup is done in onCreate.
	 */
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
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		gestureLockPending = true;
		setContentView(R.layout.activity_jiyibi_v2);
		instance = this;
		activityContext = this;

		recordStore = BillDatabaseHelper.getInstance(this);
		// The starting extras set the initial state: imagePath and desc prefill the description,
		// RQC is kept in requestKind, and ID, read further down, selects an existing bill.
		imagePath = getIntent().getStringExtra("imagePath");
		desc = getIntent().getStringExtra("desc");
		
		if( imagePath != null || desc != null ) {
			freshEntry = false;
		}
		
		requestKind = getIntent().getIntExtra("RQC", 0);
		
		// Clears the First_Open_Help_Enter_Jizhang flag each time this screen is created.
		LockStateStore.getInstance(activityContext).putBoolean("First_Open_Help_Enter_Jizhang", false);
		
		// The more-category hint starts hidden; onClickHelp hides it and stores its flag as false.
		moreCategoryHelp = findViewById(R.id.ll_help_enter_more_category);
		moreCategoryHelp.setVisibility(View.GONE);
		moreCategoryHelpIcon = (ImageView) findViewById(R.id.iv_help_enter_more_category);
		
		// The jizhang help overlay is shown only while First_Open_Help_Jizhang still holds its
		// default true; onClickCancelHelpJizhang stores false, so later opens skip it. jizhangHelp
		// is assigned only inside this branch.
		if (LockStateStore.getInstance(activityContext).getBoolean("First_Open_Help_Jizhang", true)) {
			jizhangHelp = findViewById(R.id.rl_help_for_jizhang);
			jizhangHelpImage = (ImageView) findViewById(R.id.iv_help_for_jizhang);
			jizhangHelpImage.setImageBitmap(BitmapUtil.decodeResource(activityContext,
					R.drawable.help_calculator_desc_for_jizhang));
			jizhangHelp.setVisibility(View.VISIBLE);
		}
		
		topBar = findViewById(R.id.panel_top_bar);
		addImageButton = (ImageView) findViewById(R.id.iv_show_add_image);
		addImageButton.setOnClickListener(this);
		redRemindIcon = (ImageView) findViewById(R.id.iv_show_red_remind);
		
		((ImageButton) findViewById(R.id.IB_BACK)).setOnClickListener(this);
		findViewById(R.id.back_holder).setOnClickListener(this);
		
		currentKindLabel = (TextView) findViewById(R.id.set_current);
		currentKindLabel.setOnClickListener(this);
		findViewById(R.id.fun_holder).setOnClickListener(this);
		currentKindIcon = (ImageView) findViewById(R.id.set_current_angle);
		currentKindIcon.setOnClickListener(this);
		
		((ImageView) findViewById(R.id.set_sj_angle)).setOnClickListener(this);
		
		dateIcon = (ImageView) findViewById(R.id.IV_DATE);
		dateIcon.setOnClickListener(this);
		dateHolder = findViewById(R.id.date_holder);
		dateHolder.setOnClickListener(this);
		
		// One timestamp feeds each default date on the screen, so the header and the transfer,
		// debt, borrow and payback dates all start on the same day.
		long now = System.currentTimeMillis();
		
		dateText = (TextView) findViewById(R.id.set_sj);
		dateText.setOnClickListener(this);
		
		descText = (TextView) findViewById(R.id.tv_desc);

		descText.setText(desc);
		descText.setOnClickListener(this);
		
		// Today is formatted as yyyy.MM.dd, parsed back into a Date to get the weekday name, and
		// shown as the date, a space and the weekday.
		String date = CalendarUtils.format(now, "yyyy.MM.dd");

		String week = CalendarUtils.getWeekDay(CalendarUtils.parseDate(date, "yyyy.MM.dd"));
		dateText.setText(date + " " + week);
		
		categoryLabel = (TextView) findViewById(R.id.jz_sum_fl);
		
		jizhangAmount = (TextView) findViewById(R.id.jz_sum_left);
		jizhangAmount.setTypeface(APP.getInstance().typefaceThin);
		jizhangAmount.setTag(Integer.valueOf(1));
		
		transferAmount = (TextView) findViewById(R.id.zz_sum_left);
		transferAmount.setTextSize(27);
		transferAmount.setTypeface(APP.getInstance().typefaceThin);
		debtAmount = (TextView) findViewById(R.id.jd_sum_left);
		debtAmount.setTextSize(27);
		debtAmount.setTypeface(APP.getInstance().typefaceThin);
		
		// Ten page dots; showKindPages shows one per category page, so the grid can mark at most
		// ten pages of ten categories each.
		progressDots = new ArrayList<ImageView>();
		progressDots.add((ImageView) findViewById(R.id.p1));
		progressDots.add((ImageView) findViewById(R.id.p2));
		progressDots.add((ImageView) findViewById(R.id.p3));
		progressDots.add((ImageView) findViewById(R.id.p4));
		progressDots.add((ImageView) findViewById(R.id.p5));
		progressDots.add((ImageView) findViewById(R.id.p6));
		progressDots.add((ImageView) findViewById(R.id.p7));
		progressDots.add((ImageView) findViewById(R.id.p8));
		progressDots.add((ImageView) findViewById(R.id.p9));
		progressDots.add((ImageView) findViewById(R.id.p10));
		
		// Both category lists must exist before the first showKindPages call at the end of
		// onCreate.
		loadExpenseKinds();
		loadIncomeKinds();
		
		// Each tab gets its own TabClickListener built around this activity.
		tabExpense = findViewById(R.id.tab_zc);
		tabExpense.setOnClickListener(new TabClickListener(this));
		
		tabIncome = findViewById(R.id.tab_sr);
		tabIncome.setOnClickListener(new TabClickListener(this));
		
		tabTransfer = findViewById(R.id.tab_zz);
		tabTransfer.setOnClickListener(new TabClickListener(this));
		
		expenseLink = (ImageView) tabExpense.findViewById(R.id.iv_zc_link);
		incomeLink = (ImageView) tabIncome.findViewById(R.id.iv_sr_link);
		transferLink = (ImageView) tabTransfer.findViewById(R.id.iv_zz_link);
		
		expenseLabel = (TextView) tabExpense.findViewById(R.id.tv_zhichu);
		incomeLabel = (TextView) tabIncome.findViewById(R.id.tv_shouru);
		transferLabel = (TextView) tabTransfer.findViewById(R.id.tv_zhuanzhang);
		
		transferPanel = (LinearLayout) findViewById(R.id.panel_zz);
		
		transferTypeRow = findViewById(R.id.rl_zzlx);
		transferTypeRow.setOnClickListener(this);
		transferTypeValue = (TextView) findViewById(R.id.tv_zzlx_v);
		transferDateRow = findViewById(R.id.rl_zz_date);
		transferDateRow.setOnClickListener(this);
		transferDateValue = (TextView) findViewById(R.id.tv_zz_date_v);
		transferDateValue.setText(CalendarUtils.format(now, "yyyy/MM/dd"));
		transferWayRow = findViewById(R.id.ll_transferway);
		transferWayRow.setOnClickListener(this);
		transferAccountName = (TextView) findViewById(R.id.tv_zzyh);
		// Transfer defaults are 银行卡 and 现金（CNY）. These match the first wheel data in
		// initTransferWayDialog, whose left column lists 银行卡 and whose right column lists only
		// 现金（CNY）.
		transferAccountName.setText("银行卡");
		transferAccountValue = (TextView) findViewById(R.id.tv_zzyh_v);
		transferAccountValue.setText("现金（CNY）");
		
		transferDesc = (TextView) findViewById(R.id.tv_zz_desc);
		transferDesc.setOnClickListener(this);
		
		jizhangPanel = (LinearLayout) findViewById(R.id.panel_jz);
		
		debtPanel = (LinearLayout) findViewById(R.id.panel_jd);
		debtObligorRow = findViewById(R.id.rl_jd_obligor);
		debtObligorRow.setOnClickListener(this);
		debtObligorValue = (TextView) findViewById(R.id.tv_jd_obligor_v);
		debtTypeRow = findViewById(R.id.rl_jdlx);
		debtTypeRow.setOnClickListener(this);
		debtTypeValue = (TextView) findViewById(R.id.tv_jdlx_v);
		debtDateRow = findViewById(R.id.rl_jd_date);
		debtDateRow.setOnClickListener(this);
		debtDateValue = (TextView) findViewById(R.id.tv_jd_date_v);
		debtDateValue.setText(CalendarUtils.format(now, "yyyy/MM/dd"));
		debtAccountRow = findViewById(R.id.rl_jd_account);
		debtAccountRow.setOnClickListener(this);
		debtAccountLabel = (TextView) findViewById(R.id.tv_jd_account);
		debtAccountValue = (TextView) findViewById(R.id.tv_jd_account_v);
		findViewById(R.id.rl_jd_borrow_date).setOnClickListener(this);
		findViewById(R.id.rl_jd_payback_date).setOnClickListener(this);
		debtBorrowDate = (TextView) findViewById(R.id.tv_jd_borrow_date);
		debtBorrowDate.setText(CalendarUtils.format(now, "yyyy/MM/dd"));
		debtPaybackDate = (TextView) findViewById(R.id.tv_jd_payback_date);
		debtPaybackDate.setText(CalendarUtils.format(now, "yyyy/MM/dd"));
		
		debtDesc = (TextView) findViewById(R.id.tv_jd_desc);
		debtDesc.setOnClickListener(this);
		
		// The red marker flags an attached image; here both a null and an empty path count as no
		// image.
		if (imagePath != null && !"".equals(imagePath)) {
			redRemindIcon.setVisibility(View.VISIBLE);
		} else {
			redRemindIcon.setVisibility(View.GONE);
		}
		
		// Order matters: initTransferWayDialog reads the transfer account texts set above. The
		// keypad must exist before the show methods below call bindKeypadTo.
		initKindDialog();
		initTransferWayDialog();
		
		initCalculatorKeypad();
		
		// A missing ID extra defaults to -1, which keeps bill null and leads to a new expense
		// entry.
		billId = getIntent().getIntExtra("ID", -1);
		if ( billId != -1 ) {
			bill = recordStore.getBill(billId);
		}

		// Restores the loaded bill: imagePath becomes the bill's own path, the header date comes
		// from its time and its kind picks the mode.
		if (bill != null) {
			imagePath = bill.getImagePath();
			
			String date2 = CalendarUtils.format(bill.getTime(), "yyyy.MM.dd");
			billTime = CalendarUtils.format(bill.getTime(), "HH.mm.ss");
			// billTime falls back to 00.00.00 when formatting the bill time gives null or an empty
			// string.
			if (billTime == null || billTime.length() == 0) {
				billTime = "00.00.00";
			}
			
			String week2 = CalendarUtils.getWeekDay(CalendarUtils.parseDate(date2, "yyyy.MM.dd"));
			dateText.setText(date2 + " " + week2);
			
			int kind = bill.getKind();
			String kindName = bill.getKindName();
			grayIcon = bill.getGrayIcon();
			blackIcon = bill.getBlackIcon();
			whiteIcon = bill.getWhiteIcon();
			// Kind -1 is expense, 1 is income, 0 is transfer, and any other value is treated as
			// debt.
			if (kind == -1) {
				double dValue = bill.getAmount();
				String numberStr = dValue + "";
				// avoid scientific notation in the amount text
				if( numberStr.contains("E") ) {
					// Double.toString uses exponent form from 10^7 up and below 10^-3. For example
					// 1.0E7 becomes 10000000 through BigDecimal.toPlainString.
					BigDecimal big = new BigDecimal(numberStr);
					jizhangAmount.setText(big.toPlainString());
				} else {
					jizhangAmount.setText(dValue + "");
				}
				descText.setText(bill.getDesc());
				// Amount and description are set first; showExpense then rebuilds the category
				// pages and selects kindName without touching either field.
				showExpense(kindName, grayIcon, blackIcon, whiteIcon);
			} else if (kind == 1) {
				double dValue = bill.getAmount();
				String numberStr = dValue + "";
				if( numberStr.contains("E") ) {
					BigDecimal big = new BigDecimal(numberStr);
					jizhangAmount.setText(big.toPlainString());
				} else {
					jizhangAmount.setText(dValue + "");
				}
				descText.setText(bill.getDesc());
				showIncome(kindName, grayIcon, blackIcon, whiteIcon);
			} else if (kind == 0) {
				double dValue = bill.getAmount();
				String numberStr = dValue + "";
				if( numberStr.contains("E") ) {
					BigDecimal big = new BigDecimal(numberStr);
					transferAmount.setText(big.toPlainString());
				} else {
					transferAmount.setText(dValue + "");
				}
				// showTransfer fills the transfer amount and the other transfer fields again
				// itself, because this bill's kind is 0.
				showTransfer();
			} else {
				double dValue = bill.getAmount();
				String numberStr = dValue + "";
				if( numberStr.contains("E") ) {
					BigDecimal big = new BigDecimal(numberStr);
					debtAmount.setText(big.toPlainString());
				} else {
					debtAmount.setText(dValue + "");
				}
				showDebt();
			}
			
			// For a loaded bill, only a null image path hides the marker.
			if (bill.getImagePath() != null) {
				redRemindIcon.setVisibility(View.VISIBLE);
			} else {
				redRemindIcon.setVisibility(View.GONE);
			}
			
			// hasBill records whether this run edits a stored bill.
			hasBill = true;
		} else {
			hasBill = false;
			// A new entry opens in expense mode with the first expense category, 一般, selected.
			showExpense(null, null, null, null);
		}
	}

	/**
	 * Rebuilds the category pager for income (type 1) or expense (any other type, called with -1)
	 * and sets the chosen category. The chosen name and icons come from message and the three icon
	 * arguments, or from the first list entry when message is null. Categories are split into
	 * pages of five-column grids with one dot per page. The pager starts at page 0 before the
	 * search below may move it to the page holding message.
	 */
	public void showKindPages(int type, String message, String grayic, String blackic, String whiteic) {

		// Hides all dots first, so only the dots for the new page count are shown again.
		pageIndex = 0;
		for (int i = 0; i < progressDots.size(); i++) {
			progressDots.get(i).setVisibility(View.GONE);
		}
		
		int cnt = 0;
		if (type == 1) {
			currentKindLabel.setText(getResources().getText(R.string.shouru));
			// Ten categories per page, so for example 23 income categories give ceil(2.3) = 3
			// pages.
			cnt = (int) Math.ceil(incomeKinds.size() / 10.0f);
			if (message == null) {
				selectedKindName = ((BillCategory) incomeKinds.get(0)).getName();
				grayIcon = ((BillCategory) incomeKinds.get(0)).getGrayIcon();
				blackIcon = ((BillCategory) incomeKinds.get(0)).getBlackIcon();
				whiteIcon = ((BillCategory) incomeKinds.get(0)).getWhiteIcon();
			} else {
				selectedKindName = message;
				grayIcon = grayic;
				blackIcon = blackic;
				whiteIcon = whiteic;
			}
			categoryLabel.setText(selectedKindName);
		} else {
			cnt = (int) Math.ceil(expenseKinds.size() / 10.0f);
			currentKindLabel.setText(getResources().getText(R.string.zhichu));
			if (message == null) {
				selectedKindName = ((BillCategory) expenseKinds.get(0)).getName();
				grayIcon = ((BillCategory) incomeKinds.get(0)).getGrayIcon();
				blackIcon = ((BillCategory) incomeKinds.get(0)).getBlackIcon();
				whiteIcon = ((BillCategory) incomeKinds.get(0)).getWhiteIcon();
			} else {
				selectedKindName = message;
				grayIcon = grayic;
				blackIcon = blackic;
				whiteIcon = whiteic;
			}
			categoryLabel.setText(selectedKindName);
		}

		// A new page list, new per-page adapters and a new pager adapter are made on each call;
		// each page's adapter starts at page 0, item 0.
		gridViews = new ArrayList<View>();
		for (int i = 0; i < cnt; i++) {
			progressDots.get(i).setVisibility(View.VISIBLE);
			progressDots.get(i).setImageResource(R.drawable.progress_gray_light);
			GridView gv = new GridView(this);
			if (type == 1) {
				gv.setAdapter(new CategoryPageAdapterE(this, incomeKinds, i));
			} else {
				gv.setAdapter(new CategoryPageAdapterE(this, expenseKinds, i));
			}
			((CategoryPageAdapterE) gv.getAdapter()).setSelectedPage(0);
			((CategoryPageAdapterE) gv.getAdapter()).setSelectedItem(0);
			gv.setGravity(Gravity.CENTER);
			gv.setClickable(true);
			gv.setFocusable(true);
			gv.setNumColumns(5);
			gv.setVerticalSpacing(DisplayUtils.dpToPx(activityContext, 15.0));
			gv.setSelector(R.color.color_trans);
			// Taps on a category go to JiyibiV2CategoryClickListener, constructed with this
			// activity.
			gv.setOnItemClickListener(new JiyibiV2CategoryClickListener(this));
			gridViews.add(gv);
		}
		// Page 0 starts highlighted. Each list holds at least two entries after loading, so cnt is
		// at least 1 and dot 0 was made visible above.
		progressDots.get(0).setImageResource(R.drawable.progress_gray_deep);
		pager = (ViewPager) findViewById(R.id.myviewpager);
		
		pager.setOnPageChangeListener(new JiyibiV2PageChangeListener(this));
		
		pagerAdapter = new iViewPagerAdapter(this, gridViews);
		pager.setAdapter(pagerAdapter);
		
		// select the page and item of the given category; an unknown expense category selects the last item
		int hit = -1;
		int sel = 0;
		// Expense search: a name found at index 23 gives page 23 / 10 = 2 and item 23 - 20 = 3 on
		// that page.
		if( type == -1 && message != null ) {
			for (int i = 0; i < expenseKinds.size(); i++) {
				if (((BillCategory) expenseKinds.get(i)).getName().equals(message)) {
					hit = i;
					break;
				}
			}
			
			if (hit != -1) {
				sel = hit - 10 * (hit / 10);
				pageIndex = hit / 10;
				
				// Each page adapter receives the same page and item pair and is refreshed. Then
				// the pager and the dots move to that page.
				for (int i = 0; i < gridViews.size(); i++) {
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).setSelectedItem(sel);
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).setSelectedPage(pageIndex);
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).notifyDataSetChanged();
				}
				pager.setCurrentItem(pageIndex);
				// The loop stops at the smaller of the page count and the ten dots.
				for (int i = 0; i < gridViews.size() && i < progressDots.size(); i++) {
					
					if (pageIndex == i) {
						progressDots.get(i).setImageResource(R.drawable.progress_gray_deep);
					} else {
						progressDots.get(i).setImageResource(R.drawable.progress_gray_light);
					}
				}
			} else {
				// Name not found: with 25 expense entries the last index 24 gives hit 20, item 4
				// and page 2. This selects the trailing 更多 entry.
				sel = expenseKinds.size() - 1;
				hit = 10 * (sel / 10);
				sel = sel - hit;
				pageIndex = hit / 10;
				
				for (int i = 0; i < gridViews.size(); i++) {
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).setSelectedItem(sel);
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).setSelectedPage(pageIndex);
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).notifyDataSetChanged();
				}
				pager.setCurrentItem(pageIndex);
				for (int i = 0; i < gridViews.size() && i < progressDots.size(); i++) {
					
					if (pageIndex == i) {
						progressDots.get(i).setImageResource(R.drawable.progress_gray_deep);
					} else {
						progressDots.get(i).setImageResource(R.drawable.progress_gray_light);
					}
				}
			}
		} else if( type == 1 && message != null ) {
			for (int i = 0; i < incomeKinds.size(); i++) {
				if (((BillCategory) incomeKinds.get(i)).getName().equals(message)) {
					hit = i;
					break;
				}
			}
			
			if (hit != -1) {
				sel = hit - 10 * (hit / 10);
				pageIndex = hit / 10;
				
				for (int i = 0; i < gridViews.size(); i++) {
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).setSelectedItem(sel);
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).setSelectedPage(pageIndex);
					((CategoryPageAdapterE) ((GridView) gridViews.get(i)).getAdapter()).notifyDataSetChanged();
				}
				pager.setCurrentItem(pageIndex);
				for (int i = 0; i < gridViews.size() && i < progressDots.size(); i++) {
					
					if (pageIndex == i) {
						progressDots.get(i).setImageResource(R.drawable.progress_gray_deep);
					} else {
						progressDots.get(i).setImageResource(R.drawable.progress_gray_light);
					}
				}
			}
		}
	}
	
	/**
	 * Switches to expense mode. It clears all three tabs and highlights expense, shows the date
	 * row and the shared jizhang panel, rebuilds the expense pages and points the keypad at
	 * jizhangAmount. The four arguments name the category to select; null selects the first one.
	 */
	final void showExpense(String message, String grayic, String blackic, String whiteic) {
		resetFuncTabs();
		
		expenseLink.setImageResource(R.drawable.btn_zc_hover);
		expenseLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		
		dateHolder.setVisibility(View.VISIBLE);
		
		jizhangPanel.setVisibility(View.VISIBLE);
		transferPanel.setVisibility(View.GONE);
		debtPanel.setVisibility(View.GONE);

		showKindPages(-1, message, grayic, blackic, whiteic);

		bindKeypadTo(jizhangAmount);
	}
	
	/**
	 * Same steps as showExpense, but for the income tab and list; showKindPages sets
	 * currentKindLabel to the income string.
	 */
	final void showIncome(String message, String grayic, String blackic, String whiteic) {
		resetFuncTabs();
		
		incomeLink.setImageResource(R.drawable.btn_sr_hover);
		incomeLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		
		dateHolder.setVisibility(View.VISIBLE);
		
		jizhangPanel.setVisibility(View.VISIBLE);
		transferPanel.setVisibility(View.GONE);
		debtPanel.setVisibility(View.GONE);
		
		showKindPages(1, message, grayic, blackic, whiteic);
		
		bindKeypadTo(jizhangAmount);
	}
	
	/**
	 * Switches to transfer mode. currentKindLabel is set here because this mode has no category
	 * pages. The header date row becomes INVISIBLE, which keeps its space, since the transfer
	 * panel has its own date row. Fields are filled from bill only when it is a transfer (kind 0),
	 * so on other paths they keep their defaults or the user's last input.
	 */
	final void showTransfer() {
		currentKindLabel.setText(getResources().getText(R.string.zhuanzhang));
		
		dateHolder.setVisibility(View.INVISIBLE);
		
		jizhangPanel.setVisibility(View.GONE);
		transferPanel.setVisibility(View.VISIBLE);

		debtPanel.setVisibility(View.GONE);
		
		resetFuncTabs();
		transferLink.setImageResource(R.drawable.btn_zz_hover);
		transferLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		
		// Transfer and debt have no category, so categoryLabel shows 金额; showKindPages puts a
		// category name back when expense or income is shown again.
		categoryLabel.setText("金额");

		if (bill != null && bill.getKind() == 0) {
			
			double dValue = bill.getAmount();
			String numberStr = dValue + "";
			if( numberStr.contains("E") ) {
				BigDecimal big = new BigDecimal(numberStr);
				transferAmount.setText(big.toPlainString());
			} else {
				transferAmount.setText(dValue + "");
			}
			
			transferTypeValue.setText(bill.getKindName());
			transferDateValue.setText(CalendarUtils.formatMillis(bill.getTime(), "yyyy/MM/dd"));
			transferAccountName.setText(bill.getAccount());
			transferAccountValue.setText(bill.getTargetAccount());
			transferDesc.setText(bill.getDesc());
		}

		bindKeypadTo(transferAmount);
	}

	/**
	 * Switches to debt mode. This mode has no tab, so resetFuncTabs leaves all three tabs plain.
	 * The keypad then edits debtAmount.
	 */
	private void showDebt() {
		currentKindLabel.setText(getResources().getText(R.string.jiedai));
		
		dateHolder.setVisibility(View.INVISIBLE);
		
		jizhangPanel.setVisibility(View.GONE);
		transferPanel.setVisibility(View.GONE);
		debtPanel.setVisibility(View.VISIBLE);
		
		categoryLabel.setText("金额");

		resetFuncTabs();

		// Filled only from a debt bill, whose kind is any value other than -1, 0 and 1.
		if (bill != null && bill.getKind() != -1 && bill.getKind() != 0 && bill.getKind() != 1) {
			double dValue = bill.getAmount();
			String numberStr = dValue + "";
			if( numberStr.contains("E") ) {
				BigDecimal big = new BigDecimal(numberStr);
				debtAmount.setText(big.toPlainString());
			} else {
				debtAmount.setText(dValue + "");
			}

			debtObligorValue.setText(bill.getTargetAccount());
			debtTypeValue.setText(bill.getKindName());
			debtDateValue.setText(CalendarUtils.formatMillis(bill.getTime(), "yyyy/MM/dd"));
			// The account label follows the debt type; for example a type of 借入 gives 借入账户.
			debtAccountLabel.setText(debtTypeValue.getText().toString() + "账户");

			debtAccountValue.setText(bill.getAccount());
			debtBorrowDate.setText(bill.getBorrowDate());
			debtPaybackDate.setText(bill.getPaybackDate());
			debtDesc.setText(bill.getDesc());
		}
		
		bindKeypadTo(debtAmount);
	}
	
	/**
	 * Mode popup from the last tap on the mode label, or null. onClick closes a showing one before
	 * building a new one.
	 */
	private PopupWindow kindPopup;
	
	/**
	 * Dismisses the popup and drops the reference only while it is showing; a popup closed by an
	 * outside touch keeps its reference until the next popup replaces it.
	 */
	private void dismissKindPopup() {
		if (kindPopup != null && kindPopup.isShowing()) {
			kindPopup.dismiss();
			kindPopup = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("jyb2", "requestCode:" + requestCode + "resultCode:" + resultCode);
		switch (resultCode) {
		case 2:
			// Header date: the picker's yyyy年MM月dd日 text is shown as yyyy.MM.dd followed by the
			// weekday.
			String date1 = data.getStringExtra("date");
			Date date4 = CalendarUtils.parseDate(date1, "yyyy年MM月dd日");
			if (date4 != null) {
				String week = CalendarUtils.getWeekDay(date4);
				date1 = CalendarUtils.format(date4, "yyyy.MM.dd");
				dateText.setText(date1 + "  " + week);
			} else {
				return;
			}
			break;
		
		case 3:
			// Category chosen on another screen. The list for the current mode is reloaded and its
			// pages rebuilt, so the returned name is searched and selected. In income mode
			// showExpense runs first and showIncome then switches back to income.
			selectedKindName = data.getStringExtra("name");
			categoryLabel.setText(selectedKindName);
			grayIcon = data.getStringExtra("grayIcon");
			blackIcon = data.getStringExtra("blackIcon");
			whiteIcon = data.getStringExtra("whiteIcon");
			if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.zhichu))) {
				loadExpenseKinds();
				showExpense(selectedKindName, grayIcon, blackIcon, whiteIcon);
			} else if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.shouru))) {
				loadIncomeKinds();
				showExpense(selectedKindName, grayIcon, blackIcon, whiteIcon);
				showIncome(selectedKindName, grayIcon, blackIcon, whiteIcon);
			}
			break;
		case 4:
			// kind defaults to -1 when absent, which reloads and shows expense; any other value
			// reloads and shows income. Both select the first category.
			int kind = data.getIntExtra("kind", -1);
			if (kind == -1) {
				loadExpenseKinds();
				showExpense(null, null, null, null);
			} else {
				loadIncomeKinds();
				showIncome(null, null, null, null);
			}
			break;
		case 6:
			String Obligor = data.getStringExtra("Obligor");
			debtObligorValue.setText(Obligor);
			break;
		// Cases 8, 9, 12 and 13 reformat a picked date as yyyy/MM/dd into the borrow, payback,
		// transfer and debt date fields. These match the request codes and RQC values that onClick
		// uses for those rows.
		case 8:
			String borrowDate1 = data.getStringExtra("date");
			Date borrowDate2 = CalendarUtils.parseDate(borrowDate1, "yyyy年MM月dd日");
			if (borrowDate2 != null) {
				borrowDate1 = CalendarUtils.format(borrowDate2, "yyyy/MM/dd");
				debtBorrowDate.setText(borrowDate1);
			} else {
				return;
			}
			break;
		case 9:
			String paybackDate1 = data.getStringExtra("date");
			Date paybackDate2 = CalendarUtils.parseDate(paybackDate1, "yyyy年MM月dd日");
			if (paybackDate2 != null) {
				paybackDate1 = CalendarUtils.format(paybackDate2, "yyyy/MM/dd");
				debtPaybackDate.setText(paybackDate1);
			} else {
				return;
			}
			break;
		case 12:
			String transferDate1 = data.getStringExtra("date");
			Date transferDate2 = CalendarUtils.parseDate(transferDate1, "yyyy年MM月dd日");
			if (transferDate2 != null) {
				transferDate1 = CalendarUtils.format(transferDate2, "yyyy/MM/dd");
				transferDateValue.setText(transferDate1);
			} else {
				return;
			}
			break;
		case 13:
			String debtDate1 = data.getStringExtra("date");
			Date debtDate2 = CalendarUtils.parseDate(debtDate1, "yyyy年MM月dd日");
			if (debtDate2 != null) {
				debtDate1 = CalendarUtils.format(debtDate2, "yyyy/MM/dd");
				debtDateValue.setText(debtDate1);
			} else {
				return;
			}
			break;
		case 18:
			// Description result: the text goes to the description field of the current mode, and
			// imagePath is replaced, with a null path hiding the marker. APP.ready is cleared
			// afterwards.
			String desc = data.getStringExtra("desc");
			imagePath = data.getStringExtra("imagePath");
			
			if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.jiedai))) {
				debtDesc.setText(desc);
			} else if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.zhuanzhang))) {
				transferDesc.setText(desc);
			} else if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.zhichu))) {
				descText.setText(desc);
			} else if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.shouru))) {
				descText.setText(desc);
			}
			
			if (imagePath != null) {
				redRemindIcon.setVisibility(View.VISIBLE);
			} else {
				redRemindIcon.setVisibility(View.GONE);
			}
			
			APP.getInstance().ready = false;
			
			break;
		case 19:
			// Calculator result: a non-empty string replaces the amount of the current mode, and
			// the keypad is bound to that field again.
			String result = data.getStringExtra("result");
			Log.v("jyb2", "result:" + result);
			if (result.length() != 0) {
				if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.zhichu))) {
					jizhangAmount.setText(result);
					bindKeypadTo(jizhangAmount);
				} else if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.shouru))) {
					jizhangAmount.setText(result);
					bindKeypadTo(jizhangAmount);
				} else if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.zhuanzhang))) {
					transferAmount.setText(result);
					bindKeypadTo(transferAmount);
				} else if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.jiedai))) {
					debtAmount.setText(result);
					bindKeypadTo(debtAmount);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onClickHelp(View v) {
		LockStateStore.getInstance(getApplicationContext()).putBoolean("First_Open_Help_Enter_More", false);
		moreCategoryHelp.setVisibility(View.GONE);
	}
	
	/**
	 * Stores First_Open_Help_Jizhang as false, so onCreate no longer shows the overlay on later
	 * opens.
	 */
	public void onClickCancelHelpJizhang(View v) {
		LockStateStore.getInstance(getApplicationContext()).putBoolean("First_Open_Help_Jizhang", false);
		jizhangHelp.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_holder:
		case R.id.IB_BACK:
			// Returns result code 1 to the caller and closes the screen.
			Intent backIntent = new Intent();
			setResult(1, backIntent);
			finish();
			break;
		
		case R.id.iv_show_add_image:
		case R.id.tv_jd_desc:
		case R.id.tv_zz_desc:
		case R.id.tv_desc:
		case R.id.ib_add_desc:
			// The description screen gets the current mode's description, the image path, billId
			// only for an existing bill, and isFrom false. It is started with request code 18, the
			// code onActivityResult treats as the description result.
			Intent intent1 = new Intent(this, AddDescActivity.class);
			
			if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.jiedai))) {
				intent1.putExtra("Desc", debtDesc.getText().toString());
			} else if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.zhuanzhang))) {
				intent1.putExtra("Desc", transferDesc.getText().toString());
			} else if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.zhichu))) {
				intent1.putExtra("Desc", descText.getText().toString());
			} else if (currentKindLabel.getText().toString().equals(getResources().getText(R.string.shouru))) {
				intent1.putExtra("Desc", descText.getText().toString());
			}
			
			intent1.putExtra("imagePath", imagePath);
			
			if (billId != -1) {
				intent1.putExtra("billId", billId);
			}
			
			intent1.putExtra("isFrom", false);
			startActivityForResult(intent1, 18);
			break;
		
		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle:
			// Closes an open popup first, so repeated taps do not stack popups.
			dismissKindPopup();

			View view = View.inflate(getApplicationContext(), R.layout.popup_item_bill_kind, null);
			
			popupExpenseRow = (LinearLayout) view.findViewById(R.id.ll_popup_zc);
			popupIncomeRow = (LinearLayout) view.findViewById(R.id.ll_popup_sr);
			popupTransferRow = (LinearLayout) view.findViewById(R.id.ll_popup_zz);
			popupDebtRow = (LinearLayout) view.findViewById(R.id.ll_popup_jd);

			popupExpenseRow.setVisibility(View.VISIBLE);
			popupIncomeRow.setVisibility(View.VISIBLE);
			popupTransferRow.setVisibility(View.VISIBLE);
			popupDebtRow.setVisibility(View.VISIBLE);
			
			// The row for the current mode is hidden, so the popup offers only the other three
			// modes.
			if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.zhichu))) {
				popupExpenseRow.setVisibility(View.GONE);
			} else if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.shouru))) {
				popupIncomeRow.setVisibility(View.GONE);
			} else if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.zhuanzhang))) {
				popupTransferRow.setVisibility(View.GONE);
			} else if (currentKindLabel.getText().toString().equals(getResources().getString(R.string.jiedai))) {
				popupDebtRow.setVisibility(View.GONE);
			}

			popupExpenseRow.setOnClickListener(this);
			popupIncomeRow.setOnClickListener(this);
			popupTransferRow.setOnClickListener(this);
			popupDebtRow.setOnClickListener(this);

			LinearLayout linearLayout_jizhang = (LinearLayout) view.findViewById(R.id.ll_popup_container);
			// Scales Y from 0 to 1 over 300 ms around the default top-left pivot, so the rows
			// unfold downward.
			ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			animation.setDuration(300);
			
			int widthInt = DisplayUtils.getScreenWidth(activityContext);

			// The popup is full screen width and 45 dp plus one pixel high. It is placed just
			// below topBar using topBar's position in the window.
			kindPopup = new PopupWindow(view, widthInt - 0, DisplayUtils.dpToPx(getApplicationContext(), 45.0) + 1);
			kindPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			kindPopup.setOutsideTouchable(true);
			int[] location = new int[2];
			topBar.getLocationInWindow(location);
			Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
			kindPopup.showAtLocation(topBar, Gravity.LEFT | Gravity.TOP, 0 + location[0], location[1] + topBar.getHeight());
			linearLayout_jizhang.startAnimation(animation);
			break;
		
		case R.id.date_holder:
		case R.id.set_sj_angle:
		case R.id.IV_DATE:
			// The header date picker gets 2 both as RQC and as request code; case 2 in
			// onActivityResult writes the header date.
			Intent intent2 = new Intent(this, DatePickActivity.class);
			intent2.putExtra("RQC", 2);
			startActivityForResult(intent2, 2);
			break;
		// Opens the obligor screen with the current obligor text; case 6 writes the returned name.
		case R.id.rl_jd_obligor:
			Intent intent6 = new Intent(this, AddObligorActivity.class);
			intent6.putExtra("Obligor", debtObligorValue.getText().toString());
			startActivityForResult(intent6, 6);
			break;
		// The transfer type and debt type rows reuse one dialog; each relabels its title and four
		// options before showing it.
		case R.id.rl_zzlx:
			kindDialogTitle.setText("转账类型");
			withdrawCashLabel.setText("取钱");
			saveCashLabel.setText("存钱");
			accountTransferLabel.setText("账户互转");
			creditPayLabel.setText("信用卡还款");
			
			transferKindDialog.show();
			break;
		// Debt labels use the same four slots: 借入, 借出, 还款, 收款.
		case R.id.rl_jdlx:
			kindDialogTitle.setText("借贷类型");
			withdrawCashLabel.setText("借入");
			saveCashLabel.setText("借出");
			accountTransferLabel.setText("还款");
			creditPayLabel.setText("收款");
			
			transferKindDialog.show();
			break;
		case R.id.rl_jd_account:
			// Builds a new account list dialog on each tap, titled after the debt type, for
			// example 借出账户. The nine account names are shown as a list.
			View jiedaiAccountDialogView = getLayoutInflater().inflate(R.layout.dialog_list_view, null);
			TextView title = (TextView) jiedaiAccountDialogView.findViewById(R.id.tv_dialog_account_title);
			title.setText(debtTypeValue.getText().toString() + "账户");
			ListView listView = (ListView) jiedaiAccountDialogView.findViewById(R.id.list);
			DialogListAdapter tsa = new DialogListAdapter(this);
			final String[] strs = { "银行卡", "现金（CNY）", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
			
			tsa.setItems(Arrays.asList(strs));
			listView.setAdapter(tsa);
			
			// JiyibiV2ItemPickListener receives the same array and this dialog, and the cancel
			// icon gets its own dismiss listener.
			final Dialog jiedaiAccountDialog = DialogFactory.createTranslucentDialog(this);
			jiedaiAccountDialog.setContentView(jiedaiAccountDialogView);
			jiedaiAccountDialog.setCancelable(true);

			jiedaiAccountDialog.show();
			
			listView.setOnItemClickListener(new JiyibiV2ItemPickListener(this, strs, jiedaiAccountDialog));
			
			ImageView cancel = (ImageView) jiedaiAccountDialogView.findViewById(R.id.iv_dialog_account_cancel);
			cancel.setOnClickListener(new JiyibiV2DismissListener(this, jiedaiAccountDialog));
			break;
		case R.id.rl_jd_date:
			Intent intent13 = new Intent(this, DatePickActivity.class);
			intent13.putExtra("RQC", 13);
			startActivityForResult(intent13, 13);
			break;
		case R.id.rl_jd_borrow_date:
		case R.id.tv_jd_borrow_date:
			Intent intent8 = new Intent(this, DatePickActivity.class);
			intent8.putExtra("RQC", 8);
			startActivityForResult(intent8, 8);
			break;
		case R.id.rl_jd_payback_date:
		case R.id.tv_jd_payback_date:
			Intent intent9 = new Intent(this, DatePickActivity.class);
			intent9.putExtra("RQC", 9);
			startActivityForResult(intent9, 9);
			break;
		case R.id.rl_zz_date:
			Intent intent12 = new Intent(this, DatePickActivity.class);
			intent12.putExtra("RQC", 12);
			startActivityForResult(intent12, 12);
			break;
		case R.id.ll_transferway:
			// The wheel's two columns depend on the transfer type. 取钱 puts the non-cash accounts
			// on the left and cash on the right, and 存钱 swaps them. 账户互转 lists the non-cash
			// accounts on both sides, and 信用卡还款 lists all nine on the left and only 信用卡 on the
			// right. The current account texts are passed as the preselected values.
			if(transferTypeValue.getText().equals("取钱")) {
				String leftString[] = { "银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
				String rightString[] = { "现金（CNY）" };
				transferWayPicker.setData(leftString, rightString, 
						transferAccountName.getText().toString(),
						transferAccountValue.getText().toString());
			} else if(transferTypeValue.getText().equals("存钱")) {
				String leftString[] = { "现金（CNY）" };
				String rightString[] = { "银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
				transferWayPicker.setData(leftString, rightString, 
						transferAccountName.getText().toString(),
						transferAccountValue.getText().toString());
			} else if(transferTypeValue.getText().equals("账户互转")) {
				String leftString[] = { "银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
				String rightString[] = { "银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
				transferWayPicker.setData(leftString, rightString, 
						transferAccountName.getText().toString(),
						transferAccountValue.getText().toString());
			} else if(transferTypeValue.getText().equals("信用卡还款")) {
				String leftString[] = { "银行卡", "现金（CNY）", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
				String rightString[] = { "信用卡" };
				transferWayPicker.setData(leftString, rightString, 
						transferAccountName.getText().toString(),
						transferAccountValue.getText().toString());
			}
			
			// The dialog opens even when no type matched, and then uses the wheel data from its
			// last setup.
			transferWayDialog.show();
			break;

		case R.id.ib_call_calculator:
			// The calculator screen slides in from the bottom; its answer is handled as result
			// code 19.
			Intent calculator_jizhang = new Intent(this, CalculatorForJizhangActivity.class);
			startActivityForResult(calculator_jizhang, 19);
			overridePendingTransition(R.anim.tran_in_from_bottom, R.anim.tran_none);
			break;
		// Popup rows close the popup and then switch mode; expense and income select their first
		// category.
		case R.id.ll_popup_zc:
			dismissKindPopup();
			showExpense(null, null, null, null);
			break;
		case R.id.ll_popup_sr:
			dismissKindPopup();
			showIncome(null, null, null, null);
			break;
		case R.id.ll_popup_zz:
			dismissKindPopup();
			showTransfer();
			break;
		case R.id.ll_popup_jd:
			dismissKindPopup();
			showDebt();
			break;
		}
	}
	
	/**
	 * Rebuilds incomeKinds from the common categories. 更多 is appended before 一般 is inserted at
	 * index 0, so the order is 一般, the stored entries, then 更多. Callers reload the list before
	 * showKindPages rebuilds pages from it.
	 */
	private void loadIncomeKinds() {
		incomeKinds = recordStore.getCommonCategories();
		
		BillCategory more = new BillCategory(1, 1, "更多", "更多", "more_normal", "more_pressed", "more_pressed");
		
		incomeKinds.add(more);
		
		BillCategory normal = new BillCategory(1, 1, "一般", "一般", "in_g_18", "in_b_18", "in_w_18");
		
		incomeKinds.add(0, normal);
	}
	
	/**
	 * Builds the kind -1 categories with the same leading 一般 and trailing 更多 entries.
	 */
	private void loadExpenseKinds() {
		expenseKinds = recordStore.getCategoriesByKind(-1);
		
		BillCategory more = new BillCategory(-1, -1, "更多", "更多", "more_normal", "more_pressed", "more_pressed");
		
		expenseKinds.add(more);
		
		BillCategory normal = new BillCategory(-1, 1, "一般", "一般", "in_g_18", "in_b_18", "in_w_18");
		
		expenseKinds.add(0, normal);
	}
	
	/**
	 * Creates the single type dialog once. The four option labels and the cancel icon share one
	 * KindDialogClickListener, and onClick relabels the options for transfer or debt before each
	 * show.
	 */
	private void initKindDialog() {
		transferKindView = getLayoutInflater().inflate(R.layout.dialog_transfer_kind, null);
		kindDialogTitle = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_title);
		withdrawCashLabel = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_withdraw_cash);
		saveCashLabel = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_save_cash);
		accountTransferLabel = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_account_transfer);
		creditPayLabel = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_credit_pay);
		
		ImageView cancel = (ImageView) transferKindView.findViewById(R.id.iv_cancel);
		KindDialogClickListener clickListener = new KindDialogClickListener(this);
		
		withdrawCashLabel.setOnClickListener(clickListener);
		saveCashLabel.setOnClickListener(clickListener);
		accountTransferLabel.setOnClickListener(clickListener);
		creditPayLabel.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		
		transferKindDialog = DialogFactory.createTranslucentDialog(this);
		transferKindDialog.setContentView(transferKindView);
		transferKindDialog.setCancelable(true);
	}
	
	/**
	 * Creates the transfer way dialog around a wheel picker in TransferWayPicker. The picker gets
	 * the screen height and an 18 dp text size before its first setData. That first call loads the
	 * 取钱 arrangement with the current account texts preselected. A global layout listener on the
	 * picker view and one shared listener for save and close finish the wiring.
	 */
	private void initTransferWayDialog() {
		transferWayView = getLayoutInflater().inflate(R.layout.dialog_transfer_way, null);
		TextView transferWayTitle = (TextView) transferWayView.findViewById(R.id.tv_dialog_way_title);
		
		transferWayCover = transferWayView.findViewById(R.id.v_value_cover);
		transferWayPickerView = transferWayView.findViewById(R.id.TransferWayPicker);
		transferWaySave = (Button) transferWayView.findViewById(R.id.btn_save);
		transferWayClose = (ImageView) transferWayView.findViewById(R.id.iv_cancel);
		
		transferWayDialog = DialogFactory.createTranslucentDialog(this);
		transferWayDialog.setContentView(transferWayView);
		transferWayDialog.setCancelable(true);
		
		// The wheel wraps the inflated picker view; transferWayCover and transferWayPickerView
		// stay in fields for the other listener classes.
		transferWayPicker = new WheelPicker(transferWayPickerView);
		
		ScreenInfo screenSize = new ScreenInfo(this);
				
		transferWayPicker.screenHeight = screenSize.getScreenHeight();
		transferWayPicker.textSize = DisplayUtils.dpToPx(activityContext, 18.0);
		String leftString[] = { "银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
		String rightString[] = { "现金（CNY）" };
		transferWayPicker.setData(leftString, rightString, 
				transferAccountName.getText().toString(),
				transferAccountValue.getText().toString());
		
		transferWayPickerView.getViewTreeObserver().addOnGlobalLayoutListener(new JiyibiV2LayoutListener(this));
		
		ConfirmDialogClickListener clickListener = new ConfirmDialogClickListener(this);
		transferWaySave.setOnClickListener(clickListener);
		
		transferWayClose.setOnClickListener(clickListener);
	}
	
	/**
	 * One keypad instance serves all three amount fields; bindKeypadTo switches the field it
	 * edits.
	 */
	private CalculatorKeypad calculatorKeypad;
	
	private void bindKeypadTo(TextView textView) {
		calculatorKeypad.updateDisplay(textView);
	}
	
	private void initCalculatorKeypad() {
		calculatorKeypad = new CalculatorKeypad(this);
		Button digit7 = (Button) findViewById(R.id.digit7_jz);
		digit7.setOnClickListener(calculatorKeypad);
		Button digit8 = (Button) findViewById(R.id.digit8_jz);
		digit8.setOnClickListener(calculatorKeypad);
		Button digit9 = (Button) findViewById(R.id.digit9_jz);
		digit9.setOnClickListener(calculatorKeypad);
		Button digit4 = (Button) findViewById(R.id.digit4_jz);
		digit4.setOnClickListener(calculatorKeypad);
		Button digit5 = (Button) findViewById(R.id.digit5_jz);
		digit5.setOnClickListener(calculatorKeypad);
		Button digit6 = (Button) findViewById(R.id.digit6_jz);
		digit6.setOnClickListener(calculatorKeypad);
		Button digit1 = (Button) findViewById(R.id.digit1_jz);
		digit1.setOnClickListener(calculatorKeypad);
		Button digit2 = (Button) findViewById(R.id.digit2_jz);
		digit2.setOnClickListener(calculatorKeypad);
		Button digit3 = (Button) findViewById(R.id.digit3_jz);
		digit3.setOnClickListener(calculatorKeypad);
		ImageButton digitDEL = (ImageButton) findViewById(R.id.del_jz);
		digitDEL.setOnClickListener(calculatorKeypad);
		Button digit0 = (Button) findViewById(R.id.digit0_jz);
		digit0.setOnClickListener(calculatorKeypad);
		
		ImageButton digitDOT = (ImageButton) findViewById(R.id.dot_jz);
		digitDOT.setOnClickListener(calculatorKeypad);
		Button digitDONE = (Button) findViewById(R.id.ok_jz);
		digitDONE.setOnClickListener(calculatorKeypad);
		Button equal = (Button) findViewById(R.id.equal_jz);
		equal.setOnClickListener(calculatorKeypad);
		findViewById(R.id.plus_jz).setOnClickListener(calculatorKeypad);
		findViewById(R.id.minus_jz).setOnClickListener(calculatorKeypad);
		
		// Bound after all keys are registered. The keypad starts on jizhangAmount and also
		// receives the equal and done buttons and the record store.
		calculatorKeypad.bind(activityContext, jizhangAmount, equal, digitDONE, recordStore);
		
		digit1.setTypeface(APP.getInstance().typefaceThin);
		digit2.setTypeface(APP.getInstance().typefaceThin);
		digit3.setTypeface(APP.getInstance().typefaceThin);
		digit4.setTypeface(APP.getInstance().typefaceThin);
		digit5.setTypeface(APP.getInstance().typefaceThin);
		digit6.setTypeface(APP.getInstance().typefaceThin);
		digit7.setTypeface(APP.getInstance().typefaceThin);
		digit8.setTypeface(APP.getInstance().typefaceThin);
		digit9.setTypeface(APP.getInstance().typefaceThin);
		digit0.setTypeface(APP.getInstance().typefaceThin);
		digitDONE.setTypeface(APP.getInstance().typefaceThin);
		
		((ImageButton) findViewById(R.id.ib_add_desc)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_call_calculator)).setOnClickListener(this);
	}
	
	/**
	 * Restores all three tabs to their plain icon and text color. showExpense, showIncome and
	 * showTransfer then highlight one tab, and showDebt leaves all three plain.
	 */
	private void resetFuncTabs() {
		expenseLink.setImageResource(R.drawable.btn_zc_link);
		incomeLink.setImageResource(R.drawable.btn_sr_link);
		transferLink.setImageResource(R.drawable.btn_zz_link);
		
		expenseLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
		incomeLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
		transferLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
	}
	
	/**
	 * Runs a backup through DataTask with a BackupTask only when external storage is mounted;
	 * otherwise it finishes the screen at once.
	 */
	final void exportToStorage() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			new DataTask(this, false, new BackupTask(this)).execute(new String[] { "" });
		} else {
			finish();
		}
	}
	
}

/*
 * Drives the bill entry screen. onCreate wires every view and builds the category lists and
 * dialogs. It then either loads a stored BillEntity by the ID extra and opens the panel matching
 * its kind (-1, 1, 0 or any other value), or opens showExpense with defaults. Four show methods
 * swap which of three panels is visible, relabel currentKindText and hand that panel's amount view
 * to the shared KeypadClickListener through bindCalculatorTarget. The text of currentKindText is
 * what onClick and onActivityResult compare to learn the current mode, and picker results come
 * back through onActivityResult keyed by resultCode.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.velrito.jsq.adapter.CategoryPageAdapterE;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.adapter.iViewPagerAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.datepicker.WheelPicker;
import com.velrito.jsq.model.BillCategory;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.util.ScreenInfo;
import com.velrito.jsq.wiget.DialogFactory;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * onClick handles the top bar, the panel rows and the kind popup itself; tabs, grids, dialogs and
 * the keypad use separate listener classes that are each given this activity.
 */
public class JiyibiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy. The back button finishes the screen through this
	 * reference.
	 */
	public static JiyibiActivity current  = null;
	/**
	 * Set to this in onCreate and passed to DisplayUtils, LockStateStore and the keypad binding.
	 */
	Context activityContext;

	/**
	 * Read from the RQC extra of the launching intent, 0 when the extra is absent.
	 */
	int mode;

	/**
	 * Hint view that onCreate hides; onClickHelp also hides it and clears its own flag when it is
	 * tapped.
	 */
	View helpEnterMoreView;

	private KeypadClickListener keypadListener;
	/**
	 * Rebuilt by loadExpenseCategories: the stored kind -1 categories with a general entry at
	 * index 0 and a more entry at the end; populatePages pages through it ten at a time.
	 */
	List<BillCategory> expenseList;
	/**
	 * Built by loadIncomeCategories from getCommonCategories, with the same general-first and
	 * more-last framing.
	 */
	List<BillCategory> incomeList;

	/**
	 * Category chosen on the expense or income grid, with its three icon names below;
	 * populatePages sets them from the list head or from the caller's start values, and result
	 * code 3 overwrites them.
	 */
	String selectedName = null;
	String selectedGrayIcon="";
	String selectedBlackIcon="";
	String selectedWhiteIcon="";

	private View topBarView;
	private ImageView currentKindIcon;
	private ImageView dateIcon;
	private View dateHolder;
	private iViewPagerAdapter pageAdapter;
	private ViewPager viewPager;

	/**
	 * GridViews, one per page of ten categories, rebuilt on every populatePages call and handed to
	 * the pager adapter.
	 */
	List gridPages;
	/**
	 * The ten page indicator images p1 to p10; populatePages shows one per page and hides the
	 * rest, so ten pages is the most it can show.
	 */
	List progressDots;
	/**
	 * Index of the page holding the selected category; populatePages resets it to 0 before
	 * locating the start name.
	 */
	int currentPage;
	/**
	 * Singleton database helper that loads the categories and the edited bill, and is also passed
	 * into the keypad listener.
	 */
	private BillDatabaseHelper recordStore;
	private View tabExpense;
	private ImageView expenseTabIcon;
	private TextView expenseTabText;
	private View tabIncome;
	private ImageView incomeTabIcon;
	private TextView incomeTabText;
	private View tabTransfer;
	private ImageView transferTabIcon;
	private TextView transferTabText;
	private LinearLayout bookkeepingPanel;
	TextView currentKindText;
	TextView dateText;
	TextView sumText;
	private TextView transferSumText;
	private LinearLayout transferPanel;//转账布局
	private View transferTypeRow;//转账类型
	TextView transferTypeValue;
	private View transferDateRow;
	TextView transferDateValue;
	private View transferWayRow;//转账方式
	TextView transferFrom;
	TextView transferTo;
	TextView transferDescText;
	private View transferKindView;//转账类型的view
	/**
	 * One dialog shared by the transfer type row and the loan type row; onClick rewrites its title
	 * and four options before each show.
	 */
	Dialog transferKindDialog;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The static is cleared only if it still points here, so destroying an older instance does
		// not wipe the reference a newer instance set in its onCreate.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	/**
	 * Nine account names used for the from side of a transfer and for the loan account list. The
	 * second array holds the same names with the first two swapped, so the default from and to
	 * accounts, each taken at index 0, differ.
	 */
	static final String[] accountTypes = {"银行卡","现金（CNY）","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
	private static final  String[] accountTypesCashFirst = {"现金（CNY）","银行卡","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};

	/**
	 * Switches to the transfer panel. The main date row is made INVISIBLE rather than GONE, so it
	 * keeps its layout space. Fields are filled from editingRecord only when that record is itself
	 * a transfer (kind 0); otherwise the defaults set in onCreate, or values entered earlier,
	 * stay.
	 */
	final void showTransfer() {
		//显示转账
		currentKindText.setText(this.getResources().getText(R.string.zhuanzhang));
		dateHolder.setVisibility(View.INVISIBLE);
		bookkeepingPanel.setVisibility(View.GONE);
		transferPanel.setVisibility(View.VISIBLE);
		loanPanel.setVisibility(View.GONE);

		// Clears every tab highlight first, then marks only the transfer tab.
		resetTabColors();

		transferTabIcon.setImageResource(R.drawable.btn_zz_hover);
		transferTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		sumText.setText("金额");

		if((editingRecord != null) && (editingRecord.getKind() == 0)){
			transferSumText.setText(""+editingRecord.getSum());
			transferTypeValue.setText(editingRecord.getName());
			transferFrom.setText(editingRecord.getFrom());
			transferTo.setText(editingRecord.getTo());
			transferDescText.setText(editingRecord.getDesc());
		}
		// Runs last so the keypad targets the transfer amount after it may have been filled from
		// the record.
		bindCalculatorTarget(transferSumText);
	}


	   /**
	    * Rows of the kind popup, looked up again each time onClick inflates it.
	    */
	   private LinearLayout popupExpense, popupIncome, popupTransfer,popupLoan;
	   /**
	    * Kind popup currently open, or null; dismissPopupWindow sets it to null after dismissing.
	    */
	   private PopupWindow popupWindow;

	/**
	 * Acts only while the popup is on screen, and drops the reference after dismissing so repeated
	 * calls do nothing.
	 */
	private void dismissPopupWindow() {
		if((popupWindow != null) && (popupWindow.isShowing())){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}


	   /**
	    * True when onCreate found a stored bill for the ID extra.
	    */
	   boolean hasEditingRecord;
	   /**
	    * Bill loaded by ID for editing, or null for a new entry; its kind decides which panel
	    * onCreate opens.
	    */
	   BillEntity editingRecord;
	   /**
	    * Time of day of the edited bill as HH.mm.ss, or 00.00.00 when formatting yields nothing.
	    */
	   String editingTime;//编辑的时间
	/**
	 * Builds the screen in a fixed order: views, category lists, tab listeners, panel rows, then
	 * the two dialogs and the keypad, and only then opens a panel. Every show method ends in
	 * bindCalculatorTarget, which needs keypadListener from initKeypad, and initKeypad binds
	 * mainSumText, so those lookups must come first. The transfer way picker likewise reads
	 * transferFrom and transferTo, which are set just before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushAgent.getInstance(getApplicationContext()).onAppStart();

		gestureLockPending = true;
		setContentView(R.layout.activity_jiyibi);
		// Published early because the back handler finishes the screen through this static.
		current = this;
		activityContext = this;

		mode = getIntent().getIntExtra("RQC", 0);
		recordStore = BillDatabaseHelper.getInstance(this);

		// Clears this first-open flag each time the screen opens, and the hint stays hidden.
		LockStateStore.getInstance(activityContext).putFlag("First_Open_Help_Enter_Jizhang", false);
		helpEnterMoreView = findViewById(R.id.ll_help_enter_more_category);
		helpEnterMoreView.setVisibility(View.GONE);
		topBarView = findViewById(R.id.panel_top_bar);
		ImageButton back = (ImageButton) findViewById(R.id.IB_BACK);
		back.setOnClickListener(this);
		View backHolder = findViewById(R.id.back_holder);
		backHolder.setOnClickListener(this);

		currentKindText = (TextView)findViewById(R.id.set_current);
		currentKindText.setOnClickListener(this);

		View funHolder = findViewById(R.id.fun_holder);
		funHolder.setOnClickListener(this);

		currentKindIcon = (ImageView) findViewById(R.id.set_current_angle);
		currentKindIcon.setOnClickListener(this);
		ImageView dateKindIcon =(ImageView) findViewById(R.id.set_sj_angle);
		dateKindIcon.setOnClickListener(this);

		dateIcon = (ImageView) findViewById(R.id.IV_DATE);
		dateIcon.setOnClickListener(this);
		dateHolder = findViewById(R.id.date_holder);
		dateHolder.setOnClickListener(this);

		long currentTime = System.currentTimeMillis();

		dateText = (TextView)findViewById(R.id.set_sj);
		dateText.setOnClickListener(this);
		// The date is formatted and then parsed back with the same pattern only to get a Date for
		// the weekday name; the label becomes the date, two spaces, then the weekday.
		String date = CalendarUtils.formatMillis(currentTime, "yyyy年MM月dd日");
		String day = CalendarUtils.getWeekdayName(CalendarUtils.parseDate(date, "yyyy年MM月dd日"));

		dateText.setText(date+"  "+day);
		sumText = (TextView)findViewById(R.id.jz_sum_fl);

		mainSumText = (TextView) findViewById(R.id.jz_sum_left);
		// The main amount uses size 47, larger than the 27 of the transfer and loan amounts.
		mainSumText.setTextSize(47);
		mainSumText.setTypeface(APP.getInstance().typefaceThin);
		mainSumText.setTag(1);

		transferSumText = (TextView) findViewById(R.id.zz_sum_left);
		transferSumText.setTextSize(27);
		transferSumText.setTypeface(APP.getInstance().typefaceThin);

		loanSumText = (TextView) findViewById(R.id.jd_sum_left);
		loanSumText.setTextSize(27);
		loanSumText.setTypeface(APP.getInstance().typefaceThin);

		// Exactly ten dots, matching the ten-pages limit of populatePages.
		progressDots = new ArrayList<>();
		progressDots.add((ImageView)findViewById(R.id.p1));
		progressDots.add((ImageView)findViewById(R.id.p2));
		progressDots.add((ImageView)findViewById(R.id.p3));
		progressDots.add((ImageView)findViewById(R.id.p4));
		progressDots.add((ImageView)findViewById(R.id.p5));
		progressDots.add((ImageView)findViewById(R.id.p6));
		progressDots.add((ImageView)findViewById(R.id.p7));
		progressDots.add((ImageView)findViewById(R.id.p8));
		progressDots.add((ImageView)findViewById(R.id.p9));
		progressDots.add((ImageView)findViewById(R.id.p10));

		//Create expense categories
		loadExpenseCategories();

		//Create income categories
		loadIncomeCategories();



		tabExpense = findViewById(R.id.tab_zc);
		// Each tab gets its own JiyibiTabClickListener holding this activity.
		tabExpense.setOnClickListener(new JiyibiTabClickListener(this));

		tabIncome = findViewById(R.id.tab_sr);
		tabIncome.setOnClickListener(new JiyibiTabClickListener(this));

		tabTransfer = findViewById(R.id.tab_zz);
		tabTransfer.setOnClickListener(new JiyibiTabClickListener(this));



		expenseTabIcon = (ImageView) tabExpense.findViewById(R.id.iv_zc_link);
		incomeTabIcon = (ImageView) tabIncome.findViewById(R.id.iv_sr_link);
		transferTabIcon = (ImageView) tabTransfer.findViewById(R.id.iv_zz_link);

		expenseTabText = (TextView) tabExpense.findViewById(R.id.tv_zhichu);
		incomeTabText = (TextView) tabIncome.findViewById(R.id.tv_shouru);
		transferTabText = (TextView) tabTransfer.findViewById(R.id.tv_zhuanzhang);

		transferPanel = (LinearLayout) findViewById(R.id.panel_zz);
		transferTypeRow = findViewById(R.id.rl_zzlx);
		transferTypeRow.setOnClickListener(this);
		transferTypeValue = (TextView)findViewById(R.id.tv_zzlx_v);

		transferDateRow = findViewById(R.id.rl_zz_date);
		transferDateRow.setOnClickListener(this);
		transferDateValue = (TextView) findViewById(R.id.tv_zz_date_v);
		transferDateValue.setText(CalendarUtils.formatMillis(currentTime, "yyyy/MM/dd"));

		transferWayRow = findViewById(R.id.ll_transferway);
		transferWayRow.setOnClickListener(this);
		transferFrom = (TextView) findViewById(R.id.tv_zzyh);
		// The defaults differ: from starts at accountTypes[0], to at accountTypesCashFirst[0].
		transferFrom.setText(accountTypes[0]);
		transferTo = (TextView) findViewById(R.id.tv_zzyh_v);
		transferTo.setText(accountTypesCashFirst[0]);

		transferDescText = (TextView) findViewById(R.id.tv_zz_desc);
		transferDescText.setOnClickListener(this);

		bookkeepingPanel = (LinearLayout) findViewById(R.id.panel_jz);
		loanPanel = (LinearLayout) findViewById(R.id.panel_jd);

		loanObligorRow = findViewById(R.id.rl_jd_obligor);
		loanObligorRow.setOnClickListener(this);
		loanObligorValue = (TextView) findViewById(R.id.tv_jd_obligor_v);
		loanTypeRow = findViewById(R.id.rl_jdlx);
		loanTypeRow.setOnClickListener(this);
		loanTypeValue = (TextView) findViewById(R.id.tv_jdlx_v);
		loanDateRow = findViewById(R.id.rl_jd_date);
		loanDateRow.setOnClickListener(this);
		loanDateValue = (TextView) findViewById(R.id.tv_jd_date_v);
		loanDateValue.setText(CalendarUtils.formatMillis(currentTime, "yyyy/MM/dd"));
		loanAccountRow = findViewById(R.id.rl_jd_account);
		loanAccountRow.setOnClickListener(this);
		loanAccountLabel = (TextView) findViewById(R.id.tv_jd_account);
		loanAccountValue = (TextView) findViewById(R.id.tv_jd_account_v);
		findViewById(R.id.rl_jd_borrow_date).setOnClickListener(this);
		findViewById(R.id.rl_jd_payback_date).setOnClickListener(this);
		loanBorrowDate = (TextView) findViewById(R.id.tv_jd_borrow_date);
		loanBorrowDate.setText(CalendarUtils.formatMillis(currentTime, "yyyy/MM/dd"));
		loanPaybackDate = (TextView) findViewById(R.id.tv_jd_payback_date);
		loanPaybackDate.setText(CalendarUtils.formatMillis(currentTime, "yyyy/MM/dd"));
		loanDescText = (TextView) findViewById(R.id.tv_jd_desc);
		loanDescText.setOnClickListener(this);
		// Dialog and keypad setup must follow the view lookups above and come before the show
		// calls below.
		initTransferKindDialog();
		intTransferWayDialog();
		initKeypad();

		Intent intent = getIntent();
		// A missing ID extra gives -1, meaning a new bill; otherwise the stored bill is fetched,
		// and the lookup may still return null.
		int recordId = intent.getIntExtra("ID", -1);
		if(recordId != -1){
			editingRecord = recordStore.getBill(recordId);
		}

		if(editingRecord != null){
			//Set date
			String dateStr = CalendarUtils.formatMillis(editingRecord.getTime(), "yyyy年MM月dd日");
			editingTime = CalendarUtils.formatMillis(editingRecord.getTime(), "HH.mm.ss");
			// A null or empty formatted time is replaced so editingTime always holds HH.mm.ss
			// text.
			if((editingTime == null) || (editingTime.length() == 0)){
				editingTime = "00.00.00";
				}
			String weekday = CalendarUtils.getWeekdayName(CalendarUtils.parseDate(dateStr, "yyyy年MM月dd日"));

			dateText.setText(dateStr+"  "+weekday);

			int kind = editingRecord.getKind();
			String name = editingRecord.getName();
			selectedGrayIcon = editingRecord.getPhotoLink();
		    selectedBlackIcon = editingRecord.getPhotoLinkBlack();
			selectedWhiteIcon = editingRecord.getPhotoLinkWhite();

			// Kind picks the panel: -1 goes to showExpense, 1 to showIncome, 0 to showTransfer and
			// any other value to showLoan. The amount is written before the show call, and the
			// name and icons become the grid's start selection.
			if(kind == -1){
				double sum = editingRecord.getSum();
				mainSumText.setText(""+sum);
				showExpense(name,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
			} else if(kind == 1){
				double sum = editingRecord.getSum();
				mainSumText.setText(""+sum);
				showIncome(name,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
			} else if(kind == 0){
				double sum = editingRecord.getSum();
				transferSumText.setText(""+sum);
				showTransfer();
			}else {
				double sum = editingRecord.getSum();
				loanSumText.setText(""+sum);
				showLoan();
			}

			hasEditingRecord = true;
		}else {
			// A new bill opens on the expense panel with the head of the list selected.
			hasEditingRecord = false;
			//Default
			showExpense(null, null, null, null);
		}
	}

	/**
	 * Rebuilds the category pager for kind 1 (incomeList) or any other kind (expenseList), sets
	 * the current-kind label and the selected category, then highlights the page and cell of
	 * startName. Each page holds ten categories and pageCount is ceil(size/10), so 23 categories
	 * give 3 pages and 3 visible dots. With startName null the head of the list is selected and
	 * page 0 stays current; otherwise the caller's name and icons are taken as given and located
	 * in the list.
	 */
	public void populatePages(final int kind, String startName,String grayIcon,String blackIcon,String whiteIcon){
		currentPage = 0;
		// Hides every dot first; only the first pageCount dots are shown again below.
		for (int i=0; i< progressDots.size(); i++) {
			((ImageView)progressDots.get(i)).setVisibility(View.GONE);
		}
		int pageCount;
		if(kind == 1){
			currentKindText.setText(getResources().getText(R.string.shouru));
			// Float division makes a partial last page count: 10 categories give 1 page, 11 give
			// 2.
			pageCount = (int)Math.ceil(incomeList.size()/10f);
			if(startName == null){
				selectedName = incomeList.get(0).getName();
				selectedGrayIcon = incomeList.get(0).getGrayImage();
				selectedBlackIcon = incomeList.get(0).getBlackImage();
				selectedWhiteIcon = incomeList.get(0).getWhiteImage();
			}else {
				selectedName = startName;
				selectedGrayIcon = grayIcon;
				selectedBlackIcon = blackIcon;
				selectedWhiteIcon = whiteIcon;

			}
			sumText.setText(selectedName);
		}else {
			pageCount = (int)Math.ceil(expenseList.size()/10f);
			currentKindText.setText(getResources().getText(R.string.zhichu));
			if(startName == null){
				selectedName = expenseList.get(0).getName();
				selectedGrayIcon = incomeList.get(0).getGrayImage();
				selectedBlackIcon = incomeList.get(0).getBlackImage();
				selectedWhiteIcon = incomeList.get(0).getWhiteImage();
			}else {
				selectedName = startName;
				selectedGrayIcon = grayIcon;
				selectedBlackIcon = blackIcon;
				selectedWhiteIcon = whiteIcon;
			}
			sumText.setText(selectedName);
		}
		// A fresh page list on each call; the old GridViews go with the old adapter.
		gridPages = new ArrayList();
		
		for (int i=0;i<pageCount;i++) {
			//添加图片
			((ImageView)progressDots.get(i)).setVisibility(View.VISIBLE);
			((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);

			// Each page is a GridView whose CategoryPageAdapterE gets the whole list and its page
			// index i; every adapter starts with page 0 and item 0 selected.
			GridView gridView = new GridView(this);
			if(kind == 1){
				gridView.setAdapter(new CategoryPageAdapterE(this, incomeList, i));
			} else {
				gridView.setAdapter(new CategoryPageAdapterE(this, expenseList, i));
			}
			((CategoryPageAdapterE)gridView.getAdapter()).setSelectedPage(0);
			((CategoryPageAdapterE)gridView.getAdapter()).setSelectedItem(0);


			gridView.setGravity(Gravity.CENTER);
			gridView.setClickable(true);
			gridView.setFocusable(true);
			// Five columns; the page math above assumes ten categories per page.
			gridView.setNumColumns(5);
			gridView.setVerticalSpacing(DisplayUtils.dpToPx(activityContext, 15));

			// Transparent selector, so the grid draws no highlight of its own.
			gridView.setSelector(R.color.color_trans);
			gridView.setOnItemClickListener(new CategoryClickListener(this));

			gridPages.add(gridView);
		}

		((ImageView)progressDots.get(0)).setImageResource(R.drawable.progress_gray_deep);
		
		// The listener and adapter are replaced on every call, so the pager always shows the pages
		// just built.
		viewPager = (ViewPager) findViewById(R.id.myviewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		pageAdapter = new iViewPagerAdapter(this, gridPages);
		viewPager.setAdapter(pageAdapter);

		// For an expense start name, the code finds its index and maps it to page idx/10 and cell
		// idx-page*10; idx 23, for example, gives page 2, cell 3. Every page adapter is told both
		// numbers and refreshed, then the pager jumps to that page and only its dot turns deep.
		if((kind == -1) && (startName != null)){
			int idx = -1;
			for(int i = 0; i < expenseList.size(); i++){
				if(expenseList.get(i).getName().equals(startName)){
					idx = i;
					break;
				}
			}
			
			if(idx != -1){
				int thePage = idx/10;
				int pIdx = idx-(thePage*10);
				currentPage = thePage;
				
				for(int i = 0; i < gridPages.size(); i++){
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).setSelectedItem(pIdx);
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).setSelectedPage(currentPage);
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).notifyDataSetChanged();
				}		
				
				viewPager.setCurrentItem(currentPage);
				
				// Bounded by both sizes, so the loop stays within the built pages and the ten
				// dots.
				for (int i=0;i<gridPages.size() && i < progressDots.size();i++) {
					if(currentPage == i){
						((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_deep);
					}else {
						((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);
					}				
				}		
			}
			else{
				// An expense name that is not in the list selects the last entry, which is the
				// more item appended by loadExpenseCategories. With 15 entries idxlast is 14,
				// giving page 1, cell 4.
				int idxlast = expenseList.size()-1;
				int thePage = idxlast/10;
				int pIdxlast = idxlast-(thePage*10);
				currentPage = thePage;

				for(int i = 0; i < gridPages.size(); i++){
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).setSelectedItem(pIdxlast);
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).setSelectedPage(currentPage);
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).notifyDataSetChanged();
				}

				viewPager.setCurrentItem(currentPage);

				for (int i=0;i<gridPages.size() && i < progressDots.size();i++) {
					if(currentPage == i){
						((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_deep);
					}else {
						((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);
					}
				}

			}
		}
		else if((kind == 1) && (startName != null)){
			// Income does the same lookup, but a name that is not found leaves page 0 and item 0
			// selected, with no fallback to the last entry.
			int idx = -1;
			for(int i = 0; i < incomeList.size(); i++){
				if(incomeList.get(i).getName().equals(startName)){
					idx = i;
					break;
				}
			}
			
			if(idx != -1){
				int thePage = idx/10;
				int pIdx = idx-(thePage*10);
				currentPage = thePage;
				
				for(int i = 0; i < gridPages.size(); i++){
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).setSelectedItem(pIdx);
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).setSelectedPage(currentPage);
					((CategoryPageAdapterE)((GridView)gridPages.get(i)).getAdapter()).notifyDataSetChanged();
				}		
				
				viewPager.setCurrentItem(currentPage);
				
				for (int i=0;i<gridPages.size() && i < progressDots.size();i++) {
					if(currentPage == i){
						((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_deep);
					}else {
						((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);
					}				
				}
			}
		} 
	}

	/**
	 * Opens the expense grid. It clears the tab highlights, marks the expense tab, shows the date
	 * row and bookkeeping panel and hides the transfer and loan panels. It then rebuilds the pages
	 * with kind -1 and points the keypad at mainSumText. The start arguments pass to populatePages
	 * unchanged; null means the default selection.
	 */
	final void showExpense(String startName,String grayIcon,String blackIcon,String whiteIcon){
		resetTabColors();

		//显示支出
		expenseTabIcon.setImageResource(R.drawable.btn_zc_hover);

		expenseTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));

		dateHolder.setVisibility(View.VISIBLE);
		bookkeepingPanel.setVisibility(View.VISIBLE);
		transferPanel.setVisibility(View.GONE);
		loanPanel.setVisibility(View.GONE);
		populatePages(-1, startName, grayIcon, blackIcon, whiteIcon);
		bindCalculatorTarget(mainSumText);
	}

	/**
	 * Same steps as showExpense for the income tab, with kind 1 so populatePages uses incomeList.
	 */
	final void showIncome(String startName,String grayIcon,String blackIcon,String whiteIcon){
		resetTabColors();

		//显示收入
		incomeTabIcon.setImageResource(R.drawable.btn_sr_hover);

		incomeTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));

		dateHolder.setVisibility(View.VISIBLE);
		bookkeepingPanel.setVisibility(View.VISIBLE);
		transferPanel.setVisibility(View.GONE);
		loanPanel.setVisibility(View.GONE);
		populatePages(1, startName, grayIcon, blackIcon, whiteIcon);
		bindCalculatorTarget(mainSumText);
	}

	/**
	 * Rows and values of the loan panel, found in onCreate and filled by showLoan or by the
	 * results of the obligor, date and description screens and the account dialog.
	 */
	private View loanObligorRow;
	private View loanTypeRow;
	private View loanAccountRow;//账户

	TextView loanObligorValue;
	TextView loanTypeValue;
	TextView loanAccountLabel;
	TextView loanAccountValue;

	TextView loanBorrowDate;
	TextView loanPaybackDate;
	TextView loanDescText;
	private View loanDateRow;//交易日期
	TextView loanDateValue;

	private LinearLayout loanPanel;//借贷布局
	/**
	 * Loan amount, filled from a loan record in showLoan and targeted by the keypad while that
	 * panel shows.
	 */
	private TextView loanSumText;
	/**
	 * Shows the loan panel. No tab matches loans, so resetTabColors leaves all three tabs
	 * unhighlighted. Like showTransfer, this fills the fields only when the edited record is a
	 * loan (a kind other than -1, 1 or 0).
	 */
	private void showLoan(){
		//显示借贷
		currentKindText.setText(this.getResources().getText(R.string.jiedai));
		dateHolder.setVisibility(View.INVISIBLE);
		bookkeepingPanel.setVisibility(View.GONE);
		transferPanel.setVisibility(View.GONE);
		loanPanel.setVisibility(View.VISIBLE);
		sumText.setText("金额");

		resetTabColors();

		if((editingRecord != null) && (editingRecord.getKind() != -1) && (editingRecord.getKind() != 1) && (editingRecord.getKind() != 0)){
			loanSumText.setText(""+editingRecord.getSum());
			loanObligorValue.setText(editingRecord.getTo());
			loanTypeValue.setText(editingRecord.getName());
			// The account label is the loan type text plus a fixed suffix, the same title the
			// account dialog builds in onClick.
			loanAccountLabel.setText(loanTypeValue.getText().toString()+"账户");
			loanAccountValue.setText(editingRecord.getFrom());
			loanBorrowDate.setText(editingRecord.getBorrowDate());
			loanPaybackDate.setText(editingRecord.getRepayDate());
			loanDescText.setText(editingRecord.getDesc());
		}
		bindCalculatorTarget(loanSumText);
	}

	/**
	 * Dispatches on resultCode, not requestCode, so the code the launched screen returns decides
	 * which field is updated. Date results arrive as yyyy年MM月dd日 text: the main date gets a
	 * weekday appended, while the loan and transfer dates are rewritten as yyyy/MM/dd. When a date
	 * fails to parse, the method returns before super.onActivityResult; every other path, unknown
	 * codes included, reaches it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("jyb","resultCode:"+resultCode);
		switch (resultCode) {
		case 2://日期选择返回的数据
			String dateStr = data.getStringExtra("date");
			Date date = CalendarUtils.parseDate(dateStr, "yyyy年MM月dd日");
			if(date != null){
				String day = CalendarUtils.getWeekdayName(date);
				dateText.setText(dateStr+"  "+day);
				break;
			}
			return;
		// The chosen category's list is reloaded from the database before the panel is reopened
		// with that name, so populatePages searches the fresh list and can highlight it.
		case 3://刚才选择的类型返回数据
			selectedName = data.getStringExtra("name");
			sumText.setText(selectedName);
			selectedGrayIcon = data.getStringExtra("grayIcon");
			selectedBlackIcon = data.getStringExtra("blackIcon");
			selectedWhiteIcon = data.getStringExtra("whiteIcon");

			if(currentKindText.getText().toString().equals(getResources().getString(R.string.zhichu))){
				loadExpenseCategories();
				showExpense(selectedName,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
			}
			else if(currentKindText.getText().toString().equals(getResources().getString(R.string.shouru))){
				loadIncomeCategories();
				showExpense(selectedName,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
				showIncome(selectedName,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
			}
		    break;
		// Result 4 carries a kind extra that defaults to -1: -1 reloads and opens the expense
		// panel and any other value opens the income panel, both with the default selection.
		case 4:
			int kind = data.getIntExtra("kind",-1);
   			if(kind==-1){
   				loadExpenseCategories();
   				showExpense(null,null,null,null);
		    } else{
		    	loadIncomeCategories();
		    	showIncome(null,null,null,null);
			   }
		    break;
		case 6:
			String obligor = data.getStringExtra("Obligor");
			loanObligorValue.setText(obligor);
			break;
		case 7:
			String desc = data.getStringExtra("Desc");
			loanDescText.setText(desc);
			break;
		case 8://借贷选择日期返回的数据
			Date jdBorrowDate = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(jdBorrowDate != null){
				String jdBorrowDay = CalendarUtils.formatDate(jdBorrowDate, "yyyy/MM/dd");
				loanBorrowDate.setText(jdBorrowDay);
				break;
			}
			return;
		case 9://借贷选择日期返回的数据
			Date jdPaybackDate = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(jdPaybackDate != null){
				String jdPaybackDay  = CalendarUtils.formatDate(jdPaybackDate,"yyyy/MM/dd");
				loanPaybackDate.setText(jdPaybackDay);
				break;
			}
			return;
		case 11:
			String desc1 = data.getStringExtra("Desc");
			transferDescText.setText(desc1);
			break;
		case 12://转账选择日期返回的数据
			Date date1 = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(date1 != null){
				String day = CalendarUtils.formatDate(date1,"yyyy/MM/dd");
				transferDateValue.setText(day);
				break;
			}
			return;

		case 13://借贷选择日期返回的数据
			Date jdDate = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(jdDate != null){
				String day = CalendarUtils.formatDate(jdDate,"yyyy/MM/dd");
				loanDateValue.setText(day);
				break;
			}
			return;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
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

	/**
	 * Public with a single View argument, the form a layout onClick attribute calls; only the help
	 * hint view reacts, clearing its flag and hiding itself.
	 */
	public void onClickHelp(View v) {
		if (v.getId() == R.id.ll_help_enter_more_category) {
			LockStateStore.getInstance(this.getApplicationContext()).putFlag("First_Open_Help_Enter_More", false);
			v.setVisibility(View.GONE);
		}
	}







	/**
	 * One handler for the back controls, the kind popup triggers and options, the main date row
	 * and the loan and transfer rows. Rows that need another screen start it for a result, giving
	 * the same number as request code and as RQC extra, and onActivityResult applies the answer.
	 * Rows that choose from a fixed set open a dialog in place.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_holder:
		case R.id.IB_BACK:
			// Result 1 with an empty intent is set on the static current instance, the one
			// onCreate last published, and then both it and this are finished.
			Intent i = new Intent();

			current.setResult(1, i);
			current.finish();

			this.finish();
			break;

		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle:
			// Any popup still open is dismissed before a new one is inflated.
			dismissPopupWindow();

			View view = View.inflate(getApplicationContext(), R.layout.popup_item_bill_kind, null);
			// 分别获取四个子容器的布局对象
			popupExpense = (LinearLayout) view.findViewById(R.id.ll_popup_zc);
			popupIncome = (LinearLayout) view.findViewById(R.id.ll_popup_sr);
			popupTransfer = (LinearLayout) view.findViewById(R.id.ll_popup_zz);
			popupLoan =(LinearLayout)view.findViewById(R.id.ll_popup_jd);
			popupExpense.setVisibility(View.VISIBLE);
			popupIncome.setVisibility(View.VISIBLE);
			popupTransfer.setVisibility(View.VISIBLE);
			popupLoan.setVisibility(View.VISIBLE);

			// The option for the mode already shown is hidden, found by comparing the current-kind
			// label with the four kind strings.
			if (currentKindText.getText().toString().equals(getResources().getString(R.string.zhichu))) {
				popupExpense.setVisibility(View.GONE);
			} else if (currentKindText.getText().toString().equals(getResources().getString(R.string.shouru))) {
				popupIncome.setVisibility(View.GONE);
			} else if (currentKindText.getText().toString().equals(getResources().getString(R.string.zhuanzhang))) {
				popupTransfer.setVisibility(View.GONE);
			} else if (currentKindText.getText().toString().equals(getResources().getString(R.string.jiedai))) {
				popupLoan.setVisibility(View.GONE);
			}

			// 设置点击监听
			popupExpense.setOnClickListener(this);
			popupIncome.setOnClickListener(this);
			popupTransfer.setOnClickListener(this);
			popupLoan.setOnClickListener(this);

			LinearLayout llPopup = (LinearLayout) view.findViewById(R.id.ll_popup_container);
			// Scales only vertically, from 0 to full height over 300 ms, so the rows drop down.
			ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1);
			animation.setDuration(300);

			// Full screen width and 45 dp plus one pixel tall, placed at the top bar's left edge
			// just below its bottom.
			int popupW = DisplayUtils.getScreenWidth(activityContext) - 0;
			popupWindow = new PopupWindow(view, popupW, DisplayUtils.dpToPx(this
							.getApplicationContext(), 45) + 1);
			// A background is set together with outside touch so that touches outside the popup
			// can close it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
			int[] location = new int[2];
			topBarView.getLocationInWindow(location);
			Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);
			popupWindow.showAtLocation(topBarView, Gravity.TOP | Gravity.LEFT, location[0] + 0, location[1] + topBarView.getHeight());

			llPopup.startAnimation(animation);
			break;

		case R.id.date_holder:
		case R.id.set_sj_angle:
		case R.id.IV_DATE:
			// Main date picker; request code and RQC extra are both 2, matching result case 2.
			Intent i2 = new Intent(this,DatePickActivity.class);
			i2.putExtra("RQC", 2);
			this.startActivityForResult(i2,2);
			break;

			//处理借贷界面  点击出现布局里的dialog
		case R.id.rl_jd_obligor://点击添加债务人
			// Passes the current obligor text so the editor can start from it.
			Intent intentObligor = new Intent(this,AddObligorActivity.class);
			intentObligor.putExtra("Obligor",loanObligorValue.getText().toString());
			startActivityForResult(intentObligor, 6);//添加债务人
			break;
		case R.id.rl_jdlx:
			// Uses the transfer kind dialog for loan types, writing new title and option texts
			// before showing it.
			transferKindTitle.setText("借贷类型");
			withdrawCashOption.setText("借入");
			saveCashOption.setText("借出");
			accountTransferOption.setText("还款");
			creditPayOption.setText("收款");
			transferKindDialog.show();
			break;

		case R.id.rl_jd_account://点击账户 出现dialog
			// Builds a new account dialog on each tap. The title is the loan type plus the fixed
			// suffix and the list shows accountTypes; both the item listener and the cancel
			// listener get this dialog.
			View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_list_view, null);
			TextView tvTitle = (TextView)dialogView.findViewById(R.id.tv_dialog_account_title);
			tvTitle.setText(loanTypeValue.getText().toString()+"账户");
			ListView list = (ListView) dialogView.findViewById(R.id.list);
			DialogListAdapter adapter = new DialogListAdapter(JiyibiActivity.this);
			adapter.setItems(Arrays.asList(accountTypes));
			list.setAdapter(adapter);

			final Dialog dialog = DialogFactory.createTranslucentDialog(JiyibiActivity.this);
			dialog.setContentView(dialogView);
			dialog.setCancelable(true);
			dialog.show();
			list.setOnItemClickListener(new JiyibiItemClickListener(this, dialog));

			//cancel
			final ImageView dialogCancel = (ImageView) dialogView.findViewById(R.id.iv_dialog_account_cancel);
			dialogCancel.setOnClickListener(new JiyibiDismissListener(this, dialog));

			break;
		case R.id.rl_jd_date://借贷交易日期
			Intent intentLoanDate = new Intent(this,DatePickActivity.class);
			intentLoanDate.putExtra("RQC",13);
			startActivityForResult(intentLoanDate,13);//选择借贷日期
			break;

		case R.id.rl_jd_borrow_date://借贷借款日期
		case R.id.tv_jd_borrow_date:
			Intent intentBorrow = new Intent(this,DatePickActivity.class);
			intentBorrow.putExtra("RQC",8);
			startActivityForResult(intentBorrow,8);//选择借贷日期
			break;
		case R.id.rl_jd_payback_date://借贷还款日期
		case R.id.tv_jd_payback_date:
			Intent intentPayback = new Intent(this,DatePickActivity.class);
			intentPayback.putExtra("RQC",9);
			startActivityForResult(intentPayback,9);//选择借贷日期
			break;
		case R.id.tv_jd_desc:
			Intent loanDesc = new Intent(this,AddDescActivity.class);
			loanDesc.putExtra("RQC",7);
			loanDesc.putExtra("Desc",loanDescText.getText().toString());
			startActivityForResult(loanDesc,7);//添加描述
			break;


			//处理转账

		    case R.id.rl_zzlx:
			    // Writes the transfer labels back onto the shared kind dialog, since the loan type
			    // row may have replaced them.
			    transferKindTitle.setText("转账类型");
			    withdrawCashOption.setText("取钱");
               saveCashOption.setText("存钱");
			    accountTransferOption.setText("账户互转");
			    creditPayOption.setText("信用卡还款");
			    transferKindDialog.show();//显示dialog
		    	break;
			case R.id.rl_zz_date://点击选择  然后页面跳转
				Intent intentZZDate = new Intent(this,DatePickActivity.class);
				intentZZDate.putExtra("RQC",12);
				startActivityForResult(intentZZDate,12);//选择转账日期
				break;

			case R.id.ll_transferway:
				// The way dialog and its wheel are built once, in onCreate.
				transferWayDialog.show();//点击转账方式，显示dialog
				break;

				case R.id.tv_zz_desc:
					Intent zzDesc = new Intent(this,AddDescActivity.class);
					zzDesc.putExtra("RQC",11);
					zzDesc.putExtra("Desc",transferDescText.getText().toString());
					startActivityForResult(zzDesc,11);//添加描述
			 break;

			//处理新添加的转账，借贷，和支出、收入的界面
		case R.id.ll_popup_zc://处理支出
			// Each popup option closes the popup before switching panels; expense and income start
			// with the default selection.
			dismissPopupWindow();
			showExpense(null, null, null, null);
			break;
		case R.id.ll_popup_sr://处理收入
			dismissPopupWindow();
			showIncome(null, null, null, null);
			break;
		case R.id.ll_popup_zz://处理转账
			dismissPopupWindow();
			showTransfer();
			break;
		case R.id.ll_popup_jd:
			dismissPopupWindow();
			showLoan();
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces incomeList with the common categories, then appends a more entry and inserts a
	 * general entry at index 0, so general is always first and more always last.
	 */
	private void loadIncomeCategories() {
		incomeList = recordStore.getCommonCategories();
		BillCategory moreIn = new BillCategory(1, 1, "更多","更多", "more_normal","more_pressed", "more_pressed");
		incomeList.add(moreIn);
		BillCategory generalIn = new BillCategory(1, 1, "一般", "一般","in_g_18","in_b_18","in_w_18");
		incomeList.add(0, generalIn);
	}


	/**
	 * Same framing for expenses, starting from the stored categories of kind -1; populatePages
	 * relies on the more entry being last when a start name is not found.
	 */
	private void loadExpenseCategories() {
		expenseList = recordStore.getCategoriesByKind(-1);
		BillCategory more = new BillCategory(-1, -1, "更多","更多", "more_normal","more_pressed", "more_pressed");
		expenseList.add(more);
		BillCategory general = new BillCategory(-1, 1, "一般", "一般","in_g_18","in_b_18","in_w_18");
		expenseList.add(0, general);
	}

	//复用dialog
	private void initTransferKindDialog() {
		// Built once in onCreate: all four options and the cancel icon share one
		// KindDialogListener, and onClick sets the texts for each use.
		transferKindView = this.getLayoutInflater().inflate(R.layout.dialog_transfer_kind, null);
		transferKindTitle = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_title);
		withdrawCashOption = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_withdraw_cash);
		saveCashOption = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_save_cash);
		accountTransferOption = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_account_transfer);
		creditPayOption = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_credit_pay);
		ImageView iv_Cancel = (ImageView) transferKindView.findViewById(R.id.iv_cancel);
		KindDialogListener kindDialogListener = new KindDialogListener(JiyibiActivity.this);
		withdrawCashOption.setOnClickListener(kindDialogListener);
		saveCashOption.setOnClickListener(kindDialogListener);
		accountTransferOption.setOnClickListener(kindDialogListener);
		creditPayOption.setOnClickListener(kindDialogListener);
		iv_Cancel.setOnClickListener(kindDialogListener);
		transferKindDialog = DialogFactory.createTranslucentDialog(this);
		transferKindDialog.setContentView(transferKindView);
		transferKindDialog.setCancelable(true);
	}

	///////初始化转账方式
	Dialog transferWayDialog;
	/**
	 * Builds the transfer way dialog once, with a WheelPicker over the two account arrays preset
	 * to the current from and to texts, so it must run after onCreate fills transferFrom and
	 * transferTo. The wheel gets the screen height and an 18 dp text size. A layout listener on
	 * the wheel view and one shared save and cancel listener each receive this activity.
	 */
	private void intTransferWayDialog() {
		transferWayView = this.getLayoutInflater().inflate(R.layout.dialog_transfer_way, null);
		TextView title = (TextView) transferWayView.findViewById(R.id.tv_dialog_way_title);
		valueCoverView = transferWayView.findViewById(R.id.v_value_cover);
		transferWayPickerView = transferWayView.findViewById(R.id.TransferWayPicker);
		transferWaySave = (Button) transferWayView.findViewById(R.id.btn_save);
		 transferWayCancel = (ImageView) transferWayView.findViewById(R.id.iv_cancel);

		transferWayDialog = DialogFactory.createTranslucentDialog(this);
		transferWayDialog.setContentView(transferWayView);
		transferWayDialog.setCancelable(true);


		transferWayPicker = new WheelPicker(transferWayPickerView);
		ScreenInfo screenInfo = new ScreenInfo(this);
		transferWayPicker.screenHeight = screenInfo.getScreenHeight();
		transferWayPicker.textSize = DisplayUtils.dpToPx(activityContext, 18);
		Log.v("jyb","tv_transfer_way_from.getText().toString():"+ transferFrom.getText().toString());
		Log.v("jyb","tv_transfer_way_to.getText().toString()"+ transferTo.getText().toString());
		transferWayPicker.setData(accountTypes, accountTypesCashFirst, transferFrom.getText().toString(), transferTo.getText().toString());

		//listen
		transferWayPickerView.getViewTreeObserver().addOnGlobalLayoutListener(new JiyibiLayoutListener(JiyibiActivity.this));

		JiyibiSaveCancelListener listener = new JiyibiSaveCancelListener(JiyibiActivity.this);
		transferWaySave.setOnClickListener(listener);
		transferWayCancel.setOnClickListener(listener);
	}


	/**
	 * Each show method calls this last, handing the visible panel's amount view to the shared
	 * keypad listener.
	 */
	private void bindCalculatorTarget(TextView editTxt) {
		keypadListener.formatDisplay(editTxt);
	}
	/**
	 * Every key, ok and equal included, shares one KeypadClickListener; bind then gives it the
	 * context, mainSumText as the first target, the equal and ok buttons and the database helper.
	 */
	private void initKeypad() {
		keypadListener = new KeypadClickListener(this);

		// Calculator keypad
		Button btn7 = (Button) findViewById(R.id.digit7_jz);
		btn7.setOnClickListener(keypadListener);
		Button btn8 = (Button) findViewById(R.id.digit8_jz);
		btn8.setOnClickListener(keypadListener);
		Button btn9 = (Button) findViewById(R.id.digit9_jz);
		btn9.setOnClickListener(keypadListener);
		Button btnMinus = (Button) findViewById(R.id.minus_jz);
		btnMinus.setOnClickListener(keypadListener);
		Button btn4 = (Button) findViewById(R.id.digit4_jz);
		btn4.setOnClickListener(keypadListener);
		Button btn5 = (Button) findViewById(R.id.digit5_jz);
		btn5.setOnClickListener(keypadListener);
		Button btn6 = (Button) findViewById(R.id.digit6_jz);
		btn6.setOnClickListener(keypadListener);
		Button btnPlus = (Button) findViewById(R.id.plus_jz);
		btnPlus.setOnClickListener(keypadListener);
		Button btn1 = (Button) findViewById(R.id.digit1_jz);
		btn1.setOnClickListener(keypadListener);
		Button btn2 = (Button) findViewById(R.id.digit2_jz);
		btn2.setOnClickListener(keypadListener);
		Button btn3 = (Button) findViewById(R.id.digit3_jz);
		btn3.setOnClickListener(keypadListener);
		ImageButton btnDel = (ImageButton) findViewById(R.id.del_jz);
		btnDel.setOnClickListener(keypadListener);
		Button btn0 = (Button) findViewById(R.id.digit0_jz);
		btn0.setOnClickListener(keypadListener);
		ImageButton btnDot = (ImageButton) findViewById(R.id.dot_jz);
		btnDot.setOnClickListener(keypadListener);
		Button btnOk = (Button) findViewById(R.id.ok_jz);
		btnOk.setOnClickListener(keypadListener);
		Button btnEqual = (Button) findViewById(R.id.equal_jz);
		btnEqual.setOnClickListener(keypadListener);
		
		keypadListener.bind(activityContext, mainSumText, btnEqual, btnOk, recordStore);
				
		// Thin typeface on the text keys; delete and dot are image buttons, and equal is not set
		// here.
		btn1.setTypeface(APP.getInstance().typefaceThin);
		btn2.setTypeface(APP.getInstance().typefaceThin);
		btn3.setTypeface(APP.getInstance().typefaceThin);
		btn4.setTypeface(APP.getInstance().typefaceThin);
		btn5.setTypeface(APP.getInstance().typefaceThin);
		btn6.setTypeface(APP.getInstance().typefaceThin);
		btn7.setTypeface(APP.getInstance().typefaceThin);
		btn8.setTypeface(APP.getInstance().typefaceThin);
		btn9.setTypeface(APP.getInstance().typefaceThin);
		btn0.setTypeface(APP.getInstance().typefaceThin);
		btnMinus.setTypeface(APP.getInstance().typefaceThin);
		btnPlus.setTypeface(APP.getInstance().typefaceThin);
		btnOk.setTypeface(APP.getInstance().typefaceThin);
	}
	
	/**
	 * Puts all three tabs back to their normal icons and text color; the callers then highlight
	 * one, while showLoan highlights none.
	 */
	private void resetTabColors(){
		//功能切换
		expenseTabIcon.setImageResource(R.drawable.btn_zc_link);
		incomeTabIcon.setImageResource(R.drawable.btn_sr_link);
		transferTabIcon.setImageResource(R.drawable.btn_zz_link);

		expenseTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
		incomeTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
		transferTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
	}
	////转账切换
	TextView withdrawCashOption;
	/**
	 * Option rows of the shared kind dialog; onClick writes transfer or loan labels into them.
	 */
	TextView saveCashOption;
	TextView accountTransferOption;
	TextView creditPayOption;
	///转账方式
	 private View transferWayView;
	/**
	 * Wheel container inside the way dialog; intTransferWayDialog attaches its layout listener.
	 */
	View transferWayPickerView;
	 WheelPicker transferWayPicker;
	 private Button transferWaySave;
	 private ImageView transferWayCancel;
	/**
	 * Title of the shared kind dialog, set for each use in onClick.
	 */
	TextView transferKindTitle;
	View valueCoverView;
	/**
	 * Main amount for expense and income, the keypad's target while either of those panels shows;
	 * onCreate fills it from an expense or income record.
	 */
	TextView mainSumText;
}

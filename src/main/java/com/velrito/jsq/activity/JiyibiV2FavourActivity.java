/*
 * Screen for entering or editing one record in one of four modes: expense, income, transfer or
 * loan. onCreate finds the views, loads both category lists from FavourDao and builds the two
 * dialogs and the keypad. It then either loads the stored record named by the ID extra and opens
 * its mode, or opens expense mode. The active mode is held as the title text, which onClick and
 * onActivityResult compare with string resources to choose which panel's views to read or write.
 * Date, description, calculator, obligor and category screens report back through
 * onActivityResult, which branches on the returned result code.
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
import com.velrito.jsq.adapter.CategoryPageAdapterC;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.adapter.iViewPagerAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.datepicker.WheelPicker;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.model.CategoryEntryC;
import com.velrito.jsq.model.TravelEntity2;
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

public class  JiyibiV2FavourActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Default for the RQC extra read in onCreate when the caller sends none.
	 */
	private static final int REQUEST_MODE = 0;
	private static final int DATE_REQUEST = 2;
	private static final int MORE_CATEGORY  = 3;
	private static final int ADD_BUDGET = 4;
	private static final int ADD_OBLIGOR_REQUEST = 6;
	/**
	 * Result codes for the date rows. Their values 8, 9, 12 and 13 equal the
	 * DATEPICK_REQUEST_CODE_* values below, which onClick sends both as request code and as RQC
	 * extra. A result code equal to the RQC sent for a row therefore selects the onActivityResult
	 * case that updates that row.
	 */
	private static final int DATE_RESULT_JIEDAI_BORROW_DATE = 0x8;
	private static final int DATE_RESULT_JIEDAI_PAYBACK_DATE = 0x9;
	private static final int DATE_RESULT_ZHUANZHANG_DATE = 0x0c;
	private static final int DATE_RESULT_JIEDAI_DATE = 0x0d;
	private static final int ADD_DESC  = 18;
	private static final int CALL_CALCULATOR = 19;
	/**
	 * Result code set when the back button or back area closes this screen.
	 */
	private static final int FINISH = 1;

	private static final int DATEPICK_REQUEST_CODE_FRSTDATE = 8; 
	private static final int DATEPICK_REQUEST_CODE_LASTDATE = 9; 
	private static final int DATEPICK_REQUEST_CODE2 = 12; //转账
	private static final int DATEPICK_REQUEST_CODE_FRSTDATE2 = 13;//借贷 

	/**
	 * Assigned in onCreate. runStorageTask finishes through this field, which
	 * refers to the most recently created instance.
	 */
	public static JiyibiV2FavourActivity activityInstance = null;
	private TextView loanSumView;
	List<CategoryEntryC> expenseCategories;
	List<CategoryEntryC> incomeCategories;
	private ViewPager viewPager;
	private View tab_zc;
	private View tab_sr;
	private View tab_zz;
	private LinearLayout panel_zz;
	private View transferTypeRow;
	TextView transferTypeValue;
	private View transferDateRow;
	TextView transferDateValue;
	private View transferKindView;
	Dialog transferKindDialog;
	TextView transferKindTitle;
	TextView withdrawOption;
	TextView saveOption;
	TextView accountTransferOption;
	TextView creditRepayOption;
	private View transferWayRow;
	TextView transferBankView;
	TextView transferWayValue;
	private View transferWayView;
	Dialog transferWayDialog;
	private ImageView transferWayCancel;
	private Button transferWaySave;
	/**
	 * Index of the category page holding the selected entry. Each populateCategoryPages call
	 * resets it to 0, and it moves only when a default name is located.
	 */
	int selectedPage;
	private ImageView tab_zc_link;
	private ImageView tab_sr_link;
	private ImageView tab_zz_link;
	private TextView tab_zc_text;
	private TextView tab_sr_text;
	private TextView tab_zz_text;
	/**
	 * Stored record loaded from FavourDao when the ID extra is not -1, and null for a new record.
	 * The transfer and loan tab methods fill their panels from it only when its kind matches their
	 * mode.
	 */
	TravelEntity2 bill;
	String billTime;
	boolean hasBill;
	int requestMode;
	View helpEnterMoreRow;
	ImageView helpEnterMoreIcon;
	View jizhangHelpRow;
	private ImageView jizhangHelpIcon;
	WheelPicker transferWayPicker;
	View transferWayCover;
	View transferWayPickerView;
	TextView transferDescView;
	private ImageView red_iv;
	private LinearLayout expenseIncomePanel;
	/**
	 * Picture attached to the record. It comes from the intent, is replaced by the stored record's
	 * path and by the description screen's result, and is sent back to that screen each time it
	 * opens. A non-null value shows the red dot.
	 */
	String imagePath;
	private String initialDesc;
	private LinearLayout panel_jd;
	private View obligorRow;
	private View loanTypeRow;
	private View loanAccountRow;
	TextView obligorValue;
	TextView loanTypeValue;
	TextView loanAccountLabel;
	TextView loanAccountValue;
	TextView borrowDateValue;
	TextView paybackDateValue;
	TextView loanDescView;
	private View loanDateRow;
	TextView loanDateValue;
	private iViewPagerAdapter adapter;
	/**
	 * One GridView per category page, rebuilt on every populateCategoryPages call and handed to a
	 * new pager adapter.
	 */
	List<GridView> gridViews;
	/**
	 * The ten page-indicator dots from the layout, where page i uses entry i. A category list can
	 * therefore fill at most ten pages of ten entries.
	 */
	List<ImageView> progressDots;
	Context context;
	private BillDatabaseHelper database;
	FavourDao billManager;
	/**
	 * Keypad listener created in initKeypad. bindKeypadTo points it at the amount view of the
	 * active mode, so initKeypad has to run before any tab method.
	 */
	private CalculatorKeyListener2 MyListener2;
	/**
	 * Its text is the mode marker. The tab methods set it, and onClick and onActivityResult
	 * compare it with the zhichu, shouru, zhuanzhang and jiedai strings to choose which views to
	 * use.
	 */
	TextView titleView;
	private ImageView dateIcon;
	private ImageView tu;
	TextView dateTimeView;
	TextView descView;
	private ImageView addImageIcon;
	private LinearLayout ll_popup_zc;
	private LinearLayout ll_popup_sr;
	private LinearLayout ll_popup_zz;
	private LinearLayout ll_popup_jd;
	PopupWindow popupWindow;
	private View topHolder;
	private View dateHolder;
	TextView summaryView;
	TextView expenseSumView;
	private TextView transferSumView;
	String billName="人情账本";
	private boolean isNewBill = true;
	/**
	 * Category chosen for an expense or income record, with its icon names. It is filled from the
	 * first list entry, from a default passed to the tab methods, or from the MORE_CATEGORY
	 * result.
	 */
	String selectedName = null;
	String selectedGrayIcon="";
	String selectedBlackIcon="";
	String selectedWhiteIcon="";
	/**
	 * ID extra of the record being edited, or -1 for a new record. It is forwarded to the
	 * description screen only when set.
	 */
	private int billId = -1;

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
		Log.v("main", "jiyibiv2 travel--onCreate()");
		gestureLockPending = true;
		setContentView(R.layout.activity_jiyibi_v2);
		activityInstance = this;
		context = this;
		database = BillDatabaseHelper.getInstance(this);
		billManager = new FavourDao(this,database);
		
		// A non-null imagePath or desc extra sets isNewBill to false. The same strings also preset
		// the red dot and the expense description.
		billName = getIntent().getStringExtra("billName");
		imagePath  = getIntent().getStringExtra("imagePath");
		initialDesc = getIntent().getStringExtra("desc");
		
		if(imagePath!=null||initialDesc!=null){
			isNewBill = false;
		}
		
		// Falls back to REQUEST_MODE (0) when the caller sets no RQC extra.
		requestMode = getIntent().getIntExtra("RQC", REQUEST_MODE);
		LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);
		// The enter-more help flag is cleared and its row hidden up front. onClickHelp hides the
		// row again and clears First_Open_Help_Enter_More.
		helpEnterMoreRow = findViewById(R.id.ll_help_enter_more_category);
		helpEnterMoreRow.setVisibility(View.GONE);
		helpEnterMoreIcon = (ImageView)findViewById(R.id.iv_help_enter_more_category);
		
		// The jizhang help overlay shows only while First_Open_Help_Jizhang is unset or true.
		// jizhangHelpRow is looked up only in this branch, and onClickCancelHelpJizhang hides that
		// row and clears the flag.
		if(LockStateStore.getInstance(context).getFlag("First_Open_Help_Jizhang", true)){
			jizhangHelpRow  = findViewById(R.id.rl_help_for_jizhang);
			jizhangHelpIcon = (ImageView)findViewById(R.id.iv_help_for_jizhang);
			jizhangHelpIcon.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.help_calculator_desc_for_jizhang));
			jizhangHelpRow.setVisibility(View.VISIBLE);
		}
		
		topHolder = findViewById(R.id.panel_top_bar);
		addImageIcon = (ImageView)findViewById(R.id.iv_show_add_image);
		addImageIcon.setOnClickListener(this);
		red_iv = (ImageView)findViewById(R.id.iv_show_red_remind);
		
		ImageButton back = (ImageButton)this.findViewById(R.id.IB_BACK);
		back.setOnClickListener(this);
		findViewById(R.id.back_holder).setOnClickListener(this);

		titleView = (TextView)this.findViewById(R.id.set_current);
		titleView.setOnClickListener(this);
		findViewById(R.id.fun_holder).setOnClickListener(this);
		tu = (ImageView)this.findViewById(R.id.set_current_angle);
		tu.setOnClickListener(this);
		ImageView sj= (ImageView)this.findViewById(R.id.set_sj_angle);
		sj.setOnClickListener(this);

		dateIcon = (ImageView)this.findViewById(R.id.IV_DATE);
		dateIcon.setOnClickListener(this);
		dateHolder = findViewById(R.id.date_holder);
		dateHolder.setOnClickListener(this);
		
		// One timestamp seeds every date field below, so they all start on the same day.
		long time = System.currentTimeMillis();
		
		dateTimeView = (TextView)this.findViewById(R.id.set_sj);
		dateTimeView.setOnClickListener(this);
		descView = (TextView)findViewById(R.id.tv_desc);
		descView.setText(initialDesc);
		descView.setOnClickListener(this);
		String dateStr = CalendarUtils.formatMillis(time, "yyyy.MM.dd");
		// The formatted date is parsed back into a Date only to get its short weekday name, which
		// the header shows after the yyyy.MM.dd text.
		String weekDay = CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(dateStr, "yyyy.MM.dd"));
		dateTimeView.setText(dateStr +" "+weekDay);
		
		summaryView = (TextView)findViewById(R.id.jz_sum_fl);
		
		expenseSumView = (TextView)findViewById(R.id.jz_sum_left);
		expenseSumView.setTypeface(APP.getInstance().typefaceThin);
		
		expenseSumView.setTag(1);
		transferSumView = (TextView)findViewById(R.id.zz_sum_left);
		transferSumView.setTextSize(27);
		transferSumView.setTypeface(APP.getInstance().typefaceThin);
		loanSumView = (TextView)findViewById(R.id.jd_sum_left);
		loanSumView.setTextSize(27);
		loanSumView.setTypeface(APP.getInstance().typefaceThin);
		
		// Dot order follows page order, so page i lights progressDots.get(i).
		progressDots = new ArrayList<ImageView>();
		progressDots.add((ImageView)this.findViewById(R.id.p1));
		progressDots.add((ImageView)this.findViewById(R.id.p2));
		progressDots.add((ImageView)this.findViewById(R.id.p3));
		progressDots.add((ImageView)this.findViewById(R.id.p4));
		progressDots.add((ImageView)this.findViewById(R.id.p5));
		progressDots.add((ImageView)this.findViewById(R.id.p6));
		progressDots.add((ImageView)this.findViewById(R.id.p7));
		progressDots.add((ImageView)this.findViewById(R.id.p8));
		progressDots.add((ImageView)this.findViewById(R.id.p9));
		progressDots.add((ImageView)this.findViewById(R.id.p10));
		
		// Both lists must be loaded before any tab method runs, because populateCategoryPages
		// reads them.
		loadExpenseCategories();
		loadIncomeCategories();
		
		
		tab_zc = this.findViewById(R.id.tab_zc);
		tab_zc.setOnClickListener(new com.velrito.jsq.activity.TabClickListener5(this));
		tab_sr = this.findViewById(R.id.tab_sr);
		tab_sr.setOnClickListener(new com.velrito.jsq.activity.TabClickListener5(this));
		tab_zz = this.findViewById(R.id.tab_zz);
		tab_zz.setOnClickListener(new com.velrito.jsq.activity.TabClickListener5(this));
		
		tab_zc_link = (ImageView)tab_zc.findViewById(R.id.iv_zc_link);
		tab_sr_link= (ImageView)tab_sr.findViewById(R.id.iv_sr_link);
		tab_zz_link= (ImageView)tab_zz.findViewById(R.id.iv_zz_link);
		
		tab_zc_text = (TextView)tab_zc.findViewById(R.id.tv_zhichu);
		tab_sr_text = (TextView)tab_sr.findViewById(R.id.tv_shouru);
		tab_zz_text = (TextView)tab_zz.findViewById(R.id.tv_zhuanzhang);
		
		panel_zz = (LinearLayout)this.findViewById(R.id.panel_zz);
		transferTypeRow = this.findViewById(R.id.rl_zzlx);
		transferTypeRow.setOnClickListener(this);
		
		transferTypeValue = (TextView)this.findViewById(R.id.tv_zzlx_v);
		
		transferDateRow = this.findViewById(R.id.rl_zz_date);
		transferDateRow.setOnClickListener(this);
		
		transferDateValue = (TextView)this.findViewById(R.id.tv_zz_date_v);
		// Transfer and loan dates use the slash form yyyy/MM/dd, unlike the dot-separated header
		// date.
		transferDateValue.setText(CalendarUtils.formatMillis(time, "yyyy/MM/dd"));
		
		transferWayRow = this.findViewById(R.id.ll_transferway);
		transferWayRow.setOnClickListener(this);
		transferBankView = (TextView)this.findViewById(R.id.tv_zzyh);
		// Transfer defaults are from 银行卡 to 现金（CNY）. initTransferWayDialog reads these texts as
		// the picker's starting selection, so they must be set before it runs.
		transferBankView.setText("银行卡");
		transferWayValue = (TextView)this.findViewById(R.id.tv_zzyh_v);
		transferWayValue.setText("现金（CNY）");
		
		transferDescView = (TextView)findViewById(R.id.tv_zz_desc);
		transferDescView.setOnClickListener(this);

		
		expenseIncomePanel = (LinearLayout)this.findViewById(R.id.panel_jz);
		panel_jd = (LinearLayout)this.findViewById(R.id.panel_jd);
		obligorRow = this.findViewById(R.id.rl_jd_obligor);
		obligorRow.setOnClickListener(this);
		obligorValue = (TextView)this.findViewById(R.id.tv_jd_obligor_v);
		loanTypeRow = this.findViewById(R.id.rl_jdlx);
		loanTypeRow.setOnClickListener(this);
		loanTypeValue = (TextView)this.findViewById(R.id.tv_jdlx_v);
		
		loanDateRow = this.findViewById(R.id.rl_jd_date);
		loanDateRow.setOnClickListener(this);
		loanDateValue = (TextView)this.findViewById(R.id.tv_jd_date_v);
		loanDateValue.setText(CalendarUtils.formatMillis(time, "yyyy/MM/dd"));
		
		loanAccountRow = this.findViewById(R.id.rl_jd_account);
		loanAccountRow.setOnClickListener(this);
		loanAccountLabel = (TextView)this.findViewById(R.id.tv_jd_account);
		loanAccountValue = (TextView)this.findViewById(R.id.tv_jd_account_v);
		findViewById(R.id.rl_jd_borrow_date).setOnClickListener(this);
		findViewById(R.id.rl_jd_payback_date).setOnClickListener(this);
		borrowDateValue = (TextView)this.findViewById(R.id.tv_jd_borrow_date);
		borrowDateValue.setText(CalendarUtils.formatMillis(time, "yyyy/MM/dd"));
		paybackDateValue = (TextView)this.findViewById(R.id.tv_jd_payback_date);
		paybackDateValue.setText(CalendarUtils.formatMillis(time, "yyyy/MM/dd"));
		
		loanDescView = (TextView)findViewById(R.id.tv_jd_desc);
		loanDescView.setOnClickListener(this);
		
		// The red dot marks an attached picture, and an empty path counts as none here.
		if(imagePath!=null&&!"".equals(imagePath)){
			red_iv.setVisibility(View.VISIBLE);
		}else{
			red_iv.setVisibility(View.GONE);
		}
		// Order matters here. The dialogs read views found above, and initKeypad binds
		// expenseSumView, which must already exist.
		initTransferKindDialog();
		initTransferWayDialog();
		
		initKeypad();
		
		// -1 means no stored record. Any other ID loads the record, and the screen then opens in
		// that record's mode.
		billId  = getIntent().getIntExtra("ID", -1);
		if(billId!=-1){
			bill = billManager.getFavourById(billId);
		}
		
		if(bill!=null){//显示原有单据
			imagePath=bill.getImagePath();
			String kind1 = CalendarUtils.formatMillis(bill.getTime(), "yyyy.MM.dd");
			// The time of day is kept as HH.mm.ss text. A null or empty result falls back to
			// 00.00.00.
			billTime = CalendarUtils.formatMillis(bill.getTime(), "HH.mm.ss");
			if(billTime==null||billTime.length()==0){
				billTime="00.00.00";
			}

		
			String weekDay1 = CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(kind1, "yyyy.MM.dd"));
			dateTimeView.setText(kind1 +" "+weekDay1);
			
			// The kind picks the mode: -1 is expense, 1 is income, 0 is transfer, and any other
			// value is loan.
			int kind = bill.getKind();
			String kindName = bill.getCategory();
			selectedGrayIcon = bill.getCategoryIcon();
			selectedBlackIcon = bill.getCategoryIIcon();
			selectedWhiteIcon = bill.getCategoryIIcon();
			
			if(kind==-1){//支出
				double value = bill.getValue();
				// Double-to-string uses scientific notation for very large or very small values,
				// and BigDecimal.toPlainString turns it back into plain digits. For example,
				// 12345678.0 prints as 1.2345678E7 and becomes 12345678, while 25.5 stays 25.5.
				String dobValue = value+"";
				if(dobValue.contains("E")){
					BigDecimal big = new BigDecimal(dobValue);
	    			expenseSumView.setText(big.toPlainString());
					
				}else{
	    			expenseSumView.setText(value+"");
				}
				
				descView.setText(bill.getDesc());
				// Passing the stored category name makes populateCategoryPages locate it and open
				// the page that holds it.
				showExpenseTab(kindName,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);	
			}else if(kind==1){//收入
				double value = bill.getValue();
				String dobValue = value+"";
				if(dobValue.contains("E")){
					BigDecimal big = new BigDecimal(dobValue);
	    			expenseSumView.setText(big.toPlainString());
					
				}else{
	    			expenseSumView.setText(value+"");
				}
				descView.setText(bill.getDesc());
				showIncomeTab(kindName,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
			}else if(kind==0){//转账
				double value = bill.getValue();
				String dobValue = value+"";
				if(dobValue.contains("E")){
					BigDecimal big = new BigDecimal(dobValue);
					transferSumView.setText(big.toPlainString());
					
				}else{
					transferSumView.setText(value+"");
				}
				// showTransferTab and showLoanTab read the remaining fields from bill themselves.
				showTransferTab();
			}else{//借贷
				double value = bill.getValue();
				String dobValue = value+"";
				if(dobValue.contains("E")){
					BigDecimal big = new BigDecimal(dobValue);
					loanSumView.setText(big.toPlainString());
					
				}else{
					loanSumView.setText(value+"");
				}
				showLoanTab();
			}
			
			// Replaces the red-dot state set from the intent with the stored record's picture
			// path.
			if(bill.getImagePath()!=null){//如果有图片显示红色原点
				red_iv.setVisibility(View.VISIBLE);
			}else{
				red_iv.setVisibility(View.GONE);
			}
			hasBill = true;
		}else{
			hasBill = false;
			// A new record opens in expense mode with the first category selected.
			showExpenseTab(null,null,null, null);	//显示支出面板
		}
		
	}

	/**
	 * Rebuilds the category pager for kind 1 (income) or any other kind (expense), with ten
	 * categories per page in five columns and one dot per page. The selection is either the list's
	 * first entry or the given default. Example: 23 entries give ceil(23/10) = 3 pages, and a
	 * default at index 17 lands on page 1, item 7.
	 */
	public void populateCategoryPages(int kind,String defaultName, String defaultGrayIcon,String defaultBlackIcon, String defaultWhiteIcon) {
		selectedPage = 0; 
		// All dots are hidden first, so a shorter list leaves no dots left over from the previous
		// kind.
		for(int i=0;i<progressDots.size();i++){
			progressDots.get(i).setVisibility(View.GONE); 
		}
		
		int  totalNum = 0;
		if(kind==1){//收入
			this.titleView.setText(getResources().getText(R.string.shouru));
			// Float division lets ceil round a partial page up. Both lists always hold the added
			// 一般 and 更多 entries, so there is at least one page.
			totalNum = (int)Math.ceil((float)incomeCategories.size()/10);
			if(defaultName == null){
				// With no default, the first entry becomes the selection; this is the 一般 entry
				// that loadIncomeCategories inserts at index 0.
				selectedName = incomeCategories.get(0).getName();
				selectedGrayIcon = incomeCategories.get(0).getGrayIcon();
				selectedBlackIcon = incomeCategories.get(0).getBlackIcon();
				selectedWhiteIcon = incomeCategories.get(0).getBlackIcon();
			}else{
				selectedName = defaultName;
				selectedGrayIcon = defaultGrayIcon;
				selectedBlackIcon = defaultBlackIcon;
				selectedWhiteIcon = defaultWhiteIcon;
			}
			summaryView.setText(selectedName);
		}else{
			totalNum = (int)Math.ceil((float)expenseCategories.size()/10);
			this.titleView.setText(getResources().getText(R.string.zhichu));
			if(defaultName == null){
				selectedName = expenseCategories.get(0).getName();
				selectedGrayIcon = incomeCategories.get(0).getGrayIcon();
				selectedBlackIcon = incomeCategories.get(0).getBlackIcon();
				selectedWhiteIcon = incomeCategories.get(0).getBlackIcon();
			}else{
				selectedName = defaultName;
				selectedGrayIcon = defaultGrayIcon;
				selectedBlackIcon = defaultBlackIcon;
				selectedWhiteIcon = defaultWhiteIcon;
			}
			
			summaryView.setText(selectedName);
		}

			// Every page's adapter starts with page 0, item 0 marked. The branches below move the
			// mark when a default is given.
			gridViews = new ArrayList<GridView>();
			for(int i = 0; i < totalNum; i++) {
				progressDots.get(i).setVisibility(View.VISIBLE); 
				progressDots.get(i).setImageResource(R.drawable.progress_gray_light);
				GridView gv = new GridView(this);
				
				if(kind==1){//收入分类
					gv.setAdapter(new CategoryPageAdapterC(this, incomeCategories, i));	
				}else{//支出分类
					gv.setAdapter(new CategoryPageAdapterC(this, expenseCategories, i));	
				}
				((CategoryPageAdapterC)gv.getAdapter()).setSelectedPage(0);
				((CategoryPageAdapterC)gv.getAdapter()).setSelectedItem(0);
				gv.setGravity(Gravity.CENTER);
				gv.setClickable(true);
				gv.setFocusable(true);
				gv.setNumColumns(5);
				gv.setVerticalSpacing(DisplayUtils.dpToPx(context,15.0));
				gv.setSelector(R.color.color_trans);
				gv.setOnItemClickListener(new FavourCategoryClickListener(this));
				gridViews.add(gv);
			}
			
			this.progressDots.get(0).setImageResource(R.drawable.progress_gray_deep);
			// Each call sets a fresh page-change listener and a new adapter, which replaces the
			// pager's previous pages.
			viewPager = (ViewPager)this.findViewById(R.id.myviewpager);
			viewPager.setOnPageChangeListener(new FavourPageChangeListener(this));
			adapter = new iViewPagerAdapter(this, gridViews);				
			viewPager.setAdapter(adapter);
			
			
			
			// Only a named default is searched for. A null default keeps page 0, item 0.
			if(kind==-1&&defaultName!=null){//支出，定位已选中的选项
				int selectedIndex = -1;
				for(int j=0;j<expenseCategories.size();j++){
					String name = expenseCategories.get(j).getName();
					if(name.equals(defaultName)){
						selectedIndex = j;
						break;
					}
				}
				
				if(selectedIndex!=-1){
					// Splits the index into page = index / 10 and item = index - page*10, so index
					// 17 gives page 1, item 7.
					int pageNum = selectedIndex/10;
					int itemNum = selectedIndex-pageNum*10;
					selectedPage = pageNum;
					// Every page adapter gets the same item and page numbers and is refreshed, and
					// the pager then scrolls to the selected page.
					for(int n=0;n<gridViews.size();n++){
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).setSelectedItem(itemNum);
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).setSelectedPage(selectedPage);
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).notifyDataSetChanged();
					}
					this.viewPager.setCurrentItem(selectedPage);
					for(int k=0;k<gridViews.size();k++){
						// This guard keeps k within the ten dots.
						if(k<progressDots.size()){
							if(selectedPage==k){
								this.progressDots.get(k).setImageResource(R.drawable.progress_gray_deep);
							}else{
								this.progressDots.get(k).setImageResource(R.drawable.progress_gray_light);
							}
						}
					}
				}else{//如果未找到选择最后一个选项
					// An expense name missing from the list falls back to the last entry, which is
					// the 更多 entry that loadExpenseCategories appends. With 12 entries this gives
					// (12-1)/10 = page 1 and item 11-10 = 1.
					int pageNum = (expenseCategories.size()-1)/10;
					int itemNum = (expenseCategories.size()-1)-pageNum*10;
					selectedPage = pageNum;
					for(int n=0;n<gridViews.size();n++){
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).setSelectedItem(itemNum);
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).setSelectedPage(selectedPage);
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).notifyDataSetChanged();
					}
					this.viewPager.setCurrentItem(selectedPage);
					for(int k=0;k<gridViews.size();k++){
						if(k<progressDots.size()){
							if(selectedPage==k){
								this.progressDots.get(k).setImageResource(R.drawable.progress_gray_deep);
							}else{
								this.progressDots.get(k).setImageResource(R.drawable.progress_gray_light);
							}
						}
					}
				}
				
			}else if(kind==1&&defaultName!=null){//收入，定位已选中的选项
				int selectedIndex = -1;
				for(int j=0;j<incomeCategories.size();j++){
					String name = incomeCategories.get(j).getName();
					if(name.equals(defaultName)){
						selectedIndex = j;
						break;
					}
				}
				if(selectedIndex!=-1){
					int pageNum = selectedIndex/10;
					int itemNum = selectedIndex-pageNum*10;
					selectedPage = pageNum;
					for(int n=0;n<gridViews.size();n++){
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).setSelectedItem(itemNum);
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).setSelectedPage(selectedPage);
						((CategoryPageAdapterC)(gridViews.get(n).getAdapter())).notifyDataSetChanged();
					}
					this.viewPager.setCurrentItem(selectedPage);
					for(int k=0;k<gridViews.size();k++){
						if(k<progressDots.size()){
							if(selectedPage==k){
								this.progressDots.get(k).setImageResource(R.drawable.progress_gray_deep);
							}else{
								this.progressDots.get(k).setImageResource(R.drawable.progress_gray_light);
							}
						}
					}
				}
			}
		
		
	}
	
	/**
	 * Switches to expense mode: highlights the expense tab, shows the date row and the shared
	 * expense/income panel, rebuilds the expense pages around the given default and binds the
	 * keypad to expenseSumView. Null arguments select the first entry.
	 */
	final void showExpenseTab(String defaultName, String defaultGrayIcon, String defaultBlackIcon, String defaultWhiteIcon){
		this.resetTabStyles();
		tab_zc_link.setImageResource(R.drawable.btn_zc_hover);
		tab_zc_text.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		this.dateHolder.setVisibility(View.VISIBLE);
		this.expenseIncomePanel.setVisibility(View.VISIBLE);
		this.panel_zz.setVisibility(View.GONE);
		this.panel_jd.setVisibility(View.GONE);
		this.populateCategoryPages(-1,defaultName,defaultGrayIcon, defaultBlackIcon,defaultWhiteIcon);
		
		this.bindKeypadTo(expenseSumView);
	}
	
	/**
	 * Same steps as showExpenseTab, for income. Both modes share one amount view and one
	 * description view, so switching between them does not clear those.
	 */
	final void showIncomeTab(String defaultName, String defaultGrayIcon, String defaultBlackIcon, String defaultWhiteIcon){
		
		this.resetTabStyles();
		tab_sr_link.setImageResource(R.drawable.btn_sr_hover);
		tab_sr_text.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		this.dateHolder.setVisibility(View.VISIBLE);
		this.expenseIncomePanel.setVisibility(View.VISIBLE);
		this.panel_zz.setVisibility(View.GONE);
		this.panel_jd.setVisibility(View.GONE);
		
		this.populateCategoryPages(1,  defaultName,defaultGrayIcon, defaultBlackIcon,defaultWhiteIcon);
		this.bindKeypadTo(expenseSumView);
	}
	
	/**
	 * Switches to transfer mode. The date header becomes INVISIBLE rather than GONE, so it keeps
	 * its space in the top bar. Fields are filled from bill only when it is a stored transfer of
	 * kind 0; otherwise the panel keeps what it already showed.
	 */
	final void showTransferTab(){
		titleView.setText(getResources().getText(R.string.zhuanzhang));
		this.dateHolder.setVisibility(View.INVISIBLE);
		
		this.expenseIncomePanel.setVisibility(View.GONE);
		this.panel_zz.setVisibility(View.VISIBLE);
		this.panel_jd.setVisibility(View.GONE);
		
		resetTabStyles();
		tab_zz_link.setImageResource(R.drawable.btn_zz_hover);
		tab_zz_text.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		summaryView.setText("金额");
		if(bill!=null && bill.getKind()==0){
			double value = bill.getValue();
			String dobValue = value+"";
			if(dobValue.contains("E")){
				BigDecimal big = new BigDecimal(dobValue);
    			transferSumView.setText(big.toPlainString());
				
			}else{
				transferSumView.setText(value+"");
			}
			transferTypeValue.setText(bill.getCategory());
			transferDateValue.setText(CalendarUtils.formatMillis(bill.getTime(), "yyyy/MM/dd"));
			// For transfers, the record's from and to fields hold the two account names shown on
			// the way row.
			transferBankView.setText(bill.getFrom());
			transferWayValue.setText(bill.getTo());
			transferDescView.setText(bill.getDesc());
		}
		this.bindKeypadTo(transferSumView);
	}

	/**
	 * Switches to loan mode. There is no loan tab view, so after resetTabStyles all three tabs
	 * stay unhighlighted. Fields are filled only from a stored record whose kind is not -1, 0 or
	 * 1.
	 */
	private void showLoanTab() {
		titleView.setText(getResources().getText(R.string.jiedai));
		this.dateHolder.setVisibility(View.INVISIBLE);
		
		this.expenseIncomePanel.setVisibility(View.GONE);
		this.panel_zz.setVisibility(View.GONE);
		this.panel_jd.setVisibility(View.VISIBLE);
		summaryView.setText("金额");
		resetTabStyles();
		// Like showTransferTab, this fills the fields only from a stored loan record.
		if(bill!=null && bill.getKind()!=-1 && bill.getKind()!=1 && bill.getKind()!=0){//更新单据
			double value = bill.getValue();
			String dobValue = value+"";
			if(dobValue.contains("E")){
				BigDecimal big = new BigDecimal(dobValue);
    			loanSumView.setText(big.toPlainString());
				
			}else{
				loanSumView.setText(value+"");
			}
			obligorValue.setText(bill.getTo());
			loanTypeValue.setText(bill.getCategory());
			loanDateValue.setText(CalendarUtils.formatMillis(bill.getTime(), "yyyy/MM/dd"));
			// The account label follows the loan type text, so 借出 gives 借出账户.
			loanAccountLabel.setText(loanTypeValue.getText()+"账户");
			loanAccountValue.setText(bill.getFrom());
			borrowDateValue.setText(bill.getBorrowDate());
			paybackDateValue.setText(bill.getRepayDate());
			loanDescView.setText(bill.getDesc());
		}
		this.bindKeypadTo(loanSumView);
	}

	/**
	 * Dismisses and clears the popup only while it is showing. A popup already closed by an
	 * outside touch keeps its reference until onClick builds the next one.
	 */
	private void dismissPopupWindow() {
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Dispatch uses the result code returned by the finished screen. Each date case parses text in
	 * the yyyy年MM月dd日 form. When parsing yields null, the method returns at once and
	 * super.onActivityResult is not reached.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("jyb2", "requestCode:"+requestCode+"resultCode:"+resultCode);
		switch(resultCode) {
		case DATE_REQUEST: {
			Date dt = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(dt != null) {
				String weekDay = CalendarUtils.getWeekdayShortName(dt);
				String dateStr = CalendarUtils.formatDate(dt, "yyyy.MM.dd");
				// The header keeps the dot format, with the weekday appended.
				dateTimeView.setText(dateStr +"  "+weekDay);
				break;
			} else {
				return;
			} 
		}
		case MORE_CATEGORY:
			// Handles a category picked on the more-categories screen. Its name and icons become
			// the selection, the current mode's list is reloaded, and the tab is rebuilt so the
			// grid locates that name.
			selectedName = data.getStringExtra("name");
			this.summaryView.setText(selectedName);
			
			selectedGrayIcon = data.getStringExtra("grayIcon");
			selectedBlackIcon = data.getStringExtra("blackIcon");
			selectedWhiteIcon = data.getStringExtra("whiteIcon");
			
			 if(this.titleView.getText().toString().equals(getResources().getString(R.string.zhichu))){
				loadExpenseCategories();
				showExpenseTab(selectedName,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
			}else if(this.titleView.getText().toString().equals(getResources().getString(R.string.shouru))){
				loadIncomeCategories();
				showExpenseTab(selectedName,selectedGrayIcon,selectedBlackIcon,selectedWhiteIcon);
				showIncomeTab(selectedName, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
			}
			
			break;
		case ADD_BUDGET:
			// A missing kind extra defaults to -1 and refreshes the expense list; any other kind
			// refreshes income. Both branches reset the selection to the first entry.
			int kind4 = data.getIntExtra("kind", -1);
			if(kind4==-1){
				loadExpenseCategories();
				showExpenseTab(null, null, null, null);
			}else{
				loadIncomeCategories();
				showIncomeTab(null, null, null, null);
			}
			
			break;
		case ADD_OBLIGOR_REQUEST:
			String obligor = data.getStringExtra("Obligor");
			this.obligorValue.setText(obligor);
			break;
		case DATE_RESULT_JIEDAI_BORROW_DATE:
			Date dt = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(dt != null) {
				String dateStr = CalendarUtils.formatDate(dt, "yyyy/MM/dd");
				borrowDateValue.setText(dateStr);
				break;
			} else {
				return;
			} 
		case DATE_RESULT_ZHUANZHANG_DATE:
			Date d1 = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(d1 != null) {
				String str = CalendarUtils.formatDate(d1, "yyyy/MM/dd");
				transferDateValue.setText(str);
				break;
			} else {
				return;
			} 
		case DATE_RESULT_JIEDAI_DATE:
			Date d2 = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(d2 != null) {
				String str = CalendarUtils.formatDate(d2, "yyyy/MM/dd");
				loanDateValue.setText(str);
				break;
			} else {
				return;
			} 	
		case DATE_RESULT_JIEDAI_PAYBACK_DATE:
			Date d3 = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
			if(d3 != null) {
				String str = CalendarUtils.formatDate(d3, "yyyy/MM/dd");
				paybackDateValue.setText(str);
				break;
			} else {
				return;
			} 	
			
		case ADD_DESC:
			
			String content = data.getStringExtra("desc");
			// The returned picture path replaces the current one even when it is null, so removing
			// the picture there clears the red dot here.
			imagePath = data.getStringExtra("imagePath");
			// The title text decides which panel's description view receives the returned text.
			if(this.titleView.getText().toString().equals(getResources().getText(R.string.jiedai))){
				loanDescView.setText(content);
			}else if(this.titleView.getText().toString().equals(getResources().getText(R.string.zhuanzhang))){
				transferDescView.setText(content);
			}else if(this.titleView.getText().toString().equals(getResources().getText(R.string.zhichu))){
				descView.setText(content);
			}else if(this.titleView.getText().toString().equals(getResources().getText(R.string.shouru))){
				descView.setText(content);
			}
			
			if(imagePath!=null){
				red_iv.setVisibility(View.VISIBLE);
			}else{
				red_iv.setVisibility(View.GONE);
			}
			// Clears the app-wide ready flag after the description round trip.
			APP.getInstance().ready=false;
			break;
		case CALL_CALCULATOR:
			String calculateResult = data.getStringExtra("result");
			Log.v("jyb2", "result:"+calculateResult);
			// An empty result leaves the amount untouched. Otherwise the result goes into the
			// amount view of the active mode, and the keypad is rebound to that view.
			if(calculateResult.length()!=0){
				if(this.titleView.getText().toString().equals(getResources().getString(R.string.zhichu))||this.titleView.getText().toString().equals(getResources().getString(R.string.shouru))){
					this.expenseSumView.setText(calculateResult);
					this.bindKeypadTo(expenseSumView);
				}else if(this.titleView.getText().toString().equals(getResources().getString(R.string.zhuanzhang))){
					this.transferSumView.setText(calculateResult);
					this.bindKeypadTo(transferSumView);
				}else if(this.titleView.getText().toString().equals(getResources().getString(R.string.jiedai))){
					this.loanSumView.setText(calculateResult);
					this.bindKeypadTo(loanSumView);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	public void onClickHelp(View v){
		LockStateStore.getInstance(this.getApplicationContext()).putFlag("First_Open_Help_Enter_More",false);
		this.helpEnterMoreRow.setVisibility(View.GONE);
	}
	public void onClickCancelHelpJizhang(View v){
		LockStateStore.getInstance(this.getApplicationContext()).putFlag("First_Open_Help_Jizhang",false);
		this.jizhangHelpRow.setVisibility(View.GONE);
	}
	

	/**
	 * One handler for the header, description, date, transfer, loan and popup rows. Keypad digits
	 * are routed to CalculatorKeyListener2 instead.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back_holder:
		case R.id.IB_BACK:
			
			// Returns FINISH with an empty intent before closing.
			Intent data = new Intent(); 
			this.setResult(FINISH, data);
			this.finish();
		
			
			break;
		case R.id.iv_show_add_image:
		case R.id.tv_jd_desc:
		case R.id.tv_zz_desc:
		case R.id.tv_desc:
		case R.id.ib_add_desc:
			// Opens the description screen with the active mode's text, the picture path, the
			// record ID when editing, and isFrom set to false. The reply comes back under
			// ADD_DESC.
			Intent add_desc = new Intent(this, AddDescActivity.class);
			
			if(this.titleView.getText().toString().equals(getResources().getText(R.string.jiedai))){
				add_desc.putExtra("Desc", this.loanDescView.getText().toString());
			}else if(this.titleView.getText().toString().equals(getResources().getText(R.string.zhuanzhang))){
				add_desc.putExtra("Desc", this.transferDescView.getText().toString());
			}else if(this.titleView.getText().toString().equals(getResources().getText(R.string.zhichu))){
				add_desc.putExtra("Desc", this.descView.getText().toString());
			}else if(this.titleView.getText().toString().equals(getResources().getText(R.string.shouru))){
				add_desc.putExtra("Desc", this.descView.getText().toString());
			}
			
			add_desc.putExtra("imagePath", imagePath);
			if(this.billId!=-1){
				add_desc.putExtra("billId", this.billId);
			}
			add_desc.putExtra("isFrom",false);
			
			this.startActivityForResult(add_desc, ADD_DESC);
			
			break;
		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle:
			dismissPopupWindow();
			// Builds a fresh mode popup on each tap. The current mode's entry is hidden, so only
			// the other modes are offered.
			View billKindView = View.inflate(getApplicationContext(), R.layout.popup_item_bill_kind, null);
			
			
			ll_popup_zc = (LinearLayout)billKindView.findViewById(R.id.ll_popup_zc);
			ll_popup_sr = (LinearLayout)billKindView.findViewById(R.id.ll_popup_sr);
			ll_popup_zz = (LinearLayout)billKindView.findViewById(R.id.ll_popup_zz);
			ll_popup_jd = (LinearLayout)billKindView.findViewById(R.id.ll_popup_jd);
			ll_popup_zc.setVisibility(View.VISIBLE);
			ll_popup_sr.setVisibility(View.VISIBLE);
			ll_popup_zz.setVisibility(View.VISIBLE);
			ll_popup_jd.setVisibility(View.VISIBLE);
			if(this.titleView.getText().toString().equals(getResources().getString(R.string.zhichu))){
				ll_popup_zc.setVisibility(View.GONE);
			}else if(this.titleView.getText().toString().equals(getResources().getString(R.string.shouru))){
				ll_popup_sr.setVisibility(View.GONE);
			}else if(this.titleView.getText().toString().equals(getResources().getString(R.string.zhuanzhang))){
				ll_popup_zz.setVisibility(View.GONE);
			}else if(this.titleView.getText().toString().equals(getResources().getString(R.string.jiedai))){
				ll_popup_jd.setVisibility(View.GONE);
			}
			
			ll_popup_zc.setOnClickListener(this);
			ll_popup_sr.setOnClickListener(this);
			ll_popup_zz.setOnClickListener(this);
			ll_popup_jd.setOnClickListener(this);
			
			LinearLayout ll_popup_container = (LinearLayout)billKindView.findViewById(R.id.ll_popup_container);
			// Height scales from 0 to full over 300 ms while width stays at full, so the menu
			// drops down from the top bar.
			ScaleAnimation sa = new ScaleAnimation(1, 1, 0, 1);
			sa.setDuration(300);
			int widthPx = DisplayUtils.getScreenWidth(context);
			// The popup spans the screen width and is 45 dp plus one pixel tall. It is placed at
			// the top bar's left edge, just below the bar's bottom.
			popupWindow = new PopupWindow(billKindView, widthPx-0, DisplayUtils.dpToPx(getApplicationContext(), 45.0)+1);
			
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
			
			int [] location = new int[2];
			topHolder.getLocationInWindow(location);
			Log.v("ji", "location 0:"+location[0] + " location 1:" +location[1]);
			popupWindow.showAtLocation(topHolder, Gravity.LEFT|Gravity.TOP, location[0]+0, location[1]+topHolder.getHeight());
			
			ll_popup_container.startAnimation(sa);
			break;
		
		case R.id.date_holder:
		case R.id.set_sj_angle:
		case R.id.IV_DATE:
			// The same code is sent both as the request code and as the RQC extra.
			Intent dateIntent = new Intent(this,DatePickActivity.class);
			dateIntent.putExtra("RQC", DATE_REQUEST);
			startActivityForResult(dateIntent,DATE_REQUEST);
			break;
		case R.id.rl_jd_obligor:
			Intent intent= new Intent(this,AddObligorActivity.class);
			intent.putExtra("Obligor", obligorValue.getText().toString());
			startActivityForResult(intent, ADD_OBLIGOR_REQUEST);
			break;
			
		case R.id.rl_jdlx:
			// One kind dialog serves both transfers and loans, so its title and four options are
			// relabelled before each show.
			transferKindTitle.setText("借贷类型");
			withdrawOption.setText("借入");
			saveOption.setText("借出");
			accountTransferOption.setText("还款");
			creditRepayOption.setText("收款");

			transferKindDialog.show();
			break;
		
		case R.id.rl_jd_account:
			// Builds a new account dialog on every tap. It is titled with the loan type plus 账户
			// and lists nine account names. The same array and the dialog are passed to
			// DialogItemClickListener.
			final View view2 = this.getLayoutInflater().inflate(R.layout.dialog_list_view, null);
			TextView titleView = (TextView)view2.findViewById(R.id.tv_dialog_account_title);
			titleView.setText(loanTypeValue.getText().toString()+"账户");
						
			ListView listView2 = (ListView)view2.findViewById(R.id.list);
			DialogListAdapter adapter2 = new DialogListAdapter(this);
			String [] points2 = new String[]{"银行卡","现金（CNY）","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
			adapter2.setItems(Arrays.asList(points2));
			listView2.setAdapter(adapter2);
			final Dialog pointDialog = DialogFactory.createTranslucentDialog(this);
			pointDialog.setContentView(view2);
			pointDialog.setCancelable(true);
			pointDialog.show();
			listView2.setOnItemClickListener(new DialogItemClickListener(this,points2,pointDialog));
			ImageView btn_dismiss2 = (ImageView)view2.findViewById(R.id.iv_dialog_account_cancel);
			btn_dismiss2.setOnClickListener(new DialogDismissClickListener(this,pointDialog));
			break;
			
		case R.id.rl_jd_date:
			Intent dateDate = new Intent(this,DatePickActivity.class);
			dateDate.putExtra("RQC", DATEPICK_REQUEST_CODE_FRSTDATE2);
			startActivityForResult(dateDate,DATEPICK_REQUEST_CODE_FRSTDATE2);
			break;
		case R.id.rl_jd_borrow_date:
		case R.id.tv_jd_borrow_date:
			Intent jdb_date = new Intent(this,DatePickActivity.class);
			jdb_date.putExtra("RQC", DATEPICK_REQUEST_CODE_FRSTDATE);
			startActivityForResult(jdb_date,DATEPICK_REQUEST_CODE_FRSTDATE);
			break;
		case R.id.rl_jd_payback_date:
		case R.id.tv_jd_payback_date:
			Intent jdd_date = new Intent(this,DatePickActivity.class);
			jdd_date.putExtra("RQC", DATEPICK_REQUEST_CODE_LASTDATE);
			startActivityForResult(jdd_date,DATEPICK_REQUEST_CODE_LASTDATE);
			break;
		case R.id.rl_zzlx:
			transferKindTitle.setText("转账类型");
			withdrawOption.setText("取钱");
			saveOption.setText("存钱");
			accountTransferOption.setText("账户互转");
			creditRepayOption.setText("信用卡还款");
			transferKindDialog.show();
			break;
		case R.id.rl_zz_date:
			Intent zz_date = new Intent(this,DatePickActivity.class);
			zz_date.putExtra("RQC", DATEPICK_REQUEST_CODE2);
			startActivityForResult(zz_date,DATEPICK_REQUEST_CODE2);
			break;
	
		case R.id.ll_transferway:
			// The picker lists depend on the transfer type. 取钱 goes from a non-cash account to
			// cash, 存钱 from cash to a non-cash account, 账户互转 between non-cash accounts, and 信用卡还款
			// from any account to 信用卡. The current from/to texts are passed as the preselected
			// values. An unmatched type keeps the lists set last time.
			if(transferTypeValue.getText().equals("取钱")){
				String[] transferwayLeft = new String[] { "银行卡", "饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
				String[] transferWayRight = new String[] { "现金（CNY）"};
				transferWayPicker.setData(transferwayLeft, transferWayRight,transferBankView.getText().toString(),transferWayValue.getText().toString());
			}else if(transferTypeValue.getText().equals("存钱")){
				String[] transferwayLeft = new String[] { "现金（CNY）"};
				String[] transferWayRight = new String[] { "银行卡", "饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
				transferWayPicker.setData(transferwayLeft, transferWayRight,transferBankView.getText().toString(),transferWayValue.getText().toString());
			}else if(transferTypeValue.getText().equals("账户互转")){
				String[] transferwayLeft = new String[] { "银行卡", "饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
				String[] transferWayRight = new String[] {  "银行卡", "饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
				transferWayPicker.setData(transferwayLeft, transferWayRight,transferBankView.getText().toString(),transferWayValue.getText().toString());
			}else if(transferTypeValue.getText().equals("信用卡还款")){
				String[] transferwayLeft = new String[] {"银行卡", "现金（CNY）", "饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
				String[] transferWayRight = new String[] { "信用卡"};
				transferWayPicker.setData(transferwayLeft, transferWayRight,transferBankView.getText().toString(),transferWayValue.getText().toString());
			}
		
			transferWayDialog.show();
			break;
		
		case R.id.ib_call_calculator:
			// The calculator slides in from the bottom, and its result returns under
			// CALL_CALCULATOR.
			Intent calculate2= new Intent(this,CalculatorForJizhangActivity.class);
			this.startActivityForResult(calculate2, CALL_CALCULATOR);
			this.overridePendingTransition(R.anim.tran_in_from_bottom, R.anim.tran_none);
			break;
			
		// Each popup choice dismisses the popup, then switches mode. Expense and income open with
		// their first entry selected.
		case R.id.ll_popup_zc:
			dismissPopupWindow();
			this.showExpenseTab(null,null,null, null);
			break;
		case R.id.ll_popup_sr:
			dismissPopupWindow();
			this.showIncomeTab(null,null,null, null);
			break;
		case R.id.ll_popup_zz:
			dismissPopupWindow();
			this.showTransferTab();
			break;
		case R.id.ll_popup_jd:
			dismissPopupWindow();
			this.showLoanTab();
			break;
		
		}
	}
	
	/**
	 * Rebuilds the income list from FavourDao's common categories. It appends 更多 and then inserts
	 * 一般 at index 0, so 一般 is always first, 更多 always last, and the list never has fewer than two
	 * entries.
	 */
	private void loadIncomeCategories() {
		this.incomeCategories = this.billManager.getCommonCategories();
		CategoryEntryC item1 = new CategoryEntryC(1, 1,"更多","更多", "more_normal", "more_pressed");
		this.incomeCategories.add(item1);
		
		CategoryEntryC item3 = new CategoryEntryC(1, 1,"一般","一般", "in_g_"+18, "in_w_"+18);
		this.incomeCategories.add(0, item3);
	}
	
	/**
	 * Builds the expense list the same way from the kind -1 categories. The inserted 一般 entry uses
	 * the same icon names as the income one.
	 */
	private void loadExpenseCategories() {
		this.expenseCategories = this.billManager.getCategoriesByKind(-1);
		CategoryEntryC item2 = new CategoryEntryC(-1, -1,"更多","更多", "more_normal", "more_pressed");
		this.expenseCategories.add(item2);
		CategoryEntryC item3 = new CategoryEntryC(-1, 1,"一般","一般", "in_g_"+18, "in_w_"+18);
		this.expenseCategories.add(0, item3);
	}
	
	/**
	 * Inflates the kind dialog once. A single KindDialogClickListener2 handles all four options
	 * and the cancel icon, and onClick relabels the options for transfer or loan before showing
	 * the dialog.
	 */
	private void initTransferKindDialog(){
		transferKindView = this.getLayoutInflater().inflate(R.layout.dialog_transfer_kind, null);
	
		transferKindTitle = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_title);
		withdrawOption  = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_withdraw_cash);
		saveOption = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_save_cash);
		accountTransferOption =  (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_account_transfer);
		creditRepayOption = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_credit_pay);
		ImageView transferKindCancel = (ImageView)transferKindView.findViewById(R.id.iv_cancel);
		
		KindDialogClickListener2 kindClickListener = new KindDialogClickListener2(this);
		withdrawOption.setOnClickListener(kindClickListener);
		saveOption.setOnClickListener(kindClickListener);
		accountTransferOption.setOnClickListener(kindClickListener);
		creditRepayOption.setOnClickListener(kindClickListener);
		transferKindCancel.setOnClickListener(kindClickListener);
		
		transferKindDialog = DialogFactory.createTranslucentDialog(this);
		transferKindDialog.setContentView(transferKindView);
		transferKindDialog.setCancelable(true);
		

	}
	
	
	/**
	 * Builds the account-pair dialog around a WheelPicker sized to the screen width with 18 dp
	 * text. It is preset to the 取钱 lists and the current from/to texts. LayoutHeightListener4
	 * watches the picker view's layout, and a single ConfirmDialogClickListener2 handles both save
	 * and cancel.
	 */
	private void initTransferWayDialog() {
		transferWayView = this.getLayoutInflater().inflate(R.layout.dialog_transfer_way, null);
		
		TextView transferWayTitle = (TextView)transferWayView.findViewById(R.id.tv_dialog_way_title);
		transferWayCover  = transferWayView.findViewById(R.id.v_value_cover);
		transferWayPickerView = transferWayView.findViewById(R.id.TransferWayPicker);
		transferWaySave = (Button)transferWayView.findViewById(R.id.btn_save);
		transferWayCancel = (ImageView)transferWayView.findViewById(R.id.iv_cancel);
		transferWayDialog = DialogFactory.createTranslucentDialog(this);
		transferWayDialog.setContentView(transferWayView);
		transferWayDialog.setCancelable(true);
		
		transferWayPicker = new WheelPicker(transferWayPickerView);
		ScreenInfo screenInfo = new ScreenInfo(this);
		transferWayPicker.screenWidth  = screenInfo.getWidth();
		transferWayPicker.textSize=DisplayUtils.dpToPx(context,18.0);
		String[] transferwayLeft = new String[] { "银行卡", "饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
		String[] transferWayRight = new String[] { "现金（CNY）"};
		transferWayPicker.setData(transferwayLeft, transferWayRight,transferBankView.getText().toString(),transferWayValue.getText().toString());
		
		transferWayPickerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener4(this));
		
		ConfirmDialogClickListener2 confirmClickListener = new ConfirmDialogClickListener2(this);
		transferWaySave.setOnClickListener(confirmClickListener);
		transferWayCancel.setOnClickListener(confirmClickListener);
	
	}
	
	
	/**
	 * Hands the active mode's amount view to the keypad listener. MyListener2 must already exist.
	 */
	private void bindKeypadTo(TextView tv) {
		MyListener2.formatDisplay(tv);
	
	}
	/**
	 * Wires digits 0 to 9, dot, delete, plus, minus, equals and OK to one CalculatorKeyListener2.
	 * The listener is then bound to the context, expenseSumView, the equals and OK buttons and the
	 * database helper. The description and calculator buttons go to onClick instead.
	 */
	private void initKeypad() {
		MyListener2 = new CalculatorKeyListener2(this);
		Button digit7 = (Button) this.findViewById(R.id.digit7_jz);
		digit7.setOnClickListener(MyListener2);
		Button digit8 = (Button) this.findViewById(R.id.digit8_jz);
		digit8.setOnClickListener(MyListener2);
		Button digit9 = (Button) this.findViewById(R.id.digit9_jz);
		digit9.setOnClickListener(MyListener2);
		
		Button digit4 = (Button) this.findViewById(R.id.digit4_jz);
		digit4.setOnClickListener(MyListener2);
		Button digit5 = (Button) this.findViewById(R.id.digit5_jz);
		digit5.setOnClickListener(MyListener2);
		Button digit6 = (Button) this.findViewById(R.id.digit6_jz);
		digit6.setOnClickListener(MyListener2);
		
		Button digit1 = (Button) this.findViewById(R.id.digit1_jz);
		digit1.setOnClickListener(MyListener2);
		Button digit2 = (Button) this.findViewById(R.id.digit2_jz);
		digit2.setOnClickListener(MyListener2);
		Button digit3 = (Button) this.findViewById(R.id.digit3_jz);
		digit3.setOnClickListener(MyListener2);
		ImageButton del = (ImageButton) this.findViewById(R.id.del_jz);
		del.setOnClickListener(MyListener2);
		
		Button digit0 = (Button) this.findViewById(R.id.digit0_jz);
		digit0.setOnClickListener(MyListener2);
		
		
		ImageButton dot = (ImageButton) this.findViewById(R.id.dot_jz);
		dot.setOnClickListener(MyListener2);
		Button ok = (Button) this.findViewById(R.id.ok_jz);
		ok.setOnClickListener(MyListener2);
		Button equal = (Button) this.findViewById(R.id.equal_jz);
		equal.setOnClickListener(MyListener2);
		findViewById(R.id.plus_jz).setOnClickListener(MyListener2);
		findViewById(R.id.minus_jz).setOnClickListener(MyListener2);
		
		MyListener2.bind(context,expenseSumView, equal,ok, database);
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
		ok.setTypeface(APP.getInstance().typefaceThin);
		
		ImageButton addDesc = (ImageButton)findViewById(R.id.ib_add_desc);
		addDesc.setOnClickListener(this);

		ImageButton calButton = (ImageButton)findViewById(R.id.ib_call_calculator);
		calButton.setOnClickListener(this);


	}	

	/**
	 * Returns all three tabs to their normal icon and text color. Every tab method calls it before
	 * any highlighting.
	 */
	private void resetTabStyles() {
		tab_zc_link.setImageResource(R.drawable.btn_zc_link);
		tab_sr_link.setImageResource(R.drawable.btn_sr_link);
		tab_zz_link.setImageResource(R.drawable.btn_zz_link);
		tab_zc_text.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
		tab_sr_text.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
		tab_zz_text.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
	}
	
	/**
	 * External storage is checked against MEDIA_MOUNTED before starting the task. DataTask
	 * receives this activity, false, and a BackupTask2 bound to this activity.
	 */
	final void runStorageTask(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//如果存在SD卡
			DataTask bt = new DataTask(this,false,new BackupTask2(this));
			bt.execute(new String[]{""});
		}else{//SD卡不存在，直接退出
			activityInstance.finish();
		}
	}
}

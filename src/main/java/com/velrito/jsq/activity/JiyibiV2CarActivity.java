/*
 * Drives a bill-entry screen for one ledger. It keeps four modes (expense, income, transfer and
 * loan), and the text of kindTextView records which one is active. onCreate finds the views, loads
 * both category lists, builds the two dialogs and the keypad, and then opens either the bill named
 * by the "ID" extra or a blank expense entry. Each show*Panel method swaps the visible panel and
 * resets the tab colours. The expense and income panels rebuild the paged category grid through
 * loadCategoryGrid, and every show*Panel method finishes by handing its amount view to the keypad
 * listener. Child screens for dates, descriptions, the obligor and the calculator report back
 * through onActivityResult, which branches on the result code and writes into whichever panel's
 * fields apply.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velrito.jsq.adapter.CategoryPageAdapterA;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.adapter.iViewPagerAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.datepicker.WheelPicker;
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.model.CarCategory;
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
 * 汽车账本记账页
 */
public class JiyibiV2CarActivity extends BaseActivity implements OnClickListener {

	/**
	 * Amount displays for the loan and transfer panels; zhichuSumText is shared by the expense and
	 * income panels, so only these three views ever hold a typed amount.
	 */
	private TextView jiedaiSum,zhuanzhangSum;
	/**
	 * Stays -1 unless the intent carries an "ID" extra; when set it selects the bill loaded into
	 * editingBill and is also forwarded to the description screen as "billId".
	 */
	private int billId = -1;
	/**
	 * Built in initKeypad, which onCreate runs before any show*Panel call, because bindDisplay
	 * dereferences this field without a null check.
	 */
	private KeypadListener calcKeyListener;
	private ImageView wayCancelButton;
	TextView transferWayName,transferWayValue;
	private View wayDialogView;
	private View kindDialogView;
	TextView withdrawCashItem,saveCashItem,accountTransferItem,creditPayItem;
	private Button okButton;
	/**
	 * onCreate sets this to the latest created screen. It stays set, because the save and backup
	 * tasks report and finish through it, also when they end after the screen closed.
	 */
	public static JiyibiV2CarActivity instance = null;
	TextView zhichuSumText;
	CarDao carDao;
	/**
	 * onCreate overwrites this default with the "billName" extra, so it becomes null when the
	 * launching intent omits that extra.
	 */
	String billName="汽车账本";
	/**
	 * Raw lists filled by loadExpenseCategories and loadIncomeCategories; each always holds the
	 * two entries those methods add, so index 0 is safe to read.
	 */
	List expenseCategories,incomeCategories;
	private BillDatabaseHelper billDatabaseHelper;
	private LinearLayout popupExpenseItem, popupIncomeItem, popupTransferItem, popupLoanItem;
	private LinearLayout jizhangPanel,transferPanel,loanPanel;
	Dialog kindDialog, wayDialog;
	private View transferTypeRow, transferDateRow, transferWayRow,loanObligorRow,loanAccountRow,loanDateRow,loanTypeRow;
	/**
	 * kindTitle belongs to kindDialogView rather than the activity layout; it is relabelled before
	 * each showing because the loan-type and transfer-type pickers share one dialog.
	 */
	TextView transferDateText,loanObligorValue,loanAccountLabel,loanAccountValue,loanBorrowDateText,loanPaybackDateText,loanDescText,loanTypeValue,loanDateValue,dateText,transferTypeValue,transferDescText,descText,categoryLabel,kindTitle;
	private TextView expenseTabText,incomeTabText,transferTabText;
	private ImageView expenseTabIcon,incomeTabIcon,transferTabIcon;
	private View tabExpense,tabIncome,tabTransfer;
	private ViewPager categoryPager;
	private iViewPagerAdapter pagerAdapter;
	private ImageView redRemindIcon;
	private ImageView addImageButton,dateIcon;
	private ImageView kindArrow;

	Context context;
	private PopupWindow kindPopup;
	private View topBar,dateHolder;
	String imagePath;
	private String desc;
	TextView kindTextView;
	/**
	 * Ten dot views, p1 to p10, where dot i marks grid page i; loadCategoryGrid hides them all and
	 * then re-shows one per page.
	 */
	List<ImageView> pageIndicators;
	/**
	 * Null for a new entry; set only when an "ID" extra resolves to a stored bill, and then reused
	 * by showTransferPanel and showLoanPanel to refill their fields.
	 */
	BillEntity2 editingBill;
	/**
	 * Time-of-day part of the edited bill in HH.mm.ss form, with "00.00.00" when formatting yields
	 * nothing.
	 */
	String billTime;
	String selectedCategoryName=null;
	/**
	 * Turns false in onCreate when the intent brings an image path or a description.
	 */
	private boolean isPlainNew=true;
	boolean hasBill;
	/**
	 * Icon names for the currently selected category, copied from the edited bill, from the first
	 * list entry or from the category screen's result.
	 */
	String selectedGrayIcon="",selectedBlackIcon="",selectedWhiteIcon="";
	/**
	 * Page of the category grid that holds the selected item; loadCategoryGrid resets it to 0 and
	 * then recomputes it as index / 10.
	 */
	int selectedPageIndex;
	View moreCategoryHelp,jizhangHelpView;
	ImageView moreCategoryHelpIcon;
	private ImageView jizhangHelpImage;
	/**
	 * Read from the "RQC" extra with a default of 0.
	 */
	int sourceCode;
	/**
	 * One GridView per page of ten categories, rebuilt on every loadCategoryGrid call and handed
	 * to iViewPagerAdapter.
	 */
	List categoryPages;
	/**
	 * Created once in initWayDialog; onClick reloads its two columns from the chosen transfer type
	 * before showing wayDialog.
	 */
	WheelPicker wayPicker;
	View valueCover;

	/**
	 * All setup happens in onCreate, so these base-class hooks are left empty.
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
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		Log.v("main", "jiyibiv2 travel--onCreate()");
		
		gestureLockPending=true;
		setContentView(R.layout.activity_jiyibi_v2);
		instance=this;
		context=this;
		billDatabaseHelper=BillDatabaseHelper.getInstance(this);
		carDao=new CarDao(this, billDatabaseHelper);
		// Overwrites the "汽车账本" default even when the extra is absent, leaving null in that case.
		billName=getIntent().getStringExtra("billName");
		imagePath=getIntent().getStringExtra("imagePath");
		desc=getIntent().getStringExtra("desc");
		// An incoming image path or description marks the screen as carrying prefilled content,
		// not a plain new entry.
		if(imagePath!=null||desc!=null){
			isPlainNew=false;
		}
		sourceCode=getIntent().getIntExtra("RQC",0);
		// Each visit records that the entry help was seen; the separate "First_Open_Help_Jizhang"
		// flag below is cleared only by onClickCancelHelpJizhang.
		LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);

		moreCategoryHelp=findViewById(R.id.ll_help_enter_more_category);
		moreCategoryHelp.setVisibility(View.GONE);
		moreCategoryHelpIcon=(ImageView)findViewById(R.id.iv_help_enter_more_category);
		// The flag defaults to true, so the help overlay shows until the user dismisses it once
		// and onClickCancelHelpJizhang stores false.
		if(LockStateStore.getInstance(context).getFlag("First_Open_Help_Jizhang", true)){
			jizhangHelpView=findViewById(R.id.rl_help_for_jizhang);
			jizhangHelpImage=((ImageView)findViewById(R.id.iv_help_for_jizhang));
			jizhangHelpImage.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.help_calculator_desc_for_jizhang));
			jizhangHelpView.setVisibility(View.VISIBLE);
		}
		/** 获取控件 */
		topBar=findViewById(R.id.panel_top_bar);
		addImageButton=(ImageView)findViewById(R.id.iv_show_add_image);
		addImageButton.setOnClickListener(this);

		redRemindIcon = (ImageView) findViewById(R.id.iv_show_red_remind);
		ImageButton backButton=(ImageButton)findViewById(R.id.IB_BACK);
		backButton.setOnClickListener(this);
		findViewById(R.id.back_holder).setOnClickListener(this);
		kindTextView=(TextView)findViewById(R.id.set_current);
		kindTextView.setOnClickListener(this);
		findViewById(R.id.fun_holder).setOnClickListener(this);
		kindArrow=(ImageView)findViewById(R.id.set_current_angle);
		kindArrow.setOnClickListener(this);
		((ImageView)findViewById(R.id.set_sj_angle)).setOnClickListener(this);
		dateIcon=(ImageView)findViewById(R.id.IV_DATE);
		dateIcon.setOnClickListener(this);
		dateHolder=findViewById(R.id.date_holder);
		dateHolder.setOnClickListener(this);
		// One timestamp feeds every default date on the screen, so the date bar and the transfer
		// and loan dates start on the same day even if onCreate straddles midnight.
		long now=System.currentTimeMillis();

		dateText=(TextView)findViewById(R.id.set_sj);
		dateText.setOnClickListener(this);
		descText=(TextView)findViewById(R.id.tv_desc);
		descText.setText(desc);
		descText.setOnClickListener(this);

		// The formatted date is parsed back into a Date only to compute its weekday name, which is
		// appended after a space.
		String currentDate = CalendarUtils.formatMillis(now, "yyyy.MM.dd");
		String weekday = CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(currentDate, "yyyy.MM.dd"));
		dateText.setText(currentDate+" "+weekday);
		
		categoryLabel=(TextView)findViewById(R.id.jz_sum_fl);
		zhichuSumText=(TextView)findViewById(R.id.jz_sum_left);
		zhichuSumText.setTypeface(APP.getInstance().typefaceThin);
		zhichuSumText.setTag(1);
		zhuanzhangSum=(TextView)findViewById(R.id.zz_sum_left);
		zhuanzhangSum.setTextSize(27);
		zhuanzhangSum.setTypeface(APP.getInstance().typefaceThin);
		jiedaiSum=(TextView)findViewById(R.id.jd_sum_left);
		jiedaiSum.setTextSize(27);
		jiedaiSum.setTypeface(APP.getInstance().typefaceThin);

		////////page indicator////////
		pageIndicators=new ArrayList<ImageView>();
		pageIndicators.add((ImageView)findViewById(R.id.p1));
		pageIndicators.add((ImageView)findViewById(R.id.p2));
		pageIndicators.add((ImageView)findViewById(R.id.p3));
		pageIndicators.add((ImageView)findViewById(R.id.p4));
		pageIndicators.add((ImageView)findViewById(R.id.p5));
		pageIndicators.add((ImageView)findViewById(R.id.p6));
		pageIndicators.add((ImageView)findViewById(R.id.p7));
		
		pageIndicators.add((ImageView)findViewById(R.id.p8));
		pageIndicators.add((ImageView)findViewById(R.id.p9));
		pageIndicators.add((ImageView)findViewById(R.id.p10));

		/////////////////////////// load categories
		loadExpenseCategories();
		loadIncomeCategories();
		tabExpense=findViewById(R.id.tab_zc);
		tabExpense.setOnClickListener(new CarTabClickListener(this));
		tabIncome=findViewById(R.id.tab_sr);
		tabIncome.setOnClickListener(new CarTabClickListener(this));
		tabTransfer=findViewById(R.id.tab_zz);
		tabTransfer.setOnClickListener(new CarTabClickListener(this));

		this.expenseTabIcon=(ImageView)tabExpense.findViewById(R.id.iv_zc_link);
		this.incomeTabIcon=(ImageView)tabIncome.findViewById(R.id.iv_sr_link);
		this.transferTabIcon=(ImageView)tabTransfer.findViewById(R.id.iv_zz_link);
		
		this.expenseTabText=(TextView)tabExpense.findViewById(R.id.tv_zhichu);
		this.incomeTabText=(TextView)tabIncome.findViewById(R.id.tv_shouru);
		this.transferTabText=(TextView)tabTransfer.findViewById(R.id.tv_zhuanzhang);
		
		this.transferPanel=(LinearLayout)findViewById(R.id.panel_zz);
		this.transferTypeRow=findViewById(R.id.rl_zzlx);
		this.transferTypeRow.setOnClickListener(this);
		this.transferTypeValue=(TextView)findViewById(R.id.tv_zzlx_v);
		this.transferDateRow=findViewById(R.id.rl_zz_date);
		this.transferDateRow.setOnClickListener(this);
		this.transferDateText=(TextView)findViewById(R.id.tv_zz_date_v);
		this.transferDateText.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
		this.transferWayRow=findViewById(R.id.ll_transferway);
		this.transferWayRow.setOnClickListener(this);
		this.transferWayName=(TextView)this.findViewById(R.id.tv_zzyh);
		// Defaults for the transfer way; initWayDialog reads these two texts to preselect the
		// picker, so they must be set before it runs.
		this.transferWayName.setText("银行卡");
		this.transferWayValue=(TextView)this.findViewById(R.id.tv_zzyh_v);
		this.transferWayValue.setText("现金（CNY）");
		this.transferDescText=(TextView)findViewById(R.id.tv_zz_desc);
		this.transferDescText.setOnClickListener(this);
		
		this.jizhangPanel=(LinearLayout)findViewById(R.id.panel_jz);
		
		this.loanPanel=(LinearLayout)findViewById(R.id.panel_jd);
		this.loanObligorRow=findViewById(R.id.rl_jd_obligor);
		this.loanObligorRow.setOnClickListener(this);
		this.loanObligorValue=(TextView)this.findViewById(R.id.tv_jd_obligor_v);
		this.loanTypeRow=this.findViewById(R.id.rl_jdlx);
		this.loanTypeRow.setOnClickListener(this);
		this.loanTypeValue=(TextView)this.findViewById(R.id.tv_jdlx_v);
		this.loanDateRow=this.findViewById(R.id.rl_jd_date);
		this.loanDateRow.setOnClickListener(this);
		this.loanDateValue=(TextView)this.findViewById(R.id.tv_jd_date_v);
		this.loanDateValue.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
		this.loanAccountRow=this.findViewById(R.id.rl_jd_account);
		this.loanAccountRow.setOnClickListener(this);
		this.loanAccountLabel=(TextView)this.findViewById(R.id.tv_jd_account);
		this.loanAccountValue=(TextView)this.findViewById(R.id.tv_jd_account_v);
		this.findViewById(R.id.rl_jd_borrow_date).setOnClickListener(this);
		this.findViewById(R.id.rl_jd_payback_date).setOnClickListener(this);		
		this.loanBorrowDateText=(TextView)this.findViewById(R.id.tv_jd_borrow_date);
		this.loanBorrowDateText.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
		this.loanPaybackDateText=(TextView)this.findViewById(R.id.tv_jd_payback_date);
		this.loanPaybackDateText.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
		this.loanDescText=(TextView)this.findViewById(R.id.tv_jd_desc);
		this.loanDescText.setOnClickListener(this);
		// The reminder icon appears only for a non-empty image path; the edit branch below decides
		// again, testing only for null.
		if(imagePath!=null&&!"".equals(imagePath))
			redRemindIcon.setVisibility(View.VISIBLE);
		else
			redRemindIcon.setVisibility(View.GONE);

		// Dialogs and keypad are built before any panel is shown, since the show*Panel calls below
		// use bindDisplay and onClick uses the dialogs.
		initKindDialog();
		initWayDialog();
		initKeypad();
		// With no "ID" extra, billId stays -1 and editingBill stays null, which sends control to
		// the new-entry branch.
		billId=getIntent().getIntExtra("ID",-1);
		if(billId!=-1)
			editingBill=carDao.carGetById(billId);
		// Editing an existing bill: its date replaces today's date in the date bar, and its kind
		// decides which panel opens and which amount view is filled.
		if(editingBill!=null){//如果是修改记录
			imagePath=editingBill.getImagePath();
			
			String date = CalendarUtils.formatDate(editingBill.getTime(), "yyyy.MM.dd");
			billTime = CalendarUtils.formatDate(editingBill.getTime(), "HH.mm.ss");
			// Guards against an empty time format so later code always sees a three-part time
			// string.
			if(billTime==null||billTime.length()==0)
				billTime="00.00.00";
			String billWeekday=CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(date, "yyyy.MM.dd"));
			dateText.setText(date+" "+billWeekday);
			
			int kind1=editingBill.getKind();
			String categoryName=editingBill.getCategoryName();
			
			selectedGrayIcon=editingBill.getGrayIcon();
			selectedBlackIcon=editingBill.getBlackIcon();
			selectedWhiteIcon=editingBill.getBlackIcon();			
			
			// Kind codes as this screen uses them: -1 opens the expense panel, 1 the income panel,
			// 0 the transfer panel, and any other value the loan panel.
			if(kind1==-1){	
				double a=editingBill.getSum();
				
				String s=""+a;
				
				// Double.toString switches to exponent form for large or tiny values, e.g.
				// 12345678.0 becomes "1.2345678E7"; BigDecimal.toPlainString turns that back into
				// "12345678" for display.
				if(s.contains("E")){//科学计数法表示的数值
					BigDecimal bigDecimal=new BigDecimal(s);
					zhichuSumText.setText(bigDecimal.toPlainString());
				}
				else
					zhichuSumText.setText(""+a);
				
				descText.setText(editingBill.getDesc());
				
				showExpensePanel(categoryName, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
			}else if(kind1==1){
				double a=editingBill.getSum();
				
				String s=""+a;
				
				if(s.contains("E")){//科学计数法表示的数值
					BigDecimal bigDecimal=new BigDecimal(s);
					zhichuSumText.setText(bigDecimal.toPlainString());
				}
				else
					zhichuSumText.setText(""+a);
				
				descText.setText(editingBill.getDesc());
				showIncomePanel(categoryName, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
			}else if(kind1==0){				
				double a=editingBill.getSum();
				
				String s=""+a;
				
				if(s.contains("E")){//科学计数法表示的数值
					BigDecimal bigDecimal=new BigDecimal(s);
					zhuanzhangSum.setText(bigDecimal.toPlainString());;
				}
				else
					zhuanzhangSum.setText(""+a);
				
				// showTransferPanel fills the transfer fields from editingBill again, including
				// the amount set just above.
				showTransferPanel();
			}else {
				double a=editingBill.getSum();
				
				String s=""+a;
				
				if(s.contains("E")){//科学计数法表示的数值
					BigDecimal bigDecimal=new BigDecimal(s);
					jiedaiSum.setText(bigDecimal.toPlainString());;
				}
				else
					jiedaiSum.setText(""+a);
				
				showLoanPanel();
			}			
			
			if(editingBill.getImagePath()!=null)
				redRemindIcon.setVisibility(View.VISIBLE);
			else
				redRemindIcon.setVisibility(View.GONE);
			// Records whether the screen opened on a stored bill rather than a blank entry.
			hasBill=true;
		}
		else{
			hasBill=false;
			// New entry: null arguments make loadCategoryGrid preselect the first expense
			// category.
			showExpensePanel(null, null, null, null);
		}
	}
	
	/**
	 * Rebuilds the paged category grid for kind 1 (income) or any other kind (expense), sets the
	 * selected name and icons (from the arguments, or from the first list entry when selectedName
	 * is null), and writes the name into categoryLabel. For an edit it then finds the named
	 * category, works out its page and position, marks that cell in every page adapter and moves
	 * the pager there.
	 */
	public void loadCategoryGrid(int kind,String selectedName,String grayIcon,String blackIcon,String whiteIcon){	

		// Reset first so a stale page from the previous mode never leaks into a list with fewer
		// pages.
		this.selectedPageIndex=0;

		//page indicator disappear
		for(int i=0;i<this.pageIndicators.size();i++){
			this.pageIndicators.get(i).setVisibility(View.GONE);
		}		

		int pages=0;

		if(kind==1){
			kindTextView.setText(getResources().getText(R.string.shouru));
			// Ten categories per page, rounded up: 23 income entries give ceil(2.3) = 3 pages.
			pages=(int)Math.ceil((float)incomeCategories.size()/10);
			// With no name given, the first list entry is selected; the load methods always insert
			// one at index 0, so the list is never empty here.
			if(selectedName==null){
				this.selectedCategoryName=((CarCategory)incomeCategories.get(0)).getName();
				this.selectedGrayIcon=((CarCategory)incomeCategories.get(0)).getGrayIcon();
				this.selectedBlackIcon=((CarCategory)incomeCategories.get(0)).getBlackIcon();
				this.selectedWhiteIcon=((CarCategory)incomeCategories.get(0)).getBlackIcon();
			}
			else{		
				this.selectedCategoryName=selectedName;
				this.selectedGrayIcon=grayIcon;
				this.selectedBlackIcon=blackIcon;
				this.selectedWhiteIcon=whiteIcon;
			}
			this.categoryLabel.setText(this.selectedCategoryName);
		}
		else{
			// Expense list is paged the same way as income, ten per page.
			pages=(int)Math.ceil((float)expenseCategories.size()/10);
			kindTextView.setText(getResources().getText(R.string.zhichu));
			if(selectedName==null){
				this.selectedCategoryName=((CarCategory)expenseCategories.get(0)).getName();
				this.selectedGrayIcon=((CarCategory)incomeCategories.get(0)).getGrayIcon();
				this.selectedBlackIcon=((CarCategory)incomeCategories.get(0)).getBlackIcon();
				this.selectedWhiteIcon=((CarCategory)incomeCategories.get(0)).getBlackIcon();
			}
			else{		
				this.selectedCategoryName=selectedName;
				this.selectedGrayIcon=grayIcon;
				this.selectedBlackIcon=blackIcon;
				this.selectedWhiteIcon=whiteIcon;
			}
			this.categoryLabel.setText(this.selectedCategoryName);
		}

		// A fresh page list each call; the old GridViews are dropped along with the old adapter.
		categoryPages=new ArrayList();

		// Page i uses dot i, so the list must fit within ten pages, which means at most 100
		// categories.
		for(int i=0;i<pages;i++){
			//page indicator slide
				this.pageIndicators.get(i).setVisibility(View.VISIBLE);
				this.pageIndicators.get(i).setImageResource(R.drawable.progress_gray_light);

			// Each GridView gets an adapter over the whole list plus its own page number i, and
			// starts with page 0, item 0 marked as selected.
			GridView pageView=new GridView(this);
			if(kind==1)
				pageView.setAdapter(new CategoryPageAdapterA(this, incomeCategories, i));
			else
				pageView.setAdapter(new CategoryPageAdapterA(this, expenseCategories, i));

			((CategoryPageAdapterA)pageView.getAdapter()).setSelectedPage(0);
			((CategoryPageAdapterA)pageView.getAdapter()).setSelectedItem(0);

			pageView.setGravity(Gravity.CENTER);
			pageView.setClickable(true);
			pageView.setFocusable(true);
			// Five columns per grid.
			pageView.setNumColumns(5);
			pageView.setVerticalSpacing(DisplayUtils.dpToPx(context, 15));
			pageView.setSelector(R.color.color_trans);
			pageView.setOnItemClickListener(new GridItemClickListener2(this));

			categoryPages.add(pageView);					
		}
		// Page 0 is the page shown after setAdapter, so its dot is drawn dark.
		this.pageIndicators.get(0).setImageResource(R.drawable.progress_gray_deep);

		categoryPager=(ViewPager)findViewById(R.id.myviewpager);
		// The listener is set on every rebuild; CarPageChangeListener receives this activity.
		categoryPager.setOnPageChangeListener(new CarPageChangeListener(this));

		this.pagerAdapter=new iViewPagerAdapter(this, categoryPages);
		categoryPager.setAdapter(this.pagerAdapter);

		//为expense添加update页面的状态方法
		//初始化选中项
		//如果是修改的是支出类型数据
		if(kind==-1&&selectedName!=null){
			//find the category item to be selected; if not found, select the last one
			int index=-1;
			// Linear search by name; the first match wins if two categories share a name.
			for(int i=0;i<this.expenseCategories.size();i++){
				if(((CarCategory)this.expenseCategories.get(i)).getName().equals(selectedName)){
					index=i;
					break;
				}
			}
			// An expense name not in the list falls back to the last entry, and its page and
			// position are computed just as for a match.
			if(index==-1){
				index=this.expenseCategories.size()-1;
				// Page and in-page position from the flat index: index 23 gives page 2, position
				// 23 - 20 = 3.
				int selectedPage=index/10;
				int selectedPosition=index-selectedPage*10;
				this.selectedPageIndex=selectedPage;

				// Every page's adapter is told the selected page and position, so only the adapter
				// whose own page matches can mark a cell, and each redraws.
				for(int i=0;i<this.categoryPages.size();i++){
					((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).setSelectedItem(selectedPosition);
					((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).setSelectedPage(this.selectedPageIndex);
					((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).notifyDataSetChanged();
				}
				//find the page to be selected
				this.categoryPager.setCurrentItem(this.selectedPageIndex);
				//page indicator slide
				for(int p=0;p<this.categoryPages.size()&&p<this.pageIndicators.size();p++){
					// Dark dot for the selected page and light for the rest; the loop stops at
					// whichever of the page count or the ten dots is smaller.
					if(this.selectedPageIndex==p){
						this.pageIndicators.get(p).setImageResource(R.drawable.progress_gray_deep);
					}
					else{
						this.pageIndicators.get(p).setImageResource(R.drawable.progress_gray_light);
					}
				}	
			}
			else{
				//find the page to be selected
				int selectedPage=index/10;
				// Same split as the fallback: for example, index 7 gives page 0, position 7.
				int selectedPosition=index-selectedPage*10;
				this.selectedPageIndex=selectedPage;

				for(int i=0;i<this.categoryPages.size();i++){
					((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).setSelectedItem(selectedPosition);
					((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).setSelectedPage(this.selectedPageIndex);
					((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).notifyDataSetChanged();
				}
				//find the page to be selected
				this.categoryPager.setCurrentItem(this.selectedPageIndex);
				//page indicator slide
				for(int p=0;p<this.categoryPages.size()&&p<this.pageIndicators.size();p++){
					if(this.selectedPageIndex==p){
						this.pageIndicators.get(p).setImageResource(R.drawable.progress_gray_deep);
					}
					else{
						this.pageIndicators.get(p).setImageResource(R.drawable.progress_gray_light);
					}
				}	
			}
		}
		
		//为income添加update页面的状态方法
		//初始化选中项
		//如果是修改的是收入类型数据
		if(kind==1&&selectedName!=null){
			//find the category item to be selected
			int index=-1;
			for(int i=0;i<this.incomeCategories.size();i++){
				if(((CarCategory)this.incomeCategories.get(i)).getName().equals(selectedName)){
					index=i;
					break;
				}
			}
			
			// An income name that is not found leaves page 0, item 0 selected, as set when the
			// grids were built.
			if(index==-1)
				return;
			
			//find the page to be selected
			int selectedPage=index/10;
			// Page and position from the matched index, e.g. 12 gives page 1, position 2.
			int selectedPosition=index-selectedPage*10;
			this.selectedPageIndex=selectedPage;

			// All adapters get the same selection so paging back and forth keeps one highlighted
			// cell.
			for(int i=0;i<this.categoryPages.size();i++){
				((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).setSelectedItem(selectedPosition);
				((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).setSelectedPage(this.selectedPageIndex);
				((CategoryPageAdapterA)((GridView)this.categoryPages.get(i)).getAdapter()).notifyDataSetChanged();
			}
			//find the page to be selected
			this.categoryPager.setCurrentItem(this.selectedPageIndex);
			//page indicator slide
			for(int p=0;p<this.categoryPages.size()&&p<this.pageIndicators.size();p++){
				if(this.selectedPageIndex==p){
					this.pageIndicators.get(p).setImageResource(R.drawable.progress_gray_deep);
				}
				else{
					this.pageIndicators.get(p).setImageResource(R.drawable.progress_gray_light);
				}
			}		
		}
	}	

	///////////////////////////

	final void showExpensePanel(String categoryName,String grayIcon,String blackIcon,String whiteIcon){
		
		// Selects the expense tab, shows the shared entry panel with its date bar, and hides the
		// transfer and loan panels before rebuilding the grid.
		resetTabColors();
		expenseTabIcon.setImageResource(R.drawable.btn_zc_hover);
		this.expenseTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		dateHolder.setVisibility(View.VISIBLE);
		jizhangPanel.setVisibility(View.VISIBLE);
		transferPanel.setVisibility(View.GONE);
		loanPanel.setVisibility(View.GONE);
		
		// Passing -1 makes loadCategoryGrid set kindTextView to the expense string, which later
		// code reads as the current mode.
		loadCategoryGrid(-1, categoryName, grayIcon, blackIcon, whiteIcon);
		// Hands the keypad listener the shared amount view for the expense and income panels.
		bindDisplay(zhichuSumText);		
	}
	/**
	 * Same layout as the expense panel but with the income tab highlighted; loadCategoryGrid with
	 * kind 1 sets kindTextView to the income string.
	 */
	final void showIncomePanel(String categoryName,String grayIcon,String blackIcon,String whiteIcon){
		resetTabColors();
		incomeTabIcon.setImageResource(R.drawable.btn_sr_hover);
		this.incomeTabText.setTextColor(this.getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		dateHolder.setVisibility(View.VISIBLE);
		jizhangPanel.setVisibility(View.VISIBLE);
		transferPanel.setVisibility(View.GONE);
		loanPanel.setVisibility(View.GONE);
		
		loadCategoryGrid(1, categoryName, grayIcon, blackIcon, whiteIcon);
		
		bindDisplay(zhichuSumText);
	}
	
	/**
	 * Switches to the transfer panel and sets kindTextView to the transfer string, which onClick
	 * and onActivityResult compare against.
	 */
	final void showTransferPanel(){
		kindTextView.setText(getResources().getText(R.string.zhuanzhang));
		// INVISIBLE rather than GONE keeps the date bar's space, so the layout does not shift
		// between modes.
		dateHolder.setVisibility(View.INVISIBLE);
		jizhangPanel.setVisibility(View.GONE);
		transferPanel.setVisibility(View.VISIBLE);
		loanPanel.setVisibility(View.GONE);
		
		resetTabColors();
		transferTabIcon.setImageResource(R.drawable.btn_zz_hover);
		this.transferTabText.setTextColor(this.getResources().getColor(R.color.jiyibi_func_selected_txt_color));
		categoryLabel.setText("金额");
				
		// Fields are refilled only when the bill being edited is itself a transfer (kind 0);
		// otherwise whatever the transfer fields last held stays.
		if(editingBill!=null&&editingBill.getKind()==0){
			double a=editingBill.getSum();
			
			String s=""+a;
			
			if(s.contains("E")){//科学计数法表示的数值
				BigDecimal bigDecimal=new BigDecimal(s);
				zhuanzhangSum.setText(bigDecimal.toPlainString());;
			}
			else
				zhuanzhangSum.setText(""+a);
			
			transferTypeValue.setText(editingBill.getCategoryName());
			transferDateText.setText(CalendarUtils.formatMillis(editingBill.getTime(), "yyyy/MM/dd"));
			this.transferWayName.setText(editingBill.getAccount());
			this.transferWayValue.setText(editingBill.getCounterpart());
			transferDescText.setText(editingBill.getDesc());
			
		}
		// Handed over after the amount text is set, so the keypad listener works on the transfer
		// amount from here on.
		bindDisplay(zhuanzhangSum);
		
	}
	/**
	 * Switches to the loan panel and sets kindTextView to the loan string; the date bar is kept
	 * invisible as in the transfer mode.
	 */
	private void showLoanPanel(){
		kindTextView.setText(getResources().getText(R.string.jiedai));
		dateHolder.setVisibility(View.INVISIBLE);
		jizhangPanel.setVisibility(View.GONE);
		transferPanel.setVisibility(View.GONE);
		loanPanel.setVisibility(View.VISIBLE);
		
		categoryLabel.setText("金额");
		
		// The three tabs are expense, income and transfer, so after this reset no tab is
		// highlighted in loan mode.
		resetTabColors();
		
		// Like the transfer panel, this refills only when the edited bill is a loan.
		if(editingBill!=null&&editingBill.getKind()!=-1&&editingBill.getKind()!=1&&editingBill.getKind()!=0){					

			double a=editingBill.getSum();
			
			String s=""+a;
			
			if(s.contains("E")){//科学计数法表示的数值
				BigDecimal bigDecimal=new BigDecimal(s);
				jiedaiSum.setText(bigDecimal.toPlainString());
			}
			else
				jiedaiSum.setText(""+a);
			
			this.loanObligorValue.setText(editingBill.getCounterpart());
			this.loanTypeValue.setText(editingBill.getCategoryName());
			this.loanDateValue.setText(CalendarUtils.formatMillis(editingBill.getTime(), "yyyy/MM/dd"));
			// The account label is derived from the loan type shown, e.g. "借入" becomes "借入账户"; the
			// account dialog in onClick builds its title the same way.
			this.loanAccountLabel.setText(this.loanTypeValue.getText().toString()+"账户");
			this.loanAccountValue.setText(editingBill.getAccount());
			this.loanBorrowDateText.setText(editingBill.getBorrowDate());
			this.loanPaybackDateText.setText(editingBill.getPaybackDate());
			this.loanDescText.setText(editingBill.getDesc());			
		}
		// The loan amount view becomes the keypad's target.
		bindDisplay(jiedaiSum);
	}

	/**
	 * Only a popup that is showing is dismissed and dropped; a popup that was already closed, e.g.
	 * by an outside touch, keeps its reference until it is replaced.
	 */
	private void dismissKindPopup(){
		 /** 如果弹出框已经存在，隐藏 */
        if (kindPopup != null && kindPopup.isShowing()) {
        	kindPopup.dismiss();
            kindPopup=null;
        }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branches below test the result code the child screen returned, not the request code
		// used to start it.
		Log.v("jyb2", "requestCode:"+requestCode+"resultCode:"+resultCode);
		switch(resultCode){
		case 2:
			// Child date screens return dates in yyyy年MM月dd日 form, which is reparsed and shown as
			// yyyy.MM.dd plus the weekday.
			String d = data.getStringExtra("date");
			Date date=CalendarUtils.parseDate(d, "yyyy年MM月dd日");
			if(date!=null){
				String target=CalendarUtils.getWeekdayShortName(date);
				String d2 = CalendarUtils.formatDate(date, "yyyy.MM.dd");
				dateText.setText(d2+"  "+target);
				break;
			}
			// An unparseable date returns at once, so neither the date bar nor
			// super.onActivityResult is reached.
			return;
		case 3:
			// Category chosen on another screen: the name and its three icon names replace the
			// current selection before the grid is rebuilt.
			this.selectedCategoryName=data.getStringExtra("name");
			this.categoryLabel.setText(selectedCategoryName);
			//设置选中图标
			selectedGrayIcon=data.getStringExtra("grayIcon");
			selectedBlackIcon=data.getStringExtra("blackIcon");
			selectedWhiteIcon=data.getStringExtra("whiteIcon");
			// The mode is read from kindTextView's text; the list is reloaded first so a newly
			// added category can be found by loadCategoryGrid.
			if(this.kindTextView.getText().toString().equals(this.getResources().getString(R.string.zhichu))){
				loadExpenseCategories();
				showExpensePanel(selectedCategoryName, this.selectedGrayIcon, this.selectedBlackIcon, this.selectedWhiteIcon);
			}
			else if(this.kindTextView.getText().toString().equals(this.getResources().getString(R.string.shouru))){
				// In income mode the expense panel is built first and then the income panel, so
				// the income grid and tab are what remain on screen.
				loadIncomeCategories();
				showExpensePanel(selectedCategoryName, this.selectedGrayIcon, this.selectedBlackIcon, this.selectedWhiteIcon);
				showIncomePanel(selectedCategoryName, this.selectedGrayIcon, this.selectedBlackIcon, this.selectedWhiteIcon);
			}
			break;
		case 4:
			// Categories changed elsewhere; a "kind" of -1 (also the default when the extra is
			// missing) reloads expenses, and any other value reloads income, in each case
			// selecting the first entry.
			int entrypage=data.getIntExtra("kind", -1);
			//reload category
			if(entrypage==-1){
				loadExpenseCategories();
				showExpensePanel(null, null, null, null);
			}
			else{
				loadIncomeCategories();
				showIncomePanel(null, null, null, null);
			}
			break;
		case 6:
			// Obligor text returned from AddObligorActivity, shown as is.
			String textVal=data.getStringExtra("Obligor");
			this.loanObligorValue.setText(textVal);
			break;
		case 8:
			// Borrow date: same yyyy年MM月dd日 input, stored as yyyy/MM/dd; an unparseable date
			// returns without calling super.
			Date date0=CalendarUtils.parseDate((String)data.getStringExtra("date"), "yyyy年MM月dd日");
			if(date0!=null){
				String date1=CalendarUtils.formatDate(date0, "yyyy/MM/dd");
				this.loanBorrowDateText.setText(date1);
				break;
			}
			return;
		case 9:
			date0=CalendarUtils.parseDate((String)data.getStringExtra("date"), "yyyy年MM月dd日");
			if(date0!=null){
				String date1=CalendarUtils.formatDate(date0, "yyyy/MM/dd");
				this.loanPaybackDateText.setText(date1);
				break;
			}
			return;
		case 12:
			date0=CalendarUtils.parseDate((String)data.getStringExtra("date"), "yyyy年MM月dd日");
			if(date0!=null){
				String date1=CalendarUtils.formatDate(date0, "yyyy/MM/dd");
				this.transferDateText.setText(date1);
				break;
			}
			return;
		case 13:
			date0=CalendarUtils.parseDate((String)data.getStringExtra("date"), "yyyy年MM月dd日");
			if(date0!=null){
				String date1=CalendarUtils.formatDate(date0, "yyyy/MM/dd");
				this.loanDateValue.setText(date1);
				break;
			}
			return;
		case 18:
			String d0=data.getStringExtra("desc");
			// The image path is replaced even when null, which hides the reminder icon below.
			imagePath=data.getStringExtra("imagePath");
			if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.jiedai)))
				this.loanDescText.setText(d0);
			else if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.zhuanzhang)))
				this.transferDescText.setText(d0);
			else if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.zhichu)))
				descText.setText(d0);
			else if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.shouru)))
				descText.setText(d0);
			if(imagePath!=null){
				redRemindIcon.setVisibility(View.VISIBLE);
			}
			else
				redRemindIcon.setVisibility(View.GONE);
			// Clears the app-wide ready flag held by APP after each description result.
			APP.getInstance().ready=false;
			break;
		case 19:
			// An empty result leaves all amounts untouched; otherwise the amount view of the
			// current mode, taken from kindTextView, receives it and is rebound to the keypad.
			String result = data.getStringExtra("result");
			Log.v("jyb2", "result:"+result);
			if(result.length() != 0){
				if(this.kindTextView.getText().toString().equals(this.getResources().getString(R.string.zhichu))
				   || this.kindTextView.getText().toString().equals(this.getResources().getString(R.string.shouru))){
					
					zhichuSumText.setText(result);
					bindDisplay(zhichuSumText);
				}else if(this.kindTextView.getText().toString().equals(this.getResources().getString(R.string.zhuanzhang))){
					zhuanzhangSum.setText(result);
					bindDisplay(zhuanzhangSum);
				}else if(this.kindTextView.getText().toString().equals(this.getResources().getString(R.string.jiedai))){
					jiedaiSum.setText(result);
					bindDisplay(jiedaiSum);
				}
			}
			break;
		}
		
		// Reached for every handled or unknown result code except the date branches that returned
		// early.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 
	 * 点击关闭“更多类别”的帮助按钮
	*/
	public void onClickHelp(View v){
		// Stores the dismissal so the "more category" hint is not shown again.
		LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_Enter_More", false);
		this.moreCategoryHelp.setVisibility(View.GONE);
	}
	
	public void onClickCancelHelpJizhang(View v){
		// Stores the dismissal so onCreate no longer shows the entry help overlay.
		LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_Jizhang", false);
		this.jizhangHelpView.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// Single click handler for the activity's own views and for the popup rows created in the
		// kind case.
		switch(v.getId()){
		case R.id.back_holder://always finish jizhang
		case R.id.IB_BACK:
			Intent intent = new Intent();
			// Every exit through the back controls sets result code 1 and finishes this screen.
			setResult(1, intent);
			finish();
			break;
		// Every description entry point opens the same screen, seeded with the description of the
		// current mode and the current image path.
		case R.id.iv_show_add_image:
		case R.id.tv_jd_desc:
		case R.id.tv_zz_desc:
		case R.id.tv_desc:
		case R.id.ib_add_desc:
			intent = new Intent(this,AddDescActivity.class);
			//如果是借贷
			if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.jiedai)))
				intent.putExtra("Desc", this.loanDescText.getText().toString());
			else if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.zhuanzhang)))
				intent.putExtra("Desc", this.transferDescText.getText().toString());
			else if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.zhichu)))
				intent.putExtra("Desc", this.descText.getText().toString());
			else if(this.kindTextView.getText().toString().equals(getResources().getText(R.string.shouru)))
				intent.putExtra("Desc", this.descText.getText().toString());
			
			// The returned description and image arrive in onActivityResult under result code 18.
			intent.putExtra("imagePath", imagePath);
			// The bill id is sent only when editing, so the description screen can tell a stored
			// bill from a new one.
			if(billId!=-1)
				intent.putExtra("billId", billId);
			intent.putExtra("isFrom", false);
			startActivityForResult(intent, 18);
			break;
		case R.id.fun_holder:
		case R.id.set_current:
		case R.id.set_current_angle:
			
			// Any popup left open is closed first so repeated taps never stack two popups.
			dismissKindPopup();

			// A fresh popup view is inflated on each tap; all four rows start visible and the row
			// for the current mode is then hidden.
			View convertView=View.inflate(getApplicationContext(), R.layout.popup_item_bill_kind, null);
			popupExpenseItem=(LinearLayout)convertView.findViewById(R.id.ll_popup_zc);
			popupIncomeItem=(LinearLayout)convertView.findViewById(R.id.ll_popup_sr);
			popupTransferItem=(LinearLayout)convertView.findViewById(R.id.ll_popup_zz);
			popupLoanItem=(LinearLayout)convertView.findViewById(R.id.ll_popup_jd);
			popupExpenseItem.setVisibility(View.VISIBLE);
			popupIncomeItem.setVisibility(View.VISIBLE);
			popupTransferItem.setVisibility(View.VISIBLE);
			popupLoanItem.setVisibility(View.VISIBLE);
			
			if(this.kindTextView.getText().toString().equals(getResources().getString(R.string.zhichu))){
				popupExpenseItem.setVisibility(View.GONE);
			}
			else if(this.kindTextView.getText().toString().equals(getResources().getString(R.string.shouru))){
				popupIncomeItem.setVisibility(View.GONE);
			}
			else if(this.kindTextView.getText().toString().equals(getResources().getString(R.string.zhuanzhang))){
				popupTransferItem.setVisibility(View.GONE);
			}
			else if(this.kindTextView.getText().toString().equals(getResources().getString(R.string.jiedai))){
				popupLoanItem.setVisibility(View.GONE);
			}
			popupExpenseItem.setOnClickListener(this);
			popupIncomeItem.setOnClickListener(this);
			popupTransferItem.setOnClickListener(this);
			popupLoanItem.setOnClickListener(this);
			
			final LinearLayout pop=(LinearLayout)convertView.findViewById(R.id.ll_popup_container);
		    // Scales the popup from zero to full height over 300 ms, anchored at the top, giving a
		    // drop-down effect.
		    ScaleAnimation animation=new ScaleAnimation(1, 1, 0, 1);
	        animation.setDuration(300);
	        
	        /** 屏幕宽度 */
	        int screenWidth=DisplayUtils.getScreenWidth(context);
	        // Full screen width and 45dp plus one pixel tall, with a transparent background so
	        // outside touches can close it.
	        kindPopup=new PopupWindow(convertView,screenWidth-0,DisplayUtils.dpToPx(getApplicationContext(), 45)+1);
	        kindPopup.setBackgroundDrawable(new ColorDrawable(0));
	        kindPopup.setOutsideTouchable(true);
	        int[] p = new int[2];
	        // The top bar's window position places the popup directly under its bottom edge.
	        topBar.getLocationInWindow(p);
	        Log.v("ji", "location 0:"+p[0]+" location 1:"+p[1]);
	        kindPopup.showAtLocation(topBar, Gravity.LEFT|Gravity.TOP, 0+p[0], p[1]+topBar.getHeight());
	        pop.startAnimation(animation);
			break;
		case R.id.date_holder:
		case R.id.set_sj_angle:
		case R.id.IV_DATE:
			// Each date picker is started with the same number as request code and "RQC" extra;
			// the result arrives in the matching onActivityResult branch.
			Intent i1=new Intent(this,DatePickActivity.class);
			i1.putExtra("RQC", 2);
			startActivityForResult(i1, 2);
			break;
		case R.id.rl_jd_obligor:
			i1=new Intent(this,AddObligorActivity.class);
			i1.putExtra("Obligor", loanObligorValue.getText().toString());
			startActivityForResult(i1, 6);
			break;
		case R.id.rl_jdlx:
				// The shared kind dialog is relabelled with the four loan types before it is
				// shown; KindClickListener handles whichever label was clicked.
				this.kindTitle.setText("借贷类型");
				this.withdrawCashItem.setText("借入");
				this.saveCashItem.setText("借出");
				this.accountTransferItem.setText("还款");
				this.creditPayItem.setText("收款");
				this.kindDialog.show();
			break;
		case R.id.rl_jd_account:
			// A new account dialog is built on every tap, titled after the current loan type.
			final View dialogView=getLayoutInflater().inflate(R.layout.dialog_list_view, null);
			TextView textView=(TextView)dialogView.findViewById(R.id.tv_dialog_account_title);
			textView.setText(this.loanTypeValue.getText().toString()+"账户");
			ListView listView=(ListView)dialogView.findViewById(R.id.list);
			DialogListAdapter listAdapter = new DialogListAdapter(this);
			// Nine account names; the same array goes to CarItemClickListener, which receives the
			// tapped position.
			String[] waysArray = {"银行卡","现金（CNY）","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};  
			listAdapter.setItems(Arrays.asList(waysArray));
			listView.setAdapter(listAdapter);  
			Dialog dialog2 = DialogFactory.createTranslucentDialog(this);
			dialog2.setContentView(dialogView);
			dialog2.setCancelable(true);
			dialog2.show();
			// The click listener is attached after show(); it also receives the dialog, as
			// DismissClickListener2 does below.
			listView.setOnItemClickListener(new CarItemClickListener(this,waysArray,dialog2));
			((ImageView)dialogView.findViewById(R.id.iv_dialog_account_cancel)).setOnClickListener(new DismissClickListener2(this,dialog2));
			break;
		case R.id.rl_jd_date:
			i1=new Intent(this,DatePickActivity.class);
			i1.putExtra("RQC", 13);
			startActivityForResult(i1, 13);
			break;
		case R.id.rl_jd_borrow_date:
		case R.id.tv_jd_borrow_date:
			i1=new Intent(this,DatePickActivity.class);
			i1.putExtra("RQC", 8);
			startActivityForResult(i1, 8);
			break;
		case R.id.rl_jd_payback_date:
		case R.id.tv_jd_payback_date:
			i1=new Intent(this,DatePickActivity.class);
			i1.putExtra("RQC", 9);
			startActivityForResult(i1, 9);
			break;
		case R.id.rl_zzlx:
			// Same shared dialog, relabelled with the four transfer types.
			kindTitle.setText("转账类型");
			withdrawCashItem.setText("取钱");
			saveCashItem.setText("存钱");
			accountTransferItem.setText("账户互转");
			creditPayItem.setText("信用卡还款");
			kindDialog.show();
			break;
		case R.id.rl_zz_date:
			i1=new Intent(this,DatePickActivity.class);
			i1.putExtra("RQC", 12);
			startActivityForResult(i1, 12);
			break;
		case R.id.ll_transferway:
			String[] selectors,dependedSelectors;
			// The picker's two columns depend on the transfer type shown: for "取钱" the first
			// column lists eight accounts and the second only cash; "存钱" reverses them; "账户互转"
			// uses the eight accounts on both sides; "信用卡还款" pairs all nine with the credit card.
			if(transferTypeValue.getText().equals("取钱")){
				selectors=new String[]{
					"银行卡","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"
				};
				dependedSelectors=new String[]{
					"现金（CNY）"
				};
				this.wayPicker.setData(selectors, dependedSelectors, this.transferWayName.getText().toString(), this.transferWayValue.getText().toString());
			}
			else if(transferTypeValue.getText().equals("存钱")) {
				selectors=new String[]{
					"现金（CNY）"
				};
				dependedSelectors=new String[]{
					"银行卡","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"
				};
				this.wayPicker.setData(selectors, dependedSelectors, this.transferWayName.getText().toString(), this.transferWayValue.getText().toString());
			}
			else if(transferTypeValue.getText().equals("账户互转")) {
				selectors=new String[]{
						"银行卡","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"
					};
				dependedSelectors=new String[]{
						"银行卡","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"
					};
				this.wayPicker.setData(selectors, dependedSelectors, this.transferWayName.getText().toString(), this.transferWayValue.getText().toString());
			}
			else if(transferTypeValue.getText().equals("信用卡还款")) {
				selectors=new String[]{
					"银行卡","现金（CNY）","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"	
				};
				dependedSelectors=new String[]{
					"信用卡"
				};
				this.wayPicker.setData(selectors, dependedSelectors, this.transferWayName.getText().toString(), this.transferWayValue.getText().toString());
			}
			// A transfer type matching none of the four labels leaves the picker with the data it
			// last had, which initially is the "取钱" set from initWayDialog.
			this.wayDialog.show();
			break;
		case R.id.ib_call_calculator:
			// The calculator's result comes back under result code 19 and is written into the
			// current mode's amount view.
			Intent intent2=new Intent(this, CalculatorForJizhangActivity.class);
			startActivityForResult(intent2, 19);
			// Slides the calculator in from the bottom while this screen stays still.
			this.overridePendingTransition(R.anim.tran_in_from_bottom,R.anim.tran_none);
			break;
		case R.id.ll_popup_zc:
			// Each popup row closes the popup before switching mode; expense and income start
			// again with their first category.
			dismissKindPopup();
			showExpensePanel(null,null,null,null);
			break;
		case R.id.ll_popup_sr:
			dismissKindPopup();
			showIncomePanel(null,null,null,null);
			break;
		case R.id.ll_popup_zz:
			dismissKindPopup();
			showTransferPanel();
			break;
		case R.id.ll_popup_jd:
			dismissKindPopup();
			showLoanPanel();
			break;
			
		}
	}	
	
	//for income category
	private void loadIncomeCategories(){
		// The common categories get "一般" inserted at the front and "更多" appended, so the list
		// always has at least two entries.
		incomeCategories=carDao.getCommonCarCategories();
		CarCategory more=new CarCategory(1, 1, "更多", "更多", "more_normal", "more_pressed");
		incomeCategories.add(more);

		CarCategory one=new CarCategory(1, 1, "一般", "一般", "in_g_18", "in_w_18");
		incomeCategories.add(0,one);
	}
	
	private void loadExpenseCategories(){
		// Same wrapping as the income list: "一般" first and "更多" last around the common categories
		// of kind -1.
		expenseCategories=carDao.getCarCommonCategories(-1);
		CarCategory more=new CarCategory(-1, -1, "更多", "更多", "more_normal", "more_pressed");
		expenseCategories.add(more);
		
		CarCategory one=new CarCategory(-1, 1, "一般", "一般", "in_g_18", "in_w_18");
		expenseCategories.add(0,one);		
	}

	/**
	 * Wheel container inside the way dialog; initWayDialog wraps it in wayPicker and watches its
	 * layout.
	 */
	View transferWayPicker;

	/**
	 * Builds the kind dialog once; its title and four items are relabelled by onClick for either
	 * loan or transfer types.
	 */
	private void initKindDialog(){
		kindDialogView=getLayoutInflater().inflate(R.layout.dialog_transfer_kind, null);
		kindTitle=(TextView)kindDialogView.findViewById(R.id.tv_dialog_kind_title);
		withdrawCashItem=(TextView)kindDialogView.findViewById(R.id.tv_dialog_kind_withdraw_cash);
		saveCashItem=(TextView)kindDialogView.findViewById(R.id.tv_dialog_kind_save_cash);
		accountTransferItem=(TextView)kindDialogView.findViewById(R.id.tv_dialog_kind_account_transfer);
		creditPayItem=(TextView)kindDialogView.findViewById(R.id.tv_dialog_kind_credit_pay);
		View cancelButton=kindDialogView.findViewById(R.id.iv_cancel);
		// One KindClickListener serves all four items and the cancel icon.
		KindClickListener listener=new KindClickListener(this);
		withdrawCashItem.setOnClickListener(listener);
		saveCashItem.setOnClickListener(listener);
		accountTransferItem.setOnClickListener(listener);
		creditPayItem.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);

		kindDialog=DialogFactory.createTranslucentDialog(this);
		kindDialog.setContentView(kindDialogView);
		kindDialog.setCancelable(true);
	}
	
	/**
	 * Builds the transfer-way dialog once and seeds its picker with the "取钱" pairing, preselecting
	 * the current way name and value.
	 */
	private void initWayDialog() {
		wayDialogView=getLayoutInflater().inflate(R.layout.dialog_transfer_way, null);
		TextView titleView=(TextView)wayDialogView.findViewById(R.id.tv_dialog_way_title);
		// valueCover is kept as a field for use outside this method.
		this.valueCover=wayDialogView.findViewById(R.id.v_value_cover);
		transferWayPicker=wayDialogView.findViewById(R.id.TransferWayPicker);
		okButton=(Button)wayDialogView.findViewById(R.id.btn_save);
		wayCancelButton=(ImageView)wayDialogView.findViewById(R.id.iv_cancel);
		wayDialog=DialogFactory.createTranslucentDialog(this); 
		wayDialog.setContentView(wayDialogView);
		wayDialog.setCancelable(true);
				//WheelPicker
				wayPicker = new WheelPicker(transferWayPicker);
				
				ScreenInfo localScreenInfo = new ScreenInfo(this);
				// The picker takes the screen height and an 18dp text size before setData.
				wayPicker.screenHeight = localScreenInfo.getScreenHeight();
				this.wayPicker.textSize=DisplayUtils.dpToPx(context, 18);
				String[] selectors=new String[]{
						"银行卡","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"
				};
				String[] dependedSelectors=new String[]{
					"现金（CNY）"
				};
				wayPicker.setData(selectors,dependedSelectors,this.transferWayName.getText().toString(), this.transferWayValue.getText().toString());
		// LayoutHeightListener2 is notified on each global layout of the picker.
		transferWayPicker.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener2(this));
		
		// One WayClickListener handles both the OK and the cancel buttons.
		WayClickListener listener=new WayClickListener(this);
		okButton.setOnClickListener(listener);
		wayCancelButton.setOnClickListener(listener);
	}
	/**
	 * Passes the given amount view to the keypad listener's formatDisplay; each show*Panel calls
	 * it last, after that view's text is set.
	 */
	private void bindDisplay(TextView screen){
		calcKeyListener.formatDisplay(screen);
	}	
	/**
	 * keypad初始化
	 * */
	private void initKeypad(){
		// One KeypadListener is attached to every digit, dot, delete, plus, minus, equal and OK
		// key.
		calcKeyListener=new KeypadListener(this);
		Button b7=(Button)findViewById(R.id.digit7_jz);
		b7.setOnClickListener(calcKeyListener);

		Button b8=(Button)findViewById(R.id.digit8_jz);
		b8.setOnClickListener(calcKeyListener);

		Button b9=(Button)findViewById(R.id.digit9_jz);
		b9.setOnClickListener(calcKeyListener);

		Button b4=(Button)findViewById(R.id.digit4_jz);
		b4.setOnClickListener(calcKeyListener);

		Button b5=(Button)findViewById(R.id.digit5_jz);
		b5.setOnClickListener(calcKeyListener);

		Button b6=(Button)findViewById(R.id.digit6_jz);
		b6.setOnClickListener(calcKeyListener);

		Button b1=(Button)findViewById(R.id.digit1_jz);
		b1.setOnClickListener(calcKeyListener);

		Button b2=(Button)findViewById(R.id.digit2_jz);
		b2.setOnClickListener(calcKeyListener);

		Button b3=(Button)findViewById(R.id.digit3_jz);
		b3.setOnClickListener(calcKeyListener);

		ImageButton delBtn=(ImageButton)findViewById(R.id.del_jz);
		delBtn.setOnClickListener(calcKeyListener);

		Button b0=(Button)findViewById(R.id.digit0_jz);
		b0.setOnClickListener(calcKeyListener);

		ImageButton dotBtn=(ImageButton)findViewById(R.id.dot_jz);
		dotBtn.setOnClickListener(calcKeyListener);

		Button okBtn=(Button)findViewById(R.id.ok_jz);
		okBtn.setOnClickListener(calcKeyListener);

		Button equalBtn=(Button)findViewById(R.id.equal_jz);		
		equalBtn.setOnClickListener(calcKeyListener);
		findViewById(R.id.plus_jz).setOnClickListener(calcKeyListener);
		findViewById(R.id.minus_jz).setOnClickListener(calcKeyListener);
		//////初始化参数
		calcKeyListener.init(context, zhichuSumText, equalBtn, okBtn,billDatabaseHelper);
		b1.setTypeface(APP.getInstance().typefaceThin);
		b2.setTypeface(APP.getInstance().typefaceThin);
		b3.setTypeface(APP.getInstance().typefaceThin);
		b4.setTypeface(APP.getInstance().typefaceThin);
		b5.setTypeface(APP.getInstance().typefaceThin);
		b6.setTypeface(APP.getInstance().typefaceThin);
		b7.setTypeface(APP.getInstance().typefaceThin);
		b8.setTypeface(APP.getInstance().typefaceThin);
		b9.setTypeface(APP.getInstance().typefaceThin);
		b0.setTypeface(APP.getInstance().typefaceThin);
		okBtn.setTypeface(APP.getInstance().typefaceThin);
		
		// The description and calculator buttons sit in the keypad area but go to this activity's
		// onClick, not to the keypad listener.
		ImageButton addDescButton=(ImageButton)findViewById(R.id.ib_add_desc);
		addDescButton.setOnClickListener(this);
		
		ImageButton callCalculatorButton=(ImageButton)findViewById(R.id.ib_call_calculator);
		callCalculatorButton.setOnClickListener(this);
	} 
	/**
	 * Puts all three tabs back to their normal icon and text colour; each show*Panel calls this
	 * and then highlights its own tab, except the loan panel.
	 */
	private void resetTabColors(){
		this.expenseTabIcon.setImageResource(R.drawable.btn_zc_link);
		this.incomeTabIcon.setImageResource(R.drawable.btn_sr_link);
		this.transferTabIcon.setImageResource(R.drawable.btn_zz_link);
		this.expenseTabText.setTextColor(this.getResources().getColor(R.color.jiyibi_func_txt_color));
		this.incomeTabText.setTextColor(this.getResources().getColor(R.color.jiyibi_func_txt_color));
		this.transferTabText.setTextColor(this.getResources().getColor(R.color.jiyibi_func_txt_color));
	}
	//////////////////备份
	//备份数据库
		final void startBackup(){

			// The backup task runs only when external storage is mounted, reporting through
			// SdcardCallback; otherwise the screen simply finishes.
			if(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)){
				new DataTask(this, false,
						new SdcardCallback(this)).execute("");	
			}
			else
				finish();
		}
}

/*
 * Lets the user enter or edit one bill in four modes: expense, income, transfer and loan, each
 * with its own panel and amount text. onCreate finds and wires every view, loads the expense and
 * income category lists, and builds the transfer-kind dialog, the transfer-way dialog and the
 * calculator keypad. If the "ID" extra names a stored bill, it fills the fields from that bill and
 * opens the matching tab; otherwise it opens the expense tab. The title text serves as the mode
 * state: onClick and onActivityResult compare it with the expense, income, transfer and loan
 * strings to pick the description or amount field to read or write. Child screens for dates,
 * descriptions, obligors, categories and the calculator are started for results, and the returned
 * result code picks the field to update.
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
import com.velrito.jsq.adapter.iViewPagerAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.model.TravelCategory;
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

public class JiyibiV2TravelActivity extends BaseActivity implements View.OnClickListener {
	/** 当前显示的记录页面实例 **/
	public static JiyibiV2TravelActivity currentInstance = null;
	
      TextView dateText; // 日期文本
      TextView titleText; // 标题栏文本（支出、收入、转账或借贷）
      TextView categoryNameText;//  收支分类显示文本
      TextView descText; // 描述信息文本

      private ImageView redRemindIcon;// 图片提示小红点
      Dialog transferKindDialog;// 类型选择的弹出窗
      TextView transferTypeText; // 转账类型显示文本
      TextView paybackDateText;
      TextView borrowDateText;
      TextView loanDescText; // 借贷描述文本
      private TextView loanSumText; // 借贷的总金额
      TextView loanTypeText; // 借贷类型选择文本
      TextView loanAccountText; // 借贷账户显示文本
      TextView loanDateText; // 借贷日期显示文本
      TextView transferDateText; // 转账日期显示文本
      TextView transferWayText; // 转出账户显示文本
      TextView transferWayValueText; // 转入账户显示文本
      private PopupWindow kindPopup; // 类型选择弹出窗口
      private TextView incomeTabText; // 收入标签中的文本
      private TextView transferTabText; // 转账标签中的文本
      private TextView expenseTabText; // 支出标签中的文本
      
      private ImageView expenseTabIcon;// 支出标签的图标
      TextView transferDescText; // 转账描述文本
      TextView obligorText; // 借贷对象文本
      TextView loanAccountLabel; // 借贷账户标题文本
      Dialog transferWayDialog;// 转账支付方式弹出窗
      private ImageView transferTabIcon;// 转账标签的图标
      private View dateHolderView; // 日期栏
      private Button transferWaySaveButton; // 转账方式弹出窗中的保存按钮
      private ImageView transferWayCancelIcon; // 转账方式弹出窗中的取消按钮
      
      private ImageView currentAngleIcon;
      /** 收入标签的图标 **/
      private ImageView incomeTabIcon;
      
      private View expenseTab; // 支出标签
      private View incomeTab; // 收入标签
      private View transferTab; // 转账标签
      private ImageView addImageIcon;
      
      private LinearLayout popupExpenseRow;
      private LinearLayout popupIncomeRow;
      private LinearLayout popupTransferRow;
      private LinearLayout popupLoanRow;
      private LinearLayout jizhangPanel;
      private LinearLayout transferPanel;
      /**
       * True only when onCreate loaded a stored bill through the "ID" extra; false for a new
       * record.
       */
      boolean isEditingBill; // 是否是编辑状态
      /**
       * Holds the "RQC" int extra, which is 0 when the intent carries none.
       */
      int pickerMode;
      private LinearLayout jiedaiPanel;
      /**
       * Category page to show, reset to 0 by showCategoryPages and set to index / 10 when a named
       * category is found in the list.
       */
      int currentPage;
      TextView kindTitleText; // 类型选择弹出窗中的类型标题
      TextView withdrawCashText; // 类型选择弹出窗中的取钱/借入选项
      TextView saveCashText; // 类型选择弹出窗中的存钱/借出选项
      TextView accountTransferText; // 类型选择弹出窗中的账户互转/还款选项
      private ViewPager categoryPager; // 收支类别页面
      TextView creditPayText; // 类型选择弹出窗中的信用卡还款/收款选项
      TextView mainSumText; // 收支金额
      private TextView transferSumText;// 转账的总金额
      
    private View transferTypeRow;
    private View transferWayRow;
	private View transferDateRow;
	private View obligorRow;
	private View loanTypeRow;
	private View loanAccountRow;
	private View loanDateRow;
	 private View transferKindView;
	 private View transferWayView;
	 
	 private com.velrito.jsq.adapter.iViewPagerAdapter pageAdapter;
    /**
     * One GridView per group of ten categories, rebuilt on each showCategoryPages call and handed
     * to the pager adapter.
     */
    List categoryPages;
    /**
     * Filled by loadExpenseCategories with "一般" first and "更多" last; showCategoryPages relies on
     * this order for its default and fallback selections.
     */
    List expenseCategories = null;
    /**
     * Filled by loadIncomeCategories in the same order as the expense list, with "一般" first and
     * "更多" last.
     */
    List incomeCategories = null;
    /**
     * Holds the ten page indicator images p1 to p10. showCategoryPages indexes it by page number,
     * so a category list must fit in ten pages of ten entries each.
     */
    List pageIndicators;
    
    View moreCategoryHelpView;
    ImageView moreCategoryHelpIcon;
    View jizhangHelpView;
    private ImageView jizhangHelpIcon;
	View valueCoverView;
	View transferWayPickerView;
	com.velrito.jsq.datepicker.WheelPicker transferWayPicker;

    private String description;
    /**
     * Starts true and becomes false when the intent carries an image path or a description.
     */
    private boolean isNewRecord = true;
    private KeypadClickListener2 calculatorKeypad;

    /**
     * -1 means a new record; any other value is the stored bill's id, which is also passed on to
     * the description editor as "billId".
     */
    private int editingBillId = -1;
    
    private View topBarView;
    Context context;
    private BillDatabaseHelper dbHelper;
    TravelDao billDao;
    BillEntity3 selectedBill;
    /**
     * Name and three icon names of the chosen category, set by showCategoryPages or by a category
     * result (code 3).
     */
    String selectedCategoryName = null;
    String imagePath;
    String selectedGrayIcon = "";
    String selectedBlackIcon = "";
    String selectedWhiteIcon = "";
    /**
     * The default is replaced in onCreate by the "billName" extra, which is null when the intent
     * lacks it.
     */
    String billName = "海南游";
    /**
     * Time of day of the edited bill, formatted "HH.mm.ss"; it falls back to "00.00.00" when
     * formatting gives nothing.
     */
    String billTime; // 交易时间
	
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
	        // Reports the app start to the push library before the layout is built.
	        PushAgent.getInstance(getApplicationContext()).onAppStart();
	        Log.v("main","jiyibiv2 travel--onCreate()");
	        // Sets a flag inherited from BaseActivity before the content view is set.
	        gestureLockPending = true;
	        setContentView(R.layout.activity_jiyibi_v2);
	     // 设置当前显示的记录页面
	        currentInstance = this;
	        // The activity itself serves as the Context for the helpers, the DAO and the keypad
	        // set up below.
	        context = this;
			dbHelper = BillDatabaseHelper.getInstance(this);
			billDao = new TravelDao(this, dbHelper);
			// The caller may pass a bill name, an image path and a description; each is null when
			// absent.
			billName = getIntent().getStringExtra("billName");
			imagePath = getIntent().getStringExtra("imagePath");
			description = getIntent().getStringExtra("desc");
			// Any incoming image path or description marks the entry as not new.
			if(imagePath != null || description!= null)
			{
				isNewRecord = false;
			}
			
			pickerMode = getIntent().getIntExtra("RQC", 0);
			
			// Clears the "enter jizhang" help flag on every open of this screen.
			LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);
			// 第一次打开“更多”页面提示
			moreCategoryHelpView = findViewById(R.id.ll_help_enter_more_category);
			// The more-category hint stays hidden here whatever its flag says; onClickHelp only
			// clears its flag.
			moreCategoryHelpView.setVisibility(View.GONE);
			moreCategoryHelpIcon = (ImageView) findViewById(R.id.iv_help_enter_more_category);
			// 第一次打开记账页面时显示计算器说明
			if (LockStateStore.getInstance(context).getFlag("First_Open_Help_Jizhang", true)) {
			    jizhangHelpView = findViewById(R.id.rl_help_for_jizhang);
			    jizhangHelpIcon = (ImageView) findViewById(R.id.iv_help_for_jizhang);
			    jizhangHelpIcon.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.help_calculator_desc_for_jizhang));
			    jizhangHelpView.setVisibility(View.VISIBLE);
			}
			topBarView = findViewById(R.id.panel_top_bar);
			
			// 添加图片
      addImageIcon = (ImageView) findViewById(R.id.iv_show_add_image);
			addImageIcon.setOnClickListener(this);
			
			// 图片提示小红点
			redRemindIcon = (ImageView) findViewById(R.id.iv_show_red_remind);
			
            ImageButton backIcon = (ImageButton) findViewById(R.id.IB_BACK);
			backIcon.setOnClickListener(this);
			View backHolder = findViewById(R.id.back_holder);
			backHolder.setOnClickListener(this);
			
      titleText = (TextView) findViewById(R.id.set_current);
			titleText.setOnClickListener(this);
			View funHolder = findViewById(R.id.fun_holder);
			funHolder.setOnClickListener(this);
			currentAngleIcon = (ImageView) findViewById(R.id.set_current_angle);
			currentAngleIcon.setOnClickListener(this);
			ImageView angleIcon = (ImageView) findViewById(R.id.set_sj_angle);
			angleIcon.setOnClickListener(this);
			
			dateIcon = (ImageView) findViewById(R.id.IV_DATE);
			dateIcon.setOnClickListener(this);
			dateHolderView = findViewById(R.id.date_holder);
			dateHolderView.setOnClickListener(this);
			
			// One timestamp feeds every default date below, so the main, transfer, loan, borrow
			// and payback dates all agree.
			long now = System.currentTimeMillis();
			
      dateText = (TextView) findViewById(R.id.set_sj);
      dateText.setOnClickListener(this);
      
      descText = (TextView) findViewById(R.id.tv_desc);
      descText.setText(description);
      descText.setOnClickListener(this);
			
			// 默认显示今天
      String todayText = CalendarUtils.formatMillis(now, "yyyy.MM.dd");
      // The date label is the "yyyy.MM.dd" string, one space, then the weekday short name of the
      // same day, parsed back from that string.
      String weekString = CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(todayText, "yyyy.MM.dd"));
      dateText.setText(todayText + " " + weekString);
			
			// 类型名称
      categoryNameText = (TextView) findViewById(R.id.jz_sum_fl);
			// 数值
      mainSumText = (TextView) findViewById(R.id.jz_sum_left);
			mainSumText.setTypeface(APP.getInstance().typefaceThin);
			mainSumText.setTag(1);
			
			transferSumText = (TextView) findViewById(R.id.zz_sum_left);
			transferSumText.setTextSize(27);
			transferSumText.setTypeface(APP.getInstance().typefaceThin);
			
            loanSumText = (TextView) findViewById(R.id.jd_sum_left);
            loanSumText.setTextSize(27);
            loanSumText.setTypeface(APP.getInstance().typefaceThin);
            
			// Exactly ten indicators are kept; showCategoryPages shows only the first pageCount of
			// them.
			pageIndicators = new ArrayList();
			pageIndicators.add((ImageView) findViewById(R.id.p1));
			pageIndicators.add((ImageView) findViewById(R.id.p2));
			pageIndicators.add((ImageView) findViewById(R.id.p3));
			pageIndicators.add((ImageView) findViewById(R.id.p4));
			pageIndicators.add((ImageView) findViewById(R.id.p5));
			pageIndicators.add((ImageView) findViewById(R.id.p6));
			pageIndicators.add((ImageView) findViewById(R.id.p7));
			pageIndicators.add((ImageView) findViewById(R.id.p8));
			pageIndicators.add((ImageView) findViewById(R.id.p9));
			pageIndicators.add((ImageView) findViewById(R.id.p10));
			
			// Both category lists must exist before any show*Tab call, because showCategoryPages
			// reads them.
			loadExpenseCategories();
			
			loadIncomeCategories();
			
			expenseTab = findViewById(R.id.tab_zc);
			expenseTab.setOnClickListener(new TabClickListener6(this));
			incomeTab = findViewById(R.id.tab_sr);
			incomeTab.setOnClickListener(new TabClickListener6(this));
			transferTab = findViewById(R.id.tab_zz);
			transferTab.setOnClickListener(new TabClickListener6(this));
			
			expenseTabIcon = (ImageView)expenseTab.findViewById(R.id.iv_zc_link);
			incomeTabIcon = (ImageView)incomeTab.findViewById(R.id.iv_sr_link);
			transferTabIcon = (ImageView)transferTab.findViewById(R.id.iv_zz_link);
			
			expenseTabText = (TextView)expenseTab.findViewById(R.id.tv_zhichu);
			incomeTabText = (TextView)incomeTab.findViewById(R.id.tv_shouru);
			transferTabText = (TextView)transferTab.findViewById(R.id.tv_zhuanzhang);
			
			transferPanel = (LinearLayout)findViewById(R.id.panel_zz);
			// 转账类型
			transferTypeRow = findViewById(R.id.rl_zzlx);
			transferTypeRow.setOnClickListener(this);
			transferTypeText = (TextView)findViewById(R.id.tv_zzlx_v);
			// 转账日期
			transferDateRow = findViewById(R.id.rl_zz_date);
			transferDateRow.setOnClickListener(this);
      transferDateText = (TextView) findViewById(R.id.tv_zz_date_v);
      transferDateText.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
			// 转账支付方式
			transferWayRow = findViewById(R.id.ll_transferway);
			transferWayRow.setOnClickListener(this);
			transferWayText = (TextView)findViewById(R.id.tv_zzyh);
			// The default transfer pair (bank card out, cash in) matches the initial wheel data
			// set in initTransferWayDialog.
			transferWayText.setText("银行卡");
			transferWayValueText = (TextView)findViewById(R.id.tv_zzyh_v);
			transferWayValueText.setText("现金（CNY）");
			// 转账描述
			transferDescText = (TextView)findViewById(R.id.tv_zz_desc);
			transferDescText.setOnClickListener(this);
			
			jizhangPanel = (LinearLayout)findViewById(R.id.panel_jz);
			jiedaiPanel = (LinearLayout)findViewById(R.id.panel_jd);
			// 借贷对象
			obligorRow = findViewById(R.id.rl_jd_obligor);
			obligorRow.setOnClickListener(this);
			obligorText = (TextView)findViewById(R.id.tv_jd_obligor_v);
			// 借贷类型
			loanTypeRow = findViewById(R.id.rl_jdlx);
			loanTypeRow.setOnClickListener(this);
			loanTypeText = (TextView)findViewById(R.id.tv_jdlx_v);
			// 借贷日期
			loanDateRow = findViewById(R.id.rl_jd_date);
			loanDateRow.setOnClickListener(this);
      loanDateText = (TextView) findViewById(R.id.tv_jd_date_v);
      loanDateText.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
			// 借贷账户
			loanAccountRow = findViewById(R.id.rl_jd_account);
			loanAccountRow.setOnClickListener(this);
			loanAccountLabel = (TextView)findViewById(R.id.tv_jd_account);
			loanAccountText = (TextView)findViewById(R.id.tv_jd_account_v);
			// 借贷明细中的借入和归还日期
			findViewById(R.id.rl_jd_borrow_date).setOnClickListener(this);
			findViewById(R.id.rl_jd_payback_date).setOnClickListener(this);
      borrowDateText = (TextView) findViewById(R.id.tv_jd_borrow_date);
      borrowDateText.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
      paybackDateText = (TextView) findViewById(R.id.tv_jd_payback_date);
      paybackDateText.setText(CalendarUtils.formatMillis(now, "yyyy/MM/dd"));
			// 借贷描述
			loanDescText = (TextView)findViewById(R.id.tv_jd_desc);
			loanDescText.setOnClickListener(this);
			
            // The red dot marks an attached image; it shows only for a non-empty path.
            if(this.imagePath != null&&!"".equals(this.imagePath))
            {
                redRemindIcon.setVisibility(View.VISIBLE);
            }else{
                redRemindIcon.setVisibility(View.GONE);
            }
			
			// Dialogs and keypad are built before the stored bill is applied, because the show*Tab
			// calls below use bindKeypadTo. initTransferWayDialog also reads the transfer-way
			// texts set just above.
			initTransferKindDialog();
			initTransferWayDialog();
			
			initCalculatorKeypad();
			
			// Get the editing bill if this activity is started for editing.
			editingBillId = getIntent().getIntExtra("ID", -1);
			if(editingBillId != -1)
			{
              // The bill is fetched only for a real id; with no id, selectedBill stays null and
              // the new-record branch runs.
              selectedBill = billDao.getBillById(editingBillId);
			}
			
			if(selectedBill != null)
			{
				// The stored bill's image path replaces any path that came in the intent.
				this.imagePath = selectedBill.getImagePath();
								
				String selectedDate = CalendarUtils.formatMillis(selectedBill.getTime(), "yyyy.MM.dd");
				billTime = CalendarUtils.formatMillis(selectedBill.getTime(), "HH.mm.ss"); 
				if (billTime == null || billTime.length() == 0) {
					billTime = "00.00.00";
				}
				weekString = CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(selectedDate, "yyyy.MM.dd"));
				dateText.setText(selectedDate + " " + weekString);
				// Kind -1 is expense, 1 is income, 0 is transfer, and any other value is handled
				// as a loan.
				int kind = selectedBill.getKind();
				String category = selectedBill.getCategory();
				selectedGrayIcon = selectedBill.getCategoryIcon();
				selectedBlackIcon = selectedBill.getCategoryIIcon();
				// The white icon is read from the same getter as the black icon.
				selectedWhiteIcon = selectedBill.getCategoryIIcon();
				
				if (kind == -1) {
	                // Amounts are shown without exponents: a double of 12345678.0 prints as
	                // "1.2345678E7", and BigDecimal.toPlainString turns it into "12345678"; 12.5
	                // stays "12.5". Double.toString switches to exponent form from 1e7 up and
	                // below 0.001.
	                double tvSumMoney  = selectedBill.getValue();
	                String sumMoney = tvSumMoney + "";
	                if (sumMoney.contains("E")) {
	                    BigDecimal a = new BigDecimal(sumMoney);
	                    mainSumText.setText(a.toPlainString());
	                } else {
	                    mainSumText.setText(tvSumMoney + "");
	                }
					descText.setText(selectedBill.getDesc());
					// Passing the stored category name makes showCategoryPages select it, by name,
					// on the right page.
					showExpenseTab(category, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
				}
				else if (kind == 1) {
	                double tvSumMoney  = selectedBill.getValue();
	                String sumMoney = tvSumMoney + "";
	                if (sumMoney.contains("E")) {
	                    BigDecimal a = new BigDecimal(sumMoney);
	                    mainSumText.setText(a.toPlainString());
	                } else {
	                    mainSumText.setText(tvSumMoney + "");
	                }
					descText.setText(selectedBill.getDesc());
					showIncomeTab(category, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
				}
				else if (kind == 0) {
	                double tvSumMoney  = selectedBill.getValue();
	                String sumMoney = tvSumMoney + "";
	                if (sumMoney.contains("E")) {
	                    BigDecimal a = new BigDecimal(sumMoney);
	                    transferSumText.setText(a.toPlainString());
	                } else {
	                    transferSumText.setText(tvSumMoney + "");
	                }
					// showTransferTab fills the transfer fields again from selectedBill because
					// its kind is 0.
					showTransferTab();
				}
				else {
                    double tvSumMoney  = selectedBill.getValue();
                    String sumMoney = tvSumMoney + "";
                    if (sumMoney.contains("E")) {
                        BigDecimal a = new BigDecimal(sumMoney);
                        loanSumText.setText(a.toPlainString());
                    } else {
                        loanSumText.setText(tvSumMoney + "");
                    }
					// showLoanTab fills the loan fields again from selectedBill, since its kind is
					// none of -1, 1 or 0.
					showLoanTab();
				}
				
				// Unlike the check for the intent path, any non-null stored path, even an empty
				// one, shows the red dot.
				if(selectedBill.getImagePath()!= null)
                {
                    redRemindIcon.setVisibility(View.VISIBLE);
                }else{
                    redRemindIcon.setVisibility(View.GONE);
                }
				isEditingBill = true;
			}
			else {
				isEditingBill = false;
				// A new record opens on the expense tab with the first category ("一般") selected.
				showExpenseTab(null, null, null, null);
			}
        }

		// 加载收支分类页面
		public void showCategoryPages(int type, String cName, String grayIcon, String blackIcon, String whiteIcon) {
			// All indicators are hidden first, so a list with fewer pages than last time leaves no
			// stale dots.
			currentPage = 0;
			for (int _i = 0; _i < pageIndicators.size(); ++_i) {
				((ImageView)pageIndicators.get(_i)).setVisibility(View.GONE);
			}
			int pageCount;
			if(type == 1){
				titleText.setText(getResources().getText(R.string.shouru));
				// Page count rounds up: 23 categories give ceil(2.3) = 3 pages. The float division
				// keeps the remainder that integer division would drop.
				pageCount = (int)Math.ceil(incomeCategories.size() / 10.0f);
				// With no name given, the first entry is picked, which the load methods make "一般".
				if (cName == null) {
					selectedCategoryName = ((com.velrito.jsq.model.TravelCategory)incomeCategories.get(0)).getName();
					selectedGrayIcon = ((com.velrito.jsq.model.TravelCategory)incomeCategories.get(0)).getGrayIcon();
					selectedBlackIcon = ((com.velrito.jsq.model.TravelCategory)incomeCategories.get(0)).getBlackIcon();
					selectedWhiteIcon = ((com.velrito.jsq.model.TravelCategory)incomeCategories.get(0)).getBlackIcon();
				}
				else {
					selectedCategoryName = cName;
					selectedGrayIcon = grayIcon;
					selectedBlackIcon = blackIcon;
					selectedWhiteIcon = whiteIcon;
				}
				categoryNameText.setText(selectedCategoryName);
			}
			else{
				pageCount= (int)Math.ceil(expenseCategories.size() / 10.0f);
				titleText.setText(getResources().getText(R.string.zhichu));
				// Any type other than 1 takes this branch, so -1 and other values all build
				// expense pages.
				if (cName == null) {
					selectedCategoryName = ((com.velrito.jsq.model.TravelCategory)expenseCategories.get(0)).getName();
					selectedGrayIcon = ((com.velrito.jsq.model.TravelCategory)incomeCategories.get(0)).getGrayIcon();
					selectedBlackIcon = ((com.velrito.jsq.model.TravelCategory)incomeCategories.get(0)).getBlackIcon();
					selectedWhiteIcon = ((com.velrito.jsq.model.TravelCategory)incomeCategories.get(0)).getBlackIcon();
				}
				else {
					selectedCategoryName = cName;
					selectedGrayIcon = grayIcon;
					selectedBlackIcon = blackIcon;
					selectedWhiteIcon = whiteIcon;
				}
				categoryNameText.setText(selectedCategoryName);
			}
			
			categoryPages = new ArrayList();
			// Every page's adapter gets the whole list plus its own page index i, and starts with
			// page 0 item 0 selected, which matches the default pick of the first entry.
			for (int i = 0; i < pageCount; ++i) {
				((ImageView)pageIndicators.get(i)).setVisibility(View.VISIBLE);
				((ImageView)pageIndicators.get(i)).setImageResource(R.drawable.progress_gray_light);
				GridView pageView = new GridView(this);
				if (type == 1)
					pageView.setAdapter(new com.velrito.jsq.adapter.CategoryPageAdapterD(this, incomeCategories, i));
				else
					pageView.setAdapter(new com.velrito.jsq.adapter.CategoryPageAdapterD(this, expenseCategories, i));
				
				((com.velrito.jsq.adapter.CategoryPageAdapterD)pageView.getAdapter()).setSelectedPage(0);
				((com.velrito.jsq.adapter.CategoryPageAdapterD)pageView.getAdapter()).setSelectedItem(0);
				pageView.setGravity(Gravity.CENTER);
				pageView.setClickable(true);
				pageView.setFocusable(true);
				pageView.setNumColumns(5);
				
				pageView.setVerticalSpacing(
						DisplayUtils.dpToPx(context, 15.0));
				pageView.setSelector(R.color.color_trans);
				pageView.setOnItemClickListener(new CategoryItemClickListener(this));
				categoryPages.add(pageView);
			}
			((ImageView)pageIndicators.get(0)).setImageResource(R.drawable.progress_gray_deep);
			categoryPager = (ViewPager)findViewById(R.id.myviewpager);
			// The page-change listener is attached before the adapter is set; a fresh adapter is
			// set on each call, so the pager never shows stale pages.
			categoryPager.setOnPageChangeListener(new CategoryPageChangeListener(this));
			pageAdapter = new iViewPagerAdapter(this, categoryPages);
			categoryPager.setAdapter(pageAdapter);
			// Searches the expense list for the name by linear scan. Index 13 gives page 13 / 10 =
			// 1 and item 13 - 10 = 3.
			if (type == -1 && cName != null) {
				int currentItemIndex = -1;
				for (int i = 0; i < expenseCategories.size(); ++i) {
					if (((com.velrito.jsq.model.TravelCategory)expenseCategories.get(i)).getName().equals(cName)) {
						currentItemIndex = i;
						break;
					}
				}
				if (currentItemIndex != -1) {
					int page = currentItemIndex / 10;
					int item = currentItemIndex - page * 10;
					currentPage = page;
					// Every adapter receives the same selected page and item, and
					// notifyDataSetChanged redraws each page with that selection.
					for (int i = 0; i < categoryPages.size(); ++i) {
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).setSelectedItem(item);
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).setSelectedPage(currentPage);
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).notifyDataSetChanged();
					}
					
					categoryPager.setCurrentItem(currentPage);
					// The loop stops at the shorter of the page list and the indicator list, so it
					// stays inside both.
					for (int i = 0; i < categoryPages.size() && i < pageIndicators.size(); ++i) {
						if (currentPage == i) {
							((ImageView)pageIndicators.get(i)).setImageResource(R.drawable.progress_gray_deep);
						}
						else
							((ImageView)pageIndicators.get(i)).setImageResource(R.drawable.progress_gray_light);
					}
				}
				else {
					// 未找到时选中最后一项
					int item = expenseCategories.size() - 1;
					int page = item / 10;
					item = item - page * 10;
					currentPage = page;
					for (int i = 0; i < categoryPages.size(); ++i) {
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).setSelectedItem(item);
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).setSelectedPage(currentPage);
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).notifyDataSetChanged();
					}
					categoryPager.setCurrentItem(currentPage);
					for (int i = 0; i < categoryPages.size() && i < pageIndicators.size(); ++i) {
						if (currentPage == i) {
							((ImageView)pageIndicators.get(i)).setImageResource(R.drawable.progress_gray_deep);
						}
						else
							((ImageView)pageIndicators.get(i)).setImageResource(R.drawable.progress_gray_light);
					}
				}
			}
			else if (type == 1 && cName != null) {
				int currentItemIndex = -1;
				for (int i = 0; i < incomeCategories.size(); ++i) {
					if (((com.velrito.jsq.model.TravelCategory)incomeCategories.get(i)).getName().equals(cName)) {
						currentItemIndex = i;
						break;
					}
				}
				if (currentItemIndex != -1) {
					int page = currentItemIndex / 10;
					int item = currentItemIndex - page * 10;
					currentPage = page;
					for (int i = 0; i < categoryPages.size(); ++i) {
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).setSelectedItem(item);
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).setSelectedPage(currentPage);
						((com.velrito.jsq.adapter.CategoryPageAdapterD)((GridView)categoryPages.get(i)).getAdapter()).notifyDataSetChanged();
					}
					
					categoryPager.setCurrentItem(currentPage);
					for (int i = 0; i < categoryPages.size() && i < pageIndicators.size(); ++i) {
						if (currentPage == i) {
							((ImageView)pageIndicators.get(i)).setImageResource(R.drawable.progress_gray_deep);
						}
						else
							((ImageView)pageIndicators.get(i)).setImageResource(R.drawable.progress_gray_light);
					}
				}
			}
		}
		
		// 支出
		final void showExpenseTab(String tvcategoryName, String categoryIcon, String ablackIcon, String awhiteIcon) {
			resetTabHighlights();
			expenseTabIcon.setImageResource(R.drawable.btn_zc_hover);
			expenseTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
			dateHolderView.setVisibility(View.VISIBLE);
			jizhangPanel.setVisibility(View.VISIBLE);
			transferPanel.setVisibility(View.GONE);
			jiedaiPanel.setVisibility(View.GONE);
			showCategoryPages(-1, tvcategoryName, categoryIcon, ablackIcon, awhiteIcon);
			bindKeypadTo(mainSumText);
		}
		// 收入
		final void showIncomeTab(String category, String agrayIcon, String ablackIcon, String awhiteIcon) {
			resetTabHighlights();
			incomeTabIcon.setImageResource(R.drawable.btn_sr_hover);
			incomeTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
			dateHolderView.setVisibility(View.VISIBLE);
			jizhangPanel.setVisibility(View.VISIBLE);
			transferPanel.setVisibility(View.GONE);
			jiedaiPanel.setVisibility(View.GONE);
			showCategoryPages(1, category, agrayIcon, ablackIcon, awhiteIcon);
			bindKeypadTo(mainSumText);
		}
		
		// 转账
		final void showTransferTab() {
			titleText.setText(getResources().getText(R.string.zhuanzhang));
			// 不可见，但占位
			dateHolderView.setVisibility(View.INVISIBLE);
			jizhangPanel.setVisibility(View.GONE);
			transferPanel.setVisibility(View.VISIBLE);
			jiedaiPanel.setVisibility(View.GONE);
			resetTabHighlights();
			transferTabIcon.setImageResource(R.drawable.btn_zz_hover);
			transferTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
			categoryNameText.setText("金额");
			if (selectedBill != null && selectedBill.getKind() == 0) {
                double tvSumMoney  = selectedBill.getValue();
                String sumMoney = tvSumMoney + "";
                if (sumMoney.contains("E")) {
                    BigDecimal a = new BigDecimal(sumMoney);
                    transferSumText.setText(a.toPlainString());
                } else {
                    transferSumText.setText(tvSumMoney + "");
                }
				transferTypeText.setText(selectedBill.getCategory());
				transferDateText.setText(CalendarUtils.formatMillis(selectedBill.getTime(), "yyyy/MM/dd"));
				transferWayText.setText(selectedBill.getFrom());
				transferWayValueText.setText(selectedBill.getTo());
				transferDescText.setText(selectedBill.getDesc());
			}
			// The keypad is rebound last, so typing edits the transfer amount.
			bindKeypadTo(transferSumText);
		}
		// 借贷
		private void showLoanTab() {
			titleText.setText(getResources().getText(R.string.jiedai));
			dateHolderView.setVisibility(View.INVISIBLE);
			jizhangPanel.setVisibility(View.GONE);
			transferPanel.setVisibility(View.GONE);
			jiedaiPanel.setVisibility(View.VISIBLE);
			categoryNameText.setText("金额");
			resetTabHighlights();
			// Fields are filled from the stored bill only when that bill is a loan. For loans, To
			// holds the counterparty and From holds the account.
			if (selectedBill != null && selectedBill.getKind() != -1 && selectedBill.getKind() != 1
					&& selectedBill.getKind() != 0) {
                double tvSumMoney  = selectedBill.getValue();
                String sumMoney = tvSumMoney + "";
                if (sumMoney.contains("E")) {
                    BigDecimal a = new BigDecimal(sumMoney);
                    loanSumText.setText(a.toPlainString());
                } else {
                    loanSumText.setText(tvSumMoney + "");
                }
				obligorText.setText(selectedBill.getTo());
				loanTypeText.setText(selectedBill.getCategory());
				loanDateText.setText(CalendarUtils.formatMillis(selectedBill.getTime(), "yyyy/MM/dd"));
				// The account label is built from the loan type text, for example "借入" becomes
				// "借入账户".
				loanAccountLabel.setText(loanTypeText.getText().toString() + "账户");
				loanAccountText.setText(selectedBill.getFrom());
				borrowDateText.setText(selectedBill.getBorrowDate());
				paybackDateText.setText(selectedBill.getRepayDate());
				loanDescText.setText(selectedBill.getDesc());
			}
			// The keypad is rebound so typing edits the loan amount.
			bindKeypadTo(loanSumText);
		}
		
		/**
		 * Dismisses the kind popup and drops the reference; the next title tap inflates a fresh
		 * popup.
		 */
		private void dismissKindPopup()
		{
			if(kindPopup != null && kindPopup.isShowing())
			{
				kindPopup.dismiss();
				kindPopup = null;
			}
		}

		/**
		 * Date icon in the top bar, assigned in onCreate; taps on it open the date picker.
		 */
		private ImageView dateIcon;
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.v("jyb2","requestCode:"+requestCode+"resultCode:"+resultCode);
			Date date;
			String dateStr;
			String weekStr;
			switch(resultCode)
			{
                case 2:// 普通时间选择
                    // Date screens return "yyyy年MM月dd日". The main label is rebuilt as
                    // "yyyy.MM.dd", two spaces, then the weekday short name.
                    date = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");

                    if (date == null)
                        return;

                    weekStr = CalendarUtils.getWeekdayShortName(date);
                    dateStr = CalendarUtils.formatDate(date, "yyyy.MM.dd");
                    dateText.setText(dateStr + "  " + weekStr);
				break;
				
				// A chosen category arrives with its name and three icon names. The list for the
				// current title is reloaded before the pages are rebuilt, so the name search can
				// find the category.
				case 3:
					selectedCategoryName = data.getStringExtra("name");
					categoryNameText.setText(selectedCategoryName);
					selectedGrayIcon = data.getStringExtra("grayIcon");
					selectedBlackIcon = data.getStringExtra("blackIcon");
					selectedWhiteIcon = data.getStringExtra("whiteIcon");
					if(this.titleText.getText().toString().equals(getResources().getString(R.string.zhichu))){
					    loadExpenseCategories();
					    showExpenseTab(selectedCategoryName, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
					}
					else if (this.titleText.getText().toString().equals(getResources().getString(R.string.shouru))) {
					    loadIncomeCategories();
					    // The income branch goes through showExpenseTab first; the showIncomeTab
					    // call after it leaves the income tab and income pages on screen.
					    showExpenseTab(selectedCategoryName, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
						showIncomeTab(selectedCategoryName, selectedGrayIcon, selectedBlackIcon, selectedWhiteIcon);
					}
					break;

				case 4:
					// A missing "kind" extra counts as -1 (expense). Any other value reloads and
					// shows income, each with the first category selected.
					int kind1 = data.getIntExtra("kind", -1);
					if (kind1 == -1) {
                        loadExpenseCategories();
						showExpenseTab(null, null, null, null);
					} else {
                        loadIncomeCategories();
						showIncomeTab(null, null, null, null);
					}
					break;

				case 6:
					String name = data.getStringExtra("Obligor");
					obligorText.setText(name);
					break;

				case 8:
					// Borrow and payback dates are parsed from the same "yyyy年MM月dd日" form and
					// shown as "yyyy/MM/dd".
					Date borrowDate = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
					if (borrowDate == null)
					    return;
					borrowDateText.setText(CalendarUtils.formatDate(borrowDate, "yyyy/MM/dd"));
					break;

				case 9:
					Date paybackDate = CalendarUtils.parseDate(data.getStringExtra("date"), "yyyy年MM月dd日");
					if (paybackDate == null)
					    return;
					paybackDateText.setText(CalendarUtils.formatDate(paybackDate, "yyyy/MM/dd"));
					break;

				case 12:
					// Transfer date result (code 12), formatted "yyyy/MM/dd" like the default set
					// in onCreate.
					Date transferDate = CalendarUtils.parseDate(data.getStringExtra("date"),
					        "yyyy年MM月dd日");
					if (transferDate == null) {
					    return;
					}
					String transferDateStr = CalendarUtils.formatDate(transferDate, "yyyy/MM/dd");
					transferDateText.setText(transferDateStr);
					break;

				case 13:
					// Loan date result (code 13), shown in the loan date row.
					Date transferDate2 = CalendarUtils.parseDate(data.getStringExtra("date"),
					        "yyyy年MM月dd日");
					if (transferDate2 == null)
					    return;
					
                    String transferDateStr2 = CalendarUtils.formatDate(transferDate2, "yyyy/MM/dd");
					loanDateText.setText(transferDateStr2);
					break;
				 
				case 18:
					// The description goes to the field of the current mode. The image path is
					// replaced even when the result carries none, and a null path hides the red
					// dot.
					String description = data.getStringExtra("desc");
					this.imagePath = data.getStringExtra("imagePath");
                    if (this.titleText.getText().toString().equals(getResources().getText(R.string.jiedai))) {
						this.loanDescText.setText(description);
					} else if (this.titleText.getText().toString().equals(getResources().getText(R.string.zhuanzhang))) {
						this.transferDescText.setText(description);

					} else if (this.titleText.getText().toString().equals(getResources().getText(R.string.zhichu))) {
						this.descText.setText(description);
					} else if (this.titleText.getText().toString().equals(getResources().getText(R.string.shouru))) {
						this.descText.setText(description);
					}
                    
                    if(this.imagePath != null)
                    {
                        redRemindIcon.setVisibility(View.VISIBLE);
                    }else{
                        redRemindIcon.setVisibility(View.GONE);
                    }
                    APP.getInstance().ready = false;
					break;
				case 19:
					// Calculator result. The "result" extra must be present, since its length is
					// read. An empty result leaves every amount as it was; otherwise the amount of
					// the current mode is set and the keypad rebound to it.
					String calc = data.getStringExtra("result");
					 Log.v("jyb2","result:"+calc);
					if(calc.length() != 0)
					{
						if(this.titleText.getText().toString().equals(getResources().getString(R.string.zhichu)) ||
								this.titleText.getText().toString().equals(getResources().getString(R.string.shouru))) {
							
							mainSumText.setText(calc);
							bindKeypadTo(mainSumText);
						}
						else if(this.titleText.getText().toString().equals(getResources().getString(R.string.zhuanzhang)))
						{
							transferSumText.setText(calc);
							bindKeypadTo(transferSumText);
						}
						else if(this.titleText.getText().toString().equals(getResources().getString(R.string.jiedai)))
						{
							loanSumText.setText(calc);
							bindKeypadTo(loanSumText);
						}
					}
					
					break;
				default:
					break;
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		/**
		 * Clears the "enter more" help flag and hides that hint.
		 */
		public void onClickHelp(View view) {
			LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_Enter_More", false);
			moreCategoryHelpView.setVisibility(View.GONE);
		}
		
		/**
		 * Clears the calculator help flag so the hint is not shown on later opens, then hides it.
		 */
		public void onClickCancelHelpJizhang(View view) {
			LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_Jizhang", false);
			jizhangHelpView.setVisibility(View.GONE);
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId())
			{
				// Back returns result code 1 and closes without storing anything.
				case R.id.back_holder:
				case R.id.IB_BACK:
                    intent = new Intent();
                    setResult(1, intent);
                    finish();
                break;
				// Opens the description editor with the text of the current mode, the image path
				// and, when editing, the bill id. Request 18 pairs with result case 18 in
				// onActivityResult.
				case R.id.iv_show_add_image:
				case R.id.tv_jd_desc:
				case R.id.tv_zz_desc:
				case R.id.tv_desc:
				case R.id.ib_add_desc:
					intent = new Intent(this, AddDescActivity.class);
		            if(this.titleText.getText().toString().equals(getResources().getText(R.string.jiedai))) {
						intent.putExtra("Desc", this.loanDescText.getText().toString());
					} else if (this.titleText.getText().toString().equals(getResources().getText(R.string.zhuanzhang))) {
						intent.putExtra("Desc", this.transferDescText.getText().toString());
					} else if (this.titleText.getText().toString().equals(getResources().getText(R.string.zhichu))) {
						intent.putExtra("Desc", this.descText.getText().toString());
					} else if (this.titleText.getText().toString().equals(getResources().getText(R.string.shouru))) {
						intent.putExtra("Desc", this.descText.getText().toString());
					}
		            
					intent.putExtra("imagePath", this.imagePath);
					if(this.editingBillId != -1)
					{
						intent.putExtra("billId", this.editingBillId);
					}
					intent.putExtra("isFrom", false);
					startActivityForResult(intent, 18);
					break;
				// Rebuilds the mode popup on each tap and hides the row of the current mode, so
				// only the other three modes are offered.
				case R.id.fun_holder:
				case R.id.set_current:
				case R.id.set_current_angle:
					dismissKindPopup();
					
					View kindPopupView = View.inflate(getApplicationContext(), R.layout.popup_item_bill_kind, null);
					
          popupExpenseRow = (LinearLayout) kindPopupView.findViewById(R.id.ll_popup_zc);
          popupIncomeRow = (LinearLayout) kindPopupView.findViewById(R.id.ll_popup_sr);
          popupTransferRow = (LinearLayout) kindPopupView.findViewById(R.id.ll_popup_zz);
          popupLoanRow = (LinearLayout) kindPopupView.findViewById(R.id.ll_popup_jd);
					popupExpenseRow.setVisibility(View.VISIBLE);
					popupIncomeRow.setVisibility(View.VISIBLE);
					popupTransferRow.setVisibility(View.VISIBLE);
					popupLoanRow.setVisibility(View.VISIBLE);
					
		            if(titleText.getText().toString().equals(getResources().getString(R.string.zhichu)))
		            {
		                popupExpenseRow.setVisibility(View.GONE);
		            }
		            else if(titleText.getText().toString().equals(getResources().getString(R.string.shouru)))
		            {
		                popupIncomeRow.setVisibility(View.GONE);
		            }
		            else if(titleText.getText().toString().equals(getResources().getString(R.string.zhuanzhang)))
		            {
		                popupTransferRow.setVisibility(View.GONE);
		            }
		            else if(titleText.getText().toString().equals(getResources().getString(R.string.jiedai)))
		            {
		                popupLoanRow.setVisibility(View.GONE);
		            }
		            
					popupExpenseRow.setOnClickListener(this);
					popupIncomeRow.setOnClickListener(this);
					popupTransferRow.setOnClickListener(this);
					popupLoanRow.setOnClickListener(this);
					
					LinearLayout layout = (LinearLayout) kindPopupView.findViewById(R.id.ll_popup_container);
					// Grows the popup container on Y from 0 to full height over 300 ms with an
					// unchanged width; the default pivot is the top edge, so it unrolls downward.
					ScaleAnimation sAnim = new ScaleAnimation(1.0f, 1.0f, 0, 1);
					sAnim.setDuration(300);
					
					// 在顶栏下方显示类型选择弹窗
					int screenW = DisplayUtils.getScreenWidth(context);
					// The popup spans the full screen width and is 45 dp plus one pixel tall.
					int popupWidth = screenW - 0;
					
					kindPopup = new PopupWindow(kindPopupView, popupWidth,
							DisplayUtils.dpToPx(getApplicationContext(), 45.0) + 1);
					// A background drawable is set so that, with outside touch enabled, a tap
					// outside closes the popup.
					kindPopup.setBackgroundDrawable(new ColorDrawable(0));
					kindPopup.setOutsideTouchable(true);
					int[] location = new int[2];
					// The window coordinates of the top bar place the popup's top left corner
					// right under the bar.
					topBarView.getLocationInWindow(location);
					Log.v("ji","location 0:"+location[0]+" location 1:"+location[1]);
					kindPopup.showAtLocation(topBarView, Gravity.LEFT | Gravity.TOP, location[0] + 0, location[1] + topBarView.getHeight());
					layout.startAnimation(sAnim);
					break;
				
				case R.id.date_holder:
				case R.id.set_sj_angle:
				case R.id.IV_DATE:
					// The picker gets "RQC" 2 and request 2; result case 2 updates the main date
					// label.
					Intent dpintent = new Intent(this, DatePickActivity.class);
					dpintent.putExtra("RQC", 2);
					startActivityForResult(dpintent, 2);
					break;
				
				// 借贷对象选择
				case R.id.rl_jd_obligor:
					// The current obligor text is passed in; result case 6 writes the chosen name
					// back.
					intent = new Intent(this, AddObligorActivity.class);
					intent.putExtra("Obligor", obligorText.getText().toString());
					startActivityForResult(intent, 6);
					break;
					
				case R.id.rl_jdlx:
					// The shared kind dialog is relabeled with the four loan types before it
					// shows.
					kindTitleText.setText("借贷类型");
					withdrawCashText.setText("借入");
					saveCashText.setText("借出");
					accountTransferText.setText("还款");
					creditPayText.setText("收款");
					transferKindDialog.show();
					break;
					
				// 借贷账户弹出窗
				case R.id.rl_jd_account:
					// Builds a fresh account dialog on each tap, titled from the loan type, with
					// nine fixed accounts. TravelItemClickListener gets the item array and the
					// dialog, and the close icon dismisses it.
					View dialogView = getLayoutInflater().inflate(R.layout.dialog_list_view, null);
                    
          TextView accountTitleText = (TextView) dialogView.findViewById(R.id.tv_dialog_account_title);
          accountTitleText.setText(this.loanTypeText.getText().toString() + "账户");
          ListView payWaysList = (ListView) dialogView.findViewById(R.id.list);
          DialogListAdapter listAdapter = new DialogListAdapter(this);
					
          final String[] items = new String[] { "银行卡", "现金（CNY）", "饭卡", "支付宝",
                    "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
          
				    listAdapter.setItems(Arrays.asList(items));
				    payWaysList.setAdapter(listAdapter);
				    
			        final Dialog dialog = DialogFactory.createTranslucentDialog(this);
			        dialog.setContentView(dialogView);
			        dialog.setCancelable(true);
			        dialog.show();

			        // 点击选择
			        payWaysList.setOnItemClickListener(new TravelItemClickListener(this, items, dialog));
			        
			        ImageView titleCloseIcon = (ImageView) dialogView.findViewById(R.id.iv_dialog_account_cancel);
			        titleCloseIcon.setOnClickListener(new DialogDismissListener(this, dialog));
					break;
				
				case R.id.rl_jd_date:
					// Loan date picker; "RQC" 13 and request 13 pair with result case 13.
					Intent jdintent = new Intent(this, DatePickActivity.class);
					jdintent.putExtra("RQC", 13);
					startActivityForResult(jdintent, 13);
					break;
				case R.id.rl_jd_borrow_date:
				case R.id.tv_jd_borrow_date:
					// Borrow date picker; "RQC" 8 pairs with result case 8, and both the row and
					// its text open it.
					Intent bdintent = new Intent(this, DatePickActivity.class);
					bdintent.putExtra("RQC", 8);
					startActivityForResult(bdintent, 8);
					break;
				case R.id.rl_jd_payback_date:
				case R.id.tv_jd_payback_date:
					// Payback date picker; "RQC" 9 pairs with result case 9.
					Intent pintent = new Intent(this, DatePickActivity.class);
					pintent.putExtra("RQC", 9);
					startActivityForResult(pintent, 9);
					break;

                case R.id.rl_zzlx:
                    // The same dialog is relabeled with the four transfer types before it shows.
                    kindTitleText.setText("转账类型");
                    withdrawCashText.setText("取钱");
                    saveCashText.setText("存钱");
                    accountTransferText.setText("账户互转");
                    creditPayText.setText("信用卡还款");
                    transferKindDialog.show();
                    break;
					
				case R.id.rl_zz_date:
					// Transfer date picker; "RQC" 12 pairs with result case 12.
					Intent zintent = new Intent(this, DatePickActivity.class);
					zintent.putExtra("RQC", 12);
					startActivityForResult(zintent, 12);
					break;
				case R.id.ll_transferway:
					// Loads the two wheels for the transfer type: withdrawing goes from a non-cash
					// account to cash, depositing from cash to a non-cash account, account
					// transfer is non-cash on both sides, and card repayment goes from any account
					// to the credit card. The current From and To texts are passed as the
					// preselected values. Any other type text leaves the wheel data as it was.
					if(transferTypeText.getText().equals("取钱"))
					{
						String[] cashAccount = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", 
								"基金账户", "余额宝", "股票账户"};
						String[] creditAccount = new String[]{"现金（CNY）"};
						transferWayPicker.setData(cashAccount, creditAccount, transferWayText.getText().toString(),
								transferWayValueText.getText().toString());
						
					}
					else if (transferTypeText.getText().equals("存钱")) {
						String[] cashAccount = new String[]{"现金（CNY）"};
						String[] creditAccount = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", 
								"基金账户", "余额宝", "股票账户"};
						transferWayPicker.setData(cashAccount, creditAccount, transferWayText.getText().toString(),
								transferWayValueText.getText().toString());
					}
					
					else if (transferTypeText.getText().equals("账户互转")) {
						String[] cashAccount = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", 
								"基金账户", "余额宝", "股票账户"};
						String[] creditAccount = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", 
								"基金账户", "余额宝", "股票账户"};
						transferWayPicker.setData(cashAccount, creditAccount, transferWayText.getText().toString(),
								transferWayValueText.getText().toString());
					}
					else if (transferTypeText.getText().equals("信用卡还款")) {
                        String[] cashAccount = new String[]{"银行卡", "现金（CNY）", "饭卡", "支付宝", "公交卡", 
                                "信用卡", "基金账户", "余额宝", "股票账户"};
                        String[] creditAccount = new String[]{"信用卡"};
                        transferWayPicker.setData(cashAccount, creditAccount, transferWayText.getText().toString(),
                                transferWayValueText.getText().toString());
                    }
					this.transferWayDialog.show();
					break;

                case R.id.ib_call_calculator:
                    // Opens the calculator screen with a slide-up transition; result case 19 puts
                    // its result into the amount of the current mode.
                    intent = new Intent(this, CalculatorForJizhangActivity.class);
                    startActivityForResult(intent, 19);
                    overridePendingTransition(R.anim.tran_in_from_bottom, R.anim.tran_none);
                    break;

                case R.id.ll_popup_zc:
                    // Each popup row closes the popup first and then switches mode; the expense
                    // and income rows reset to the first category.
                    dismissKindPopup();
                    showExpenseTab(null, null, null, null);
					break;
					
				case R.id.ll_popup_sr:
					dismissKindPopup();
					showIncomeTab(null, null, null, null);
					break;
					
				case R.id.ll_popup_zz:
					dismissKindPopup();
					showTransferTab();
					break;
					
				case R.id.ll_popup_jd:
					dismissKindPopup();
					showLoanTab();
					break;
				default:
					break;
			}
		}
		
		// Load incomes
		private void loadIncomeCategories() {
			incomeCategories = billDao.getShouRuDisplayCommonCategoryList();
            TravelCategory regCategory = new TravelCategory(1, 1,
                "更多", "更多", "more_normal", "more_pressed");
			
			incomeCategories.add(regCategory);
			
            TravelCategory spcCategory = new TravelCategory(1, 1,
                "一般", "一般", "in_g_18", "in_w_18");
            
			incomeCategories.add(0, spcCategory);
		}
		
		// Load expenses.
		private void loadExpenseCategories() {
			expenseCategories = billDao.findCommonCategoryByKind(-1);
            TravelCategory regCategory = new TravelCategory(-1, -1,
                "更多", "更多", "more_normal", "more_pressed");
			expenseCategories.add(regCategory);
			
            TravelCategory spcCategory = new TravelCategory(-1, 1,
				"一般", "一般", "in_g_18", "in_w_18");
			expenseCategories.add(0, spcCategory);
		}
		
		// 初始化类型选择弹出窗
		private void initTransferKindDialog() {
			transferKindView = getLayoutInflater().inflate(R.layout.dialog_transfer_kind, null);
            this.kindTitleText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_title);
            withdrawCashText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_withdraw_cash);
            saveCashText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_save_cash);
            accountTransferText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_account_transfer);
            creditPayText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_credit_pay);

            ImageView kindCancel = (ImageView) transferKindView.findViewById(R.id.iv_cancel);

			KindDialogClickListener3 kindListener = new KindDialogClickListener3(this);
			withdrawCashText.setOnClickListener(kindListener);
			saveCashText.setOnClickListener(kindListener);
			accountTransferText.setOnClickListener(kindListener);
			creditPayText.setOnClickListener(kindListener);
            kindCancel.setOnClickListener(kindListener);
            
            	this.transferKindDialog = DialogFactory.createTranslucentDialog(this);
            	transferKindDialog.setContentView(transferKindView);
            transferKindDialog.setCancelable(true);
		}
		// 初始化转账支付框
		private void initTransferWayDialog() {
			transferWayView = getLayoutInflater().inflate(R.layout.dialog_transfer_way, null);
			final TextView titleText = (TextView)transferWayView.findViewById(R.id.tv_dialog_way_title);
            this.valueCoverView = transferWayView.findViewById(R.id.v_value_cover);
			transferWayPickerView = transferWayView.findViewById(R.id.TransferWayPicker);
			transferWaySaveButton = (Button)transferWayView.findViewById(R.id.btn_save);
			transferWayCancelIcon = (ImageView)transferWayView.findViewById(R.id.iv_cancel);
			transferWayDialog = DialogFactory.createTranslucentDialog(this);
			transferWayDialog.setContentView(transferWayView);
			transferWayDialog.setCancelable(true);
			
			transferWayPicker = new com.velrito.jsq.datepicker.WheelPicker(transferWayPickerView);
			
			ScreenInfo si = new ScreenInfo(this);
			transferWayPicker.screenHeight = si.getScreenHeight();
			transferWayPicker.textSize = DisplayUtils.dpToPx(context, 18.0);
			
			String[] left = new String[] { "银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户" };
			String[] right = new String[] { "现金（CNY）" };
			transferWayPicker.setData(left, right, transferWayText.getText().toString(),
					transferWayValueText.getText().toString());
			
			// A global layout listener is registered on the picker view, so it runs each time that
			// view is laid out.
			transferWayPickerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutHeightListener5(this));
			
			// The save button and the cancel icon share one listener.
			SaveDialogClickListener listener = new SaveDialogClickListener(this);
			transferWaySaveButton.setOnClickListener(listener);
			transferWayCancelIcon.setOnClickListener(listener);
		}
		
		/**
		 * Points the shared keypad at the given amount text; every show*Tab and calculator result
		 * goes through here.
		 */
		private void bindKeypadTo(TextView targetObj) {
			calculatorKeypad.refreshDisplay(targetObj);
		}
		
		/**
		 * One listener serves every calculator key, including plus and minus. setup starts it on
		 * mainSumText, and this method must run before any show*Tab call, because bindKeypadTo
		 * uses the listener.
		 */
		private void initCalculatorKeypad() {
            this.calculatorKeypad = new KeypadClickListener2(this);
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
			ImageButton delete = (ImageButton) findViewById(R.id.del_jz);
			delete.setOnClickListener(calculatorKeypad);
			Button digit0 = (Button) findViewById(R.id.digit0_jz);
			digit0.setOnClickListener(calculatorKeypad);
			ImageButton dot = (ImageButton) findViewById(R.id.dot_jz);
			dot.setOnClickListener(calculatorKeypad);
			Button ok = (Button) findViewById(R.id.ok_jz);
			ok.setOnClickListener(calculatorKeypad);
			Button equal = (Button)findViewById(R.id.equal_jz);
			equal.setOnClickListener(calculatorKeypad);
			findViewById(R.id.plus_jz).setOnClickListener(calculatorKeypad);
			findViewById(R.id.minus_jz).setOnClickListener(calculatorKeypad);
			
			// The keypad gets the context, the first target, the equal and ok buttons and the
			// database helper.
			calculatorKeypad.setup(context, mainSumText, equal, ok, dbHelper);
			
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
			
			// 备注和计算器
			ImageButton addDesc = (ImageButton) findViewById(R.id.ib_add_desc);
			addDesc.setOnClickListener(this);
			ImageButton callCalculator = (ImageButton) findViewById(R.id.ib_call_calculator);
			callCalculator.setOnClickListener(this);
		}
		
		/**
		 * Returns all three tab icons and labels to the normal state; each show method calls it
		 * before highlighting its own tab, and showLoanTab highlights none.
		 */
		private void resetTabHighlights() {
			expenseTabIcon.setImageResource(R.drawable.btn_zc_link);
			incomeTabIcon.setImageResource(R.drawable.btn_sr_link);
			transferTabIcon.setImageResource(R.drawable.btn_zz_link);
			expenseTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
			incomeTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
			transferTabText.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
		}
		
		/**
		 * Runs the backup task only while external storage is mounted; otherwise it finishes the
		 * screen held in currentInstance, which is the one whose onCreate ran last.
		 */
		final void backupData() {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);  
			if (sdCardExist) {
					DataTask task = new DataTask(this, false, new DatabaseBackupTask4(this));
					task.execute(new String[]{""});
			}else{
				currentInstance.finish();
			}
		}

}

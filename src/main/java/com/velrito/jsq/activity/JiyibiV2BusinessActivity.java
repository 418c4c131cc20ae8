/*
 * Runs a bookkeeping entry screen with four modes, set up by showExpense, showIncome, showTransfer
 * and showLoan, each showing its own panel and amount view above one shared keypad. onCreate binds
 * the views, loads the two category lists and builds the dialogs and keypad. It then either
 * reopens the record named by the "ID" extra, picking the mode from its kind (-1, 1, 0 or anything
 * else), or starts in the expense mode. The title text doubles as the current mode: onClick and
 * onActivityResult compare it with four string resources to decide which fields a click or a
 * result updates. Child screens are started with numbered codes, and their answers are dispatched
 * on the result code.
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
import com.velrito.jsq.adapter.PagedGridAdapter;
import com.velrito.jsq.adapter.iViewPagerAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.datepicker.WheelPicker;
import com.velrito.jsq.model.BusinessCategory;
import com.velrito.jsq.model.TravelEntity;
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
 * Implements View.OnClickListener so that a single onClick switch handles every row, button and
 * popup item registered with this activity. The tabs, the pager, the category grids and the
 * dialogs use separate listener classes that each receive this activity.
 */
public class JiyibiV2BusinessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This holds the most recently created instance. syncToStorage and the save and backup tasks
     * finish the screen through it.
     */
    public static JiyibiV2BusinessActivity instance = null;
    private ViewPager pager;
    private View tabExpense, tabIncome, tabTransfer;
    private LinearLayout transferPanel;
    private View transferTypeRow;
    TextView transferTypeText;
    private View transferDateRow;
    TextView transferDateText;
    private View transferKindView;
    Dialog transferKindDialog;
    TextView transferKindTitle;
    TextView withdrawCashText;
    TextView saveCashText;
    TextView accountTransferText;
    TextView creditPayText;
    private View transferWayRow;
    TextView transferBankText;
    TextView transferCurrencyText;
    private View transferWayView;
    Dialog transferWayDialog;
    private ImageView transferWayCancel;
    private Button transferWaySave;
    /**
     * Zero-based pager page that holds the selected category. showBills resets it to 0, then
     * derives it as index / 10 when a category name is passed in.
     */
    int pageIndex;
    private ImageView expenseLinkIcon;
    private ImageView incomeLinkIcon;
    private ImageView transferLinkIcon;
    private TextView expenseLabel;
    private TextView incomeLabel;
    private TextView transferLabel;
    /**
     * Record loaded through billDao when the "ID" extra is not -1, and null for a new entry.
     * showTransfer and showLoan refill their fields from it only when its kind matches their mode.
     */
    TravelEntity bill;
    /**
     * Time of day of the reopened record in HH.mm.ss form, or 00.00.00 when formatting yields null
     * or an empty string. In this class it is only assigned when a record is reopened.
     */
    String timeText;
    /**
     * Integer "RQC" extra of the starting intent, or 0 when the extra is absent.
     */
    int pickerCode;
    View helpEnterMoreView;
    ImageView helpEnterMoreIcon;
    View jizhangHelpView;
    private ImageView jizhangHelpImage;
    WheelPicker transferWayPicker;
    View valueCover;
    View transferWayPickerView;
    TextView transferDescText;
    private ImageView imageRemind;
    private LinearLayout jzPanel;
    String imagePath;
    private String desc;
    private LinearLayout jdPanel;
    private View obligorRow;
    private View jdTypeRow;
    private View jdAccountRow;
    TextView obligorText;
    TextView jdTypeText;
    TextView accountLabel;
    TextView accountText;
    TextView borrowDateText;
    TextView paybackDateText;
    TextView jdDescText;
    private View jdDateRow;
    TextView jdDateText;
    private iViewPagerAdapter pagerAdapter;
    /**
     * One GridView per page of ten categories. Every showBills call rebuilds the list and hands it
     * to a new pager adapter.
     */
    List pages;
    /**
     * Page indicator images p1 to p10, indexed by page number. showBills hides them all, then
     * shows one per page, with the current page drawn deep grey and the other pages light grey.
     */
    List dots;
    /**
     * The category lists shown in the pager. Each is the DAO result with a "一般" entry inserted
     * first and a "更多" entry appended last, so after loading every list holds at least two entries
     * and yields at least one page.
     */
    List expenseBills;
    List incomeBills;
    Context context;

    /**
     * The database helper is shared: it goes to the DAO here and to the keypad in initKeypad.
     */
    private BillDatabaseHelper dbHelper;
    BusinessDao billDao;

    private CalculatorKeypad2 keypad;
    TextView titleText;
    private ImageView dateIcon;
    private ImageView currentAngle;
    TextView timeView;
    TextView descView;
    private ImageView addImageButton;
    private LinearLayout zcItem;
    private LinearLayout srItem;
    private LinearLayout zzItem;
    private LinearLayout jdItem;
    private PopupWindow popup;
    private View topBar;
    private View dateHolder;
    TextView categoryText;
    TextView jzSumText;

    private TextView zzSumText;
    private TextView loanSumText;
    /**
     * A default label that onCreate overwrites with the "billName" extra, which becomes null when
     * the caller passes no such extra.
     */
    String billName = "生意账本";

    /**
     * Starts true and is cleared in onCreate when either the "imagePath" or the "desc" extra is
     * present.
     */
    private boolean isNewBill = true;

    /**
     * True once onCreate has found a record for the "ID" extra, and false when it starts a fresh
     * entry.
     */
    boolean hasBill;

    /**
     * The category shown in categoryText, together with its three icon names. showBills fills
     * these from its arguments or, when the name argument is null, from the first list entry. A
     * category result (code 3) overwrites them.
     */
    String categoryName = null;
    String grayIcon = "";
    String blackIcon = "";
    String whiteIcon = "";

    /**
     * Record id from the "ID" extra. -1 means a new entry; any other value is also forwarded to
     * the description screen.
     */
    private int billId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports the start to the push agent before any view of this screen is set up.
        PushAgent.getInstance(getApplicationContext()).onAppStart();

        Log.v("main", "jiyibiv2 travel--onCreate()");
        gestureLockPending = true;

        setContentView(R.layout.activity_jiyibi_v2);
        // Published before any view is bound, so syncToStorage can finish this screen through
        // instance.
        instance = this;
        context = this;

        dbHelper = BillDatabaseHelper.getInstance(this);
        billDao = new BusinessDao(this, dbHelper);

        Intent intent = getIntent();
        // The extra is taken as is, so billName becomes null when the caller passes no "billName".
        billName = intent.getStringExtra("billName");
        imagePath = intent.getStringExtra("imagePath");
        desc = intent.getStringExtra("desc");

        if (imagePath != null || desc != null) {
            isNewBill = false;
        }
        // Read from a fresh getIntent call; it gives the same intent as the local variable above.
        pickerCode = getIntent().getIntExtra("RQC", 0);

        LockStateStore lockStateStore = LockStateStore.getInstance(context);
        // Clears the "First_Open_Help_Enter_Jizhang" flag on every open. The more-category hint
        // below is hidden unconditionally, whatever the flags hold.
        lockStateStore.putFlag("First_Open_Help_Enter_Jizhang", false);

        //温馨提示
        helpEnterMoreView = findViewById(R.id.ll_help_enter_more_category);
        helpEnterMoreView.setVisibility(View.GONE);
        helpEnterMoreIcon = (ImageView) findViewById(R.id.iv_help_enter_more_category);

        // The calculator help overlay shows only while "First_Open_Help_Jizhang" is still true,
        // which is also its default. onClickCancelHelpJizhang stores false, so the overlay keeps
        // appearing until it is dismissed once. jizhangHelpView and its image are bound only on
        // this path.
        if (LockStateStore.getInstance(context).getFlag("First_Open_Help_Jizhang", true)) {
            jizhangHelpView = findViewById(R.id.rl_help_for_jizhang);
            jizhangHelpImage = (ImageView) findViewById(R.id.iv_help_for_jizhang);
            int helpJizhangId = R.drawable.help_calculator_desc_for_jizhang;
            jizhangHelpImage.setImageBitmap(BitmapUtil.decodeResource(context, helpJizhangId));
            jizhangHelpView.setVisibility(View.VISIBLE);
        }

        topBar = findViewById(R.id.panel_top_bar);
        addImageButton = (ImageView) findViewById(R.id.iv_show_add_image);
        addImageButton.setOnClickListener(this);
        imageRemind = (ImageView) findViewById(R.id.iv_show_red_remind);
        ((ImageButton) findViewById(R.id.IB_BACK)).setOnClickListener(this);
        findViewById(R.id.back_holder).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.set_current);
        titleText.setOnClickListener(this);
        findViewById(R.id.fun_holder).setOnClickListener(this);
        currentAngle = (ImageView) findViewById(R.id.set_current_angle);
        currentAngle.setOnClickListener(this);
        ((ImageView) findViewById(R.id.set_sj_angle)).setOnClickListener(this);
        dateIcon = (ImageView) findViewById(R.id.IV_DATE);
        dateIcon.setOnClickListener(this);
        dateHolder = findViewById(R.id.date_holder);
        dateHolder.setOnClickListener(this);

        // A single timestamp feeds every default date on the screen. All date fields therefore
        // start on the same day, even if setup runs across midnight.
        long currentTimeMillis = System.currentTimeMillis();
        timeView = (TextView) findViewById(R.id.set_sj);
        timeView.setOnClickListener(this);
        descView = (TextView) findViewById(R.id.tv_desc);
        descView.setText(desc);
        descView.setOnClickListener(this);
        // The day is formatted, then parsed back, so the weekday shown next to it is derived from
        // the very same yyyy.MM.dd string.
        String today = CalendarUtils.formatMillis(currentTimeMillis, "yyyy.MM.dd");
        String todayWeekDay = CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(today, "yyyy.MM.dd"));
        timeView.setText(today + " " + todayWeekDay);

        categoryText = (TextView) findViewById(R.id.jz_sum_fl);
        jzSumText = (TextView) findViewById(R.id.jz_sum_left);
        jzSumText.setTypeface(APP.getInstance().typefaceThin);
        jzSumText.setTag(Integer.valueOf(1));
        zzSumText = (TextView) findViewById(R.id.zz_sum_left);
        zzSumText.setTextSize(27.0f);
        zzSumText.setTypeface(APP.getInstance().typefaceThin);
        loanSumText = (TextView) findViewById(R.id.jd_sum_left);
        loanSumText.setTextSize(27.0f);
        loanSumText.setTypeface(APP.getInstance().typefaceThin);

        dots = new ArrayList();
        dots.add((ImageView) findViewById(R.id.p1));
        dots.add((ImageView) findViewById(R.id.p2));
        dots.add((ImageView) findViewById(R.id.p3));
        dots.add((ImageView) findViewById(R.id.p4));
        dots.add((ImageView) findViewById(R.id.p5));
        dots.add((ImageView) findViewById(R.id.p6));
        dots.add((ImageView) findViewById(R.id.p7));
        dots.add((ImageView) findViewById(R.id.p8));
        dots.add((ImageView) findViewById(R.id.p9));
        dots.add((ImageView) findViewById(R.id.p10));

        // Both lists must be loaded before the show calls at the end of onCreate, because
        // showBills reads their first entries and pages through them.
        loadExpenseBills();
        loadIncomeBills();

        tabExpense = findViewById(R.id.tab_zc);
        // Each tab gets its own TabClickListener2, built with this activity.
        tabExpense.setOnClickListener(new TabClickListener2(this));
        tabIncome = findViewById(R.id.tab_sr);
        tabIncome.setOnClickListener(new TabClickListener2(this));
        tabTransfer = findViewById(R.id.tab_zz);
        tabTransfer.setOnClickListener(new TabClickListener2(this));
        expenseLinkIcon = (ImageView) tabExpense.findViewById(R.id.iv_zc_link);
        incomeLinkIcon = (ImageView) tabIncome.findViewById(R.id.iv_sr_link);
        transferLinkIcon = (ImageView) tabTransfer.findViewById(R.id.iv_zz_link);
        expenseLabel = (TextView) tabExpense.findViewById(R.id.tv_zhichu);
        incomeLabel = (TextView) tabIncome.findViewById(R.id.tv_shouru);
        transferLabel = (TextView) tabTransfer.findViewById(R.id.tv_zhuanzhang);

        transferPanel = (LinearLayout) findViewById(R.id.panel_zz);
        transferTypeRow = findViewById(R.id.rl_zzlx);
        transferTypeRow.setOnClickListener(this);
        transferTypeText = (TextView) findViewById(R.id.tv_zzlx_v);
        transferDateRow = findViewById(R.id.rl_zz_date);
        transferDateRow.setOnClickListener(this);
        transferDateText = (TextView) findViewById(R.id.tv_zz_date_v);
        transferDateText.setText(CalendarUtils.formatMillis(currentTimeMillis, "yyyy/MM/dd"));
        transferWayRow = findViewById(R.id.ll_transferway);
        transferWayRow.setOnClickListener(this);
        transferBankText = (TextView) findViewById(R.id.tv_zzyh);
        // These are the default route texts. initTransferWayDialog reads them as the wheel's
        // starting selection, so they must be set before it runs.
        transferBankText.setText("银行卡");
        transferCurrencyText = (TextView) findViewById(R.id.tv_zzyh_v);
        transferCurrencyText.setText("现金（CNY）");
        transferDescText = (TextView) findViewById(R.id.tv_zz_desc);
        transferDescText.setOnClickListener(this);

        jzPanel = (LinearLayout) findViewById(R.id.panel_jz);
        jdPanel = (LinearLayout) findViewById(R.id.panel_jd);
        obligorRow = findViewById(R.id.rl_jd_obligor);
        obligorRow.setOnClickListener(this);
        obligorText = (TextView) findViewById(R.id.tv_jd_obligor_v);
        jdTypeRow = findViewById(R.id.rl_jdlx);
        jdTypeRow.setOnClickListener(this);
        jdTypeText = (TextView) findViewById(R.id.tv_jdlx_v);
        jdDateRow = findViewById(R.id.rl_jd_date);
        jdDateRow.setOnClickListener(this);
        jdDateText = (TextView) findViewById(R.id.tv_jd_date_v);
        jdDateText.setText(CalendarUtils.formatMillis(currentTimeMillis, "yyyy/MM/dd"));
        jdAccountRow = findViewById(R.id.rl_jd_account);
        jdAccountRow.setOnClickListener(this);
        accountLabel = (TextView) findViewById(R.id.tv_jd_account);
        accountText = (TextView) findViewById(R.id.tv_jd_account_v);
        findViewById(R.id.rl_jd_borrow_date).setOnClickListener(this);
        findViewById(R.id.rl_jd_payback_date).setOnClickListener(this);
        borrowDateText = (TextView) findViewById(R.id.tv_jd_borrow_date);
        borrowDateText.setText(CalendarUtils.formatMillis(currentTimeMillis, "yyyy/MM/dd"));
        paybackDateText = (TextView) findViewById(R.id.tv_jd_payback_date);
        paybackDateText.setText(CalendarUtils.formatMillis(currentTimeMillis, "yyyy/MM/dd"));
        jdDescText = (TextView) findViewById(R.id.tv_jd_desc);
        jdDescText.setOnClickListener(this);

        // The attached-image marker shows only for a non-empty "imagePath" extra. For a reopened
        // record the marker is decided again further down, from the record's own path.
        if (imagePath != null && !"".equals(imagePath)) {
            imageRemind.setVisibility(View.VISIBLE);
        } else {
            imageRemind.setVisibility(View.GONE);
        }

        // The dialogs and the keypad are built before any mode is shown, because every show method
        // ends in bindDisplay, which uses keypad.
        initTransferKindDialog();
        initTransferWayDialog();
        initKeypad();

        billId = getIntent().getIntExtra("ID", -1);
        if (billId != -1) {
            // bill stays null when no id is passed. Whenever bill is null, the else branch below
            // takes the new-entry path.
            bill = billDao.findRecordById(billId);
        }

        // For a reopened record the header date comes from the record's time, and its kind picks
        // the mode: -1 gives showExpense, 1 gives showIncome, 0 gives showTransfer, and any other
        // value gives showLoan.
        if (bill != null) {
            // imagePath is replaced by the record's path, even when that path is null.
            imagePath = bill.getImagePath();
            String day = CalendarUtils.formatMillis(bill.getTime(), "yyyy.MM.dd");
            timeText = CalendarUtils.formatMillis(bill.getTime(), "HH.mm.ss");
            if (timeText == null || timeText.length() == 0) {
                timeText = "00.00.00";
            }
            String weekDay = CalendarUtils.getWeekdayShortName(CalendarUtils.parseDate(day, "yyyy.MM.dd"));
            timeView.setText(day + " " + weekDay);

            int kind = bill.getKind();
            String category = bill.getCategory();
            grayIcon = bill.getGrayIcon();
            blackIcon = bill.getBlackIcon();
            whiteIcon = bill.getBlackIcon();

            // The amount text is written before the show call, because showExpense and showIncome
            // only bind jzSumText to the keypad and never set its text.
            if (kind == -1) {
                double value = bill.getValue();
                // Double.toString switches to exponent form for magnitudes of at least 10^7 or
                // below 10^-3. For example, 12345678.0 becomes "1.2345678E7", which
                // BigDecimal.toPlainString turns into "12345678"; 0.0001 prints as "1.0E-4" and
                // becomes "0.00010".
                String text = value + "";
                //当数值为科学计数法时，需要将其转换为非科学计数法的plainString()
                if (text.contains("E")) {
                    BigDecimal toBigDec = new BigDecimal(text);
                    jzSumText.setText(toBigDec.toPlainString());
                } else {
                    jzSumText.setText(value + "");
                }
                descView.setText(bill.getDesc());
                showExpense(category, grayIcon, blackIcon, whiteIcon);
            } else if (kind == 1) {
                double value = bill.getValue();
                String text = value + "";
                if (text.contains("E")) {
                    BigDecimal toBigDec = new BigDecimal(text);
                    jzSumText.setText(toBigDec.toPlainString());
                } else {
                    jzSumText.setText(value + "");
                }
                descView.setText(bill.getDesc());
                showIncome(category, grayIcon, blackIcon, whiteIcon);
            } else if (kind == 0) {
                // A transfer amount goes to zzSumText. showTransfer then repeats the same
                // conversion and also fills the other transfer fields.
                double value = bill.getValue();
                String text = value + "";
                if (text.contains("E")) {
                    BigDecimal toBigDec = new BigDecimal(text);
                    zzSumText.setText(toBigDec.toPlainString());
                } else {
                    zzSumText.setText(value + "");
                }
                showTransfer();
            } else {
                // Every kind other than -1, 1 and 0 is treated as a loan, and its amount goes to
                // loanSumText.
                double value = bill.getValue();
                String text = value + "";
                if (text.contains("E")) {
                    BigDecimal toBigDec = new BigDecimal(text);
                    loanSumText.setText(toBigDec.toPlainString());
                } else {
                    loanSumText.setText(value + "");
                }
                showLoan();
            }

            // Here the marker depends only on whether the path is null, so an empty stored path
            // still shows it, unlike the check on the extra above.
            if (bill.getImagePath() != null) {
                imageRemind.setVisibility(View.VISIBLE);
            } else {
                imageRemind.setVisibility(View.GONE);
            }
            hasBill = true;
        } else {
            hasBill = false;
            // New entry: expense mode with a null category, so showBills selects the first list
            // entry.
            showExpense(null, null, null, null);
        }
    }

    /**
     * Left empty; all view setup happens in onCreate.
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

    /**
     * Rebuilds the category pager for kind 1 (the income list) or any other kind (the expense
     * list), and sets the title and the category label. Pages hold ten categories in five columns;
     * for example, 23 entries give ceil(23 / 10f) = 3 pages. Without a name, every adapter keeps
     * page 0 and item 0 selected. With a name, the matching entry is searched and selected.
     */
    public void showBills(int kind,String categoryName, String grayIcon, String blackIcon,String whiteIcon) {
        pageIndex = 0;

        for (int i = 0; i < dots.size(); i++) {
            ((ImageView) dots.get(i)).setVisibility(View.GONE);
        }

        int pageCount = 0;

        if (kind == 1) {
            titleText.setText(getResources().getText(R.string.shouru));

            // Float division is what lets the ceiling work; integer 23 / 10 would drop the partial
            // third page.
            pageCount = (int) Math.ceil(incomeBills.size() / 10f);
            if (categoryName == null) {
                // With no name passed, the name comes from entry 0, which is always the inserted
                // "一般" entry.
                this.categoryName = ((BusinessCategory) incomeBills.get(0)).getName();
                this.grayIcon = ((BusinessCategory)incomeBills.get(0)).getGrayIcon();
                this.blackIcon = ((BusinessCategory) incomeBills.get(0)).getBlackIcon();
                this.whiteIcon = ((BusinessCategory) incomeBills.get(0)).getBlackIcon();
            } else {
                this.categoryName = categoryName;
                this.grayIcon = grayIcon;
                this.blackIcon = blackIcon;
                this.whiteIcon = whiteIcon;
            }
            categoryText.setText(this.categoryName);
        } else {
            pageCount = (int) Math.ceil(expenseBills.size() / 10f);
            titleText.setText(getResources().getText(R.string.zhichu));

            if (categoryName == null) {
                // The expense name is likewise taken from the first expense entry, which is the
                // inserted "一般" entry.
                this.categoryName = ((BusinessCategory) expenseBills.get(0)).getName();
                this.grayIcon = ((BusinessCategory)incomeBills.get(0)).getGrayIcon();
                this.blackIcon = ((BusinessCategory) incomeBills.get(0)).getBlackIcon();
                this.whiteIcon = ((BusinessCategory) incomeBills.get(0)).getBlackIcon();
            } else {
                this.categoryName = categoryName;
                this.grayIcon = grayIcon;
                this.blackIcon = blackIcon;
                this.whiteIcon = whiteIcon;
            }
            categoryText.setText(this.categoryName);
        }

        // Each GridView gets its own PagedGridAdapter over the whole list plus its page number i.
        // Every adapter starts with page 0 and item 0 selected.
        pages = new ArrayList();
        for (int i = 0; i < pageCount; i++) {
            ((ImageView) dots.get(i)).setVisibility(View.VISIBLE);
            ((ImageView) dots.get(i)).setImageResource(R.drawable.progress_gray_light);

            GridView category = new GridView(this);
            if (kind == 1)
                category.setAdapter(new PagedGridAdapter(this, incomeBills, i));
            else
                category.setAdapter(new PagedGridAdapter(this, expenseBills, i));
            ((PagedGridAdapter) category.getAdapter()).setCurrentPage(0);
            ((PagedGridAdapter) category.getAdapter()).setSelectedItem(0);
            category.setGravity(Gravity.CENTER);
            category.setClickable(true);
            category.setFocusable(true);
            category.setNumColumns(5);
            category.setVerticalSpacing(DisplayUtils.dpToPx(context, 15.0));
            category.setSelector(R.color.color_trans);
            // Each page gets a new BusinessCategoryClickListener holding this activity.
            category.setOnItemClickListener(new BusinessCategoryClickListener(this));
            pages.add(category);
        }
        ((ImageView) dots.get(0)).setImageResource(R.drawable.progress_gray_deep);

        // A new pager listener and a new adapter are installed on every call, replacing the
        // previous pages.
        pager = ((ViewPager) findViewById(R.id.myviewpager));
        pager.setOnPageChangeListener(new BusinessPagerListener(this));

        pagerAdapter = new iViewPagerAdapter(this, pages);
        pager.setAdapter(pagerAdapter);

        // The selection moves only when a name was passed in. The list position is split into a
        // page and a slot: index 23 gives pageIndex 23 / 10 = 2 and slot 23 - 20 = 3. Every
        // adapter receives both values and is then refreshed.
        if (kind == -1 && categoryName != null) {
            //如果是支出记账再次打开运行此段代码
            boolean flag = false;
            int selectedItem = -1;

            for (int i = 0; i < expenseBills.size(); i++) {
                if (((BusinessCategory)expenseBills.get(i)).getName().equals(categoryName)) {
                    selectedItem = i;
                    flag = true;
                    break;
                }
            }

            if (flag) {
                pageIndex = selectedItem / 10;
                selectedItem = selectedItem - 10 * pageIndex;

                for (int i = 0; i < pages.size(); i++) {
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).setSelectedItem(selectedItem);
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).setCurrentPage(pageIndex);
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).notifyDataSetChanged();
                }

                // Jumps the pager to that page and repaints the dots so that the deep grey one
                // matches pageIndex.
                pager.setCurrentItem(pageIndex);

                for (int i = 0; i < pages.size() && i < dots.size(); i++) {
                    if (pageIndex == i)
                        ((ImageView) dots.get(i)).setImageResource(R.drawable.progress_gray_deep);
                    else
                        ((ImageView) dots.get(i)).setImageResource(R.drawable.progress_gray_light);
                }
            } else {
                // A name that is missing from the expense list selects the last entry, which is
                // the appended "更多". With 12 entries that is index 11, page 1, slot 1.
                selectedItem = expenseBills.size() - 1;
                pageIndex = selectedItem / 10;

                selectedItem = selectedItem - 10 * pageIndex;

                for (int i = 0; i < pages.size(); i++) {
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).setSelectedItem(selectedItem);
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).setCurrentPage(pageIndex);
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).notifyDataSetChanged();
                }

                pager.setCurrentItem(pageIndex);

                for (int i = 0; i < pages.size() && i < dots.size(); i++) {
                    if (pageIndex == i)
                        ((ImageView) dots.get(i)).setImageResource(R.drawable.progress_gray_deep);
                    else
                        ((ImageView) dots.get(i)).setImageResource(R.drawable.progress_gray_light);
                }
            }
        } else if (kind == 1 && categoryName != null) {
            //如果是收入记账再次打开运行此段代码
            boolean flag = false;
            // The income branch has no such fallback: an unknown name leaves every adapter on page
            // 0, item 0.
            int selectedItem = -1;

            for (int i = 0; i < incomeBills.size(); i++) {
                if (((BusinessCategory)incomeBills.get(i)).getName().equals(categoryName)) {
                    selectedItem = i;
                    flag = true;
                    break;
                }
            }

            if (flag) {
                pageIndex = selectedItem / 10;
                selectedItem = selectedItem - 10 * pageIndex;

                for (int i = 0; i < pages.size(); i++) {
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).setSelectedItem(selectedItem);
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).setCurrentPage(pageIndex);
                    ((PagedGridAdapter) ((GridView) pages.get(i)).getAdapter()).notifyDataSetChanged();
                }

                pager.setCurrentItem(pageIndex);

                for (int i = 0; i < pages.size() && i < dots.size(); i++) {
                    if (pageIndex == i)
                        ((ImageView) dots.get(i)).setImageResource(R.drawable.progress_gray_deep);
                    else
                        ((ImageView) dots.get(i)).setImageResource(R.drawable.progress_gray_light);
                }
            }
        }
    }

    /**
     * Highlights the expense tab, shows the date row and the panel shared by expense and income,
     * and hides the transfer and loan panels. It then rebuilds the grid with kind -1 and points
     * the keypad at jzSumText. Null arguments select the list's first category.
     */
    final void showExpense(String categoryName,String grayIcon,String blackIcon,String whiteIcon) {
        resetTabs();

        expenseLinkIcon.setImageResource(R.drawable.btn_zc_hover);
        expenseLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
        dateHolder.setVisibility(View.VISIBLE);
        jzPanel.setVisibility(View.VISIBLE);
        transferPanel.setVisibility(View.GONE);
        jdPanel.setVisibility(View.GONE);
        showBills(-1, categoryName, grayIcon, blackIcon, whiteIcon);

        bindDisplay(jzSumText);
    }

    /**
     * The income counterpart of showExpense: it highlights the income tab and rebuilds the grid
     * from the income list with kind 1.
     */
    final void showIncome(String categoryName,String grayIcon,String blackIcon,String whiteIcon) {
        resetTabs();

        incomeLinkIcon.setImageResource(R.drawable.btn_sr_hover);
        incomeLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
        dateHolder.setVisibility(View.VISIBLE);
        jzPanel.setVisibility(View.VISIBLE);
        transferPanel.setVisibility(View.GONE);
        jdPanel.setVisibility(View.GONE);
        showBills(1, categoryName, grayIcon, blackIcon, whiteIcon);

        bindDisplay(jzSumText);
    }

    /**
     * Switches to transfer mode. The date row is set INVISIBLE rather than GONE, so it keeps its
     * space in the bar. The transfer fields are refilled from bill only for a kind 0 record;
     * otherwise switching modes keeps whatever the user already entered.
     */
    final void showTransfer() {
        titleText.setText(getResources().getText(R.string.zhuanzhang));
        dateHolder.setVisibility(View.INVISIBLE);
        jzPanel.setVisibility(View.GONE);
        transferPanel.setVisibility(View.VISIBLE);
        jdPanel.setVisibility(View.GONE);

        resetTabs();
        transferLinkIcon.setImageResource(R.drawable.btn_zz_hover);
        transferLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
        // In this mode categoryText shows a fixed label instead of a category name.
        categoryText.setText("金额");

        if (bill != null && bill.getKind() == 0) {
            double value = bill.getValue();
            String text = value + "";
            //当数值为科学计数法时，需要将其转换为非科学计数法的plainString()
            if (text.contains("E")) {
                BigDecimal toBigDec = new BigDecimal(text);
                zzSumText.setText(toBigDec.toPlainString());
            } else {
                zzSumText.setText(value + "");
            }
            // A stored transfer keeps its type in category, the source account in from and the
            // target in to.
            transferTypeText.setText(bill.getCategory());
            transferDateText.setText(CalendarUtils.formatMillis(bill.getTime(), "yyyy/MM/dd"));
            transferBankText.setText(bill.getFrom());
            transferCurrencyText.setText(bill.getTo());
            transferDescText.setText(bill.getDesc());
        }
        bindDisplay(zzSumText);

    }

    /**
     * No tab stands for the loan mode, so after resetTabs all three tabs stay unhighlighted.
     */
    private void showLoan() {
        titleText.setText(getResources().getText(R.string.jiedai));

        dateHolder.setVisibility(View.INVISIBLE);
        jzPanel.setVisibility(View.GONE);
        transferPanel.setVisibility(View.GONE);
        jdPanel.setVisibility(View.VISIBLE);

        categoryText.setText("金额");

        resetTabs();
        // This is the same test as onCreate's final branch. A record of any kind other than -1, 1
        // or 0 fills the loan fields: to holds the obligor and from holds the account.
        if (bill != null && bill.getKind() != -1 && bill.getKind() != 1 && bill.getKind() != 0) {
            double value = bill.getValue();
            String text = value + "";
            //当数值为科学计数法时，需要将其转换为非科学计数法的plainString()
            if (text.contains("E")) {
                BigDecimal toBigDec = new BigDecimal(text);
                loanSumText.setText(toBigDec.toPlainString());
            } else {
                loanSumText.setText(value + "");
            }
            obligorText.setText(bill.getTo());
            jdTypeText.setText(bill.getCategory());
            jdDateText.setText(CalendarUtils.formatMillis(bill.getTime(), "yyyy/MM/dd"));
            // The account label is built from the type text; for example, the type "借入" gives
            // "借入账户".
            accountLabel.setText(jdTypeText.getText().toString() + "账户");
            accountText.setText(bill.getFrom());
            borrowDateText.setText(bill.getBorrowDate());
            paybackDateText.setText(bill.getRepayDate());
            jdDescText.setText(bill.getDesc());
        }
        bindDisplay(loanSumText);
    }

    /**
     * The field is cleared only when the popup was showing, so a popup that is no longer showing
     * stays referenced until the next popup replaces it.
     */
    private void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Dispatches on resultCode, not requestCode, so each child screen must report the number of
     * the branch it answers; requestCode is only logged. A branch that cannot parse its date
     * returns early and skips the super call at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("jyb2", "requestCode:" + requestCode + "resultCode:" + resultCode);

        switch (resultCode) {
            // Picker dates arrive as yyyy年MM月dd日. The header gets yyyy.MM.dd followed by the
            // weekday, while the detail rows get yyyy/MM/dd.
            case 2://自选日期
                String dateStr = data.getStringExtra("date");
                Date date = CalendarUtils.parseDate(dateStr, "yyyy年MM月dd日");

                if (date != null) {
                    String weekDay = CalendarUtils.getWeekdayShortName(date);
                    String formatDate = CalendarUtils.formatDate(date, "yyyy.MM.dd");
                    timeView.setText(formatDate + "  " + weekDay);
                } else {
                    return;
                }
                break;
            case 3://选择分类后的返回
                // A category picked on another screen updates the label and the icon fields. The
                // list for the mode named by the title is then reloaded, and the pager is rebuilt
                // around that name.
                categoryName = data.getStringExtra("name");

                categoryText.setText(categoryName);
                grayIcon = data.getStringExtra("grayIcon");
                blackIcon = data.getStringExtra("blackIcon");
                whiteIcon = data.getStringExtra("whiteIcon");

                if (titleText.getText().toString().equals(getResources().getString(R.string.zhichu))) {
                    loadExpenseBills();
                    showExpense(categoryName, grayIcon, blackIcon, whiteIcon);
                } else if (titleText.getText().toString().equals(getResources().getString(R.string.shouru))) {
                    loadIncomeBills();
                    showExpense(categoryName, grayIcon, blackIcon, whiteIcon);
                    showIncome(categoryName, grayIcon, blackIcon, whiteIcon);
                }
                break;
            case 4://管理、更多
                // Return from category management. Kind -1, which is also the default when the
                // extra is missing, reloads the expense list; any other kind reloads the income
                // list. Both paths reset the selection to the first entry.
                int pickerKind = data.getIntExtra("kind", -1);
                if (pickerKind == -1) {
                    loadExpenseBills();
                    showExpense(null,null,null,null);
                } else {
                    loadIncomeBills();
                    showIncome(null,null,null,null);
                }
                break;
            case 6://新增债权人后的返回
                // The returned name replaces the obligor text as is, including null when the extra
                // is missing.
                String obligor = data.getStringExtra("Obligor");
                obligorText.setText(obligor);
                break;

            // Codes 8, 9, 12 and 13 update the borrow, payback, transfer and loan date rows. These
            // are the numbers onClick sends as "RQC" for those rows.
            case 8://日期
                dateStr = data.getStringExtra("date");
                date = CalendarUtils.parseDate(dateStr, "yyyy年MM月dd日");

                if (date != null) {
                    String formatDate = CalendarUtils.formatDate(date, "yyyy/MM/dd");
                    borrowDateText.setText(formatDate);

                } else {
                    return;
                }
                break;
            case 9:
                dateStr = data.getStringExtra("date");
                date = CalendarUtils.parseDate(dateStr, "yyyy年MM月dd日");

                if (date != null) {

                    String formatDate = CalendarUtils.formatDate(date, "yyyy/MM/dd");
                    paybackDateText.setText(formatDate);

                } else {
                    return;
                }
                break;
            case 12://转账日期
                dateStr = data.getStringExtra("date");
                date = CalendarUtils.parseDate(dateStr, "yyyy年MM月dd日");

                if (date != null) {
                    String formatDate = CalendarUtils.formatDate(date, "yyyy/MM/dd");
                    transferDateText.setText(formatDate);

                } else {
                    return;
                }
                break;
            case 13:
                dateStr = data.getStringExtra("date");
                date = CalendarUtils.parseDate(dateStr, "yyyy年MM月dd日");

                if (date != null) {
                    String formatDate = CalendarUtils.formatDate(date, "yyyy/MM/dd");
                    jdDateText.setText(formatDate);
                } else {
                    return;
                }
                break;

            case 18://添加描述
                // The description goes to the text view of the mode named by the title. imagePath
                // takes the returned value even when it is null, and a null path then hides the
                // marker.
                String text = data.getStringExtra("desc");

                imagePath = data.getStringExtra("imagePath");

                if (titleText.getText().toString().equals(getResources().getText(R.string.jiedai))) {

                    jdDescText.setText(text);
                } else if (titleText.getText().toString().equals(getResources().getText(R.string.zhuanzhang))) {

                    transferDescText.setText(text);
                } else if (titleText.getText().toString().equals(getResources().getText(R.string.zhichu))) {
                    descView.setText(text);
                } else if (titleText.getText().toString().equals(getResources().getText(R.string.shouru))) {
                    descView.setText(text);
                }

                if (imagePath != null) {
                    imageRemind.setVisibility(View.VISIBLE);
                } else {
                    imageRemind.setVisibility(View.GONE);
                }

                // The shared APP.ready flag is set to false after every description result.
                APP.getInstance().ready = false;
                break;
            case 19://计算器，作为金额输入
                String mStr = data.getStringExtra("result");

                Log.v("jyb2", "result:" + mStr);

                // An empty result leaves the amount untouched. Otherwise the result goes to the
                // amount view of the current mode, which is then bound to the keypad again.
                if (mStr.length() != 0) {
                    if (titleText.getText().toString().equals(getResources().getString(R.string.zhichu)) || titleText.getText().toString().equals(getResources().getString(R.string.shouru))) {

                        jzSumText.setText(mStr);
                        bindDisplay(jzSumText);
                    } else if (titleText.getText().toString()
                            .equals(getResources().getString(R.string.zhuanzhang))) {

                        zzSumText.setText(mStr);
                        bindDisplay(zzSumText);
                    } else if (titleText.getText().toString().equals(getResources().getString(R.string.jiedai))) {

                        loanSumText.setText(mStr);
                        bindDisplay(loanSumText);
                    }
                }

                break;
            default:
                break;
        }

        // Reached by every branch that does not return early, including unknown result codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores "First_Open_Help_Enter_More" as false and hides the hint. onCreate hides this hint on
     * every open anyway.
     */
    public void onClickHelp(View view) {
        LockStateStore lockStateStore = LockStateStore.getInstance(getApplicationContext());
        lockStateStore.putFlag("First_Open_Help_Enter_More", false);
        helpEnterMoreView.setVisibility(View.GONE);
    }

    /**
     * Persisting false stops onCreate from showing the calculator overlay again. jizhangHelpView
     * is bound in onCreate only when that overlay was shown.
     */
    public void onClickCancelHelpJizhang(View view) {
        LockStateStore lockStateStore = LockStateStore.getInstance(getApplicationContext());
        lockStateStore.putFlag("First_Open_Help_Jizhang", false);
        jizhangHelpView.setVisibility(View.GONE);
    }

    /**
     * One switch handles every view registered with this listener. Most cases either open a child
     * screen whose answer onActivityResult handles, or switch the mode through the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The description editor receives the text of the current mode's description view, the
            // image path, the record id when one exists, and "isFrom" set to false. It answers
            // with result code 18.
            case R.id.ib_add_desc:
            case R.id.tv_desc:
            case R.id.iv_show_add_image:
            case R.id.tv_jd_desc:
            case R.id.tv_zz_desc:
                {
                    String text;

                    Intent intent = new Intent(this, AddDescActivity.class);
                    if (titleText.getText().toString().equals(getResources().getText(R.string.jiedai))) {
                        text = jdDescText.getText().toString();

                        intent.putExtra("Desc", text);
                    } else if (titleText.getText().toString().equals(getResources().getText(R.string.zhuanzhang))) {
                        text = transferDescText.getText().toString();

                        intent.putExtra("Desc", text);
                    } else if (titleText.getText().toString().equals(getResources().getText(R.string.zhichu))) {
                        text = descView.getText().toString();

                        intent.putExtra("Desc", text);
                    } else if (titleText.getText().toString().equals(getResources().getText(R.string.shouru))) {
                        text = descView.getText().toString();

                        intent.putExtra("Desc", text);
                    }

                    intent.putExtra("imagePath", imagePath);

                    if (billId != -1) {
                        intent.putExtra("billId", billId);
                    }

                    intent.putExtra("isFrom", false);
                    startActivityForResult(intent, 18);
                }
                break;
            case R.id.ib_call_calculator:
                // Opens the calculator with request 19, sliding in from the bottom. Its "result"
                // extra fills the amount of the current mode.
                Intent intent = new Intent(this, CalculatorForJizhangActivity.class);
                startActivityForResult(intent, 19);
                overridePendingTransition(R.anim.tran_in_from_bottom, R.anim.tran_none);
                break;

            case R.id.fun_holder:
            case R.id.set_current:
            case R.id.set_current_angle:
                // Any open popup is dismissed before a new one is built, so popup only ever refers
                // to the latest one.
                dismissPopup();
                View layout = View.inflate(getApplicationContext(), R.layout.popup_item_bill_kind, null);
                zcItem = (LinearLayout) layout.findViewById(R.id.ll_popup_zc);
                srItem = (LinearLayout) layout.findViewById(R.id.ll_popup_sr);
                zzItem = (LinearLayout) layout.findViewById(R.id.ll_popup_zz);
                jdItem = (LinearLayout) layout.findViewById(R.id.ll_popup_jd);

                zcItem.setVisibility(View.VISIBLE);
                srItem.setVisibility(View.VISIBLE);
                zzItem.setVisibility(View.VISIBLE);
                jdItem.setVisibility(View.VISIBLE);

                // The popup offers the three modes other than the current one.
                if (titleText.getText().toString().equals(getResources().getString(R.string.zhichu))) {
                    zcItem.setVisibility(View.GONE);
                } else if (titleText.getText().toString().equals(getResources().getString(R.string.shouru))) {
                    srItem.setVisibility(View.GONE);
                } else if (titleText.getText().toString().equals(getResources().getString(R.string.zhuanzhang))) {
                    zzItem.setVisibility(View.GONE);
                } else if (titleText.getText().toString().equals(getResources().getString(R.string.jiedai))) {
                    jdItem.setVisibility(View.GONE);
                }

                zcItem.setOnClickListener(this);
                srItem.setOnClickListener(this);
                zzItem.setOnClickListener(this);
                jdItem.setOnClickListener(this);
                LinearLayout linear = (LinearLayout) layout.findViewById(R.id.ll_popup_container);

                // Scales only vertically, from height 0 to full height over 300 ms, around the
                // default pivot at the top-left, so the row unfolds downward.
                ScaleAnimation scan = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
                scan.setDuration(300);

                int width = DisplayUtils.getScreenWidth(context);

                // The popup is the full screen width and 45dp plus one pixel high.
                popup = new PopupWindow(layout, width - 0, DisplayUtils.dpToPx(getApplicationContext(), 45.0) + 1);

                // A transparent background combined with outside touchability lets a touch outside
                // the popup dismiss it.
                popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popup.setOutsideTouchable(true);
                int location[] = new int[2];

                // The position is taken in window coordinates, so the popup sits directly under
                // the top bar: x is the bar's left edge and y is its top plus its height.
                topBar.getLocationInWindow(location);
                Log.v("ji", "location 0:" + location[0] + " location 1:" + location[1]);

                popup.showAtLocation(topBar, Gravity.LEFT | Gravity.TOP,
                        location[0] + 0, location[1] + topBar.getHeight());
                linear.startAnimation(scan);
                break;
            case R.id.date_holder:
            case R.id.set_sj_angle:
            case R.id.IV_DATE:
                intent = new Intent(this, DatePickActivity.class);
                // The number serves both as the request code and as the "RQC" extra. The answer
                // comes back through the resultCode switch, here through branch 2.
                int RQC = 2;
                intent.putExtra("RQC", RQC);
                startActivityForResult(intent, RQC);
                break;
            case R.id.back_holder:
            case R.id.IB_BACK:
                // Returns result code 1 with an empty intent, then finishes.
                intent = new Intent();
                setResult(1, intent);
                finish();
                break;
            case R.id.rl_zz_date:
//                RQC in pickdata activityresult
                intent = new Intent(this, DatePickActivity.class);
                // Transfer date requests use 12, which matches the branch that writes
                // transferDateText.
                RQC = 12;
                intent.putExtra("RQC", RQC);
                startActivityForResult(intent, RQC);
                break;
            case R.id.rl_jd_date:
                //                RQC in pickdata activityresult
                intent = new Intent(this, DatePickActivity.class);
                // Loan date requests use 13, which matches the branch that writes jdDateText.
                int requestCode = 13;
                intent.putExtra("RQC", requestCode);
                startActivityForResult(intent, requestCode);
                break;
            // The same kind dialog serves both transfers and loans; its title and its four option
            // texts are rewritten before each show.
            case R.id.rl_zzlx:
                transferKindTitle.setText("转账类型");
                withdrawCashText.setText("取钱");
                saveCashText.setText("存钱");
                accountTransferText.setText("账户互转");
                creditPayText.setText("信用卡还款");
                transferKindDialog.show();
                break;
            case R.id.rl_jdlx:
                transferKindTitle.setText("借贷类型");
                withdrawCashText.setText("借入");
                saveCashText.setText("借出");
                accountTransferText.setText("还款");
                creditPayText.setText("收款");
                transferKindDialog.show();
                break;
            case R.id.ll_transferway:
                // The wheel's two columns depend on the chosen transfer type and start at the
                // current route texts. When the type matches none of the four options, the wheel
                // keeps the data it last had, which at first is the setup from
                // initTransferWayDialog.
                if (transferTypeText.getText().equals("取钱")) {
                    String[] first = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户"};
                    String[] second = new String[]{"现金（CNY）"};
                    transferWayPicker.setData(first, second, transferBankText.getText().toString(), transferCurrencyText.getText().toString());
                } else if (transferTypeText.getText().equals("存钱")) {
                    String[] first = new String[]{"现金（CNY）"};
                    String[] second = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户"};
                    transferWayPicker.setData(first, second, transferBankText.getText().toString(), transferCurrencyText.getText().toString());
                } else if (transferTypeText.getText().equals("账户互转")) {
                    String[] first = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户"};
                    String[] second = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户"};
                    transferWayPicker.setData(first, second, transferBankText.getText().toString(), transferCurrencyText.getText().toString());
                } else if (transferTypeText.getText().equals("信用卡还款")) {
                    String[] first = new String[]{"银行卡", "现金（CNY）", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户"};
                    String[] second = new String[]{"信用卡"};
                    transferWayPicker.setData(first, second, transferBankText.getText().toString(), transferCurrencyText.getText().toString());
                }
                transferWayDialog.show();
                break;
            case R.id.rl_jd_obligor:
                // Sends the current obligor text. The returned "Obligor" extra arrives under
                // result code 6.
                intent = new Intent(this, AddObligorActivity.class);
                intent.putExtra("Obligor", obligorText.getText().toString());
                startActivityForResult(intent, 6);
                break;
            case R.id.rl_jd_account:
                // A new list dialog is built on every click, and its title repeats the loan type.
                // The item listener receives the same nine-name array along with the dialog.
                View jdAccountView = getLayoutInflater().inflate(R.layout.dialog_list_view, null);
                ((TextView) jdAccountView.findViewById(R.id.tv_dialog_account_title)).setText(jdTypeText.getText().toString() + "账户");

                ListView accountList = (ListView) jdAccountView.findViewById(R.id.list);
                DialogListAdapter adapter = new DialogListAdapter(this);
                String[] accounts = {"银行卡","现金（CNY）","饭卡","支付宝","公交卡","信用卡","基金账户","余额宝","股票账户"};
                adapter.setItems(Arrays.asList(accounts));

                accountList.setAdapter(adapter);
                final Dialog accountDialog = DialogFactory.createTranslucentDialog(this);
                accountDialog.setContentView(jdAccountView);
                accountDialog.setCancelable(true);
                accountDialog.show();
                accountList.setOnItemClickListener(new BusinessItemClickListener(this,accounts,accountDialog));

                ImageView accountCancel = (ImageView) jdAccountView.findViewById(R.id.iv_dialog_account_cancel);
                // The cancel icon gets its own DismissClickListener bound to this dialog.
                accountCancel.setOnClickListener(new DismissClickListener(this,accountDialog));
                break;

            case R.id.tv_jd_borrow_date:
            case R.id.rl_jd_borrow_date:
                intent = new Intent(this, DatePickActivity.class);
                // Borrow dates use code 8 and payback dates use code 9, matching the two date
                // branches in onActivityResult.
                requestCode = 8;
                intent.putExtra("RQC", requestCode);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.tv_jd_payback_date:
            case R.id.rl_jd_payback_date:
                //                RQC in pickdata activityresult
                intent = new Intent(this, DatePickActivity.class);
                requestCode = 9;
                intent.putExtra("RQC", requestCode);
                startActivityForResult(intent, requestCode);
                break;

            case R.id.ll_popup_zc:
                // Each popup item dismisses the popup first and then switches the mode. Expense
                // and income restart at their first category.
                dismissPopup();
                showExpense(null,null,null,null);
                break;
            case R.id.ll_popup_sr:
                dismissPopup();
                showIncome(null,null,null,null);
                break;
            case R.id.ll_popup_zz:
                dismissPopup();
                showTransfer();
                break;
            case R.id.ll_popup_jd:
                dismissPopup();
                showLoan();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the income categories from the DAO and frames them: "更多" is appended first, then
     * "一般" is inserted at index 0, giving [一般, …, 更多]. An empty DAO result still yields two
     * entries.
     */
    private void loadIncomeBills() {
        incomeBills = billDao.findCommonCategories();
        BusinessCategory more = new BusinessCategory(1, 1, "更多", "更多", "more_normal", "more_pressed");
        incomeBills.add(more);

        BusinessCategory general = new BusinessCategory(1, 1, "一般", "一般", "in_g_18", "in_w_18");
        incomeBills.add(0, general);
    }

    /**
     * Applies the same framing to the expense list, which is queried by kind -1.
     */
    private void loadExpenseBills() {
        expenseBills = billDao.findCommonCategoriesByKind(-1);
        BusinessCategory more = new BusinessCategory(-1, -1, "更多", "更多", "more_normal", "more_pressed");
        expenseBills.add(more);

        BusinessCategory general = new BusinessCategory(-1, 1, "一般", "一般", "in_g_18", "in_w_18");
        expenseBills.add(0, general);
    }

    /**
     * Builds the kind dialog once. The four option texts and the cancel icon share one
     * DialogKindClickListener. The texts are kept in fields because onClick relabels them for each
     * mode.
     */
    private void initTransferKindDialog() {
        transferKindView = getLayoutInflater().inflate(R.layout.dialog_transfer_kind, null);
        transferKindTitle = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_title);
        withdrawCashText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_withdraw_cash);
        saveCashText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_save_cash);
        accountTransferText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_account_transfer);
        creditPayText = (TextView) transferKindView.findViewById(R.id.tv_dialog_kind_credit_pay);
        ImageView transferCancel = (ImageView) transferKindView.findViewById(R.id.iv_cancel);
        DialogKindClickListener transferKindClickListener = new DialogKindClickListener(this);
        withdrawCashText.setOnClickListener(transferKindClickListener);
        saveCashText.setOnClickListener(transferKindClickListener);
        accountTransferText.setOnClickListener(transferKindClickListener);
        creditPayText.setOnClickListener(transferKindClickListener);
        transferCancel.setOnClickListener(transferKindClickListener);
        transferKindDialog = DialogFactory.createTranslucentDialog(this);
        transferKindDialog.setContentView(transferKindView);
        transferKindDialog.setCancelable(true);

    }

    /**
     * Builds the route dialog once. Its wheel is seeded with the same columns onClick uses for
     * "取钱", starting at the default route texts set in onCreate.
     */
    private void initTransferWayDialog() {
        transferWayView = getLayoutInflater().inflate(R.layout.dialog_transfer_way, null);
        TextView transferWayTitle = (TextView) transferWayView.findViewById(R.id.tv_dialog_way_title);

        valueCover = transferWayView.findViewById(R.id.v_value_cover);
        transferWayPickerView = transferWayView.findViewById(R.id.TransferWayPicker);
        transferWaySave = (Button) transferWayView.findViewById(R.id.btn_save);
        transferWayCancel = (ImageView) transferWayView.findViewById(R.id.iv_cancel);
        transferWayDialog = DialogFactory.createTranslucentDialog(this);
        transferWayDialog.setContentView(transferWayView);
        transferWayDialog.setCancelable(true);

        transferWayPicker = new WheelPicker(transferWayPickerView);
        ScreenInfo screenInfo = new ScreenInfo(this);
        // The wheel gets the screen height and an 18dp text size before setData runs.
        transferWayPicker.screenHeight = screenInfo.getScreenHeight();
        transferWayPicker.textSize = DisplayUtils.dpToPx(context, 18.0);
        String[] first = new String[]{"银行卡", "饭卡", "支付宝", "公交卡", "信用卡", "基金账户", "余额宝", "股票账户"};
        String[] second = new String[]{"现金（CNY）"};
        transferWayPicker.setData(first, second, transferBankText.getText().toString(), transferCurrencyText.getText().toString());

        // LayoutHeightListener is attached to the wheel view's tree observer, so it runs on global
        // layout passes of that view tree.
        transferWayPickerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));

        // The save button and the cancel icon share one ConfirmClickListener.
        ConfirmClickListener wayClickListener = new ConfirmClickListener(this);
        transferWaySave.setOnClickListener(wayClickListener);
        transferWayCancel.setOnClickListener(wayClickListener);
    }

    /**
     * 让键盘输入显示到指定的TextView
     */
    private void bindDisplay(TextView display) {

        // Every mode switch and every calculator result calls this with the amount view of the
        // current mode.
        keypad.formatDisplay(display);
    }

    /**
     * The keypad object is the click listener of the digit, delete, dot, plus, minus, equal and ok
     * buttons. Its init call receives jzSumText as the first display, together with the equal and
     * ok buttons and the database helper. The add-description and calculator buttons go to this
     * activity's onClick instead.
     */
    private void initKeypad() {
        keypad = new CalculatorKeypad2(this);

        Button num_7 = (Button) findViewById(R.id.digit7_jz);
        num_7.setOnClickListener(keypad);
        Button num_8 = (Button) findViewById(R.id.digit8_jz);
        num_8.setOnClickListener(keypad);
        Button num_9 = (Button) findViewById(R.id.digit9_jz);
        num_9.setOnClickListener(keypad);
        Button num_4 = (Button) findViewById(R.id.digit4_jz);
        num_4.setOnClickListener(keypad);
        Button num_5 = (Button) findViewById(R.id.digit5_jz);
        num_5.setOnClickListener(keypad);
        Button num_6 = (Button) findViewById(R.id.digit6_jz);
        num_6.setOnClickListener(keypad);
        Button num_1 = (Button) findViewById(R.id.digit1_jz);
        num_1.setOnClickListener(keypad);
        Button num_2 = (Button) findViewById(R.id.digit2_jz);
        num_2.setOnClickListener(keypad);
        Button num_3 = (Button) findViewById(R.id.digit3_jz);
        num_3.setOnClickListener(keypad);

        ImageButton del = (ImageButton) findViewById(R.id.del_jz);
        del.setOnClickListener(keypad);
        Button num_0 = (Button) findViewById(R.id.digit0_jz);
        num_0.setOnClickListener(keypad);
        ImageButton dot = (ImageButton) findViewById(R.id.dot_jz);
        dot.setOnClickListener(keypad);

        Button ok = (Button) findViewById(R.id.ok_jz);
        ok.setOnClickListener(keypad);
        Button equal = (Button) findViewById(R.id.equal_jz);
        equal.setOnClickListener(keypad);
        findViewById(R.id.plus_jz).setOnClickListener(keypad);
        findViewById(R.id.minus_jz).setOnClickListener(keypad);

        keypad.init(context, jzSumText, equal, ok, dbHelper);

        num_1.setTypeface(APP.getInstance().typefaceThin);
        num_2.setTypeface(APP.getInstance().typefaceThin);
        num_3.setTypeface(APP.getInstance().typefaceThin);
        num_4.setTypeface(APP.getInstance().typefaceThin);
        num_5.setTypeface(APP.getInstance().typefaceThin);
        num_6.setTypeface(APP.getInstance().typefaceThin);
        num_7.setTypeface(APP.getInstance().typefaceThin);
        num_8.setTypeface(APP.getInstance().typefaceThin);
        num_9.setTypeface(APP.getInstance().typefaceThin);
        num_0.setTypeface(APP.getInstance().typefaceThin);
        ok.setTypeface(APP.getInstance().typefaceThin);
        ((ImageButton) findViewById(R.id.ib_add_desc)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.ib_call_calculator)).setOnClickListener(this);
    }

    /**
     * Puts all three tabs into the unselected look. Each show method calls this before
     * highlighting its own tab, if it has one.
     */
    private void resetTabs() {
        expenseLinkIcon.setImageResource(R.drawable.btn_zc_link);
        incomeLinkIcon.setImageResource(R.drawable.btn_sr_link);
        transferLinkIcon.setImageResource(R.drawable.btn_zz_link);
        expenseLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
        incomeLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
        transferLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
    }

    /**
     * Without mounted external storage, the screen finishes through instance and nothing is saved
     * here. Otherwise a DataTask runs a DatabaseBackupTask built with this activity, and the task
     * is started with a single empty-string argument.
     */
    final void syncToStorage() {
        /*判断SD是否存在*/
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            instance.finish();
            return;
        }

        new DataTask(this, false, new DatabaseBackupTask(this)).execute("");

    }

}

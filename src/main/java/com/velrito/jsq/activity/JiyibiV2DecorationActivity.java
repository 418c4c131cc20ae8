/*
 * Runs a bookkeeping entry screen with four modes: expense, income, transfer and loan. Each mode
 * makes one of three panels visible (bookkeeping, transfer, loan) and points a shared calculator
 * keypad at that mode's amount text. onCreate binds the layout's views, loads the expense and
 * income category lists through DecorationDao, builds the two picker dialogs and the keypad, then
 * either fills the screen from a stored bill named by the ID extra or opens in expense mode. The
 * current mode exists only as the text of kindTitleText, which onClick and onActivityResult
 * compare with string resources to pick which panel's fields to read or write. Helper screens are
 * started for a result and their replies are routed by result code.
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
import com.velrito.jsq.adapter.CategoryPageAdapterB;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.adapter.iViewPagerAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.model.BillCategory2;
import com.velrito.jsq.model.CategoryItem;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.wiget.DialogFactory;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class JiyibiV2DecorationActivity extends BaseActivity 
        implements android.view.View.OnClickListener
{

    /**
     * Set in onCreate. syncBackup and the save and backup tasks finish through this reference, so
     * it always points at the most recently created instance.
     */
    public static JiyibiV2DecorationActivity instance = null;
    /**
     * Tab icons and labels for expense, income and transfer. resetTabStyles gives all three pairs
     * the plain look, and showExpense, showIncome and showTransfer then highlight their own pair.
     */
    private ImageView expenseLinkIcon;
    private ImageView incomeLinkIcon;
    private ImageView transferLinkIcon;
    private TextView expenseLabel;
    private TextView incomeLabel;
    private TextView transferLabel;
    /**
     * Help overlay for extra categories. onCreate hides it straight away, and onClickHelp stores
     * its flag as seen.
     */
    private View moreCategoryHelp;
    private ImageView moreCategoryHelpIcon;
    /**
     * Bound and shown by onCreate only while the stored First_Open_Help_Jizhang flag is still
     * true, so onClickCancelHelpJizhang must not run before that binding.
     */
    private View jizhangHelpPanel;
    private ImageView jizhangHelpIcon;
    // Cleared when an image path or description is passed in with the intent
    private boolean defaultMode;
    /**
     * Bill loaded from the ID extra; null for a new entry or when no bill matches. Its kind picks
     * the opening mode: -1 expense, 1 income, 0 transfer, any other value loan.
     */
    com.velrito.jsq.model.DecorationBillEntity currentBill;
    /**
     * Preset by the constructor, then overwritten in onCreate by the billName extra, which is null
     * when the intent lacks it.
     */
    String billName;
    /**
     * Path of the attached image. It sets whether the red remind icon shows, is replaced by the
     * reply to the description screen, and is sent back to that screen on the next launch.
     */
    String imagePath;
    /**
     * Time-of-day part of the loaded bill as HH.mm.ss, set to 00.00.00 when the formatter returns
     * null or an empty string.
     */
    String billTime;
    /**
     * True only when onCreate found a stored bill for the ID extra.
     */
    boolean hasBill;
    /**
     * Exactly one of these three panels is visible at a time, because each show method sets the
     * other two to GONE.
     */
    private LinearLayout bookkeepPanel;
    private LinearLayout transferPanel;
    private LinearLayout loanPanel;
    /**
     * Amount displays for the loan and transfer panels, drawn at 27sp in the thin typeface. The
     * keypad writes into whichever amount view was bound last.
     */
    private TextView loanAmountText;
    private TextView transferAmountText;
    private ImageView dateIconView;
    private ImageView kindArrowIcon;
    /**
     * Name of the chosen category. setupBillGrid fills it from the first category when no name is
     * given, and the category screen's reply (code 3) replaces it.
     */
    String selectedName;
    /**
     * Starts at -3. A default pick in setupBillGrid sets it to 0 for expense or -1 for income, and
     * a loaded bill supplies its own value.
     */
    int billSubtype;
    /**
     * Icon names of the chosen category. They are empty until a category is chosen or loaded, and
     * are carried into setupBillGrid when the grid is rebuilt.
     */
    String grayIcon;
    String blackIcon;
    String whiteIcon;
    /**
     * Rows of the kind popup, looked up again each time the popup is inflated. The row for the
     * mode already shown is hidden.
     */
    private LinearLayout popupExpenseItem;
    private LinearLayout popupIncomeItem;
    private LinearLayout popupTransferItem;
    private LinearLayout popupLoanItem;
    /**
     * At most one kind popup is kept. dismissKindPopup closes it and nulls this field before a new
     * one is built or a mode is chosen.
     */
    private PopupWindow kindPopup;
    /**
     * Description view shared by expense and income; transfer and loan have their own.
     */
    TextView descText;
    private ImageView addImageButton;
    private ImageView redRemindIcon;
    private ViewPager viewPager;
    /**
     * Anchor for the kind popup, which is placed right under this bar.
     */
    private View topBarView;
    /**
     * Visible in expense and income. Transfer and loan set it to INVISIBLE, so it keeps its space
     * in the layout.
     */
    private View dateHolder;
    /**
     * Shows the selected category name in expense and income, and a fixed string in transfer and
     * loan.
     */
    TextView categoryText;
    TextView amountText;
    /**
     * Its text acts as the mode flag. Clicks and results compare it with R.string.zhichu, shouru,
     * zhuanzhang and jiedai, so any other text makes those branches match nothing.
     */
    TextView kindTitleText;
    /**
     * Main date line: yyyy.MM.dd followed by the weekday.
     */
    TextView dateTimeText;
    private View tabExpense;
    private View tabIncome;
    private View tabTransfer;
    private View transferTypeRow;
    private View transferDateRow;
    private View transferWayRow;
    /**
     * Chosen transfer kind. The ll_transferway click matches its text against four fixed strings
     * to choose the wheel picker's lists.
     */
    TextView transferTypeValue;
    TextView transferDateValue;
    /**
     * From and to sides of a transfer. They also set the wheel picker's starting selection each
     * time it is filled.
     */
    TextView transferBankText;
    TextView transferWayValue;
    TextView transferDescText;
    /**
     * Loan fields. showLoan fills them from a loaded loan bill, and the obligor and date screens
     * update them through onActivityResult.
     */
    TextView obligorValue;
    TextView loanTypeValue;
    TextView accountLabel;
    TextView accountValue;
    TextView borrowDateValue;
    TextView paybackDateValue;
    TextView loanDescText;
    private View obligorRow;
    private View loanTypeRow;
    private View loanDateRow;
    TextView loanDateValue;
    private View accountRow;
    /**
     * Inflated once and shared by the transfer-kind and loan-kind choices. onClick relabels the
     * title and four options before each show.
     */
    private View transferKindView;
    private View transferWayView;
    /**
     * Wheel area of the transfer-way dialog. valueCoverView comes from the same inflated layout.
     */
    View transferWayPickerView;
    View valueCoverView;
    Context context;
    /**
     * Pager page that holds the selected category. With ten categories per page, list index 23
     * lies on page 2 at slot 3.
     */
    int currentPage;
    /**
     * Expense categories from getDisplayCategories(-1), as BillCategory2 items in a raw List.
     * Reloaded before the grid is rebuilt after the category screens reply.
     */
    List expenseBills;
    /**
     * Income categories from getCommonCategories, as BillCategory2 items. setupBillGrid matches
     * them by name.
     */
    List incomeBills;
    /**
     * One GridView per page of ten categories, rebuilt on each setupBillGrid call.
     */
    List gridPages;
    /**
     * Ten page dots, p1 to p10 in page order. Dot i stands for pager page i.
     */
    List progressDots;
    com.velrito.jsq.dao.DecorationDao billManager;
    private com.velrito.jsq.dao.BillDatabaseHelper dbHelper;
    private iViewPagerAdapter viewPagerAdapter;
    Dialog transferKindDialog;
    Dialog transferWayDialog;
    com.velrito.jsq.datepicker.WheelPicker transferWayPicker;
    TextView transferKindTitle;
    TextView withdrawOption;
    TextView saveCashOption;
    TextView accountTransferOption;
    TextView creditPayOption;
    /**
     * One keypad listener for all four modes. bindCalculatorDisplay retargets it to the amount
     * view of the mode being shown.
     */
    private CalculatorKeyListener calculatorKeypad;
    private ImageView transferWayCancel;
    private Button transferWaySave;
    /**
     * Description passed in with the intent. It is shown in descText and clears defaultMode.
     */
    private String intentDesc;
    /**
     * Read from the RQC extra, 0 when the extra is absent.
     */
    int requestMode;
    /**
     * Id of the stored bill being edited; -1 means none, and only then is billId left out of the
     * description intent.
     */
    private int billId;

    /**
     * Sets the defaults that onCreate starts from: defaultMode on, a preset bill name, no selected
     * category, subtype -3, empty icon names and no stored bill.
     */
    public JiyibiV2DecorationActivity()
    {
        defaultMode = true;
        billName = "\u88C5\u4FEE\u8D26\u672C1";
        selectedName = null;
        billSubtype = -3;
        grayIcon = "";
        blackIcon = "";
        whiteIcon = "";
        billId = -1;
    }

    /**
     * Left empty; all view setup for this screen happens in onCreate.
     */
    @Override
    protected void initView()
    {
    }

    /**
     * Left empty; category and bill data are loaded in onCreate.
     */
    @Override
    protected void initData()
    {
    }

    /**
     * Left empty; onCreate attaches the listeners directly.
     */
    @Override
    protected void initListener()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * The order of steps matters. The amount views and page dots must be bound before
     * initCalculator and the show methods run. The category lists must be loaded before
     * showExpense builds the grid. initTransferWayDialog reads transferBankText and
     * transferWayValue, so it runs after they get their default text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reports the app start to the Umeng push agent.
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        Log.v("main", "jiyibiv2 travel--onCreate()");
        gestureLockPending = true;
        setContentView(R.layout.activity_jiyibi_v2);
        // Published before any dialog or task is created, so callbacks that reach the activity
        // through instance see this object.
        instance = this;
        context = this;
        dbHelper = BillDatabaseHelper.getInstance(this);
        billManager = new com.velrito.jsq.dao.DecorationDao(this, dbHelper);
        // Replaces the constructor's preset. If the extra is missing the field becomes null.
        billName = getIntent().getStringExtra("billName");
        imagePath = getIntent().getStringExtra("imagePath");
        intentDesc = getIntent().getStringExtra("desc");
        // Either extra alone turns defaultMode off; both must be absent for it to stay on.
        if(imagePath != null || intentDesc != null)
            defaultMode = false;
        requestMode = getIntent().getIntExtra("RQC", 0);
        // Stores the enter-bookkeeping help flag as false each time the screen opens.
        LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);
        moreCategoryHelp = findViewById(R.id.ll_help_enter_more_category);
        moreCategoryHelp.setVisibility(View.GONE);
        moreCategoryHelpIcon = (ImageView)findViewById(R.id.iv_help_enter_more_category);
        // The default of true means the help panel shows until onClickCancelHelpJizhang stores
        // false.
        if(LockStateStore.getInstance(context).getFlag("First_Open_Help_Jizhang", true))
        {
            jizhangHelpPanel = findViewById(R.id.rl_help_for_jizhang);
            jizhangHelpIcon = (ImageView)findViewById(R.id.iv_help_for_jizhang);
            jizhangHelpIcon.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.help_calculator_desc_for_jizhang));
            jizhangHelpPanel.setVisibility(View.VISIBLE);
        }
        topBarView = findViewById(R.id.panel_top_bar);
        addImageButton = (ImageView)findViewById(R.id.iv_show_add_image);
        addImageButton.setOnClickListener(this);
        redRemindIcon = (ImageView)findViewById(R.id.iv_show_red_remind);
        ImageButton jiyibiBackButton = (ImageButton)findViewById(R.id.IB_BACK);
        jiyibiBackButton.setOnClickListener(this);
        findViewById(R.id.back_holder).setOnClickListener(this);
        kindTitleText = (TextView)findViewById(R.id.set_current);
        kindTitleText.setOnClickListener(this);
        findViewById(R.id.fun_holder).setOnClickListener(this);
        kindArrowIcon = (ImageView)findViewById(R.id.set_current_angle);
        kindArrowIcon.setOnClickListener(this);
        ImageView arrowIcon = (ImageView)findViewById(R.id.set_sj_angle);
        arrowIcon.setOnClickListener(this);
        dateIconView = (ImageView)findViewById(R.id.IV_DATE);
        dateIconView.setOnClickListener(this);
        dateHolder = findViewById(R.id.date_holder);
        dateHolder.setOnClickListener(this);
        // Read once, so the main date and the default transfer, loan, borrow and payback dates all
        // use the same instant.
        long now = System.currentTimeMillis();
        dateTimeText = (TextView)findViewById(R.id.set_sj);
        dateTimeText.setOnClickListener(this);
        descText = (TextView)findViewById(R.id.tv_desc);
        descText.setText(intentDesc);
        descText.setOnClickListener(this);
        String timeString = com.velrito.jsq.util.CalendarUtils.format(now, "yyyy.MM.dd");
        // The weekday comes from parsing the formatted day back into a Date, so it belongs to the
        // date shown.
        String weekString = com.velrito.jsq.util.CalendarUtils.getWeekDay(com.velrito.jsq.util.CalendarUtils.parseDate(timeString, "yyyy.MM.dd"));
        dateTimeText.setText((new StringBuilder(String.valueOf(timeString))).append(" ").append(weekString).toString());
        categoryText = (TextView)findViewById(R.id.jz_sum_fl);
        amountText = (TextView)findViewById(R.id.jz_sum_left);
        amountText.setTypeface(APP.getInstance().typefaceThin);
        amountText.setTag(Integer.valueOf(1));
        transferAmountText = (TextView)findViewById(R.id.zz_sum_left);
        transferAmountText.setTextSize(27F);
        transferAmountText.setTypeface(APP.getInstance().typefaceThin);
        loanAmountText = (TextView)findViewById(R.id.jd_sum_left);
        loanAmountText.setTextSize(27F);
        loanAmountText.setTypeface(APP.getInstance().typefaceThin);
        // Ten dots in page order. setupBillGrid indexes this list by page number, so page i uses
        // the dot at index i.
        progressDots = new ArrayList();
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
        // Both lists must be filled before the showExpense call at the end of onCreate, which
        // builds the grid from them.
        loadExpenseBills();
        loadIncomeBills();
        tabExpense = findViewById(R.id.tab_zc);
        // Each tab gets its own TabClickListener4 instance, all built on this activity.
        tabExpense.setOnClickListener(new TabClickListener4(this));
        tabIncome = findViewById(R.id.tab_sr);
        tabIncome.setOnClickListener(new TabClickListener4(this));
        tabTransfer = findViewById(R.id.tab_zz);
        tabTransfer.setOnClickListener(new TabClickListener4(this));
        expenseLinkIcon = (ImageView)tabExpense.findViewById(R.id.iv_zc_link);
        incomeLinkIcon = (ImageView)tabIncome.findViewById(R.id.iv_sr_link);
        transferLinkIcon = (ImageView)tabTransfer.findViewById(R.id.iv_zz_link);
        expenseLabel = (TextView)tabExpense.findViewById(R.id.tv_zhichu);
        incomeLabel = (TextView)tabIncome.findViewById(R.id.tv_shouru);
        transferLabel = (TextView)tabTransfer.findViewById(R.id.tv_zhuanzhang);
        transferPanel = (LinearLayout)findViewById(R.id.panel_zz);
        transferTypeRow = findViewById(R.id.rl_zzlx);
        transferTypeRow.setOnClickListener(this);
        transferTypeValue = (TextView)findViewById(R.id.tv_zzlx_v);
        transferDateRow = findViewById(R.id.rl_zz_date);
        transferDateRow.setOnClickListener(this);
        transferDateValue = (TextView)findViewById(R.id.tv_zz_date_v);
        // Transfer, loan, borrow and payback dates default to today in yyyy/MM/dd form, while the
        // main date line uses dots.
        transferDateValue.setText(com.velrito.jsq.util.CalendarUtils.format(now, "yyyy/MM/dd"));
        transferWayRow = findViewById(R.id.ll_transferway);
        transferWayRow.setOnClickListener(this);
        transferBankText = (TextView)findViewById(R.id.tv_zzyh);
        // The default from and to texts match the starting selection initTransferWayDialog gives
        // the wheel picker.
        transferBankText.setText("\u94F6\u884C\u5361");
        transferWayValue = (TextView)findViewById(R.id.tv_zzyh_v);
        transferWayValue.setText("\u73B0\u91D1\uFF08CNY\uFF09");
        transferDescText = (TextView)findViewById(R.id.tv_zz_desc);
        transferDescText.setOnClickListener(this);
        bookkeepPanel = (LinearLayout)findViewById(R.id.panel_jz);
        loanPanel = (LinearLayout)findViewById(R.id.panel_jd);
        obligorRow = findViewById(R.id.rl_jd_obligor);
        obligorRow.setOnClickListener(this);
        obligorValue = (TextView)findViewById(R.id.tv_jd_obligor_v);
        loanTypeRow = findViewById(R.id.rl_jdlx);
        loanTypeRow.setOnClickListener(this);
        loanTypeValue = (TextView)findViewById(R.id.tv_jdlx_v);
        loanDateRow = findViewById(R.id.rl_jd_date);
        loanDateRow.setOnClickListener(this);
        loanDateValue = (TextView)findViewById(R.id.tv_jd_date_v);
        loanDateValue.setText(com.velrito.jsq.util.CalendarUtils.format(now, "yyyy/MM/dd"));
        accountRow = findViewById(R.id.rl_jd_account);
        accountRow.setOnClickListener(this);
        accountLabel = (TextView)findViewById(R.id.tv_jd_account);
        accountValue = (TextView)findViewById(R.id.tv_jd_account_v);
        findViewById(R.id.rl_jd_borrow_date).setOnClickListener(this);
        findViewById(R.id.rl_jd_payback_date).setOnClickListener(this);
        borrowDateValue = (TextView)findViewById(R.id.tv_jd_borrow_date);
        borrowDateValue.setText(com.velrito.jsq.util.CalendarUtils.format(now, "yyyy/MM/dd"));
        paybackDateValue = (TextView)findViewById(R.id.tv_jd_payback_date);
        paybackDateValue.setText(com.velrito.jsq.util.CalendarUtils.format(now, "yyyy/MM/dd"));
        loanDescText = (TextView)findViewById(R.id.tv_jd_desc);
        loanDescText.setOnClickListener(this);
        // The red remind icon shows only for a non-empty image path; null and the empty string
        // both hide it.
        if(imagePath == null || "".equals(imagePath))
            redRemindIcon.setVisibility(View.GONE);
        else
            redRemindIcon.setVisibility(View.VISIBLE);
        // Dialogs and keypad are built before a stored bill is applied, because the show methods
        // call bindCalculatorDisplay, which needs calculatorKeypad.
        initTransferKindDialog();
        initTransferWayDialog();
        initCalculator();
        // With the default of -1 no lookup happens and currentBill stays null, which sends
        // onCreate to the new-entry branch.
        billId = getIntent().getIntExtra("ID", -1);
        if(billId != -1)
            currentBill = billManager.getDecorationById(billId);
        if(currentBill != null)
        {
            imagePath = currentBill.getImagePath();
            // timeString and weekString are reused so the date line shows the bill's day rather
            // than today.
            timeString = com.velrito.jsq.util.CalendarUtils.format(currentBill.getTime(), "yyyy.MM.dd");
            billTime = com.velrito.jsq.util.CalendarUtils.format(currentBill.getTime(), "HH.mm.ss");
            if(billTime == null || billTime.length() == 0)
                billTime = "00.00.00";
            weekString = com.velrito.jsq.util.CalendarUtils.getWeekDay(com.velrito.jsq.util.CalendarUtils.parseDate(timeString, "yyyy.MM.dd"));
            dateTimeText.setText((new StringBuilder(String.valueOf(timeString))).append(" ").append(weekString).toString());
            // The bill's kind picks the panel: -1 expense, 1 income, 0 transfer, any other value
            // loan. The same split is used in showTransfer and showLoan.
            int type = currentBill.getKind();
            String category = currentBill.getCategory();
            billSubtype = currentBill.getSubType();
            grayIcon = currentBill.getCategoryIcon();
            blackIcon = currentBill.getCategoryIIcon();
            whiteIcon = currentBill.getCategoryIIcon();
            double value;
            if(type == -1)
            {
                value = currentBill.getValue();
                String valueString = (new StringBuilder()).append(value).toString();
                // Java prints large or tiny doubles in scientific form; for example 12345678.0
                // becomes "1.2345678E7". BigDecimal.toPlainString turns that into "12345678", so
                // the amount view never shows an exponent.
                if(valueString.contains("E"))
                {
                    BigDecimal bigDecaimal = new BigDecimal(valueString);
                    amountText.setText(bigDecaimal.toPlainString());
                } else
                {
                    amountText.setText((new StringBuilder()).append(value).toString());
                }
                descText.setText(currentBill.getDesc());
                // billSubtype is passed as the category key that setupBillGrid looks for among the
                // expense categories.
                showExpense(category, billSubtype, grayIcon, blackIcon, whiteIcon);
            } else
            if(type == 1)
            {
                value = currentBill.getValue();
                String valueString = (new StringBuilder()).append(value).toString();
                if(valueString.contains("E"))
                {
                    BigDecimal bigDecaimal = new BigDecimal(valueString);
                    amountText.setText(bigDecaimal.toPlainString());
                } else
                {
                    amountText.setText((new StringBuilder()).append(value).toString());
                }
                descText.setText(currentBill.getDesc());
                // For income, setupBillGrid ignores the key and finds the category by name
                // instead.
                showIncome(category, billSubtype, grayIcon, blackIcon, whiteIcon);
            } else
            if(type == 0)
            {
                value = currentBill.getValue();
                String valueString = (new StringBuilder()).append(value).toString();
                if(valueString.contains("E"))
                {
                    BigDecimal bigDecaimal = new BigDecimal(valueString);
                    transferAmountText.setText(bigDecaimal.toPlainString());
                } else
                {
                    transferAmountText.setText((new StringBuilder()).append(value).toString());
                }
                // showTransfer fills the transfer type, date, from, to and description from
                // currentBill itself.
                showTransfer();
            } else
            {
                value = currentBill.getValue();
                String valueString = (new StringBuilder()).append(value).toString();
                if(valueString.contains("E"))
                {
                    BigDecimal bigDecaimal = new BigDecimal(valueString);
                    loanAmountText.setText(bigDecaimal.toPlainString());
                } else
                {
                    loanAmountText.setText((new StringBuilder()).append(value).toString());
                }
                showLoan();
            }
            // Only null hides the icon here, unlike the empty-string check made earlier for the
            // intent path.
            if(currentBill.getImagePath() != null)
                redRemindIcon.setVisibility(View.VISIBLE);
            else
                redRemindIcon.setVisibility(View.GONE);
            hasBill = true;
        } else
        {
            hasBill = false;
            // A new entry opens in expense mode with the first category selected.
            showExpense(null, 0, null, null, null);
        }
    }

    /**
     * Rebuilds the category pager for type -1 (expense) or 1 (income), with ten categories per
     * page in five columns. A null gridIconName selects the first category. categoryId is used
     * only to find an expense category by key.
     */
    public void setupBillGrid(int type, int categoryId, String gridIconName, String grayIcon1, String blackIcon1, String whiteIcon1)
    {
        // The page state is reset and every dot hidden first, so only the dots for the pages built
        // below become visible.
        currentPage = 0;
        for(int i = 0; i < progressDots.size(); i++)
            ((ImageView)progressDots.get(i)).setVisibility(View.GONE);

        int size;
        if(type == 1)
        {
            kindTitleText.setText(getResources().getText(R.string.shouru));
            // Pages are rounded up; for example 23 income categories give ceil(2.3) = 3 pages.
            size = (int)Math.ceil((float)incomeBills.size() / 10F);
            if(gridIconName == null)
            {
                // With no name given, the first income category is chosen and the subtype is set
                // to -1.
                selectedName = ((BillCategory2)incomeBills.get(0)).getName();
                grayIcon = ((BillCategory2)incomeBills.get(0)).getGrayIcon();
                blackIcon = ((BillCategory2)incomeBills.get(0)).getBlackIcon();
                whiteIcon = ((BillCategory2)incomeBills.get(0)).getBlackIcon();
                billSubtype = -1;
            } else
            {
                selectedName = gridIconName;
                grayIcon = grayIcon1;
                blackIcon = blackIcon1;
                whiteIcon = whiteIcon1;
            
            }
            categoryText.setText(selectedName);
        } else
        {
            size = (int)Math.ceil((float)expenseBills.size() / 10F);
            kindTitleText.setText(getResources().getText(R.string.zhichu));
            if(gridIconName == null)
            {
                // The default expense label is the first child of the first expense category,
                // looked up by that category's key; the same lookup fills categoryText below.
                selectedName = ((CategoryItem)billManager.getCategoryChildrenByKey(((BillCategory2)expenseBills.get(0)).getKey()).get(0)).getLabel();
                grayIcon = ((BillCategory2)expenseBills.get(0)).getGrayIcon();
                blackIcon = ((BillCategory2)expenseBills.get(0)).getBlackIcon();
                whiteIcon = ((BillCategory2)expenseBills.get(0)).getBlackIcon();
                categoryText.setText(((CategoryItem)billManager.getCategoryChildrenByKey(((BillCategory2)expenseBills.get(0)).getKey()).get(0)).getLabel());
                billSubtype = 0;
            } else
            {
                selectedName = gridIconName;
                grayIcon = grayIcon1;
                blackIcon = blackIcon1;
                whiteIcon = whiteIcon1;
                categoryText.setText(selectedName);
            }
        }
        // Each page's adapter gets the whole list plus its own page number i, from which it takes
        // its ten items.
        gridPages = new ArrayList();
        for(int i = 0; i < size; i++)
        {
            ((ImageView)progressDots.get(i)).setVisibility(View.VISIBLE);
            ((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);
            GridView page = new GridView(this);
            if(type == 1)
                page.setAdapter(new CategoryPageAdapterB(this, incomeBills, i));
            else
                page.setAdapter(new CategoryPageAdapterB(this, expenseBills, i));
            ((CategoryPageAdapterB)page.getAdapter()).setSelectedPage(0);
            ((CategoryPageAdapterB)page.getAdapter()).setSelectedItem(0);
            // 17 is Gravity.CENTER.
            page.setGravity(17);
            page.setClickable(true);
            page.setFocusable(true);
            page.setNumColumns(5);
            page.setVerticalSpacing(DisplayUtils.dpToPx(context, 15D));
            // A transparent selector hides the GridView's default press highlight; the adapter's
            // own selection marking is what shows.
            page.setSelector(R.color.color_trans);
            page.setOnItemClickListener(new CategoryItemClickListener2(this));
            gridPages.add(page);
        }

        ((ImageView)progressDots.get(0)).setImageResource(R.drawable.progress_gray_deep);
        viewPager = (ViewPager)findViewById(R.id.myviewpager);
        // The page listener and a new adapter are attached on each rebuild, replacing the previous
        // ones on the same ViewPager.
        viewPager.setOnPageChangeListener(new CategoryPageListener2(this));
        viewPagerAdapter = new iViewPagerAdapter(this, gridPages);
        viewPager.setAdapter(viewPagerAdapter);
        int p;
        int index;
        // Expense categories are found by key, income categories by name; an income call with no
        // name skips both searches.
        if(type == -1 && gridIconName != null)
        {
            p = -1;
            for(int i = 0; i < expenseBills.size(); i++)
            {
                if(((BillCategory2)expenseBills.get(i)).getKey() != categoryId)
                    continue;
                p = i;
                break;
            }

            if(p != -1)
            {
                // Example: a match at p = 23 gives page 23 / 10 = 2 and slot 23 - 20 = 3.
                currentPage = p / 10;
                index = p - currentPage * 10;
                for(int i = 0; i < gridPages.size(); i++)
                {
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).setSelectedItem(index);
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).setSelectedPage(currentPage);
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).notifyDataSetChanged();
                }

                viewPager.setCurrentItem(currentPage);
                // The loop stops at whichever list is shorter, pages or dots.
                for(int i = 0; i < gridPages.size() && i < progressDots.size(); i++)
                    if(currentPage == i)
                        ((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_deep);
                    else
                        ((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);

            } else
            {
                // If no key matches, the last expense category is selected; with 23 categories
                // that is index 22, page 2, slot 2.
                index = expenseBills.size() - 1;
                currentPage = index / 10;
                int v = index - currentPage * 10;
                for(int i = 0; i < gridPages.size(); i++)
                {
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).setSelectedItem(v);
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).setSelectedPage(currentPage);
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).notifyDataSetChanged();
                }

                viewPager.setCurrentItem(currentPage);
                for(int i = 0; i < gridPages.size() && i < progressDots.size(); i++)
                    if(currentPage == i)
                        ((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_deep);
                    else
                        ((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);

            }
        } else
        if(type == 1 && gridIconName != null)
        {
            int m = -1;
            for(p = 0; p < incomeBills.size(); p++)
            {
                if(!((BillCategory2)incomeBills.get(p)).getName().equals(gridIconName))
                    continue;
                m = p;
                break;
            }

            // If no income name matches, the page 0, item 0 selection made during page setup
            // remains.
            if(m != -1)
            {
                currentPage = m / 10;
                index = m - currentPage * 10;
                for(int i = 0; i < gridPages.size(); i++)
                {
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).setSelectedItem(index);
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).setSelectedPage(currentPage);
                    ((CategoryPageAdapterB)((GridView)gridPages.get(i)).getAdapter()).notifyDataSetChanged();
                }

                viewPager.setCurrentItem(currentPage);
                for(int i = 0; i < gridPages.size() && i < progressDots.size(); i++)
                    if(currentPage == i)
                        ((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_deep);
                    else
                        ((ImageView)progressDots.get(i)).setImageResource(R.drawable.progress_gray_light);

            }
        }
    }

    /**
     * categoryId is used only as the expense key searched for in setupBillGrid.
     */
    final void showExpense(String gridIconName, int categoryId, String grayIcon1, String blackIcon1, String whiteIcon1)
    {
        // Resetting all tabs before highlighting this one keeps a single tab highlighted.
        resetTabStyles();
        expenseLinkIcon.setImageResource(R.drawable.btn_zc_hover);
        expenseLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
        dateHolder.setVisibility(View.VISIBLE);
        bookkeepPanel.setVisibility(View.VISIBLE);
        transferPanel.setVisibility(View.GONE);
        loanPanel.setVisibility(View.GONE);
        setupBillGrid(-1, categoryId, gridIconName, grayIcon1, blackIcon1, whiteIcon1);
        // The keypad is bound after the grid is built, so keys typed now go to the bookkeeping
        // amount.
        bindCalculatorDisplay(amountText);
    }

    final void showIncome(String grid, int categoryId, String grayIcon, String blackIcon, String whiteIcon)
    {
        resetTabStyles();
        incomeLinkIcon.setImageResource(R.drawable.btn_sr_hover);
        incomeLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
        dateHolder.setVisibility(View.VISIBLE);
        bookkeepPanel.setVisibility(View.VISIBLE);
        transferPanel.setVisibility(View.GONE);
        loanPanel.setVisibility(View.GONE);
        setupBillGrid(1, categoryId, grid, grayIcon, blackIcon, whiteIcon);
        bindCalculatorDisplay(amountText);
    }

    /**
     * The title is set first, so later title comparisons in onClick and onActivityResult see
     * transfer mode.
     */
    final void showTransfer()
    {
        kindTitleText.setText(getResources().getText(R.string.zhuanzhang));
        // The main date row is hidden here; the transfer panel has its own date row.
        dateHolder.setVisibility(View.INVISIBLE);
        bookkeepPanel.setVisibility(View.GONE);
        transferPanel.setVisibility(View.VISIBLE);
        loanPanel.setVisibility(View.GONE);
        resetTabStyles();
        transferLinkIcon.setImageResource(R.drawable.btn_zz_hover);
        transferLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_selected_txt_color));
        categoryText.setText("\u91D1\u989D");
        // Fields are filled only when the loaded bill is itself a transfer. Switching to this mode
        // from another kind of bill keeps the current transfer texts.
        if(currentBill != null && currentBill.getKind() == 0)
        {
            double value = currentBill.getValue();
            String valueString = (new StringBuilder()).append(value).toString();
            if(valueString.contains("E"))
            {
                BigDecimal bigDecaimal = new BigDecimal(valueString);
                transferAmountText.setText(bigDecaimal.toPlainString());
            } else
            {
                transferAmountText.setText((new StringBuilder()).append(value).toString());
            }
            transferTypeValue.setText(currentBill.getCategory());
            transferDateValue.setText(CalendarUtils.formatMillis(currentBill.getTime(), "yyyy/MM/dd"));
            transferBankText.setText(currentBill.getFrom());
            transferWayValue.setText(currentBill.getTo());
            transferDescText.setText(currentBill.getDesc());
        }
        // The keypad now writes into the transfer amount view.
        bindCalculatorDisplay(transferAmountText);
    }

    /**
     * The loan view has no tab of its own, so all three tabs are left unselected. Fields are
     * filled from currentBill only when the loaded bill is a loan.
     */
    private void showLoan()
    {
        kindTitleText.setText(getResources().getText(R.string.jiedai));
        dateHolder.setVisibility(View.INVISIBLE);
        bookkeepPanel.setVisibility(View.GONE);
        transferPanel.setVisibility(View.GONE);
        loanPanel.setVisibility(View.VISIBLE);
        categoryText.setText("\u91D1\u989D");
        resetTabStyles();
        // This is the same rule onCreate uses to send a bill to the loan panel.
        if(currentBill != null && currentBill.getKind() != -1 && currentBill.getKind() != 1 && currentBill.getKind() != 0)
        {
            double value = currentBill.getValue();
            String valueString = (new StringBuilder()).append(value).toString();
            if(valueString.contains("E"))
            {
                BigDecimal bigDecaimal = new BigDecimal(valueString);
                loanAmountText.setText(bigDecaimal.toPlainString());
            } else
            {
                loanAmountText.setText((new StringBuilder()).append(value).toString());
            }
            obligorValue.setText(currentBill.getTo());
            loanTypeValue.setText(currentBill.getCategory());
            loanDateValue.setText(CalendarUtils.formatMillis(currentBill.getTime(), "yyyy/MM/dd"));
            // The account label is the loan type text plus a fixed suffix, the same text used as
            // the account dialog's title.
            accountLabel.setText((new StringBuilder()).append(loanTypeValue.getText().toString()).append("\u8D26\u6237").toString());
            accountValue.setText(currentBill.getFrom());
            // Borrow and payback dates are shown as the strings stored in the bill, with no
            // reformatting.
            borrowDateValue.setText(currentBill.getBorrowDate());
            paybackDateValue.setText(currentBill.getRepayDate());
            loanDescText.setText(currentBill.getDesc());
        }
        bindCalculatorDisplay(loanAmountText);
    }

    /**
     * Does nothing when no popup is showing; the field is nulled only after an actual dismiss.
     */
    private void dismissKindPopup()
    {
        if(kindPopup != null && kindPopup.isShowing())
        {
            kindPopup.dismiss();
            kindPopup = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.v("jyb2", (new StringBuilder()).append("requestCode:").append(requestCode).append("resultCode:").append(resultCode).toString());
        String desc;
        String datepicktext;
        switch(resultCode)
        {
        case 2:
            // Dates come back in the picker's long year-month-day pattern and are reformatted here
            // for display.
            datepicktext = data.getStringExtra("date");
            Date aimode = com.velrito.jsq.util.CalendarUtils.parseDate(datepicktext, "yyyy\u5E74MM\u6708dd\u65E5");
            if(aimode != null)
            {
                String dateString = com.velrito.jsq.util.CalendarUtils.getWeekDay(aimode);
                String timeString = com.velrito.jsq.util.CalendarUtils.format(aimode, "yyyy.MM.dd");
                // This line joins date and weekday with two spaces, where onCreate uses one.
                dateTimeText.setText((new StringBuilder(String.valueOf(timeString))).append("  ").append(dateString).toString());
            } else
            {
                // An unparsable date returns at once, so super.onActivityResult is not called in
                // this case.
                return;
            }
            break;

        case 3:
            selectedName = data.getStringExtra("name");
            categoryText.setText(selectedName);
            grayIcon = data.getStringExtra("grayIcon");
            blackIcon = data.getStringExtra("blackIcon");
            whiteIcon = data.getStringExtra("whiteIcon");
            // The list is reloaded and the grid rebuilt so a newly added category appears. Key 0
            // is passed, so an expense rebuild selects the category with key 0, or the last one if
            // none has it.
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.zhichu)))
            {
                loadExpenseBills();
                showExpense(selectedName, 0, grayIcon, blackIcon, whiteIcon);
            } else
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.shouru)))
            {
                loadIncomeBills();
                // showIncome runs last, so the income panel, income grid and income title are what
                // remain on screen.
                showExpense(selectedName, 0, grayIcon, blackIcon, whiteIcon);
                showIncome(selectedName, 0, grayIcon, blackIcon, whiteIcon);
            }
            break;

        case 4:
            // A kind of -1 or a missing extra rebuilds the expense grid; any other value rebuilds
            // the income grid. Both select the first category.
            int kindAndCategory = data.getIntExtra("kind", -1);
            if(kindAndCategory == -1)
            {
                loadExpenseBills();
                showExpense(null, 0, null, null, null);
            } else
            {
                loadIncomeBills();
                showIncome(null, 0, null, null, null);
            }
            break;

        case 18:
            desc = data.getStringExtra("desc");
            imagePath = data.getStringExtra("imagePath");
            // The reply goes to the description view of the current mode; expense and income share
            // descText.
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.jiedai)))
                loanDescText.setText(desc);
            else
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.zhuanzhang)))
                transferDescText.setText(desc);
            else
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.zhichu)))
                descText.setText(desc);
            else
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.shouru)))
                descText.setText(desc);
            // Only null hides the icon here; an empty path still shows it.
            if(imagePath != null)
                redRemindIcon.setVisibility(View.VISIBLE);
            else
                redRemindIcon.setVisibility(View.GONE);
            APP.getInstance().ready = false;
            break;

        case 19:
            datepicktext = data.getStringExtra("result");
            Log.v("jyb2", (new StringBuilder()).append("result:").append(datepicktext).toString());
            // An empty calculator result is ignored and leaves the amount unchanged.
            if(datepicktext.length() == 0)
                break;
            // The result is written into the current mode's amount view, and the keypad is rebound
            // so later key presses continue from it.
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.zhichu)) || kindTitleText.getText().toString().equals(getResources().getString(R.string.shouru)))
            {
                amountText.setText(datepicktext);
                bindCalculatorDisplay(amountText);
                break;
            }
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.zhuanzhang)))
            {
                transferAmountText.setText(datepicktext);
                bindCalculatorDisplay(transferAmountText);
                break;
            }
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.jiedai)))
            {
                loanAmountText.setText(datepicktext);
                bindCalculatorDisplay(loanAmountText);
            }
            break;

        case 6:
            datepicktext = data.getStringExtra("Obligor");
            obligorValue.setText(datepicktext);
            break;

        // Codes 12, 13, 8 and 9 each write one loan or transfer date in yyyy/MM/dd form, and
        // return early when the date cannot be parsed.
        case 12:
            datepicktext = data.getStringExtra("date");
            Date mode = com.velrito.jsq.util.CalendarUtils.parseDate(datepicktext, "yyyy\u5E74MM\u6708dd\u65E5");
            if(mode != null)
            {
                String dateTimeText = com.velrito.jsq.util.CalendarUtils.format(mode, "yyyy/MM/dd");
                transferDateValue.setText(dateTimeText);
            } else
            {
                return;
            }
            break;

        case 13:
            datepicktext = data.getStringExtra("date");
            Date realmode = com.velrito.jsq.util.CalendarUtils.parseDate(datepicktext, "yyyy\u5E74MM\u6708dd\u65E5");
            if(realmode != null)
            {
                String dateTimeText = com.velrito.jsq.util.CalendarUtils.format(realmode, "yyyy/MM/dd");
                loanDateValue.setText(dateTimeText);
            } else
            {
                return;
            }
            break;

        case 8:
            datepicktext = data.getStringExtra("date");
            Date startmode = com.velrito.jsq.util.CalendarUtils.parseDate(datepicktext, "yyyy\u5E74MM\u6708dd\u65E5");
            if(startmode != null)
            {
                String realDateString = com.velrito.jsq.util.CalendarUtils.format(startmode, "yyyy/MM/dd");
                borrowDateValue.setText(realDateString);
            } else
            {
                return;
            }
            break;

        case 9:
            datepicktext = data.getStringExtra("date");
            Date realpaybackmode = com.velrito.jsq.util.CalendarUtils.parseDate(datepicktext, "yyyy\u5E74MM\u6708dd\u65E5");
            if(realpaybackmode != null)
            {
                String realDateString = com.velrito.jsq.util.CalendarUtils.format(realpaybackmode, "yyyy/MM/dd");
                paybackDateValue.setText(realDateString);
            } else
            {
                return;
            }
            break;
        }
        // Reached only by a break; the early returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the more-category help as seen and hides its overlay.
     */
    public void onClickHelp(View v)
    {
        LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_Enter_More", false);
        moreCategoryHelp.setVisibility(View.GONE);
    }

    /**
     * Stores the bookkeeping help as seen so onCreate no longer shows it, then hides the panel.
     */
    public void onClickCancelHelpJizhang(View v)
    {
        LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_Jizhang", false);
        jizhangHelpPanel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        // Both back controls finish with result code 1 and an empty intent.
        case R.id.back_holder: 
        case R.id.IB_BACK: 
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
            break;

        case R.id.tv_desc: 
        case R.id.iv_show_add_image: 
        case R.id.ib_add_desc: 
        case R.id.tv_jd_desc: 
        case R.id.tv_zz_desc: 
            // The description screen gets the current mode's description, the image path and, when
            // editing, the bill id. It replies with code 18.
            Intent intentDesc = new Intent(this, AddDescActivity.class);
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.jiedai)))
                intentDesc.putExtra("Desc", loanDescText.getText().toString());
            else
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.zhuanzhang)))
                intentDesc.putExtra("Desc", transferDescText.getText().toString());
            else
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.zhichu)))
                intentDesc.putExtra("Desc", descText.getText().toString());
            else
            if(kindTitleText.getText().toString().equals(getResources().getText(R.string.shouru)))
                intentDesc.putExtra("Desc", descText.getText().toString());
            intentDesc.putExtra("imagePath", imagePath);
            if(billId != -1)
                intentDesc.putExtra("billId", billId);
            intentDesc.putExtra("isFrom", false);
            startActivityForResult(intentDesc, 18);
            break;

        case R.id.fun_holder: 
        case R.id.set_current_angle: 
        case R.id.set_current: 
            // Any open popup is closed first, so repeated taps do not stack popups.
            dismissKindPopup();
            View kindSelectView = View.inflate(getApplicationContext(), R.layout.popup_item_bill_kind, null);
            popupExpenseItem = (LinearLayout)kindSelectView.findViewById(R.id.ll_popup_zc);
            popupIncomeItem = (LinearLayout)kindSelectView.findViewById(R.id.ll_popup_sr);
            popupTransferItem = (LinearLayout)kindSelectView.findViewById(R.id.ll_popup_zz);
            popupLoanItem = (LinearLayout)kindSelectView.findViewById(R.id.ll_popup_jd);
            popupExpenseItem.setVisibility(View.VISIBLE);
            popupIncomeItem.setVisibility(View.VISIBLE);
            popupTransferItem.setVisibility(View.VISIBLE);
            popupLoanItem.setVisibility(View.VISIBLE);
            // All four rows start visible and the row for the mode already shown is then hidden.
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.zhichu)))
                popupExpenseItem.setVisibility(View.GONE);
            else
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.shouru)))
                popupIncomeItem.setVisibility(View.GONE);
            else
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.zhuanzhang)))
                popupTransferItem.setVisibility(View.GONE);
            else
            if(kindTitleText.getText().toString().equals(getResources().getString(R.string.jiedai)))
                popupLoanItem.setVisibility(View.GONE);
            popupExpenseItem.setOnClickListener(this);
            popupIncomeItem.setOnClickListener(this);
            popupTransferItem.setOnClickListener(this);
            popupLoanItem.setOnClickListener(this);
            LinearLayout popupContainer = (LinearLayout)kindSelectView.findViewById(R.id.ll_popup_container);
            // Scales the rows from zero to full height over 300 ms. With the default pivot at the
            // top-left, they grow downward from the top edge.
            ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
            animation.setDuration(300L);
            int width = DisplayUtils.getScreenWidth(context);
            // Full screen width and 45dp plus one pixel of height.
            kindPopup = new PopupWindow(kindSelectView, width - 0, DisplayUtils.dpToPx(getApplicationContext(), 45D) + 1);
            // A background drawable is set so touches outside the popup can dismiss it.
            kindPopup.setBackgroundDrawable(new ColorDrawable(0));
            kindPopup.setOutsideTouchable(true);
            int[] location = new int[2];
            topBarView.getLocationInWindow(location);
            Log.v("ji", (new StringBuilder("location 0:")).append(location[0]).append(" location 1:").append(location[1]).toString());
            // 51 is Gravity.TOP | Gravity.LEFT, so the popup's top-left corner sits at the
            // bottom-left of the top bar.
            kindPopup.showAtLocation(topBarView, 51, 0 + location[0], location[1] + topBarView.getHeight());
            popupContainer.startAnimation(animation);
            break;

        case R.id.date_holder: 
        case R.id.set_sj_angle: 
        case R.id.IV_DATE: 
            // The main date picker is started with RQC 2 and replies with code 2.
            Intent dateIntent = new Intent(this, DatePickActivity.class);
            dateIntent.putExtra("RQC", 2);
            startActivityForResult(dateIntent, 2);
            break;

        case R.id.ib_call_calculator: 
            Intent intent_other = new Intent(this, CalculatorForJizhangActivity.class);
            // The calculator screen replies with code 19 and slides in from the bottom.
            startActivityForResult(intent_other, 19);
            overridePendingTransition(R.anim.tran_in_from_bottom, R.anim.tran_none);
            break;

        case R.id.rl_jd_obligor: 
            // The obligor screen gets the current obligor text and replies with code 6.
            Intent obligorIntent = new Intent(this, AddObligorActivity.class);
            obligorIntent.putExtra("Obligor", obligorValue.getText().toString());
            startActivityForResult(obligorIntent, 6);
            break;

        case R.id.ll_transferway: 
            // The from and to lists depend on the chosen transfer kind, with the current texts as
            // the starting selection. If the kind text matches none of the four strings, the
            // picker keeps its previous data.
            if(transferTypeValue.getText().equals("\u53D6\u94B1"))
            {
                String array_1[] = {
                    "\u94F6\u884C\u5361", "\u996D\u5361", "\u652F\u4ED8\u5B9D", "\u516C\u4EA4\u5361", "\u4FE1\u7528\u5361", "\u57FA\u91D1\u8D26\u6237", "\u4F59\u989D\u5B9D", "\u80A1\u7968\u8D26\u6237"
                };
                String array_2[] = {
                    "\u73B0\u91D1\uFF08CNY\uFF09"
                };
                transferWayPicker.setData(array_1, array_2, transferBankText.getText().toString(), transferWayValue.getText().toString());
            } else
            if(transferTypeValue.getText().equals("\u5B58\u94B1"))
            {
                String array_1[] = {
                    "\u73B0\u91D1\uFF08CNY\uFF09"
                };
                String array_2[] = {
                    "\u94F6\u884C\u5361", "\u996D\u5361", "\u652F\u4ED8\u5B9D", "\u516C\u4EA4\u5361", "\u4FE1\u7528\u5361", "\u57FA\u91D1\u8D26\u6237", "\u4F59\u989D\u5B9D", "\u80A1\u7968\u8D26\u6237"
                };
                transferWayPicker.setData(array_1, array_2, transferBankText.getText().toString(), transferWayValue.getText().toString());
            } else
            if(transferTypeValue.getText().equals("\u8D26\u6237\u4E92\u8F6C"))
            {
                String array_1[] = {
                    "\u94F6\u884C\u5361", "\u996D\u5361", "\u652F\u4ED8\u5B9D", "\u516C\u4EA4\u5361", "\u4FE1\u7528\u5361", "\u57FA\u91D1\u8D26\u6237", "\u4F59\u989D\u5B9D", "\u80A1\u7968\u8D26\u6237"
                };
                String array_2[] = {
                    "\u94F6\u884C\u5361", "\u996D\u5361", "\u652F\u4ED8\u5B9D", "\u516C\u4EA4\u5361", "\u4FE1\u7528\u5361", "\u57FA\u91D1\u8D26\u6237", "\u4F59\u989D\u5B9D", "\u80A1\u7968\u8D26\u6237"
                };
                transferWayPicker.setData(array_1, array_2, transferBankText.getText().toString(), transferWayValue.getText().toString());
            } else
            if(transferTypeValue.getText().equals("\u4FE1\u7528\u5361\u8FD8\u6B3E"))
            {
                String array_1[] = {
                    "\u94F6\u884C\u5361", "\u73B0\u91D1\uFF08CNY\uFF09", "\u996D\u5361", "\u652F\u4ED8\u5B9D", "\u516C\u4EA4\u5361", "\u4FE1\u7528\u5361", "\u57FA\u91D1\u8D26\u6237", "\u4F59\u989D\u5B9D", "\u80A1\u7968\u8D26\u6237"
                };
                String array_2[] = {
                    "\u4FE1\u7528\u5361"
                };
                transferWayPicker.setData(array_1, array_2, transferBankText.getText().toString(), transferWayValue.getText().toString());
            }
            transferWayDialog.show();
            break;

        // Reuses the transfer-kind dialog with loan wording. The same DecorationKindClickListener
        // handles the choice.
        case R.id.rl_jdlx: 
            transferKindTitle.setText("\u501F\u8D37\u7C7B\u578B"); //"借贷类型"
            withdrawOption.setText("\u501F\u5165"); //"借入"
            saveCashOption.setText("\u501F\u51FA"); //"借出"
            accountTransferOption.setText("\u8FD8\u6B3E"); //"还款"
            creditPayOption.setText("\u6536\u6B3E"); //"收款"
            transferKindDialog.show();
            break;

        case R.id.rl_jd_account: 
            // A new account dialog is built on each tap. Its item listener and cancel listener
            // both get this dialog so they can close it.
            View accountView = getLayoutInflater().inflate(R.layout.dialog_list_view, null);
            TextView accountTitleText = (TextView)accountView.findViewById(R.id.tv_dialog_account_title);
            accountTitleText.setText((new StringBuilder()).append(loanTypeValue.getText().toString()).append("\u8D26\u6237").toString());
            ListView accountListView = (ListView)accountView.findViewById(R.id.list);
            DialogListAdapter adapter = new DialogListAdapter(this);
            String accountItems[] = {
                "\u94F6\u884C\u5361", "\u73B0\u91D1\uFF08CNY\uFF09", "\u996D\u5361", "\u652F\u4ED8\u5B9D", "\u516C\u4EA4\u5361", "\u4FE1\u7528\u5361", "\u57FA\u91D1\u8D26\u6237", "\u4F59\u989d\u5b9d", "\u80A1\u7968\u8D26\u6237"
            };
            adapter.setItems(Arrays.asList(accountItems));
            accountListView.setAdapter(adapter);
            Dialog dialog = DialogFactory.createTranslucentDialog(this);
            dialog.setContentView(accountView);
            dialog.setCancelable(true);
            dialog.show();
            accountListView.setOnItemClickListener(new ItemSelectListener(this, accountItems, dialog));
            ImageView cancelImageView = (ImageView)accountView.findViewById(R.id.iv_dialog_account_cancel);
            cancelImageView.setOnClickListener(new DismissClickListener3(this, dialog));
            break;

        case R.id.rl_jd_date: 
            Intent dateIntent_loan = new Intent(this, DatePickActivity.class);
            // Transfer, loan, borrow and payback dates each use DatePickActivity with their own
            // RQC and request code, matching the cases in onActivityResult.
            dateIntent_loan.putExtra("RQC", 13);
            startActivityForResult(dateIntent_loan, 13);
            break;

        case R.id.rl_jd_borrow_date: 
        case R.id.tv_jd_borrow_date: 
            Intent dateIntent_loan_borrow = new Intent(this, DatePickActivity.class);
            dateIntent_loan_borrow.putExtra("RQC", 8);
            startActivityForResult(dateIntent_loan_borrow, 8);
            break;

        case R.id.rl_jd_payback_date: 
        case R.id.tv_jd_payback_date: 
            Intent dateIntent_loan_payback = new Intent(this, DatePickActivity.class);
            dateIntent_loan_payback.putExtra("RQC", 9);
            startActivityForResult(dateIntent_loan_payback, 9);
            break;

        case R.id.rl_zzlx: 
            transferKindTitle.setText("\u8F6C\u8D26\u7C7B\u578B"); //"转账类型"
            withdrawOption.setText("\u53D6\u94B1"); //"取钱"
            saveCashOption.setText("\u5B58\u94B1"); //"存钱"
            accountTransferOption.setText("\u8D26\u6237\u4E92\u8F6C"); //"账户互转"
            creditPayOption.setText("\u4FE1\u7528\u5361\u8FD8\u6B3E"); //"信用卡还款"
            transferKindDialog.show();
            break;

        case R.id.rl_zz_date: 
            Intent dateIntent_transfer = new Intent(this, DatePickActivity.class);
            dateIntent_transfer.putExtra("RQC", 12);
            startActivityForResult(dateIntent_transfer, 12);
            break;

        case R.id.ll_popup_zc: 
            dismissKindPopup();
            showExpense(null, 0, null, null, null);
            break;

        case R.id.ll_popup_sr: 
            dismissKindPopup();
            showIncome(null, 0, null, null, null);
            break;

        case R.id.ll_popup_zz: 
            dismissKindPopup();
            showTransfer();
            break;

        case R.id.ll_popup_jd: 
            dismissKindPopup();
            showLoan();
            break;

        default:
            break;
        }
    }

    /**
     * Replaces the income list only. The grid keeps its old pages until setupBillGrid runs again.
     */
    private void loadIncomeBills()
    {
        incomeBills = billManager.getCommonCategories();
    }

    /**
     * Replaces the expense list with categories for kind -1. The grid changes only after
     * setupBillGrid is called again.
     */
    private void loadExpenseBills()
    {
        expenseBills = billManager.getDisplayCategories(-1);
    }

    /**
     * Built once in onCreate. The four options and the cancel icon share one listener, and onClick
     * sets their labels before each show.
     */
    private void initTransferKindDialog()
    {
        transferKindView = getLayoutInflater().inflate(R.layout.dialog_transfer_kind, null);
        transferKindTitle = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_title);
        withdrawOption = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_withdraw_cash);
        saveCashOption = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_save_cash);
        accountTransferOption = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_account_transfer);
        creditPayOption = (TextView)transferKindView.findViewById(R.id.tv_dialog_kind_credit_pay);
        ImageView cancelIcon = (ImageView)transferKindView.findViewById(R.id.iv_cancel);
        DecorationKindClickListener listener = new DecorationKindClickListener(this);
        withdrawOption.setOnClickListener(listener);
        saveCashOption.setOnClickListener(listener);
        accountTransferOption.setOnClickListener(listener);
        creditPayOption.setOnClickListener(listener);
        cancelIcon.setOnClickListener(listener);
        transferKindDialog = DialogFactory.createTranslucentDialog(this);
        transferKindDialog.setContentView(transferKindView);
        transferKindDialog.setCancelable(true);
    }

    /**
     * Built once in onCreate, after the transfer from and to texts have their defaults, which it
     * uses as the wheel's starting selection.
     */
    private void initTransferWayDialog()
    {
        transferWayView = getLayoutInflater().inflate(R.layout.dialog_transfer_way, null);
        TextView title = (TextView)transferWayView.findViewById(R.id.tv_dialog_way_title);
        valueCoverView = transferWayView.findViewById(R.id.v_value_cover);
        transferWayPickerView = transferWayView.findViewById(R.id.TransferWayPicker);
        transferWaySave = (Button)transferWayView.findViewById(R.id.btn_save);
        transferWayCancel = (ImageView)transferWayView.findViewById(R.id.iv_cancel);
        transferWayDialog = DialogFactory.createTranslucentDialog(this);
        transferWayDialog.setContentView(transferWayView);
        transferWayDialog.setCancelable(true);
        transferWayPicker = new com.velrito.jsq.datepicker.WheelPicker(transferWayPickerView);
        com.velrito.jsq.util.ScreenInfo screenInfo = new com.velrito.jsq.util.ScreenInfo(this);
        // Screen width and an 18dp text size are handed to the wheel before it is first filled.
        transferWayPicker.screenWidth = screenInfo.getWidth();
        transferWayPicker.textSize = DisplayUtils.dpToPx(context, 18D);
        String array_1[] = {
            "\u94F6\u884C\u5361", "\u996D\u5361", "\u652F\u4ED8\u5B9D", "\u516C\u4EA4\u5361", "\u4FE1\u7528\u5361", "\u57FA\u91D1\u8D26\u6237", "\u4F59\u989D\u5B9D", "\u80A1\u7968\u8D26\u6237"
        };
        String array_2[] = {
            "\u73B0\u91D1\uFF08CNY\uFF09"
        };
        transferWayPicker.setData(array_1, array_2, transferBankText.getText().toString(), transferWayValue.getText().toString());
        // Registers LayoutHeightListener3 on the picker view's layout passes.
        transferWayPickerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener3(this));
        // Save and cancel share one listener.
        DecorationSaveClickListener listener = new DecorationSaveClickListener(this);
        transferWaySave.setOnClickListener(listener);
        transferWayCancel.setOnClickListener(listener);
    }

    /**
     * Retargets the shared keypad so its output goes to the given amount view.
     */
    private void bindCalculatorDisplay(TextView displayView)
    {
        calculatorKeypad.updateDisplay(displayView);
    }

    /**
     * Binds every digit, operator, delete and dot key to the one keypad listener. Before any show
     * method runs, initViews binds it to the bookkeeping amount.
     */
    private void initCalculator()
    {
        calculatorKeypad = new CalculatorKeyListener(this);
        Button one_jz = (Button)findViewById(R.id.digit7_jz);
        one_jz.setOnClickListener(calculatorKeypad);
        Button two_jz = (Button)findViewById(R.id.digit8_jz);
        two_jz.setOnClickListener(calculatorKeypad);
        Button three_jz = (Button)findViewById(R.id.digit9_jz);
        three_jz.setOnClickListener(calculatorKeypad);
        Button four_jz = (Button)findViewById(R.id.digit4_jz);
        four_jz.setOnClickListener(calculatorKeypad);
        Button five_jz = (Button)findViewById(R.id.digit5_jz);
        five_jz.setOnClickListener(calculatorKeypad);
        Button six_jz = (Button)findViewById(R.id.digit6_jz);
        six_jz.setOnClickListener(calculatorKeypad);
        Button seven_jz = (Button)findViewById(R.id.digit1_jz);
        seven_jz.setOnClickListener(calculatorKeypad);
        Button eight_jz = (Button)findViewById(R.id.digit2_jz);
        eight_jz.setOnClickListener(calculatorKeypad);
        Button nine_jz = (Button)findViewById(R.id.digit3_jz);
        nine_jz.setOnClickListener(calculatorKeypad);
        ImageButton del_jz = (ImageButton)findViewById(R.id.del_jz);
        del_jz.setOnClickListener(calculatorKeypad);
        Button zero_jz = (Button)findViewById(R.id.digit0_jz);
        zero_jz.setOnClickListener(calculatorKeypad);
        ImageButton dot_jz = (ImageButton)findViewById(R.id.dot_jz);
        dot_jz.setOnClickListener(calculatorKeypad);
        Button ok_jz = (Button)findViewById(R.id.ok_jz);
        ok_jz.setOnClickListener(calculatorKeypad);
        Button equal_jz = (Button)findViewById(R.id.equal_jz);
        equal_jz.setOnClickListener(calculatorKeypad);
        findViewById(R.id.plus_jz).setOnClickListener(calculatorKeypad);
        findViewById(R.id.minus_jz).setOnClickListener(calculatorKeypad);
        calculatorKeypad.initViews(context, amountText, equal_jz, ok_jz, dbHelper);
        // The digit and OK buttons get the thin typeface; the equals, delete and dot keys keep
        // their own.
        seven_jz.setTypeface(APP.getInstance().typefaceThin);
        eight_jz.setTypeface(APP.getInstance().typefaceThin);
        nine_jz.setTypeface(APP.getInstance().typefaceThin);
        four_jz.setTypeface(APP.getInstance().typefaceThin);
        five_jz.setTypeface(APP.getInstance().typefaceThin);
        six_jz.setTypeface(APP.getInstance().typefaceThin);
        one_jz.setTypeface(APP.getInstance().typefaceThin);
        two_jz.setTypeface(APP.getInstance().typefaceThin);
        three_jz.setTypeface(APP.getInstance().typefaceThin);
        zero_jz.setTypeface(APP.getInstance().typefaceThin);
        ok_jz.setTypeface(APP.getInstance().typefaceThin);
        ImageButton remark_jz = (ImageButton)findViewById(R.id.ib_add_desc);
        remark_jz.setOnClickListener(this);
        ImageButton calculator_jz = (ImageButton)findViewById(R.id.ib_call_calculator);
        calculator_jz.setOnClickListener(this);
    }

    /**
     * Sets all three tabs to the plain icon and colour; callers highlight the active tab
     * afterwards.
     */
    private void resetTabStyles()
    {
        expenseLinkIcon.setImageResource(R.drawable.btn_zc_link);
        incomeLinkIcon.setImageResource(R.drawable.btn_sr_link);
        transferLinkIcon.setImageResource(R.drawable.btn_zz_link);
        expenseLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
        incomeLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
        transferLabel.setTextColor(getResources().getColor(R.color.jiyibi_func_txt_color));
    }

    /**
     * Checks Environment's mounted state string. Without mounted storage the activity finishes
     * through instance. Otherwise a DataTask runs with a DatabaseBackupTask3 callback built on
     * this activity.
     */
    final void syncBackup()
    {
        if(!Environment.getExternalStorageState().equals("mounted"))
        {
            instance.finish();
        } else
        {
            com.velrito.jsq.task.DataTask dataTask = new com.velrito.jsq.task.DataTask(this, false, new DatabaseBackupTask3(this));
            dataTask.execute(new String[] {
                ""
            });
        }
    }

}

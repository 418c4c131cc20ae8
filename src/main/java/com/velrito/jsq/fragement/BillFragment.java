/*
 * Runs the bill tab of the main screen, which has a quick-entry button, four summary rows and a
 * way to attach a photo to a new bill. onCreateView binds the views and listeners. onResume
 * applies the current theme, shows or hides the first-run help overlay, and executes a
 * LoadBillListTask. reloadBillList fills billList from BillDatabaseHelper with the latest bill and
 * then today, this week and this month balances. The camera icon opens a chooser dialog, and
 * pickImage or captureImage start gallery or camera with request codes 2 and 3. onActivityResult
 * turns either result into imagePath and opens AddDescActivity.
 */
package com.velrito.jsq.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.AddDescActivity;
import com.velrito.jsq.activity.BillListActivity;
import com.velrito.jsq.activity.JiyibiV2Activity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.model.BillEntity;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.FileUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.wiget.DialogFactory;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the click listener for its own buttons, rows and help overlay, and dispatches each click
 * on the view id in onClick.
 */
public class BillFragment extends Fragment implements OnClickListener
{
    private ImageButton jiyibiButton;
    private ImageView addCameraButton;
    
    /**
     * Absolute path of the image to attach to a new bill. captureImage sets it before launching
     * the camera, and onActivityResult sets it from a picked gallery URI. It is saved in
     * onSaveInstanceState and restored in onCreateView, so a camera result still finds it if the
     * fragment is recreated while the camera is open.
     */
    String imagePath;
    
    // get database
    private BillDatabaseHelper billDbHelper;
    
    /**
     * Month totals computed by reloadBillList. The balance is income minus expense, e.g. 500.0
     * income and 320.0 expense give 180.0.
     */
    double monthIncome;
    double monthExpense;
    double monthBalance;
    
    private MainActivity mainActivity;
    
    Context appContext;
    
    ImageView showImageMark;
    
    private RelativeLayout imgBgLayout;
    
    TextView incomeLabel, expensesLabel, balanceLabel;
    
    private LinearLayout level1Layout;
    private LinearLayout level2Layout;
    private LinearLayout level3Layout;
    private LinearLayout level4Layout;
    
    private View categoryBg1;
    private View categoryBg2;
    private View categoryBg3;
    private View categoryBg4;
    
    ImageView categoryIcon1, categoryIcon2, categoryIcon3, categoryIcon4;
    
    TextView timeHintLabel;
    
    TextView categoryLabel1, categoryLabel2, categoryLabel3, categoryLabel4;
    
    TextView timeLabel1, timeLabel2, timeLabel3, timeLabel4;
    
    TextView kindLabel1, kindLabel2, kindLabel3, kindLabel4;
    
    TextView valueLabel1, valueLabel2, valueLabel3, valueLabel4;
    
    /**
     * Raw list reused across reloads. reloadBillList clears it and always leaves exactly four
     * BillEntity items, the same count as the four row layouts.
     */
    List billList;
    
    private View rootView = null;
    
    /**
     * Set when an image result leads to AddDescActivity. onResume consumes it by clearing
     * APP.ready once more and resetting it to false.
     */
    private boolean pendingImageAdd = false;
    
    // 教程帮助显示界面
    private View helpEnterView;
    
    private ImageView helpEnterImage;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        appContext = this.getActivity().getApplicationContext();
        mainActivity = (MainActivity)getActivity();
        // Restores the camera target path so that a result arriving after recreation still has a
        // file to use.
        if (savedInstanceState != null)
        {
            imagePath = savedInstanceState.getString("imagePath");
        }
        this.billDbHelper = BillDatabaseHelper.getInstance(appContext);
        
        // Inflated against the view pager for its layout params, but with attachToRoot false, so
        // the caller attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_bill,
            (ViewGroup)getActivity().findViewById(R.id.view_pager),
            false);
        // If the inflated view already has a parent, that parent's children are removed without
        // requesting a layout pass. With attachToRoot false a fresh view has no parent, so this
        // branch only runs in that unusual case.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null)
        {
            parent.removeAllViewsInLayout();
        }
        // The screen size is read only for the log line below.
        int windowWidth = DisplayUtils.getScreenWidth(appContext);
        int windowHeight = DisplayUtils.getScreenHeight(appContext);
        imgBgLayout = (RelativeLayout)rootView.findViewById(R.id.rl_img_bg);
        Log.v("BillFragment", "windowWidth:" + windowWidth + "windowHeight:"
            + windowHeight);
        jiyibiButton = (ImageButton)rootView.findViewById(R.id.ib_jiyibi);
        jiyibiButton.setOnClickListener(this);
        addCameraButton = (ImageView)rootView.findViewById(R.id.iv_add_camera);
        addCameraButton.setOnClickListener(this);
        
        showImageMark = (ImageView)rootView.findViewById(R.id.show_image_mark);
        
        // 本月收入，支出，结余
        incomeLabel = (TextView)rootView.findViewById(R.id.tv_this_month_income);
        expensesLabel = (TextView)rootView.findViewById(R.id.tv_this_month_expenses);
        balanceLabel = (TextView)rootView.findViewById(R.id.tv_this_month_balance);
        
        // 第一层
        level1Layout = (LinearLayout)rootView.findViewById(R.id.JZH_1);
        level2Layout = (LinearLayout)rootView.findViewById(R.id.JZH_2);
        level3Layout = (LinearLayout)rootView.findViewById(R.id.JZH_3);
        level4Layout = (LinearLayout)rootView.findViewById(R.id.JZH_4);
        
        // Each row opens BillListActivity with a level extra of 0 to 3, matching its position; see
        // onClick.
        level1Layout.setOnClickListener(this);
        level2Layout.setOnClickListener(this);
        level3Layout.setOnClickListener(this);
        level4Layout.setOnClickListener(this);
        
        categoryBg1 = (View)rootView.findViewById(R.id.ll_categoryIcon1_bg);
        categoryBg2 = (View)rootView.findViewById(R.id.ll_categoryIcon2_bg);
        categoryBg3 = (View)rootView.findViewById(R.id.ll_categoryIcon3_bg);
        categoryBg4 = (View)rootView.findViewById(R.id.ll_categoryIcon4_bg);
        
        // 第一层次分类图标
        categoryIcon1 = (ImageView)rootView.findViewById(R.id.itemImage_1);
        categoryIcon2 = (ImageView)rootView.findViewById(R.id.itemImage_2);
        timeHintLabel = (TextView)rootView.findViewById(R.id.itemText_time_hint);
        categoryIcon3 = (ImageView)rootView.findViewById(R.id.itemImage_3);
        categoryIcon4 = (ImageView)rootView.findViewById(R.id.itemImage_4);
        // 第一层次分类名称
        categoryLabel1 = (TextView)rootView.findViewById(R.id.itemText_1);
        categoryLabel2 = (TextView)rootView.findViewById(R.id.itemText_2);
        categoryLabel3 = (TextView)rootView.findViewById(R.id.itemText_3);
        categoryLabel4 = (TextView)rootView.findViewById(R.id.itemText_4);
        
        // 第一层次分类时间
        timeLabel1 = (TextView)rootView.findViewById(R.id.itemTime_1);
        timeLabel2 = (TextView)rootView.findViewById(R.id.itemTime_2);
        timeLabel3 = (TextView)rootView.findViewById(R.id.itemTime_3);
        timeLabel4 = (TextView)rootView.findViewById(R.id.itemTime_4);
        
        // 第一层次分类（流水账，进入，流出）
        kindLabel1 = (TextView)rootView.findViewById(R.id.itemKind_1);
        kindLabel2 = (TextView)rootView.findViewById(R.id.itemKind_2);
        kindLabel3 = (TextView)rootView.findViewById(R.id.itemKind_3);
        kindLabel4 = (TextView)rootView.findViewById(R.id.itemKind_4);
        
        // 第一层次分类金额
        valueLabel1 = (TextView)rootView.findViewById(R.id.itemValue_1);
        valueLabel2 = (TextView)rootView.findViewById(R.id.itemValue_2);
        valueLabel3 = (TextView)rootView.findViewById(R.id.itemValue_3);
        valueLabel4 = (TextView)rootView.findViewById(R.id.itemValue_4);
        
        // Amounts use the shared typeface held by APP.
        valueLabel1.setTypeface(APP.getInstance().typefaceRoman);
        valueLabel2.setTypeface(APP.getInstance().typefaceRoman);
        valueLabel3.setTypeface(APP.getInstance().typefaceRoman);
        valueLabel4.setTypeface(APP.getInstance().typefaceRoman);
        
        // Created empty here and refilled by reloadBillList.
        this.billList = new ArrayList();
        // 帮助显示界面
        helpEnterView = (View)rootView.findViewById(R.id.rl_help_enter_jizhang);
        helpEnterImage = (ImageView)rootView.findViewById(R.id.iv_help_enter_jizhang);
        helpEnterImage.setImageBitmap(BitmapUtil.decodeResource(appContext,
            R.drawable.help_enter_jizhang));
        ImageView iKnowImage = (ImageView)rootView.findViewById(R.id.iv_bill_i_know);
        // Tapping this image dismisses the help overlay for good; see the iv_bill_i_know case in
        // onClick.
        iKnowImage.setOnClickListener(this);
        return rootView;
    }
    
    /**
     * Maps the theme index from APP to a button selector and a header background. Indexes 0 to 9
     * are handled. Cases 7, 8 and 9 share one button selector and differ only in background. Any
     * other value leaves both backgrounds as they were.
     */
    @SuppressWarnings("deprecation")
    private void applyTheme(int themeMode)
    {
        
        Log.v("BillFragment", "themeMode:" + themeMode);
        switch (themeMode)
        {
            case 0:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_yellow);
                imgBgLayout.setBackgroundResource(R.drawable.theme_yellow_jz_img_bg);
                
                break;
            case 1:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_blue);
                imgBgLayout.setBackgroundResource(R.drawable.theme_blue_jz_img_bg);
                
                break;
            case 2:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_green);
                imgBgLayout.setBackgroundResource(R.drawable.theme_green_jz_img_bg);
                
                break;
            case 3:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fei);
                imgBgLayout.setBackgroundResource(R.drawable.theme_red_fei_jz_img_bg);
                
                break;
            case 4:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fen);
                imgBgLayout.setBackgroundResource(R.drawable.theme_red_fen_jz_img_bg);
                
                break;
            case 5:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_brownness);
                imgBgLayout.setBackgroundResource(R.drawable.theme_brownness_jz_img_bg);
                
                break;
            case 6:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_decoration);
                imgBgLayout.setBackgroundResource(R.drawable.theme_decoration_bg);
                break;
            case 7:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imgBgLayout.setBackgroundResource(R.drawable.theme_favour_bg);
                break;
            case 8:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imgBgLayout.setBackgroundResource(R.drawable.theme_business_bg);
                break;
            case 9:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imgBgLayout.setBackgroundResource(R.drawable.theme_car_bg);
                break;
        }
    }
    
    // 帮助退出
    public void onClickCancelHelpCalculator(View v)
    {
        // Has the same effect as the i-know button in onClick: the stored false flag keeps
        // onResume from showing the overlay again. Unlike onClick, this checks helpEnterView for
        // null first.
        LockStateStore.getInstance(appContext).putFlag("First_Open_Help_Enter_Jizhang", false);
        if (helpEnterView != null)
        {
            helpEnterView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 知道了
            case R.id.iv_bill_i_know:
                // onResume reads this flag with a default of true, so writing false is what keeps
                // the overlay hidden on later resumes.
                LockStateStore.getInstance(appContext).putFlag("First_Open_Help_Enter_Jizhang",
                    false);
                helpEnterView.setVisibility(View.GONE);
                break;
            
            // 记一笔
            case R.id.ib_jiyibi:
                // Request code 1 is reserved for this screen, which returns result code 1 (its RQC
                // extra), never RESULT_OK.
                Intent toJizhangIntent = new Intent(appContext, JiyibiV2Activity.class);
                toJizhangIntent.putExtra("RQC", 1);
                startActivityForResult(toJizhangIntent, 1);
                break;
            // 第一级
            case R.id.JZH_1:
                // Rows map to levels in order, e.g. the third row sends level 2.
                startActivity(new Intent(appContext, BillListActivity.class).putExtra("level", 0));
                break;
            // 第二级
            case R.id.JZH_2:
                startActivity(new Intent(appContext, BillListActivity.class).putExtra("level", 1));
                break;
            // 第三级
            case R.id.JZH_3:
                startActivity(new Intent(appContext, BillListActivity.class).putExtra("level", 2));
                break;
            // 第四级
            case R.id.JZH_4:
                startActivity(new Intent(appContext, BillListActivity.class).putExtra("level", 3));
                break;
            // 展示添加图片的方式
            case R.id.iv_add_camera:
                // Builds the image-source chooser. Its items come from the select_image string
                // array, item clicks go to BillPickListener with this fragment and the dialog, and
                // the cancel icon goes to BillDismissListener.
                final LayoutInflater inflater2 = LayoutInflater.from(mainActivity);
                View dialogView = inflater2.inflate(R.layout.dialog_select_image, null);
                ListView lv = (ListView)dialogView.findViewById(R.id.list);
                
                final DialogListAdapter dialogAdapter = new DialogListAdapter(mainActivity);
                dialogAdapter.setItems(Arrays.asList(getResources().getStringArray(
                    R.array.select_image)));
                lv.setAdapter(dialogAdapter);
                final Dialog dialog = DialogFactory.createTranslucentDialog(mainActivity);
                
                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.show();
                lv.setOnItemClickListener(new BillPickListener(
                    BillFragment.this,
                    dialog));
                ImageView cancelView = (ImageView)dialogView
                    .findViewById(R.id.iv_dialog_select_image_cancel);
                cancelView
                    .setOnClickListener(new BillDismissListener(this, dialog));
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle b)
    {
        super.onSaveInstanceState(b);
        // Keeps the pending image path so onCreateView can read it back after recreation.
        b.putString("imagePath", imagePath);
        
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @SuppressWarnings("static-access")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Dispatches on the result code first, so only RESULT_OK results are handled. The jiyibi
        // screen's result code 1 and cancelled picks fall through to default.
        switch (resultCode)
        {
            // 此处的 RESULT_OK 是系统自定义得一个常量
            case Activity.RESULT_OK:
                // Request code 2 is the gallery pick from pickImage, and the returned content URI
                // is resolved to a file path. For request code 3 from captureImage, the path was
                // set before the camera started, so it is used as it is.
                if (requestCode == 2)
                {
                    Uri uri = data.getData();
                    imagePath = FileUtils.getPathFromUri(getActivity(), uri);
                }
                // A null path, e.g. a URI that FileUtils cannot resolve, returns early and skips
                // the super call below.
                if (imagePath != null)
                {
                    APP app = APP.getInstance();
                    // APP.ready is cleared before the app moves to AddDescActivity with the path
                    // and an isFrom flag of true.
                    app.ready = false;
                    // Once this is set, the next onResume clears app.ready again and resets this
                    // flag.
                    pendingImageAdd = true;
                    
                    Intent intent = new Intent(getActivity(), AddDescActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("isFrom", true);
                    startActivity(intent);
                }
                else
                {
                    return;
                }
                break;
            default:
                break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Rebuilds billList and the month fields from the database and always returns 0. The first
     * entry is the latest bill, or a zero-amount placeholder with a prompt text when there is
     * none. The next three are summary entries for today, this week and this month. Each has kind
     * 0, timeStr 结余 and the period's income minus expense as its value.
     */
    final int reloadBillList()
    {
        Log.v("BillFragment", "reloadBillListView");
        billList.clear();
        BillEntity billEntity = billDbHelper.getLatestBill();
        if (null == billEntity)
        {
            long currentTime = System.currentTimeMillis();
            // Placeholder for an empty database, with amount 0.00 and rmb_w icons. Its date string
            // is set twice, and the second setDateStr replaces the formatted date with the same
            // prompt used as the description.
            BillEntity noBillRecordEntity = new BillEntity(0, currentTime, 1, "流水账单", "", "rmb_w", "rmb_w",
                "rmb_w", "", "", "", 0.00D, "", "");
            noBillRecordEntity.setDateStr(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(
                currentTime)));
            noBillRecordEntity.setTimeStr("");
            
            noBillRecordEntity.setDesc("您还没有任何消费账单，快来记一笔吧！");
            noBillRecordEntity.setDateStr("您还没有任何消费账单，快来记一笔吧!");
            billList.add(noBillRecordEntity);
        }
        else
        {
            // Only a positive timestamp gets a formatted date; otherwise the stored date string is
            // kept.
            if (billEntity.getTime() > 0l)
            {
                billEntity.setDateStr(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(
                    billEntity.getTime())));
            }
            // timeStr carries a direction label. Kind -1 shows expense (支出) and kind 1 shows
            // income (收入). Kinds 0, -2 and -3 show from->to, and kinds 2 and 3 reverse it to
            // to->from; for example, kind 2 with from A and to B shows B->A. Any other kind leaves
            // timeStr unchanged.
            if (billEntity.getKind() == -1)
            {
                billEntity.setTimeStr("支出");
            }
            else if (billEntity.getKind() == 1)
            {
                billEntity.setTimeStr("收入");
            }
            else if (billEntity.getKind() == 0)
            {
                billEntity.setTimeStr(billEntity.getFrom() + "->" + billEntity.getTo());
            }
            else if (billEntity.getKind() == 2)
            {
                billEntity.setTimeStr(billEntity.getTo() + "->" + billEntity.getFrom());
            }
            else if (billEntity.getKind() == -2)
            {
                billEntity.setTimeStr(billEntity.getFrom() + "->" + billEntity.getTo());
            }
            else if (billEntity.getKind() == 3)
            {
                billEntity.setTimeStr(billEntity.getTo() + "->" + billEntity.getFrom());
            }
            else if (billEntity.getKind() == -3)
            {
                billEntity.setTimeStr(billEntity.getFrom() + "->" + billEntity.getTo());
            }
            Log.v("main", "getCategoryIcon====" + billEntity.getCategory());
            
            billList.add(billEntity);
        }
        BillEntity todayBillEntity = new BillEntity();
        
        // Today's bounds come from CalendarUtils as strings and are parsed to milliseconds, and
        // the week and month blocks below follow the same pattern. A day with 50.0 income and 80.0
        // expense shows a balance of -30.0.
        double todayExpense = this.billDbHelper.sumExpense(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()),
            CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()));
        double todayIncome = this.billDbHelper.sumIncome(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()),
            CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()));
        double todayBalance = todayIncome - todayExpense;
        todayBillEntity.setCategory("icon_jt");
        todayBillEntity.setCategoryIcon("icon_w_jt");
        todayBillEntity.setSubCategoryIcon("icon_w_jt");
        todayBillEntity.setKindName("今天");
        todayBillEntity.setDateStr(CalendarUtils.formatNow("yyyy年MM月dd日"));
        todayBillEntity.setKind(0);
        todayBillEntity.setTimeStr("结余");
        todayBillEntity.setValue(todayBalance);
        billList.add(todayBillEntity);
        
        BillEntity weekBillEntity = new BillEntity();
        double weekExpense = this.billDbHelper.sumExpense(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()),
            CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()));
        double weekIncome = this.billDbHelper.sumIncome(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()),
            CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()));
        double weekBalance = weekIncome - weekExpense;
        weekBillEntity.setCategory("icon_bz");
        weekBillEntity.setCategoryIcon("icon_w_bz");
        weekBillEntity.setSubCategoryIcon("icon_w_bz");
        weekBillEntity.setKindName("本周");
        // Shows both ends of the current week as month and day joined by a dash.
        weekBillEntity.setDateStr(CalendarUtils.formatWeekStart("MM月dd日") + " - "
            + CalendarUtils.formatWeekEnd("MM月dd日"));
        weekBillEntity.setKind(0);
        weekBillEntity.setTimeStr("结余");
        weekBillEntity.setValue(weekBalance);
        billList.add(weekBillEntity);
        
        // 获取本月的收入、支出、结余
        this.monthExpense = this.billDbHelper.sumExpense(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()),
            CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()));
        this.monthIncome = this.billDbHelper.sumIncome(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()),
            CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()));
        // The month totals are kept in fields as well as in the list entry, so they stay on the
        // fragment after the reload.
        this.monthBalance = this.monthIncome - this.monthExpense;
        
        BillEntity thisMonthBill = new BillEntity();
        thisMonthBill.setCategory("icon_by");
        thisMonthBill.setCategoryIcon("icon_w_by");
        thisMonthBill.setSubCategoryIcon("icon_w_by");
        thisMonthBill.setKindName("本月");
        // The start pattern writes the day as a literal 01 rather than formatting it.
        thisMonthBill.setDateStr(CalendarUtils.getMonthStartFormatted("MM月01日") + " - "
            + CalendarUtils.getMonthEndFormatted("MM月dd日"));
        thisMonthBill.setKind(0);
        thisMonthBill.setTimeStr("结余");
        thisMonthBill.setValue(this.monthBalance);
        billList.add(thisMonthBill);
        return (0);
    }
    
    @Override
    public void onResume()
    {
        // The help flag defaults to true, so the overlay shows until one of the dismiss paths
        // stores false.
        Log.v("BillFragment", "onResume");
        // 是否显示帮助界面
        if (LockStateStore.getInstance(appContext)
            .getFlag("First_Open_Help_Enter_Jizhang", true))
        {
            helpEnterView.setVisibility(View.VISIBLE);
        }
        else
        {
            helpEnterView.setVisibility(View.GONE);
        }
        // Consumes the flag set in onActivityResult: APP.ready is set false again and the flag is
        // reset, so this runs once per image result.
        if (pendingImageAdd)
        {
            APP app = APP.getInstance();
            app.ready = false;
            pendingImageAdd = false;
        }
        
        // The theme is reapplied on every resume, so a theme change made elsewhere shows on
        // return. Then a LoadBillListTask built with this fragment is executed.
        applyTheme(APP.getInstance().getThemeIndex());
        new LoadBillListTask(this).execute();
        super.onResume();
    }
    
    /**
     * Starts the system picker for any image type with request code 2. onActivityResult resolves
     * the returned URI to imagePath.
     */
    final void pickImage()
    {
        // 获取文件
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 文件类型image（图片）
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }
    
    /**
     * Prepares a camera target file, starts capture with request code 3 and returns the path. The
     * file lives in the camera cache directory under a random UUID name with no extension.
     * imagePath is set before the camera starts because onActivityResult does not read a path back
     * from the result intent for this request.
     */
    final String captureImage()
    {
        String dir = FileUtils.getCacheDirectory(getActivity().getApplicationContext(), "camera");
        File imageFile = new File(dir, UUID.randomUUID().toString());
        this.imagePath = imageFile.getAbsolutePath();
        Uri imageUri = Uri.fromFile(imageFile);
        // 照相机
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 3);
        return (this.imagePath);
    }
    
}

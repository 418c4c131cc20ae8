/*
 * Shows one named car ledger as a screen: the name comes in through newInstance, is read back in
 * onCreate, and goes out with every activity it starts and every database query it makes.
 * onCreateView binds the views and the CarDao, and onResume then shows or hides the first-run help
 * overlay, applies the car theme and runs CarLoadTask. reloadBillList fills billList with four
 * summary rows from CarDao. The camera button opens a dialog whose list clicks go to
 * CarPhotoPickListener. openImagePicker and openCamera start pickers whose results come back to
 * onActivityResult. That method hands the chosen image path, kept across recreation in
 * onSaveInstanceState, to AddDescActivity.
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
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.activity.AddDescActivity;
import com.velrito.jsq.activity.BillCarListActivity;
import com.velrito.jsq.activity.JiyibiV2CarActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.model.BillEntity2;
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
 * Ledger fragment for a single named car bill; the name in billName is the key for every query and
 * every extra it sends.
 */
public class BillCarFragment extends Fragment implements View.OnClickListener {

    /**
     * Layout inflated once per onCreateView and returned as the fragment's view.
     */
    private View rootView = null;
    //是否已跳转到添加描述页
    private boolean fromAddDesc = false;
    /**
     * Application context taken from the host activity, used for the DAO, preference flags and
     * explicit intents.
     */
    Context context;
    /**
     * Absolute path of the image to describe. openCamera sets it before the camera runs, and a
     * gallery result replaces it. It is saved and restored through the instance state so a camera
     * result still finds it after the fragment is recreated.
     */
    String imagePath;
    /**
     * DAO built in onCreateView over the shared database helper; all totals and the latest record
     * come from it.
     */
    private CarDao billManager;
    private BillDatabaseHelper billDatabase;
    /**
     * Host activity cast without a check, so this fragment only works inside MainActivity.
     */
    private MainActivity mainActivity;
    private ImageButton jiyibiButton;
    private ImageView addCameraView;
    ImageView showImageMark;
    TextView itemText1;
    TextView itemText2;
    TextView itemText3;
    TextView itemText4;
    //时间
    TextView itemTime1;
    TextView itemTime2;
    TextView itemTime3;
    TextView itemTime4;
    TextView itemTimeHint;
    //项目
    TextView itemKind1;
    TextView itemKind2;
    TextView itemKind3;
    TextView itemKind4;
    //金额
    TextView itemValue1;
    TextView itemValue2;
    TextView itemValue3;
    TextView itemValue4;
    TextView monthIncomeView;
    TextView monthExpensesView;
    TextView monthBalanceView;
    /**
     * Month expense total from carGetTotalOutCostInRageOfTime, despite the name; filled by
     * reloadBillList.
     */
    double monthStartValue;
    /**
     * Month income total from carGetTotalInCostInRageOfTime, despite the name; filled by
     * reloadBillList.
     */
    double monthEndValue;
    /**
     * Month income minus month expense, i.e. monthEndValue - monthStartValue.
     */
    double monthNet;
    /**
     * Rebuilt by reloadBillList: always exactly four rows, which are the latest record or a
     * placeholder, then today, this week and this month.
     */
    List<BillEntity2> billList;
    //列表对应的布局
    private LinearLayout jzhLayout1;
    private LinearLayout jzhLayout2;
    private LinearLayout jzhLayout3;
    private LinearLayout jzhLayout4;
    //新增项目  项目背景
    private View categoryBg1;
    private View categoryBg2;
    private View categoryBg3;
    private View categoryBg4;
    //列表对应的ImageView
    ImageView itemImage1;
    ImageView itemImage2;
    ImageView itemImage3;
    ImageView itemImage4;
    private View helpEnterView;
    private ImageView helpEnterImage;
    private RelativeLayout imgBgLayout;
    /**
     * Ledger name read from the "argument" key; null if the fragment was created without
     * arguments.
     */
    private String billName;


    /**
     * Preferred constructor: stores the ledger name under "argument" so it survives recreation by
     * the framework, which calls the no-arg constructor and keeps the arguments bundle.
     */
    public static BillCarFragment newInstance(String mArgument) {
        BillCarFragment fragment = new BillCarFragment();
        Bundle args = new Bundle();
        args.putString("argument", mArgument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("BillBusinessFragment", "onCreate()");
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created with the plain constructor, leaving
        // billName null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            billName = bundle.getString("argument");

        }
        Log.v("BillBusinessFragment", "mArgument:" + billName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        mainActivity = (MainActivity) getActivity();
        // Restore the pending image path so a camera result arriving after recreation can still be
        // used.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        billDatabase = BillDatabaseHelper.getInstance(context);
        // CarDao is created here, so reloadBillList must not run before onCreateView.
        billManager = new CarDao(mainActivity, billDatabase);
        //加载布局为一个视图
        rootView = inflater.inflate(R.layout.fragment_bill, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        // 确保根据resource_file重新创建View后，没有parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        // Screen size is only logged, not used for layout.
        int windowWidth = DisplayUtils.getScreenWidth(context);
        int windowHeight = DisplayUtils.getScreenHeight(context);

        imgBgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_img_bg);

        Log.v("BillBusinessFragment", "windowWidth:" + windowWidth + "windowHeight:" + windowHeight);

        jiyibiButton = (ImageButton) rootView.findViewById(R.id.ib_jiyibi);
        jiyibiButton.setOnClickListener(this);

        addCameraView = (ImageView) rootView.findViewById(R.id.iv_add_camera);
        addCameraView.setOnClickListener(this);

        showImageMark = (ImageView) rootView.findViewById(R.id.show_image_mark);
        //最上方的大布局
        monthIncomeView = (TextView) rootView.findViewById(R.id.tv_this_month_income);
        monthExpensesView = (TextView) rootView.findViewById(R.id.tv_this_month_expenses);
        monthBalanceView = (TextView) rootView.findViewById(R.id.tv_this_month_balance);

        //最上方类目列表
        jzhLayout1 = (LinearLayout) rootView.findViewById(R.id.JZH_1);
        jzhLayout2 = (LinearLayout) rootView.findViewById(R.id.JZH_2);
        jzhLayout3 = (LinearLayout) rootView.findViewById(R.id.JZH_3);
        jzhLayout4 = (LinearLayout) rootView.findViewById(R.id.JZH_4);
        jzhLayout1.setOnClickListener(this);
        jzhLayout2.setOnClickListener(this);
        jzhLayout3.setOnClickListener(this);
        jzhLayout4.setOnClickListener(this);

        categoryBg1 = rootView.findViewById(R.id.ll_categoryIcon1_bg);
        categoryBg2 = rootView.findViewById(R.id.ll_categoryIcon2_bg);
        categoryBg3 = rootView.findViewById(R.id.ll_categoryIcon3_bg);
        categoryBg4 = rootView.findViewById(R.id.ll_categoryIcon4_bg);

        //类目对应的ImageView
        itemImage1 = (ImageView) rootView.findViewById(R.id.itemImage_1);
        itemImage2 = (ImageView) rootView.findViewById(R.id.itemImage_2);
        itemTimeHint = (TextView) rootView.findViewById(R.id.itemText_time_hint);
        itemImage3 = (ImageView) rootView.findViewById(R.id.itemImage_3);
        itemImage4 = (ImageView) rootView.findViewById(R.id.itemImage_4);

        //新增项目text
        itemText1 = (TextView) rootView.findViewById(R.id.itemText_1);
        itemText2 = (TextView) rootView.findViewById(R.id.itemText_2);
        itemText3 = (TextView) rootView.findViewById(R.id.itemText_3);
        itemText4 = (TextView) rootView.findViewById(R.id.itemText_4);
        //新增项目时间
        itemTime1 = (TextView) rootView.findViewById(R.id.itemTime_1);
        itemTime2 = (TextView) rootView.findViewById(R.id.itemTime_2);
        itemTime3 = (TextView) rootView.findViewById(R.id.itemTime_3);
        itemTime4 = (TextView) rootView.findViewById(R.id.itemTime_4);
        //新增项目类目
        itemKind1 = (TextView) rootView.findViewById(R.id.itemKind_1);
        itemKind2 = (TextView) rootView.findViewById(R.id.itemKind_2);
        itemKind3 = (TextView) rootView.findViewById(R.id.itemKind_3);
        itemKind4 = (TextView) rootView.findViewById(R.id.itemKind_4);
        //新增项目金额
        itemValue1 = (TextView) rootView.findViewById(R.id.itemValue_1);
        itemValue2 = (TextView) rootView.findViewById(R.id.itemValue_2);
        itemValue3 = (TextView) rootView.findViewById(R.id.itemValue_3);
        itemValue4 = (TextView) rootView.findViewById(R.id.itemValue_4);

        // 设置金额TextView显示的字体
        itemValue1.setTypeface(APP.getInstance().typefaceRoman);
        itemValue2.setTypeface(APP.getInstance().typefaceRoman);
        itemValue3.setTypeface(APP.getInstance().typefaceRoman);
        itemValue4.setTypeface(APP.getInstance().typefaceRoman);
        // Fresh list per view creation; reloadBillList clears and refills it.
        billList = new ArrayList();
        helpEnterView = rootView.findViewById(R.id.rl_help_enter_jizhang);
        helpEnterImage = (ImageView) rootView.findViewById(R.id.iv_help_enter_jizhang);
        // Decoded through BitmapUtil rather than set as a resource on the ImageView.
        helpEnterImage.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.help_enter_jizhang));
        ImageView helpIknowImage = (ImageView) rootView.findViewById(R.id.iv_bill_i_know);
        helpIknowImage.setOnClickListener(this);

        TextView tvNoticeCarBill = (TextView) rootView.findViewById(R.id.tv_kindly_reminder);
        tvNoticeCarBill.setText("轻松了解爱车消费情况！");

        return rootView;
    }

    /**
     * Switches the record button and header background for theme codes 0 to 9; codes 7, 8 and 9
     * share one button selector and differ only in background. Any other code leaves the current
     * backgrounds untouched.
     */
    private void applyTheme(int themeType) {
        switch (themeType) {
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

    /**
     * 关闭记账帮助页面，并记录不再首次显示
     */

    public void onClickCancelHelpCalculator(View v) {
        LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);
        if (helpEnterView != null) {
            helpEnterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the four JZH rows pass level 0 to 3 in row order, so JZH_3 opens
        // the list with level 2.
        switch (v.getId()) {
            case R.id.iv_bill_i_know:
                LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);
                helpEnterView.setVisibility(View.GONE);
                break;
            case R.id.iv_add_camera:
                // Builds the image-source dialog: a translucent dialog showing the select_image
                // string array. Item clicks and the cancel icon each get a listener that holds
                // this fragment and the dialog.
                View view = LayoutInflater.from(mainActivity)
                        .inflate(R.layout.dialog_select_image, null);
                ListView itemslist = (ListView) view.findViewById(R.id.list);
                DialogListAdapter adapter = new DialogListAdapter(mainActivity);
                adapter.setItems(Arrays.asList(getResources().getStringArray(
                        R.array.select_image)));
                itemslist.setAdapter(adapter);
                final Dialog dialog = DialogFactory.createTranslucentDialog(mainActivity);
                dialog.setContentView(view);
                dialog.setCancelable(true);
                dialog.show();
                itemslist
                        .setOnItemClickListener(new CarPhotoPickListener(this, dialog));
                ImageView iv_dialog_cancel = (ImageView) view.findViewById(R.id.iv_dialog_select_image_cancel);
                iv_dialog_cancel.setOnClickListener(new CarDismissListener(this, dialog));
                break;
            //进入记账页面
            case R.id.ib_jiyibi:
                // Request code 1 opens the record-entry screen; its result is routed through
                // onActivityResult like the picker results.
                Intent intent_a = new Intent(context,
                        JiyibiV2CarActivity.class);
                intent_a.putExtra("billName", billName);
                intent_a.putExtra("RQC", 1);
                startActivityForResult(intent_a, 1);
                break;
            case R.id.JZH_1:
                startActivity(new Intent(context, BillCarListActivity.class).putExtra("level", 0).putExtra("billname", billName));
                break;
            case R.id.JZH_2:
                startActivity(new Intent(context, BillCarListActivity.class).putExtra("level", 1).putExtra("billname", billName));
                break;
            case R.id.JZH_3:
                startActivity(new Intent(context, BillCarListActivity.class).putExtra("level", 2).putExtra("billname", billName));
                break;
            case R.id.JZH_4:
                startActivity(new Intent(context, BillCarListActivity.class).putExtra("level", 3).putExtra("billname", billName));
                break;

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 2) {// 打开相册
                    // Assumes the gallery always returns an intent; a null data here would throw.
                    Uri uri = data.getData();
                    imagePath = FileUtils.getPathFromUri(getActivity(), uri);
                }
                if (imagePath != null) {
                    APP.getInstance().ready = false;
                    // The next onResume clears APP's ready flag again and resets this.
                    fromAddDesc = true;
                    Intent intent = new Intent(getActivity(),
                            AddDescActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("isFrom", true);
                    intent.putExtra("billName", billName);
                    intent.putExtra("billType", 5);
                    startActivity(intent);
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //数据库读取记录
    final int reloadBillList() {
        Log.v("BillBusinessFragment", "reloadBillListView");
        BillEntity2 latestRecordEntity;
        BillEntity2 billEntity;
        //清空数组
        billList.clear();
        latestRecordEntity = billManager.carGetLatest(billName);
        //如果没有任何记账，显示提示项
        if (latestRecordEntity == null) {
            // Placeholder row: kind 1, value 0.0 and white icon names, so it renders like a record
            // until the user adds one.
            long timeLong = System.currentTimeMillis();
            billEntity = new BillEntity2(
                    0,
                    timeLong,
                    billName,
                    1,
                    "流水账单","",
                    "rmb_w",
                    "rmb_w",
                    "","","",
                    0.0,"",""
            );
            //转化为时间字符串
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date(timeLong);
            String DateStr = sdf.format(date);
            billEntity.setTimeStr(DateStr);
            billEntity.setKindStr("");
            billEntity.setDesc("您还没有任何消费账单，快来记一笔吧！");
            billEntity.setTimeStr("您还没有任何消费账单，快来记一笔吧!");
            billList.add(billEntity);
        } else {
            // A time of zero or less keeps whatever time string the record already had.
            if (latestRecordEntity.getTime() > 0) {
                //转化为时间字符串
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                Date date = new Date(latestRecordEntity.getTime());
                String DateStr = sdf.format(date);
                latestRecordEntity.setTimeStr(DateStr);
            }
            // Kind -1 is labelled expense and 1 income. Kinds 0, -2 and -3 show from->to, while 2
            // and 3 show to->from. For example, kind 2 with from "A" and to "B" reads "B->A". Any
            // other kind leaves the label unchanged.
            if (latestRecordEntity.getKind() == -1) {
                latestRecordEntity.setKindStr("支出");
            } else if (latestRecordEntity.getKind() == 1) {
                latestRecordEntity.setKindStr("收入");
            } else if (latestRecordEntity.getKind() == 0) {
                latestRecordEntity.setKindStr(latestRecordEntity.getFrom()
                        + "->" + latestRecordEntity.getTo());
            } else if (latestRecordEntity.getKind() == 2) {
                latestRecordEntity.setKindStr(latestRecordEntity.getTo()
                        + "->" + latestRecordEntity.getFrom());
            } else if (latestRecordEntity.getKind() == -2) {
                latestRecordEntity.setKindStr(latestRecordEntity.getFrom()
                        + "->" + latestRecordEntity.getTo());
            } else if (latestRecordEntity.getKind() == 3) {
                latestRecordEntity.setKindStr(latestRecordEntity.getTo()
                        + "->" + latestRecordEntity.getFrom());
            } else if (latestRecordEntity.getKind() == -3) {
                latestRecordEntity.setKindStr(latestRecordEntity.getFrom()
                        + "->" + latestRecordEntity.getTo());
            }
            billList.add(latestRecordEntity);
        }
        // Today's range: expense and income are queried separately over the same start and end,
        // and the row's value is their difference, so it can be negative.
        double todayExpense = billManager.carGetTotalOutCostInRageOfTime(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()),billName);
        double todayIncome = billManager.carGetTotalInCostInRageOfTime(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()),billName);
        double todayNet = todayIncome - todayExpense;
        // Summary rows use kind 0 with the label 结余, which marks them as balances rather than
        // records.
        billEntity = new BillEntity2();
        billEntity.setCategoryIcon("icon_jt");
        billEntity.setCategoryIIcon("icon_w_jt");
        billEntity.setCategory("今天");
        String formattedDate = CalendarUtils.getToday("yyyy年MM月dd日");
        billEntity.setTimeStr(formattedDate);
        billEntity.setKind(0);
        billEntity.setKindStr("结余");
        billEntity.setValue(todayNet);
        billEntity.setName(billName);
        billList.add(billEntity);
        // Week range uses CalendarUtils week bounds; the row's time text is the start and end
        // dates joined with " - ".
        double weekExpense = billManager.carGetTotalOutCostInRageOfTime(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()),billName);
        double weekIncome = billManager.carGetTotalInCostInRageOfTime(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()),billName);
        double weekNet = weekIncome - weekExpense;
        billEntity = new BillEntity2();
        billEntity.setCategoryIcon("icon_bz");
        billEntity.setCategoryIIcon("icon_w_bz");
        billEntity.setCategory("本周");
        String weekStartStr = CalendarUtils.formatWeekStart("MM月dd日");
        String weekEndStr = CalendarUtils.formatWeekEnd("MM月dd日");
        billEntity.setTimeStr(weekStartStr + " - " + weekEndStr);
        billEntity.setKind(0);
        billEntity.setKindStr("结余");
        billEntity.setValue(weekNet);
        billEntity.setName(billName);
        billList.add(billEntity);
        // Month totals also stay in fields, so other code can read them after a reload.
        monthStartValue = billManager.carGetTotalOutCostInRageOfTime(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()),billName);
        monthEndValue = billManager.carGetTotalInCostInRageOfTime(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()),billName);
        monthNet = monthEndValue - monthStartValue;
        billEntity = new BillEntity2();
        billEntity.setCategoryIcon("icon_by");
        billEntity.setCategoryIIcon("icon_w_by");
        billEntity.setCategory("本月");
        // The first pattern fixes the day at 01; the second half is the month's last day.
        billEntity.setTimeStr(CalendarUtils.getMonthStartFormatted("MM月01日") + " - " + CalendarUtils.getMonthEndFormatted("MM月dd日"));
        billEntity.setKind(0);
        billEntity.setKindStr("结余");
        billEntity.setValue(monthNet);
        billEntity.setName(billName);
        billList.add(billEntity);
        return 0;
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume");
        if (LockStateStore.getInstance(context).getFlag("First_Open_Help_Enter_Jizhang", true)) {
            helpEnterView.setVisibility(View.VISIBLE);
        } else {
            helpEnterView.setVisibility(View.GONE);
        }
        // The first return after AddDescActivity was opened clears APP's ready flag.
        if (fromAddDesc) {
            APP.getInstance().ready = false;
            fromAddDesc = false;
        }
        applyTheme(APP.getInstance().getCarTheme());
        new CarLoadTask(this).execute();
        super.onResume();
    }

    /**
     * Request code 2: gallery pick of any image type; onActivityResult reads the returned URI into
     * imagePath.
     */
    final void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);

    }

    /**
     * Request code 3: stores the output file path in imagePath before launching, because
     * onActivityResult reads that field, not the result intent. The file is named by a random UUID
     * with no extension inside the cache "camera" directory. The same path is returned to the
     * caller.
     */
    final String openCamera() {
        String root = FileUtils.getCacheDirectory(getActivity()
                .getApplicationContext(), "camera");
        File file = new File(root, UUID.randomUUID().toString());
        imagePath = file.getAbsolutePath();
        Uri u = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        startActivityForResult(intent, 3);
        return imagePath;
    }


    /**
     * Tag used only by the onResume log; the other log calls use a literal tag.
     */
    final static String TAG = "BillFragment";
}

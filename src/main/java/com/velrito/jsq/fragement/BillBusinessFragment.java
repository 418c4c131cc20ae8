/*
 * Shows the home screen of a business account book. reloadBillList builds four summary rows: the
 * latest record, then today's, this week's and this month's income minus expenses. Each onResume
 * sets a one-time help overlay from a stored flag, reapplies a theme from the app's business theme
 * index and starts a BusinessLoadTask that is handed this fragment. The record button and four row
 * layouts open other activities with the bill name, and the camera icon opens a chooser dialog.
 * The image path lives in imagePath, survives recreation through the saved state, and
 * onActivityResult forwards it to AddDescActivity.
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
import com.velrito.jsq.activity.BillBusinessListActivity;
import com.velrito.jsq.activity.JiyibiV2BusinessActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.model.TravelEntity;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.FileUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.wiget.DialogFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BillBusinessFragment extends Fragment implements View.OnClickListener {
    Context appContext;
    private RelativeLayout imageBackground;
    /**
     * Rebuilt in place by reloadBillList, which clears it and then adds exactly four rows in a
     * fixed order.
     */
    List<TravelEntity> billList;


    //	私有持久类
    private BillDatabaseHelper dbHelper;
    private BusinessDao billRecordDao;
    private MainActivity mainActivity;

    /**
     * Path of the image to describe. takePhoto sets it before the camera starts, and request code
     * 2 sets it from the picked URI; onSaveInstanceState keeps it across recreation.
     */
    String imagePath;

    private ImageButton jiyibiButton;
    private ImageView cameraButton;

    //	账户状态显示变量
    double monthExpenseTotal;
    double monthIncomeTotal;
    double monthBalance;

    TextView expensesText;
    TextView incomeText;
    TextView balanceText;


    //	每个item的点击监听
    private LinearLayout categoryLayout1;
    private LinearLayout categoryLayout2;
    private LinearLayout categoryLayout3;
    private LinearLayout categoryLayout4;

    private View categoryIconBg1;
    private View categoryIconBg2;
    private View categoryIconBg3;
    private View categoryIconBg4;

    //	项目图片
    ImageView itemImage1;
    ImageView itemImage2;
    ImageView itemImage3;
    ImageView itemImage4;

    //	项目文字
    TextView itemText1;
    TextView itemText2;
    TextView itemText3;
    TextView itemText4;

    //	时间
    TextView itemTime1;
    TextView itemTime2;
    TextView itemTime3;
    TextView itemTime4;
    TextView itemTimeHint;

    //	项目种类
    TextView itemKind1;
    TextView itemKind2;
    TextView itemKind3;
    TextView itemKind4;

    //	项目数值
    TextView itemValue1;
    TextView itemValue2;
    TextView itemValue3;
    TextView itemValue4;

    ImageView markImage;

    //新手帮助页面
    private View helpHintView;
    private ImageView helpImageView;

    private View rootView = null;

    /**
     * Book name read from the "argument" entry that newInstance sets. It is passed to the record,
     * list and description screens and to every DAO query in reloadBillList.
     */
    private String billName;

    /**
     * Set when AddDescActivity is launched after an image result. The next onResume lowers the
     * app's ready flag again and clears this, so it lasts for one resume only.
     */
    private boolean imageSelected = false;

    /**
     * Passes the name through the arguments bundle, which the framework keeps when it recreates
     * the fragment; onCreate reads it back under the same "argument" key.
     */
    public static BillBusinessFragment newInstance(String billName) {
        final BillBusinessFragment billFragment = new BillBusinessFragment();
        //将新的参数绑定到Fragment的Arguments之后返回
        final Bundle args = new Bundle();
        args.putString("argument", billName);
        billFragment.setArguments(args);
        return billFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("BillBusinessFragment", "onCreate()");
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // A fragment built with the plain constructor has no arguments, so billName stays null and
        // goes as null to the DAO and to launched screens.
        if (args != null) {
            billName = args.getString("argument");
        }

        Log.v("BillBusinessFragment", "mArgument:" + billName);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getActivity().getApplicationContext();
        // The host must be a MainActivity, or this cast throws ClassCastException. That activity
        // also backs the DAO and the dialogs built in onClick.
        mainActivity = (MainActivity) getActivity();

        // Restores the path stored by onSaveInstanceState, so a camera result that arrives after
        // recreation still finds the file it was told to write.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }

        dbHelper = BillDatabaseHelper.getInstance(appContext);
        billRecordDao = new BusinessDao(mainActivity, dbHelper);

        // The view pager serves only as the parent for layout params; with attachToRoot false,
        // adding the view is left to the caller.
        rootView = inflater.inflate(R.layout.fragment_bill, (ViewGroup) getActivity().findViewById(R.id.view_pager), false);
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null)
            p.removeAllViewsInLayout();

        int windowWidth = DisplayUtils.getScreenWidth(appContext);

        int windowHeight = DisplayUtils.getScreenHeight(appContext);
        imageBackground = (RelativeLayout) rootView.findViewById(R.id.rl_img_bg);

        Log.v("BillBusinessFragment", "windowWidth:" + windowWidth + "windowHeight:" + windowHeight);
        jiyibiButton = (ImageButton) rootView.findViewById(R.id.ib_jiyibi);
        jiyibiButton.setOnClickListener(this);
        cameraButton = (ImageView) rootView.findViewById(R.id.iv_add_camera);
        cameraButton.setOnClickListener(this);

        markImage = (ImageView) rootView.findViewById(R.id.show_image_mark);

        incomeText = (TextView) rootView.findViewById(R.id.tv_this_month_income);
        expensesText = (TextView) rootView.findViewById(R.id.tv_this_month_expenses);
        balanceText = (TextView) rootView.findViewById(R.id.tv_this_month_balance);

        categoryLayout1 = (LinearLayout) rootView.findViewById(R.id.JZH_1);
        categoryLayout2 = (LinearLayout) rootView.findViewById(R.id.JZH_2);
        categoryLayout3 = (LinearLayout) rootView.findViewById(R.id.JZH_3);
        categoryLayout4 = (LinearLayout) rootView.findViewById(R.id.JZH_4);

        categoryLayout1.setOnClickListener(this);
        categoryLayout2.setOnClickListener(this);
        categoryLayout3.setOnClickListener(this);
        categoryLayout4.setOnClickListener(this);

        categoryIconBg1 = rootView.findViewById(R.id.ll_categoryIcon1_bg);
        categoryIconBg2 = rootView.findViewById(R.id.ll_categoryIcon2_bg);
        categoryIconBg3 = rootView.findViewById(R.id.ll_categoryIcon3_bg);
        categoryIconBg4 = rootView.findViewById(R.id.ll_categoryIcon4_bg);

        itemImage1 = (ImageView) rootView.findViewById(R.id.itemImage_1);
        itemImage2 = (ImageView) rootView.findViewById(R.id.itemImage_2);
        itemTimeHint = (TextView) rootView.findViewById(R.id.itemText_time_hint);
        itemImage3 = (ImageView) rootView.findViewById(R.id.itemImage_3);
        itemImage4 = (ImageView) rootView.findViewById(R.id.itemImage_4);

        itemText1 = (TextView) rootView.findViewById(R.id.itemText_1);
        itemText2 = (TextView) rootView.findViewById(R.id.itemText_2);
        itemText3 = (TextView) rootView.findViewById(R.id.itemText_3);
        itemText4 = (TextView) rootView.findViewById(R.id.itemText_4);

        itemTime1 = (TextView) rootView.findViewById(R.id.itemTime_1);
        itemTime2 = (TextView) rootView.findViewById(R.id.itemTime_2);
        itemTime3 = (TextView) rootView.findViewById(R.id.itemTime_3);
        itemTime4 = (TextView) rootView.findViewById(R.id.itemTime_4);
        itemKind1 = (TextView) rootView.findViewById(R.id.itemKind_1);
        itemKind2 = (TextView) rootView.findViewById(R.id.itemKind_2);
        itemKind3 = (TextView) rootView.findViewById(R.id.itemKind_3);
        itemKind4 = (TextView) rootView.findViewById(R.id.itemKind_4);

        itemValue1 = (TextView) rootView.findViewById(R.id.itemValue_1);
        itemValue2 = (TextView) rootView.findViewById(R.id.itemValue_2);
        itemValue3 = (TextView) rootView.findViewById(R.id.itemValue_3);
        itemValue4 = (TextView) rootView.findViewById(R.id.itemValue_4);


        itemValue1.setTypeface(APP.getInstance().typefaceRoman);
        itemValue2.setTypeface(APP.getInstance().typefaceRoman);
        itemValue3.setTypeface(APP.getInstance().typefaceRoman);
        itemValue4.setTypeface(APP.getInstance().typefaceRoman);

        // Starts empty; only reloadBillList fills it.
        billList = new ArrayList<>();
        helpHintView = rootView.findViewById(R.id.rl_help_enter_jizhang);
        helpImageView = (ImageView) rootView.findViewById(R.id.iv_help_enter_jizhang);
        helpImageView.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_enter_jizhang));
        ImageView iKnowImage = (ImageView) rootView.findViewById(R.id.iv_bill_i_know);
        iKnowImage.setOnClickListener(this);

        TextView tvHintSentence = (TextView) rootView.findViewById(R.id.tv_kindly_reminder);
        tvHintSentence.setText("打理生意账目，找出生意经！");

        return rootView;
    }

    /**
     * Maps theme indexes 0 to 9 to a record-button selector and a header background. Indexes 7, 8
     * and 9 share one button selector and differ only in the background, and any other index
     * leaves both views as they were.
     */
    private void applyTheme(int themeIndex) {
        switch (themeIndex) {
            case 0:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_yellow);
                imageBackground.setBackgroundResource(R.drawable.theme_yellow_jz_img_bg);
                break;
            case 1:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_blue);
                imageBackground.setBackgroundResource(R.drawable.theme_blue_jz_img_bg);
                break;
            case 2:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_green);
                imageBackground.setBackgroundResource(R.drawable.theme_green_jz_img_bg);
                break;
            case 3:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fei);
                imageBackground.setBackgroundResource(R.drawable.theme_red_fei_jz_img_bg);
                break;
            case 4:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fen);
                imageBackground.setBackgroundResource(R.drawable.theme_red_fen_jz_img_bg);
                break;
            case 5:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_brownness);
                imageBackground.setBackgroundResource(R.drawable.theme_brownness_jz_img_bg);
                break;
            case 6:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_decoration);
                imageBackground.setBackgroundResource(R.drawable.theme_decoration_bg);
                break;
            case 7:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imageBackground.setBackgroundResource(R.drawable.theme_favour_bg);
                break;
            case 8:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imageBackground.setBackgroundResource(R.drawable.theme_business_bg);
                break;
            case 9:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imageBackground.setBackgroundResource(R.drawable.theme_car_bg);
                break;
            default:
                break;
        }
    }

    public void onClickCancelHelpCalculator(View view) {
        LockStateStore.getInstance(appContext).putFlag("First_Open_Help_Enter_Jizhang", false);
        if (helpHintView != null) {
            helpHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        Intent intentJZ = null;
        switch (view.getId()) {
            //我知道了
            case R.id.iv_bill_i_know:
                LockStateStore.getInstance(appContext).putFlag("First_Open_Help_Enter_Jizhang", false);
                helpHintView.setVisibility(View.GONE);
                break;
            case R.id.iv_add_camera:
                // The chooser's entries come from the R.array.select_image strings. Item clicks go
                // to BusinessPhotoPickListener and the cancel icon to BusinessDismissListener, and
                // both are given this fragment and the dialog.
                View dialogLayout = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_select_image, null);
                ListView listView = (ListView) dialogLayout.findViewById(R.id.list);
                DialogListAdapter adapter = new DialogListAdapter(mainActivity);
                adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.select_image)));
                listView.setAdapter(adapter);
                final Dialog dialog = DialogFactory.createTranslucentDialog(mainActivity); //生成dialog
                dialog.setContentView(dialogLayout);
                dialog.setCancelable(true);
                dialog.show();
                listView.setOnItemClickListener(new BusinessPhotoPickListener(this, dialog));
                ImageView cancel = (ImageView) dialogLayout.findViewById(R.id.iv_dialog_select_image_cancel);
                cancel.setOnClickListener(new BusinessDismissListener(this, dialog));
                break;
            case R.id.ib_jiyibi:
                // Uses request code 1. An OK result comes back through onActivityResult, where any
                // code other than 2 falls back to the path already in imagePath.
                intentJZ = new Intent(appContext, JiyibiV2BusinessActivity.class); //调用记一笔界面
                intentJZ.putExtra("billName", billName);
                intentJZ.putExtra("RQC", 1);
                startActivityForResult(intentJZ, 1);
                break;
            case R.id.JZH_1:
                // All four layouts open the same list activity and differ only in the level extra,
                // from 0 for JZH_1 to 3 for JZH_4. The key here is lowercase "billname", unlike
                // the "billName" extra sent to the record and description screens.
                intentJZ = new Intent(appContext, BillBusinessListActivity.class).putExtra("level", 0).putExtra("billname", billName);
                startActivity(intentJZ);
                break;
            case R.id.JZH_2:
                intentJZ = new Intent(appContext, BillBusinessListActivity.class).putExtra("level", 1).putExtra("billname", billName);
                startActivity(intentJZ);
                break;
            case R.id.JZH_3:
                intentJZ = new Intent(appContext, BillBusinessListActivity.class).putExtra("level", 2).putExtra("billname", billName);
                startActivity(intentJZ);
                break;
            case R.id.JZH_4:
                intentJZ = new Intent(appContext, BillBusinessListActivity.class).putExtra("level", 3).putExtra("billname", billName);
                startActivity(intentJZ);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path so the restore step in onCreateView can read it after recreation.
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

    /**
     * 取得图片以后会传入图片的路径， 然后进入AddDescActivity进行描述
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled here. Request 2 (gallery pick) turns the returned URI into a
        // file path, while any other code, such as the camera's 3, uses the path already stored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 2) {
                    Uri uri = data.getData();
                    imagePath = FileUtils.getPathFromUri(getActivity(), uri);
                }
                // With a path, the description screen opens with billType 4 and the book name, and
                // the break still reaches super.onActivityResult. With no path, the method returns
                // without calling super.
                if (imagePath != null) {
                    // 打开图片描述
                    APP.getInstance().ready = false;
                    imageSelected = true;
                    Intent intent = new Intent(getActivity(), AddDescActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("isFrom", true);
                    intent.putExtra("billName", billName);
                    intent.putExtra("billType", 4);
                    startActivity(intent);
                    break;
                }
                return;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always returns 0. Rows are added in this order: the latest record or a placeholder, then
     * today, this week and this month.
     */
    final int reloadBillList() {

        Log.v("BillBusinessFragment", "reloadBillListView");
        //clear the list
        billList.clear();

        //表格的第一行显示的是最近的一条记录
        TravelEntity entity = billRecordDao.findLatestRecordByName(billName);
        // When the book has no record yet, a placeholder row dated now with value 0.0 and a hint
        // in both the description and the time text keeps the first row present.
        if (entity == null) {
            long dateTime = System.currentTimeMillis();
            entity = new TravelEntity(0, dateTime, billName, 1, "流水账单", "", "rmb_w", "rmb_w", "", "", "", 0.0, "", "");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
            java.util.Date date = new java.util.Date();
            date.setTime(dateTime);
            entity.setTimeStr(sdf1.format(date));
            entity.setKindName("");
            entity.setDesc("您还没有任何消费账单，快来记一笔吧！");
            entity.setTimeStr("您还没有任何消费账单，快来记一笔吧!");
            billList.add(entity);
        } else {

            // A time of 0 or less keeps the time text the record already has.
            if (entity.getTime() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                java.util.Date date = new java.util.Date();
                date.setTime(entity.getTime());
                entity.setTimeStr(sdf.format(date));
            }

            // -1 shows expense and 1 shows income. Kinds 0, -2 and -3 show "from->to", and kinds 2
            // and 3 show "to->from"; for example, kind 2 with from "A" and to "B" shows "B->A".
            // Any other kind keeps its stored kind name.
            if (entity.getKind() == -1) {
                entity.setKindName("支出");
            } else if (entity.getKind() == 1) {
                entity.setKindName("收入");
            } else if (entity.getKind() == 0) {
                entity.setKindName(entity.getFrom() + "->" + entity.getTo());
            } else if (entity.getKind() == 2) {
                entity.setKindName(entity.getTo() + "->" + entity.getFrom());
            } else if (entity.getKind() == -2) {
                entity.setKindName(entity.getFrom() + "->" + entity.getTo());
            } else if (entity.getKind() == 3) {
                entity.setKindName(entity.getTo() + "->" + entity.getFrom());
            } else if (entity.getKind() == -3) {
                entity.setKindName(entity.getFrom() + "->" + entity.getTo());
            }
            billList.add(entity);
        }


        //表格第二行显示的是本日结余
        double todayBalance = 0.0;
        // Today's bounds are CalendarUtils strings turned into milliseconds, and the balance is
        // income minus expenses. For example, income 300.0 and expenses 120.5 give 180.5, and a
        // negative value means spending exceeded income.
        double todayExpense = billRecordDao.sumExpenses(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), billName);
        double todayIncome = billRecordDao.sumIncomes(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), billName);
        todayBalance = todayIncome - todayExpense;
        // The summary rows are built by hand with kind 0 and kind name "结余", with the balance as
        // their value and the book name as their name.
        entity = new TravelEntity();
        entity.setCategoryIcon("icon_jt");
        entity.setSubCategoryIcon("icon_w_jt");
        entity.setCategory("今天");
        entity.setTimeStr(CalendarUtils.formatNow("yyyy年MM月dd日"));
        entity.setKind(0);
        entity.setKindName("结余");
        entity.setValue(todayBalance);
        entity.setName(billName);
        billList.add(entity);

        //表格第三行显示的是本周结余
        double weekBalance = 0.0;
        // Same calculation as the daily row, over the week's start and end bounds.
        double weekExpense = billRecordDao.sumExpenses(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), billName);
        double weekIncome = billRecordDao.sumIncomes(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), billName);
        weekBalance = weekIncome - weekExpense;

        entity = new TravelEntity();
        entity.setCategoryIcon("icon_bz");
        entity.setSubCategoryIcon("icon_w_bz");
        entity.setCategory("本周");
        entity.setTimeStr(CalendarUtils.formatWeekStart("MM月dd日") + " - " + CalendarUtils.formatWeekEnd("MM月dd日"));
        entity.setKind(0);
        entity.setKindName("结余");
        entity.setValue(weekBalance);
        entity.setName(billName);
        billList.add(entity);

        //表格第四行显示的是这个月的结余
        monthExpenseTotal = billRecordDao.sumExpenses(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), billName);
        monthIncomeTotal = billRecordDao.sumIncomes(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), billName);
        monthBalance = monthIncomeTotal - monthExpenseTotal;
        entity = new TravelEntity();
        entity.setCategoryIcon("icon_by");
        entity.setSubCategoryIcon("icon_w_by");
        entity.setCategory("本月");
        entity.setTimeStr(CalendarUtils.getMonthStartFormatted("MM月01日") + " - " + CalendarUtils.getMonthEndFormatted("MM月dd日"));
        entity.setKind(0);
        entity.setKindName("结余");
        entity.setValue(monthBalance);
        entity.setName(billName);
        billList.add(entity);


        return 0;

    }

    @Override
    public void onResume() {
        Log.v("BillFragment", "onResume");
        // The flag defaults to true, so the overlay shows until either dismiss path stores false.
        if (LockStateStore.getInstance(appContext).getFlag("First_Open_Help_Enter_Jizhang", true)) {
            helpHintView.setVisibility(View.VISIBLE);
        } else {
            helpHintView.setVisibility(View.GONE);
        }

        // Covers a resume that follows the image-description launch; the flag is cleared so later
        // resumes skip this.
        if (imageSelected) { //上一个动作是选择图片
            APP.getInstance().ready = false;
            imageSelected = false;
        }
        // The theme is reapplied on every resume, so a changed business theme index shows as soon
        // as the user returns.
        applyTheme(APP.getInstance().getBusinessTheme());
        //在单独的任务中加载账单数据
        new BusinessLoadTask(this).execute();

        super.onResume();
    }

    /**
     * Request code 2 is the one onActivityResult resolves from the returned URI.
     */
    final void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Names the file with a random UUID and no extension, inside the "camera" cache directory. The
     * path goes into imagePath before launch, and EXTRA_OUTPUT tells the camera to write there.
     * Request code 3 has no branch of its own, so onActivityResult uses that stored path; the same
     * path is returned.
     */
    final String takePhoto() {
        String dir = FileUtils.getCacheDirectory(getActivity().getApplicationContext(),
                "camera");
        final File file = new File(dir, UUID.randomUUID().toString());
        imagePath = file.getAbsolutePath();
        Uri imageUri = Uri.fromFile(file);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, 3);
        return imagePath;
    }

}

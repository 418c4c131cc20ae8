/*
 * Shows the home page of one travel ledger, named by the fragment argument: the latest bill plus
 * today's, this week's and this month's balances, a themed header, a first-run help overlay and
 * entry points for adding bills. onCreateView binds the views and creates the TravelDao. Each
 * onResume then re-applies the help flag and the travel theme before starting a TravelRefreshTask.
 * reloadBillList rebuilds the shared bills list and the month totals from the DAO. The camera
 * button opens a chooser dialog; pickImage and captureImage launch the gallery or the camera with
 * request codes 2 and 3, and onActivityResult forwards the resulting imagePath to AddDescActivity.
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
import com.velrito.jsq.activity.BillTravelListActivity;
import com.velrito.jsq.activity.JiyibiV2TravelActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.BillEntity3;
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
 * 展示在主界面ViewPager的Bill页面
 */
public class BillTravelFragment extends Fragment implements View.OnClickListener {

    /**
     * Host cast from getActivity() in onCreateView, which throws ClassCastException if the
     * fragment is placed in any activity other than MainActivity.
     */
    private MainActivity activity;
    private BillDatabaseHelper database;
    private TravelDao billDao;
    /**
     * Application context rather than the activity; used for the database helper, the lock store,
     * display metrics and the intents built in onClick.
     */
    Context context;
    private View rootView = null;
    /**
     * Set once an image result has opened AddDescActivity; the next onResume also clears APP.ready
     * and resets it.
     */
    private boolean fromImagePick = false;
    /**
     * Ledger name read from the "argument" extra in onCreate, or null when no arguments were set;
     * every DAO sum and every launched activity is scoped by it.
     */
    private String billName;

    // 最近一笔记账及今天、本周、本月结余
    List<BillEntity3> bills;
    /**
     * Recomputed by each reloadBillList call; monthBalance is always monthIncome minus
     * monthExpenses, e.g. 300 in and 120 out gives 180.
     */
    double monthIncome;
    double monthExpenses;
    double monthBalance;

    private RelativeLayout imageBackground;
    // 集一笔

    private ImageButton jiyibiButton;

    // camera for add
    private ImageView addCameraView;
    ImageView showImageMark;
    TextView itemKind1, itemKind2, itemKind3, itemKind4; // 标题
    TextView itemText1, itemText2, itemText3, itemText4; // 描述
    TextView itemValue1, itemValue2, itemValue3, itemValue4; // 价格
    TextView itemTime1, itemTime2, itemTime3, itemTime4, itemTimeHint; // 时间
    TextView monthIncomeText, monthExpensesText, monthBalanceText;


    private LinearLayout levelLayout1, levelLayout2, levelLayout3, levelLayout4;

    private View categoryBg1,categoryBg2,categoryBg3,categoryBg4;
    ImageView itemImage1, itemImage2, itemImage3, itemImage4; // 图标

    private View helpEnterLayout;
    private ImageView helpEnterImage;
    /**
     * Set either by captureImage before the camera starts or from the picked Uri; it is kept
     * across recreation through onSaveInstanceState and onCreateView.
     */
    String imagePath;			// path of the picked or captured image

    // create fragment
    public static BillTravelFragment newInstance(String argument) {
        // The name is stored under the "argument" key, which onCreate reads back into billName;
        // arguments are restored by the framework when it recreates the fragment, unlike
        // constructor parameters.
        BillTravelFragment fragment = new BillTravelFragment();
        Bundle args = new Bundle();
        args.putString("argument", argument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        Log.v("BillTravelFragment", "onCreate()");
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            billName = args.getString("argument");
        }
        Log.v("BillTravelFragment", "mArgument:" + billName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        activity = (MainActivity) getActivity();
        // Restores the pending camera path, so a capture result delivered after recreation can
        // still find the file captureImage chose.
        if(savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }

        database = BillDatabaseHelper.getInstance(context);
        billDao = new TravelDao(activity, database);
        // Inflated against the ViewPager only to resolve layout params; with attachToRoot false
        // the view is returned without being attached.
        rootView = inflater.inflate(R.layout.fragment_bill,
                (android.view.ViewGroup) getActivity().
                        findViewById(R.id.view_pager),
                false);
        // If the inflated view does have a parent, removeAllViewsInLayout detaches that parent's
        // children without requesting a layout pass.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Get window propertises
        int windowWidth = DisplayUtils.getScreenWidth(context);
        int windowHeight = DisplayUtils.getScreenHeight(context);
        imageBackground = (RelativeLayout) rootView.findViewById(R.id.rl_img_bg);
        Log.v("BillTravelFragment", "windowWidth:" + windowWidth + "windowHeight:" + windowHeight);
        // 集一笔按钮
        jiyibiButton = (ImageButton) rootView.findViewById(R.id.ib_jiyibi);
        jiyibiButton.setOnClickListener(this);

        addCameraView = (ImageView) rootView.findViewById(R.id.iv_add_camera);
        addCameraView.setOnClickListener(this);

        showImageMark = (ImageView) rootView.findViewById(R.id.show_image_mark);

        monthIncomeText = (TextView) rootView.findViewById(R.id.tv_this_month_income);
        monthExpensesText = (TextView) rootView.findViewById(R.id.tv_this_month_expenses);
        monthBalanceText = (TextView) rootView.findViewById(R.id.tv_this_month_balance);
        // Rows JZH_1 to JZH_4; onClick opens BillTravelListActivity for them with levels 0 to 3 in
        // that order.
        levelLayout1 = (LinearLayout) rootView.findViewById(R.id.JZH_1);
        levelLayout2 = (LinearLayout) rootView.findViewById(R.id.JZH_2);
        levelLayout3 = (LinearLayout) rootView.findViewById(R.id.JZH_3);
        levelLayout4 = (LinearLayout) rootView.findViewById(R.id.JZH_4);
        levelLayout1.setOnClickListener(this);
        levelLayout2.setOnClickListener(this);
        levelLayout3.setOnClickListener(this);
        levelLayout4.setOnClickListener(this);
        categoryBg1 = (View)rootView.findViewById(R.id.ll_categoryIcon1_bg);
        categoryBg2 = (View)rootView.findViewById(R.id.ll_categoryIcon2_bg);
        categoryBg3 = (View)rootView.findViewById(R.id.ll_categoryIcon3_bg);
        categoryBg4 = (View)rootView.findViewById(R.id.ll_categoryIcon4_bg);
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
        // reloadBillList clears and refills this list, always adding exactly four entries.
        bills = new ArrayList();

        helpEnterLayout =  rootView.findViewById(R.id.rl_help_enter_jizhang);
        helpEnterImage = (ImageView)rootView.findViewById(R.id.iv_help_enter_jizhang);
        // The overlay image is decoded once here; whether the overlay shows is decided on each
        // onResume from the stored flag.
        helpEnterImage.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.help_enter_jizhang));
        ImageView iKnow = (ImageView)rootView.findViewById(R.id.iv_bill_i_know);
        iKnow.setOnClickListener(this);

        TextView kindlyReminder = (TextView)rootView.findViewById(R.id.tv_kindly_reminder);
        kindlyReminder.setText("世界那么大，我要去看看！");

        return rootView;
    }

    /**
     * Maps the travel theme index from APP to the jiyibi button selector and the header
     * background. Indices 0 to 9 are known, and 7, 8 and 9 share the favour selector. Any other
     * value leaves both backgrounds unchanged.
     */
    private void applyTheme(int theme) {
        switch (theme) {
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

    /**
     * Same effect as the iv_bill_i_know click: it persists false under the help key, so every
     * later onResume hides the overlay. It checks helpEnterLayout for null before hiding it.
     */
    public void onClickCancelHelpCalculator(View view){
        LockStateStore lockStateStore = LockStateStore.getInstance(context);
        lockStateStore.putFlag("First_Open_Help_Enter_Jizhang", false);
        if (null != helpEnterLayout) {
            helpEnterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Storing false is permanent for this key, so onResume keeps the overlay GONE from now
            // on.
            case R.id.iv_bill_i_know:{
                LockStateStore lockStateStore = LockStateStore.getInstance(context);
                lockStateStore.putFlag("First_Open_Help_Enter_Jizhang", false);
                helpEnterLayout.setVisibility(View.GONE);
                break;
            }
            // Builds a cancelable translucent dialog listing the R.array.select_image entries; the
            // item listener and the cancel listener both receive this fragment and the dialog.
            case R.id.iv_add_camera: {
                final Dialog alertDialog;
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_image, null);
                ListView list = (ListView) dialogView.findViewById(R.id.list);
                DialogListAdapter adapter = new DialogListAdapter(activity);
                adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.select_image)));
                list.setAdapter(adapter);
                // set alertDialog
                alertDialog = DialogFactory.createTranslucentDialog(activity);
                alertDialog.setContentView(dialogView);
                alertDialog.setCancelable(true);
                alertDialog.show();
                list.setOnItemClickListener(new TravelPhotoPickListener(this, alertDialog));
                ImageView cancel = (ImageView) dialogView.findViewById(R.id.iv_dialog_select_image_cancel);
                cancel.setOnClickListener(new TravelDialogDismissListener(this, alertDialog));
            }
            break;

        case R.id.ib_jiyibi: {
            // Request code 1 with extra RQC set to 1; the result is delivered through
            // onActivityResult, the same method that handles the image requests.
            Intent intent = new Intent(context, JiyibiV2TravelActivity.class);
            intent.putExtra("billName", billName);
            intent.putExtra("RQC", 1);
            startActivityForResult(intent, 1);
        }
        break;

        case R.id.JZH_1: {
            // BillTravelListActivity receives the ledger under the lowercase key "billname", while
            // AddDescActivity and JiyibiV2TravelActivity receive "billName"; the level extra is
            // the row index, from 0 here up to 3 for JZH_4.
            startActivity(new Intent(context, BillTravelListActivity.class).putExtra("level", 0).putExtra("billname", billName));
        }
        break;

        case R.id.JZH_2: {
            startActivity(new Intent(context, BillTravelListActivity.class).putExtra("level", 1).putExtra("billname", billName));
        }
        break;

        case R.id.JZH_3: {
            startActivity(new Intent(context, BillTravelListActivity.class).putExtra("level", 2).putExtra("billname", billName));
        }
        break;

        case R.id.JZH_4: {
            startActivity(new Intent(context, BillTravelListActivity.class).putExtra("level", 3).putExtra("billname", billName));
        }
        break;

        default:
            break;
    }
}

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Persists the pending camera path; without it a recreated fragment would lose the file
        // name that captureImage generated.
        state.putString("imagePath", imagePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // onActivityResult(...) : result of the image picker or the camera capture
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // use the selected image from the camera capture or the picker
        switch(resultCode) {
            case Activity.RESULT_OK:
                // Only the gallery request (code 2) reads the returned intent. For the camera
                // request (code 3) data is not read, and the path captureImage stored is used
                // instead.
                if(requestCode == 2) {
                    // get URI : [from pickImage()]
                    Uri URI = data.getData();
                    // FileUtils resolves the content Uri to a file path; a null result makes the
                    // method return early below.
                    imagePath = FileUtils.getPathFromUri(getActivity(), URI);
                }
                // A non-null path opens AddDescActivity with isFrom true and billType 1, then
                // breaks to reach super. A null path returns without calling super. Any result
                // other than RESULT_OK skips all of this and only calls super.
                if(imagePath != null) {					// Case OK
                    // Go to AddDescActivity with the image
                    APP.getInstance().ready = false;
                    fromImagePick = true;
                    Intent intent = new Intent(getActivity(), AddDescActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("isFrom", true);
                    intent.putExtra("billName", billName);
                    intent.putExtra("billType", 1);
                    startActivity(intent);
                    break;
                }
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // reload billListView
    final int reloadBillList(){

        // tmp and tmpValue are reused for each period. The list is rebuilt in a fixed order:
        // latest bill (or a placeholder), today, this week, this month. The three month fields are
        // set along the way.
        String tmp;
        double tmpValue;
        Log.v("BillTravelFragment", "reloadBillListView");
        // Clearing first keeps the list at four entries across repeated reloads, since each resume
        // starts a new refresh.
        bills.clear();
        // 最近一笔记账
        BillEntity3 entity = billDao.getLastBill(billName);
        // With no bill yet, a placeholder using the current time and a value of 0 takes the first
        // slot. The second setTimeStr replaces the formatted date, so the prompt text fills both
        // the description and the time line.
        if(entity == null){
            long currentMillis = System.currentTimeMillis();
            entity = new BillEntity3(0, currentMillis, billName, 1, "流水账单", "", "rmb_w", "rmb_w", "", "", "", 0d, "", "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            entity.setTimeStr(format.format(new Date(currentMillis)));
            entity.setKindStr("");
            entity.setDesc("您还没有任何消费账单，快来记一笔吧！");
            entity.setTimeStr("您还没有任何消费账单，快来记一笔吧!");
            bills.add(entity);
        }else{
            // Entries with a non-positive time keep whatever time string the DAO entity already
            // carries.
            if(entity.getTime() > 0){
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                entity.setTimeStr(format.format(new Date(entity.getTime())));
            }
            // Kind codes: -1 is expense and 1 is income; 0, -2 and -3 show from->to, while 2 and 3
            // show to->from. Any other code leaves kindStr unset.
            if(entity.getKind() == -1){
                entity.setKindStr("支出");
            }else if(entity.getKind() == 1){
                entity.setKindStr("收入");
            }else if(entity.getKind() == 0){
                entity.setKindStr(entity.getFrom()+"->"+entity.getTo());
            }else if(entity.getKind() == 2){
                entity.setKindStr(entity.getTo()+"->"+entity.getFrom());
            }else if(entity.getKind() == -2){
                entity.setKindStr(entity.getFrom()+"->"+entity.getTo());
            }else if(entity.getKind() == 3){
                entity.setKindStr(entity.getTo()+"->"+entity.getFrom());
            }else if(entity.getKind() == -3){
                entity.setKindStr(entity.getFrom()+"->"+entity.getTo());
            }
            bills.add(entity);
        }

        // 今天结余
        entity = new BillEntity3();
        entity.setCategoryIcon("icon_jt");
        entity.setCategoryIIcon("icon_w_jt");
        entity.setCategory("今天");
        entity.setTimeStr(CalendarUtils.formatNow("yyyy年MM月dd日"));
        // Expenses are summed first and then subtracted from income over the same bounds, e.g. 200
        // in and 50 out today gives a balance of 150 with kind 0.
        tmpValue = billDao.sumBillPayIn(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), billName);
        tmp = "结余";
        tmpValue = billDao.sumBillIn(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), billName)-tmpValue;
        entity.setKind(0);
        entity.setKindStr(tmp);
        entity.setValue(tmpValue);
        entity.setTravelName(billName);
        bills.add(entity);

        // 本周结余
        entity = new BillEntity3();
        entity.setCategoryIcon("icon_bz");
        entity.setCategoryIIcon("icon_w_bz");
        entity.setCategory("本周");
        // The displayed week range comes from the CalendarUtils formatters, while the sums below
        // use the week start and end parsed to millis.
        entity.setTimeStr(CalendarUtils.formatWeekStart("MM月dd日")+" - "+CalendarUtils.formatWeekEnd("MM月dd日"));
        tmpValue = billDao.sumBillPayIn(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), billName);
        tmp = "结余";
        tmpValue = billDao.sumBillIn(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), billName)-tmpValue;
        entity.setKind(0);
        entity.setKindStr(tmp);
        entity.setValue(tmpValue);
        entity.setTravelName(billName);
        bills.add(entity);
        // 本月支出
        monthExpenses = billDao.sumBillPayIn(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), billName);
        // 本月收入
        monthIncome = billDao.sumBillIn(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()), CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), billName);
        // The month balance is derived from the two month fields instead of a third query, and the
        // month entry below reuses it as its value.
        monthBalance = monthIncome-monthExpenses;
        entity = new BillEntity3();
        entity.setCategoryIcon("icon_by");
        entity.setCategoryIIcon("icon_w_by");
        entity.setCategory("本月");
        // the day is fixed to 01 in the first pattern to show the month start
        entity.setTimeStr(CalendarUtils.getMonthEndFormatted("MM月01日")+" - "+CalendarUtils.getMonthEndFormatted("MM月dd日"));
        tmp = "结余";
        tmpValue = monthBalance;
        entity.setKind(0);
        entity.setKindStr(tmp);

        entity.setValue(tmpValue);
        entity.setTravelName(billName);
        bills.add(entity);

        // The return value is always 0.
        return 0;
    }

    @Override
    public void onResume() {
        Log.v("BillFragment", "onResume");
        LockStateStore lockStateStore = LockStateStore.getInstance(context);
        // Defaults to true, so the overlay shows on every resume until the flag has been stored as
        // false.
        if (lockStateStore.getFlag("First_Open_Help_Enter_Jizhang", true)) {
            helpEnterLayout.setVisibility(View.VISIBLE);
        } else {
            helpEnterLayout.setVisibility(View.GONE);
        }
        // Keeps APP.ready false on the first resume after an image pick.
        if(fromImagePick == true) {
            APP.getInstance().ready = false;
            fromImagePick = false;
        }
        // The theme is re-read on every resume, so a theme changed while the page was hidden
        // applies when it returns.
        applyTheme(APP.getInstance().getTravelTheme());
        // A new TravelRefreshTask is created with this fragment on every resume, because an
        // AsyncTask instance can be executed only once.
        new TravelRefreshTask(this)
                .execute();
        super.onResume();
    }

    /**
     * Gallery pick for any image type; the result arrives as request code 2, the only code for
     * which onActivityResult reads a Uri.
     */
    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    final String captureImage() {
        // Directory for temp image file
        String cachePath = FileUtils.getCacheDirectory(getActivity().getApplicationContext(), "camera");
        // The random UUID name, with no extension, inside the "camera" cache directory keeps
        // successive captures from overwriting each other.
        File outFile = new File(cachePath, UUID.randomUUID().toString());
        // Get Uri/path of file
        imagePath = outFile.getAbsolutePath();
        Uri fileUri = Uri.fromFile(outFile);
        // Capture Image
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 3; onActivityResult then uses imagePath as set here, and
        // onSaveInstanceState keeps it if the fragment is recreated while the camera is open.
        startActivityForResult(getImageByCamera, 3);

        return imagePath;
    }




} // end of fragment

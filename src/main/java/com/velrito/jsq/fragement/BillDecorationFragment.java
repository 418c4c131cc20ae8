/*
 * Builds the home summary for one decoration ledger, identified by the name passed to newInstance,
 * and links it to the screens that record and browse that ledger's entries. reloadBillList fills
 * billList from DecorationDao with the latest entry (or a placeholder) plus today's, this week's
 * and this month's balances. Every onResume reapplies the theme stored in APP, shows or hides the
 * first-run guide from a persisted flag, and starts a DecorationLoadTask bound to this fragment.
 * The photo flow runs from a picker dialog to the gallery (request 2) or the camera (request 3),
 * then to onActivityResult, then to AddDescActivity. imagePath carries the chosen file through
 * that flow and is kept across recreation by onSaveInstanceState.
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
import com.velrito.jsq.activity.BillDecorationListActivity;
import com.velrito.jsq.activity.JiyibiV2DecorationActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.model.DecorationBillEntity;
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

public class BillDecorationFragment extends Fragment implements View.OnClickListener {
    private View rootView = null;
    private ImageView addCameraView;
    private ImageButton jiyibiButton;
    private RelativeLayout imageBgLayout;
    /**
     * Set when an image result has opened AddDescActivity; onResume uses it once to clear
     * APP.ready and then resets it.
     */
    private boolean fromImagePicker = false;
    ImageView showImageMark;
    private MainActivity mainActivity;
    private BillDatabaseHelper dbHelper;
    private DecorationDao billDao;

    /**
     * Ledger name taken from the "argument" extra; it stays null when the fragment was built
     * without arguments. It is forwarded to every screen this fragment opens and passed to every
     * DAO query.
     */
    private String billName;

    private View categoryIconBg1;
    private View categoryIconBg2;
    private View categoryIconBg3;
    private View categoryIconBg4;

    private LinearLayout categoryLayout1, categoryLayout2, categoryLayout3, categoryLayout4;
    TextView itemText1, itemText2, itemText3, itemText4, itemTime1, itemTime3, timeHintText, itemTime4,
            itemTime2, itemKind1, itemKind2, itemKind3, itemKind4, itemValue1, itemValue2, itemValue3, itemValue4;
    ImageView itemImage1, itemImage2, itemImage3, itemImage4;
    TextView thisMonthIncome, thisMonthExpenses, thisMonthBalanceText;

    /**
     * Month totals kept in fields, unlike the day and week sums, so they outlast reloadBillList.
     */
    double monthFirstSum, monthSecondSum, monthBalance;

    /**
     * Absolute path of the image being attached: preset by takePhoto, or resolved from a gallery
     * Uri in onActivityResult.
     */
    String imagePath;
    /**
     * Application context, so it stays valid after the hosting activity is gone.
     */
    Context context;

    //用于存放账单中的数据
    List billList;

    private ImageView helpEnterImage;
    private View helpEnterLayout;

    /**
     * Use this factory rather than the constructor so the ledger name lives in the arguments
     * Bundle, which the framework restores when it recreates the fragment.
     */
    public static BillDecorationFragment newInstance(String argument) {
        BillDecorationFragment bdf = new BillDecorationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("argument", argument);
        bdf.setArguments(bundle);
        return bdf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("BillDecorationFragment", "onCreate()");
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The key must match the "argument" key written by newInstance.
            billName = args.getString("argument");
        }
        Log.v("BillDecorationFragment", "mArgument:" + billName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();
        if (savedInstanceState != null) {
            // Restores the path saved by onSaveInstanceState. If the activity is recreated while
            // the camera is open, the camera result (request 3) still finds the target file
            // instead of a null path.
            imagePath = savedInstanceState.getString("imagePath");
        }

        dbHelper = BillDatabaseHelper.getInstance(context);
        // Every query this fragment makes goes through this DAO, which shares the helper instance
        // returned by BillDatabaseHelper.getInstance.
        billDao = new DecorationDao(mainActivity, dbHelper);

        // The view pager is passed as the root only to supply layout params; attachToRoot is
        // false, so the pager does not adopt the view here.
        rootView = inflater.inflate(R.layout.fragment_bill,
                (ViewGroup) getActivity().findViewById(R.id.view_pager), false);

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        int windowWidth = DisplayUtils.getScreenWidth(context);
        int windowHeight = DisplayUtils.getScreenHeight(context);

        imageBgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_img_bg);
        android.util.Log.v("BillDecorationFragment", "windowWidth:" + windowWidth + "windowHeight:" + windowHeight);

        jiyibiButton = (ImageButton) rootView.findViewById(R.id.ib_jiyibi);
        jiyibiButton.setOnClickListener(this);

        addCameraView = (ImageView) rootView.findViewById(R.id.iv_add_camera);
        addCameraView.setOnClickListener(this);
        showImageMark = (ImageView) rootView.findViewById(R.id.show_image_mark);

        thisMonthIncome = (TextView) rootView.findViewById(R.id.tv_this_month_income);
        thisMonthExpenses = (TextView) rootView.findViewById(R.id.tv_this_month_expenses);
        thisMonthBalanceText = (TextView) rootView.findViewById(R.id.tv_this_month_balance);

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
        timeHintText = (TextView) rootView.findViewById(R.id.itemText_time_hint);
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
        // All four amount fields share the application's typefaceRoman font.
        itemValue1.setTypeface(APP.getInstance().typefaceRoman);
        itemValue2.setTypeface(APP.getInstance().typefaceRoman);
        itemValue3.setTypeface(APP.getInstance().typefaceRoman);
        itemValue4.setTypeface(APP.getInstance().typefaceRoman);

        // Created empty here so reloadBillList can call clear() on it.
        billList = new ArrayList();

        //加载帮助引导界面
        helpEnterLayout = rootView.findViewById(R.id.rl_help_enter_jizhang);
        helpEnterImage = (ImageView) rootView.findViewById(R.id.iv_help_enter_jizhang);
        // The guide image is decoded through BitmapUtil and stays hidden until onResume makes the
        // layout visible.
        helpEnterImage.setImageBitmap(BitmapUtil.decodeResource(context, R.drawable.help_enter_jizhang));
        ((ImageView) rootView.findViewById(R.id.iv_bill_i_know)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_kindly_reminder)).setText("洞察装修，省钱门道！");

        return rootView;
    }

    /**
     * Maps the theme index from APP to the button selector and header background. Cases 7 to 9
     * reuse one button selector and differ only in background. Any other value changes nothing, so
     * the views keep their layout defaults or the last theme applied.
     */
    private void applyTheme(int theme) {
        switch (theme) {
            case 0:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_yellow);
                imageBgLayout.setBackgroundResource(R.drawable.theme_yellow_jz_img_bg);
                break;
            case 1:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_blue);
                imageBgLayout.setBackgroundResource(R.drawable.theme_blue_jz_img_bg);
                break;
            case 2:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_green);
                imageBgLayout.setBackgroundResource(R.drawable.theme_green_jz_img_bg);
                break;
            case 3:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fei);
                imageBgLayout.setBackgroundResource(R.drawable.theme_red_fei_jz_img_bg);
                break;
            case 4:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fen);
                imageBgLayout.setBackgroundResource(R.drawable.theme_red_fen_jz_img_bg);
                break;
            case 5:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_brownness);
                imageBgLayout.setBackgroundResource(R.drawable.theme_brownness_jz_img_bg);
                break;
            case 6:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_decoration);
                imageBgLayout.setBackgroundResource(R.drawable.theme_decoration_bg);
                break;
            case 7:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imageBgLayout.setBackgroundResource(R.drawable.theme_favour_bg);
                break;
            case 8:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imageBgLayout.setBackgroundResource(R.drawable.theme_business_bg);
                break;
            case 9:
                jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
                imageBgLayout.setBackgroundResource(R.drawable.theme_car_bg);
                break;

        }
    }

    /**
     * Does the same as the iv_bill_i_know click, but checks for null first. Writing the flag as
     * false means later onResume calls keep the guide hidden.
     */
    public void onClickCancelHelpCalculator(View v) {
        LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);
        if (helpEnterLayout != null) {
            helpEnterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bill_i_know:
                // Persists the dismissal before hiding the guide. onResume reads this flag with a
                // default of true, so the guide shows only until it is dismissed.
                LockStateStore.getInstance(context).putFlag("First_Open_Help_Enter_Jizhang", false);
                helpEnterLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_add_camera:
                // Builds the image-source dialog from the R.array.select_image strings. Item
                // clicks go to DecorationPhotoPickListener and the cancel icon goes to
                // DecorationDismissListener; both get this fragment and the dialog.
                View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_select_image, null);
                ListView listView = (ListView) dialogView.findViewById(R.id.list);
                DialogListAdapter adapter = new DialogListAdapter(mainActivity);
                adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.select_image)));
                listView.setAdapter(adapter);
                final Dialog dialog = DialogFactory.createTranslucentDialog(mainActivity);
                dialog.setContentView(dialogView);
                // The dialog can also be dismissed with the back key, not only with the cancel
                // icon.
                dialog.setCancelable(true);
                dialog.show();
                listView.setOnItemClickListener(new DecorationPhotoPickListener(this, dialog));

                ImageView dialogCancelBut = (ImageView) dialogView.findViewById(R.id.iv_dialog_select_image_cancel);
                dialogCancelBut.setOnClickListener(new DecorationDismissListener(this, dialog));
                break;
            case R.id.ib_jiyibi:
                Intent intent = new Intent(context, JiyibiV2DecorationActivity.class);
                intent.putExtra("billName", billName);
                // Request code 1 identifies the entry screen, which returns result code 1 (its RQC
                // extra), never RESULT_OK.
                intent.putExtra("RQC", 1);
                startActivityForResult(intent, 1);
                break;
            // The four summary blocks open the list screen with levels 0 to 3. The ledger name
            // goes under the lowercase key "billname", unlike the "billName" key used for the
            // other screens.
            case R.id.JZH_1:
                startActivity(new Intent(context, BillDecorationListActivity.class)
                        .putExtra("level", 0).putExtra("billname", billName));
                break;
            case R.id.JZH_2:
                startActivity(new Intent(context, BillDecorationListActivity.class)
                        .putExtra("level", 1).putExtra("billname", billName));
                break;
            case R.id.JZH_3:
                startActivity(new Intent(context, BillDecorationListActivity.class)
                        .putExtra("level", 2).putExtra("billname", billName));
                break;
            case R.id.JZH_4:
                startActivity(new Intent(context, BillDecorationListActivity.class)
                        .putExtra("level", 3).putExtra("billname", billName));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView so the pending image path survives process or
        // activity recreation.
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
        // Only the pickers return RESULT_OK: 2 is the gallery pick, 3 the camera shot. For code 3
        // the path was already set by takePhoto before the camera opened, so only the gallery
        // result reads the returned Intent.
        switch (resultCode) {
            // Any other result code, including the entry screen's code 1, skips this case and goes
            // straight to super.
            case Activity.RESULT_OK:
                if (requestCode == 2) {
                    Uri uri = data.getData();
                    // Overwrites any earlier path. If the Uri cannot be resolved, imagePath
                    // becomes null and the method returns without opening AddDescActivity.
                    imagePath = FileUtils.getPathFromUri(getActivity(), uri);
                }
                if (imagePath != null) {
                    // APP.ready is cleared here and again by the next onResume, through
                    // fromImagePicker.
                    APP.getInstance().ready = false;
                    // Marks that an image flow was started. The next onResume clears APP.ready
                    // again and resets this.
                    fromImagePicker = true;
                    Intent intent = new Intent(getActivity(), AddDescActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("isFrom", true);
                    intent.putExtra("billName", billName);
                    // billType 3 and isFrom true are the fixed extras this fragment sends to
                    // AddDescActivity, together with the path and the ledger name.
                    intent.putExtra("billType", 3);
                    startActivity(intent);
                    // break leads to super.onActivityResult. The null-path branch below returns
                    // without calling it.
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code 2 routes the picked Uri to the gallery branch of onActivityResult.
     */
    final void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * The path is stored in imagePath before the camera starts, because the camera writes to the
     * EXTRA_OUTPUT file and onActivityResult reads the stored path. The file sits in the "camera"
     * cache directory under a random UUID name with no extension, so names do not collide.
     */
    final String takePhoto() {
        String pathName = FileUtils.getCacheDirectory(getActivity().getApplicationContext(), "camera");
        File photoFile = new File(pathName, UUID.randomUUID().toString());
        imagePath = photoFile.getAbsolutePath();
        Uri uri = Uri.fromFile(photoFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 3);
        return imagePath;
    }

    /**
     * Clears and rebuilds billList in a fixed order: the latest entry or a placeholder, then
     * today, this week and this month. It always returns 0. Every sum is filtered by billName, so
     * entries from other ledgers never appear.
     */
    final int reloadBillList() {
        Log.v("BillDecorationFragment", "reloadBillListView");
        billList.clear();

        DecorationBillEntity latestDecorationBill = billDao.getLatestDecorationByName(billName);
        // With no stored entry, a placeholder with id 0, kind -1 and value 0.0 takes the first
        // slot, and its desc carries a prompt to record a first entry.
        if (latestDecorationBill == null) {
            //创建一个虚拟的账单
            long currentTime = System.currentTimeMillis();
            DecorationBillEntity decorationBillEntity = new DecorationBillEntity(0, currentTime, billName,
                    1, "流水账单", -1, "", "rmb_w",
                    "rmb_w", "", "", "", 0.0, "", "");

            decorationBillEntity.setTimeStr(new SimpleDateFormat("yyyy年MM月dd日").format(new java.sql.Date(currentTime)));
            decorationBillEntity.setKindStr("");
            decorationBillEntity.setDesc("您还没有任何消费账单，快来记一笔吧！");
            decorationBillEntity.setTimeStr("您还没有任何消费账单，快来记一笔吧!");
            billList.add(decorationBillEntity);
        } else {

            // Only positive timestamps get a formatted date; a time of 0 or less leaves timeStr as
            // the entity had it.
            if (latestDecorationBill.getTime() > 0) {
                latestDecorationBill.setTimeStr(new SimpleDateFormat("yyyy年MM月dd日").format(
                        new java.sql.Date(latestDecorationBill.getTime())
                ));
            }
            // Kinds -1 and 1 get fixed labels. Kinds 0, -2 and -3 show "from->to"; kinds 2 and 3
            // reverse it. For example, kind 2 with from "A" and to "B" gives "B->A". Any other
            // kind leaves kindStr unchanged.
            if (latestDecorationBill.getKind() == -1) {
                latestDecorationBill.setKindStr("支出");
            } else if (latestDecorationBill.getKind() == 1) {
                latestDecorationBill.setKindStr("收入");
            } else if (latestDecorationBill.getKind() == 0) {
                latestDecorationBill.setKindStr(latestDecorationBill.getFrom() + "->" + latestDecorationBill.getTo());
            } else if (latestDecorationBill.getKind() == 2) {
                latestDecorationBill.setKindStr(latestDecorationBill.getTo() + "->" + latestDecorationBill.getFrom());
            } else if (latestDecorationBill.getKind() == -2) {
                latestDecorationBill.setKindStr(latestDecorationBill.getFrom() + "->" + latestDecorationBill.getTo());
            } else if (latestDecorationBill.getKind() == 3) {
                latestDecorationBill.setKindStr(latestDecorationBill.getTo() + "->" + latestDecorationBill.getFrom());
            } else if (latestDecorationBill.getKind() == -3) {
                latestDecorationBill.setKindStr(latestDecorationBill.getFrom() + "->" + latestDecorationBill.getTo());
            }

            billList.add(latestDecorationBill);
        }

//        根据日期查询收支
        double firstSum = billDao.sumExpenseByName(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()),
                CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), billName);
        double secondSum = billDao.sumIncomeByName(CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()),
                CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), billName);
        // 当日剩余=收入-支出
        double lastSum = secondSum - firstSum;
        DecorationBillEntity todayBill = new DecorationBillEntity();
        todayBill.setCategoryIcon("icon_jt");
        todayBill.setCategoryIIcon("icon_w_jt");
        todayBill.setCategory("今天");
        String todayTimeHint = CalendarUtils.formatNow("yyyy年MM月dd日");
        todayBill.setTimeStr(todayTimeHint);
        // All three summary entries use kind 0 and carry billName, so they match the latest
        // entry's ledger.
        todayBill.setKind(0);
        todayBill.setKindStr("结余");
        todayBill.setValue(lastSum);
        todayBill.setDecorationName(billName);
        billList.add(todayBill);

//        根据本周日期查询收支
        double firstSum2 = billDao.sumExpenseByName(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()),
                CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), billName);
        double secondSum2 = billDao.sumIncomeByName(CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()),
                CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), billName);
        // 当周剩余=收入-支出
        double lastSum2 = secondSum2 - firstSum2;
        DecorationBillEntity thisWeekBill = new DecorationBillEntity();
        thisWeekBill.setCategoryIcon("icon_bz");
        thisWeekBill.setCategoryIIcon("icon_w_bz");
        thisWeekBill.setCategory("本周");
        // The hint joins the week's start and end dates, each formatted as month and day, with " -
        // " between them.
        String thisWeekTimeHint = CalendarUtils.formatWeekStart("MM月dd日") + " - " + CalendarUtils.formatWeekEnd("MM月dd日");
        thisWeekBill.setTimeStr(thisWeekTimeHint);
        thisWeekBill.setKind(0);
        thisWeekBill.setKindStr("结余");
        thisWeekBill.setValue(lastSum2);
        thisWeekBill.setDecorationName(billName);
        billList.add(thisWeekBill);

//        根据月份查询收支
        monthFirstSum = billDao.sumExpenseByName(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()),
                CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), billName);
        monthSecondSum = billDao.sumIncomeByName(CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()),
                CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), billName);
        // 本月剩余=收入-支出
        monthBalance = monthSecondSum - monthFirstSum;
        DecorationBillEntity thisMonthBill = new DecorationBillEntity();
        thisMonthBill.setCategoryIcon("icon_by");
        thisMonthBill.setCategoryIIcon("icon_w_by");
        thisMonthBill.setCategory("本月");
        // The start of the range is the literal day "01" in the pattern, so the hint always runs
        // from the first of the month to its last day.
        String thisMonthTimeHint = CalendarUtils.formatMonthDate("MM月01日") + " - " + CalendarUtils.getMonthEndFormatted("MM月dd日");
        thisMonthBill.setTimeStr(thisMonthTimeHint);
        thisMonthBill.setKind(0);
        thisMonthBill.setKindStr("结余");
        thisMonthBill.setValue(monthBalance);
        thisMonthBill.setDecorationName(billName);
        billList.add(thisMonthBill);
        return 0;
    }

    @Override
    public void onResume() {
        Log.v("BillFragment", "onResume");
        // The flag defaults to true, so on first run the guide shows until it is dismissed.
        if (LockStateStore.getInstance(context).getFlag("First_Open_Help_Enter_Jizhang", true)) {
            helpEnterLayout.setVisibility(View.VISIBLE);
        } else {
            helpEnterLayout.setVisibility(View.GONE);
        }
        // Runs once after an image result, so APP.ready stays cleared when the user returns from
        // AddDescActivity.
        if (fromImagePicker) {
            APP.getInstance().ready = false;
            fromImagePicker = false;
        }

        // Applied on every resume, so a theme changed on another screen takes effect when the user
        // comes back.
        applyTheme(APP.getInstance().getDecorationTheme());

        // A new task is created on each resume, because an AsyncTask instance can be executed only
        // once.
        DecorationLoadTask billLoadTask = new DecorationLoadTask(this);
        billLoadTask.execute();
        super.onResume();
    }
}

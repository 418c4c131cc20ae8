/*
 * Shows one favour ledger, named by the fragment argument, as a four-row summary page with month
 * totals, theme colours, a first-run help overlay and a way to start a bill from a picture.
 * newInstance stores the ledger name, onCreate copies it into billName, and onCreateView builds
 * the DAO and binds the views. Each onResume updates the overlay and theme and then starts
 * FavourLoadTask with this fragment. reloadBillList fills billList with the latest entry and the
 * today, week and month balances. A gallery or camera image reaches onActivityResult, which passes
 * its file path and the ledger name to AddDescActivity.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.velrito.jsq.activity.BillFavourListActivity;
import com.velrito.jsq.activity.JiyibiV2FavourActivity;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.adapter.DialogListAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.model.TravelEntity2;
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

public class BillFavourFragment extends Fragment
  implements View.OnClickListener
{
  private View rootView = null;
  private RelativeLayout imageBgLayout;
  private ImageButton jiyibiButton;
  private ImageView addCameraButton;
  ImageView imageMark;
  TextView timeHintText;
  TextView itemText1;
  TextView itemText2;
  TextView itemText3;
  TextView itemText4;
  TextView itemTime1;
  TextView itemTime2;
  TextView itemTime3;
  TextView itemTime4;
  TextView itemKind1;
  TextView itemKind2;
  TextView itemKind3;
  TextView itemKind4;
  TextView itemValue1;
  TextView itemValue2;
  TextView itemValue3;
  TextView itemValue4;
  ImageView itemImage1;
  ImageView itemImage2;
  ImageView itemImage3;
  ImageView itemImage4;
  private LinearLayout level1Layout;
  private LinearLayout level2Layout;
  private LinearLayout level3Layout;
  private LinearLayout level4Layout;
  private View categoryIcon1Bg;
  private View categoryIcon2Bg;
  private View categoryIcon3Bg;
  private View categoryIcon4Bg;
  TextView thisMonthIncome;
  TextView thisMonthExpenses;
  TextView thisMonthBalance;
  /**
   * Application context taken in onCreateView; it serves the DAO, the flag store and the explicit
   * intents, while dialogs are inflated from the activity field instead.
   */
  Context context;
  /**
   * Set just before AddDescActivity opens and consumed by the next onResume, which resets it after
   * clearing the APP ready flag.
   */
  private boolean returningFromAddDesc = false;

  private ImageView helpEnterImage;
  private BillDatabaseHelper billDbHelper;
  private FavourDao billManager;

  /**
   * File path of the image to describe: set by takePhoto before the camera opens, or by
   * onActivityResult from a gallery pick, and saved to and restored from instance state under
   * "imagePath".
   */
  String imagePath;

  private MainActivity activity;
  private String billName;
  private View helpEnterLayout;

  /**
   * Rebuilt by each reloadBillList call; afterwards it holds exactly four rows in the order latest
   * entry, today, this week, this month.
   */
  List billList;
  /**
   * Month totals kept in fields rather than locals: expenses, incomes and incomes minus expenses,
   * all written by reloadBillList.
   */
  double monthExpenseTotal;
  double monthEndTotal;
  double monthNetTotal;

  /**
   * The name is stored under the "argument" key, which onCreate reads back into billName; that
   * name scopes every DAO query and is sent to each activity this fragment launches.
   */
  public static BillFavourFragment newInstance(String paramString)
  {
    BillFavourFragment localBillFavourFragment = new BillFavourFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("argument", paramString);
    localBillFavourFragment.setArguments(localBundle);
    return localBillFavourFragment;
  }
	  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.v("BillFavourFragment", "onCreate()");
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // With no arguments, billName stays null, and null is what the queries and intent extras then
    // receive.
    if (arguments != null)
    	billName = arguments.getString("argument");

    Log.v("BillFavourFragment", "mArgument:" + billName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.context = getActivity().getApplicationContext();
    // The cast requires the host to be a MainActivity; any other host throws ClassCastException
    // here.
    this.activity = ((MainActivity)getActivity());
    
    // Restores the path saved in onSaveInstanceState, so a photo target chosen before the fragment
    // was recreated is still known when the result comes back.
    if (savedInstanceState != null) {
    	imagePath = savedInstanceState.getString("imagePath");
    }
    
    billDbHelper = BillDatabaseHelper.getInstance(this.context);
    billManager = new FavourDao(activity, billDbHelper);

    // The view pager is passed only as the parent for layout parameters; with attachToRoot false
    // the view is returned unattached.
    rootView = inflater.inflate(R.layout.fragment_bill, ((ViewGroup)getActivity().findViewById(R.id.view_pager)), false);

    ViewGroup localViewGroup = (ViewGroup)rootView.getParent();
    if (localViewGroup != null) {
      localViewGroup.removeAllViewsInLayout();
    }

    int screenWidth = DisplayUtils.getScreenWidth(context);
    int screenHeight = DisplayUtils.getScreenHeight(context);
    
    this.imageBgLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_img_bg));

    Log.v("BillFavourFragment", "windowWidth:" + screenWidth + "windowHeight:" + screenHeight);

    jiyibiButton = ((ImageButton)rootView.findViewById(R.id.ib_jiyibi));
    jiyibiButton.setOnClickListener(this);
    
    addCameraButton = ((ImageView)rootView.findViewById(R.id.iv_add_camera));
    addCameraButton.setOnClickListener(this);
    
    imageMark = ((ImageView)rootView.findViewById(R.id.show_image_mark));

    thisMonthIncome = ((TextView)rootView.findViewById(R.id.tv_this_month_income));
    thisMonthExpenses = ((TextView)rootView.findViewById(R.id.tv_this_month_expenses));
    thisMonthBalance = ((TextView)rootView.findViewById(R.id.tv_this_month_balance));

    this.level1Layout = ((LinearLayout)rootView.findViewById(R.id.JZH_1));
    this.level2Layout = ((LinearLayout)rootView.findViewById(R.id.JZH_2));
    this.level3Layout = ((LinearLayout)rootView.findViewById(R.id.JZH_3));
    this.level4Layout = ((LinearLayout)rootView.findViewById(R.id.JZH_4));
    this.level1Layout.setOnClickListener(this);
    this.level2Layout.setOnClickListener(this);
    this.level3Layout.setOnClickListener(this);
    this.level4Layout.setOnClickListener(this);

    this.categoryIcon1Bg = rootView.findViewById(R.id.ll_categoryIcon1_bg);
    this.categoryIcon2Bg = rootView.findViewById(R.id.ll_categoryIcon2_bg);
    this.categoryIcon3Bg = rootView.findViewById(R.id.ll_categoryIcon3_bg);
    this.categoryIcon4Bg = rootView.findViewById(R.id.ll_categoryIcon4_bg);

    this.itemImage1 = ((ImageView)rootView.findViewById(R.id.itemImage_1));
    this.itemImage2 = ((ImageView)rootView.findViewById(R.id.itemImage_2));
    this.timeHintText = ((TextView)rootView.findViewById(R.id.itemText_time_hint));
    this.itemImage3 = ((ImageView)rootView.findViewById(R.id.itemImage_3));
    this.itemImage4 = ((ImageView)rootView.findViewById(R.id.itemImage_4));

    this.itemText1 = ((TextView)rootView.findViewById(R.id.itemText_1));
    this.itemText2 = ((TextView)rootView.findViewById(R.id.itemText_2));
    this.itemText3 = ((TextView)rootView.findViewById(R.id.itemText_3));
    this.itemText4 = ((TextView)rootView.findViewById(R.id.itemText_4));

    this.itemTime1 = ((TextView)rootView.findViewById(R.id.itemTime_1));
    this.itemTime2 = ((TextView)rootView.findViewById(R.id.itemTime_2));
    this.itemTime3 = ((TextView)rootView.findViewById(R.id.itemTime_3));
    this.itemTime4 = ((TextView)rootView.findViewById(R.id.itemTime_4));

    this.itemKind1 = ((TextView)rootView.findViewById(R.id.itemKind_1));
    this.itemKind2 = ((TextView)rootView.findViewById(R.id.itemKind_2));
    this.itemKind3 = ((TextView)rootView.findViewById(R.id.itemKind_3));
    this.itemKind4 = ((TextView)rootView.findViewById(R.id.itemKind_4));

    this.itemValue1 = ((TextView)rootView.findViewById(R.id.itemValue_1));
    this.itemValue2 = ((TextView)rootView.findViewById(R.id.itemValue_2));
    this.itemValue3 = ((TextView)rootView.findViewById(R.id.itemValue_3));
    this.itemValue4 = ((TextView)rootView.findViewById(R.id.itemValue_4));

    this.itemValue1.setTypeface(APP.getInstance().typefaceRoman);
    this.itemValue2.setTypeface(APP.getInstance().typefaceRoman);
    this.itemValue3.setTypeface(APP.getInstance().typefaceRoman);
    this.itemValue4.setTypeface(APP.getInstance().typefaceRoman);

    // A fresh empty list each time the view is created, so rows from an earlier view are dropped.
    billList = new ArrayList();
    
    helpEnterLayout = rootView.findViewById(R.id.rl_help_enter_jizhang);
    helpEnterImage = (ImageView)rootView.findViewById(R.id.iv_help_enter_jizhang);
    // The overlay bitmap is decoded here, but onResume alone decides whether the overlay is
    // visible.
    helpEnterImage.setImageBitmap(BitmapUtil.decodeResource(this.context, R.drawable.help_enter_jizhang));

    ((ImageView)rootView.findViewById(R.id.iv_bill_i_know)).setOnClickListener(this);
    ((TextView)rootView.findViewById(R.id.tv_kindly_reminder)).setText("人情世故，早晚要还！");

    return rootView;
  }

  // Applies the theme's button and header backgrounds.
  private void applyTheme(int paramInt){
    // Theme index as returned by APP.getFavourTheme: 0 to 9 each set the record button selector
    // and header background, with 7, 8 and 9 sharing one button selector. Any other value leaves
    // both backgrounds as they are.
    switch (paramInt) {
    case 0:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_yellow);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_yellow_jz_img_bg);
      break;
    case 1:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_blue);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_blue_jz_img_bg);
      break;
    case 2:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_green);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_green_jz_img_bg);
      break;
    case 3:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fei);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_red_fei_jz_img_bg);
      break;
    case 4:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_red_fen);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_red_fen_jz_img_bg);
      break;
    case 5:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_brownness);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_brownness_jz_img_bg);
      break;
    case 6:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_decoration);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_decoration_bg);
      break;
    case 7:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_favour_bg);
      break;
    case 8:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_business_bg);
      break;
    case 9:
      this.jiyibiButton.setBackgroundResource(R.drawable.selector_jiyibi_favour);
      this.imageBgLayout.setBackgroundResource(R.drawable.theme_car_bg);
      break;
    }
  }

  /**
   * Has the same effect as the iv_bill_i_know click but checks the overlay for null first; once
   * the flag is false, onResume keeps the overlay hidden.
   */
  public void onClickCancelHelpCalculator(View paramView)
  {
    LockStateStore.getInstance(this.context).putFlag("First_Open_Help_Enter_Jizhang", false);
    if (helpEnterLayout != null)
      helpEnterLayout.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId()) {
    // Writing false makes the onResume check, whose default is true, hide the overlay from then
    // on; hiding it here takes effect at once.
    case R.id.iv_bill_i_know:
      LockStateStore.getInstance(this.context).putFlag("First_Open_Help_Enter_Jizhang", false);
      helpEnterLayout.setVisibility(View.GONE);
      break;

    case R.id.iv_add_camera:
      // Builds a cancelable chooser from the select_image string array; a tap on a row goes to
      // FavourPickListener, and the cancel icon goes to FavourDismissListener, each given this
      // fragment and the dialog.
      View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_select_image, null);

      ListView listView = (ListView)dialogView.findViewById(R.id.list);

      DialogListAdapter localDialogListAdapter = new DialogListAdapter(this.activity);

      List localList = Arrays.asList(getResources().getStringArray(R.array.select_image));

      localDialogListAdapter.setItems(localList);

      listView.setAdapter(localDialogListAdapter);

      Dialog localDialog = DialogFactory.createTranslucentDialog(this.activity);

      localDialog.setContentView(dialogView);

      localDialog.setCancelable(true);

      // The dialog is shown before the item listener is attached; both run on the UI thread, so no
      // tap can arrive between the two steps.
      localDialog.show();

      listView.setOnItemClickListener(new FavourPickListener(this, localDialog));

      ((ImageView)dialogView.findViewById(R.id.iv_dialog_select_image_cancel)).setOnClickListener(new FavourDismissListener(this, localDialog));
      break;
    case R.id.ib_jiyibi:
    	Intent intent = new Intent(this.context, JiyibiV2FavourActivity.class);
	    intent.putExtra("billName", this.billName);
	    intent.putExtra("RQC", 1);
	    // Request code 1; the result returns through onActivityResult, where a RESULT_OK with any
	    // stored imagePath also opens the description screen.
	    startActivityForResult(intent, 1);
      break;
    case R.id.JZH_1:
    	// The level values 0 to 3 match the positions of the four rows that reloadBillList puts in
    	// billList. The ledger name goes under the lowercase key "billname", unlike the "billName"
    	// key sent to the other activities.
    	startActivity(new Intent(this.context, BillFavourListActivity.class).putExtra("level", 0).putExtra("billname", billName));
      break;

    case R.id.JZH_2:
    	startActivity(new Intent(this.context, BillFavourListActivity.class).putExtra("level", 1).putExtra("billname", billName));
      break;

    case R.id.JZH_3:
    	startActivity(new Intent(this.context, BillFavourListActivity.class).putExtra("level", 2).putExtra("billname", billName));
      break;

    case R.id.JZH_4:
    	startActivity(new Intent(this.context, BillFavourListActivity.class).putExtra("level", 3).putExtra("billname", billName));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Keeps the camera target path across recreation, because the camera result itself carries no
    // path back.
    outState.putString("imagePath", this.imagePath);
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

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    // Only RESULT_OK (-1) is handled; a cancelled pick or photo falls through to the super call
    // with nothing changed.
    switch (resultCode) {
    case -1:
      // Only a gallery pick (code 2) resolves a new path from the returned Uri. For the camera
      // (code 3) the path written by takePhoto is used, and for any other code the stored path is
      // used unchanged.
      if (requestCode == 2) {
        Uri localUri = intent.getData();
        imagePath = FileUtils.getPathFromUri(getActivity(), localUri);
      }if (imagePath == null) {
        return;
      }
      // The flag is cleared before the description screen opens, and the next onResume clears it
      // again.
      APP.getInstance().ready = false;
      returningFromAddDesc = true;
      Intent intent2 = new Intent(getActivity(), AddDescActivity.class);
      intent2.putExtra("imagePath", imagePath);
      intent2.putExtra("isFrom", true);
      intent2.putExtra("billName", this.billName);
      // The AddDescActivity result is not awaited, since the screen is started with startActivity;
      // the returningFromAddDesc flag is how onResume detects the return instead.
      intent2.putExtra("billType", 2);
      startActivity(intent2);
      break;
    }

    super.onActivityResult(requestCode, resultCode, intent);
  }

  // Rebuilds the list: latest entry (or a placeholder), then today, this week and this month balances.
  final int reloadBillList() {
    Log.v("BillFavourFragment", "reloadBillListView");
    this.billList.clear();
    TravelEntity2 todayRow,weekRow,monthRow;
    TravelEntity2 latestFavour = this.billManager.getLatestFavour(this.billName);

    // With no entry for this ledger, a placeholder row is built with the current time, kind 1 and
    // a value of 0.0. Its formatted date is then replaced by the hint text, so both the
    // description and the time line show the hint.
    if (latestFavour == null) {
      long l = System.currentTimeMillis();
      latestFavour = new TravelEntity2(0, l, this.billName, 1, 
          "流水账单", "", "rmb_w", "rmb_w", 
          "", "", "", 0.0D, "", "");

      latestFavour.setTimeStr(new SimpleDateFormat(

    		"yyyy年MM月dd日").format(new java.sql.Date(l)));
      latestFavour.setKindStr("");

      latestFavour.setDesc("您还没有任何消费账单，快来记一笔吧！");
      latestFavour.setTimeStr("您还没有任何消费账单，快来记一笔吧!");
      
      this.billList.add(latestFavour);
      
    } else {
        // A time of 0 or less leaves the time string unformatted.
        if (latestFavour.getTime() > 0) {
          latestFavour.setTimeStr(new SimpleDateFormat(
      
              "yyyy年MM月dd日").format(new java.sql.Date(latestFavour.getTime())));
        }
        // Kind -1 shows as expense and kind 1 as income. Kinds 0, -2 and -3 show from->to, kinds 2
        // and 3 show to->from, and any other kind leaves kindStr unset.
        if (latestFavour.getKind() == -1) {
          latestFavour.setKindStr("支出");
        } else if (latestFavour.getKind() == 1) {
          latestFavour.setKindStr("收入");
        } else if (latestFavour.getKind() == 0) {
          latestFavour.setKindStr(latestFavour.getFrom() + "->" + latestFavour.getTo());
        } else if (latestFavour.getKind() == 2) {
          latestFavour.setKindStr(latestFavour.getTo() + "->" + latestFavour.getFrom());
        } else if (latestFavour.getKind() == -2)
        {
          latestFavour.setKindStr(latestFavour.getFrom() + "->" + latestFavour.getTo());
        }
        else if (latestFavour.getKind() == 3)
        {
          latestFavour.setKindStr(latestFavour.getTo() + "->" + latestFavour.getFrom());
        }
        else if (latestFavour.getKind() == -3)
        {
          latestFavour.setKindStr(latestFavour.getFrom() + "->" + latestFavour.getTo());
        }
        this.billList.add(latestFavour);
    }
      // Each period row is a net balance, incomes minus expenses over the period's start and end
      // times: incomes of 300 and expenses of 120 give 180, and a period with only 50 spent gives
      // -50.
      double todaySpent = this.billManager.sumExpenses(
      
          CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), 
          CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), 
          this.billName);
      
      double todayEarned = this.billManager.sumIncomes(
          CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayStart()), 
          CalendarUtils.parseTimeToMillis(CalendarUtils.getTodayEnd()), 
          this.billName) - todaySpent;
      
      todayRow = new TravelEntity2();
      todayRow.setCategoryIcon("icon_jt");
      todayRow.setCategoryIIcon("icon_w_jt");
      todayRow.setCategory("今天");
      todayRow.setTimeStr(CalendarUtils.formatNow("yyyy年MM月dd日"));
      // Summary rows use kind 0 with a fixed balance label; they are not entries, so they carry
      // icons and a period text instead of from and to accounts.
      todayRow.setKind(0);
      todayRow.setKindStr("结余");
      todayRow.setValue(todayEarned);
      todayRow.setName(this.billName);
      
	  this.billList.add(todayRow);
      
      double weekSpent = this.billManager.sumExpenses(
          CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), 
          CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), 
          this.billName);
      double weekEarned = this.billManager.sumIncomes(
          CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekStart()), 
          CalendarUtils.parseTimeToMillis(CalendarUtils.getWeekEnd()), 
          this.billName) - weekSpent;
      
      weekRow = new TravelEntity2();
      weekRow.setCategoryIcon("icon_bz");
      weekRow.setCategoryIIcon("icon_w_bz");
      weekRow.setCategory("本周");
      // The week label is the formatted week start and week end joined by " - ".
      weekRow.setTimeStr(CalendarUtils.formatWeekStart("MM月dd日") + " - " + CalendarUtils.formatWeekEnd("MM月dd日"));
      weekRow.setKind(0);
      weekRow.setKindStr("结余");
      weekRow.setValue(weekEarned);
      weekRow.setName(billName);
      
	  this.billList.add(weekRow);
      
      monthExpenseTotal = this.billManager.sumExpenses(
          CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()),
          CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), 
          this.billName);
      monthEndTotal = this.billManager.sumIncomes(
          CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthStart()),
          CalendarUtils.parseTimeToMillis(CalendarUtils.getMonthEndString()), 
          this.billName);
      monthNetTotal = monthEndTotal - monthExpenseTotal;
      
      monthRow = new TravelEntity2();
      monthRow.setCategoryIcon("icon_by");
      monthRow.setCategoryIIcon("icon_w_by");
      monthRow.setCategory("本月");
      // The start pattern has a literal day of 01, so only the month is taken from the date, while
      // the end date uses its real day.
      monthRow.setTimeStr(CalendarUtils.getMonthStartFormatted("MM月01日") + " - " + CalendarUtils.getMonthEndFormatted("MM月dd日"));
      monthRow.setKind(0);
      monthRow.setKindStr("结余");
      monthRow.setValue(monthNetTotal);
      monthRow.setName(billName);
      
	  this.billList.add(monthRow);
      
    return 0;
  }

  @Override
  public void onResume() {
    Log.v("BillFragment", "onResume");
    // The flag defaults to true, so the overlay shows on every resume until a dismiss handler
    // writes false.
    if(LockStateStore.getInstance(context).getFlag("First_Open_Help_Enter_Jizhang", true)){
      helpEnterLayout.setVisibility(View.VISIBLE);
    }else{
      helpEnterLayout.setVisibility(View.GONE);
    } 
    // Clears the ready flag a second time after returning from AddDescActivity, then resets the
    // marker so later resumes skip this step.
    if (returningFromAddDesc) {
      APP.getInstance().ready = false;
      returningFromAddDesc = false;
    }
    
    int theme_num = APP.getInstance().getFavourTheme();
    applyTheme(theme_num);
    // The theme is applied before the load task starts, so the colours change at once while the
    // rows are reloaded by FavourLoadTask.
    new FavourLoadTask(this).execute(new Void[0]);
    super.onResume();
  }

  final void openImagePicker()
  {
    // Gallery pick for any image type, with request code 2, which onActivityResult turns into a
    // file path through FileUtils.getPathFromUri.
    Intent localIntent = new Intent("android.intent.action.PICK");
    localIntent.setType("image/*");
    startActivityForResult(localIntent, 2);
  }

  /**
   * The output file gets a random UUID name in the "camera" cache directory. Its path is stored in
   * imagePath before the camera starts, because on success onActivityResult reads that field
   * rather than the returned intent.
   */
  final String takePhoto() {
	 String strPath = FileUtils.getCacheDirectory(getActivity().getApplicationContext(), "camera");
	 File localFile = new File(strPath, UUID.randomUUID().toString());
	 this.imagePath = localFile.getAbsolutePath();
	 Uri localUri = Uri.fromFile(localFile);
	 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	 // "output" is the camera intent's extra for the target location; the full-size picture is
	 // written to that file.
	 intent.putExtra("output", localUri);
	 startActivityForResult(intent, 3);
     return imagePath;
  }

}

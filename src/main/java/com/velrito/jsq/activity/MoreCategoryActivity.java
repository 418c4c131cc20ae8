/*
 * Shows the bill categories of one kind as a list of main categories beside a grid of their
 * subcategories. Depending on a mode from 0 to 5, the user can pick a category, toggle its common
 * flag, reorder, add, delete or rename categories. Data comes from BillDatabaseHelper into two
 * index-aligned lists, mainCategories and subCategoryLists, which the two adapters render; each
 * edit is written to the database and mirrored in those lists before the adapters are notified.
 * setMode switches modes and inserts or strips the "新增" and "添加" placeholder entries, which are
 * added only in mode 3. Grid taps go through onItemClick, main-category actions arrive through
 * onAction from MainCategoryAdapter, and the shared delete and rename dialogs are confirmed in
 * onClick; a pick returns result code 3, leaving by back returns code 4.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.adapter.MainCategoryAdapter;
import com.velrito.jsq.adapter.OnCategoryActionListener;
import com.velrito.jsq.adapter.SecondCategoryAdapter;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.BillCategory;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.wiget.DialogFactory;
import com.velrito.jsq.wiget.DragGridView;
import com.velrito.jsq.wiget.OnCompletedListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for list and grid item clicks, PopupWindow dismissal, adapter actions
 * through onAction and drag completion through onCompleted, so all of these callbacks work on this
 * one activity's fields.
 */
public class MoreCategoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, OnCategoryActionListener, OnCompletedListener {
    /**
     * Read from the "kind" intent extra, -1 when absent; it scopes every database query here, and
     * setMode reloads tab 0 specially when it is 1.
     */
    int kind;

    /***
     * 每种风格上有一个用于选中的文本和图标
     */
    TextView selectedCategory, selectedCategoryIcon;

    /***
     * 每中风格上有一个或者没有图标
     */
    ImageView selectedCategoryIconView;

    /**
     * Tab entries; index 0 is always the "常用" entry built in code rather than read from the
     * database, and in mode 3 a trailing "新增" entry is appended.
     */
    List<MainCategory> mainCategories;
    /**
     * Kept index-aligned with mainCategories: slot 0 is loaded at start, the other slots start
     * empty and are filled from the database when their tab is opened in onAction. The "新增" tab
     * has no slot here.
     */
    List<List> subCategoryLists;

    /**
     * Both adapters live for the whole activity; views change through setItems, setMode and
     * notifyDataSetChanged rather than by creating new adapters.
     */
    MainCategoryAdapter mainCategoryAdapter;
    SecondCategoryAdapter subCategoryAdapter;

    private String billName;
    private int billType;

    /**
     * Every category read and write in this activity goes through this singleton helper.
     */
    BillDatabaseHelper categoryDao;
    private TravelDao categoryManager;

    /**
     * 每种风格上的分类内容
     */
    EditText categoryContent;

    PopupWindow categoryPopup;

    PopupWindow iconPopup;

    /**
     * 这六个按钮分别切换模式
     * mode=0 选择
     * mode=1 定制常用
     * mode=2 调序
     * mode=3 新增
     * mode=4 删除
     * mode=5 修改
     */
    private Button moreButton, selectButton, orderButton, addButton, delButton, modifyButton;

    // 主分类列表
    private ListView mainCategoryList;

    // 子分类所在容器
    private DragGridView subCategoryGrid;
    /**
     * 当前系统模式，mode=0表示选择模式，mode=1表示定制常用模式，mode=2表示调序模式
     * mode=3表示 新增分类模式 mode=4表示 删除分类模式 mode=5表示 修改分类模式
     */
    int mode = 0;

    /**
     * 新增分类对应的View对象
     */
    private View addCategoryView;

    // 窗口标题
    private TextView addTitle;

    /**
     * Shared by adding (mode 3) and editing (mode 5) a subcategory; the two uses differ only in
     * the title and in the fields that onItemClick fills before showing it.
     */
    Dialog addCategoryDialog;
    /**
     * 删除分类对应的View对象
     */
    private View delCategoryView;
    /**
     * Shared by subcategory and main-category deletion; the title text tells onClick which delete
     * was asked for, and the title tag holds the position.
     */
    private Dialog delCategoryDialog;

    /**
     * Replaced each time the "新增" main-category dialog is built in onAction, so it points at the
     * most recently built dialog's input field.
     */
    EditText inputContent;

    private Button inputSureButton;

    private Button inputCancelButton;

    private Button delSureButton;

    private Button delCancelButton;
    /**
     * Its text and tag carry the pending delete request from the moment the dialog opens until
     * onClick confirms it.
     */
    private TextView delTitle;


    /**
     * 修改类别对应的view对象
     */
    private View modifyCategoryView;
    /**
     * Used only for renaming main categories; the sure button's tag carries the index into
     * mainCategories.
     */
    private Dialog modifyCategoryDialog;
    private EditText modifyContent;
    private Button modifySureButton;
    private Button modifyCancelButton;

    /**
     * Two first-run help overlays shown one after the other, each hidden for good once dismissed
     * through a LockStateStore flag.
     */
    private View helpSelectView;
    private View helpSelfdefView;
    private ImageView helpSelectImage;
    private ImageView helpSelfdefImage;

    /**
     * Decodes both help images and sets them in code; only the first overlay is decided here, the
     * second is left to onClickHelp1.
     */
    @Override
    protected void initView() {
        helpSelectView = findViewById(R.id.help_more_category_select);
        helpSelfdefView = findViewById(R.id.help_more_category_selfdef);
        // 加载帮助图
        helpSelectImage = (ImageView) findViewById(R.id.iv_help_more_category_select);
        helpSelectImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_select));
        helpSelfdefImage = (ImageView) findViewById(R.id.iv_help_more_category_selfdef);
        helpSelfdefImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_selfdef));

        // The flag defaults to true, so when nothing has been stored yet the first overlay is
        // shown.
        if (LockStateStore.getInstance(getApplicationContext()).getFlag("First_Open_Help_More_Select", true)) {
            helpSelectView.setVisibility(View.VISIBLE);
        } else {
            helpSelectView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Stores the first flag as false so the overlay never returns, hides it, then chains to the
     * second overlay unless that one was dismissed on an earlier run.
     */
    public void onClickHelp1(View view) {
        LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Select", false);
        helpSelectView.setVisibility(View.GONE);
        if (LockStateStore.getInstance(appContext).getFlag("First_Open_Help_More_Selfdef", true)) {
            helpSelfdefView.setVisibility(View.VISIBLE);
        } else {
            helpSelfdefView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the second flag as false and hides the overlay, ending the help sequence.
     */
    public void onClickHelp2(View view) {
        LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Selfdef", false);
        helpSelfdefView.setVisibility(View.GONE);
    }

    /**
     * Reads the intent extras, loads categories, builds both adapters, three dialogs and six mode
     * buttons; the order matters because the grid adapter reads slot 0 and setMode touches every
     * button and both adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        gestureLockPending = true;
        Log.v("more", "GetMonthEnd:" + CalendarUtils.getMonthLastMillis(2015, 2));
        // Missing extras leave kind at -1 and billType at 0.
        kind = this.getIntent().getIntExtra("kind", -1);
        billName = this.getIntent().getStringExtra("billname");
        billType = this.getIntent().getIntExtra("billtype", 0);
        mode = 0;
        categoryDao = BillDatabaseHelper.getInstance(this);
        categoryManager = new TravelDao(this, categoryDao);
        setContentView(R.layout.activity_more_category);
        ImageButton back = (ImageButton) findViewById(R.id.IB_BACK);
        back.setOnClickListener(this);
        findViewById(R.id.back_holder).setOnClickListener(this);
        /*
         * 获取主分类列表和子分类gridview
		 */
        mainCategoryList = (ListView) findViewById(R.id.list_main_category);
        subCategoryGrid = (DragGridView) findViewById(R.id.grid_sub_category);

        // Both lists must exist and be filled by loadCategories before the adapters below read
        // them.
        mainCategories = new ArrayList();
        subCategoryLists = new ArrayList();

        loadCategories();

        mainCategoryAdapter = new MainCategoryAdapter(this, mainCategories);
        mainCategoryAdapter.setListener(this);
        // Tab 0, the "常用" entry, starts selected, matching the slot 0 data handed to the grid
        // adapter.
        mainCategoryAdapter.setSelectedPosition(0);
        mainCategoryList.setAdapter(mainCategoryAdapter);
        mainCategoryList.setDivider(null);  //去掉item之间的分割线
        mainCategoryList.setOnItemClickListener(this);
        subCategoryGrid.setOnItemClickListener(this);

        subCategoryGrid.setOnDragFinishedListener(this);
        subCategoryGrid.setNumColumns(3);

        // Starts in mode 0 on slot 0; setMode and onAction later replace the items, mode and group
        // name.
        subCategoryAdapter = new SecondCategoryAdapter(this, (List) subCategoryLists.get(0), mode, "常用分类");
        subCategoryGrid.setAdapter(subCategoryAdapter);

    /*
         * 初始化添加输入分类对话框
		 */
        addCategoryView = getLayoutInflater().inflate(R.layout.dialog_add_category_input_view, null);

        addTitle = (TextView) addCategoryView.findViewById(R.id.tv_title_add_subcategory);
        selectedCategory = (TextView) addCategoryView.findViewById(R.id.tv_selected_category);
        selectedCategoryIcon = (TextView) addCategoryView.findViewById(R.id.tv_selected_category_icon);
        selectedCategoryIconView = (ImageView) addCategoryView.findViewById(R.id.iv_selected_category_icon);
        categoryContent = (EditText) addCategoryView.findViewById(R.id.et_adctgr_content);

        Button sureButton = (Button) addCategoryView.findViewById(R.id.btn_adctgr_sure);
        Button cancelButton = (Button) addCategoryView.findViewById(R.id.btn_adctgr_cancel);
        // dialogClickListener is a field initialized when the activity is constructed, so it
        // already exists here even though it is declared further down.
        sureButton.setOnClickListener(dialogClickListener);
        cancelButton.setOnClickListener(dialogClickListener);

        // Both pull-down buttons are made clickable again in onDismiss when a PopupWindow closes.
        pullDownCategoryButton = (ImageButton) addCategoryView.findViewById(R.id.ib_pull_down_category);
        pullDownCategoryButton.setOnClickListener(dialogClickListener);
        pullDownIconButton = (ImageButton) addCategoryView.findViewById(R.id.ib_pull_down_category_icon);
        pullDownIconButton.setOnClickListener(dialogClickListener);

        addCategoryDialog = DialogFactory.createTranslucentDialog(this);
        addCategoryDialog.setContentView(addCategoryView);
        addCategoryDialog.setCancelable(true);
        // Full screen width and height, so the add/edit panel covers the whole activity.
        addCategoryDialog.getWindow().setLayout(DisplayUtils.getScreenWidth(appContext),
                DisplayUtils.getScreenHeight(appContext));


    /*
         * 初始化删除分类对话框
		 */
        delCategoryView = getLayoutInflater().inflate(R.layout.dialog_del_category, null);
        delTitle = (TextView) delCategoryView.findViewById(R.id.tv_del_title);
        // onAction and onItemClick overwrite this title from a string resource each time before
        // showing the dialog, and onClick chooses the delete branch by comparing the title with
        // those resources.
        delTitle.setText("是否删除该分类?");

        delSureButton = (Button) delCategoryView.findViewById(R.id.btn_delctgr_sure);
        delSureButton.setOnClickListener(this);
        delCancelButton = (Button) delCategoryView.findViewById(R.id.btn_delctgr_cancel);
        delCancelButton.setOnClickListener(this);

        delCategoryDialog = DialogFactory.createTranslucentDialog(this);
        delCategoryDialog.setContentView(delCategoryView);
        delCategoryDialog.setCancelable(true);

    /*
         * 初始化修改分类对话框
		 */
        modifyCategoryView = getLayoutInflater().inflate(R.layout.dialog_modify_category, null);
        modifyContent = (EditText) modifyCategoryView.findViewById(R.id.et_modify_content);
        modifySureButton = (Button) modifyCategoryView.findViewById(R.id.btn_modify_sure);
        modifySureButton.setOnClickListener(this);
        modifyCancelButton = (Button) modifyCategoryView.findViewById(R.id.btn_modify_cancel);
        modifyCancelButton.setOnClickListener(this);

        modifyCategoryDialog = DialogFactory.createTranslucentDialog(this);
        modifyCategoryDialog.setContentView(modifyCategoryView);
        modifyCategoryDialog.setCancelable(true);

		/*
         * 获取六个模式按钮并设置监听器
		 */
        moreButton = (Button) findViewById(R.id.btn_more);
        // Each tab button gets its own CategoryButtonListener built around this activity.
        moreButton.setOnClickListener(createTabClickListener());
        selectButton = (Button) findViewById(R.id.btn_sel);
        selectButton.setOnClickListener(createTabClickListener());
        orderButton = (Button) findViewById(R.id.btn_order);
        orderButton.setOnClickListener(createTabClickListener());
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(createTabClickListener());
        delButton = (Button) findViewById(R.id.btn_del);
        delButton.setOnClickListener(createTabClickListener());
        modifyButton = (Button) findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(createTabClickListener());

        // Applies mode 0 buttons and data last, once the lists, adapters and buttons above all
        // exist.
        setMode(0);

    }

    /**
     * Called by MainCategoryAdapter for a main-category row: which -1 or 3 opens that tab (or, for
     * the "新增" entry, a new-main-category input dialog), 4 asks to delete it and 5 opens the
     * rename dialog; other values only log.
     */
    @Override
    public void onAction(int index, int which) {
        Log.v("more", "index:" + index + " which:" + which);
        if (which == -1 || which == 3) {
            String categoryName = ((MainCategory) mainCategories.get(index)).getName();

            // 点击了“新增”主分类
            if (categoryName.equals("新增")) {
                // Built fresh on each tap; the confirm and cancel listeners receive this dialog so
                // they can close it.
                final View addMainCategoryView = getLayoutInflater().inflate(R.layout.dialog_input_view, null);
                inputContent = (EditText) addMainCategoryView.findViewById(R.id.et_content);
                inputSureButton = (Button) addMainCategoryView.findViewById(R.id.btn_sure);
                inputCancelButton = (Button) addMainCategoryView.findViewById(R.id.btn_cancel);

                Dialog addMainCategoryDialog = DialogFactory.createTranslucentDialog(this);
                addMainCategoryDialog.setContentView(addMainCategoryView);
                addMainCategoryDialog.setCancelable(true);
                Window dialogWindow = addMainCategoryDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                // The dialog takes 80 percent of the display width, e.g. 864 px on a 1080 px
                // screen; the int cast drops any fraction.
                lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                dialogWindow.setAttributes(lp);
                addMainCategoryDialog.show();
                inputSureButton.setOnClickListener(new CategoryConfirmClickListener(this, addMainCategoryDialog));
                inputCancelButton.setOnClickListener(new CategoryDismissClickListener(this, addMainCategoryDialog));
            } else {
                // The highlight moves first; the tab's subcategories are then re-queried from the
                // database on every tap instead of reusing the cached slot.
                mainCategoryAdapter.setSelectedPosition(index);
                mainCategoryAdapter.setListener(this);
                mainCategoryAdapter.notifyDataSetChanged();

                //取得主分类所对应的子分类列表
                List categories = null;
                // The "常用" tab is queried by kind alone, every other tab by kind and its main
                // category name.
                if (categoryName.equals("常用")) {
                    categories = categoryDao.getCategoriesByKind(kind);
                } else {
                    categories = categoryDao
                            .getCategoriesOfKindAndCategory(kind, ((MainCategory) mainCategories.get(index)).getName());
                }
                /**
                 * 如果系统处于添加模式，则在子分类列表末尾加上“添加”按钮
                 */
                if (mode == 3) {
                    // The "添加" cell goes last; onItemClick opens the add dialog only for that
                    // cell, and setMode strips it when the mode changes.
                    categories.add(new BillCategory(kind, 1, "添加", "添加", "add_red_bg", "add_red_bg", "add_red_bg"));
                }
                // Overwrites the cached slot so onItemClick later indexes into the same list the
                // grid shows.
                subCategoryLists.set(index, categories);
                // Reordering is enabled only in mode 2 on tab 0, the same rule setMode applies.
                if (mode == 2 && mainCategoryAdapter.getSelectedPosition() == 0) {
                    subCategoryGrid.setDragResponseMS(100);
                } else
                    subCategoryGrid.setDragResponseMS(100000); // 长按时间很大，拖动等同于不可以状态

                subCategoryAdapter.setItems((List) subCategoryLists.get(index));
                subCategoryAdapter.setMode(mode);
                subCategoryAdapter.setGroupName(categoryName);
                subCategoryAdapter.notifyDataSetChanged();
            }
        } else if (which == 4) {
            // The title doubles as the marker onClick uses to choose main-category deletion; the
            // tag carries the row index.
            delTitle.setText(getResources().getString(R.string.title_del_maincategory));
            delTitle.setTag(index);
            delCategoryDialog.show();
        } else if (which == 5) {
            // onClick finds the row through the sure button's tag; the text field starts with the
            // current name.
            modifyContent.setTag("修改主分类");
            modifySureButton.setTag(index);
            modifyContent.setText(((MainCategory) mainCategories.get(index)).getName());
            modifyCategoryDialog.show();
        }
    }

    /**
     * Only grid taps are handled; main list rows reach onAction through the adapter instead. The
     * tapped BillCategory is read from the selected tab's slot, so that slot must always match
     * what the grid shows.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent.getId() != R.id.list_main_category && parent.getId() == R.id.grid_sub_category) {
            Log.v("more", "sub click");
            // 进行子分类的操作
            BillCategory category = (BillCategory) ((List) subCategoryLists
                    .get(mainCategoryAdapter.getSelectedPosition())).get(position);
            // Mode 0 returns the pick with result code 3, carrying the name plus gray, black and
            // white icon names, and closes.
            if (mode == 0) {
                Intent intent = new Intent();
                intent.putExtra("name", category.getName());
                intent.putExtra("grayIcon", category.getGrayIcon());
                intent.putExtra("blackIcon", category.getBlackIcon());
                intent.putExtra("whiteIcon", category.getWhiteIcon());

                setResult(3, intent);
                finish();
            } else if (mode == 1) {
                // 切换该子分类的常用标记
                if (category.getCommonFlag() == 1) {
                    ((BillCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()))
                            .get(position)).setCommonFlag(0);
                    // The in-memory flag and the database are both updated, so the grid reflects
                    // the change without a reload.
                    categoryDao.removeFromCommon(category);
                    // With kind -1 on the "常用" tab, an item that loses its common flag is also
                    // dropped from the shown list, e.g. tapping one of five items leaves four.
                    if (mainCategoryAdapter.getSelectedPosition() == 0 && kind == -1) {
                        ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(position);
                    }
                } else {
                    ((BillCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()))
                            .get(position)).setCommonFlag(1);
                    categoryDao.addToCommon(category);
                }

                // Re-sets the same list and redraws so the new flag state shows.
                subCategoryAdapter.setItems((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()));
                subCategoryAdapter.notifyDataSetChanged();
            } else if (mode == 2) {
                // 调序模式下点击不做处理
            } else if (mode == 3) {
                // 添加的编辑
                if (((BillCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()))
                        .get(position)).getName().equals("添加")) {
                    // Only the trailing "添加" cell reacts in mode 3. All fields are cleared, the
                    // icon text view is shown empty and the icon image hidden, so nothing from an
                    // earlier edit remains visible.
                    addTitle.setText("新增分类");
                    selectedCategory.setText("");
                    selectedCategoryIcon.setText("");
                    selectedCategoryIcon.setVisibility(View.VISIBLE);
                    selectedCategoryIconView.setVisibility(View.INVISIBLE);
                    categoryContent.setText("");
                    categoryContent.setHint("请输入内容");
                    addCategoryDialog.show();
                }
            } else if (mode == 4) {
                // Only the position is stored; onClick reads the category from the selected slot
                // when the user confirms.
                delTitle.setText(getResources().getString(R.string.title_del_subcategory));
                delTitle.setTag(position);
                delCategoryDialog.show();
            } else if (mode == 5) {
                // Reuses the add dialog for editing: fields are filled from the tapped category,
                // and the category object itself is kept as the tag of categoryContent for the
                // confirm handler.
                addTitle.setText("修改分类");
                BillCategory oneCategory = ((BillCategory) ((List) subCategoryLists
                        .get(mainCategoryAdapter.getSelectedPosition())).get(position));
                selectedCategory.setText(oneCategory.getCategoryName());
                // Icon names are joined as white,,gray,,black, the same ",," separated form as
                // buildIconNames entries; this text view is hidden and the gray icon is shown as
                // an image instead.
                selectedCategoryIcon.setText(oneCategory.getWhiteIcon() + ",," + oneCategory.getGrayIcon() + ",,"
                        + oneCategory.getBlackIcon());
                selectedCategoryIcon.setVisibility(View.INVISIBLE);
                // APP maps the gray icon name to a drawable resource id.
                selectedCategoryIconView.setImageResource(APP.getInstance().getIconResId(oneCategory.getGrayIcon()));
                selectedCategoryIconView.setVisibility(View.VISIBLE);

                categoryContent.setText(oneCategory.getName());
                categoryContent.setHint("请输入内容");
                categoryContent.setTag(oneCategory);
                addCategoryDialog.show();

            }
        }
    }

    /**
     * Returns a new listener on each call, so each tab button holds its own instance.
     */
    private View.OnClickListener createTabClickListener() {
        return new CategoryButtonListener(this);
    }

    /**
     * Handles the sure, cancel and both pull-down buttons of the add/edit subcategory dialog.
     */
    private View.OnClickListener dialogClickListener = new PullDownClickListener(this);
    ImageButton pullDownCategoryButton;
    ImageButton pullDownIconButton;

    /**
     * Handles the confirm and cancel buttons of the delete and rename dialogs, plus both back
     * controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delctgr_sure:
                // The title text picks subcategory or main-category deletion, and its tag gives
                // the position stored when the dialog opened.
                if (delTitle.getText().toString().equals(getResources().getString(R.string.title_del_subcategory))) {
                    List categories = (List) subCategoryLists
                            .get(mainCategoryAdapter.getSelectedPosition());
                    int position = (Integer) delTitle.getTag();
                    BillCategory category = (BillCategory) categories.get(position);
                    // The database row goes first, then the cached list entry at the same
                    // position, then the grid is redrawn.
                    categoryDao.deleteCategory(category);
                    ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(position);
                    subCategoryAdapter.setItems((List) subCategoryLists.get(mainCategoryAdapter
                            .getSelectedPosition()));
                    subCategoryAdapter.notifyDataSetChanged();
                } else if (delTitle.getText().toString().equals(getResources().getString(R.string.title_del_maincategory))) {
                    int position = (Integer) delTitle.getTag();
                    MainCategory mainCategory = (MainCategory) mainCategories.get(position);
                    String categoryName = mainCategory.getName();
                    // Removing the slot at the same index keeps subCategoryLists aligned with the
                    // tabs rebuilt just below.
                    subCategoryLists.remove(position);
                    categoryDao.deleteCategoriesOfMain(categoryName, kind);
                    categoryDao.deleteMainCategory(mainCategory);
                    // Tabs are rebuilt from the database with "常用" re-added at index 0, as in
                    // loadCategories.
                    mainCategories.clear();
                    mainCategories.addAll(categoryDao.getMainCategories(kind));
                    mainCategories.add(0, new MainCategory("常用", 0, kind));

                    // Keeps the highlight on the same tab: with tab 3 selected, deleting tab 1
                    // moves the selection to 2; deleting the selected tab falls back to tab 0;
                    // deleting a later tab leaves it unchanged.
                    if (position < mainCategoryAdapter.getSelectedPosition()) {
                        mainCategoryAdapter.setItems(mainCategories);
                        mainCategoryAdapter.setSelectedPosition(mainCategoryAdapter.getSelectedPosition() - 1);
                        mainCategoryAdapter.notifyDataSetChanged();
                    } else if (position == mainCategoryAdapter.getSelectedPosition()) {
                        mainCategoryAdapter.setItems(mainCategories);
                        mainCategoryAdapter.setSelectedPosition(0);
                        mainCategoryAdapter.notifyDataSetChanged();

                        subCategoryAdapter.setItems((List) subCategoryLists.get(0));
                        subCategoryAdapter.notifyDataSetChanged();
                    } else if (position > mainCategoryAdapter.getSelectedPosition()) {
                        mainCategoryAdapter.setItems(mainCategories);
                        mainCategoryAdapter.notifyDataSetChanged();
                    }

                    // Whenever tab 0 ends up selected, its slot is refreshed from the database
                    // after the delete.
                    if (mainCategoryAdapter.getSelectedPosition() == 0) {
                        List categories = categoryDao.getCategoriesByKind(kind);
                        subCategoryLists.set(0, categories);
                        subCategoryAdapter.setItems((List) subCategoryLists.get(0));
                        subCategoryAdapter.setMode(mode);
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                }
                delCategoryDialog.dismiss();
                break;
            case R.id.btn_delctgr_cancel:
                delCategoryDialog.dismiss();
                break;

            case R.id.btn_modify_sure:
                // The dialog closes before validation, so a rejected name also closes it and only
                // a toast remains.
                modifyCategoryDialog.dismiss();
                int position = (Integer) modifySureButton.getTag();
                MainCategory mainCategory = (MainCategory) mainCategories.get(position);
                // An empty name is rejected; whitespace-only names pass, because only the length
                // is checked.
                if (modifyContent.getText().toString().length() == 0) {
                    Toast toast = Toast.makeText(appContext, "分类名不能为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                }
                // The new name may not equal any other tab, including "常用" at index 0; its own row
                // is skipped, so saving the name unchanged passes.
                for (int i = 0; i < mainCategories.size(); i++) {
                    if (i != position) {
                        if (modifyContent.getText().toString().equals(((MainCategory) mainCategories.get(i)).getName())) {
                            Toast toast = Toast.makeText(appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    }
                }
                // Renames in the database using the old MainCategory, then updates the in-memory
                // entry to match.
                categoryDao.renameMainCategory(mainCategory, modifyContent.getText().toString());
                ((MainCategory) mainCategories.get(position)).setName(modifyContent.getText().toString());
                mainCategoryAdapter.setItems(mainCategories);
                mainCategoryAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_modify_cancel:
                modifyCategoryDialog.dismiss();
                break;
            // Both back controls return result code 4 with the kind and close.
            case R.id.back_holder:
            case R.id.IB_BACK:
                Intent intent = new Intent();
                intent.putExtra("kind", kind);
                setResult(4, intent);
                finish();
                break;
        }
    }

    /**
     * Fills mainCategories with "常用" followed by the database's main categories, and gives
     * subCategoryLists one slot per tab: slot 0 loaded by kind, the rest empty until onAction
     * loads them. E.g. three database main categories give four tabs and four slots, only the
     * first filled.
     */
    @SuppressWarnings("unchecked")
    private void loadCategories() {
        mainCategories.clear();
        mainCategories.addAll(categoryDao.getMainCategories(kind));
        mainCategories.add(0, new MainCategory("常用", 0, kind));
        List categories = categoryDao.getCategoriesByKind(kind);
        subCategoryLists.clear();
        subCategoryLists.add(categories);

        for (int i = 1; i < mainCategories.size(); i++) {
            List categoryList = new ArrayList();
            subCategoryLists.add(categoryList);
        }
    }

    /**
     * Called when a grid drag ends; writes each item's current index as its order, e.g. items now
     * shown as A, B, C get orders 0, 1, 2. A null or empty list writes nothing.
     */
    @Override
    public void onCompleted() {
        Log.v("more", "dragFinished");
        List<BillCategory> categories = subCategoryAdapter.getItems();
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                categoryDao.updateCategoryOrder(categories.get(i), i);
            }
        }
    }

    /**
     * Re-enables all six buttons, strips the mode 3 placeholders, loads what the new mode needs,
     * then disables and highlights the active button and pushes lists, mode and group name to both
     * adapters; a disabled button ignores further taps.
     */
    final void setMode(int mode) {
        // 先恢复组件状态
        moreButton.setEnabled(true);
        moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

        selectButton.setEnabled(true);
        selectButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

        orderButton.setEnabled(true);
        orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

        addButton.setEnabled(true);
        addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

        delButton.setEnabled(true);
        delButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

        modifyButton.setEnabled(true);
        modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

        // Stored before the placeholder removal and the branches below, which all read it.
        this.mode = mode;
        // The trailing "新增" tab is removed on every mode change and re-added only by mode 3, so at
        // most one exists at a time.
        if (((MainCategory) mainCategories.get(mainCategories.size() - 1)).getName().equals("新增")) {
            mainCategories.remove(mainCategories.size() - 1);
        }
        // Only the selected tab's slot is checked for a trailing "添加" cell; other slots are
        // re-queried by onAction when opened.
        int count = ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).size();
        if(count!=0){
            if (((BillCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()))
                    .get(count - 1)).getName().equals("添加")) {
                ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(count - 1);
            }
        }

        // With kind 1 on the "常用" tab, select mode shows getCommonCategories. The other
        // modes show the full getCategoriesByKind list, so what appears on that tab depends on the
        // mode.
        if (this.mode == 0) {
            moreButton.setEnabled(false);
            moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
                List categories = categoryDao.getCommonCategories();
                subCategoryLists.set(0, categories);
            }
        } else if (this.mode == 1) {
            selectButton.setEnabled(false);
            selectButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
                List categories = categoryDao.getCategoriesByKind(kind);
                subCategoryLists.set(0, categories);
            }
        } else if (this.mode == 2) {
            orderButton.setEnabled(false);
            orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
                List categories = categoryDao.getCategoriesByKind(1);
                subCategoryLists.set(0, categories);
            }
        } else if (this.mode == 3) {
            addButton.setEnabled(false);
            addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            MainCategory category = new MainCategory("新增", 0, kind);
            mainCategories.add(category);
            // On tab 0 with kind 1 the list is re-queried before "添加" is appended; otherwise the
            // cell is appended to the cached slot.
            if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
                List categories = categoryDao.getCategoriesByKind(1);
                categories.add(new BillCategory(kind, 1, "添加", "添加", "add_red_bg", "add_red_bg", "add_red_bg"));
                subCategoryLists.set(0, categories);
            } else {
                BillCategory category1 = new BillCategory(kind, 1, "添加", "添加", "add_red_bg", "add_red_bg",
                        "add_red_bg");
                ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).add(category1);
            }
        } else if (this.mode == 4) {
            delButton.setEnabled(false);
            delButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
                List categories = categoryDao.getCategoriesByKind(1);
                subCategoryLists.set(0, categories);
            }
        } else if (this.mode == 5) {
            modifyButton.setEnabled(false);
            modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
                List categories = categoryDao.getCategoriesByKind(1);
                subCategoryLists.set(0, categories);
            }
        }

        mainCategoryAdapter.setItems(mainCategories);
        mainCategoryAdapter.setMode(this.mode);
        mainCategoryAdapter.notifyDataSetChanged();
        // Scrolls the main list to its last row, the newly added "新增" entry.
        if (mode == 3) {
            mainCategoryList.setSelection(mainCategories.size() - 1);
        }
        // The grid always shows the selected tab's slot, so every list change made above reaches
        // the screen here.
        subCategoryAdapter.setItems((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()));
        subCategoryAdapter.setMode(this.mode);
        subCategoryAdapter.setGroupName(
                ((MainCategory) mainCategories.get(mainCategoryAdapter.getSelectedPosition())).getName());
        if (mode == 2 && mainCategoryAdapter.getSelectedPosition() == 0) {
            subCategoryGrid.setDragResponseMS(100);
        } else
            subCategoryGrid.setDragResponseMS(100000); // 长按时间很大，拖动等同于不可以状态

        subCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Back sets the same result as the back button, code 4 with the kind, but does not call finish
     * itself; the key then goes to the superclass. Other keys pass straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent();
                intent.putExtra("kind", kind);
                setResult(4, intent);
                break;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 建立图标目录
     */
    final List buildIconNames() {
        // Builds 84 entries, each holding three drawable names separated by ",,", the same form
        // mode 5 writes into selectedCategoryIcon.
        List iconNames = new ArrayList();

        iconNames.add("in_w_18,,in_g_18,,in_b_18");
        iconNames.add("selfdef_expanse_white,,selfdef_expanse_gray,,selfdef_expanse_black");
        iconNames.add("selfdef_income_white,,selfdef_income_gray,,selfdef_income_black");

        iconNames.add("out_shopping_w_1,,out_shopping_1,,out_shopping_d_1");
        iconNames.add("out_shopping_w_2,,out_shopping_2,,out_shopping_d_2");
        iconNames.add("out_shopping_w_3,,out_shopping_3,,out_shopping_d_3");
        iconNames.add("out_shopping_w_4,,out_shopping_4,,out_shopping_d_4");
        iconNames.add("out_shopping_w_5,,out_shopping_5,,out_shopping_d_5");
        iconNames.add("out_shopping_w_6,,out_shopping_6,,out_shopping_d_6");
        iconNames.add("out_shopping_w_7,,out_shopping_7,,out_shopping_d_7");
        iconNames.add("out_shopping_w_8,,out_shopping_8,,out_shopping_d_8");
        iconNames.add("out_shopping_w_9,,out_shopping_9,,out_shopping_d_9");
        iconNames.add("out_shopping_w_10,,out_shopping_10,,out_shopping_d_10");
        iconNames.add("out_shopping_w_11,,out_shopping_11,,out_shopping_d_11");

        iconNames.add("out_traffics_w_1,,out_traffics_1,,out_traffics_d_1");
        iconNames.add("out_traffics_w_2,,out_traffics_2,,out_traffics_d_2");
        iconNames.add("out_traffics_w_3,,out_traffics_3,,out_traffics_d_3");
        iconNames.add("out_traffics_w_4,,out_traffics_4,,out_traffics_d_4");
        iconNames.add("out_traffics_w_5,,out_traffics_5,,out_traffics_d_5");
        iconNames.add("out_traffics_w_6,,out_traffics_6,,out_traffics_d_6");
        iconNames.add("out_traffics_w_7,,out_traffics_7,,out_traffics_d_7");
        iconNames.add("out_traffics_w_8,,out_traffics_8,,out_traffics_d_8");
        iconNames.add("out_traffics_w_9,,out_traffics_9,,out_traffics_d_9");
        iconNames.add("out_traffics_w_10,,out_traffics_10,,out_traffics_d_10");
        iconNames.add("out_traffics_w_11,,out_traffics_11,,out_traffics_d_11");
        iconNames.add("out_traffics_w_12,,out_traffics_12,,out_traffics_d_12");
        iconNames.add("out_traffics_w_13,,out_traffics_13,,out_traffics_d_13");

        iconNames.add("out_food_1_w,,out_food_1,,out_food_1_d");
        iconNames.add("out_food_2_w,,out_food_2,,out_food_2_d");
        iconNames.add("out_food_3_w,,out_food_3,,out_food_3_d");
        iconNames.add("out_food_4_w,,out_food_4,,out_food_4_d");
        iconNames.add("out_food_5_w,,out_food_5,,out_food_5_d");
        iconNames.add("out_food_6_w,,out_food_6,,out_food_6_d");
        iconNames.add("out_food_7_w,,out_food_7,,out_food_7_d");
        iconNames.add("out_food_8_w,,out_food_8,,out_food_8_d");

        // The in_ series here runs from 1 to 17; its 18th entry sits at the top of the list
        // instead.
        iconNames.add("in_w_1,,in_g_1,,in_b_1");
        iconNames.add("in_w_2,,in_g_2,,in_b_2");
        iconNames.add("in_w_3,,in_g_3,,in_b_3");
        iconNames.add("in_w_4,,in_g_4,,in_b_4");
        iconNames.add("in_w_5,,in_g_5,,in_b_5");
        iconNames.add("in_w_6,,in_g_6,,in_b_6");
        iconNames.add("in_w_7,,in_g_7,,in_b_7");
        iconNames.add("in_w_8,,in_g_8,,in_b_8");
        iconNames.add("in_w_9,,in_g_9,,in_b_9");
        iconNames.add("in_w_10,,in_g_10,,in_b_10");
        iconNames.add("in_w_11,,in_g_11,,in_b_11");
        iconNames.add("in_w_12,,in_g_12,,in_b_12");
        iconNames.add("in_w_13,,in_g_13,,in_b_13");
        iconNames.add("in_w_14,,in_g_14,,in_b_14");
        iconNames.add("in_w_15,,in_g_15,,in_b_15");
        iconNames.add("in_w_16,,in_g_16,,in_b_16");
        iconNames.add("in_w_17,,in_g_17,,in_b_17");

        iconNames.add("out_wuye_w_1,,out_wuye_1,,out_wuye_d_1");
        iconNames.add("out_wuye_w_2,,out_wuye_2,,out_wuye_d_2");
        iconNames.add("out_wuye_w_3,,out_wuye_3,,out_wuye_d_3");
        iconNames.add("out_wuye_w_4,,out_wuye_4,,out_wuye_d_4");
        iconNames.add("out_wuye_w_5,,out_wuye_5,,out_wuye_d_5");
        iconNames.add("out_wuye_w_6,,out_wuye_6,,out_wuye_d_6");
        iconNames.add("out_wuye_w_7,,out_wuye_7,,out_wuye_d_7");
        iconNames.add("out_wuye_w_8,,out_wuye_8,,out_wuye_d_8");

        iconNames.add("out_entertainment_w_1,,out_entertainment_1,,out_entertainment_d_1");
        iconNames.add("out_entertainment_w_2,,out_entertainment_2,,out_entertainment_d_2");
        iconNames.add("out_entertainment_w_3,,out_entertainment_3,,out_entertainment_d_3");
        iconNames.add("out_entertainment_w_4,,out_entertainment_4,,out_entertainment_d_4");
        iconNames.add("out_entertainment_w_5,,out_entertainment_5,,out_entertainment_d_5");
        iconNames.add("out_entertainment_w_6,,out_entertainment_6,,out_entertainment_d_6");
        iconNames.add("out_entertainment_w_7,,out_entertainment_7,,out_entertainment_d_7");

        iconNames.add("out_yijiao_w_1,,out_yijiao_1,,out_yijiao_d_1");
        iconNames.add("out_yijiao_w_2,,out_yijiao_2,,out_yijiao_d_2");
        iconNames.add("out_yijiao_w_3,,out_yijiao_3,,out_yijiao_d_3");
        iconNames.add("out_yijiao_w_4,,out_yijiao_4,,out_yijiao_d_4");
        iconNames.add("out_yijiao_w_5,,out_yijiao_5,,out_yijiao_d_5");
        iconNames.add("out_yijiao_w_6,,out_yijiao_6,,out_yijiao_d_6");

        iconNames.add("out_invest_w_1,,out_invest_1,,out_invest_d_1");
        iconNames.add("out_invest_w_2,,out_invest_2,,out_invest_d_2");
        iconNames.add("out_invest_w_3,,out_invest_3,,out_invest_d_3");

        iconNames.add("out_renqin_w_1,,out_renqin_1,,out_renqin_d_1");
        iconNames.add("out_renqin_w_2,,out_renqin_2,,out_renqin_d_2");
        iconNames.add("out_renqin_w_3,,out_renqin_3,,out_renqin_d_3");
        iconNames.add("out_renqin_w_4,,out_renqin_4,,out_renqin_d_4");
        iconNames.add("out_renqin_w_5,,out_renqin_5,,out_renqin_d_5");
        iconNames.add("out_renqin_w_6,,out_renqin_6,,out_renqin_d_6");
        iconNames.add("out_renqin_w_7,,out_renqin_7,,out_renqin_d_7");
        iconNames.add("out_renqin_w_8,,out_renqin_8,,out_renqin_d_8");
        return iconNames;
    }

    /**
     * PopupWindow dismiss callback: makes both pull-down buttons clickable again.
     */
    @Override
    public void onDismiss() {
        pullDownCategoryButton.setClickable(true);
        pullDownIconButton.setClickable(true);
    }
}

/*
 * Shows a two-pane category editor: group names in a list on the left and the chosen group's
 * categories in a three-column drag grid on the right. Data is loaded through TravelDao and
 * BillDatabaseHelper, and the in-memory lists are mutated in step with each database write. A tap
 * in normal mode sends the picked category back as result code 3. The bottom bar switches `mode`,
 * and onAction, onItemClick and onClick branch on that mode. `mainCategories` and
 * `subCategoryLists` are kept index-aligned, and the main adapter's selected position picks which
 * sub-list the grid shows.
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
import com.velrito.jsq.adapter.FourthCategoryAdapter;
import com.velrito.jsq.adapter.MainCategoryAdapter;
import com.velrito.jsq.adapter.OnCategoryActionListener;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.model.TravelCategory;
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

public class MoreTravelCategoryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, OnCategoryActionListener, OnCompletedListener {
    /**
     * Root of the dialog that is shared by adding and renaming a sub-category;
     * `addSubcategoryTitle` is switched between the two titles before each show.
     */
    private View addCategoryInputView;

    private TextView addSubcategoryTitle;

    TextView selectedCategoryText;

    TextView selectedCategoryIconText;

    ImageView selectedCategoryIcon;

    EditText categoryContentInput;

    PopupWindow pullDownPopup;

    PopupWindow pullDownIconPopup;

    private View deleteCategoryView;

    private Dialog deleteCategoryDialog;

    private TextView deleteTitle;

    private Button deleteSureButton;

    private Button deleteCancelButton;

    private View modifyCategoryView;

    private Dialog modifyCategoryDialog;

    private EditText modifyContentInput;

    private Button modifySureButton;

    private Button modifyCancelButton;

    private View selectHelpView;

    private View selfdefHelpView;

    private ImageView selectHelpImage;

    private ImageView selfdefHelpImage;

    ImageButton pullDownCategoryButton;

    ImageButton pullDownCategoryIconButton;

    private BillDatabaseHelper categoryDao;

    TravelDao categoryLoader;

    private ListView mainCategoryList;

    /**
     * Group entries, index-aligned with `subCategoryLists`; index 0 is always the "常用" group that
     * is inserted locally rather than read as a stored group.
     */
    List mainCategories;

    MainCategoryAdapter mainCategoryAdapter;

    private DragGridView subCategoryGrid;

    /**
     * One sub-category list per group, at the same index as its group in `mainCategories`, so
     * removing a group must remove the list at the same index.
     */
    List subCategoryLists;

    FourthCategoryAdapter subCategoryAdapter;

    private String billName;

    private int billType;

    /**
     * Category kind taken from the launching intent (-1 when absent); it is passed to every DAO
     * query and returned on exit.
     */
    int kind;

    private Button moreButton;

    private Button selectButton;

    private Button orderButton;

    private Button addButton;

    private Button deleteButton;

    private Button modifyButton;

    EditText inputEditText;

    private Button inputSureButton;

    private Button inputCancelButton;

    /**
     * Built once in onCreate around `addCategoryInputView` and reused for both the add and the
     * modify flows.
     */
    Dialog categoryEditDialog;

    // 0 normal, 1 select, 2 order, 3 add, 4 delete, 5 modify
    int mode = 0;

    /**
     * Buttons inside the add/modify dialog are routed here instead of to this activity's onClick.
     */
    private View.OnClickListener dialogClickListener = new TravelCategoryClickListener(this);

    @Override
    protected void initView() {
        // Two stacked help overlays: the select overlay is shown first, and the self-defined
        // overlay only after it is dismissed (see onClickHelp1).
        selectHelpView = (View) findViewById(R.id.help_more_category_select);
        selfdefHelpView = (View) findViewById(R.id.help_more_category_selfdef);
        selectHelpImage = (ImageView) findViewById(R.id.iv_help_more_category_select);
        selectHelpImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_select));
        selfdefHelpImage = (ImageView) findViewById(R.id.iv_help_more_category_selfdef);
        selfdefHelpImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_selfdef));
        // The flag defaults to true, so the overlay shows until onClickHelp1 stores false.
        if (LockStateStore.getInstance(getApplicationContext()).getFlag("First_Open_Help_More_Select", true)) {
            selectHelpView.setVisibility(View.VISIBLE);
        } else {
            selectHelpView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    public void onClickHelp1(View view) {
        // Persists that the first overlay was seen, then shows the second one unless its own flag
        // was already cleared.
        LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Select", false);
        selectHelpView.setVisibility(View.GONE);
        boolean show = LockStateStore.getInstance(appContext).getFlag("First_Open_Help_More_Selfdef", true);
        if (show) {
            selfdefHelpView.setVisibility(View.VISIBLE);
        } else {
            selfdefHelpView.setVisibility(View.GONE);
        }
    }

    public void onClickHelp2(View view) {
        LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Selfdef", false);
        selfdefHelpView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        gestureLockPending = true;
        Log.v("more", "GetMonthEnd:" + CalendarUtils.getMonthLastMillis(2015, 2));

        // All three extras are read before any DAO query, because `kind` scopes every category
        // lookup below.
        kind = this.getIntent().getIntExtra("kind", -1);
        billName = this.getIntent().getStringExtra("billname");
        billType = this.getIntent().getIntExtra("billtype", 0);
        mode = 0;

        // TravelDao wraps the shared helper instance; group changes go through `categoryDao`
        // directly and sub-category changes through `categoryLoader`.
        categoryDao = BillDatabaseHelper.getInstance(this);
        categoryLoader = new TravelDao(this, categoryDao);

        setContentView(R.layout.activity_more_category);

        ((ImageButton) findViewById(R.id.IB_BACK)).setOnClickListener(this);
        findViewById(R.id.back_holder).setOnClickListener(this);

        this.mainCategoryList = (ListView) this.findViewById(R.id.list_main_category);
        this.subCategoryGrid = (DragGridView) this.findViewById(R.id.grid_sub_category);

        this.mainCategories = new ArrayList();
        this.subCategoryLists = new ArrayList();
        this.loadCategories();

        this.mainCategoryAdapter = new MainCategoryAdapter(this, this.mainCategories);
        this.mainCategoryAdapter.setListener(this);
        // Group 0 starts selected, matching the grid adapter being seeded with list 0 and the
        // group name "常用分类".
        this.mainCategoryAdapter.setSelectedPosition(0);
        this.mainCategoryList.setAdapter(this.mainCategoryAdapter);

        this.mainCategoryList.setDivider(null);
        this.mainCategoryList.setOnItemClickListener(this);
        this.subCategoryGrid.setOnItemClickListener(this);
        this.subCategoryGrid.setOnDragFinishedListener(this);
        // Three columns; the grid also reports drag completion to onCompleted through the listener
        // set just above.
        this.subCategoryGrid.setNumColumns(3);

        this.subCategoryAdapter = new FourthCategoryAdapter(this,
                (List) this.subCategoryLists.get(0), this.mode, "常用分类");
        this.subCategoryGrid.setAdapter(this.subCategoryAdapter);

        this.addCategoryInputView = getLayoutInflater().inflate(R.layout.dialog_add_category_input_view, null);
        this.addSubcategoryTitle = (TextView) this.addCategoryInputView.findViewById(R.id.tv_title_add_subcategory);
        this.selectedCategoryText = (TextView) this.addCategoryInputView.findViewById(R.id.tv_selected_category);
        this.selectedCategoryIconText = (TextView) this.addCategoryInputView.findViewById(R.id.tv_selected_category_icon);
        this.selectedCategoryIcon = (ImageView) this.addCategoryInputView.findViewById(R.id.iv_selected_category_icon);
        this.categoryContentInput = (EditText) this.addCategoryInputView.findViewById(R.id.et_adctgr_content);
        ((Button) this.addCategoryInputView.findViewById(R.id.btn_adctgr_sure)).setOnClickListener(this.dialogClickListener);
        ((Button) this.addCategoryInputView.findViewById(R.id.btn_adctgr_cancel)).setOnClickListener(this.dialogClickListener);
        this.pullDownCategoryButton = (ImageButton) this.addCategoryInputView.findViewById(R.id.ib_pull_down_category);
        this.pullDownCategoryButton.setOnClickListener(this.dialogClickListener);
        this.pullDownCategoryIconButton = (ImageButton) this.addCategoryInputView.findViewById(R.id.ib_pull_down_category_icon);
        this.pullDownCategoryIconButton.setOnClickListener(this.dialogClickListener);
        this.categoryEditDialog = DialogFactory.createTranslucentDialog(this);
        this.categoryEditDialog.setContentView(this.addCategoryInputView);
        this.categoryEditDialog.setCancelable(true);
        // The add/modify dialog is sized from DisplayUtils, unlike the input dialog in onAction,
        // which is sized from the screen width.
        this.categoryEditDialog.getWindow().setLayout(DisplayUtils.getDialogWidth(appContext),
                DisplayUtils.getDialogHeight(appContext));

        this.deleteCategoryView = getLayoutInflater().inflate(R.layout.dialog_del_category, null);
        this.deleteTitle = (TextView) this.deleteCategoryView.findViewById(R.id.tv_del_title);
        // This text is replaced with a string resource before every show, and onClick compares it
        // against those resources to decide whether a group or a sub-category is being deleted.
        this.deleteTitle.setText("是否删除该分类?");
        this.deleteSureButton = (Button) this.deleteCategoryView.findViewById(R.id.btn_delctgr_sure);
        this.deleteSureButton.setOnClickListener(this);
        this.deleteCancelButton = (Button) this.deleteCategoryView.findViewById(R.id.btn_delctgr_cancel);
        this.deleteCancelButton.setOnClickListener(this);
        this.deleteCategoryDialog = DialogFactory.createTranslucentDialog(this);
        this.deleteCategoryDialog.setContentView(this.deleteCategoryView);
        this.deleteCategoryDialog.setCancelable(true);

        this.modifyCategoryView = getLayoutInflater().inflate(R.layout.dialog_modify_category, null);
        this.modifyContentInput = (EditText) this.modifyCategoryView.findViewById(R.id.et_modify_content);
        this.modifySureButton = (Button) this.modifyCategoryView.findViewById(R.id.btn_modify_sure);
        this.modifySureButton.setOnClickListener(this);
        this.modifyCancelButton = (Button) this.modifyCategoryView.findViewById(R.id.btn_modify_cancel);
        this.modifyCancelButton.setOnClickListener(this);
        this.modifyCategoryDialog = DialogFactory.createTranslucentDialog(this);
        this.modifyCategoryDialog.setContentView(this.modifyCategoryView);
        this.modifyCategoryDialog.setCancelable(true);

        // Each bottom-bar button gets its own TravelTabClickListener instance from
        // createBottomBarListener.
        this.moreButton = ((Button) findViewById(R.id.btn_more));
        this.moreButton.setOnClickListener(createBottomBarListener());

        this.selectButton = ((Button) findViewById(R.id.btn_sel));
        this.selectButton.setOnClickListener(createBottomBarListener());

        this.orderButton = ((Button) findViewById(R.id.btn_order));
        this.orderButton.setOnClickListener(createBottomBarListener());

        this.addButton = ((Button) findViewById(R.id.btn_add));
        this.addButton.setOnClickListener(createBottomBarListener());

        this.deleteButton = ((Button) findViewById(R.id.btn_del));
        this.deleteButton.setOnClickListener(createBottomBarListener());

        this.modifyButton = ((Button) findViewById(R.id.btn_modify));
        this.modifyButton.setOnClickListener(createBottomBarListener());

        // Called last because setMode touches all six bottom buttons and both adapters, which are
        // only assigned above.
        setMode(0);
    }

    // action: -1 or 3 selects the item, 4 deletes it, 5 renames it
    @Override
    public void onAction(int position, int action) {
        // Called by MainCategoryAdapter, which received this activity through setListener.
        Log.v("more", "index:" + position + " which:" + action);
        if ((action == -1) || (action == 3)) {

            // A group named "新增" acts as an add-group row: tapping it opens a fresh name-input
            // dialog instead of selecting it.
            if (((MainCategory) this.mainCategories.get(position)).getName().equals("新增")) {
                View popView = getLayoutInflater().inflate(R.layout.dialog_input_view, null);
                inputEditText = (EditText) popView.findViewById(R.id.et_content);
                inputSureButton = (Button) popView.findViewById(R.id.btn_sure);
                inputCancelButton = (Button) popView.findViewById(R.id.btn_cancel);

                Dialog dialog = DialogFactory.createTranslucentDialog(this);
                dialog.setContentView(popView);
                dialog.setCancelable(true);

                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                // Dialog width is 80% of the display width, for example 1080 px gives 864 px; the
                // height is left as the layout sets it.
                lp.width = (int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                dialogWindow.setAttributes(lp);
                dialog.show();

                // The listeners are attached after show() and receive the dialog so they can close
                // it.
                inputSureButton.setOnClickListener(new TravelCategoryAddListener(this, dialog));
                inputCancelButton.setOnClickListener(new TravelCategoryCancelListener(this, dialog));
            } else {
                // The listener is set again before the redraw so the rebuilt rows keep reporting
                // back to this activity.
                this.mainCategoryAdapter.setSelectedPosition(position);
                this.mainCategoryAdapter.setListener(this);
                this.mainCategoryAdapter.notifyDataSetChanged();

                String groupName = ((MainCategory) this.mainCategories.get(position)).getName();

                List subCategories;
                // The common group has its own query; any other group is looked up by kind plus
                // group name, so renaming a group in memory without renaming it in storage would
                // make this lookup miss.
                if (groupName.equals("常用")) {
                    subCategories = this.categoryLoader.findCommonCategoryByKind(this.kind);
                } else {
                    subCategories = this.categoryLoader.findCategoryByKindAndCategory(this.kind
                            , ((MainCategory) this.mainCategories.get(position)).getName());
                }

                // In add mode a freshly loaded list needs the "添加" placeholder tile appended,
                // because setMode only added it to the list that was selected at that time.
                if (this.mode == 3) {
                    subCategories.add(new TravelCategory(this.kind, 1, "添加", "添加"
                            , "add_red_bg", "add_red_bg"));
                }

                // The reloaded list replaces the cached one at the group's index so that later
                // clicks, deletes and drag saves index into the same list the grid shows.
                this.subCategoryLists.set(position, subCategories);
                // Dragging is given the short 100 ms response only in order mode on group 0; every
                // other case gets 100000 ms.
                if ((this.mode == 2)
                        && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
                    this.subCategoryGrid.setDragResponseMS(100L);
                } else {
                    this.subCategoryGrid.setDragResponseMS(100000L);
                }

                this.subCategoryAdapter.setItems((List) this.subCategoryLists.get(position));
                this.subCategoryAdapter.setMode(mode);
                this.subCategoryAdapter.setGroupName(groupName);
                this.subCategoryAdapter.notifyDataSetChanged();
            }
        } else if (action == 4) {
            this.deleteTitle.setText(getResources().getString(R.string.title_del_maincategory));
            // The group position travels to the confirm handler in the title view's tag, next to
            // the title text that marks this as a group delete.
            this.deleteTitle.setTag(Integer.valueOf(position));
            this.deleteCategoryDialog.show();
        } else if (action == 5) {
            // The modify dialog carries its target in tags: the input holds a label and the
            // confirm button holds the group position that onClick reads back.
            this.modifyContentInput.setTag("修改主分类");
            this.modifySureButton.setTag(Integer.valueOf(position));
            this.modifyContentInput.setText(((MainCategory) this.mainCategories.get(position)).getName());
            this.modifyCategoryDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent.getId() == R.id.list_main_category) {

        } else if (parent.getId() == R.id.grid_sub_category) {
            Log.v("more", "sub click");

            // The grid position is resolved against the sub-list of the group that is currently
            // selected in the left list.
            TravelCategory travelCategory = (TravelCategory) ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).get(position);
            if (mode == 0) {
                // Normal mode is the picking path: the category's name and icon names go back
                // under result code 3, and the activity closes.
                Intent intent = new Intent();
                intent.putExtra("name", travelCategory.getName());
                intent.putExtra("grayIcon", travelCategory.getGrayIcon());
                intent.putExtra("blackIcon", travelCategory.getGrayIcon());
                intent.putExtra("whiteIcon", travelCategory.getWhiteIcon());
                MoreTravelCategoryActivity.this.setResult(3, intent);
                MoreTravelCategoryActivity.this.finish();
            } else if (mode == 1) {
                // Select mode toggles membership in the common set: type 1 becomes 0 and is moved
                // out, any other type becomes 1 and is moved in, and the stored change happens
                // right after the in-memory flag is set.
                if (travelCategory.getType() == 1) {
                    ((TravelCategory) ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).get(position)).setType(0);
                    this.categoryLoader.MovefromCommon(travelCategory);
                    // Only when viewing group 0 with kind -1 does the un-commoned item leave the
                    // visible list; otherwise it stays and shows its new type.
                    if ((this.mainCategoryAdapter.getSelectedPosition() == 0) && (this.kind == -1)) {
                        ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).remove(position);
                    }
                } else {
                    ((TravelCategory) ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).get(position)).setType(1);
                    this.categoryLoader.MovetoCommon(travelCategory);
                }

                this.subCategoryAdapter.setItems((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition()));
                this.subCategoryAdapter.notifyDataSetChanged();
            } else if (mode == 2) {

            } else if (mode == 3) {
                TravelCategory category = (TravelCategory) ((List) this.subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(position);
                // In add mode only the trailing "添加" tile reacts; taps on real categories do
                // nothing.
                if (category.getName().equals("添加")) {
                    this.addSubcategoryTitle.setText("新增分类");
                    this.selectedCategoryText.setText("");
                    this.selectedCategoryIconText.setText("");
                    // For a new entry the icon is shown as empty text rather than an image, the
                    // reverse of the modify branch below.
                    this.selectedCategoryIconText.setVisibility(View.VISIBLE);
                    this.selectedCategoryIcon.setVisibility(View.INVISIBLE);
                    this.categoryContentInput.setText("");
                    this.categoryContentInput.setHint("请输入内容");
                    this.categoryEditDialog.show();
                }
            } else if (mode == 4) {
                this.deleteTitle.setText(getResources().getString(R.string.title_del_subcategory));
                // The position is kept in the title's tag, and the sub-category title text tells
                // onClick to delete from the current group's list.
                this.deleteTitle.setTag(Integer.valueOf(position));
                this.deleteCategoryDialog.show();
            } else if (mode == 5) {
                this.addSubcategoryTitle.setText("修改分类");
                TravelCategory category = (TravelCategory) ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).get(position);
                this.selectedCategoryText.setText(category.getTitle());
                // The icon names are joined with ",," in the same three-part layout as the entries
                // of getIconSpecs.
                this.selectedCategoryIconText.setText(
                        category.getWhiteIcon() + ",," + category.getGrayIcon() + ",," + category.getGrayIcon());
                this.selectedCategoryIconText.setVisibility(View.INVISIBLE);
                this.selectedCategoryIcon.setImageResource(category.getIconResId(this));

                this.selectedCategoryIcon.setVisibility(View.VISIBLE);
                this.categoryContentInput.setText(category.getName());
                this.categoryContentInput.setHint("请输入内容");
                // The category object itself is stored on the input so the dialog's confirm
                // handler can tell which item is being edited.
                this.categoryContentInput.setTag(category);
                this.categoryEditDialog.show();
            }
        }
    }

    private View.OnClickListener createBottomBarListener() {
        // A new listener is created for each call; onCreate calls this once per bottom-bar button.
        return new TravelTabClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delctgr_cancel:
                this.deleteCategoryDialog.dismiss();
                break;
            case R.id.btn_delctgr_sure:
                // The branch is chosen by comparing the current title text with the two string
                // resources that onAction and onItemClick set before showing this dialog.
                if (this.deleteTitle.getText().toString().equals(this.getResources()
                        .getString(R.string.title_del_subcategory))) {
                    List subCategories = (List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition());
                    int position = ((Integer) this.deleteTitle.getTag()).intValue();
                    TravelCategory categoryItem = (TravelCategory) subCategories.get(position);
                    // The item is deleted from storage first and then removed from the cached list
                    // at the same position, so the grid and the database stay aligned.
                    this.categoryLoader.DeleteTravelCategory(categoryItem);
                    ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).remove(position);
                    this.subCategoryAdapter.setItems((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition()));
                    this.subCategoryAdapter.notifyDataSetChanged();
                }
                else if (this.deleteTitle.getText().toString().equals(this.getResources()
                        .getString(R.string.title_del_maincategory))) {
                    int position = ((Integer) this.deleteTitle.getTag()).intValue();
                    MainCategory mainCategory = (MainCategory) this.mainCategories.get(position);
                    String groupName = mainCategory.getName();
                    // The sub-list is removed at the group's index before the groups are reloaded,
                    // which keeps the two lists index-aligned once "常用" is put back at 0.
                    this.subCategoryLists.remove(position);
                    // Categories belonging to the group are deleted before the group row itself,
                    // keyed by group name and kind.
                    this.categoryDao.deleteCategoriesOfMain(groupName, this.kind);
                    this.categoryDao.deleteMainCategory(mainCategory);
                    this.mainCategories.clear();
                    this.mainCategories.addAll(this.categoryDao.getMainCategories(this.kind));

                    // The stored groups do not include the common group, so it is inserted again
                    // at index 0 after each reload.
                    this.mainCategories.add(0, new MainCategory("常用", 0, this.kind));
                    // The selection follows the surviving group: with group 3 selected and group 1
                    // deleted, the selection becomes 2. Deleting the selected group falls back to
                    // group 0, and deleting a later group leaves the selection unchanged.
                    if (position < this.mainCategoryAdapter.getSelectedPosition()) {
                        this.mainCategoryAdapter.setItems(this.mainCategories);
                        this.mainCategoryAdapter.setSelectedPosition(this.mainCategoryAdapter.getSelectedPosition() - 1);
                        this.mainCategoryAdapter.notifyDataSetChanged();
                    } else if (position == this.mainCategoryAdapter.getSelectedPosition()) {
                        this.mainCategoryAdapter.setItems(this.mainCategories);
                        this.mainCategoryAdapter.setSelectedPosition(0);
                        this.mainCategoryAdapter.notifyDataSetChanged();
                        this.subCategoryAdapter.setItems((List) this.subCategoryLists.get(0));
                        this.subCategoryAdapter.notifyDataSetChanged();
                    } else if (position > this.mainCategoryAdapter.getSelectedPosition()) {
                        this.mainCategoryAdapter.setItems(this.mainCategories);
                        this.mainCategoryAdapter.notifyDataSetChanged();
                    }
                    // Whenever the selection ends on group 0, the grid is redrawn from the cached
                    // common list with the current mode.
                    if (this.mainCategoryAdapter.getSelectedPosition() == 0) {
                        this.categoryDao.getCategoriesByKind(this.kind);
                        this.subCategoryAdapter.setItems((List) this.subCategoryLists.get(0));
                        this.subCategoryAdapter.setMode(this.mode);
                        this.subCategoryAdapter.notifyDataSetChanged();
                    }
                }

                this.deleteCategoryDialog.dismiss();
                break;
            case R.id.btn_modify_cancel:
                this.modifyCategoryDialog.dismiss();
                break;
            case R.id.btn_modify_sure:
                // The dialog is closed before validation, so an empty or duplicate name only
                // produces a toast and the user must reopen the dialog to retry.
                this.modifyCategoryDialog.dismiss();
                int position = ((Integer) this.modifySureButton.getTag()).intValue();
                MainCategory mainCategory = (MainCategory) this.mainCategories.get(position);
                if (this.modifyContentInput.getText().toString().length() == 0) {
                    Toast toast = Toast.makeText(appContext, "分类名不能为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The duplicate check skips the group's own index, so saving a group under its
                // unchanged name passes and is written again.
                for (int i = 0; i < this.mainCategories.size(); i++) {
                    if ((i != position) && (this.modifyContentInput.getText().toString()
                            .equals(((MainCategory) this.mainCategories.get(i)).getName()))) {
                        Toast toast = Toast.makeText(appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                }

                // The stored rename is made first and the in-memory name is updated afterwards, so
                // the next getName lookup by group name matches the stored row.
                this.categoryDao.renameMainCategory(mainCategory, this.modifyContentInput.getText().toString());
                ((MainCategory) this.mainCategories.get(position)).setName(this.modifyContentInput.getText().toString());
                this.mainCategoryAdapter.setItems(this.mainCategories);
                this.mainCategoryAdapter.notifyDataSetChanged();
                break;
            case R.id.back_holder:
            case R.id.IB_BACK:
                // Both back controls return result code 4 with `kind`; this case is last in the
                // switch, so it needs no break.
                Intent intent = new Intent();
                intent.putExtra("kind", this.kind);
                setResult(4, intent);
                finish();
        }
    }

    private void loadCategories() {
        // Only the "常用" group is added here, so with that single group the loop below adds nothing
        // and one sub-list exists per group.
        this.mainCategories.clear();

        this.mainCategories.add(0, new MainCategory("常用", 0, this.kind));
        // The common group's list is filled from findCategoryByKind with false as its second
        // argument.
        List subCategories = this.categoryLoader.findCategoryByKind(this.kind, false);
        this.subCategoryLists.clear();
        this.subCategoryLists.add(subCategories);
        for (int i = 1; i < this.mainCategories.size(); i++) {
            ArrayList list = new ArrayList();
            this.subCategoryLists.add(list);
        }

    }

    @Override
    public void onCompleted() {
        // Runs after the grid reports a finished drag; each item's list index becomes its stored
        // order, for example the item dropped at index 0 is saved with order 0.
        Log.v("more", "dragFinished");
        List subCategories = this.subCategoryAdapter.getItems();
        // A null or empty list skips the loop, so no order is written.
        if ((subCategories != null) && (subCategories.size() > 0))
            for (int i = 0; i < subCategories.size(); i++)
                this.categoryLoader.MdyCategoryOrder((TravelCategory) subCategories.get(i), i);
    }

    /**
     * Resets all six bottom buttons to enabled with the normal color, then disables and highlights
     * only the one matching `index`.
     */
    final void setMode(int index) {
        this.moreButton.setEnabled(true);
        this.moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
        this.selectButton.setEnabled(true);
        this.selectButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
        this.orderButton.setEnabled(true);
        this.orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
        this.addButton.setEnabled(true);
        this.addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
        this.deleteButton.setEnabled(true);
        this.deleteButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
        this.modifyButton.setEnabled(true);
        this.modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
        this.mode = index;
        // Any trailing "新增" row and "添加" tile are stripped first so that leaving add mode never
        // keeps a placeholder; mode 3 below adds the tile back. This relies on `mainCategories`
        // being non-empty, which the "常用" entry at 0 guarantees.
        if (((MainCategory) this.mainCategories.get(this.mainCategories.size() - 1)).getName().equals("新增"))
            this.mainCategories.remove(this.mainCategories.size() - 1);
        // The tile check only looks at the last item of the selected group's list, the place where
        // the tile is always appended.
        int count = ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).size();
        if ((count != 0) && (((TravelCategory) ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition()))
                .get(count - 1)).getName().equals("添加"))) {
            List subCategory = (List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition());
            subCategory.remove(count - 1);
        }
        if (this.mode == 0) {
            this.moreButton.setEnabled(false);
            this.moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            // For kind 1 on group 0, the common list is reloaded from the database on every mode
            // change. Normal mode uses the display query, and the editing modes use
            // findCommonCategoryByKind.
            if ((this.kind == 1) && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
                List subCategories = this.categoryLoader.getShouRuDisplayCommonCategoryList();
                this.subCategoryLists.set(0, subCategories);
            }
        } else if (this.mode == 1) {
            this.selectButton.setEnabled(false);
            this.selectButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));

            if ((this.kind == 1) && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
                List subCategories = this.categoryLoader.findCommonCategoryByKind(this.kind);
                this.subCategoryLists.set(0, subCategories);
            }
        } else if (this.mode == 2) {
            this.orderButton.setEnabled(false);
            this.orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));

            if ((this.kind == 1) && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
                List subCategories = this.categoryLoader.findCommonCategoryByKind(1);
                this.subCategoryLists.set(0, subCategories);
            }
        } else if (this.mode == 3) {
            this.addButton.setEnabled(false);
            this.addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
            // For kind 1 on group 0 the common list is fetched again before the tile is appended;
            // in every other case the tile is appended to the cached list of the selected group.
            if ((this.kind == 1) && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
                List subCategories = this.categoryLoader.findCommonCategoryByKind(1);
                TravelCategory category = new TravelCategory(
                        this.kind, 1, "添加", "添加", "add_red_bg", "add_red_bg");
                subCategories.add(category);
                this.subCategoryLists.set(0, subCategories);
            } else {
                TravelCategory category = new TravelCategory(
                        this.kind, 1, "添加", "添加", "add_red_bg", "add_red_bg");
                ((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition())).add(category);
            }
        } else if (this.mode == 4) {
            this.deleteButton.setEnabled(false);
            this.deleteButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));

            if ((this.kind == 1) && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
                List subCategories = this.categoryLoader.findCommonCategoryByKind(1);
                this.subCategoryLists.set(0, subCategories);
            }
        } else if (this.mode == 5) {
            this.modifyButton.setEnabled(false);
            this.modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));

            if ((this.kind == 1) && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
                List subCategories = this.categoryLoader.findCommonCategoryByKind(1);
                this.subCategoryLists.set(0, subCategories);
            }
        }
        // The main adapter gets the possibly shortened group list and the new mode in one redraw.
        this.mainCategoryAdapter.setItems(this.mainCategories);
        this.mainCategoryAdapter.setMode(this.mode);
        this.mainCategoryAdapter.notifyDataSetChanged();
        if (this.mode == 3) {
            // In add mode the list is scrolled to its last row.
            this.mainCategoryList.setSelection(this.mainCategories.size() - 1);
        }
        this.subCategoryAdapter.setItems(
                (List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition()));
        this.subCategoryAdapter.setMode(this.mode);
        this.subCategoryAdapter.setGroupName((
                (MainCategory) this.mainCategories.get(this.mainCategoryAdapter.getSelectedPosition())).getName());
        // Applies the same drag-delay rule as onAction: 100 ms only for order mode on group 0.
        if ((this.mode == 2)
                && (this.mainCategoryAdapter.getSelectedPosition() == 0)) {
            this.subCategoryGrid.setDragResponseMS(100L);
        } else {
            this.subCategoryGrid.setDragResponseMS(100000L);
        }
        this.subCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same result code 4 and `kind` as the on-screen back controls; the
        // default key handling that follows still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("kind", this.kind);
            setResult(4, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns a new list on each call. Each entry is three drawable names separated by ",,", in
     * the same order as the icon text built in onItemClick, giving 86 entries in all.
     */
    final List getIconSpecs() {
        List specs = new ArrayList();
        specs.add("in_w_18,,in_g_18,,in_b_18");
        specs.add("selfdef_expanse_white,,selfdef_expanse_gray,,selfdef_expanse_black");
        specs.add("selfdef_income_white,,selfdef_income_gray,,selfdef_income_black");
        specs.add("out_shopping_w_1,,out_shopping_1,,out_shopping_d_1");
        specs.add("out_shopping_w_2,,out_shopping_2,,out_shopping_d_2");
        specs.add("out_shopping_w_3,,out_shopping_3,,out_shopping_d_3");
        specs.add("out_shopping_w_4,,out_shopping_4,,out_shopping_d_4");
        specs.add("out_shopping_w_5,,out_shopping_5,,out_shopping_d_5");
        specs.add("out_shopping_w_6,,out_shopping_6,,out_shopping_d_6");
        specs.add("out_shopping_w_7,,out_shopping_7,,out_shopping_d_7");
        specs.add("out_shopping_w_8,,out_shopping_8,,out_shopping_d_8");
        specs.add("out_shopping_w_9,,out_shopping_9,,out_shopping_d_9");
        specs.add("out_shopping_w_10,,out_shopping_10,,out_shopping_d_10");
        specs.add("out_shopping_w_11,,out_shopping_11,,out_shopping_d_11");

        specs.add("out_traffics_w_1,,out_traffics_1,,out_traffics_d_1");
        specs.add("out_traffics_w_2,,out_traffics_2,,out_traffics_d_2");
        specs.add("out_traffics_w_3,,out_traffics_3,,out_traffics_d_3");
        specs.add("out_traffics_w_4,,out_traffics_4,,out_traffics_d_4");
        specs.add("out_traffics_w_5,,out_traffics_5,,out_traffics_d_5");
        specs.add("out_traffics_w_6,,out_traffics_6,,out_traffics_d_6");
        specs.add("out_traffics_w_7,,out_traffics_7,,out_traffics_d_7");
        specs.add("out_traffics_w_8,,out_traffics_8,,out_traffics_d_8");
        specs.add("out_traffics_w_9,,out_traffics_9,,out_traffics_d_9");
        specs.add("out_traffics_w_10,,out_traffics_10,,out_traffics_d_10");
        specs.add("out_traffics_w_11,,out_traffics_11,,out_traffics_d_11");
        specs.add("out_traffics_w_12,,out_traffics_12,,out_traffics_d_12");
        specs.add("out_traffics_w_13,,out_traffics_13,,out_traffics_d_13");

        specs.add("out_food_1_w,,out_food_1,,out_food_1_d");
        specs.add("out_food_2_w,,out_food_2,,out_food_2_d");
        specs.add("out_food_3_w,,out_food_3,,out_food_3_d");
        specs.add("out_food_4_w,,out_food_4,,out_food_4_d");
        specs.add("out_food_5_w,,out_food_5,,out_food_5_d");
        specs.add("out_food_6_w,,out_food_6,,out_food_6_d");
        specs.add("out_food_7_w,,out_food_7,,out_food_7_d");
        specs.add("out_food_8_w,,out_food_8,,out_food_8_d");

        specs.add("in_w_1,,in_g_1,,in_b_1");
        specs.add("in_w_2,,in_g_2,,in_b_2");
        specs.add("in_w_3,,in_g_3,,in_b_3");
        specs.add("in_w_4,,in_g_4,,in_b_4");
        specs.add("in_w_5,,in_g_5,,in_b_5");
        specs.add("in_w_6,,in_g_6,,in_b_6");
        specs.add("in_w_7,,in_g_7,,in_b_7");
        specs.add("in_w_8,,in_g_8,,in_b_8");
        specs.add("in_w_9,,in_g_9,,in_b_9");
        specs.add("in_w_10,,in_g_10,,in_b_10");
        specs.add("in_w_11,,in_g_11,,in_b_11");
        specs.add("in_w_12,,in_g_12,,in_b_12");
        specs.add("in_w_13,,in_g_13,,in_b_13");
        specs.add("in_w_14,,in_g_14,,in_b_14");
        specs.add("in_w_15,,in_g_15,,in_b_15");
        specs.add("in_w_16,,in_g_16,,in_b_16");
        specs.add("in_w_17,,in_g_17,,in_b_17");

        specs.add("out_wuye_w_1,,out_wuye_1,,out_wuye_d_1");
        specs.add("out_wuye_w_2,,out_wuye_2,,out_wuye_d_2");
        specs.add("out_wuye_w_3,,out_wuye_3,,out_wuye_d_3");
        specs.add("out_wuye_w_4,,out_wuye_4,,out_wuye_d_4");
        specs.add("out_wuye_w_5,,out_wuye_5,,out_wuye_d_5");
        specs.add("out_wuye_w_6,,out_wuye_6,,out_wuye_d_6");
        specs.add("out_wuye_w_7,,out_wuye_7,,out_wuye_d_7");
        specs.add("out_wuye_w_8,,out_wuye_8,,out_wuye_d_8");

        specs.add("out_entertainment_w_1,,out_entertainment_1,,out_entertainment_d_1");
        specs.add("out_entertainment_w_2,,out_entertainment_2,,out_entertainment_d_2");
        specs.add("out_entertainment_w_3,,out_entertainment_3,,out_entertainment_d_3");
        specs.add("out_entertainment_w_4,,out_entertainment_4,,out_entertainment_d_4");
        specs.add("out_entertainment_w_5,,out_entertainment_5,,out_entertainment_d_5");
        specs.add("out_entertainment_w_6,,out_entertainment_6,,out_entertainment_d_6");
        specs.add("out_entertainment_w_7,,out_entertainment_7,,out_entertainment_d_7");

        specs.add("out_yijiao_w_1,,out_yijiao_1,,out_yijiao_d_1");
        specs.add("out_yijiao_w_2,,out_yijiao_2,,out_yijiao_d_2");
        specs.add("out_yijiao_w_3,,out_yijiao_3,,out_yijiao_d_3");
        specs.add("out_yijiao_w_4,,out_yijiao_4,,out_yijiao_d_4");
        specs.add("out_yijiao_w_5,,out_yijiao_5,,out_yijiao_d_5");
        specs.add("out_yijiao_w_6,,out_yijiao_6,,out_yijiao_d_6");

        specs.add("out_invest_w_1,,out_invest_1,,out_invest_d_1");
        specs.add("out_invest_w_2,,out_invest_2,,out_invest_d_2");
        specs.add("out_invest_w_3,,out_invest_3,,out_invest_d_3");

        specs.add("out_renqin_w_1,,out_renqin_1,,out_renqin_d_1");
        specs.add("out_renqin_w_2,,out_renqin_2,,out_renqin_d_2");
        specs.add("out_renqin_w_3,,out_renqin_3,,out_renqin_d_3");
        specs.add("out_renqin_w_4,,out_renqin_4,,out_renqin_d_4");
        specs.add("out_renqin_w_5,,out_renqin_5,,out_renqin_d_5");
        specs.add("out_renqin_w_6,,out_renqin_6,,out_renqin_d_6");
        specs.add("out_renqin_w_7,,out_renqin_7,,out_renqin_d_7");
        specs.add("out_renqin_w_8,,out_renqin_8,,out_renqin_d_8");

        // In these two entries the second and third names are the same.
        specs.add("travel_out_ship_white,,travel_out_ship_gray,,travel_out_ship_gray");
        specs.add("travel_out_snack_white,,travel_out_snack_gray,,travel_out_snack_gray");

        return specs;
    }

    @Override
    public void onDismiss() {
        // When a popup closes, both pull-down buttons become clickable again.
        this.pullDownCategoryButton.setClickable(true);
        this.pullDownCategoryIconButton.setClickable(true);
    }
}

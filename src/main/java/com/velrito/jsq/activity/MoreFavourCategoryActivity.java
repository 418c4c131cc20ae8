/*
 * Lets the user browse and manage the bill categories of one kind. A list on the left shows main
 * categories, headed by a "常用" entry, and a three-column grid shows the subcategories of the
 * selected main category. Two lists run in parallel by index, mainCategories and subCategoryLists,
 * and the main adapter's selected position picks which sublist the grid shows. The bottom bar sets
 * the mode field, which setMode, onItemClick and onAction read to decide whether a tap selects,
 * toggles common status, reorders, adds, deletes or renames. Picking in mode 0 finishes with
 * result code 3; leaving by back finishes with result code 4 and the kind.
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
import com.velrito.jsq.adapter.ThirdCategoryAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.model.CategoryEntryC;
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
 * The activity is its own click, item-click, popup-dismiss, adapter-action and drag-completed
 * listener, so every event is routed through the switches below by view id or by mode.
 */
public class MoreFavourCategoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
		OnCategoryActionListener, OnCompletedListener {

	/**
	 * Widgets inside the shared subcategory input dialog; onItemClick fills them before showing it
	 * in add or modify mode.
	 */
	TextView selectedCategory;
	TextView selectedCategoryIconText;
	ImageView selectedCategoryIcon;
	EditText categoryContentEdit;
	PopupWindow categoryPopupWindow;
	PopupWindow subCategoryPopupWindow;

	private View categoryInputView;
	private TextView addSubcategoryTitle;

	/**
	 * Delete confirmation dialog. Its title text also tells the confirm handler whether a main
	 * category or a subcategory is being deleted, and the title's tag holds the index of the
	 * target.
	 */
	private View delCategoryView;
	private Dialog delCategoryDialog;
	private TextView delTitleText;
	private Button delSureButton;
	private Button delCancelButton;

	/**
	 * Rename dialog for main categories; the sure button's tag carries the index of the category
	 * being renamed.
	 */
	private View modifyCategoryView;
	private Dialog modifyCategoryDialog;
	private EditText modifyContentEdit;
	private Button modifySureButton;
	private Button modifyCancelButton;

	/**
	 * Two first-run help overlays, shown one after the other; each is hidden for good once its
	 * flag is stored as false in LockStateStore.
	 */
	private View helpSelectView;
	private View helpSelfdefView;
	private ImageView helpSelectImage;
	private ImageView helpSelfdefImage;
	
	ImageButton pullDownButton;
	ImageButton pullDownIconButton;

	/**
	 * categoryDao is the shared database helper, used directly for main-category deletes and
	 * renames. categoryManager is built on the same helper and serves subcategory queries, common
	 * marking and ordering.
	 */
	private BillDatabaseHelper categoryDao;
	FavourDao categoryManager;

	private ListView mainCategoryList;
	/**
	 * Index 0 holds the "常用" entry, put there by initCategories and again after each main-category
	 * delete.
	 */
	List<MainCategory> mainCategories;
	MainCategoryAdapter mainAdapter;
	
	private DragGridView subCategoryGrid;
	/**
	 * Raw list of subcategory lists, one per main category at the same index. It must stay as long
	 * as mainCategories, because every lookup indexes it with the main adapter's selected
	 * position.
	 */
	List subCategoryLists;
	ThirdCategoryAdapter subAdapter;
	
	/**
	 * Read from the launching intent in onCreate.
	 */
	private String billName;
	
	private int billType;
	
	/**
	 * Category kind from the intent, -1 when absent; passed to the category queries and returned
	 * with result code 4.
	 */
	int kind;
	
	/** 0.选择 1.常用 2.排序 3.新增 4.删除 5.修改 */
	int mode;

	private Button moreButton;
	private Button selButton;
	private Button orderButton;
	private Button addButton;
	private Button delButton;
	private Button modifyButton;

	/**
	 * Edit field of the dialog for the "新增" main row; it is reassigned to a fresh view each time
	 * onAction opens that dialog.
	 */
	EditText inputEdit;
	private Button inputSureButton;
	private Button inputCancelButton;
	Dialog inputDialog;
	
	/**
	 * Shows the first help overlay while its flag is still true, which is the default when the
	 * flag was never stored, so it appears on a first visit.
	 */
	@Override
	protected void initView() {
		helpSelectView = findViewById(R.id.help_more_category_select);
		helpSelfdefView = findViewById(R.id.help_more_category_selfdef);
		
		helpSelectImage = (ImageView)findViewById(R.id.iv_help_more_category_select);
		helpSelectImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_select));
		
		helpSelfdefImage = (ImageView)findViewById(R.id.iv_help_more_category_selfdef);
		helpSelfdefImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_selfdef));
		
		if (LockStateStore.getInstance(getApplicationContext())
				.getFlag("First_Open_Help_More_Select", true)) {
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
	 * Hides the first help overlay permanently by storing false for its flag, then shows the
	 * second overlay if that one has not been dismissed yet.
	 */
	public void onClickHelp1(View view) {
		LockStateStore.getInstance(getApplicationContext()).putFlag(
				"First_Open_Help_More_Select", false);
		helpSelectView.setVisibility(View.GONE);
		
		if (LockStateStore.getInstance(appContext).getFlag("First_Open_Help_More_Selfdef", true)) {
			helpSelfdefView.setVisibility(View.VISIBLE);
		} else {
			helpSelfdefView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the second overlay and stores its flag so it stays hidden on later visits.
	 */
	public void onClickHelp2(View view) {
		LockStateStore.getInstance(getApplicationContext()).putFlag(
				"First_Open_Help_More_Selfdef", false);
		helpSelfdefView.setVisibility(View.GONE);
	}

	/**
	 * The order of setup matters. The intent extras and DAOs must exist before initCategories
	 * loads data, and initCategories must fill subCategoryLists before the grid adapter reads
	 * index 0. initBottomBar must run before setMode(0), because setMode enables and colors those
	 * buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this.getApplicationContext()).onAppStart();
		gestureLockPending = true;
		Log.v("more", "GetMonthEnd:" + CalendarUtils.getMonthLastMillis(2015, 2));

		// Missing extras fall back to kind -1 and bill type 0; billName stays null.
		kind = getIntent().getIntExtra("kind", -1);
		billName = getIntent().getStringExtra("billname");
		billType = getIntent().getIntExtra("billtype", 0);

		// Start in select mode, where tapping a subcategory returns it to the caller.
		mode = 0;

		categoryDao = BillDatabaseHelper.getInstance(this);
		categoryManager = new FavourDao(this, categoryDao);

		setContentView(R.layout.activity_more_category);
		ImageButton ib_back = (ImageButton) findViewById(R.id.IB_BACK);
		ib_back.setOnClickListener(this);
		View v = findViewById(R.id.back_holder);
		v.setOnClickListener(this);

		mainCategoryList = (ListView) findViewById(R.id.list_main_category);
		
		subCategoryGrid = (DragGridView) findViewById(R.id.grid_sub_category);

		mainCategories = new ArrayList();
		subCategoryLists = new ArrayList();
		
		initCategories();

		mainAdapter = new MainCategoryAdapter(this, mainCategories);
		mainAdapter.setListener(this);
		// Selecting position 0 makes the grid first show subCategoryLists[0], the "常用" list.
		mainAdapter.setSelectedPosition(0);
		mainCategoryList.setAdapter(mainAdapter);
		mainCategoryList.setDivider(null);
		mainCategoryList.setOnItemClickListener(this);

		subCategoryGrid.setOnItemClickListener(this);
		subCategoryGrid.setOnDragFinishedListener(this);
		subCategoryGrid.setNumColumns(3);
		// The group name passed here is replaced by setMode(0) below with the selected main
		// category's name.
		subAdapter = new ThirdCategoryAdapter(this, (List) subCategoryLists.get(0), mode, "常用分类");
		subCategoryGrid.setAdapter(subAdapter);
		
		initExpenseCategoryInputView();
		
		initCategoryDeleteView();
		
		initCategoryModifyView();
		
		initBottomBar();

		setMode(0);
	}
	
	/**
	 * Builds the input dialog shared by subcategory add and modify, once, sized to the full screen
	 * width and height. Its buttons, including both pull-down buttons, report to
	 * categoryClickListener. That field is already set here, because field initializers run at
	 * construction, before onCreate.
	 */
	private void initExpenseCategoryInputView() {
		categoryInputView = getLayoutInflater().inflate(R.layout.dialog_add_category_input_view, null);
		
		addSubcategoryTitle = (TextView)categoryInputView.findViewById(R.id.tv_title_add_subcategory);
		selectedCategory = (TextView)categoryInputView.findViewById(R.id.tv_selected_category);
		selectedCategoryIconText = (TextView)categoryInputView.findViewById(R.id.tv_selected_category_icon);
		selectedCategoryIcon = (ImageView)categoryInputView.findViewById(R.id.iv_selected_category_icon);
		categoryContentEdit = (EditText)categoryInputView.findViewById(R.id.et_adctgr_content);
		
		Button sureButton = (Button)categoryInputView.findViewById(R.id.btn_adctgr_sure);
		sureButton.setOnClickListener(categoryClickListener);
		Button cancelButton = (Button)categoryInputView.findViewById(R.id.btn_adctgr_cancel);
		cancelButton.setOnClickListener(categoryClickListener);
		
		pullDownButton = (ImageButton)categoryInputView.findViewById(R.id.ib_pull_down_category);
		pullDownButton.setOnClickListener(categoryClickListener);
		
		pullDownIconButton = (ImageButton)categoryInputView.findViewById(R.id.ib_pull_down_category_icon);
		pullDownIconButton.setOnClickListener(categoryClickListener);
		
		inputDialog = DialogFactory.createTranslucentDialog(this);
		inputDialog.setContentView(categoryInputView);
		inputDialog.setCancelable(true);
		
		Window dlgwin = inputDialog.getWindow();
		dlgwin.setLayout(DisplayUtils.getScreenWidth(appContext), DisplayUtils.getScreenHeight(appContext));
	}
	
	/**
	 * Builds the reusable delete confirmation dialog. The title set here is replaced by a resource
	 * string before each show, and the sure and cancel buttons report to onClick.
	 */
	private void initCategoryDeleteView() {
		delCategoryView = getLayoutInflater().inflate(R.layout.dialog_del_category, null);
		
		delTitleText = (TextView)delCategoryView.findViewById(R.id.tv_del_title);
		delTitleText.setText("是否删除该分类?");
		
		delSureButton = (Button)delCategoryView.findViewById(R.id.btn_delctgr_sure);
		delSureButton.setOnClickListener(this);
		delCancelButton = (Button)delCategoryView.findViewById(R.id.btn_delctgr_cancel);
		delCancelButton.setOnClickListener(this);
		
		delCategoryDialog = DialogFactory.createTranslucentDialog(this);
		delCategoryDialog.setContentView(delCategoryView);
		delCategoryDialog.setCancelable(true);
	}
	
	/**
	 * Builds the reusable main-category rename dialog; its sure and cancel buttons report to
	 * onClick.
	 */
	private void initCategoryModifyView() {
		modifyCategoryView = getLayoutInflater().inflate(R.layout.dialog_modify_category, null);
		modifyContentEdit = (EditText)modifyCategoryView.findViewById(R.id.et_modify_content);
		modifySureButton = (Button)modifyCategoryView.findViewById(R.id.btn_modify_sure);
		modifySureButton.setOnClickListener(this);
		modifyCancelButton = (Button)modifyCategoryView.findViewById(R.id.btn_modify_cancel);
		modifyCancelButton.setOnClickListener(this);
		
		modifyCategoryDialog = DialogFactory.createTranslucentDialog(this);
		modifyCategoryDialog.setContentView(modifyCategoryView);
		modifyCategoryDialog.setCancelable(true);
	}
	
	/**
	 * Each bottom-bar button gets its own FavourCategoryButtonListener bound to this activity.
	 */
	private void initBottomBar() {
		moreButton = (Button)findViewById(R.id.btn_more);
		moreButton.setOnClickListener(createButtonClickListener());
		
		selButton = (Button)findViewById(R.id.btn_sel);
		selButton.setOnClickListener(createButtonClickListener());
		
		orderButton = (Button)findViewById(R.id.btn_order);
		orderButton.setOnClickListener(createButtonClickListener());
		
		addButton = (Button)findViewById(R.id.btn_add);
		addButton.setOnClickListener(createButtonClickListener());
		
		delButton = (Button)findViewById(R.id.btn_del);
		delButton.setOnClickListener(createButtonClickListener());
		
		modifyButton = (Button)findViewById(R.id.btn_modify);
		modifyButton.setOnClickListener(createButtonClickListener());
	}

	/**
	 * Adapter callback for a main-category row, where index is the row and which picks the action.
	 * Delete and modify only store the index in a tag and open the shared dialog, leaving the work
	 * to onClick. Selecting the "新增" row opens a fresh input dialog. Selecting any other row
	 * reloads that group's subcategories, adds the "添加" cell in add mode, stores the list at index
	 * in subCategoryLists and refreshes the grid. That slot must already exist, or set throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void onAction(int index, int which) {
		String groupName;
		Log.v("more", "index:" + index + " which:" + which);
		// -1 和 3 为选中主分类, 4 为删除, 5 为修改
		if (which != -1 && which != 3) {
			if (which == 4) {
				delTitleText.setText(getResources().getString(R.string.title_del_maincategory));
				// The index rides on the title's tag; onClick reads it back as an Integer.
				delTitleText.setTag(index);
				
				delCategoryDialog.show();
			} else if (which == 5) {
				modifyContentEdit.setTag("修改主分类");
				// The row index is read back by onClick; the edit field starts filled with the
				// current name.
				modifySureButton.setTag(index);
				modifyContentEdit.setText(((MainCategory)(mainCategories.get(index))).getName());
				modifyCategoryDialog.show();
			}
		} else {
			if (((MainCategory) mainCategories.get(index)).getName().equals("新增")) {
				View inputView = null;
				inputView = getLayoutInflater().inflate(
						R.layout.dialog_input_view, null);

				inputEdit = (EditText) inputView
						.findViewById(R.id.et_content);
				inputSureButton = (Button) inputView
						.findViewById(R.id.btn_sure);
				inputCancelButton = (Button) inputView
						.findViewById(R.id.btn_cancel);

				final Dialog dlg = DialogFactory.createTranslucentDialog(this);
				dlg.setContentView(inputView);
				dlg.setCancelable(true);

				Window dlgwin = dlg.getWindow();
				WindowManager.LayoutParams lp = dlgwin.getAttributes();
				dlgwin.setGravity(Gravity.CENTER);
				// 80% of the display width, truncated by the cast: a 1080 px display gives 864 px.
				// The height is not changed here.
				lp.width = (int) (getWindowManager().getDefaultDisplay()
						.getWidth() * .8); // 宽度
				dlgwin.setAttributes(lp);

				dlg.show();

				inputSureButton.setOnClickListener(new AddCategoryConfirmListener(this, dlg));

				inputCancelButton.setOnClickListener(new FavourDialogCancelListener(this, dlg));
			} else {
				mainAdapter.setSelectedPosition(index);
				mainAdapter.setListener(this);
				mainAdapter.notifyDataSetChanged();

				List list;
				groupName = ((MainCategory) mainCategories.get(index))
						.getName();

				// The "常用" group is queried by kind alone; any other group is also filtered by the
				// tapped row's name.
				if (groupName.equals("常用")) {
					list = categoryManager.getCategoriesByKind(kind);
				} else {
					list = categoryManager.getCategoriesByKindAndName(kind,
							((MainCategory) mainCategories.get(index))
									.getName());
				}
				// In add mode the trailing "添加" cell is the one onItemClick recognizes to open the
				// add form; setMode strips it again on the next mode change.
				if (mode == 3) {
					list.add(new CategoryEntryC(kind,
							1, "添加", "添加", "add_red_bg",
							"add_red_bg"));

				}
				subCategoryLists.set(index, list);
				
				// The grid's drag response is 100 ms only in sort mode on the first main group;
				// everywhere else it is 100000 ms, that is 100 seconds.
				if (mode == 2 && mainAdapter.getSelectedPosition() == 0) {
					subCategoryGrid.setDragResponseMS(100L);
				} else {
					subCategoryGrid.setDragResponseMS(100000L);
				}
				subAdapter.setItems((List) subCategoryLists.get(index));
				subAdapter.setMode(mode);
				subAdapter.setGroupName(groupName);
				subAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clicks on the main list do nothing here. Grid clicks act on the item at index in the
	 * selected group's list, according to mode.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		if (parent.getId() == R.id.list_main_category) {
		} else if (parent.getId() == R.id.grid_sub_category) {
			Log.v("more", "sub click");
			CategoryEntryC item;
			item = (CategoryEntryC) (((List) subCategoryLists
					.get(mainAdapter.getSelectedPosition())).get(index));

			// Select mode returns the item's name and icon names with result code 3 and closes the
			// screen.
			if (mode == 0) {
				Intent intent = new Intent();
				intent.putExtra("name", item.getName());
				intent.putExtra("grayIcon", item.getGrayIcon());
				intent.putExtra("blackIcon", item.getGrayIcon());
				intent.putExtra("whiteIcon", item.getWhiteIcon());
				this.setResult(3, intent);
				finish();
			} else if (mode == 1) {
				// Toggles common status between 1 and 0, both in memory and in the database. On
				// the "常用" group with kind -1, an unmarked item is also dropped from the visible
				// list, so the grid shrinks at once.
				if (item.getStatus() == 1) {
					((CategoryEntryC) (((List) subCategoryLists
							.get(mainAdapter.getSelectedPosition()))
							.get(index)))
							.setStatus(0);
					categoryManager.unmarkCategoryCommon(item);
					if (mainAdapter.getSelectedPosition() == 0
							&& kind == -1) {
						((List) subCategoryLists
								.get(mainAdapter.getSelectedPosition()))
								.remove(index);
					}
				} else {
					((CategoryEntryC) (((List) subCategoryLists
							.get(mainAdapter.getSelectedPosition()))
							.get(index)))
							.setStatus(1);
					categoryManager.markCategoryCommon(item);
				}
				subAdapter
						.setItems((List) subCategoryLists
								.get(mainAdapter.getSelectedPosition()));
				subAdapter.notifyDataSetChanged();
			} else if (mode == 2) {
			} else if (mode == 3) {
				// In add mode only the trailing "添加" cell reacts. Taps on real categories do
				// nothing, as do all taps in sort mode, where order is saved by onCompleted after
				// a drag.
				if (((CategoryEntryC) (((List) subCategoryLists
						.get(mainAdapter.getSelectedPosition()))
						.get(index))).getName().equals("添加")) {
					// Resets the shared dialog to a blank add form: the icon slot shows empty text
					// and the image is hidden.
					addSubcategoryTitle.setText("新增分类");
					selectedCategory.setText("");
					selectedCategoryIconText.setText("");
					selectedCategoryIconText.setVisibility(View.VISIBLE);
					selectedCategoryIcon.setVisibility(View.INVISIBLE);
					categoryContentEdit.setText("");
					categoryContentEdit.setHint("请输入内容");
					inputDialog.show();
				}
			} else if (mode == 4) {
				// Same pattern as the main-category delete; this title string marks a subcategory
				// delete for onClick.
				delTitleText.setText(getResources().getString(R.string.title_del_subcategory));
				delTitleText.setTag(index);
				
				delCategoryDialog.show();

			} else if (mode == 5) {
				// Prefills the shared dialog from the tapped entry. The icon text joins the white
				// icon, the gray icon and the gray icon again with ",,", the same three-part
				// layout as the entries of getIconNames. The entry itself rides on the edit
				// field's tag.
				addSubcategoryTitle.setText("修改分类");
				final CategoryEntryC category = ((List<CategoryEntryC>) subCategoryLists
						.get(mainAdapter.getSelectedPosition())).get(index);
				
				selectedCategory.setText(category.getCategory());
				selectedCategoryIconText.setText(category.getWhiteIcon()
						+ ",,"
						+ category.getGrayIcon()
						+ ",,"
						+ category.getGrayIcon());
				selectedCategoryIconText.setVisibility(View.INVISIBLE);
				selectedCategoryIcon.setImageResource(category.getIconId(this));
				selectedCategoryIcon.setVisibility(View.VISIBLE);
				categoryContentEdit.setText(category.getName());
				categoryContentEdit.setHint("请输入内容");
				categoryContentEdit.setTag(category);
				inputDialog.show();
			}
		}
	}

	/**
	 * Assigned at construction, before onCreate runs, so initExpenseCategoryInputView can attach
	 * it.
	 */
	private View.OnClickListener categoryClickListener = new FavourCategoryClickListener2(this);
	
	/**
	 * Returns a new listener object on each call.
	 */
	private View.OnClickListener createButtonClickListener() {
		return new FavourCategoryButtonListener(this);
	}

	/**
	 * Handles the back controls and the buttons of the delete and rename dialogs.
	 */
	@Override
	public void onClick(View v) {
		List list;
		switch (v.getId()) {
		case R.id.back_holder:
		// Result code 4 with the kind goes back to the caller, the same as the back-key path in
		// onKeyDown.
		case R.id.IB_BACK: {
			Intent intent = new Intent();
			intent.putExtra("kind", kind);
			this.setResult(4, intent);
			finish();
		}
			break;
		case R.id.btn_delctgr_sure:
			// The title text decides which delete runs, by comparing it with the two string
			// resources set before the dialog was shown; the title's tag gives the index.
			if (delTitleText.getText().toString().equals(getResources().getString(R.string.title_del_subcategory))) {
				list = (List) subCategoryLists.get(mainAdapter.getSelectedPosition());
				int position = (Integer)delTitleText.getTag();
				CategoryEntryC category = (CategoryEntryC) list.get(position);

				// The entry is deleted from the database first, then removed from the in-memory
				// list at the same position, then the grid is refreshed.
				categoryManager.deleteCategory(category);

				((List) subCategoryLists
						.get(mainAdapter.getSelectedPosition())).remove(position);
				
				subAdapter.setItems((List) subCategoryLists.get(mainAdapter.getSelectedPosition()));
				subAdapter.notifyDataSetChanged();
			} else if (delTitleText.getText().toString().equals(getResources().getString(R.string.title_del_maincategory))) {
				int position = (Integer)delTitleText.getTag();
				MainCategory category = (MainCategory) mainCategories.get(position);
				String categoryName = category.getName();

				// Removing the sublist at the same position keeps subCategoryLists aligned with
				// mainCategories. The subcategories are deleted from the database before their
				// main category.
				subCategoryLists.remove(position);

				categoryDao.deleteCategoriesOfMain(categoryName, kind);
				categoryDao.deleteMainCategory(category);

				// Rebuilds the main list from the database and puts "常用" back at index 0.
				mainCategories.clear();
				mainCategories.addAll(categoryDao.getMainCategories(kind));
				mainCategories.add(0, new MainCategory("常用", 0, kind));
				
				// Keeps the selection on the same group. Deleting a row above it moves the
				// selection up one: selected 3 with row 1 deleted becomes 2. Deleting the selected
				// row falls back to 0 and shows the "常用" list. Deleting a row below only needs a
				// redraw.
				if (position < mainAdapter.getSelectedPosition()) {
					mainAdapter.setItems(mainCategories);
					mainAdapter.setSelectedPosition(mainAdapter.getSelectedPosition()-1);
					mainAdapter.notifyDataSetChanged();
				} else if (position == mainAdapter.getSelectedPosition()) {
					mainAdapter.setItems(mainCategories);
					mainAdapter.setSelectedPosition(0);
					mainAdapter.notifyDataSetChanged();
					subAdapter.setItems((List) subCategoryLists.get(0));
					subAdapter.notifyDataSetChanged();
				} else if (position > mainAdapter.getSelectedPosition()) {
					mainAdapter.setItems(mainCategories);
					mainAdapter.notifyDataSetChanged();
				}
				
				// When the selection ends on "常用", the grid is reset to subCategoryLists[0] in the
				// current mode.
				if (mainAdapter.getSelectedPosition() == 0) {
					categoryDao.getCategoriesByKind(kind);
					subAdapter.setItems((List) subCategoryLists.get(0));
					subAdapter.setMode(mode);
					subAdapter.notifyDataSetChanged();
				}
			}
			// Closes the dialog whichever branch ran, including when neither title matched.
			delCategoryDialog.dismiss();
			break;
		case R.id.btn_delctgr_cancel:
			delCategoryDialog.dismiss();
			break;
		case R.id.btn_modify_sure:
			// The dialog closes before validation, so an empty or duplicate name leaves it closed
			// after the toast.
			modifyCategoryDialog.dismiss();
			// Index stored on the sure button by onAction when the dialog was opened.
			int position = (Integer)modifySureButton.getTag();
			MainCategory category = (MainCategory) mainCategories.get(position);
			
			// Only a name of zero length is rejected; a name made only of spaces passes this
			// check.
			if (modifyContentEdit.getText().toString().length()== 0) {
				Toast toast = Toast.makeText(appContext, "分类名不能为空", Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.show();
				break;
			}
			
			// Every other main category, "常用" at index 0 included, is checked for the same name.
			// Keeping the current name passes, because the row's own index is skipped.
			for (int i=0; i<mainCategories.size(); i++) {
				if (i != position) {
					if (modifyContentEdit.getText().toString().equals(((MainCategory)(mainCategories.get(i))).getName())) {
						Toast toast = Toast.makeText(appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
						return;
					}
				}
			}
			// Renames in the database using the unchanged object, then updates the in-memory name.
			categoryDao.renameMainCategory(category, modifyContentEdit.getText().toString());
			((MainCategory)mainCategories.get(position)).setName(modifyContentEdit.getText().toString());
			
			mainAdapter.setItems(mainCategories);
			mainAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_modify_cancel:
			modifyCategoryDialog.dismiss();
			break;
		}
	}

	/**
	 * Loads the starting data. mainCategories gets only the "常用" entry, and subCategoryLists gets
	 * its list from getCategoriesOfKind(kind, false). The loop pads subCategoryLists with empty
	 * lists for any further main categories; with one entry it adds nothing.
	 */
	private void initCategories() {
		mainCategories.clear();
		mainCategories.add(0, new MainCategory("常用", 0, kind));

		List<CategoryEntryC> list = categoryManager.getCategoriesOfKind(kind, false);
		subCategoryLists.clear();
		subCategoryLists.add(list);

		for (int i = 1; i < mainCategories.size(); i++) {
			ArrayList<CategoryEntryC> emptyList = new ArrayList();
			subCategoryLists.add(emptyList);
		}
	}

	/**
	 * Called by the grid when a drag finishes; it stores each item's current position as its
	 * order. After dragging [A, B, C] into [C, A, B], the stored orders are C=0, A=1, B=2. A null
	 * or empty list writes nothing.
	 */
	@Override
	public void onCompleted() {
		Log.v("more", "dragFinished");
		
		List<CategoryEntryC> list = subAdapter.getItems();
		if (list != null && list.size() > 0) {
			for (int i=0; i<list.size(); i++) {
				categoryManager.updateCategoryOrder(list.get(i), i);
			}
		}
	}

	/**
	 * Switches mode. It re-enables and recolors every bar button and strips leftover add-mode
	 * rows. For kind 1 on the "常用" group it reloads list 0 for the new mode. It then disables and
	 * highlights the active button and pushes the lists, mode and drag delay to both adapters. It
	 * needs initBottomBar and both adapters set up first.
	 */
	final void setMode(int mode) {
		moreButton.setEnabled(true);
		moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		selButton.setEnabled(true);
		selButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		orderButton.setEnabled(true);
		orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		addButton.setEnabled(true);
		addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		delButton.setEnabled(true);
		delButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		modifyButton.setEnabled(true);
		modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

		// The parameter shadows the field, so this.mode is what later checks read.
		this.mode = mode;

		// 去掉上一模式留下的"新增"主分类和"添加"子分类
		if (((MainCategory) mainCategories.get(mainCategories.size() - 1)).getName().equals("新增")) {
			mainCategories.remove(mainCategories.size() - 1);
		}
		// Only the last element of the selected group's list is checked; an empty list is skipped,
		// so get(size - 1) is never called with -1.
		int size = ((List) subCategoryLists.get(mainAdapter.getSelectedPosition())).size();
		if (size != 0 && ((CategoryEntryC) ((List) subCategoryLists
				.get(mainAdapter.getSelectedPosition())).get(size - 1)).getName().equals("添加")) {
			List list = (List) subCategoryLists.get(mainAdapter.getSelectedPosition());
			list.remove(size - 1);
		}

		if (this.mode == 0) {
			moreButton.setEnabled(false);
			moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			// For kind 1 on "常用", select mode shows getCommonCategories(), while the other modes
			// load getCategoriesByKind. Other kinds and groups keep the list already held.
			if (kind == 1 && mainAdapter.getSelectedPosition() == 0) {
				List list = categoryManager.getCommonCategories();
				subCategoryLists.set(0, list);
			}
		} else if (this.mode == 1) {
			selButton.setEnabled(false);
			selButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if (kind == 1 && mainAdapter.getSelectedPosition() == 0) {
				List list = categoryManager.getCategoriesByKind(kind);
				subCategoryLists.set(0, list);
			}
		} else if (this.mode == 2) {
			orderButton.setEnabled(false);
			orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if (kind == 1 && mainAdapter.getSelectedPosition() == 0) {
				List list = categoryManager.getCategoriesByKind(1);
				subCategoryLists.set(0, list);
			}
		} else if (this.mode == 3) {
			addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			// Add mode appends the "添加" cell to the selected group's list, after first reloading
			// that list for kind 1 on "常用".
			if (kind == 1 && mainAdapter.getSelectedPosition() == 0) {
				List list = categoryManager.getCategoriesByKind(1);
				list.add(new CategoryEntryC(kind, 1, "添加", "添加", "add_red_bg", "add_red_bg"));
				subCategoryLists.set(0, list);
			} else {
				CategoryEntryC addItem = new CategoryEntryC(kind, 1, "添加", "添加", "add_red_bg",
						"add_red_bg");
				((List) subCategoryLists.get(mainAdapter.getSelectedPosition())).add(addItem);
			}
		} else if (this.mode == 4) {
			delButton.setEnabled(false);
			delButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if (kind == 1 && mainAdapter.getSelectedPosition() == 0) {
				List list = categoryManager.getCategoriesByKind(1);
				subCategoryLists.set(0, list);
			}
		} else if (this.mode == 5) {
			modifyButton.setEnabled(false);
			modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if (kind == 1 && mainAdapter.getSelectedPosition() == 0) {
				List list = categoryManager.getCategoriesByKind(1);
				subCategoryLists.set(0, list);
			}
		}

		mainAdapter.setItems(mainCategories);
		mainAdapter.setMode(this.mode);
		mainAdapter.notifyDataSetChanged();
		// In add mode the main list scrolls to its last row.
		if (this.mode == 3) {
			mainCategoryList.setSelection(mainCategories.size() - 1);
		}

		subAdapter.setItems((List) subCategoryLists.get(mainAdapter.getSelectedPosition()));
		subAdapter.setMode(this.mode);
		subAdapter.setGroupName(((MainCategory) mainCategories.get(mainAdapter.getSelectedPosition())).getName());
		if (this.mode == 2 && mainAdapter.getSelectedPosition() == 0) {
			subCategoryGrid.setDragResponseMS(100L);
		} else {
			subCategoryGrid.setDragResponseMS(100000L);
		}
		subAdapter.notifyDataSetChanged();
	}

	/**
	 * Icon choices. Each entry joins three drawable names with ",,", with the white variant first;
	 * a few entries repeat the same name in the last two places. onItemClick uses the same
	 * separator when it fills the modify form.
	 */
	final List getIconNames() {
		List<String> list = new ArrayList<String>();
		list.add("in_w_18,,in_g_18,,in_b_18");
		list.add("selfdef_expanse_white,,selfdef_expanse_gray,,selfdef_expanse_black");
		list.add("selfdef_income_white,,selfdef_income_gray,,selfdef_income_black");

		list.add("out_shopping_w_1,,out_shopping_1,,out_shopping_d_1");
		list.add("out_shopping_w_2,,out_shopping_2,,out_shopping_d_2");
		list.add("out_shopping_w_3,,out_shopping_3,,out_shopping_d_3");
		list.add("out_shopping_w_4,,out_shopping_4,,out_shopping_d_4");
		list.add("out_shopping_w_5,,out_shopping_5,,out_shopping_d_5");
		list.add("out_shopping_w_6,,out_shopping_6,,out_shopping_d_6");
		list.add("out_shopping_w_7,,out_shopping_7,,out_shopping_d_7");
		list.add("out_shopping_w_8,,out_shopping_8,,out_shopping_d_8");
		list.add("out_shopping_w_9,,out_shopping_9,,out_shopping_d_9");
		list.add("out_shopping_w_10,,out_shopping_10,,out_shopping_d_10");
		list.add("out_shopping_w_11,,out_shopping_11,,out_shopping_d_11");

		list.add("out_traffics_w_1,,out_traffics_1,,out_traffics_d_1");
		list.add("out_traffics_w_2,,out_traffics_2,,out_traffics_d_2");
		list.add("out_traffics_w_3,,out_traffics_3,,out_traffics_d_3");
		list.add("out_traffics_w_4,,out_traffics_4,,out_traffics_d_4");
		list.add("out_traffics_w_5,,out_traffics_5,,out_traffics_d_5");
		list.add("out_traffics_w_6,,out_traffics_6,,out_traffics_d_6");
		list.add("out_traffics_w_7,,out_traffics_7,,out_traffics_d_7");
		list.add("out_traffics_w_8,,out_traffics_8,,out_traffics_d_8");
		list.add("out_traffics_w_9,,out_traffics_9,,out_traffics_d_9");
		list.add("out_traffics_w_10,,out_traffics_10,,out_traffics_d_10");
		list.add("out_traffics_w_11,,out_traffics_11,,out_traffics_d_11");
		list.add("out_traffics_w_12,,out_traffics_12,,out_traffics_d_12");
		list.add("out_traffics_w_13,,out_traffics_13,,out_traffics_d_13");

		list.add("out_food_1_w,,out_food_1,,out_food_1_d");
		list.add("out_food_2_w,,out_food_2,,out_food_2_d");
		list.add("out_food_3_w,,out_food_3,,out_food_3_d");
		list.add("out_food_4_w,,out_food_4,,out_food_4_d");
		list.add("out_food_5_w,,out_food_5,,out_food_5_d");
		list.add("out_food_6_w,,out_food_6,,out_food_6_d");
		list.add("out_food_7_w,,out_food_7,,out_food_7_d");
		list.add("out_food_8_w,,out_food_8,,out_food_8_d");

		list.add("in_w_1,,in_g_1,,in_b_1");
		list.add("in_w_2,,in_g_2,,in_b_2");
		list.add("in_w_3,,in_g_3,,in_b_3");
		list.add("in_w_4,,in_g_4,,in_b_4");
		list.add("in_w_5,,in_g_5,,in_b_5");
		list.add("in_w_6,,in_g_6,,in_b_6");
		list.add("in_w_7,,in_g_7,,in_b_7");
		list.add("in_w_8,,in_g_8,,in_b_8");
		list.add("in_w_9,,in_g_9,,in_b_9");
		list.add("in_w_10,,in_g_10,,in_b_10");
		list.add("in_w_11,,in_g_11,,in_b_11");
		list.add("in_w_12,,in_g_12,,in_b_12");
		list.add("in_w_13,,in_g_13,,in_b_13");
		list.add("in_w_14,,in_g_14,,in_b_14");
		list.add("in_w_15,,in_g_15,,in_b_15");
		list.add("in_w_16,,in_g_16,,in_b_16");
		list.add("in_w_17,,in_g_17,,in_b_17");

		list.add("out_wuye_w_1,,out_wuye_1,,out_wuye_d_1");
		list.add("out_wuye_w_2,,out_wuye_2,,out_wuye_d_2");
		list.add("out_wuye_w_3,,out_wuye_3,,out_wuye_d_3");
		list.add("out_wuye_w_4,,out_wuye_4,,out_wuye_d_4");
		list.add("out_wuye_w_5,,out_wuye_5,,out_wuye_d_5");
		list.add("out_wuye_w_6,,out_wuye_6,,out_wuye_d_6");
		list.add("out_wuye_w_7,,out_wuye_7,,out_wuye_d_7");
		list.add("out_wuye_w_8,,out_wuye_8,,out_wuye_d_8");

		list.add("out_entertainment_w_1,,out_entertainment_1,,out_entertainment_d_1");
		list.add("out_entertainment_w_2,,out_entertainment_2,,out_entertainment_d_2");
		list.add("out_entertainment_w_3,,out_entertainment_3,,out_entertainment_d_3");
		list.add("out_entertainment_w_4,,out_entertainment_4,,out_entertainment_d_4");
		list.add("out_entertainment_w_5,,out_entertainment_5,,out_entertainment_d_5");
		list.add("out_entertainment_w_6,,out_entertainment_6,,out_entertainment_d_6");
		list.add("out_entertainment_w_7,,out_entertainment_7,,out_entertainment_d_7");

		list.add("out_yijiao_w_1,,out_yijiao_1,,out_yijiao_d_1");
		list.add("out_yijiao_w_2,,out_yijiao_2,,out_yijiao_d_2");
		list.add("out_yijiao_w_3,,out_yijiao_3,,out_yijiao_d_3");
		list.add("out_yijiao_w_4,,out_yijiao_4,,out_yijiao_d_4");
		list.add("out_yijiao_w_5,,out_yijiao_5,,out_yijiao_d_5");
		list.add("out_yijiao_w_6,,out_yijiao_6,,out_yijiao_d_6");

		list.add("out_invest_w_1,,out_invest_1,,out_invest_d_1");
		list.add("out_invest_w_2,,out_invest_2,,out_invest_d_2");
		list.add("out_invest_w_3,,out_invest_3,,out_invest_d_3");

		list.add("out_renqin_w_1,,out_renqin_1,,out_renqin_d_1");
		list.add("out_renqin_w_2,,out_renqin_2,,out_renqin_d_2");
		list.add("out_renqin_w_3,,out_renqin_3,,out_renqin_d_3");
		list.add("out_renqin_w_4,,out_renqin_4,,out_renqin_d_4");
		list.add("out_renqin_w_5,,out_renqin_5,,out_renqin_d_5");
		list.add("out_renqin_w_6,,out_renqin_6,,out_renqin_d_6");
		list.add("out_renqin_w_7,,out_renqin_7,,out_renqin_d_7");
		list.add("out_renqin_w_8,,out_renqin_8,,out_renqin_d_8");

		list.add("travel_out_ship_white,,travel_out_ship_gray,,travel_out_ship_gray");
		list.add("travel_out_snack_white,,travel_out_snack_gray,,travel_out_snack_gray");

		list.add("out_favour_article_w,,out_favour_article_g,,out_favour_article_g");
		list.add("out_favour_pay_w,,out_favour_pay_g,,out_favour_pay_g");
		list.add("out_favour_red_packet_w,,out_favour_red_packet_g,,out_favour_red_packet_g");
		
		return list;
	}

	/**
	 * The back key sets result 4 with the kind, then passes the event to the superclass, so the
	 * default back handling still runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("kind", kind);
			this.setResult(4, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When a popup closes, both pull-down buttons in the input dialog become clickable again.
	 */
	@Override
	public void onDismiss() {
		pullDownButton.setClickable(true);
		pullDownIconButton.setClickable(true);
	}
}

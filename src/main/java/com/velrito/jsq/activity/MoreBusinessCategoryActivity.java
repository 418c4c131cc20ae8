/*
 * Lets the user browse, pick and edit categories stored through BusinessDao and
 * BillDatabaseHelper. A list of main categories on the left drives a three-column draggable grid
 * of subcategories, and six buttons switch among pick (0), common-flag toggle (1), reorder (2),
 * add (3), delete (4) and modify (5) modes held in currentMode. mainCategories and
 * subCategoryLists are kept index-aligned, so the main adapter's selected position picks both the
 * highlighted entry and the grid's items. selectMode and onAction rebuild the grid from DAO
 * queries, while onItemClick and onClick act on the tapped item and on dialog buttons according to
 * the mode. Dialog confirm buttons learn their target from view tags and from the delete title
 * text set when the dialog was opened.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategoryGridAdapter;
import com.velrito.jsq.adapter.MainCategoryAdapter;
import com.velrito.jsq.adapter.OnCategoryActionListener;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.model.BusinessCategory;
import com.velrito.jsq.model.MainCategory;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.util.DisplayUtils;
import com.velrito.jsq.util.LockStateStore;
import com.velrito.jsq.wiget.DialogFactory;
import com.velrito.jsq.wiget.DragGridView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the back, delete and modify dialog buttons, item listener for both
 * the main list and the grid, action callback of the main adapter, drag-finished callback of the
 * grid, and popup dismiss listener.
 */
public class MoreBusinessCategoryActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnDismissListener, OnCategoryActionListener, com.velrito.jsq.wiget.OnCompletedListener {

	/**
	 * First-visit help overlays; the select overlay comes first, and the self-defined overlay can
	 * appear only after onClickHelp1 hides the first.
	 */
	private View help_select_view, help_selfdef_view;
	private ImageView iv_help_select, iv_help_selfdef;		// 帮助图片
		
	/**
	 * Decodes both help images into their ImageViews and shows the first overlay only while the
	 * stored flag First_Open_Help_More_Select is still true, which is its default until
	 * onClickHelp1 clears it.
	 */
	@Override
	protected void initView() {
		help_select_view = findViewById(R.id.help_more_category_select);
		help_selfdef_view = findViewById(R.id.help_more_category_selfdef);
		iv_help_select = (ImageView) findViewById(R.id.iv_help_more_category_select);
		iv_help_select.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_select));		
		iv_help_selfdef = (ImageView) findViewById(R.id.iv_help_more_category_selfdef);
		iv_help_selfdef.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_selfdef));
		
		if (LockStateStore.getInstance(getApplicationContext()).getFlag("First_Open_Help_More_Select", true)) {
			help_select_view.setVisibility(View.VISIBLE);
		} else {
			help_select_view.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
	}
	
	/**
	 * Clears the first help flag so that overlay stays hidden from now on, hides it, then reveals
	 * the second overlay if its own flag has not been cleared yet; the View parameter gives it a
	 * click-handler signature.
	 */
	public void onClickHelp1(View v) {
		LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Select", false);
		help_select_view.setVisibility(View.GONE);
		if (LockStateStore.getInstance(appContext).getFlag("First_Open_Help_More_Selfdef", true)) {
			help_selfdef_view.setVisibility(View.VISIBLE);
		} else {
			help_selfdef_view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears the second help flag and hides its overlay, ending the help sequence.
	 */
	public void onClickHelp2(View v) {
		LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Selfdef", false);
		help_selfdef_view.setVisibility(View.GONE);
	}
	
	/**
	 * Views inside the add/modify subcategory dialog: t1 shows the main category name, t2 holds
	 * three icon names joined by ',,' and is visible only in add mode, where it is cleared, and t5
	 * previews the icon in modify mode.
	 */
	TextView t1, t2;
	ImageView t5;
	EditText categoryContentEdit;
	PopupWindow popupWindowFirst;
	PopupWindow popupWindowSecond;
	private View addCategoryView;
	private TextView tv_title_addctgr;
	Dialog addCategoryDialog;
	private View delCategoryView;
	private Dialog delCategoryDialog;
	private TextView tv_title_delctgr;
	private Button delSureButton;
	private Button delCancelButton;
	private View modifyCategoryView;
	private Dialog modifyCategoryDialog;
	private EditText modifyCategoryEdit;
	private Button modifySureButton;
	private Button modifyCancelButton;
	ImageButton pullDownButton;
	ImageButton pullDownIconButton;
	/**
	 * Shared database helper; categoryLoader wraps it for category queries, while main-category
	 * deletes, reloads and renames in onClick call this helper directly.
	 */
	private BillDatabaseHelper categoryDataStore;
	BusinessDao categoryLoader;
	
	private ListView mainCategoryList;
	private DragGridView subCategoryGrid;
	/**
	 * mainCategories holds MainCategory entries with 常用 at index 0, and subCategoryLists holds one
	 * BusinessCategory list per main entry at the same index, so an insert or removal in one must
	 * be mirrored in the other.
	 */
	List mainCategories;
	MainCategoryAdapter mainCategoryAdapter;
	List<List> subCategoryLists;
	CategoryGridAdapter subCategoryAdapter;
	
	private String billName;
	
	/**
	 * Category kind from the launching intent, -1 when absent; it filters every query and is
	 * returned on exit, and the code checks it against -1 and 1 to vary how the common tab
	 * behaves.
	 */
	int kind;
	
	private int billType;
	
	private Button moreButton;
	private Button selectButton;
	private Button orderButton;
	private Button addButton;
	private Button deleteButton;
	private Button modifyButton;
	
	int currentMode = 0; //0:more mode 1:select mode 2:order mode 3: add mode 4:delete mode 5:modify mode
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		this.gestureLockPending = true;
		
	    Log.v("more", "GetMonthEnd:" + CalendarUtils.getMonthLastMillis(2015, 2));
		
		// Extras are read before any query because initCategoryData and later loads filter by
		// kind.
		kind = getIntent().getIntExtra("kind", -1);
		billName = getIntent().getStringExtra("billname");
		billType = getIntent().getIntExtra("billtype", 0);
		
		currentMode = 0;
		
		// The helper and DAO must exist before initCategoryData runs below.
		categoryDataStore = BillDatabaseHelper.getInstance(this);
		categoryLoader = new BusinessDao(this, categoryDataStore);
		
		setContentView(R.layout.activity_more_category);
		
		ImageButton backb = (ImageButton) findViewById(R.id.IB_BACK);
		backb.setOnClickListener(this);

		// 点击左上角返回按钮时，finish当前activity
		View layout = findViewById(R.id.back_holder);
		layout.setOnClickListener(this);
		
		mainCategoryList = (ListView) findViewById(R.id.list_main_category);
		subCategoryGrid = (DragGridView) findViewById(R.id.grid_sub_category);
		
		mainCategories = new ArrayList();
		subCategoryLists = new ArrayList();
		
		// Must run before the adapters are built: the grid adapter below reads
		// subCategoryLists.get(0), which would throw on an empty list.
		initCategoryData();
		
		mainCategoryAdapter = new MainCategoryAdapter(this, mainCategories);
		mainCategoryAdapter.setListener(this);
		// Starts with the common entry at index 0 highlighted, matching the list handed to the
		// grid adapter.
		mainCategoryAdapter.setSelectedPosition(0);
		mainCategoryList.setAdapter(mainCategoryAdapter);
		mainCategoryList.setDivider(null);
		mainCategoryList.setOnItemClickListener(this);
		subCategoryGrid.setOnItemClickListener(this);	
		// When a drag ends, onCompleted persists the new order.
		subCategoryGrid.setOnDragFinishedListener(this);	
		subCategoryGrid.setNumColumns(3);
		// The grid starts with list 0 and mode 0; selectMode at the end of onCreate rebinds it.
		subCategoryAdapter = new CategoryGridAdapter(this, (List)subCategoryLists.get(0), this.currentMode, "常用分类");
		subCategoryGrid.setAdapter(subCategoryAdapter);
		
		// The add/modify subcategory dialog is inflated once and reused. Its buttons and
		// pull-downs go to itemClickListener, which is already assigned because field initializers
		// run when the object is constructed, before onCreate.
		addCategoryView = getLayoutInflater().inflate(R.layout.dialog_add_category_input_view, null);
		tv_title_addctgr = (TextView) addCategoryView.findViewById(R.id.tv_title_add_subcategory);
		t1 = (TextView) addCategoryView.findViewById(R.id.tv_selected_category);
		t2 = (TextView) addCategoryView.findViewById(R.id.tv_selected_category_icon);
		t5 = (ImageView) addCategoryView.findViewById(R.id.iv_selected_category_icon);
		
		categoryContentEdit = (EditText) addCategoryView.findViewById(R.id.et_adctgr_content);
		((Button) addCategoryView.findViewById(R.id.btn_adctgr_sure)).setOnClickListener(itemClickListener);
		((Button) addCategoryView.findViewById(R.id.btn_adctgr_cancel)).setOnClickListener(itemClickListener);
		pullDownButton = (ImageButton) addCategoryView.findViewById(R.id.ib_pull_down_category);
		pullDownButton.setOnClickListener(itemClickListener);
		pullDownIconButton = (ImageButton) addCategoryView.findViewById(R.id.ib_pull_down_category_icon);
		pullDownIconButton.setOnClickListener(itemClickListener);
		
		addCategoryDialog = DialogFactory.createTranslucentDialog(this);
		addCategoryDialog.setContentView(addCategoryView);
		addCategoryDialog.setCancelable(true);
		// Sized to the full screen so the translucent dialog covers the activity.
		addCategoryDialog.getWindow().setLayout(DisplayUtils.getScreenWidth(appContext), 
				DisplayUtils.getScreenHeight(appContext));
		
		
		delCategoryView = getLayoutInflater().inflate(R.layout.dialog_del_category, null);
		tv_title_delctgr = (TextView) delCategoryView.findViewById(R.id.tv_del_title);
		// This default title is replaced by one of two string resources before each show; onClick
		// compares the title text with those resources to choose between subcategory and
		// main-category deletion.
		tv_title_delctgr.setText("是否删除该分类?");
		delSureButton = (Button) delCategoryView.findViewById(R.id.btn_delctgr_sure);
		delSureButton.setOnClickListener(this);
		delCancelButton = (Button) delCategoryView.findViewById(R.id.btn_delctgr_cancel);
		delCancelButton.setOnClickListener(this);
		
		delCategoryDialog = DialogFactory.createTranslucentDialog(this);
		delCategoryDialog.setContentView(delCategoryView);
		delCategoryDialog.setCancelable(true);
		
		modifyCategoryView = getLayoutInflater().inflate(R.layout.dialog_modify_category, null);
		modifyCategoryEdit = (EditText) modifyCategoryView.findViewById(R.id.et_modify_content);
		modifySureButton = (Button) modifyCategoryView.findViewById(R.id.btn_modify_sure);
		modifySureButton.setOnClickListener(this);
		modifyCancelButton = (Button) modifyCategoryView.findViewById(R.id.btn_modify_cancel);
		modifyCancelButton.setOnClickListener(this);
		
		modifyCategoryDialog = DialogFactory.createTranslucentDialog(this);
		modifyCategoryDialog.setContentView(modifyCategoryView);
		modifyCategoryDialog.setCancelable(true);
		
		// Each button gets its own listener instance from createButtonClickListener, and all of
		// them route to selectMode.
		moreButton = (Button) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(createButtonClickListener());
		selectButton = (Button) findViewById(R.id.btn_sel);
		selectButton.setOnClickListener(createButtonClickListener());
		orderButton = (Button) findViewById(R.id.btn_order);
		orderButton.setOnClickListener(createButtonClickListener());
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(createButtonClickListener());
		deleteButton = (Button) findViewById(R.id.btn_del);
		deleteButton.setOnClickListener(createButtonClickListener());
		modifyButton = (Button) findViewById(R.id.btn_modify);
		modifyButton.setOnClickListener(createButtonClickListener());
		
		// Called last because selectMode touches all six buttons and both adapters, which are null
		// until the steps above run.
		selectMode(0);
	}
	
	EditText inputEdit;
	private Button inputSureButton;
	private Button inputCancelButton;
	

	/**
	 * Callback from MainCategoryAdapter for main entry index. which -1 or 3 selects the entry or,
	 * for the 新增 entry, opens the new-main dialog; 5 opens the rename dialog; 4 opens the delete
	 * dialog; other values do nothing.
	 */
	@Override
	public void onAction(final int index, int which) {

		Log.v("more", "index:" + index + " which:" + which);
		
		if (which == -1 || which == 3) {
			// The 新增 entry builds a fresh input dialog on each tap; saving is handed to
			// AddCategoryClickListener, which gets the dialog instance, while cancel only
			// dismisses it.
			if (((MainCategory)mainCategories.get(index)).getName().equals("新增")) {
				View addCategoryView = getLayoutInflater().inflate(R.layout.dialog_input_view, null);
				inputEdit = (EditText) addCategoryView.findViewById(R.id.et_content);
				inputSureButton = (Button) addCategoryView.findViewById(R.id.btn_sure);
				inputCancelButton = (Button) addCategoryView.findViewById(R.id.btn_cancel);
				
				final Dialog addCategoryDialog = DialogFactory.createTranslucentDialog(this);
				addCategoryDialog.setContentView(addCategoryView);
				addCategoryDialog.setCancelable(true);
			    Window dialogWindow = addCategoryDialog.getWindow();
			    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			    dialogWindow.setGravity(Gravity.CENTER);
			    // Width is 80% of the display width, e.g. 1080 px gives 864; the int cast drops
			    // any fraction.
			    lp.width = (int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
			    dialogWindow.setAttributes(lp);
				addCategoryDialog.show();
				
				inputSureButton.setOnClickListener(new AddCategoryClickListener(this, addCategoryDialog));
				
				inputCancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addCategoryDialog.dismiss();
					}
				});
			}
			else {
				// Selecting an entry highlights it and reloads its subcategories from the database
				// on every tap rather than reusing the cached list.
				mainCategoryAdapter.setSelectedPosition(index);
				mainCategoryAdapter.setListener(this);
				mainCategoryAdapter.notifyDataSetChanged();
				String name = ((MainCategory)mainCategories.get(index)).getName();
				List subCategory;
				// The 常用 entry is queried by kind alone; any other entry by kind and its own name.
				if (name.equals("常用")) {
					subCategory = categoryLoader.findCommonCategoriesByKind(kind);
				}
				else {
					subCategory = categoryLoader.findCategoriesByKindAndCategory(kind, 
							((MainCategory)mainCategories.get(index)).getName());
				}
				
				// In add mode a new 添加 placeholder tile is appended; selectMode strips it when the
				// mode changes.
				if (this.currentMode == 3) {
					subCategory.add(new BusinessCategory(kind, 1, "添加", "添加", "add_red_bg", "add_red_bg"));					
				}
				
				// Replaces the cached list at index; subCategoryLists must already have a slot
				// there, or set throws.
				subCategoryLists.set(index, subCategory);
				
				// Only reordering on the common tab gets a 100 ms drag threshold; elsewhere 100 *
				// 1000 = 100000 ms keeps an ordinary press from starting a drag.
				if (this.currentMode == 2 &&
						mainCategoryAdapter.getSelectedPosition() == 0) {
					subCategoryGrid.setDragResponseMS(100);
				}
				else {
					subCategoryGrid.setDragResponseMS(100 * 1000);
				}
				
				subCategoryAdapter.setItems((List)subCategoryLists.get(index));
				subCategoryAdapter.setMode(this.currentMode);
				subCategoryAdapter.setTitle(name);
				subCategoryAdapter.notifyDataSetChanged();
			}
		}
		else if (which == 5) {
			// Tags carry the rename target into onClick: the sure button holds the main index read
			// back under btn_modify_sure, and the edit is prefilled with the current name.
			modifyCategoryEdit.setTag("修改主分类");
			modifySureButton.setTag(index);
			modifyCategoryEdit.setText(((MainCategory)mainCategories.get(index)).getName());
			modifyCategoryDialog.show();
		}
		else if (which == 4) {
			// The title text marks this as a main-category delete and its tag holds the index;
			// onClick reads both when the sure button is pressed.
			tv_title_delctgr.setText(getResources().getString(R.string.title_del_maincategory));
			tv_title_delctgr.setTag(index);
			delCategoryDialog.show();
		}
	
	}

	/**
	 * Handles grid taps by currentMode; the item is taken from the cached list of the selected
	 * main entry at the tapped position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only taps from the grid are handled; taps arriving from the main list do nothing here.
		if (parent.getId() != R.id.list_main_category && parent.getId() == R.id.grid_sub_category) {
			Log.v("more", "sub click");
			
			BusinessCategory clickedCategory = 
					(BusinessCategory)((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(position);
			
			if (this.currentMode == 0) {
				Intent intent = new Intent();
				intent.putExtra("name", clickedCategory.getName());
				intent.putExtra("grayIcon", clickedCategory.getGrayIcon());
				intent.putExtra("blackIcon", clickedCategory.getGrayIcon());
				intent.putExtra("whiteIcon", clickedCategory.getWhiteIcon());
				// Pick mode returns the tapped category's name and icon names with result code 3
				// and closes the screen.
				setResult(3, intent);
				finish();
			}
			else if (this.currentMode == 1) {
				//更新数据库
				if (clickedCategory.getCommonItem() == 1) {
					//为true，标为否；为false，标为是
					((BusinessCategory)((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(position)).setCommonItem(0);
					// The flag is set to 0 before the DAO call, and clickedCategory is that same
					// list element, so it already carries 0 when passed on.
					categoryLoader.unmarkCategoryCommon(clickedCategory);
					
					// With kind -1, an item unmarked on the common tab vanishes from the grid at
					// once; for other kinds it stays with its flag cleared.
					if (mainCategoryAdapter.getSelectedPosition() == 0 && kind == -1) {
						((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(position);
					}		
				}
				else {
					((BusinessCategory)((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(position)).setCommonItem(1);						
					categoryLoader.markCategoryCommon(clickedCategory);
				}
				
				// Rebinds the grid to the same list so the tile redraws with its new flag.
				this.subCategoryAdapter.setItems((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()));
				subCategoryAdapter.notifyDataSetChanged();
			}
			else if (this.currentMode == 2) {
				//什么都不做
			}
			else if (this.currentMode == 3) {
				// In add mode only the 添加 tile reacts; taps on real subcategories are ignored.
				if (((BusinessCategory)((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()))
						.get(position)).getName().equals("添加")) {
					
					// Clears values left from a previous add or modify so the dialog opens blank,
					// with the text holder t2 shown and the preview t5 hidden.
					tv_title_addctgr.setText("新增分类");

					t1.setText("");
					t2.setText("");
					t2.setVisibility(View.VISIBLE);
					t5.setVisibility(View.INVISIBLE);
					categoryContentEdit.setText("");
					categoryContentEdit.setHint("请输入内容");

					addCategoryDialog.show();
				}
			}
			else if (this.currentMode == 4) {
				// Same delete dialog as for main entries, told apart by the subcategory title
				// string; the tag records the grid position to remove.
				tv_title_delctgr.setText(getResources().getString(R.string.title_del_subcategory));
				tv_title_delctgr.setTag(position);
				delCategoryDialog.show();
			}
			else if (this.currentMode == 5) {
				tv_title_addctgr.setText("修改分类");
				
				BusinessCategory source = 
						(BusinessCategory)((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(position);
				t1.setText(source.getCategory());
				// Icon names are packed as white,,gray,,gray, the same ',,' layout as the
				// buildIconNames entries.
				t2.setText(source.getWhiteIcon() + ",," + source.getGrayIcon() + ",," + source.getGrayIcon());
				t2.setVisibility(View.INVISIBLE);
				t5.setImageResource(source.getIconResId(this));
				t5.setVisibility(View.VISIBLE);
				categoryContentEdit.setText(source.getName());
				categoryContentEdit.setHint("请输入内容");
				// The category being modified is stored as the edit's tag for the dialog's sure
				// handler.
				categoryContentEdit.setTag(source);

				addCategoryDialog.show();
			}
		}
	}
	
	/**
	 * Returns a listener mapping each mode button id to mode 0–5; ids not listed are ignored.
	 */
	private View.OnClickListener createButtonClickListener() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_more:
					selectMode(0);
					break;
				case R.id.btn_sel:
					selectMode(1);
					break;
				case R.id.btn_order:
					selectMode(2);
					break;
				case R.id.btn_add:
					selectMode(3);
					break;
				case R.id.btn_del:
					selectMode(4);
					break;
				case R.id.btn_modify:
					selectMode(5);
					break;
				}
			}
		};
	}

	/**
	 * Handles the back controls and the confirm and cancel buttons of the delete and modify
	 * dialogs.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Both back controls return the current kind with result code 4 and close, the same result
		// the back key sets in onKeyDown.
		case R.id.back_holder:
		case R.id.IB_BACK:
		{
			Intent intent = new Intent();
			intent.putExtra("kind", kind);
			setResult(4, intent);
			finish();
		}
			break;
		case R.id.btn_delctgr_sure:
			// Which delete runs depends on the title text set when the dialog was opened.
			if (tv_title_delctgr.getText().toString().equals(
					getResources().getString(R.string.title_del_subcategory))) {
				List subcategories = (List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition());
				// The tag is the grid position stored when the dialog opened; the cast expects an
				// Integer tag.
				int index = (Integer)tv_title_delctgr.getTag();
				BusinessCategory categoryToDelete = (BusinessCategory)subcategories.get(index);
				// Deletes from the database first, then removes the same index from the cached
				// list and rebinds the grid.
				categoryLoader.deleteCategory(categoryToDelete);
				((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(index);
				subCategoryAdapter.setItems((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()));
				subCategoryAdapter.notifyDataSetChanged();
			}
			else if (tv_title_delctgr.getText().toString().equals(
					getResources().getString(R.string.title_del_maincategory))) {
				int index = (Integer)tv_title_delctgr.getTag();
				
				MainCategory categoryToDelete = (MainCategory)mainCategories.get(index);
				String name = categoryToDelete.getName();
				
				// The sublist at index is removed so later sublists shift down with the reloaded
				// main entries, keeping the two lists aligned.
				subCategoryLists.remove(index);
				
				// Subcategories of the main entry, keyed by name and kind, are deleted before the
				// entry itself.
				categoryDataStore.deleteCategoriesOfMain(name, kind);
				
				categoryDataStore.deleteMainCategory(categoryToDelete);
				// Main entries are reloaded from the database and 常用 is reinserted at index 0, as
				// initCategoryData does.
				mainCategories.clear();
				mainCategories.addAll(categoryDataStore.getMainCategories(kind));
				mainCategories.add(0, new MainCategory("常用", 0, kind));
				// Keeps the same entry highlighted: with entry 3 selected, deleting index 1 moves
				// the selection to 2; deleting the selected entry falls back to index 0 and its
				// list; deleting a later entry leaves the selection unchanged.
				if (index < mainCategoryAdapter.getSelectedPosition()) {
					mainCategoryAdapter.setItems(mainCategories);
					mainCategoryAdapter.setSelectedPosition(mainCategoryAdapter.getSelectedPosition() - 1);
					mainCategoryAdapter.notifyDataSetChanged();
				}
				else if (index == mainCategoryAdapter.getSelectedPosition()) {
					mainCategoryAdapter.setItems(mainCategories);
					mainCategoryAdapter.setSelectedPosition(0);
					mainCategoryAdapter.notifyDataSetChanged();
					subCategoryAdapter.setItems((List)subCategoryLists.get(0));
					subCategoryAdapter.notifyDataSetChanged();
				}
				else if (index > mainCategoryAdapter.getSelectedPosition()) {
					mainCategoryAdapter.setItems(mainCategories);
					mainCategoryAdapter.notifyDataSetChanged();
				}
				
				// On the common tab the grid is rebound to list 0 with the current mode.
				if (mainCategoryAdapter.getSelectedPosition() == 0) {
					categoryDataStore.getCategoriesByKind(kind);
					subCategoryAdapter.setItems((List)subCategoryLists.get(0));
					subCategoryAdapter.setMode(this.currentMode);
					subCategoryAdapter.notifyDataSetChanged();				
				}
				
			}
			
			delCategoryDialog.dismiss();
			break;
			
		case R.id.btn_delctgr_cancel:
			delCategoryDialog.dismiss();
			break;
			
		case R.id.btn_modify_cancel:
			modifyCategoryDialog.dismiss();
			break;
		case R.id.btn_modify_sure:
		{
			// The dialog closes before validation, so a rejected name means reopening it.
			this.modifyCategoryDialog.dismiss();
			int selectedMainCategoryPosition = (Integer)modifySureButton.getTag();
			MainCategory source = (MainCategory)mainCategories.get(selectedMainCategoryPosition);
			
			// Only an empty string is rejected; a name made of spaces passes this check.
			if (modifyCategoryEdit.getText().toString().length() != 0) {
				for (int i = 0; i < mainCategories.size(); i++) {
					// The duplicate check skips the entry being renamed, so saving its unchanged
					// name is allowed; any other match shows a toast and returns without writing.
					if (i != selectedMainCategoryPosition && 
							modifyCategoryEdit.getText().toString().equals(((MainCategory)mainCategories.get(i)).getName())) {
						Toast toast = Toast.makeText(appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				// The database rename gets the object before its in-memory name is changed on the
				// next line.
				categoryDataStore.renameMainCategory(source, modifyCategoryEdit.getText().toString());
				((MainCategory)mainCategories.get(selectedMainCategoryPosition)).setName(modifyCategoryEdit.getText().toString());
				mainCategoryAdapter.setItems(mainCategories);
				mainCategoryAdapter.notifyDataSetChanged();
			}
			else {
				Toast toast = Toast.makeText(appContext, "分类名不能为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
			break;
		default:
			break;
		}
		
	}
	
	// handles the buttons of the add/modify category dialog and its pull-down pickers
	private final OnClickListener itemClickListener = new BusinessCategoryClickListener2(this);

	/**
	 * Resets both lists to the common entry and its subcategories from findCategoriesByKind(kind,
	 * false); the loop adds an empty sublist for each main entry past index 0 so both lists keep
	 * the same length.
	 */
	private void initCategoryData() {
		
		mainCategories.clear();
		mainCategories.add(0, new MainCategory("常用", 0, kind));
		
		List commonCategory = categoryLoader.findCategoriesByKind(kind, false);
		
		subCategoryLists.clear();
		subCategoryLists.add(commonCategory);
		for (int i = 1; i < mainCategories.size(); i++) {
			List emptyCategory = new ArrayList();
			subCategoryLists.add(emptyCategory);
		}
	}

	/**
	 * Runs when a drag ends and stores each item's current grid position as its order, e.g. three
	 * items are written as 0, 1 and 2 in displayed order; a null or empty list writes nothing.
	 */
	@Override
	public void onCompleted() {
		Log.v("more", "dragFinished");
		List list = (List) subCategoryAdapter.getItems();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				BusinessCategory category = (BusinessCategory) list.get(i);
				categoryLoader.updateCategoryOrder(category, i);
			}
		}
	}
	
	/**
	 * Switches to mode 0–5: all mode buttons are re-enabled in the normal color, placeholders left
	 * by the previous mode are removed, the chosen button is disabled in the focus color to mark
	 * it active, and both adapters are rebound.
	 */
	final void selectMode(int mode) { //0:more mode 1:select mode 2:order mode 3: add mode 4:delete mode 5:modify mode
		moreButton.setEnabled(true);
		moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		
		selectButton.setEnabled(true);
		selectButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		
		orderButton.setEnabled(true);
		orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		
		addButton.setEnabled(true);
		addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		
		deleteButton.setEnabled(true);
		deleteButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		
		modifyButton.setEnabled(true);
		modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		
		currentMode = mode;
		
		// Drops a trailing 新增 main entry; get(size - 1) relies on the list holding at least the
		// common entry.
		if (((MainCategory)mainCategories.get((mainCategories.size() - 1))).getName().equals("新增")) {
			mainCategories.remove(mainCategories.size() - 1);
		}
		
		// Removes a trailing 添加 tile so switching modes never leaves more than one; an empty
		// sublist is skipped, since get(-1) would throw.
		int s = ((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).size();
		if (s != 0) {
			if (((BusinessCategory)((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()))
					.get(s - 1)).getName().equals("添加")) {
				((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(s - 1);	
			}
		}
			
		if (currentMode == 0) {
			moreButton.setEnabled(false);
			moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			
			// For kind 1 on the common tab, list 0 is replaced by fresh common categories; mode 0
			// uses findCommonCategories with no kind, while the other modes pass the kind.
			if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
				List commons = categoryLoader.findCommonCategories();
				subCategoryLists.set(0, commons);
			}
		} else if (currentMode == 1) {
			selectButton.setEnabled(false);
			selectButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			
			if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
				List commons = categoryLoader.findCommonCategoriesByKind(kind);
				subCategoryLists.set(0, commons);
			}

		} else if (currentMode == 2) {
			
			orderButton.setEnabled(false);
			orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			
			if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
				List commons = categoryLoader.findCommonCategoriesByKind(1);
				subCategoryLists.set(0, commons);
			}

		} else if (currentMode == 3) {
			addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			
			// Add mode appends the 添加 tile either to the reloaded common list or to the cached
			// sublist of the selected entry.
			if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
				List commons = categoryLoader.findCommonCategoriesByKind(1);
				commons.add(new BusinessCategory(kind, 1, "添加", "添加", "add_red_bg", "add_red_bg"));
				subCategoryLists.set(0, commons);
			}
			else {
				BusinessCategory category = new BusinessCategory(kind, 1, "添加", "添加", "add_red_bg", "add_red_bg");
				((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).add(category);
			}
			
		} else if (currentMode == 4) {
			deleteButton.setEnabled(false);
			deleteButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			
			if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
				List commons = categoryLoader.findCommonCategoriesByKind(1);
				subCategoryLists.set(0, commons);
			}
		} else if (currentMode == 5) {
			modifyButton.setEnabled(false);
			modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			
			if (kind == 1 && mainCategoryAdapter.getSelectedPosition() == 0) {
				List commons = categoryLoader.findCommonCategoriesByKind(1);
				subCategoryLists.set(0, commons);
			}
		}

		// Adapters are rebound only after the lists are adjusted, so removed placeholders never
		// reach the views.
		mainCategoryAdapter.setItems( mainCategories);
		mainCategoryAdapter.setMode(currentMode);
		mainCategoryAdapter.notifyDataSetChanged();
		// In add mode the main list scrolls to its last entry.
		if (currentMode == 3) {
			mainCategoryList.setSelection(mainCategories.size() - 1);
		}
		subCategoryAdapter.setItems((List)subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()));
		subCategoryAdapter.setMode(currentMode);
		subCategoryAdapter.setTitle(((MainCategory)mainCategories.get(mainCategoryAdapter.getSelectedPosition())).getName());
		
		// Same rule as in onAction: a 100 ms press starts a drag only in order mode on the common
		// tab.
		if (this.currentMode == 2 &&
				mainCategoryAdapter.getSelectedPosition() == 0) {
			subCategoryGrid.setDragResponseMS(100);
		}
		else {
			subCategoryGrid.setDragResponseMS(100 * 1000);
		}
		
		subCategoryAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The back key sets result code 4 with the kind but does not call finish; super.onKeyDown
	 * carries out the usual back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("kind", kind);
			setResult(4, intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the icon choices in display order, grouped by family. Each entry joins three drawable
	 * names with ',,'; the first two slots hold the white and gray names, matching how the modify
	 * dialog packs t2, and several later entries repeat the gray name in the third slot.
	 */
	final List buildIconNames() {
		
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
		
		iconNames.add("travel_out_ship_white,,travel_out_ship_gray,,travel_out_ship_gray");
		iconNames.add("travel_out_snack_white,,travel_out_snack_gray,,travel_out_snack_gray");
		
		iconNames.add("out_favour_article_w,,out_favour_article_g,,out_favour_article_g");
		iconNames.add("out_favour_pay_w,,out_favour_pay_g,,out_favour_pay_g");
		iconNames.add("out_favour_red_packet_w,,out_favour_red_packet_g,,out_favour_red_packet_g");

		iconNames.add("business_in_insurance_w,,business_in_insurance_g,,business_in_insurance_g");
		iconNames.add("business_in_interest_w,,business_in_interest_g,,business_in_interest_g");
		iconNames.add("business_in_invest_w,,business_in_invest_g,,business_in_invest_g");
		iconNames.add("business_in_jianzhi_w,,business_in_jianzhi_g,,business_in_jianzhi_g");
		iconNames.add("business_in_manage_w,,business_in_manage_g,,business_in_manage_g");
		iconNames.add("business_in_sale_w,,business_in_sale_g,,business_in_sale_g");
		iconNames.add("business_in_scrap_w,,business_in_scrap_g,,business_in_scrap_g");
		iconNames.add("business_in_serve_w,,business_in_serve_g,,business_in_serve_g");
		iconNames.add("business_out_ad_w,,business_out_ad_g,,business_out_ad_g");
		iconNames.add("business_out_material_w,,business_out_material_g,,business_out_material_g");
		iconNames.add("business_out_purchase_w,,business_out_purchase_g,,business_out_purchase_g");
		iconNames.add("business_out_work_w,,business_out_work_g,,business_out_work_g");
		iconNames.add("business_out_yunying_w,,business_out_yunying_g,,business_out_yunying_g");

		return iconNames;
	}

	/**
	 * Makes both pull-down buttons of the add/modify dialog clickable again whenever a popup
	 * reporting to this listener is dismissed.
	 */
	@Override
	public void onDismiss() {
		pullDownButton.setClickable(true);
		pullDownIconButton.setClickable(true);
	}

	
}

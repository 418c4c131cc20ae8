/*
 * Lets the user pick, mark as common, reorder, add, delete and rename car bill categories, shown
 * as a list of main categories beside a three-column grid of sub-categories. The screen reads
 * "kind" from the launching intent, loads the sub-categories through CarDao, and keeps one
 * sub-category list in subCategoryLists for each entry of mainCategories, selected through
 * MainCategoryAdapter's selected position. The integer mode drives every interaction: setMode
 * strips placeholder tiles, reloads data, highlights the active bar button and pushes items, mode
 * and group name into both adapters. Grid taps, the main-list callback onAction and the shared
 * delete and rename dialogs then act on whichever list is selected. Changes are written to CarDao
 * or BillDatabaseHelper first and then mirrored in memory.
 */
package com.velrito.jsq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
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
import com.velrito.jsq.adapter.SubCategoryAdapter;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.model.CarCategory;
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
 * Serves as the listener for the back controls, both lists, the dialog buttons, popup dismissal,
 * main-category row actions and the grid's drag-finished event, so one instance routes all input
 * for the screen.
 */
public class MoreCarCategoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, OnCategoryActionListener,
		OnCompletedListener {
	TextView selectedCategoryText, selectedCategoryIconText;

	ImageView selectedCategoryIcon;
	EditText categoryContentInput;
	PopupWindow categoryPopup, categoryPopupAlt;

	/**
	 * Content of the add/modify sub-category dialog; modify mode (5) reuses it with a different
	 * title and prefilled fields.
	 */
	private View addCategoryView;
	private TextView addTitleText;
	/**
	 * The delete dialog is shared by main and sub-category deletion; its title text decides which
	 * one the sure button performs.
	 */
	private View delCategoryView;
	private Dialog delCategoryDialog;
	private TextView delTitleText;
	private Button delSureButton, delCancelButton;
	/**
	 * Rename dialog for main categories; the sure button's tag holds the index being renamed.
	 */
	private View modifyCategoryView;
	private Dialog modifyCategoryDialog;
	private EditText modifyCategoryInput;
	private Button modifySureButton, modifyCancelButton;

	/**
	 * First-run help overlays, shown in sequence: the select help first, then the self-define
	 * help.
	 */
	private View helpSelectView, helpSelfdefView;
	private ImageView helpSelectImage, helpSelfdefImage;

	ImageButton pullDownCategoryButton, pullDownCategoryIconButton;
	private BillDatabaseHelper categoryDatabase;
	/**
	 * Built in onCreate over the shared BillDatabaseHelper; every sub-category read and write on
	 * this screen goes through it.
	 */
	CarDao categoryDao;
	private ListView mainCategoryList;
	/**
	 * Index 0 is always the "常用" entry, added by initCategoryData and re-added after a main
	 * category is deleted.
	 */
	List<MainCategory> mainCategories;
	MainCategoryAdapter mainCategoryAdapter;

	private DragGridView subCategoryGrid;
	/**
	 * Parallel to mainCategories: element i holds the CarCategory items shown when main entry i is
	 * selected, so the two lists must stay index-aligned.
	 */
	List<List> subCategoryLists;
	SubCategoryAdapter subCategoryAdapter;
	// 0 normal, 1 select, 2 sort, 3 add, 4 delete, 5 modify
	int mode = 0;
	private int billType;
	/**
	 * Read from the intent extra "kind" with -1 as default; passed to every DAO query and returned
	 * in the result intent on back.
	 */
	int kind;
	private String billName;

	private Button moreButton;
	private Button selButton;
	private Button orderButton;

	private Button addButton;
	private Button delButton;
	private Button modifyButton;

	/**
	 * Filled each time the "新增" main entry opens a fresh input dialog in onAction.
	 */
	EditText inputEditText;
	private Button inputSureButton;
	private Button inputCancelButton;
	Dialog addCategoryDialog;

	/**
	 * Loads both help bitmaps and shows the select help only while the flag
	 * "First_Open_Help_More_Select" is still unset or true, since the lookup defaults to true.
	 */
	@Override
	protected void initView() {
		helpSelectView = findViewById(R.id.help_more_category_select);
		helpSelfdefView = findViewById(R.id.help_more_category_selfdef);
		helpSelectImage = (ImageView) findViewById(R.id.iv_help_more_category_select);
		helpSelectImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_select));
		helpSelfdefImage = (ImageView) findViewById(R.id.iv_help_more_category_selfdef);
		helpSelfdefImage.setImageBitmap(BitmapUtil.decodeResource(appContext, R.drawable.help_more_category_selfdef));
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
	 * Dismisses the first help overlay for good by storing false, then chains to the self-define
	 * help if that one has not been seen yet.
	 */
	public void onClickHelp1(View v) {
		LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Select", false);
		helpSelectView.setVisibility(View.GONE);

		if (LockStateStore.getInstance(appContext).getFlag("First_Open_Help_More_Selfdef", true)) {
			helpSelfdefView.setVisibility(View.VISIBLE);
		} else {
			helpSelfdefView.setVisibility(View.GONE);
		}
	}

	/**
	 * Final step of the help sequence; storing false keeps the self-define help hidden on later
	 * visits.
	 */
	public void onClickHelp2(View v) {
		LockStateStore.getInstance(getApplicationContext()).putFlag("First_Open_Help_More_Selfdef", false);
		helpSelfdefView.setVisibility(View.GONE);
	}

	/**
	 * Builds the whole screen once; the order matters because the DAO must exist before
	 * initCategoryData, the lists must be filled before the sub adapter takes
	 * subCategoryLists.get(0), and setMode(0) needs all six bar buttons and both adapters in
	 * place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		gestureLockPending = true;

		// Logs a computed month-end value only; nothing on this screen uses the result.
		Log.v("more", "GetMonthEnd:" + CalendarUtils.getMonthLastMillis(2015, 2));

		Intent i = this.getIntent();
		kind = i.getIntExtra("kind", -1);
		billName = i.getStringExtra("billname");
		billType = i.getIntExtra("billtype", 0);
		this.mode = 0;

		categoryDatabase = BillDatabaseHelper.getInstance(this);
		categoryDao = new CarDao(this,categoryDatabase);

		this.setContentView(R.layout.activity_more_category);

		ImageButton backButton = (ImageButton) this.findViewById(R.id.IB_BACK);
		backButton.setOnClickListener(this);

		View backHolder = this.findViewById(R.id.back_holder);
		backHolder.setOnClickListener(this);

		mainCategoryList = (ListView) this.findViewById(R.id.list_main_category);
		subCategoryGrid = (DragGridView) this.findViewById(R.id.grid_sub_category);

		// Both lists are created empty and filled by initCategoryData, which requires them to be
		// non-null.
		mainCategories = new ArrayList();
		subCategoryLists = new ArrayList();
		initCategoryData();

		mainCategoryAdapter = new MainCategoryAdapter(this, mainCategories);
		mainCategoryAdapter.setListener(this);
		// Starts with the "常用" entry selected, matching the sub adapter being built on list 0
		// below.
		mainCategoryAdapter.setSelectedPosition(0);
		mainCategoryList.setAdapter(mainCategoryAdapter);
		mainCategoryList.setDivider(null);
		mainCategoryList.setOnItemClickListener(this);
		subCategoryGrid.setOnItemClickListener(this);
		subCategoryGrid.setOnDragFinishedListener(this);
		// Registering this activity as the drag-finished listener lets onCompleted persist the new
		// order after each drag.
		subCategoryGrid.setNumColumns(3);

		// The initial grid shows list 0 under the group name "常用分类" in the current mode, which is
		// 0 at this point.
		subCategoryAdapter = new SubCategoryAdapter(this, (List) subCategoryLists.get(0), mode, "常用分类");
		subCategoryGrid.setAdapter(subCategoryAdapter);

		addCategoryView = this.getLayoutInflater().inflate(R.layout.dialog_add_category_input_view, null);
		addTitleText = (TextView) addCategoryView.findViewById(R.id.tv_title_add_subcategory);
		selectedCategoryText = (TextView) addCategoryView.findViewById(R.id.tv_selected_category);
		selectedCategoryIconText = (TextView) addCategoryView.findViewById(R.id.tv_selected_category_icon);
		selectedCategoryIcon = (ImageView) addCategoryView.findViewById(R.id.iv_selected_category_icon);
		categoryContentInput = (EditText) addCategoryView.findViewById(R.id.et_adctgr_content);

		Button sureBtn = (Button) addCategoryView.findViewById(R.id.btn_adctgr_sure);
		sureBtn.setOnClickListener(categoryClickListener);
		Button cancelBtn = (Button) addCategoryView.findViewById(R.id.btn_adctgr_cancel);
		cancelBtn.setOnClickListener(categoryClickListener);

		pullDownCategoryButton = (ImageButton) addCategoryView.findViewById(R.id.ib_pull_down_category);
		pullDownCategoryButton.setOnClickListener(categoryClickListener);
		pullDownCategoryIconButton = (ImageButton) addCategoryView.findViewById(R.id.ib_pull_down_category_icon);
		pullDownCategoryIconButton.setOnClickListener(categoryClickListener);

		// The add dialog window is stretched to the full screen width and height reported by
		// DisplayUtils.
		addCategoryDialog = DialogFactory.createTranslucentDialog(this);
		addCategoryDialog.setContentView(addCategoryView);
		addCategoryDialog.setCancelable(true);
		addCategoryDialog.getWindow().setLayout(DisplayUtils.getScreenWidth(appContext), DisplayUtils.getScreenHeight(appContext));

		delCategoryView = this.getLayoutInflater().inflate(R.layout.dialog_del_category, null);
		delTitleText = (TextView) delCategoryView.findViewById(R.id.tv_del_title);
		// Default title; onAction and onItemClick overwrite it with a resource string before each
		// show, and the sure handler compares against those strings.
		delTitleText.setText("是否删除该分类?");
		delSureButton = (Button) delCategoryView.findViewById(R.id.btn_delctgr_sure);
		delSureButton.setOnClickListener(this);
		delCancelButton = (Button) delCategoryView.findViewById(R.id.btn_delctgr_cancel);
		delCancelButton.setOnClickListener(this);
		delCategoryDialog = DialogFactory.createTranslucentDialog(this);
		delCategoryDialog.setContentView(delCategoryView);
		delCategoryDialog.setCancelable(true);

		modifyCategoryView = this.getLayoutInflater().inflate(R.layout.dialog_modify_category, null);
		modifyCategoryInput = (EditText) modifyCategoryView.findViewById(R.id.et_modify_content);
		modifySureButton = (Button) modifyCategoryView.findViewById(R.id.btn_modify_sure);
		modifySureButton.setOnClickListener(this);
		modifyCancelButton = (Button) modifyCategoryView.findViewById(R.id.btn_modify_cancel);
		modifyCancelButton.setOnClickListener(this);
		modifyCategoryDialog = DialogFactory.createTranslucentDialog(this);
		modifyCategoryDialog.setContentView(modifyCategoryView);
		modifyCategoryDialog.setCancelable(true);

		moreButton = (Button) findViewById(R.id.btn_more);
		// Each bar button gets its own CarCategoryTabClickListener instance built around this
		// activity.
		moreButton.setOnClickListener(this.createButtonClickListener());
		selButton = (Button) findViewById(R.id.btn_sel);
		selButton.setOnClickListener(this.createButtonClickListener());
		orderButton = (Button) findViewById(R.id.btn_order);
		orderButton.setOnClickListener(this.createButtonClickListener());
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this.createButtonClickListener());
		delButton = (Button) findViewById(R.id.btn_del);
		delButton.setOnClickListener(this.createButtonClickListener());
		modifyButton = (Button) findViewById(R.id.btn_modify);
		modifyButton.setOnClickListener(this.createButtonClickListener());

		// Applies normal mode so the "more" button starts disabled in the focus colour and the
		// adapters receive mode 0.
		this.setMode(0);
	}

	/**
	 * Callback from MainCategoryAdapter for a main-category row: which -1 or 3 selects the row (or
	 * opens the new-group input on "新增"), 4 asks to delete it and 5 opens the rename dialog; other
	 * values do nothing.
	 */
	@Override
	public void onAction(int index, int which) {
		Log.v("more", "index:" + index + " which:" + which);
		if ((which == -1) || (which == 3)) {
			// The "新增" row acts as a button rather than a group; setMode removes it from the end
			// of mainCategories whenever the mode changes.
			if (((MainCategory) mainCategories.get(index)).getName().equals("新增")) {
				View inputView = this.getLayoutInflater().inflate(R.layout.dialog_input_view, null);
				inputEditText = (EditText) inputView.findViewById(R.id.et_content);
				inputSureButton = (Button) inputView.findViewById(R.id.btn_sure);
				inputCancelButton = (Button) inputView.findViewById(R.id.btn_cancel);
				Dialog inputDialog = DialogFactory.createTranslucentDialog(MoreCarCategoryActivity.this);
				inputDialog.setContentView(inputView);
				inputDialog.setCancelable(true);
				Window dialogWindow = inputDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);

				Display d = getWindowManager().getDefaultDisplay();

				// Dialog width is 80% of the display width, e.g. 864 px on a 1080 px wide screen;
				// the height is left as the layout gives it.
				lp.width = (int) (d.getWidth() * 0.8);
				dialogWindow.setAttributes(lp);
				inputDialog.show();
				// Confirm and dismiss handlers get the dialog so they can close it; both are built
				// around this activity.
				inputSureButton.setOnClickListener(new CarCategoryConfirmClickListener(this,inputDialog));
				inputCancelButton.setOnClickListener(new CarCategoryDismissClickListener(this,inputDialog));

			} else {
				// Selecting a row reloads its items from the DAO each time instead of reusing the
				// cached list, so the grid reflects the database.
				mainCategoryAdapter.setSelectedPosition(index);
				mainCategoryAdapter.setListener(this);
				mainCategoryAdapter.notifyDataSetChanged();

				List data = null;
				
				String categoryName = ((MainCategory) mainCategories.get(index)).getName();
				
				// "常用" loads the common categories for this kind; any other name loads the
				// categories filed under that main-category name.
				if (categoryName.equals("常用")) {
					data = categoryDao.getCarCommonCategories(kind);
				} else {
					data = categoryDao.getCarCategoriesUnder(kind, ((MainCategory) mainCategories.get(index)).getName());
					
				}
				
				// In add mode every freshly loaded group gets a trailing "添加" tile so the user can
				// add into it; setMode strips it again on the next mode change.
				if (mode == 3) {
					CarCategory addCategory = new CarCategory(kind, 1, "添加", "添加","add_red_bg","add_red_bg");
					data.add(addCategory);
					
				}
				// Requires index to be within subCategoryLists, which holds one list per main
				// entry.
				subCategoryLists.set(index, data);
				// A 100 ms long-press starts a drag only in sort mode on the "常用" group; every
				// other case uses 100000 ms, so a drag effectively never starts there.
				if((mode == 2)&&(mainCategoryAdapter.getSelectedPosition() == 0))
				{
					subCategoryGrid.setDragResponseMS(100);
				}else
				{
					subCategoryGrid.setDragResponseMS(100000);
				}
				subCategoryAdapter.setItems((List) subCategoryLists.get(index));
				subCategoryAdapter.setMode(mode);
				subCategoryAdapter.setGroupName(categoryName);
				subCategoryAdapter.notifyDataSetChanged();
			}
		} else if (which == 4) {
			// The resource title marks this as a main-category deletion and the tag carries its
			// index for the sure handler.
			delTitleText.setText(getResources().getString(R.string.title_del_maincategory));
			delTitleText.setTag(index);
			delCategoryDialog.show();

		} else if (which == 5) {
			// The tag on the input and the index on the sure button tell the rename handler which
			// main category it is renaming.
			modifyCategoryInput.setTag("修改主分类");
			modifySureButton.setTag(index);
			modifyCategoryInput.setText(((MainCategory) mainCategories.get(index)).getName());
			modifyCategoryDialog.show();
		}
	}

	/**
	 * Main-list taps are ignored here because row actions arrive through onAction; grid taps act
	 * according to mode.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (parent.getId() == R.id.list_main_category) {

		} else if (parent.getId() == R.id.grid_sub_category) {// 子项点击
			Log.v("more", "sub click");
			// The tapped item is read from the list of the currently selected main category, so
			// pos is an index into that list.
			CarCategory category = (CarCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(pos);
			// Normal mode returns the picked category with result code 3 and closes; the
			// "blackIcon" extra is filled from getGrayIcon like "grayIcon".
			if (mode == 0) {
				Intent intent = new Intent();
				intent.putExtra("name", category.getName());
				intent.putExtra("grayIcon", category.getGrayIcon());
				intent.putExtra("blackIcon", category.getGrayIcon());
				intent.putExtra("whiteIcon", category.getWhiteIcon());
				setResult(3, intent);

				finish();

			} else if (mode == 1) {
				// type 1 marks a common category, 0 an uncommon one
				if (category.getType() == 1) {

					((CarCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(pos)).setType(0);
					// In select mode a tap toggles type between 1 (common) and 0, first on the
					// in-memory item and then in the DAO.
					categoryDao.carUnsetCategoryCommon(category);

					// Only in the "常用" group with kind -1 does un-marking also remove the tile,
					// since the item no longer belongs in the common list.
					if ((mainCategoryAdapter.getSelectedPosition() == 0)&&(kind == -1)) {
						((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(pos);
					}

				} else {

					((CarCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(pos)).setType(1);
					// Marking as common leaves the tile in place; the adapter is refreshed below
					// to redraw its state.
					categoryDao.carSetCategoryCommon(category);
				}
				subCategoryAdapter.setItems((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()));
				subCategoryAdapter.notifyDataSetChanged();

			} else if (mode == 2) {

			} else if (mode == 3) {
				CarCategory acate = ((CarCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(pos));
				// In add mode only the trailing "添加" placeholder reacts; the dialog opens cleared,
				// with the icon label visible and the icon image hidden.
				if (acate.getName().equals("添加")) {
					addTitleText.setText("新增分类");
					selectedCategoryText.setText("");

					selectedCategoryIconText.setText("");
					selectedCategoryIconText.setVisibility(View.VISIBLE);

					selectedCategoryIcon.setVisibility(View.INVISIBLE);
					categoryContentInput.setText("");
					categoryContentInput.setHint("请输入内容");
					addCategoryDialog.show();

				}

			} else if (mode == 4) {

				// Sub-category deletion is marked by its own title string; the tapped position
				// travels in the title's tag.
				delTitleText.setText(getResources().getString(R.string.title_del_subcategory));
				delTitleText.setTag(pos);
				delCategoryDialog.show();

			} else if (mode == 5) {
				// Modify mode reuses the add dialog prefilled from the tapped category.
				addTitleText.setText("修改分类");
				CarCategory catgr = (CarCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(pos);

				selectedCategoryText.setText(catgr.getCategoryName());
				// Icon names are packed into one string separated by ",,", in the same
				// white,,gray,,third layout as the entries of getIconResources; here the gray name
				// fills both the second and third slots.
				selectedCategoryIconText.setText(catgr.getWhiteIcon() + ",," + catgr.getGrayIcon() + ",," + catgr.getGrayIcon());
				selectedCategoryIconText.setVisibility(View.INVISIBLE);

				selectedCategoryIcon.setImageResource(catgr.getIconResId(MoreCarCategoryActivity.this));

				selectedCategoryIcon.setVisibility(View.VISIBLE);
				categoryContentInput.setText(catgr.getName());
				categoryContentInput.setHint("请输入内容");
				// The category being edited is attached to the input as its tag.
				categoryContentInput.setTag(catgr);
				addCategoryDialog.show();
			}
		}
	}

	/**
	 * Returns a new tab listener on each call, so every bar button has its own instance.
	 */
	private View.OnClickListener createButtonClickListener() {

		return new CarCategoryTabClickListener(this);
	}

	/**
	 * One CarCategoryClickListener instance is shared by the add dialog's sure, cancel and both
	 * pull-down buttons.
	 */
	private View.OnClickListener categoryClickListener = new CarCategoryClickListener(this);
	
	/**
	 * Handles back, the shared delete dialog and the rename dialog; ids not listed fall through to
	 * default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back controls return result code 4 with the current kind before closing, the same
		// as the hardware back key in onKeyDown.
		case R.id.back_holder:
		case R.id.IB_BACK:

			Intent intent = new Intent();
			intent.putExtra("kind", kind);
			this.setResult(4, intent);

			finish();
			break;
		case R.id.btn_delctgr_sure:
			
			// The title text is the only record of which delete was requested, so the two resource
			// strings must stay distinct.
			if (delTitleText.getText().toString().equals(getResources().getString(R.string.title_del_subcategory))) {
				List categories = (List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition());
				// The tag was set to a boxed Integer by onAction or onItemClick; unboxing it to
				// int makes remove(pos) remove by index rather than by object.
				int pos = (Integer) delTitleText.getTag();
				CarCategory category = (CarCategory) categories.get(pos);
				categoryDao.carDeleteCategory(category);
				((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(pos);
				subCategoryAdapter.setItems((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition()));
				subCategoryAdapter.notifyDataSetChanged();

			} else if (delTitleText.getText().toString().equals(getResources().getString(R.string.title_del_maincategory))) {
				int pos = (Integer) delTitleText.getTag();
				MainCategory mainCategory = (MainCategory) mainCategories.get(pos);
				String mainCategoryName = mainCategory.getName();

				// The group's cached list is dropped first so subCategoryLists shifts down
				// together with the main entry that is about to be removed.
				subCategoryLists.remove(pos);
				categoryDatabase.deleteCategoriesOfMain(mainCategoryName, kind);
				categoryDatabase.deleteMainCategory(mainCategory);
				

				// The main list is rebuilt from the database and "常用" is put back at index 0,
				// since the database list does not include it.
				mainCategories.clear();
				mainCategories.addAll(categoryDatabase.getMainCategories(kind));
				mainCategories.add(0, new MainCategory("常用", 0, kind));
				
				// The selection follows the deleted row: with selected 3 and deleted 1 the
				// selection becomes 2; deleting the selected row jumps back to 0 and shows list 0;
				// deleting a later row leaves the selection unchanged.
				if (pos < mainCategoryAdapter.getSelectedPosition()) {
					mainCategoryAdapter.setItems(mainCategories);
					mainCategoryAdapter.setSelectedPosition(mainCategoryAdapter
							.getSelectedPosition() - 1);
					mainCategoryAdapter.notifyDataSetChanged();
				} else if (pos == mainCategoryAdapter.getSelectedPosition()) {
					mainCategoryAdapter.setItems(mainCategories);
					mainCategoryAdapter.setSelectedPosition(0);
					mainCategoryAdapter.notifyDataSetChanged();

					subCategoryAdapter
							.setItems((List) subCategoryLists.get(0));
					subCategoryAdapter.notifyDataSetChanged();
				} else if (pos > mainCategoryAdapter.getSelectedPosition()) {
					mainCategoryAdapter.setItems(mainCategories);
					mainCategoryAdapter.notifyDataSetChanged();
				}
				
				// When the selection ends on "常用", the grid is reset to list 0 in the current
				// mode; the getCategoriesByKind result is not kept.
				if (mainCategoryAdapter.getSelectedPosition() == 0) {
					categoryDatabase.getCategoriesByKind(kind);
					subCategoryAdapter.setItems((List) subCategoryLists
							.get(0));
					subCategoryAdapter.setMode(mode);
					subCategoryAdapter.notifyDataSetChanged();
				
				}
			
			}

			// Reached by both delete kinds, so the dialog closes whether or not either title
			// matched.
			delCategoryDialog.dismiss();
			break;
		case R.id.btn_delctgr_cancel:
			delCategoryDialog.dismiss();
			break;
		case R.id.btn_modify_sure:
			// The dialog is dismissed before validation, so a rejected name closes it and the user
			// has to reopen it to retry.
			modifyCategoryDialog.dismiss();
			int pos = (Integer) modifySureButton.getTag();
			MainCategory data = (MainCategory) mainCategories.get(pos);
			if (modifyCategoryInput.getText().toString().length() == 0) {
				Toast toast = Toast.makeText(appContext, "分类名不能为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// Rejects a name that another main category already uses; the row being renamed is
			// skipped, so keeping the current name passes.
			for (int i = 0; i < mainCategories.size(); i++) {
				if (i == pos) {
					continue;
				}
				MainCategory category = (MainCategory) mainCategories.get(i);

				if (modifyCategoryInput.getText().toString().equals(category.getName())) {
					Toast toast = Toast.makeText(appContext, "该分类名已经存在", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

			}
			// The database is renamed first, then the in-memory entry, and the adapter is redrawn
			// from the updated list.
			categoryDatabase.renameMainCategory(data, modifyCategoryInput.getText().toString());

			((MainCategory) mainCategories.get(pos)).setName(modifyCategoryInput.getText().toString());
			mainCategoryAdapter.setItems(mainCategories);
			mainCategoryAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_modify_cancel:
			modifyCategoryDialog.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Resets both lists to a single "常用" group whose items come from getCarCategories(kind,
	 * false).
	 */
	private void initCategoryData() {
		this.mainCategories.clear();
		this.mainCategories.add(0, new MainCategory("常用", 0, kind));
		List ms = categoryDao.getCarCategories(kind, false);
		
		this.subCategoryLists.clear();
		this.subCategoryLists.add(ms);

		// Pads subCategoryLists with one empty list per extra main entry to keep the two lists
		// aligned; with only "常用" present the loop runs zero times.
		for (int i = 1; i < this.mainCategories.size(); i++) {
			List filed = new ArrayList();
			this.subCategoryLists.add(filed);
		}
	}

	/**
	 * Called when a drag in the grid ends; writes each item's new position, its index in the
	 * adapter order, to the DAO, e.g. the third tile gets order 2.
	 */
	@Override
	public void onCompleted() {
		Log.v("more", "dragFinished");

		List results = this.subCategoryAdapter.getItems();
		// A null or empty adapter list writes nothing.
		if ((results != null) && (results.size() > 0)) {
			for (int i = 0; i < results.size(); i++) {
				CarCategory category = (CarCategory) results.get(i);
				categoryDao.carUpdateCategoryOrder(category, i);
			}
		}
	}

	/**
	 * Switches the screen to the given mode: it re-enables all six bar buttons, removes
	 * placeholders left by the previous mode, reloads the "常用" list where needed, then disables
	 * and highlights the button of the new mode.
	 */
	final void setMode(int mode) {
		this.moreButton.setEnabled(true);
		this.moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		this.selButton.setEnabled(true);
		this.selButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		this.orderButton.setEnabled(true);
		this.orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

		this.addButton.setEnabled(true);
		this.addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		this.delButton.setEnabled(true);
		this.delButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));
		this.modifyButton.setEnabled(true);
		this.modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_color));

		// Stored before the placeholder cleanup and reloads so that the later adapter calls use
		// the new mode.
		this.mode = mode;

		// Safe to read the last entry because "常用" keeps mainCategories non-empty; a trailing "新增"
		// entry is removed here.
		if (((MainCategory) mainCategories.get(mainCategories.size() - 1)).getName().equals("新增")) {
			mainCategories.remove(mainCategories.size() - 1);
		}

		// A trailing "添加" tile in the selected group is removed so that switching into add mode
		// again adds exactly one.
		int effected = ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).size();

		if ((effected != 0) && (((CarCategory) ((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).get(effected - 1)).getName().equals("添加"))) {
			((List) subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).remove(effected - 1);
		}

		// The disabled button marks the active mode; for kind 1 on "常用" each mode reloads the
		// common list, which also discards any stale placeholder.
		if (this.mode == 0) {
			this.moreButton.setEnabled(false);
			moreButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if ((this.kind == 1) && (mainCategoryAdapter.getSelectedPosition() == 0)) {
				List data = this.categoryDao.getCommonCarCategories();
				this.subCategoryLists.set(0, data);
			}
		} else if (this.mode == 1) {
			this.selButton.setEnabled(false);
			selButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if ((this.kind == 1) && (mainCategoryAdapter.getSelectedPosition() == 0)) {
				List data = this.categoryDao.getCarCommonCategories(kind);
				this.subCategoryLists.set(0, data);
			}

		} else if (this.mode == 2) {
			this.orderButton.setEnabled(false);
			orderButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));

			if ((this.kind == 1) && (mainCategoryAdapter.getSelectedPosition() == 0)) {
				List data = this.categoryDao.getCarCommonCategories(1);
				this.subCategoryLists.set(0, data);
			}

		} else if (this.mode == 3) {
			// Add mode appends a fresh "添加" tile, either to the reloaded common list or to the
			// list of the selected group.
			this.addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));

			if ((this.kind == 1) && (mainCategoryAdapter.getSelectedPosition() == 0)) {
				List data = this.categoryDao.getCarCommonCategories(1);
				CarCategory addCategory = new CarCategory(this.kind, 1, "添加","添加", "add_red_bg","add_red_bg");
				data.add(addCategory);
				this.subCategoryLists.set(0, data);
			} else {
				CarCategory addCategory = new CarCategory(this.kind, 1, "添加","添加", "add_red_bg","add_red_bg");
				((List) this.subCategoryLists.get(mainCategoryAdapter.getSelectedPosition())).add(addCategory);
			}
		} else if (this.mode == 4) {
			this.delButton.setEnabled(false);
			delButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if ((this.kind == 1) && (mainCategoryAdapter.getSelectedPosition() == 0)) {
				List data = this.categoryDao.getCarCommonCategories(1);
				this.subCategoryLists.set(0, data);
			}

		} else if (this.mode == 5) {
			this.modifyButton.setEnabled(false);
			modifyButton.setTextColor(getResources().getColor(R.color.more_category_bar_txt_focus_color));
			if ((this.kind == 1) && (mainCategoryAdapter.getSelectedPosition() == 0)) {
				List data = this.categoryDao.getCarCommonCategories(1);
				this.subCategoryLists.set(0, data);
			}
		}

		// Both adapters are refreshed after the lists change, so the grid never shows a list that
		// is being edited.
		this.mainCategoryAdapter.setItems(this.mainCategories);
		this.mainCategoryAdapter.setMode(this.mode);
		this.mainCategoryAdapter.notifyDataSetChanged();

		// In add mode the main list scrolls to its last row.
		if (this.mode == 3) {
			this.mainCategoryList.setSelection(this.mainCategories.size() - 1);
		}
		this.subCategoryAdapter.setItems((List) this.subCategoryLists.get(this.mainCategoryAdapter.getSelectedPosition()));
		this.subCategoryAdapter.setMode(mode);
		this.subCategoryAdapter.setGroupName(((MainCategory) this.mainCategories.get(this.mainCategoryAdapter.getSelectedPosition())).getName());
		// Same drag rule as in onAction: only sort mode on "常用" responds quickly to long presses.
		if((mode == 2)&&(mainCategoryAdapter.getSelectedPosition() == 0))
		{
			this.subCategoryGrid.setDragResponseMS(100);
		}else
		{
			this.subCategoryGrid.setDragResponseMS(100000);
		}
		this.subCategoryAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * The back key records result code 4 with kind before the default handling runs, matching the
	 * on-screen back button.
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
	 * Builds a fixed list of icon name sets, each entry holding three drawable names joined by
	 * ",,".
	 */
	final List getIconResources() {
		List items = new ArrayList();
		items.add("in_w_18,,in_g_18,,in_b_18");
		items.add("selfdef_expanse_white,,selfdef_expanse_gray,,selfdef_expanse_black");
		items.add("selfdef_income_white,,selfdef_income_gray,,selfdef_income_black");

		

		items.add("out_shopping_w_1,,out_shopping_1,,out_shopping_d_1");
		items.add("out_shopping_w_2,,out_shopping_2,,out_shopping_d_2");
		items.add("out_shopping_w_3,,out_shopping_3,,out_shopping_d_3");
		items.add("out_shopping_w_4,,out_shopping_4,,out_shopping_d_4");
		items.add("out_shopping_w_5,,out_shopping_5,,out_shopping_d_5");
		items.add("out_shopping_w_6,,out_shopping_6,,out_shopping_d_6");
		items.add("out_shopping_w_7,,out_shopping_7,,out_shopping_d_7");
		items.add("out_shopping_w_8,,out_shopping_8,,out_shopping_d_8");
		items.add("out_shopping_w_9,,out_shopping_9,,out_shopping_d_9");
		items.add("out_shopping_w_10,,out_shopping_10,,out_shopping_d_10");
		items.add("out_shopping_w_11,,out_shopping_11,,out_shopping_d_11");
		

		items.add("out_traffics_w_1,,out_traffics_1,,out_traffics_d_1");
		items.add("out_traffics_w_2,,out_traffics_2,,out_traffics_d_2");
		items.add("out_traffics_w_3,,out_traffics_3,,out_traffics_d_3");
		items.add("out_traffics_w_4,,out_traffics_4,,out_traffics_d_4");
		items.add("out_traffics_w_5,,out_traffics_5,,out_traffics_d_5");
		items.add("out_traffics_w_6,,out_traffics_6,,out_traffics_d_6");

		items.add("out_traffics_w_7,,out_traffics_7,,out_traffics_d_7");
		items.add("out_traffics_w_8,,out_traffics_8,,out_traffics_d_8");
		items.add("out_traffics_w_9,,out_traffics_9,,out_traffics_d_9");
		items.add("out_traffics_w_10,,out_traffics_10,,out_traffics_d_10");
		items.add("out_traffics_w_11,,out_traffics_11,,out_traffics_d_11");
		items.add("out_traffics_w_12,,out_traffics_12,,out_traffics_d_12");
		items.add("out_traffics_w_13,,out_traffics_13,,out_traffics_d_13");

		items.add("out_food_1_w,,out_food_1,,out_food_1_d");
		items.add("out_food_2_w,,out_food_2,,out_food_2_d");
		items.add("out_food_3_w,,out_food_3,,out_food_3_d");
		items.add("out_food_4_w,,out_food_4,,out_food_4_d");
		items.add("out_food_5_w,,out_food_5,,out_food_5_d");
		items.add("out_food_6_w,,out_food_6,,out_food_6_d");
		items.add("out_food_7_w,,out_food_7,,out_food_7_d");
		items.add("out_food_8_w,,out_food_8,,out_food_8_d");

		items.add("in_w_1,,in_g_1,,in_b_1");
		items.add("in_w_2,,in_g_2,,in_b_2");
		items.add("in_w_3,,in_g_3,,in_b_3");
		items.add("in_w_4,,in_g_4,,in_b_4");
		items.add("in_w_5,,in_g_5,,in_b_5");
		items.add("in_w_6,,in_g_6,,in_b_6");
		items.add("in_w_7,,in_g_7,,in_b_7");
		items.add("in_w_8,,in_g_8,,in_b_8");
		items.add("in_w_9,,in_g_9,,in_b_9");
		items.add("in_w_10,,in_g_10,,in_b_10");
		
		items.add("in_w_11,,in_g_11,,in_b_11");
		items.add("in_w_12,,in_g_12,,in_b_12");
		items.add("in_w_13,,in_g_13,,in_b_13");
		items.add("in_w_14,,in_g_14,,in_b_14");
		items.add("in_w_15,,in_g_15,,in_b_15");
		items.add("in_w_16,,in_g_16,,in_b_16");
		items.add("in_w_17,,in_g_17,,in_b_17");

		items.add("out_wuye_w_1,,out_wuye_1,,out_wuye_d_1");
		items.add("out_wuye_w_2,,out_wuye_2,,out_wuye_d_2");
		items.add("out_wuye_w_3,,out_wuye_3,,out_wuye_d_3");
		items.add("out_wuye_w_4,,out_wuye_4,,out_wuye_d_4");
		items.add("out_wuye_w_5,,out_wuye_5,,out_wuye_d_5");
		items.add("out_wuye_w_6,,out_wuye_6,,out_wuye_d_6");
		items.add("out_wuye_w_7,,out_wuye_7,,out_wuye_d_7");
		items.add("out_wuye_w_8,,out_wuye_8,,out_wuye_d_8");

		items.add("out_entertainment_w_1,,out_entertainment_1,,out_entertainment_d_1");
		items.add("out_entertainment_w_2,,out_entertainment_2,,out_entertainment_d_2");
		items.add("out_entertainment_w_3,,out_entertainment_3,,out_entertainment_d_3");
		items.add("out_entertainment_w_4,,out_entertainment_4,,out_entertainment_d_4");
		items.add("out_entertainment_w_5,,out_entertainment_5,,out_entertainment_d_5");
		items.add("out_entertainment_w_6,,out_entertainment_6,,out_entertainment_d_6");
		items.add("out_entertainment_w_7,,out_entertainment_7,,out_entertainment_d_7");

		items.add("out_yijiao_w_1,,out_yijiao_1,,out_yijiao_d_1");
		items.add("out_yijiao_w_2,,out_yijiao_2,,out_yijiao_d_2");
		items.add("out_yijiao_w_3,,out_yijiao_3,,out_yijiao_d_3");
		items.add("out_yijiao_w_4,,out_yijiao_4,,out_yijiao_d_4");
		items.add("out_yijiao_w_5,,out_yijiao_5,,out_yijiao_d_5");
		items.add("out_yijiao_w_6,,out_yijiao_6,,out_yijiao_d_6");

		items.add("out_invest_w_1,,out_invest_1,,out_invest_d_1");

		items.add("out_invest_w_2,,out_invest_2,,out_invest_d_2");
		items.add("out_invest_w_3,,out_invest_3,,out_invest_d_3");

		items.add("out_renqin_w_1,,out_renqin_1,,out_renqin_d_1");
		items.add("out_renqin_w_2,,out_renqin_2,,out_renqin_d_2");
		items.add("out_renqin_w_3,,out_renqin_3,,out_renqin_d_3");
		items.add("out_renqin_w_4,,out_renqin_4,,out_renqin_d_4");
		items.add("out_renqin_w_5,,out_renqin_5,,out_renqin_d_5");
		items.add("out_renqin_w_6,,out_renqin_6,,out_renqin_d_6");
		items.add("out_renqin_w_7,,out_renqin_7,,out_renqin_d_7");
		items.add("out_renqin_w_8,,out_renqin_8,,out_renqin_d_8");

		// In these entries the second name is repeated as the third, so only two distinct names
		// are given.
		items.add("travel_out_ship_white,,travel_out_ship_gray,,travel_out_ship_gray");
		items.add("travel_out_snack_white,,travel_out_snack_gray,,travel_out_snack_gray");
		items.add("out_favour_article_w,,out_favour_article_g,,out_favour_article_g");
		items.add("out_favour_pay_w,,out_favour_pay_g,,out_favour_pay_g");
		items.add("out_favour_red_packet_w,,out_favour_red_packet_g,,out_favour_red_packet_g");
		items.add("business_in_insurance_w,,business_in_insurance_g,,business_in_insurance_g");
		items.add("business_in_interest_w,,business_in_interest_g,,business_in_interest_g");
		items.add("business_in_invest_w,,business_in_invest_g,,business_in_invest_g");
		items.add("business_in_jianzhi_w,,business_in_jianzhi_g,,business_in_jianzhi_g");
		items.add("business_in_manage_w,,business_in_manage_g,,business_in_manage_g");
		items.add("business_in_sale_w,,business_in_sale_g,,business_in_sale_g");
		items.add("business_in_scrap_w,,business_in_scrap_g,,business_in_scrap_g");
		items.add("business_in_serve_w,,business_in_serve_g,,business_in_serve_g");
		items.add("business_out_ad_w,,business_out_ad_g,,business_out_ad_g");
		items.add("business_out_material_w,,business_out_material_g,,business_out_material_g");
		items.add("business_out_purchase_w,,business_out_purchase_g,,business_out_purchase_g");
		items.add("business_out_work_w,,business_out_work_g,,business_out_work_g");
		items.add("business_out_yunying_w,,business_out_yunying_g,,business_out_yunying_g");
		items.add("car_out_money_w,,car_out_money_g,,car_out_money_g");
		items.add("car_out_mortgage_w,,car_out_mortgage_g,,car_out_mortgage_g");
		items.add("car_out_inspection_w,,car_out_inspection_g,,car_out_inspection_g");
		items.add("car_out_decorate_w,,car_out_decorate_g,,car_out_decorate_g");
		items.add("car_out_insurance_w,,car_out_insurance_g,,car_out_insurance_g");
		items.add("car_out_parts_w,,car_out_parts_g,,car_out_parts_g");
		items.add("car_out_wash_w,,car_out_wash_g,,car_out_wash_g");
		

		return items;
	}

	/**
	 * Closing either popup makes both pull-down buttons clickable again, whichever popup was
	 * showing.
	 */
	@Override
	public void onDismiss() {
		pullDownCategoryButton.setClickable(true);
		pullDownCategoryIconButton.setClickable(true);
	}
}

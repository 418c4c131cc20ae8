/*
 * Lets the user manage account books: list them, choose the active one, rename them, or delete
 * their records. onCreate builds one DAO per book type, all sharing a single BillDatabaseHelper,
 * and makes sure the book saved in preferences appears in the bill list. Each onResume reloads the
 * list through BillListLoadTask. Dialogs and listeners call back into selectBill,
 * renameBillRecords and deleteBillRecords. The chosen book's name and type are kept in the
 * "PreferenceFile" preferences and also broadcast to other components.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.dao.BillDao;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.dao.BusinessDao;
import com.velrito.jsq.dao.CarDao;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.dao.FavourDao;
import com.velrito.jsq.dao.TravelDao;
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.model.BillListEntity;
import com.velrito.jsq.model.DecorationBillEntity;
import com.velrito.jsq.model.TravelEntity;
import com.velrito.jsq.model.TravelEntity2;
import com.velrito.jsq.wiget.DialogFactory;

import java.util.List;

public class BillListManagerActivity extends Activity implements OnClickListener {

	BillDao db;
	ListView listView;
	BillManagerListAdapter adapter;
	boolean editMode;
	SharedPreferences pref;
	/**
	 * Each record DAO serves one book type: One for type 1, Two for 2, Three for 3, Four for 4,
	 * Five for 5, following the switch cases below.
	 */
	private TravelDao recordOneDao;
	private FavourDao recordTwoDao;
	private DecorationDao recordThreeDao;
	private BusinessDao recordFourDao;
	private CarDao recordFiveDao;
	/**
	 * The active book's name and type are read once in onCreate and not refreshed later, so
	 * renameBillRecords compares against the values from when the screen opened.
	 */
	String currentBillName;
	int currentBillType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_list_manager);
		db = new BillDao(this);
		// All five record DAOs get this same helper instance, so they share one database helper.
		BillDatabaseHelper helper = BillDatabaseHelper.getInstance(this);
		recordOneDao = new TravelDao(this,helper);
		recordThreeDao = new DecorationDao(this,helper);
		recordTwoDao = new FavourDao(this,helper);
		recordFourDao = new  BusinessDao(this,helper);
		recordFiveDao = new CarDao(this,helper);
		findViewById(R.id.back_holder).setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.bill_manager_iv_add).setOnClickListener(this);
		findViewById(R.id.tv_bianji).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.bill_manager_list);
		listView.setOnItemClickListener(new BillManagerItemClickListener(this));
		pref = getSharedPreferences("PreferenceFile", Context.MODE_PRIVATE);
		currentBillName = pref.getString("billname", "生活账本");
		currentBillType = pref.getInt("billtype", 0);
		
		// If the saved book is missing from the bill table, for example on first launch when the
		// default name is not yet stored, a row is added so the active book always shows in the
		// list.
		boolean exist = false;
		List<BillListEntity> list = new BillDao(this).listBills();
		for(BillListEntity bean : list)
		{
			// Both the name and the type must match, so a book with the same name but another type
			// does not count.
			if(bean.getName().equals(currentBillName) && bean.getType()==currentBillType)
			{
				exist = true;
			}	
			
		}
		if(!exist)
		{
			BillDao billDao = new BillDao(this);
			billDao.addBill(new BillListEntity(0, 0, currentBillName, currentBillType));
		}
		
	}
	
	/**
	 * 选择账本为默认的账本
	 */
	final void selectBill(BillListEntity entity)
	{
		// Other components learn of the switch through this broadcast, and the same name and type
		// are written to preferences. commit() writes synchronously, so the new values are stored
		// before finish() closes the screen.
		Intent intent = new Intent("com.velrito.jsq.main.changebill");
		intent.putExtra("Bill_Name", entity.getName());
		intent.putExtra("Bill_Type",
				entity.getType());
		sendBroadcast(intent);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt("billtype",
				entity.getType());
		ed.putString("billname", entity.getName());
		ed.commit();
		finish();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only in onCreate, so the list also reloads after returning
		// from another screen.
		BillListLoadTask task = new BillListLoadTask(this);
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_holder:
		case R.id.ib_back:
			this.finish();
			overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
			break;
		case R.id.tv_bianji:
			// Flips the edit flag and redraws the rows. The adapter is null until the load task
			// has set it, so the null check avoids a crash if the button is tapped before the
			// first load.
			editMode = !editMode;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.bill_manager_iv_add:
			Intent intent = new Intent(this, BillListAddActivity.class);
			startActivity(intent);
			// This screen closes after opening the add screen, so the add screen does not return
			// here through onResume.
			this.finish();
			break;
		default:
			break;
		}
	}

	final void showDeleteDialog(BillListEntity entity) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_bill_list_add, null);
		final Dialog dialog = DialogFactory.createTranslucentDialog(this);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();

		Button btnSure = (Button) view.findViewById(R.id.btnSure);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_modify_title);
		tvTitle.setText("删除账本");
		// The delete dialog reuses the add layout and shows the name read-only, so the user
		// confirms without editing.
		EditText etName = (EditText) view.findViewById(R.id.et_add_name);
		etName.setText(entity.getName());
		etName.setEnabled(false);
		etName.setFocusable(false);
		btnSure.setOnClickListener(new BillDeleteConfirmListener(this, entity, dialog));
		btnCancel.setOnClickListener(new ManagerDialogCancelListener(this, dialog));
	}
	
	final void showRenameDialog(BillListEntity entity) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_bill_list_add, null);
		final Dialog dialog = DialogFactory.createTranslucentDialog(this);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();

		Button btnSure = (Button) view.findViewById(R.id.btnSure);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_modify_title);
		tvTitle.setText("更改名称");
		EditText etName = (EditText) view.findViewById(R.id.et_add_name);
		etName.setText(entity.getName());
		etName.setEnabled(true);
		etName.setFocusable(true);
		// Saved as a separate string because renameBillRecords looks records up by this old name
		// and writes entity.getName() as the new one.
		String oldBillName = entity.getName();
		btnSure.setOnClickListener(new BillRenameConfirmListener(this, etName, entity,oldBillName, dialog));
		btnCancel.setOnClickListener(new ManagerDialogDismissListener(this, dialog));
	}
	
	/**
	 * For the book's type, fetches every record stored under the old name, sets the new name on
	 * each and updates it one by one. Types outside 1–5 change no records. Example: a type 2 book
	 * renamed from "A" to "B" with three favour rows gives three updateFavour calls carrying "B".
	 */
	final void renameBillRecords(BillListEntity entity, String oldBillName)
	{
		switch(entity.getType()){
		case 1:
			List<BillEntity3> travelEntities = recordOneDao.findTravelByName(oldBillName);
			if(travelEntities.size() != 0)
			{
				for(BillEntity3 item : travelEntities)
				{
					item.setTravelName(entity.getName());
					recordOneDao.MdyTravelBill(item);
				}
					
			}
			break;
		case 2:							//人情账本
			List<TravelEntity2> favourEntities = recordTwoDao.getFavoursByName(oldBillName);
			if (favourEntities.size()!=0) {
				for (TravelEntity2 favourEntity : favourEntities) {
					favourEntity.setName(entity.getName());
					recordTwoDao.updateFavour(favourEntity);
				}
			}
			break;
		case 3:	
			List<DecorationBillEntity> decorationEntities = recordThreeDao.getDecorationsByName(oldBillName);
			if(decorationEntities.size() != 0)
			{
				for(DecorationBillEntity item : decorationEntities)
				{
					item.setDecorationName(entity.getName());
					recordThreeDao.updateDecoration(item);
				}
					
			}
			break;
		case 4:
			List<TravelEntity> businessEntities = recordFourDao.findRecordsByName(oldBillName);
			if(businessEntities.size()!=0)
			{
				for(TravelEntity item : businessEntities)
				{
					item.setName(entity.getName());
					recordFourDao.updateRecord(item);
				}
			}
			break;
		case 5:
			List<BillEntity2> car2E = recordFiveDao.getCarBillsByArchiveName(oldBillName);
			if(car2E.size() !=0)
			{
				for(BillEntity2 item : car2E)
				{
					item.setName(entity.getName());
					recordFiveDao.carUpdateBill(item);
				}
			}
			break;
		default:
			break;
		}
		// If the renamed book is the active one, it is selected again under its new name so
		// preferences and listeners stop pointing at the old name. This also closes the screen.
		if(oldBillName.equals(currentBillName) && currentBillType == entity.getType())
		{
			selectBill(entity);
		}
		
	}
	
	/**
	 * Deletes every record of the book's type stored under its current name, one row at a time.
	 * Only the per-type records are removed here, and a type outside 1–5 deletes nothing.
	 */
	final void deleteBillRecords(BillListEntity entity)
	{
		switch(entity.getType()){
		case 1:
			List<BillEntity3> travelEntities = recordOneDao.findTravelByName(entity.getName());
			if(travelEntities.size() != 0)
			{
				for(BillEntity3 item : travelEntities)
				{
					recordOneDao.deleteBill(item);
				}
					
			}
			break;
		case 2:							//人情账本
			List<TravelEntity2> favourEntities = recordTwoDao.getFavoursByName(entity.getName());
			if (favourEntities.size()!=0) {
				for (TravelEntity2 favourEntity : favourEntities) {
					recordTwoDao.deleteFavour(favourEntity);
				}
			}
			break;
		case 3:	
			List<DecorationBillEntity> decorationEntities = recordThreeDao.getDecorationsByName(entity.getName());
			if(decorationEntities.size() != 0)
			{
				for(DecorationBillEntity item : decorationEntities)
				{
					recordThreeDao.deleteDecoration(item);
				}
					
			}
			break;
		case 4:
			List<TravelEntity> businessEntities = recordFourDao.findRecordsByName(entity.getName());
			if(businessEntities.size()!=0)
			{
				for(TravelEntity item : businessEntities)
				{
					recordFourDao.deleteRecord(item);
				}
			}
			break;
		case 5:
			List<BillEntity2> car2E = recordFiveDao.getCarBillsByArchiveName(entity.getName());
			if(car2E.size() !=0)
			{
				for(BillEntity2 item : car2E)
				{
					recordFiveDao.carDeleteBill(item);
				}
			}
			break;
		default:
			break;
		}
	}
	

}

/*
 * Lets the user pick a ledger type, proposes a numbered default name, and creates the ledger.
 * onCreate loads the existing ledgers once and builds a single reusable name dialog. One click
 * handler serves both the type rows and the dialog's buttons. A type row sets billType and opens
 * the dialog, and the confirm button calls saveBill, which stores the ledger, records it as
 * current in shared preferences, broadcasts the change and closes the screen.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.dao.BillDao;
import com.velrito.jsq.model.BillListEntity;
import com.velrito.jsq.wiget.DialogFactory;

import java.util.List;

public class BillListAddActivity extends Activity implements View.OnClickListener {

	private LinearLayout lifeLayout;
	private LinearLayout travelLayout;
	private LinearLayout favourLayout;//人情账簿的layout
	private LinearLayout decorationLayout;//装修账簿的layout
	private LinearLayout businessLayout;
	private LinearLayout carLayout;
	private LinearLayout babyLayout;
	
	/**
	 * Type chosen by the last row click, from 0 to 6. saveBill copies it onto the new entity.
	 */
	private int billType;

	private EditText nameEdit;

	private Dialog addDialog;
	/**
	 * Snapshot of the existing ledgers taken in onCreate. The default-name counts come from it.
	 */
	private List bills;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_list_add);
		BillDao dao = new BillDao(this);
		bills = dao.listBills();
		findViewById(R.id.back_holder).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(this);

		lifeLayout = (LinearLayout) findViewById(R.id.bill_list_add_ll_life);
		travelLayout = (LinearLayout) findViewById(R.id.bill_list_add_ll_travel);
		favourLayout = (LinearLayout) findViewById(R.id.bill_list_add_ll_favour);
		decorationLayout = (LinearLayout) findViewById(R.id.bill_list_add_ll_decoration);
		businessLayout = (LinearLayout) findViewById(R.id.bill_list_add_ll_business);
		carLayout = (LinearLayout) findViewById(R.id.bill_list_add_ll_car);
		babyLayout =(LinearLayout) findViewById(R.id.bill_list_add_ll_baby);
		
		lifeLayout.setOnClickListener(this);
		travelLayout.setOnClickListener(this);
		favourLayout.setOnClickListener(this);
		decorationLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		babyLayout.setOnClickListener(this);

		// The dialog is built once and reused. Its buttons share this activity's listener, so
		// onClick tells them apart by the ids btnSure and btnCancel.
		View view = getLayoutInflater().inflate(R.layout.dialog_bill_list_add,
				null);
		Button sureBtn = (Button) view.findViewById(R.id.btnSure);
		Button cancelBtn = (Button) view.findViewById(R.id.btnCancel);
		nameEdit = (EditText) view.findViewById(R.id.et_add_name);
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		addDialog = DialogFactory.createTranslucentDialog(this);
		addDialog.setContentView(view);
		addDialog.setCancelable(true);
	}

	/**
	 * Back finishes this screen and starts the ledger manager explicitly, so it does not depend on
	 * the back stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(this, BillListManagerActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_holder:
		case R.id.ib_back:
			finish();
			Intent intent = new Intent(this, BillListManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.bill_list_add_ll_life:
			// Unlike the other types, the life row sets no default name, so the field keeps
			// whatever text it already had.
			billType = 0;
			addDialog.show();
			break;
		case R.id.bill_list_add_ll_travel:
			billType = 1;
			// The counter starts at 1 and rises once per existing ledger of this type. With no
			// travel ledgers the name is 旅游账本, and with two it is 旅游账本2. The cursor is then placed
			// at the end of the text.
			int travel = 1;
			for(Object entity:bills){
				if(((BillListEntity)entity).getType()==1){
					travel++;
				}
			}
			nameEdit.setText("旅游账本" + (travel == 1 ? "" : travel-1));
			nameEdit.setSelection(nameEdit.getText().toString().length());
			addDialog.show();
			break;
		case R.id.bill_list_add_ll_decoration:  //装修
			billType = 3;
			int decoration = 1;
			for(Object entity:bills){
				if(((BillListEntity)entity).getType()==3){
					decoration++;
				}
			}
			nameEdit.setText("装修账本" + (decoration == 1 ? "" : decoration-1));
			nameEdit.setSelection(nameEdit.getText().toString().length());
			addDialog.show();
			break;
		case R.id.bill_list_add_ll_favour: //人情
			billType = 2;
			int favour=1;
			for(Object entity:bills){
				if(((BillListEntity)entity).getType()==2){
					favour++;
				}
			}
			nameEdit.setText("人情账本" + (favour == 1 ? "" : favour-1));
			nameEdit.setSelection(nameEdit.getText().toString().length());
			addDialog.show();
			break;
		case R.id.bill_list_add_ll_business: //生意
			billType = 4;
			int business=1;
			for(Object entity:bills){
				if(((BillListEntity)entity).getType()==4){
					business++;
				}
			}
			nameEdit.setText("生意账本" + (business == 1 ? "" : business-1));
			nameEdit.setSelection(nameEdit.getText().toString().length());
			addDialog.show();
			break;
		case R.id.bill_list_add_ll_car:  //汽车
			billType = 5;
			int car=1;
			for(Object entity:bills){
				if(((BillListEntity)entity).getType()==5){
					car++;
				}
			}
			nameEdit.setText("汽车账本" + (car == 1 ? "" : car-1));
			nameEdit.setSelection(nameEdit.getText().toString().length());
			addDialog.show();
			break;
		case R.id.bill_list_add_ll_baby:  //宝宝
			// The baby type only records billType 6 and shows a notice; it never opens the dialog.
			billType = 6;
			Toast.makeText(this, "功能开发中...", Toast.LENGTH_LONG).show();
			break;			
		case R.id.btnCancel:
			addDialog.dismiss();
			break;
		case R.id.btnSure:
			saveBill();
			break;
		default:
			break;
		}
	}

	private void saveBill() {
		BillDao dao = new BillDao(this);
		// Removes all whitespace, not just leading and trailing spaces, so " a b " becomes "ab". A
		// name of only spaces is therefore rejected as empty.
		String name = nameEdit.getText().toString().replaceAll("\\s*", "");
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "账本名称不能为空！", Toast.LENGTH_LONG).show();
		} else {
			BillListEntity entity = new BillListEntity(1,0,name,0);
			// Copies billType onto the entity for 0 to 6; any other value leaves the type set by
			// the constructor.
			switch (billType) {
			case 0:
				entity.setType(0);
				break;
			case 1:
				entity.setType(1);
				break;
			case 2:
				entity.setType(2);
				break;
			case 3:
				entity.setType(3);
				break;
			case 4:
				entity.setType(4);
				break;
			case 5:
				entity.setType(5);
				break;
			case 6:
				entity.setType(6);
				break;
			default:
				break;
			}
			// A false result from addBill is reported to the user as an existing ledger, and the
			// dialog stays open so the name can be changed.
			if (dao.addBill(entity)) {
				if (addDialog != null) {
					addDialog.dismiss();
				}
				// Records the new ledger as current under billtype and billname. commit writes
				// synchronously before the broadcast is sent.
				SharedPreferences sp = getSharedPreferences("PreferenceFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("billtype", entity.getType());
				edit.putString("billname", entity.getName());
				edit.commit();
				// Broadcasts the new ledger's name and type to receivers of this action. On
				// success the screen only finishes and does not start the manager the way back
				// does.
				Intent intent = new Intent("com.velrito.jsq.main.changebill");
				intent.putExtra("Bill_Name", entity.getName());
				intent.putExtra("Bill_Type", entity.getType());
				sendBroadcast(intent);
				finish();
			} else {
				Toast.makeText(this, "账本已经存在", Toast.LENGTH_LONG).show();
			}
		}
	}
}

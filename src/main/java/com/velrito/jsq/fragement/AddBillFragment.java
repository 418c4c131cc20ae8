/*
 * Manages the list of account books. Each onCreateView opens a BillDao and inflates a list with an
 * add icon and an edit label. Each onResume starts a BillListLoadTask that is handed this
 * fragment. Item, add, delete and rename actions go to helper listener classes that also receive
 * this fragment. The billAdapter and editMode fields and the final methods are package-private, so
 * those same-package helpers can reach them.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.dao.BillDao;
import com.velrito.jsq.model.BillListEntity;
import com.velrito.jsq.wiget.DialogFactory;

public class AddBillFragment extends Fragment implements View.OnClickListener{
     /**
      * Created anew in each onCreateView from the host activity; saveBillType uses it to reset a
      * bill's first-click mark.
      */
     BillDao billDatabase;
     /**
      * Stays null until something assigns it, so onClick checks for null before notifying.
      */
     BillListAdapter billAdapter;
    private ImageView addImage;

    ListView billListView;
    /**
     * Starts false on every new instance because it is not written to the saved state.
     */
    boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        billDatabase = new BillDao(getActivity());
        View manageView = inflater.inflate(
                R.layout.fragment_add_bill, container, false);
        addImage = (ImageView) manageView.findViewById(R.id.add_bill_fragment_iv_add);
        addImage.setOnClickListener(new AddBillAddListener(this));

        manageView.findViewById(R.id.tv_bianji).setOnClickListener(this);
        billListView = (ListView) manageView.findViewById(R.id.bill_manager_list);
        billListView.setOnItemClickListener(new BillSelectListener(this));
        return manageView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new task is started on every resume, so the list reloads after the user comes back
        // from another screen; the task gets this fragment itself.
        new BillListLoadTask(this).execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bianji:

                // Only the flag flips, then the adapter, once the list has loaded, is told to
                // redraw its rows.
                editMode = !editMode;
                if (billAdapter != null) {
                    billAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stores the chosen bill's type and name under "billtype" and "billname" in the private
     * "PreferenceFile" preferences; commit writes synchronously. On a bill's first selection (a
     * first-click value other than 0), a type-1 bill also sets the app theme index to 5, and the
     * mark is set to 0 in the database so this branch runs once per bill name.
     */
    final void saveBillType(BillListEntity bill) {

        SharedPreferences drawerInfo = getActivity().getSharedPreferences("PreferenceFile", 0); //获取存储
        SharedPreferences.Editor editor = drawerInfo.edit(); //保存的编辑
        editor.putInt("billtype", bill.getType());
        editor.putString("billname", bill.getName());
        editor.commit();

        if (bill.getFirstClick() != 0) {
            if (bill.getType() == 1)
                APP.getInstance().setThemeIndex(5);

            billDatabase.setFirstClick(bill.getName(), 0);
        }

    }


    /**
     * Reuses the add-bill dialog layout as a delete confirmation: the name field shows the bill's
     * name but is disabled and unfocusable. The confirm listener receives the bill and the dialog
     * so it can act on the bill and close the dialog.
     */
    final void showDeleteDialog(BillListEntity bill) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_bill_list_add, null);
        Dialog deleteDialog = DialogFactory.createTranslucentDialog(getActivity());
        deleteDialog.setContentView(view);
        deleteDialog.setCancelable(true);
        deleteDialog.show();

        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        TextView title = (TextView) view.findViewById(R.id.tv_modify_title);
        title.setText("删除账本");

        EditText etDesc = (EditText) view.findViewById(R.id.et_add_name);
        etDesc.setText(bill.getName());
        etDesc.setEnabled(false);
        etDesc.setFocusable(false);


        btnSure.setOnClickListener(new BillDeleteListener(this, bill, deleteDialog));
        btnCancel.setOnClickListener(new AddBillDialogDismissListener(this, deleteDialog));
    }

    /**
     * Uses the same layout with the name field editable. exName records the name before any
     * editing, so the confirm listener gets both the old name and the EditText holding the new
     * text.
     */
    final void showRenameDialog(BillListEntity bill) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_bill_list_add, null);
        Dialog renameDialog = DialogFactory.createTranslucentDialog(getActivity());
        renameDialog.setContentView(view);
        renameDialog.setCancelable(true);
        renameDialog.show();

        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        TextView title = (TextView) view.findViewById(R.id.tv_modify_title);
        title.setText("更改名称");

        EditText etDesc = (EditText) view.findViewById(R.id.et_add_name);
        etDesc.setText(bill.getName());
        etDesc.setEnabled(true);
        etDesc.setFocusable(true);
        String exName = bill.getName();

        btnSure.setOnClickListener(new BillUpdateListener(this, etDesc, bill, exName, renameDialog));
        btnCancel.setOnClickListener(new AddBillDialogCancelListener(this, renameDialog));
    }

}

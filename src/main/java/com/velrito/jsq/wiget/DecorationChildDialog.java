/*
 * Full-width dialog that lists the child categories of one parent type and lets the user pick,
 * add, rename or delete them. The constructor builds the dialog, starts LoadChildrenTask to fill
 * the list in the background and wires ItemClickListener. A row tap, the back area or the back key
 * passes a label to the OnNameSelectedListener and closes the dialog. Adding uses one prebuilt
 * dialog, while rename and delete prompts are built per click from ChildAdapter's row icons; each
 * successful change also updates the bills filed under that category through categoryDao and
 * reloads the list. The context must be a JiyibiV2DecorationActivity, and setListener must be
 * called before any selection.
 */
package com.velrito.jsq.wiget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.activity.JiyibiV2DecorationActivity;
import com.velrito.jsq.dao.DecorationDao;
import com.velrito.jsq.model.CategoryItem;
import com.velrito.jsq.model.DecorationBillEntity;

import java.util.Iterator;
import java.util.List;

public class DecorationChildDialog implements android.view.View.OnClickListener {

    private Dialog dialog;
    /**
     * Shared with LoadChildrenTask, which sets a fresh adapter on it after each load.
     */
    ListView listView;
    /**
     * Null until the first LoadChildrenTask finishes; row taps and the back paths read items from
     * it.
     */
    ChildAdapter adapter;
    Context context;
    DecorationDao categoryDao;
    private String typeName;

    private Dialog addDialog;
    private EditText nameInput;
    /**
     * Parent type key: children are loaded by it, and new CategoryItems are created with it.
     */
    int type;
    OnNameSelectedListener listener;
    /**
     * Set after a successful add so that the reload's onPostExecute selects the last row of the
     * list.
     */
    boolean scrollToLast;

    public DecorationChildDialog(Context context, DecorationDao categoryDao, String typeName, int type) {
        this.context = context;
        this.categoryDao = categoryDao;
        this.typeName = typeName;
        this.type = type;
        // initDialog runs inside the constructor, so constructing the dialog already starts the
        // background load.
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.Theme_Dialog_FullScrren);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_decoration_child_category, null);
        initViews(view);
        // The load is asynchronous: the list stays empty and adapter stays null until
        // onPostExecute runs.
        loadData();
        bindItemClick();

        // Touches outside don't close the dialog, so the user leaves through the back handlers,
        // which report a label.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.setContentView(view);
        // Casts the context to JiyibiV2DecorationActivity to read the display; any other context
        // type throws ClassCastException.
        Display d = ((JiyibiV2DecorationActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Stretches the dialog window to the full display width.
        p.width = (int) (d.getWidth());
        dialog.getWindow().setAttributes(p);
    }

    private void initViews(View view) {
        View parentView = view.findViewById(R.id.back_holder);
        parentView.setOnClickListener(this);
        view.findViewById(R.id.ib_back).setOnClickListener(this);
        view.findViewById(R.id.bill_manager_ll_add).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.dialog_decoration_lv);

        // The add dialog is built once here and reused for every add; its sure and cancel buttons
        // route back to this class's onClick.
        View addDialogView = ((JiyibiV2DecorationActivity) context).getLayoutInflater().inflate(R.layout.dialog_bill_list_add, null);
        TextView tv = (TextView) addDialogView.findViewById(R.id.tv_modify_title);
        tv.setText("添加子类");
        Button btnSure = (Button) addDialogView.findViewById(R.id.btnSure);
        Button btnCancel = (Button) addDialogView.findViewById(R.id.btnCancel);
        nameInput = (EditText) addDialogView.findViewById(R.id.et_add_name);
        nameInput.setHint("子类名称");

        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        addDialog = DialogFactory.createTranslucentDialog(context);
        addDialog.setContentView(addDialogView);
        addDialog.setCancelable(true);
    }

    private void loadData() {
        LoadChildrenTask task = new LoadChildrenTask(this);
        task.execute(new Void[0]);
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Any exception thrown by show() is printed and swallowed, so callers don't see a failure.
     */
    public void show2() {
        try {
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * One handler serves the main dialog and the add dialog, switching on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_holder:
            case R.id.ib_back: {
                // Going back reports the first row's label as the selection; this needs a loaded
                // adapter with at least one row and a listener.
                CategoryItem item = (CategoryItem) adapter.getItem(0);
                listener.onNameSelected(item.getLabel());
                dismiss();
                break;
            }
            case R.id.bill_manager_ll_add:
                addDialog.show();
                break;
            case R.id.btnSure:
                addCategory();
                break;
            case R.id.btnCancel:
                addDialog.dismiss();
                break;
            default:
                break;
        }
    }

    // Lets the list adapter open the private delete dialog.
    static void openDeleteDialog(DecorationChildDialog owner, CategoryItem category) {
        owner.showDeleteDialog(category);
    }

    /**
     * Reuses the add layout as a confirmation: the name field shows the label but is disabled, and
     * the sure button passes the category to DeleteConfirmListener. A new dialog is built on each
     * call.
     */
    private void showDeleteDialog(final CategoryItem category) {
        View dialogView = ((JiyibiV2DecorationActivity) context).getLayoutInflater().inflate(R.layout.dialog_bill_list_add, null);
        final Dialog dialog = DialogFactory.createTranslucentDialog(context);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
        Button btnSure = (Button) dialogView.findViewById(R.id.btnSure);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_modify_title);
        tv.setText("删除类型");
        EditText et = (EditText) dialogView.findViewById(R.id.et_add_name);
        et.setText(category.getLabel());
        et.setEnabled(false);
        et.setFocusable(false);
        btnSure.setOnClickListener(new DeleteConfirmListener(this, category, dialog));
        btnCancel.setOnClickListener(new DismissClickListener(this, dialog));
    }

    /**
     * Deletes each bill that getDecorationsByCategory returns for the item's label, with one DAO
     * call per bill; an empty result returns at once.
     */
    final void deleteBills(CategoryItem item) {
        List bills = categoryDao.getDecorationsByCategory(item.getLabel());
        if (bills.size() == 0) return;
        for (Iterator iterator = bills.iterator(); iterator.hasNext();) {
            DecorationBillEntity bill = (DecorationBillEntity) iterator.next();
            categoryDao.deleteDecoration(bill);
        }
    }

    /**
     * Like the delete prompt, but the name field is editable and prefilled; the label is captured
     * as oldName before any edit so UpdateClickListener can find the stored row and bills under
     * the old name.
     */
    final void showRenameDialog(CategoryItem category) {
        View dialogView = ((JiyibiV2DecorationActivity) context).getLayoutInflater().inflate(R.layout.dialog_bill_list_add, null);
        final Dialog dialog = DialogFactory.createTranslucentDialog(context);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
        Button btnSure = (Button) dialogView.findViewById(R.id.btnSure);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_modify_title);
        tv.setText("更改名称");
        EditText et = (EditText) dialogView.findViewById(R.id.et_add_name);
        et.setText(category.getLabel());
        et.setEnabled(true);
        et.setFocusable(true);
        String oldName = category.getLabel();
        btnSure.setOnClickListener(new UpdateClickListener(this, et, category, oldName, dialog));
        btnCancel.setOnClickListener(new CancelClickListener(this, dialog));
    }

    /**
     * Moves bills from oldLabel to the item's current label: the lookup uses oldLabel, then each
     * bill gets item.getLabel() and is saved. UpdateClickListener calls this after setting the new
     * label and before restoring the old one, so that order decides which name the bills receive.
     */
    final void renameBills(CategoryItem item, String oldLabel) {
        List bills = categoryDao.getDecorationsByCategory(oldLabel);
        Log.d("qpy", (new StringBuilder("upBillsName: ")).append(bills.size()).toString());
        if (bills.size() == 0) return;
        for (Iterator iterator = bills.iterator(); iterator.hasNext();) {
            DecorationBillEntity bill = (DecorationBillEntity) iterator.next();
            bill.setCategory(item.getLabel());
            categoryDao.updateDecoration(bill);
        }
    }

    private void addCategory() {
        String text = nameInput.getText().toString();
        // Removes every whitespace character, not only the ends: " Tile work " becomes "Tilework",
        // and input of only spaces becomes empty and is rejected below.
        text = text.replaceAll("\\s*", "");
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, "名称不能为空！", 0).show();
        } else {
            CategoryItem category = new CategoryItem(type, 1, text);
            // A false result from insertCategoryChild is reported as a duplicate name; the add
            // dialog closes in both cases.
            boolean inserted = categoryDao.insertCategoryChild(category);
            if (inserted) {
                Toast.makeText(context, "添加子类成功", 0).show();
                if (addDialog != null)
                    addDialog.dismiss();
                // Set before the reload starts, so its onPostExecute scrolls to the last row.
                scrollToLast = true;
                LoadChildrenTask task = new LoadChildrenTask(this);
                task.execute(new Void[0]);
            } else {
                Toast.makeText(context, "已存在该子类", 0).show();
                if (addDialog != null)
                    addDialog.dismiss();
            }
        }
    }

    /**
     * Must be called before the user can tap a row, the back area or the back key, since those
     * paths call listener without a null check.
     */
    public void setListener(OnNameSelectedListener listener2) {
        listener = listener2;
    }
}

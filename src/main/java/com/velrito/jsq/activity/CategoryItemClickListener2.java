/*
 * Handles taps on the category grid of the bill entry screen. The tapped cell is mapped to a
 * category from the expense or income list. That category then either opens the more-categories
 * screen, opens a child dialog when it has a subtype, or is set directly. In the last two cases
 * every grid page's adapter is then told the selection and refreshed.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.CategoryPageAdapterB;
import com.velrito.jsq.model.BillCategory2;
import com.velrito.jsq.wiget.DecorationChildDialog;

class CategoryItemClickListener2 implements AdapterView.OnItemClickListener {
    CategoryItemClickListener2(JiyibiV2DecorationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // 每页10项
        int selectedPos = activity.currentPage * 10 + position;
        BillCategory2 selectedCat;
        if (activity.kindTitleText.getText().toString()
                .equals(activity.getResources().getText(R.string.zhichu))) {
            selectedCat = (BillCategory2) activity.expenseBills.get(selectedPos);
        } else {
            selectedCat = (BillCategory2) activity.incomeBills.get(selectedPos);
        }
        // The "更多" entry opens MoreTravelCategoryActivity with request code 3. kind is added only
        // for the expense or income title, and billtype is always 1.
        if (selectedCat.getName().equals("更多")) {
            Intent intent = new Intent(activity, MoreTravelCategoryActivity.class);
            if (activity.kindTitleText.getText().toString()
                    .equals(activity.getResources().getText(R.string.zhichu))) {
                intent.putExtra("kind", -1);
            } else if (activity.kindTitleText.getText().toString()
                    .equals(activity.getResources().getText(R.string.shouru))) {
                intent.putExtra("kind", 1);
            }
            intent.putExtra("billname", activity.billName);
            intent.putExtra("billtype", 1);
            activity.startActivityForResult(intent, 3);
        } else {
            activity.grayIcon = selectedCat.getGrayIcon();
            activity.blackIcon = selectedCat.getBlackIcon();
            activity.whiteIcon = selectedCat.getBlackIcon();
            // A subtype of -1 means there is no child list, so the name is set at once. Otherwise
            // DecorationChildDialog for that subtype supplies the name later through
            // CategorySelectListener, while billSubtype is set now.
            if (selectedCat.getSubType() == -1) {
                activity.selectedName = selectedCat.getName();
                activity.categoryText.setText(selectedCat.getName());
                activity.billSubtype = selectedCat.getSubType();
            } else {
                DecorationChildDialog dialog = new DecorationChildDialog(
                        activity.context, activity.billManager, activity.billName, selectedCat.getSubType());
                dialog.setListener(new CategorySelectListener(this));
                activity.billSubtype = selectedCat.getSubType();
                dialog.show2();

            }
            // Every page gets the same in-page position plus the current page, so each adapter can
            // tell whether its own page holds the selection.
            for (int i = 0; i < activity.gridPages.size(); i++) {
                ((CategoryPageAdapterB) ((GridView) activity.gridPages.get(i)).getAdapter()).setSelectedItem(position);
                ((CategoryPageAdapterB) ((GridView) activity.gridPages.get(i)).getAdapter()).setSelectedPage(activity.currentPage);
                ((CategoryPageAdapterB) ((GridView) activity.gridPages.get(i)).getAdapter()).notifyDataSetChanged();
            }
        }
    }

    final JiyibiV2DecorationActivity activity;
}

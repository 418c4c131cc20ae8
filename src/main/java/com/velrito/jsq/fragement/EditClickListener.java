/*
 * Row click handler that opens the fragment's rename dialog, reached through the adapter, for the
 * entity bound at construction.
 */
package com.velrito.jsq.fragement;

import android.view.View;

import com.velrito.jsq.model.BillListEntity;

class EditClickListener implements View.OnClickListener {
    final BillListAdapter adapter;
    final BillListEntity item;

    EditClickListener(BillListAdapter adapter, BillListEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showRenameDialog(item);
    }
}

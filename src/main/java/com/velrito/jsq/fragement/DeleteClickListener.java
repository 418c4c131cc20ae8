/*
 * Row click handler that asks the adapter's fragment to show a delete dialog for the entity
 * captured at construction, so each row needs its own instance.
 */
package com.velrito.jsq.fragement;

import android.view.View;

import com.velrito.jsq.model.BillListEntity;

class DeleteClickListener implements View.OnClickListener {
    final BillListAdapter billListAdapter;
    final BillListEntity entity;

    DeleteClickListener(BillListAdapter billListAdapter, BillListEntity entity) {
        this.billListAdapter = billListAdapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        billListAdapter.fragment.showDeleteDialog(entity);
    }
}

/*
 * Routes a choice from an image-source list: position 0 stores takePhoto's return value in the
 * fragment's imagePath, any other position calls openImagePicker, and each branch shows a toast
 * before the dialog is dismissed.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FavourPickListener implements AdapterView.OnItemClickListener {

    final BillFavourFragment fragment;
    final Dialog dialog;

    FavourPickListener(BillFavourFragment billFavourFragment, Dialog dialog1) {
        fragment = billFavourFragment;
        dialog = dialog1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i == 0) { // 拍照
            Toast.makeText(fragment.context, "拍照", Toast.LENGTH_SHORT).show();
            fragment.imagePath = fragment.takePhoto();
        } else { // 选图
            Toast.makeText(fragment.context, "选图", Toast.LENGTH_SHORT).show();
            fragment.openImagePicker();
        }

        dialog.dismiss();
    }
}

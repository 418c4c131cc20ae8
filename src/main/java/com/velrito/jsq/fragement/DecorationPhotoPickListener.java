/*
 * Handles a choice in a photo source list. Position 0 shows a toast, takes a photo and stores the
 * returned path in the fragment's imagePath. Every other position shows a toast and opens the
 * gallery picker. The dialog is dismissed after either branch, so it never stays open once a
 * choice is made.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class DecorationPhotoPickListener implements AdapterView.OnItemClickListener {
    final BillDecorationFragment fragment;
    final Dialog dialog;

    DecorationPhotoPickListener(BillDecorationFragment billDecorationFragment, Dialog dialog) {
        fragment = billDecorationFragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        if (position == 0) { // 拍照
            Toast.makeText(fragment.context, "拍照", Toast.LENGTH_SHORT).show();
            fragment.imagePath = fragment.takePhoto();
        } else { // 从相册选择
            Toast.makeText(fragment.context, "选图", Toast.LENGTH_SHORT).show();
            fragment.pickImageFromGallery();
        }

        dialog.dismiss();
    }
}

/*
 * Handles a choice in a photo source list. Position 0 shows a toast, opens the camera and keeps
 * the path that call returns in the fragment's imagePath. Any other position shows a toast and
 * opens the image picker. The dialog closes in both cases.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CarPhotoPickListener implements AdapterView.OnItemClickListener {
    final BillCarFragment fragment;
    final Dialog dialog;

    CarPhotoPickListener(BillCarFragment billCarFragment, Dialog dialog) {
        fragment = billCarFragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        if (position == 0) { // 拍照
            Toast.makeText(fragment.context, "拍照", Toast.LENGTH_SHORT).show();
            fragment.imagePath = fragment.openCamera();
        } else { // 从相册选择
            Toast.makeText(fragment.context, "选图", Toast.LENGTH_SHORT).show();
            fragment.openImagePicker();
        }

        dialog.dismiss();
    }
}

/*
 * Handles a choice in a photo source list. Position 0 shows a toast, starts the camera and stores
 * the path that call returns in the fragment's imagePath. Any other position shows a toast and
 * opens the image picker. The dialog is dismissed after either branch.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class BusinessPhotoPickListener implements AdapterView.OnItemClickListener {
    final BillBusinessFragment fragment;
    final Dialog dialog;

    BusinessPhotoPickListener(BillBusinessFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        if (position == 0) { // 拍照
            Toast.makeText(fragment.appContext, "拍照", Toast.LENGTH_SHORT).show();
            fragment.imagePath = fragment.takePhoto();
        } else { // 从相册选择
            Toast.makeText(fragment.appContext, "选图", Toast.LENGTH_SHORT).show();
            fragment.openImagePicker();
        }

        dialog.dismiss();
    }
}

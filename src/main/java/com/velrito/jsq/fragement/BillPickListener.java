/*
 * Handles a choice from an image-source list: position 0 shows a toast and stores captureImage's
 * result in the fragment's imagePath, any other position shows a toast and calls pickImage, and
 * the dialog is dismissed in both cases.
 */
package com.velrito.jsq.fragement;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class BillPickListener implements AdapterView.OnItemClickListener {

    final BillFragment fragment;
    final Dialog dialog;

    BillPickListener(BillFragment billFragment, Dialog dialog1) {
        fragment = billFragment;
        dialog = dialog1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i == 0) { // 拍照
            Toast.makeText(fragment.appContext, "拍照", Toast.LENGTH_SHORT).show();
            fragment.imagePath = fragment.captureImage();
        } else {
            // 选图
            Toast.makeText(fragment.appContext, "选图", Toast.LENGTH_SHORT).show();
            fragment.pickImage();
        }

        dialog.dismiss();
    }
}

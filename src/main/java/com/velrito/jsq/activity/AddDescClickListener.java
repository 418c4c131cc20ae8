/*
 * Handles the confirm click of the image-removal dialog in AddDescActivity: it deletes the image
 * file, hides the image and its delete button, clears the stored path, closes the dialog and shows
 * the add-image button again.
 */
package com.velrito.jsq.activity;

import android.view.View;

import java.io.File;

/**
 * @description Confirms removing the attached image in AddDescActivity
 */
class AddDescClickListener implements View.OnClickListener {

    final AddDescActivity activity;

    AddDescClickListener(AddDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When billId is not -1, deleteBill is also called with that id; the remaining steps are
        // the same in both branches.
        if (activity.billId != -1) {
            activity.deleteBill(activity.billId);
            activity.deleteImageFile(new File(activity.imagePath).getAbsolutePath());
            activity.imageView.setVisibility(View.GONE);
            activity.deleteImageView.setVisibility(View.GONE);
        } else {
            activity.deleteImageFile(new File(activity.imagePath).getAbsolutePath());
            activity.imageView.setVisibility(View.GONE);
            activity.deleteImageView.setVisibility(View.GONE);
        }
        // Cleared only after both branches have read imagePath to build the file path.
        activity.imagePath = null;
        activity.deleteDialog.dismiss();
        activity.addImageView.setVisibility(View.VISIBLE);
    }
}

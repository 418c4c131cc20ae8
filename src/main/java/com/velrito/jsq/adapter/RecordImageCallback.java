/*
 * Told when a record row's photo is tapped, with its image path.
 */
package com.velrito.jsq.adapter;

import android.view.View;

public interface RecordImageCallback {
    void onImageClick(View v, String path, int position );
}

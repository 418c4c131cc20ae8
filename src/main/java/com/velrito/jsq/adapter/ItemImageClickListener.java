/*
 * Callback receiving a tapped photo view, its file path and an item id.
 */
package com.velrito.jsq.adapter;

import android.view.View;

public interface ItemImageClickListener {
    void onImageClick(View v, String path, int position);
}

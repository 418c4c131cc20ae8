package com.velrito.jsq.adapter;

import android.view.View;

/**
 * Callback for clicks on a bill's image.
 */
public interface OnImageClickListener {
    /**
     * 监听图片被点击的事件
     *
     * @param image_view the clicked image view
     * @param path path of the image file
     * @param index id of the bill
     */
    void onImageClick(View image_view, String path, int index);
}

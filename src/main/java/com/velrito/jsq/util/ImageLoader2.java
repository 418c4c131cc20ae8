package com.velrito.jsq.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The recommended apps' icon loader: universal-image-loader, which APP sets up. */
public class ImageLoader2 {
    public ImageLoader2(Context c) {
    }

    public void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}

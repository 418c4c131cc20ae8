package com.velrito.jsq.util;

import android.content.Context;

/** Held by the recommended-app screen, which calls nothing on it. */
public class ImageFileCache {
    public ImageFileCache(Context c) {
    }
}

/*
 * Reads the default display's metrics once in the constructor; the getters return those stored
 * pixel sizes and do not follow later rotation.
 */
package com.velrito.jsq.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
    private final DisplayMetrics m = new DisplayMetrics();

    public ScreenInfo(Activity a) {
        a.getWindowManager().getDefaultDisplay().getMetrics(m);
    }

    public int getWidth() {
        return m.widthPixels;
    }

    public int getScreenHeight() {
        return m.heightPixels;
    }
}

/*
 * Screen-size helpers that read the resources' display metrics; they reflect the current
 * configuration on each call.
 */
package com.velrito.jsq.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class DisplayUtils {
    public static int dpToPx(Context c, double dp) {
        // The + 0.5 rounds to the nearest pixel for positive dp: 3 dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity a) {
        int id = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Identifier 0 means the platform has no such dimen, and 0 is returned as the height.
        return id == 0 ? 0 : a.getResources().getDimensionPixelSize(id);
    }

    /** Dialogs take 80 % of the screen width and wrap their height. */
    public static int getDialogWidth(Context c) {
        return (int) (getScreenWidth(c) * 0.8);
    }

    public static int getDialogHeight(Context c) {
        // WRAP_CONTENT is a negative flag for layout params, not a pixel size.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}

/*
 * Hides the soft keyboard by asking InputMethodManager to close it for the focused view's window;
 * with no focused view, nothing happens, and hideKeyboard does the same.
 */
package com.velrito.jsq.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtil {
    public static void hideSoftInput(Activity a) {
        View v = a.getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity a) {
        hideSoftInput(a);
    }
}

/*
 * Builds a bare Dialog in the Translucent_NoTitle style; DecorationChildDialog sets the content
 * for its add, rename and delete prompts.
 */
package com.velrito.jsq.wiget;

import android.app.Dialog;
import android.content.Context;

import com.velrito.account.R;

public class DialogFactory {
    public static Dialog createTranslucentDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        return dialog;
    }
}

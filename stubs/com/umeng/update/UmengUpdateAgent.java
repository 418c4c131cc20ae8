// Stand-in for the Umeng update SDK: every check answers with status (1, "no update", unless a run sets another) on
// the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Unlike the Umeng SDK, update() here asks no server: it posts the static status and a null
 * UpdateResponse to the main thread.
 */
public class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    public static int status = 1;

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setDownloadListener(UmengDownloadListener downloadListener) {
    }

    public static void update(Context context) {
        final UmengUpdateListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(status, null));
        }
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }
}

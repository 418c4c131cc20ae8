/*
 * Reads device and app facts: network type, version name, OS and model, and telephony identifiers.
 * It also offers two small helpers for day counts and duration text. The network methods treat an
 * active network that is not connected as offline. The version and telephony lookups catch any
 * exception and return "" instead.
 */
package com.velrito.jsq.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class CommonUtils {
    /** Type of the connected network (ConnectivityManager.TYPE_*), or -1 when offline. */
    public static int getNetworkType(Context c) {
        NetworkInfo n = network(c);
        return n == null ? -1 : n.getType();
    }

    public static String getNetworkTypeName(Context c) {
        NetworkInfo n = network(c);
        return n == null ? "none" : n.getTypeName();
    }

    private static NetworkInfo network(Context c) {
        NetworkInfo n = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // An active network that is not yet connected counts as none, giving -1 or "none".
        return n != null && n.isConnected() ? n : null;
    }

    /** Whole days from b to a. */
    public static long daysBetween(long a, long b) {
        // Integer division truncates toward zero: 36 hours gives 1, and -36 hours gives -1.
        return (a - b) / 86400000L;
    }

    public static String getAppVersionName(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion(Context c) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(Context c) {
        return Build.MODEL;
    }

    /** IMEI, or "" where the phone refuses it. */
    public static String getDeviceId(Context c) {
        try {
            // Any exception, such as a SecurityException when the phone permission is missing,
            // becomes "".
            return phone(c).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId(Context c) {
        try {
            return phone(c).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager phone(Context c) {
        return (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Shows the home screen. */
    public static void goHome(Context c) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the home screen.
        c.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 300 -> "5分0秒", 45 -> "45秒". */
    public static String formatDuration(int s) {
        // Minutes appear only from 60 seconds up, while seconds are always shown, so 60 gives
        // "1分0秒".
        return (s >= 60 ? s / 60 + "分" : "") + s % 60 + "秒";
    }
}

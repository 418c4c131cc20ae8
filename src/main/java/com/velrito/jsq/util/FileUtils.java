package com.velrito.jsq.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** Folder name under the app's (external if present) cache, created if missing. */
    public static String getCacheDirectory(Context c, String name) {
        File root = c.getExternalCacheDir();
        File dir = new File(root != null ? root : c.getCacheDir(), name);
        dir.mkdirs();
        return dir.getPath();
    }

    /** Copies src into dir under its own name and returns the copy's path (null on failure); src already there stays as is. */
    public static String copyFile(String src, String dir) {
        File from = new File(src);
        File to = new File(dir, from.getName());
        try {
            if (to.getCanonicalPath().equals(from.getCanonicalPath())) {
                return to.getPath();
            }
        } catch (IOException e) {
            return null;
        }
        return "OK".equals(BitmapUtil.copyFile(src, to.getPath())) ? to.getPath() : null;
    }

    /** File path of a picked image (file: or content: uri). */
    public static String getPathFromUri(Context c, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cur = c.getContentResolver().query(uri, new String[] {"_data"}, null, null, null);
        if (cur == null) {
            return uri.getPath();
        }
        try {
            return cur.moveToFirst() ? cur.getString(0) : null;
        } finally {
            cur.close();
        }
    }
}

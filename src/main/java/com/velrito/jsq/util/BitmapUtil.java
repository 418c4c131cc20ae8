/*
 * Decodes drawable resources with BitmapFactory and copies, deletes, reads and writes files. All
 * byte copying goes through pipe, an 8 KB loop that closes both streams in a finally block, so
 * callers hand their streams over to it. Failures surface differently: copyFile answers "FAIL",
 * readFile null, writeFile only prints the stack trace, and deleteFile false.
 */
package com.velrito.jsq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Resource bitmaps and plain file helpers. */
public class BitmapUtil {
    public static Bitmap decodeResource(Context c, int resId) {
        return BitmapFactory.decodeResource(c.getResources(), resId);
    }

    /** Copies file from to file to; "OK" on success, "FAIL" otherwise. */
    public static String copyFile(String from, String to) {
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out;
            try {
                out = new FileOutputStream(to);
            } catch (IOException e) {
                // The input is already open, so it is closed before rethrowing; the outer catch
                // then answers "FAIL".
                in.close();
                throw e;
            }
            pipe(in, out);
            return "OK";
        } catch (IOException e) {
            return "FAIL";
        }
    }

    public static boolean deleteFile(String path) {
        // false when the file is missing or cannot be removed.
        return new File(path).delete();
    }

    /** Text of the app-private file name, or null when it cannot be read. */
    public static String readFile(Context c, String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pipe(c.openFileInput(name), out);
            // Decoded as UTF-8, the charset writeFile encodes with.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(Context c, String name, String text) {
        try {
            OutputStream out = c.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies in to out and closes both. */
    static void pipe(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] b = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}

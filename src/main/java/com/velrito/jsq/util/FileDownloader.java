package com.velrito.jsq.util;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** HTTP for the app's server. Its base address is the system property "jsq.server" (the local stand-in in runs and tests). */
public class FileDownloader {
    static String server() {
        return System.getProperty("jsq.server", "http://app-home.example");
    }

    /** Body of GET server() + path as UTF-8 text. */
    static String get(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapUtil.pipe(new URL(server() + path).openStream(), out);
        return out.toString("UTF-8");
    }

    /** Saves url into file (appending if append), sending message 1 with the Integer percent to h; 100 once complete. */
    public static void download(String url, File file, boolean append, Handler h) throws IOException {
        String s = System.getProperty("jsq.server");
        if (s != null) {
            url = url.replaceFirst("^\\w+://[^/]+", s);
        }
        URLConnection con = new URL(url).openConnection();
        long total = con.getContentLength();
        long done = 0;
        InputStream in = con.getInputStream();
        OutputStream out;
        try {
            out = new FileOutputStream(file, append);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] b = new byte[8192];
            int last = -1;
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
                done += n;
                int p = total > 0 ? (int) (done * 100 / total) : 0;
                if (p != last && p < 100) {
                    h.obtainMessage(1, p).sendToTarget();
                }
                last = p;
            }
        } finally {
            in.close();
            out.close();
        }
        h.obtainMessage(1, 100).sendToTarget();
    }
}

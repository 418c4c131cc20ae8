// Stand-in for afinal's FinalHttp: a small HTTP client over HttpURLConnection. Requests run on a
// background thread, callbacks on the main thread. With the system property "jsq.server" set, the
// scheme://host[:port] of each address is replaced by that base.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    public void get(String url, AjaxParams params, AjaxCallBack callBack) {
        send(params == null ? url : url + "?" + params, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack callBack) {
        send(url, params == null ? "" : params.toString(), callBack);
    }

    private void send(final String url, final String form, final AjaxCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike afinal, which runs requests on its own thread pool, each request here gets a new
        // plain thread. Jobs.drainTasks waits only on AsyncTask.SERIAL_EXECUTOR, so it does not
        // wait for these threads.
        new Thread(() -> {
            int code = 0;
            try {
                String base = System.getProperty("jsq.server");
                String target = base == null ? url : base + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
                HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
                if (form != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                code = c.getResponseCode();
                if (code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                final String text = body.toString("UTF-8");
                main.post(() -> callBack.onSuccess(text));
            } catch (final IOException e) {
                final int errorNo = code;
                main.post(() -> callBack.onFailure(e, errorNo, e.toString()));
            }
        }).start();
    }
}

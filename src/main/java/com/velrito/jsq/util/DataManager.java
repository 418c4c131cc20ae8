/*
 * Process-wide singleton holding one AppSettings and fetching flash-screen entries.
 * requestFlashScreen builds its query on a new thread by pairing the info values with fixed keys
 * in order. It then downloads and parses the JSON with Gson and posts the list to the handler, so
 * the caller receives it on the handler's thread. getStorage ignores its context and returns this
 * same instance.
 */
package com.velrito.jsq.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrito.jsq.dao.AppSettings;
import com.velrito.jsq.model.FlashScreenModel;

import java.net.URLEncoder;
import java.util.List;

/** App settings holder and the flash-screen request (GET /flash/list, a JSON array of FlashScreenModel). */
public class DataManager {
    private static final DataManager instance = new DataManager();
    private final AppSettings config = new AppSettings();

    public static DataManager getInstance() {
        return instance;
    }

    public AppSettings getConfig() {
        return config;
    }

    public DataManager getStorage(Context c) {
        return this;
    }

    /** Fetches the list in the background and sends it to h as message 37; nothing is sent on failure. */
    public void requestFlashScreen(final Handler h, final String... info) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String[] keys = {"appVersion", "osVersion", "model", "deviceId", "subscriberId", "network"};
                    StringBuilder q = new StringBuilder("/flash/list");
                    // Values beyond the six keys are dropped, and fewer values leave the later
                    // keys out; two values give ?appVersion=...&osVersion=....
                    for (int i = 0; i < info.length && i < keys.length; i++) {
                        // String.valueOf turns a null value into the text "null" before URL
                        // encoding.
                        q.append(i == 0 ? '?' : '&').append(keys[i]).append('=').append(URLEncoder.encode(String.valueOf(info[i]), "UTF-8"));
                    }
                    List<FlashScreenModel> list = new Gson().fromJson(FileDownloader.get(q.toString()),
                            new TypeToken<List<FlashScreenModel>>() {}.getType());
                    // Gson gives null for an empty body or a JSON null, and then nothing is
                    // posted.
                    if (list != null) {
                        h.obtainMessage(37, list).sendToTarget();
                    }
                } catch (Exception e) {
                    // Network, encoding and parse failures are only logged; the handler hears
                    // nothing.
                    Log.w("DataManager", "flash screens: " + e);
                }
            }
        }.start();
    }
}

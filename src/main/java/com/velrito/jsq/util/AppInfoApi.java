package com.velrito.jsq.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrito.jsq.model.BillDetail;

import java.util.List;

/** The recommended-app list from the server (GET /app/list, a JSON array of BillDetail). */
public class AppInfoApi {
    private static final AppInfoApi instance = new AppInfoApi();

    public static AppInfoApi getInstance() {
        return instance;
    }

    /** The list, or null when the server cannot be read. */
    public List<BillDetail> getAppList() {
        try {
            return new Gson().fromJson(FileDownloader.get("/app/list"), new TypeToken<List<BillDetail>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }
}

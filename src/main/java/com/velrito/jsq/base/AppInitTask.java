package com.velrito.jsq.base;

import android.os.AsyncTask;

/** Start-up work run off the main thread: builds APP's icon map. */
public class AppInitTask extends AsyncTask<Void, Void, Void> {
    private final APP app;

    public AppInitTask(APP app) {
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        app.initIconMap();
        return null;
    }
}

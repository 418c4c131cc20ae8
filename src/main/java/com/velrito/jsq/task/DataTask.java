/*
 * Wraps a TaskCallback in an AsyncTask. The optional non-cancelable ProgressDialog is shown before
 * the work starts, the callback's doInBackground runs on the worker thread, and the dialog is
 * dismissed before onResult receives the returned object.
 */
package com.velrito.jsq.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/** Runs a TaskCallback in the background, showing a progress dialog meanwhile when asked. */
public class DataTask extends AsyncTask<String, Void, Object> {
    private final TaskCallback callback;
    private ProgressDialog dialog;

    public DataTask(Context context, boolean showProgress, TaskCallback callback) {
        this.callback = callback;
        if (showProgress) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
    }

    /**
     * Sets the progress text; does nothing when the task was built without a progress dialog.
     */
    public void setMessage2(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        return callback.doInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.onResult(result);
    }
}

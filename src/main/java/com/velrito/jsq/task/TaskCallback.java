package com.velrito.jsq.task;

/** The work a DataTask runs: doInBackground off the main thread, onResult with its result on the main thread. */
public interface TaskCallback {
    Object doInBackground(Object[] params);

    void onResult(Object result);
}

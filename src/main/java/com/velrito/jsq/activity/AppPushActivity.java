/*
 * Shows a list whose data is loaded off the main thread. initView opens sztuijian.db, creates the
 * DAO and the image cache, shows a progress dialog the user cannot cancel, and submits loadTask to
 * a single-thread executor. loadTask and handler are built with this activity at construction
 * time. onDestroy stops the executor and closes the database helper.
 */
package com.velrito.jsq.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.SztuijianDatabaseHelper;
import com.velrito.jsq.dao.TuijianAppDao;
import com.velrito.jsq.util.ImageFileCache;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppPushActivity extends BaseActivity {

    SztuijianDatabaseHelper dbHelper;
    TuijianAppDao dao;
    ListView listView;
    ImageFileCache client;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_push);
    }

    List appList;
    /**
     * One worker thread, so submitted loads run one after another, never at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Runnable loadTask = new AppPushLoadRunnable(this);
    Handler handler = new AppPushHandler(this);

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        dbHelper = new SztuijianDatabaseHelper(self());
        dao = new TuijianAppDao(dbHelper.getWritableDatabase());
        client = new ImageFileCache(self());
        progressDialog = new ProgressDialog(self());
        progressDialog.setTitle(null);
        progressDialog.setMessage("正在加载...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        executor.submit(loadTask);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown does not interrupt a load that is already running; it only refuses new tasks.
        executor.shutdown();
        dbHelper.close();
    }

    @Override
    public void returnBack(View v) {
        super.returnBack(v);
        this.overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
    }

    /**
     * Back finishes with the same slide-out animation as returnBack, and the key event is still
     * passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}

package com.velrito.jsq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.velrito.jsq.pattern.BlockGesturePasswordActivity;
import com.velrito.jsq.util.PatternManager;

/**
 * Base of the app's screens. setContentView(int) runs initView, initData and initListener in that order. A screen
 * that sets gestureLockPending opens the gesture lock on resume when APP.ready and a password is set.
 */
public abstract class BaseActivity extends FragmentActivity {
    public Context appContext;
    public Activity activity;
    public Context context;
    public boolean gestureLockPending;
    public boolean gestureLockActive;
    public Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        activity = this;
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPatternSet() is true when NO password is set.
        if (gestureLockPending && APP.getInstance().ready && !new PatternManager(appContext).isPatternSet()) {
            startActivity(new Intent(this, BlockGesturePasswordActivity.class));
        }
    }

    public BaseActivity self() {
        return this;
    }

    /** XML onClick of the back buttons. */
    public void returnBack(View v) {
        finish();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}

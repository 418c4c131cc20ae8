/*
 * A started service that checks once a second whether the app's own process is visible to the
 * user. The first start command creates a single Timer. On each tick, ServiceTickTask posts a
 * PollRunnable to the Handler, so the check and the updates to lastState, currentState and
 * tickCount run on the thread that created the service, not on the timer thread. Later start
 * commands reuse the running timer. onDestroy cancels it, so the next start builds a new one.
 */
package com.velrito.jsq.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;
import java.util.Timer;

public class BackgroundService extends Service {
    private Timer timer;
    public BackgroundService() {
        System.out.println("BackgroundService");
    }
    
    @Override
    public void onCreate() {
        System.out.println("onCreate");
    }

    /**
     * Poll state written by PollRunnable: -1 after a tick where isAppInForeground returned true, 1
     * after any other tick, and 0 before the first tick.
     */
    int lastState = 0;
    int currentState = 0;
    int tickCount = 0;
    /**
     * Created while the service is constructed, so it is bound to the main looper, and every
     * PollRunnable runs there.
     */
    Handler handler = new Handler();
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        // Keeps one timer per service; the counters reset only when a new timer starts.
        if(timer == null){
            lastState     = 0;
            currentState  = 0;
            tickCount = 0;
            
            timer = new Timer();
            timer.schedule(new ServiceTickTask(this), 0, 1000);
        }
        
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        System.out.println("onDestroy");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
    
    // True when the first process of this app is neither foreground nor visible, or the keyguard is showing
    final boolean isAppInForeground(){
        boolean ret = false;

        // This value is used only if getPackageName throws.
        String PACKAGE_NAME = "com.msd.app";
        
        try {
            PACKAGE_NAME = getPackageName();
        } catch (Exception e) {
            
        }

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        if (activityManager != null) {
            List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (RunningAppProcessInfo appProcess : appProcesses) {
                // The prefix match also covers sub-processes named "package:suffix". Only the
                // first matching process in the list decides the result.
                if (appProcess.processName.startsWith(PACKAGE_NAME)) {
                    boolean isAppRunning = false;
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND 
                            || appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        isAppRunning = true;
                    }
                    
                    boolean isLocked = km.inKeyguardRestrictedInputMode();

                    if (isAppRunning && !isLocked) {
                        ret = false;
                    } else {
                        ret = true;
                    }
                    return ret;
                }
            }
        }
        
        // Returns false when no process matched or no ActivityManager was available.
        return ret;
    }
};

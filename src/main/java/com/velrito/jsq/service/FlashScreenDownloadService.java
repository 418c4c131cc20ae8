/*
 * Downloads and installs the app described by a FlashScreenModel, which arrives as the
 * "flashScreen" extra. onStartCommand deletes any earlier file for the same URL, posts the first
 * version of notification 100 and starts a DownloadThread. Progress and outcome come back through
 * progressHandler and statusHandler, which read and change this service's package-private fields.
 * The shared state is: url and apkFile for the file; notificationManager plus either
 * notificationBuilder (API 11 and up) or notification (older) for the single notification; and
 * lastNotifyTime for throttling. The thread calls stopSelf once it finishes.
 */
package com.velrito.jsq.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.velrito.account.R;
import com.velrito.jsq.activity.MainActivity;
import com.velrito.jsq.model.FlashScreenModel;

import java.io.File;
import java.net.URLEncoder;

public class FlashScreenDownloadService extends Service{
    private FlashScreenModel flashScreen;
    String url = null;
    NotificationManager notificationManager = null;
    Notification notification = null;
    NotificationCompat.Builder notificationBuilder = null;
    File downloadDir = null;
    File apkFile = null;
    private DownloadThread downloadThread;
    /**
     * Both handlers are built in field initializers, so they attach to the thread that constructs
     * the service, and their message handling runs there.
     */
    Handler statusHandler = new DownloadStatusHandler(this);
    Handler progressHandler = new DownloadProgressHandler(this);
    /**
     * Time of the last progress update shown. It is set when the first notification is posted, so
     * the first refresh waits at least one second.
     */
    long lastNotifyTime;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no "flashScreen" extra, so the method returns without starting a
        // thread.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A new DownloadThread is created on every start command, but it is started only when
        // external storage is mounted.
        downloadThread = new DownloadThread(this);
        flashScreen = (FlashScreenModel)intent.getSerializableExtra("flashScreen");
        url = flashScreen.appDownload;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                downloadDir = new File(Environment.getExternalStorageDirectory().getPath()+"/download/");
                if(downloadDir.exists()) {
                    File f = new File(downloadDir.getPath() + "/" + URLEncoder.encode(url));
                    if(f.exists() && f.isFile()) {
                        f.delete();
                    }
                }
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // This choice decides which of notificationBuilder or notification is non-null,
                // and both handlers branch on the same SDK check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    showNotification(flashScreen);
                } else {
                    showLegacyNotification(flashScreen);
                }
                lastNotifyTime = System.currentTimeMillis();
                downloadThread.start();
                
                return START_NOT_STICKY;
        }else{
            // Without external storage nothing is downloaded or shown, and the service stops
            // itself.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    public void openApk(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        startActivity(intent);
    }
    
    @SuppressWarnings("deprecation")
    private void showLegacyNotification(FlashScreenModel flashScreen) {
        notification = new Notification();
        System.out.println("flag " + notification.flags);
        // The ongoing flag keeps the entry from being swiped away until a handler replaces the
        // flags with FLAG_AUTO_CANCEL.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        System.out.println("flag " + notification.flags);
        notification.contentView = new RemoteViews(getApplication().getPackageName(),R.layout.notification_download);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(this, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = flashScreen.appName+"开始下载";
        notification.contentIntent = intent;
        notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
        notification.contentView.setTextViewText(R.id.app_upgrade_name, flashScreen.appName);
        // Cancelling id 100 first removes a notification left by an earlier download before the
        // new one is posted.
        notificationManager.cancel(100);
        notificationManager.notify(100, notification);
    }

    @SuppressWarnings("deprecation")
    private void showNotification(FlashScreenModel flashScreen) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(this, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(
                getApplicationContext());

        // The notification starts ongoing with a 0-of-100 progress bar. Tapping it opens
        // MainActivity until completion swaps in the installer intent.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_sys_download))
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setTicker(flashScreen.appName+"开始下载").setContentInfo("0%").setOngoing(true)
            .setContentTitle(flashScreen.appName).setProgress(100, 0,false)
            .setContentIntent(intent);

        notificationManager.cancel(100);
        notificationManager.notify(100, notificationBuilder.build());
    }
}

/*
 * Turns download progress messages into updates of notification 100, which
 * FlashScreenDownloadService owns, and runs on the thread that built the service. A message with
 * what 1 carries an Integer percentage in obj. Values below 100 refresh the progress bar at most
 * once a second, using service.lastNotifyTime. A value of 100 or more switches the notification to
 * its finished state, with a tap action that opens the APK in the package installer. On API 11 and
 * above the NotificationCompat builder is updated; below that the RemoteViews-based Notification
 * is updated.
 */
package com.velrito.jsq.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velrito.account.R;

class DownloadProgressHandler extends Handler {
    final FlashScreenDownloadService service;
    
    DownloadProgressHandler(FlashScreenDownloadService service) {
        this.service = service;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1){
            // Either object must exist. Which branch runs below depends only on the SDK level,
            // matching the object that the service's show method created.
            if (service.notification != null || service.notificationBuilder != null) {
                int progress = (Integer) msg.obj;
                if (progress<100) {
                    long time = System.currentTimeMillis();
                    // Example: with lastNotifyTime at 10,000 ms, a 40% message at 10,600 is
                    // dropped and a 45% message at 11,050 is shown, after which lastNotifyTime is
                    // reset to about 11,050.
                    if (time - service.lastNotifyTime >= 1000) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            service.notificationBuilder.setProgress(100, progress, false);
                            service.notificationBuilder.setContentInfo(progress + "%");
                            service.notificationManager.notify(100,service.notificationBuilder.build());
                        } else {
                            service.notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
                            service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress+ "%");
                            service.notificationManager.notify(100,service.notification);
                        }
                        service.lastNotifyTime = System.currentTimeMillis();
                    }
                } else {
                    // The finished state skips the one-second throttle, so it is posted whenever a
                    // value of 100 or more arrives.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        service.notificationBuilder.setProgress(100, 100, false);
                        service.notificationBuilder.setOngoing(false);
                        service.notificationBuilder.setContentInfo("100%");
                        service.notificationBuilder.setContentText("下载完成");
                        service.notificationBuilder.setTicker("下载完成");
                        service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);

                        // If building the install intent throws, a toast says the file is missing
                        // or damaged. The notification is still posted, keeping the tap action it
                        // was created with.
                        try {
                            Uri uri = Uri.fromFile(service.apkFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            PendingIntent pintent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            service.notificationBuilder.setContentIntent(pintent);
                        } catch (Exception e) {
                            Toast.makeText(service.getApplicationContext(), "文件不存在或已损坏", Toast.LENGTH_SHORT).show();
                        }

                        service.notificationManager.notify(100,service.notificationBuilder.build());
                    } else {
                        // Hides the progress block in the custom layout. Setting FLAG_AUTO_CANCEL
                        // replaces the ongoing flag, so the entry can be dismissed.
                        service.notification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
                        try {
                            Uri uri = Uri.fromFile(service.apkFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            PendingIntent pintent = PendingIntent.getActivity (service.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            service.notification.contentIntent = pintent;
                        } catch (Exception e) {
                            Toast.makeText(service.getApplicationContext(), "文件不存在或已损坏", Toast.LENGTH_SHORT).show();
                        }
                        service.notification.tickerText = "下载完成";
                        service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                        service.notification.icon = android.R.drawable.stat_sys_download_done;
                        service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
                        service.notificationManager.notify(100,service.notification);
                    }
                    // Opening is handed to message 0 of the status handler, and only when the
                    // download left a regular file on disk.
                    if(service.apkFile.exists() && service.apkFile.isFile()) {
                        service.statusHandler.sendEmptyMessage(0);
                    }
                }
            } 
        }
    }
}

/*
 * Handles the final download outcome for FlashScreenDownloadService, on the thread the service was
 * built on. Message -1, sent by DownloadThread when a download fails, turns notification 100 into
 * a dismissible warning through whichever notification object the SDK level selects. It then
 * deletes any partial apkFile. Message 0, sent by DownloadProgressHandler once the file exists,
 * opens the APK through service.openApk.
 */
package com.velrito.jsq.service;

import android.app.Notification;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velrito.account.R;

class DownloadStatusHandler extends Handler {

    final FlashScreenDownloadService service;
    
    DownloadStatusHandler(FlashScreenDownloadService service) {
        this.service = service;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // A max of 0 with progress 0 removes the progress bar from the notification.
                service.notificationBuilder.setProgress(0, 0,false);
                service.notificationBuilder.setOngoing(false);
                service.notificationBuilder.setContentInfo("");
                service.notificationBuilder.setContentText("下载失败");
                service.notificationBuilder.setTicker("下载失败");
                service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
                service.notificationManager.notify(100, service.notificationBuilder.build());
            } else {
                service.notification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
                service.notification.tickerText = "下载失败";
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.notification.icon= android.R.drawable.stat_sys_warning;
                service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载失败");
                service.notification.contentView.setImageViewResource(R.id.app_upgrade_img, android.R.drawable.stat_sys_warning);
                service.notificationManager.notify(100, service.notification);
            }
            // The deletion matters because DownloadThread opens an existing file as it is instead
            // of downloading it again.
            if(service.apkFile.exists()) {
                service.apkFile.delete();
            }
            break;
        case 0:
                service.openApk(service.apkFile);
            break;
        }
    }

}

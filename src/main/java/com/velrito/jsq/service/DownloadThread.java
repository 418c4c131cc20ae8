/*
 * Worker thread that fetches the APK at service.url into the external download folder. The file
 * name is the URL-encoded URL, so each URL maps to one file. An existing file is opened directly;
 * otherwise FileDownloader writes the file and reports progress through service.progressHandler.
 * Unmounted storage, a directory that cannot be created and a download exception all send -1 to
 * service.statusHandler. stopSelf is called as run ends.
 */
package com.velrito.jsq.service;

import android.os.Environment;

import com.velrito.jsq.util.FileDownloader;

import java.io.File;
import java.net.URLEncoder;

class DownloadThread extends Thread {
    final FlashScreenDownloadService service;
    
    DownloadThread(FlashScreenDownloadService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //开始下载
            if(service.downloadDir==null) {
                // onStartCommand normally sets this already; this line covers a null directory.
                service.downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/download/");
            }
            service.apkFile = new File(service.downloadDir.getPath() + "/" + URLEncoder.encode(service.url));
            // The directory is used if it exists or is created with mkdirs; if both fail, it
            // counts as a download failure.
            if(service.downloadDir.exists() || (!service.downloadDir.exists() && service.downloadDir.mkdirs())){
                if(service.apkFile.exists() && service.apkFile.isFile()) {
                    service.openApk(service.apkFile);
                }else {
                    try {
                        FileDownloader.download(service.url, service.apkFile, false,service.progressHandler);
                    } catch (Exception e) {
                        service.statusHandler.sendEmptyMessage(-1);
                        e.printStackTrace();
                    }
                }
            }else{
                service.statusHandler.sendEmptyMessage(-1);
            }
        }else{
            service.statusHandler.sendEmptyMessage(-1);
        }
        service.stopSelf();
    }
}

/*
 * Reports on the update download started by CheckVersionClickListener. It shows a toast at the
 * start and does nothing on progress updates. On a successful end it shows a second toast and
 * launches the installer for the downloaded file.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateStatus;

import java.io.File;

class UpdateDownloadListener implements UmengDownloadListener {
	final CheckVersionClickListener parent ;
	UpdateDownloadListener( CheckVersionClickListener parent ) {
		this.parent = parent ;
	}
	
	@Override
	public void OnDownloadStart() {
		Toast.makeText(parent.activity, "开始下载", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void OnDownloadUpdate(int percent) {
	}

	@Override
	public void OnDownloadEnd(int result, String file) {
		// A result other than success, or a missing file path, ends quietly with no toast and no
		// install.
		if (result != UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS || file == null) {
			return;
		}
		Toast.makeText(parent.activity, "下载完成", Toast.LENGTH_SHORT)
				.show();
		UmengUpdateAgent.startInstall(parent.activity, new File(file));
	}
}

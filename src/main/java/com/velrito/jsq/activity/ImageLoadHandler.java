/*
 * Main-thread handler for splash-screen data. For message 37 it stores the FlashScreenModel list
 * through billRepository and asks Universal Image Loader to fetch each picture with the activity's
 * options so it is cached ahead of display. It then records the load time. Other message codes are
 * ignored.
 */
package com.velrito.jsq.activity;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrito.jsq.model.FlashScreenModel;

import java.util.List;

class ImageLoadHandler extends Handler {
	final MainActivity activity;

	ImageLoadHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 37: {
			List<FlashScreenModel> result = (List<FlashScreenModel>) msg.obj;
			// An empty list skips saving and preloading, but the time below is still written, so
			// an empty fetch also counts as a load.
			if (!result.isEmpty()) {
				activity.billRepository.saveFlashScreens(result);
				// 预先缓存图片
				ImageLoader imageLoader = ImageLoader.getInstance();
				for (FlashScreenModel obj : result) {
					imageLoader.loadImage(obj.pic, activity.imageOptions, null);
				}
			}
			// 记录加载时间
			activity.billRepository.updateInsertTime(String.valueOf(System.currentTimeMillis()));
		}
			break;
		}
	}

}

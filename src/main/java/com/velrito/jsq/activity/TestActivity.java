/*
 * Takes a photo with the system camera app, shows the returned bitmap, and writes it as a JPEG
 * file.
 */
package com.velrito.jsq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestActivity extends BaseActivity {

	private ImageView previewView;

	/**
	 * onActivityResult compares against the literal 1, so this value and that check must stay
	 * equal.
	 */
	final int requestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}

	@Override
	protected void initView() {
		previewView = (ImageView) findViewById(R.id.iv_display);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	/**
	 * Has the public void(View) signature that an android:onClick attribute in a layout requires.
	 */
	public void onClickCamera(View v) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// With no output location set in the request, the camera returns only a small
			// thumbnail Bitmap under the data extra.
			Bundle bundle = data.getExtras();
			Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式

			previewView.setImageBitmap(bitmap);
			File file = new File("sdcard/123456.jpg");
			BufferedOutputStream stream = null;
			try {
				stream = new BufferedOutputStream(new FileOutputStream(file));
				// Uses JPEG quality 80 on the 0 to 100 scale.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
				stream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally even if compress or flush threw; write errors
				// are only printed.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}

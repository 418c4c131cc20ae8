/*
 * Shows one image file full screen in a zoomable TouchImageView, loading it with Picasso from the
 * path given in the launching Intent.
 */
package com.velrito.jsq.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.squareup.picasso.Picasso;
import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.dao.BillDatabaseHelper;
import com.velrito.jsq.view.TouchImageView;

import java.io.File;

public class ShowImageActivity extends BaseActivity {

	private BillDatabaseHelper dataManager;

	private TouchImageView imageView;

	private String imagePath;

	private int imageId;

	private boolean hasImageId = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		dataManager = BillDatabaseHelper.getInstance(this);
		imageView = (TouchImageView) findViewById(R.id.show_image);
		// Without an id extra, the default -1 marks that no id was passed; every other value sets
		// hasImageId.
		imageId = getIntent().getIntExtra("id", -1);
		if (imageId == -1) {
			hasImageId = false;
		} else {
			hasImageId = true;
		}
		// Must not be null, because new File(null) throws NullPointerException.
		imagePath = getIntent().getStringExtra("imagePath");

		DisplayMetrics dm = new DisplayMetrics();
		super.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// If the screen is narrower than 1080 or shorter than 1920, the image is loaded at its own
		// size; otherwise it is scaled to fit within 1080x1920. Both branches decode to RGB_565,
		// which uses 2 bytes per pixel.
		if (dm.widthPixels < 1080 || dm.heightPixels < 1920) {
			Picasso.with(this).load(new File(imagePath))
					.config(Bitmap.Config.RGB_565).into(imageView);
		} else {
			Picasso.with(this).load(new File(imagePath))
					.resize(1080, 1920).centerInside().config(Bitmap.Config.RGB_565).into(imageView);
		}
		// A tap on the image is handled by ShowImageBackListener.
		imageView.setOnClickListener(new ShowImageBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}
}

/*
 * Builds its whole screen in code, a single black ImageView with no layout file, and hands the
 * picture to ImageLoadUtil.
 */
package com.oblalix.wydj.imagebrowser;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.oblalix.wydj.utils.ImageLoadUtil;

/**
 * Shows the image at the "url" extra full screen; a tap closes it.
 */
public class ImageBrowser extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView, so the status bar is hidden from the first frame.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		// FIT_CENTER keeps the whole image visible at its own aspect ratio, and black fills the
		// rest.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		// false keeps this picture out of the disc cache, so it is held in memory only.
		ImageLoadUtil.displayNetworkImage(this, getIntent().getStringExtra("url"),
				imageView, false);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

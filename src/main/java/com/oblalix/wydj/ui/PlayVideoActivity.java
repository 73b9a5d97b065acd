/*
 * Builds a frame holding one VideoView in code, with no layout file, and starts playback as soon
 * as the screen is created.
 */
package com.oblalix.wydj.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "url" extra with the standard media controls.
 */
public class PlayVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		// Without a url there is nothing to play, so the screen closes before any view is made.
		if (url == null) {
			finish();
			return;
		}
		FrameLayout layout = new FrameLayout(this);
		VideoView videoView = new VideoView(this);
		// Full width, with the height taken from the video, and centred in the frame.
		layout.addView(videoView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		// start may come before the video is prepared; VideoView begins playing once preparation
		// is done.
		videoView.start();
	}
}

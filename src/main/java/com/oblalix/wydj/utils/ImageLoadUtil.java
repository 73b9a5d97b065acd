package com.oblalix.wydj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoadUtil {

	/**
	 * Loads url into imageView through Universal Image Loader, initialising it on first use.
	 * Images are kept in memory; cacheOnDisc also keeps them in the disc cache.
	 */
	public static void displayNetworkImage(Context context, String url,
			ImageView imageView, boolean cacheOnDisc) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialised once per process with the application context, so the loader keeps no
		// activity.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
		// There is no loading or failure picture, unlike ViewHolder.setImageView, so the view
		// keeps its old image until the new one arrives.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(cacheOnDisc).build();
		imageLoader.displayImage(url, imageView, options);
	}
}

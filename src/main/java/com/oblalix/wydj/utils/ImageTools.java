package com.oblalix.wydj.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageTools {

	/**
	 * JPEG bytes, as the photo upload declares its imgType ".jpg" (PhotoUploadRequest).
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives the most detail and the largest upload. JPEG drops any transparency.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}

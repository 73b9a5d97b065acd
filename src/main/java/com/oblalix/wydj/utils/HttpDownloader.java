package com.oblalix.wydj.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

	/**
	 * Saves url as the file dir + fileName (fileName keeps its leading "/", as
	 * SanHuiDetailActivity passes it; MySpaceActivity opens the same path). Blocks, so call it
	 * off the main thread.
	 *
	 * @return -1 failed, 0 saved, 1 the file was already there
	 */
	public int downFile(String url, String dir, String fileName) {
		File file = new File(dir + fileName);
		// An existing file counts as done, whatever its size. Nothing is fetched.
		if (file.exists()) {
			return 1;
		}
		// Creates dir and any folders in fileName. A failure shows up when the file is opened.
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status but 200 fails before a file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return 0;
		} catch (Exception e) {
			Log.e("HttpDownloader", "download failed: " + url, e);
			// Removes a partly written file so a later call does not return 1 for it.
			file.delete();
			return -1;
		}
	}
}

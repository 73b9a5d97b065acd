package com.oblalix.wydj.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
		if (file.exists()) {
			return 1;
		}
		File folder = file.getParentFile();
		if (folder != null && !folder.exists() && !folder.mkdirs()) {
			return -1;
		}
		// Written under a temporary name first, so a broken download is not taken as saved.
		File part = new File(file.getPath() + ".part");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			return part.renameTo(file) ? 0 : -1;
		} catch (Exception e) {
			Log.e("HttpDownloader", "download failed: " + url, e);
			return -1;
		} finally {
			close(in);
			close(out);
			part.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}

package com.oblalix.wydj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oblalix.wydj.model.FileObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Tools {

	/**
	 * Lower-case, because extension() lower-cases before the lookup.
	 */
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi",
			"flv", "mkv", "mov", "wmv", "rmvb", "m4v");
	private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg",
			"png", "gif", "bmp", "webp");

	/**
	 * One attachment field holds one URL, or several separated by "," or ";". Each becomes a
	 * FileObject typed by its extension: "video", "img", or else "doc" (offered as a download).
	 */
	public static List<FileObject> judgeFileType(String attachment) {
		List<FileObject> files = new ArrayList<FileObject>();
		if (TextUtils.isEmpty(attachment)) {
			return files;
		}
		// The two separators may be mixed: "a.mp4; b.pdf,c.png" gives video, doc and img.
		for (String url : attachment.split("[,;]")) {
			url = url.trim();
			// Empty pieces from doubled or trailing separators are skipped.
			if (url.length() == 0) {
				continue;
			}
			String ext = extension(url);
			if (VIDEO.contains(ext)) {
				files.add(new FileObject("video", url));
			} else if (IMAGE.contains(ext)) {
				files.add(new FileObject("img", url));
			} else {
				// A missing or unknown extension falls back to doc.
				files.add(new FileObject("doc", url));
			}
		}
		return files;
	}

	// lower-case extension of the URL's last path segment, "" when it has none
	private static String extension(String url) {
		int end = url.length();
		// The query and fragment are cut first, so "x.jpg?w=1" counts as an image.
		int query = url.indexOf('?');
		if (query >= 0) {
			end = query;
		}
		int hash = url.indexOf('#');
		// A '#' after the '?' is already cut off. Only an earlier '#' moves end.
		if (hash >= 0 && hash < end) {
			end = hash;
		}
		String path = url.substring(0, end);
		// Without a '/', the whole path is the name.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	/**
	 * Reads back a List.toString() text such as "[u1, u2]" into a list that can be added to;
	 * null, "" and "[]" give an empty list.
	 */
	public static List<String> getAttachPath(String listString) {
		List<String> list = new ArrayList<String>();
		if (listString == null) {
			return list;
		}
		String s = listString.trim();
		if (s.startsWith("[")) {
			s = s.substring(1);
		}
		if (s.endsWith("]")) {
			s = s.substring(0, s.length() - 1);
		}
		// Splits only on ", ", the separator List.toString writes. An item that itself holds ", "
		// comes back as two.
		for (String item : s.split(", ")) {
			if (item.trim().length() > 0) {
				list.add(item.trim());
			}
		}
		return list;
	}

	/**
	 * Writes data to the file name in the folder dir (an absolute path such as
	 * Constant.IMAGE_URL_CACHE), creating the folder and replacing an older file.
	 */
	public static void writeToSdcard(Context context, String dir, String name,
			byte[] data) {
		File folder = new File(dir);
		// If the folder cannot be created, nothing is written.
		if (!folder.exists() && !folder.mkdirs()) {
			Log.e("Tools", "cannot create " + dir);
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name));
			out.write(data);
		} catch (IOException e) {
			Log.e("Tools", "cannot write " + name, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

package com.oblalix.wydj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in the backend's format, "yyyy-MM-dd HH:mm:ss" (screens cut the first 10
 * characters for the day alone).
 */
public class DateTimeUtils {

	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	// 当前时间
	public static String getNowDateString() {
		return dateToStr(new Date());
	}

	/**
	 * null gives null, which HttpTaskRunner.putPostBody then leaves out.
	 */
	public static String dateToStr(Date date) {
		if (date == null) {
			return null;
		}
		// A new formatter per call because SimpleDateFormat is not thread-safe. Locale.US keeps
		// the digits ASCII.
		return new SimpleDateFormat(FORMAT, Locale.US).format(date);
	}
}

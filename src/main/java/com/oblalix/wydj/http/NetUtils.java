package com.oblalix.wydj.http;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

	/**
	 * Opens a connection to the url without connecting yet; the caller sets it up and sends the
	 * request. Returns null when the url is malformed, not http(s), or cannot be opened.
	 */
	public static HttpURLConnection getConnection(String url) {
		try {
			// openConnection does not connect. A non-http scheme fails the cast and also ends in
			// null.
			return (HttpURLConnection) new URL(url).openConnection();
		} catch (Exception e) {
			// Failures are only logged, so callers must check for null.
			e.printStackTrace();
			return null;
		}
	}
}

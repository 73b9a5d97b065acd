/*
 * The host side of running the app here, for the start (AppStart) and the tests: Robolectric is the
 * app's host on this machine. It starts the stand-in portal with the JVM's proxy settings pointed at
 * it, and lets the app's requests finish the way a device's main thread would deliver them.
 */
package com.oblalix.wydj.stub;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.oblalix.wydj.http.HttpTaskExecutor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

public final class Host {

	private Host() {
	}

	/** Starts the stand-in portal on 127.0.0.1 and sends every http:// request of the app to it. */
	public static PortalServer startPortal() throws IOException {
		PortalServer server = PortalServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/**
	 * Waits until the app's request pool is idle, running on the main looper what the requests post
	 * to it, until neither has work left (or 20 seconds pass).
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(getMainLooper()).idle();
			sleep(20);
		} while ((requestsRunning() || !shadowOf(getMainLooper()).isIdle())
				&& System.currentTimeMillis() < end);
		shadowOf(getMainLooper()).idle();
	}

	private static boolean requestsRunning() {
		try {
			Field field = HttpTaskExecutor.class.getDeclaredField("mExecThreadTool");
			field.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(HttpTaskExecutor.getInstance());
			return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

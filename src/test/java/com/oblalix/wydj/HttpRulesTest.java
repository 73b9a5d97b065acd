/*
 * Checks how the request runner reads portal answers, retries, follows redirects and handles
 * cancellation, against a local HTTP server whose replies each test scripts. answer queues status
 * and body pairs and, on first use, starts the server on a free port and sets http.proxyPort to
 * it; the server thread records each request as path, method and body in seen. run executes a
 * request, settles and returns the code its listener got, or null. The replies queue and the seen
 * log are shared between the test thread and the server thread.
 */
package com.oblalix.wydj;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblalix.wydj.http.HttpTaskExecutor;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.http.request.VolunteerApplyRequest;
import com.oblalix.wydj.http.request.ZiXuXiangQiRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpRulesTest extends AppTestCase {

	/**
	 * An envelope whose data array holds one entry with code 1, info ok, and a body that is itself
	 * a JSON string holding one item titled T.
	 */
	private static final String ITEM = "{\"data\":[{\"code\":1,\"info\":\"ok\",\"body\":\"[{\\\"Title\\\":\\\"T\\\"}]\"}]}";

	/**
	 * Status and body pairs, or Location for a 302, answered in turn.
	 */
	private final Deque<String[]> replies = new ArrayDeque<String[]>();
	/**
	 * Copy-on-write so the test thread can read what the server thread appends.
	 */
	private final List<String> seen = new CopyOnWriteArrayList<String>();
	/**
	 * Created by the first answer call and reused for the rest of the test.
	 */
	private HttpServer endpoint;

	@After
	public void stopEndpoint() {
		if (endpoint != null) {
			endpoint.stop(0);
		}
	}

	@Test
	public void portalAnswerIsReadAndQueryJoinsAUrlEndingInQuestionMark() throws Exception {
		// Goes to the portal, not the local endpoint; login fills code, info and the static login
		// entity.
		LoginRequest login = new LoginRequest(RuntimeEnvironment.getApplication(), "zhangsan", "123456");
		assertEquals(Integer.valueOf(HttpTaskRunner.CODE_OK), run(login));
		assertEquals(1, login.code);
		assertEquals("登录成功", login.info);
		assertEquals("张三", LoginRequest.loginEntity.getUserName());

		// The sign-up's query is joined onto a URL ending in a question mark; the stored
		// participation shows it arrived intact.
		assertNotNull(run(new VolunteerApplyRequest(105)));
		assertNotNull(portal.participation("user-001", 105));
	}

	@Test
	public void envelopeWrappedArrayCodelessEmptyAndBrokenAnswers() throws Exception {
		// A reply wrapped in parentheses is still read: code 1, info ok, and the body string
		// parsed into one item.
		ZiXuXiangQiRequest r = answer(new ZiXuXiangQiRequest("301"), "200", "(" + ITEM + ")");
		assertEquals(Integer.valueOf(HttpTaskRunner.CODE_OK), run(r));
		assertEquals("ok", r.info);
		assertEquals(1, r.code);
		assertEquals("T", r.informations.get(0).getTitle());

		// A bare array with no envelope is read as the items, leaving info null.
		r = answer(new ZiXuXiangQiRequest("301"), "200", "[{\"Title\":\"A\"}]");
		run(r);
		assertNull(r.info);
		assertEquals("A", r.informations.get(0).getTitle());

		// An entry without code leaves code at -1 and still counts as success.
		r = answer(new ZiXuXiangQiRequest("301"), "200", "{\"data\":[{\"info\":\"i\",\"body\":\"[]\"}]}");
		run(r);
		assertEquals(-1, r.code);
		assertEquals("i", r.info);
		assertTrue(r.responseSuccess());

		// An empty body still reaches the listener as CODE_OK, with the server-connection message
		// in mErrorInfo.
		r = answer(new ZiXuXiangQiRequest("301"), "200", "");
		assertEquals(Integer.valueOf(HttpTaskRunner.CODE_OK), run(r));
		assertEquals("服务器连接异常，请稍候重试", r.mErrorInfo);

		// An envelope with an empty data array gives -1000 and the network-error message, and is
		// not a success.
		r = answer(new ZiXuXiangQiRequest("301"), "200", "{\"data\":[]}");
		assertEquals(Integer.valueOf(-1000), run(r));
		assertEquals("网络请求发生异常!", r.mErrorInfo);
		assertFalse(r.responseSuccess());
	}

	@Test
	public void failedAttemptsAreRetriedFourTimesAndRedirectsFollowed() throws Exception {
		// A 500 answered every time is tried four times, and the listener gets 500.
		ZiXuXiangQiRequest r = answer(new ZiXuXiangQiRequest("301"), "500", "x");
		assertEquals(Integer.valueOf(500), run(r));
		assertEquals(4, seen.size());
		assertEquals("网络请求发生异常!", r.mErrorInfo);
		assertFalse(r.responseSuccess());

		// One 500 then success: two identical POSTs, so the retry resends the same form body.
		r = answer(new ZiXuXiangQiRequest("301"), "500", "x", "200", ITEM);
		assertEquals(Integer.valueOf(HttpTaskRunner.CODE_OK), run(r));
		assertEquals(2, seen.size());
		assertTrue(seen.get(0), seen.get(0).endsWith(" POST methodName=GetContentDetailsById&contentID=301"));
		assertEquals(seen.get(0), seen.get(1));
		assertEquals("ok", r.info);

		// A 302 is followed to the Location path, so the second request goes to /moved.
		r = answer(new ZiXuXiangQiRequest("301"), "302", "http://www.portal.example/moved", "200", ITEM);
		assertEquals(Integer.valueOf(HttpTaskRunner.CODE_OK), run(r));
		assertTrue(seen.get(1), seen.get(1).startsWith("/moved "));
		assertEquals("T", r.informations.get(0).getTitle());
	}

	@Test
	public void aRunnerWithoutAddParamsCallsBackAndOneCancelledWhileQueuedSendsNothing() throws Exception {
		// A bare runner with only a URL still calls back CODE_OK and is not running afterwards.
		HttpTaskRunner plain = answer(new HttpTaskRunner(), "200", ITEM);
		plain.mUrl = "http://www.portal.example/plain";
		assertEquals(Integer.valueOf(HttpTaskRunner.CODE_OK), run(plain));
		assertFalse(plain.isRunning());

		CountDownLatch busy = new CountDownLatch(1);
		// Blocks every pool thread on the latch so the next request waits in the queue.
		for (int i = 0; i < HttpTaskExecutor.FIX_THREAD_POOL_COUNT; i++) {
			HttpTaskExecutor.getInstance().execute(() -> {
				try {
					busy.await();
				} catch (InterruptedException e) {
				}
			});
		}
		ZiXuXiangQiRequest r = answer(new ZiXuXiangQiRequest("301"), "200", ITEM);
		Integer[] code = new Integer[1];
		r.setOnEventListener(m -> code[0] = m.arg1);
		r.execute();
		// Cancelling while queued, then freeing the pool, must give no callback and no request at
		// the server.
		r.cancel();
		busy.countDown();
		settle();
		assertNull(code[0]);
		assertTrue(seen.toString(), seen.isEmpty());
	}

	/** Sends the app's requests to a local endpoint answering (status, body or Location) in turn; the last repeats. */
	private <T> T answer(T task, String... replies) throws Exception {
		this.replies.clear();
		seen.clear();
		// Arguments are read in pairs, so an even count is needed.
		for (int i = 0; i < replies.length; i += 2) {
			this.replies.add(new String[] { replies[i], replies[i + 1] });
		}
		if (endpoint == null) {
			endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			endpoint.createContext("/", ex -> {
				seen.add(ex.getRequestURI().getRawPath() + " " + ex.getRequestMethod() + " "
						+ new String(ex.getRequestBody().readAllBytes(), UTF_8));
				// Removes each reply until one is left, then keeps answering with it, so a single
				// 500 repeats for every retry.
				String[] reply = this.replies.size() > 1 ? this.replies.poll() : this.replies.peek();
				byte[] body = reply[1].getBytes(UTF_8);
				if (reply[0].equals("302")) {
					ex.getResponseHeaders().add("Location", reply[1]);
				}
				// A length of -1 makes HttpServer send no body for an empty reply; otherwise
				// exactly the body's bytes are sent.
				ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
				ex.getResponseBody().write(body);
				ex.close();
			});
			endpoint.start();
			// Port 0 picked a free port; the chosen one is published as http.proxyPort.
			System.setProperty("http.proxyPort", String.valueOf(endpoint.getAddress().getPort()));
		}
		return task;
	}

	/** Runs a request to its end; the arg1 its listener got, or null when it never called back. */
	private static Integer run(HttpTaskRunner task) throws Exception {
		// Stays null when the listener is never called, which the cancel test relies on.
		Integer[] code = new Integer[1];
		task.setOnEventListener(m -> code[0] = m.arg1);
		task.execute();
		settle();
		return code[0];
	}
}

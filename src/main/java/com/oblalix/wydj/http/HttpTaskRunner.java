/*
 * Performs one HTTP request on the HttpTaskExecutor pool and passes the outcome to a listener
 * through an Android Handler. execute() checks mUrl, clears the cancel flag and queues this
 * object. run() then appends the query pairs that AddParams refills, applies the static header
 * map, form-encodes a POST body refilled by putBodys, and makes up to four attempts, following 301
 * and 302 Location headers. A usable body goes to parse, most failures go to networkError, and the
 * final code reaches onFinished unless cancel() was seen. The request headers are one static map
 * shared by every runner.
 */
package com.oblalix.wydj.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.oblalix.wydj.utils.DateTimeUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class HttpTaskRunner implements Runnable {

	/**
	 * Receives the message built by feedbackMsg: what is TID_MSG, obj is this runner, arg1 is the
	 * final mOpCode and arg2 is 0.
	 */
	public static interface OnEventListener {
		public void onFinished(Message message);
	}
	
	public static final int TID_MSG = 1;
	public static final int TID_TIMEOUT = 2;
	public static final int TIME_OUT_DEALY = 30000;

	// the normal operation code
	public static final int CODE_OK = 0;
	/**
	 * run starts from this value, then stores CODE_OK, a negative internal code (-2 no connection,
	 * -3 null stream, -20, -40, -50, -1000 parse failure) or the HTTP status itself.
	 */
	public static final int CODE_NORMAL = -1;
	// the operation was cancelled by user
	public static final int CODE_USER_CANCEL = 2;
	
	public static final String HTTP_POST = "POST";
	public static final String HTTP_GET = "GET";

	/**
	 * Both timeouts are in milliseconds and are set again on every attempt's connection.
	 */
	public static final int CONNECTION_TIME_OUT = 10000;
	public static final int READ_TIME_OUT = 15000;

	DateTimeUtils mDateTimeUtils;
	protected ArrayList<BasicNameValuePair> mPostBodyes;
	/**
	 * Static, so headers set through any runner apply to every runner's later requests; run
	 * iterates it on each attempt, so it must be non-null by then.
	 */
	protected static Map<String, String> mRequestPropertys;
	protected ArrayList<BasicNameValuePair> mUrlSubjoin;
	/**
	 * encode is used for form-encoding the query and the body; recv_encode decodes the response
	 * and also turns the body string into bytes.
	 */
	protected String encode = "UTF-8";
	protected String recv_encode = "UTF-8";

	public String mMethod = HTTP_POST;
	public AddParams addParams;
	public String mUrl;
	/**
	 * Volatile because execute sets it on the caller's thread while feedbackMsg or run clears it
	 * on a pool thread.
	 */
	protected volatile boolean mTaskIsRunning = false;
	public String mErrorInfo;
	public int responseCode;
	
	public boolean isRunning() {		
		return mTaskIsRunning;
	}

	protected OnEventListener mListener = null;
	/**
	 * A Handler built without a Looper binds to the thread that constructs this runner, so that
	 * thread needs a Looper and onFinished runs on it.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(mListener != null)
				mListener.onFinished(msg);
		}
	};

	private InterruptObject mInterruptObject = new InterruptObject();

	protected int mOpCode = CODE_NORMAL;
	
	/**
	 * Each construction writes these three defaults into the shared map, replacing any values set
	 * earlier under the same keys.
	 */
	public HttpTaskRunner() {
		setRequestProperty("connection", "Keep-Alive");
		setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		setRequestProperty("accept", "*/*");
	}

	public void clearUrlSubjoin() {
		if(mUrlSubjoin != null) mUrlSubjoin.clear();
	}

	public void setAddParams(AddParams addParams){
		this.addParams=addParams;
	}
	/**
	 * Rebuilds the query string on every call by asking addParams to refill it; without addParams
	 * the URL gets no query.
	 */
	public String urlSubjoin() {
		clearUrlSubjoin();
		if (this.addParams != null) this.addParams.putUrlSubjoin();
		try {
			// Any failure here, including having no pairs at all, is swallowed and yields null,
			// which makeRequestUrl treats as no query.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mUrlSubjoin, encode);
			InputStream in = entity.getContent();
			return stream2String(in);
		} catch (Exception e) {
		}
		return null;
	}
	
	public void putUrlSubjoins() {
	}
	public interface AddParams {
		public void putUrlSubjoin();
	}

	public void putUrlSubjoin(String key, double val) {
		putUrlSubjoin(key, String.valueOf(val));
	}

	public void putUrlSubjoin(String key, long val) {
		putUrlSubjoin(key, String.valueOf(val));
	}

	public void putUrlSubjoin(String key, int val) {
		putUrlSubjoin(key, String.valueOf(val));
	}

	/**
	 * An empty key or a null value is dropped silently; repeated keys are kept as separate pairs.
	 */
	public void putUrlSubjoin(String key, String val) {
		if (TextUtils.isEmpty(key) || null == val)
			return;

		if (null == mUrlSubjoin) {
			mUrlSubjoin = new ArrayList<BasicNameValuePair>();
		}

		mUrlSubjoin.add(new BasicNameValuePair(key, val));
	}
	
	public void putBodys(){
	}
	
	public void clearBody() {
		if(mPostBodyes != null) mPostBodyes.clear();
	}

	public void putPostBody(String key, long val) {
		putPostBody(key, String.valueOf(val));
	}
	
	public void putPostBody(String key, Date val) {
		putPostBody(key, DateTimeUtils.dateToStr(val));
	}

	public void putPostBody(String key, int val) {
		putPostBody(key, String.valueOf(val));
	}

	public void putPostBody(String key, String val) {
		if (TextUtils.isEmpty(key) || null == val) return;

		if (null == mPostBodyes) {
			mPostBodyes = new ArrayList<BasicNameValuePair>();
		}

		mPostBodyes.add(new BasicNameValuePair(key, val));
	}

	/**
	 * Clears and refills the pairs through putBodys on every call, so each retry encodes the
	 * current values; a failure yields null and no body is written.
	 */
	private String encodedBody() {			
		clearBody();
		putBodys();		
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mPostBodyes, encode);
			InputStream in = entity.getContent();
			return stream2String(in);
		} catch (Exception e) {
		}
		return null;
	}

	private long getPostBodyLength() {
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mPostBodyes, encode);
			return entity.getContentLength();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Static: a key set again replaces its earlier value for all runners.
	 */
	public static void setRequestProperty(String field, String newValue) {
		if (mRequestPropertys == null) {
			mRequestPropertys = new HashMap<String, String>();
		}
		mRequestPropertys.put(field, newValue);
	}

	public static void clearRequestProperty() {
		if (mRequestPropertys != null) mRequestPropertys.clear();
		mRequestPropertys = null;
	}

	public void setOnEventListener(OnEventListener listener) {
		mListener = listener;
	}

	public void reset() {
		mErrorInfo = null;				
		mInterruptObject.reset();
	}

	/**
	 * Only raises a flag; the pool thread sees it after the body is written, after the response
	 * code is read, and before the result is posted.
	 */
	public void cancel() {
		mInterruptObject.interrupt();		
	}

	/**
	 * The running flag is raised before queuing, so isRunning is true while the task waits for a
	 * free pool thread.
	 */
	public void execute() throws Exception {
		if (TextUtils.isEmpty(mUrl))
			throw new IllegalArgumentException("invalid url");

		mTaskIsRunning = true;
		// reset here and not in run(), so a cancel() while the task waits in the pool holds
		this.reset();
		HttpTaskExecutor.getInstance().execute(this);
	}

	/**
	 * The flag is cleared even when no Handler exists, so isRunning turns false once the result is
	 * handed off.
	 */
	private void feedbackMsg(int what, int code, int arg) {
		if(mHandler != null) {
			Message m = mHandler.obtainMessage();
			m.what = what;
			m.obj = this;
			m.arg1 = code;
			m.arg2 = arg;
			mHandler.sendMessage(m);
		}
		
		mTaskIsRunning = false;
	}

	/**
	 * Rebuilt from mUrl on each call, so a redirect that replaces mUrl also gets the query pairs
	 * again.
	 */
	private String makeRequestUrl() {
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(mUrl);

		String tmp = urlSubjoin();
		if (!TextUtils.isEmpty(tmp)) {
			Log.d("TAG", "HttpTaskRunner.Task->run->urlSubjoin :" + tmp);
			// A URL already ending in "?" gets the query appended directly, so "a?" plus "x=1"
			// gives "a?x=1" and not "a??x=1"; one with a query already gets it after "&".
			if(sbUrl.toString().endsWith("?")){
				sbUrl.append(tmp);
			}else if(sbUrl.indexOf("?") >= 0){
				sbUrl.append("&").append(tmp);
			}else{
				sbUrl.append("?").append(tmp);
			}
		}

		return sbUrl.toString();
	}

	@Override
	public void run() {						
		// Starts at CODE_NORMAL so the retry loop, which runs while mOpCode is not CODE_OK, makes
		// its first attempt.
		mOpCode = CODE_NORMAL;
		String requestUrl;
		InputStream responseStream = null;
		String responseContent = null;
		requestUrl = makeRequestUrl();

		Log.d("TAG", "HttpTaskRunner.Task->run->the url is =>" + requestUrl);

		HttpURLConnection httpConnecter = null;
		// every failed attempt but a cancelled one is retried, up to four attempts in total
		for (int retry = 4; mOpCode != CODE_OK && retry-- > 0; ) {

			// A null connection uses up one of the four attempts and records -2.
			httpConnecter = NetUtils.getConnection(requestUrl);

			if (httpConnecter != null) {
				try{
					responseContent = null;
					Iterator<Map.Entry<String, String>> it = mRequestPropertys.entrySet().iterator();
					while(it.hasNext()){
						Map.Entry<String, String> pairs = it.next();
						String field = pairs.getKey();
						String newValue = pairs.getValue();						
						httpConnecter.setRequestProperty(field, newValue);
					}
					
					httpConnecter.setConnectTimeout(CONNECTION_TIME_OUT);
					httpConnecter.setUseCaches(false);
					httpConnecter.setDoInput(true);
					httpConnecter.setReadTimeout(READ_TIME_OUT);				
					httpConnecter.setInstanceFollowRedirects(true);
					
					// Only a POST with at least one body pair calls setRequestMethod; a GET, or a
					// POST without pairs, goes out with HttpURLConnection's default method, GET.
					if (mMethod.equals(HTTP_POST)) {
						String strBody = this.encodedBody();
						if (!TextUtils.isEmpty(strBody)) {
							httpConnecter.setDoOutput(true);
							httpConnecter.setRequestMethod(mMethod);
							// Form-encoded text is ASCII, so the byte count equals the character
							// count; "a=%C3%A9" gives Content-Length 8.
							byte[] params = strBody.getBytes(recv_encode);
							httpConnecter.setRequestProperty("Content-Length", Integer.toString(params.length));
							DataOutputStream dos = new DataOutputStream(httpConnecter.getOutputStream());
							dos.write(params);
							dos.flush();
							dos.close();
						}
					} 
					mInterruptObject.peekInterruptStatus();
					
					responseCode=httpConnecter.getResponseCode();
					Log.d("TAG", "DefaultClient->httpRequest->responseCode is ->" + responseCode);
					mInterruptObject.peekInterruptStatus();		
					// Any 2xx up to 206 is a success; other codes but the redirects below are kept
					// as the error code, and the request is retried.
					if(responseCode >= HttpURLConnection.HTTP_OK && responseCode <= HttpURLConnection.HTTP_PARTIAL){
						responseStream = httpConnecter.getInputStream();
						if (responseStream != null) {
							responseContent = stream2String(responseStream);								
							mOpCode = CODE_OK;																										
							break;
						} else {
							// A null stream is recorded as -3 without breaking, so the loop tries
							// again.
							mOpCode = -3;		
						}
					}else if(HttpURLConnection.HTTP_MOVED_TEMP == responseCode || HttpURLConnection.HTTP_MOVED_PERM == responseCode){
						String location = httpConnecter.getHeaderField("Location");
						if(!TextUtils.isEmpty(location)){
							mUrl = location;
							requestUrl = makeRequestUrl();
						}
					}else{						
						mOpCode = responseCode;
					}
				} catch (NullPointerException e) {
					Log.d("TAG","HttpTaskRunner.NullPointerException->" + e.toString());
					mOpCode = -20;
				} catch (InterruptedException e) {
					Log.d("TAG","HttpTaskRunner.InterruptedException->" + e.toString());
					mOpCode = CODE_USER_CANCEL;
					break;
				} catch (MalformedURLException e) {
					Log.e("TAG","HttpTaskRunner.MalformedURLException;Invalid url format->", e);
				} catch (ProtocolException e) {
					Log.e("TAG","HttpTaskRunner.ProtocolException;Un support protocol->", e);
				} catch (IOException e) {
					Log.d("TAG", "HttpTaskRunner.IOException->" + e.toString());
					mOpCode = -40;
				} catch (Exception e) {
					Log.d("TAG", "Exception->" + e.toString());
					mOpCode = -50;
				} finally {
					if (responseStream != null) {
						try {
							responseStream.close();
						} catch (IOException e) {
						}
						responseStream = null;
					}
					if (httpConnecter != null) {
						httpConnecter.disconnect();
					}
				}
			}else{				
				mOpCode = -2;
			}
		}

		Log.d("TAG", "http task request error code is -> " + mOpCode);

		// A 2xx reply with an empty body keeps CODE_OK but sets a fixed server-connection message
		// in place of calling parse.
		if (mOpCode == CODE_OK && !TextUtils.isEmpty(responseContent)) {
			try {
				this.parse(responseContent);
			} catch (JSONException e) {
				mOpCode = -1000;
				this.networkError(mOpCode);
			}
		} else {
			if(mOpCode == CODE_OK){
				mErrorInfo = "服务器连接异常，请稍候重试";
			}else{
				this.networkError(mOpCode);
			}			
		}

		// After a cancel, nothing is posted to the listener; only the running flag is cleared.
		try { mInterruptObject.peekInterruptStatus(); } 
		catch (InterruptedException e) {
			mTaskIsRunning = false;
			return;
		}

		feedbackMsg(HttpTaskRunner.TID_MSG, mOpCode, 0);
	}
	
	/**
	 * The default ignores errorCode and always sets the same message.
	 */
	public void networkError(int errorCode){
		mErrorInfo = "网络请求发生异常!";
	}
	
	/**
	 * Does nothing here, so unless it is overridden the response body is discarded.
	 */
	public void parse(String body) throws JSONException {
	}
	
	/**
	 * Joins lines with "\n" and drops the final line break, so "a\r\nb\n" becomes "a\nb".
	 */
	private String stream2String(InputStream stream) throws IOException, NullPointerException {		
		if (stream == null) {
			Log.d("TAG","ResponseFirst->asString()->null == stream->");
			throw new NullPointerException();
		}

		BufferedReader br = new BufferedReader(new InputStreamReader(stream,recv_encode));
		StringBuffer buf = new StringBuffer();
		String line = br.readLine();
		while (line != null) {
			buf.append(line);
			line = br.readLine();
			if (line != null) {
				buf.append("\n");
			}
		}
		return buf.toString();
	}	

	/**
	 * Also reacts to a thread interrupt, such as one from shutdownNow in clearInstance;
	 * Thread.interrupted clears the thread's flag when it is checked.
	 */
	public class InterruptObject {
		public volatile boolean mInterrupted = false;
		private boolean isInterrupted() {
			return mInterrupted || Thread.interrupted();
		}
		public void peekInterruptStatus() throws InterruptedException {
			if (isInterrupted()) throw new InterruptedException("User was cancelled the thread");
		}
		public void interrupt() {
			mInterrupted = true;
		}
		public void reset() {
			mInterrupted = false;
		}
	}
}

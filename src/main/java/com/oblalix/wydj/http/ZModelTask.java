/*
 * Parses a server reply for an HTTP task and hands the payload to a subclass's parseData. It
 * strips a wrapping pair of parentheses, then passes a bare JSON array on unchanged. Otherwise it
 * reads info, code and body from the first element of the object's "data" array, and an optional
 * top-level "content", before passing body on. Success is judged from the op code or the parsed
 * code.
 */
package com.oblalix.wydj.http;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZModelTask extends HttpTaskRunner{
	public String mAction;
	public String info;
	public int code;
	public String body;
	public String content;
	public static final String TAG = "ZModelTask";
	public String responseContent;
	
	public boolean responseSuccess() {
		// Either the op code being CODE_OK or a parsed code of 1 counts as success.
		return mOpCode == CODE_OK || code == 1;
	}

	/** The server's info, or the request's own error when no answer was read. */
	public String infoOrError() {
		return info != null ? info : mErrorInfo;
	}
	
	@Override
	public void parse(String response) throws JSONException {
		responseContent = response.trim();
		int count = response.length();
		if (!TextUtils.isEmpty(response)) {
			if (response.contains("[") || response.contains("{")) {
				// Strip the parentheses wrapping the JSON payload
				if (response.startsWith("(",0)) {
					StringBuffer sb=new StringBuffer(response);
					sb.deleteCharAt(0);					
					// count is the untrimmed length, so after the first deletion the closing
					// parenthesis sits at count-2; for "(x)", count is 3 and "x)" loses index 1.
					sb.deleteCharAt(count-2);
					response=sb.toString();	
				}
				if (response.startsWith("[", 0)) {
					parseData(response);
				} else {
					final JSONObject jobject = new JSONObject(response);
					JSONArray jArray = jobject.getJSONArray("data");
					final JSONObject jsonObject=jArray.getJSONObject(0);
					info=(String)jsonObject.get("info");
					Log.i(TAG, "info : "+info);
					try {
						code=Integer.parseInt(String.valueOf(jsonObject.get("code")));
						if (jobject.has("content")) {
							content=jobject.getString("content");
						}
						Log.i(TAG, "code : "+code);
					} catch (Exception e) {
						// A missing or non-numeric code becomes -1, so success then depends on
						// mOpCode alone.
						code=-1;
						e.printStackTrace();
					}	
					try {
						body=jsonObject.getString("body");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If "body" is absent, body keeps its earlier value, which is null on a fresh
					// task.
					parseData(body);
				}
			}
		}
	}
	
	/**
	 * Receives either the raw array text or the body string.
	 */
	public abstract void parseData(String bodyValue) throws JSONException;
	
	public void parseExceptVariablesData() {
		
	}
}

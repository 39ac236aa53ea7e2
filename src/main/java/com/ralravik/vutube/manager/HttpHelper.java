package com.ralravik.vutube.manager;

import android.content.Context;

/**
 * Base of HttpManager: its context, and the host its requests go to.
 */
public class HttpHelper {
	protected Context mContext;

	public HttpHelper(Context c) {
		mContext = c;
	}

	/**
	 * The system property vutube.api (e.g. "http://127.0.0.1:18091"), when set, replaces the
	 * scheme and host of a URL; unset, the URL stays as written.
	 */
	protected static String apiUrl(String url) {
		String api = System.getProperty("vutube.api");
		return api == null ? url : api + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
	}

	/**
	 * Each request of HttpManager opens and reads its own connection, so no connection is held
	 * between calls and there is nothing left to close here.
	 */
	public void disconnect() {
	}
}

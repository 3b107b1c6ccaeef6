/*
 * Sends HTTP requests with HttpURLConnection and returns the body as a UTF-8 string.
 * dopostAsString form-encodes a Hashtable into a body and dogetAsString passes none; both call
 * request, which uses POST when a body is given and GET when it is null. Every IOException and
 * every error status becomes a CniiaException.NetworkException, the only checked failure callers
 * must handle. getInstance always returns one shared instance and does not keep the context.
 */
package com.melritix.trip.utils.manager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * 网络请求管理: form-encoded POST and plain GET over HttpURLConnection, answers read as UTF-8.
 */
public class NetManager {
	private static NetManager instance;

	/**
	 * Synchronized, so two threads calling first at the same time cannot create two instances.
	 */
	public static synchronized NetManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * Posts the params form-encoded in UTF-8 and returns the answer's body.
	 */
	public String dopostAsString(String url, Hashtable<String, String> params)
			throws CniiaException.NetworkException {
		StringBuilder body = new StringBuilder();
		try {
			// Hashtable iteration order is unspecified, so parameters may appear in the body in
			// any order. For example, a userId of "a b" is encoded as userId=a+b.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new CniiaException.NetworkException(e.toString());
		}
		return request(url, body.toString());
	}

	public String dogetAsString(String url) throws CniiaException.NetworkException {
		return request(url, null);
	}

	/**
	 * A GET when body is null, else a POST of body. An unreachable server or an error status
	 * (400 and above) throws NetworkException.
	 */
	private String request(String url, String body) throws CniiaException.NetworkException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect timeout of 15 s and a read timeout of 30 s; either one surfaces as an
			// IOException and so as NetworkException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Checked before getInputStream, which throws on error statuses. A code below 400,
			// such as 200 or 204, is read as a normal body.
			if (code >= 400) {
				throw new CniiaException.NetworkException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until end of stream, so bodies of any length are collected
			// whole before decoding.
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			throw new CniiaException.NetworkException(e.toString());
		} finally {
			// Runs after the return and after any throw, so the connection is released on every
			// path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The base checked exception for the network layer; callers catch its NetworkException
	 * subtype.
	 */
	public static class CniiaException extends Exception {
		public CniiaException(String message) {
			super(message);
		}

		/**
		 * 网络异常: the server can't be reached or answers with an error status.
		 */
		public static class NetworkException extends CniiaException {
			public NetworkException(String message) {
				super(message);
			}
		}
	}
}

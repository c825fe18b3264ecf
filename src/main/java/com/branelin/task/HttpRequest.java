/*
 * getResponse first checks connectivity and, with no connected network, calls
 * internetConnectionProble at once on the calling thread. Otherwise each call starts one thread
 * that runs post, then delivers through runOnUiThread of the activity argument. An IOException
 * goes to onConnectionError, a body that is not a JSON object goes to onNetWorkError, and the
 * parsed object goes to onSuccess.
 */
package com.branelin.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branelin.Interface.OnServerRespondingListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs form fields to the web service off the main thread and hands the reply, as a JSON
 * object, to the listener on the main thread.
 */
public class HttpRequest {
	Activity activity;

	public HttpRequest(Activity activity) {
		this.activity = activity;
	}

	public HttpRequest getResponse(final Activity activity, final String url, final Map<String, Object> params, final OnServerRespondingListener listener) {
		NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			listener.internetConnectionProble();
			return this;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String reply;
				try {
					reply = post(url, params);
				} catch (IOException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onConnectionError();
						}
					});
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jsonObject;
						try {
							// Parsing happens on the main thread; an empty body also fails here
							// and goes to onNetWorkError.
							jsonObject = new JSONObject(reply);
						} catch (JSONException e) {
							listener.onNetWorkError();
							return;
						}
						listener.onSuccess(jsonObject);
					}
				});
			}
		}).start();
		return this;
	}

	/**
	 * Encodes every entry as form fields in the map's iteration order and returns the reply body
	 * as UTF-8 text.
	 */
	static String post(String url, Map<String, Object> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Values pass through String.valueOf; {action=1, user_email=a b@x} becomes
			// action=1&user_email=a+b%40x when iterated in that order.
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// A status of 400 or above is read from the error stream, so a JSON error body still
			// reaches onSuccess.
			InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The error stream can be null; the loop then reads nothing and the body stays empty.
			for (int n; in != null && (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			// Runs whether writing and reading succeeded or threw.
			connection.disconnect();
		}
	}
}

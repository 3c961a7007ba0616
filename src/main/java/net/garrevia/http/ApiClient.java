/*
 * Runs one HTTP request per call on a new thread against serverUrl plus a path, and reports the
 * body to a Handler as message 1. With no params the request is a GET; with params the multipart
 * entity is streamed as a POST body. Any exception or non-200 status leaves the text empty, so
 * receivers test for "" rather than null.
 */
package net.garrevia.http;

import android.os.Handler;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the ad server on a thread of its own and hands the answer to a handler.
 */
public class ApiClient {
	/**
	 * The ad server's address. It points at the stand-in server on this machine's loopback.
	 */
	public static String serverUrl = "http://127.0.0.1:8765";

	/**
	 * Sends handler message 1 with the body text as obj; the text is "" when the request fails.
	 * A GET, or a POST of params.toHttpEntity() when params is given.
	 */
	public static void request(final String path, final RequestParams params,
			final Handler handler) {
		// A new thread per call keeps network I/O off the caller's thread; the handler's Looper
		// decides where the answer is handled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path)
							.openConnection();
					conn.setConnectTimeout(8000);
					conn.setReadTimeout(8000);
					if (params != null) {
						HttpEntity entity = params.toHttpEntity();
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						// The header carries the multipart boundary of this entity, so it must
						// come from the same entity written below.
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
						OutputStream out = conn.getOutputStream();
						entity.writeTo(out);
						out.close();
					}
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int n;
						while ((n = in.read(buffer)) != -1) {
							body.write(buffer, 0, n);
						}
						in.close();
						text = body.toString("UTF-8");
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the try so the handler always gets an answer, even after an
				// exception.
				handler.obtainMessage(1, text).sendToTarget();
			}
		}).start();
	}
}

/*
 * Each request opens an HttpURLConnection with a 15 s connect timeout and a 10 s read timeout. The
 * text variants read the whole body into memory and decode it as UTF-8; the currency variant adds
 * a key header. The bitmap variant decodes the stream as an image instead.
 */
package com.ralvoza.travelguide.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET requests for the services. Callers run them off the UI thread. A failed request
 * gives an empty body (or a null bitmap), never an exception.
 */
public class HttpClient {

	/*Currency converter API key*/
	public static String MASHAPE_KEY = "YOUR_MASHAPE_KEY";

	public static String SendHttpGet(String url) {
		return get(url, null, null);
	}

	public static String SendHttpGetCurrency(String url) {
		return get(url, "X-Mashape-Key", MASHAPE_KEY);
	}

	/**
	 * Same as SendHttpGet.
	 */
	public static String connect(String url) {
		return SendHttpGet(url);
	}

	public static Bitmap downloadWeatherImage(String url) {
		try {
			HttpURLConnection conn = open(url);
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data that is not an image, so null here also means the
			// body could not be decoded.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			Log.d("HttpClient", "downloadWeatherImage failed: " + url);
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setReadTimeout(10000 /* milliseconds */);
		conn.setConnectTimeout(15000 /* milliseconds */);
		return conn;
	}

	private static String get(String url, String header, String value) {
		try {
			HttpURLConnection conn = open(url);
			// A null header sends the request with no extra property.
			if (header != null) {
				conn.setRequestProperty(header, value);
			}
			// getInputStream throws for error status codes, which the catch turns into an empty
			// body.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			is.close();
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.d("HttpClient", "GET failed: " + url);
			return "";
		}
	}
}

package com.org.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brivofen.listeners.ApiResultListener;
import com.bratezo.whotels.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the loyalty service in the background: the bundle's values go as URL-encoded parameters of
 * a GET, and the reply body is handed to the listener on the UI thread. With no reply (network
 * error, timeout, non-200 status or an empty body) the listener's onTimeOut is called instead.
 */
public class JsonFetecher extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	/* Always "get" */
	private String method;
	private Bundle params;
	private ApiResultListener listener;
	private ProgressDialog dlg;

	public JsonFetecher(Activity activity, String method, Bundle params) {
		this.mActivity = activity;
		this.method = method;
		this.params = params;
	}

	public void setOnApiLIstner(ApiResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		dlg = ProgressDialog.show(mActivity, mActivity.getString(R.string.pleaseWait), mActivity.getString(R.string.loading));
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			StringBuilder query = new StringBuilder();
			for (String key : params.keySet()) {
				if (query.length() > 0) {
					query.append("&");
				}
				query.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0] + "?" + query).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				return out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (dlg.isShowing()) {
			dlg.dismiss();
		}
		if (result == null || result.length() == 0) {
			listener.onTimeOut();
		} else {
			listener.onApiResult(result);
		}
	}
}

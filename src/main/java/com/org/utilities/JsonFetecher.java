/*
 * Runs one loyalty-service GET off the UI thread and reports the body back through a listener. The
 * caller builds it with the activity and a parameter bundle, sets the listener with
 * setOnApiLIstner, then calls execute with the base URL as the only argument. onPreExecute shows a
 * progress dialog on the activity, doInBackground builds the query and calls HttpClient, and
 * onPostExecute closes the dialog and picks onApiResult or onTimeOut.
 */
package com.org.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brivofen.listeners.ApiResultListener;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.helpers.HttpClient;

import java.net.URLEncoder;

/**
 * Calls the loyalty service in the background: the bundle's values go as URL-encoded parameters of
 * a GET, and the reply body is handed to the listener on the UI thread. With no reply (network
 * error, timeout, error status or an empty body) the listener's onTimeOut is called instead.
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
		// The dialog is kept in dlg so onPostExecute can close it; the activity must still be
		// alive here, since both the strings and the dialog come from it.
		dlg = ProgressDialog.show(mActivity, mActivity.getString(R.string.pleaseWait), mActivity.getString(R.string.loading));
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Keys follow the bundle's keySet order, and each key and value is UTF-8 URL-encoded,
			// so the value "a b&c" is sent as "a+b%26c". Values go through String.valueOf, so a
			// null value is sent as the text "null".
			StringBuilder query = new StringBuilder();
			for (String key : params.keySet()) {
				if (query.length() > 0) {
					query.append("&");
				}
				query.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
			// With an empty bundle the URL still ends in a bare "?".
			return HttpClient.SendHttpGet(urls[0] + "?" + query);
		} catch (Exception e) {
			e.printStackTrace();
			// A null result makes onPostExecute call onTimeOut, the same as an empty body.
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

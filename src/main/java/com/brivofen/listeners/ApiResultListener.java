/*
 * Callback pair: onApiResult receives a response string, onTimeOut reports a timeout.
 */
package com.brivofen.listeners;

public interface ApiResultListener {

	void onApiResult(String msg);
	void onTimeOut();
}

/*
 * Receives the outcome of an SDK login or account change: the result string on success, or a
 * message on failure.
 */
package ysj.sdk;

public interface LoginCallBack {
	void onSuccess(String result);

	void onFailure(String msg);
}

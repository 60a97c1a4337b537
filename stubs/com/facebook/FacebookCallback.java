package com.facebook;

/**
 * Stand-in for the Facebook SDK's com.facebook.FacebookCallback (result of a Facebook action).
 */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}

package com.briritec.android.message;

/**
 * told how a payload's processing ended
 */
public interface ResultListener {

	void onBlock();

	void onError();

	void onSuccess();
}

package com.raltetix.rs.callback;

import android.os.Message;

import com.raltetix.rs.message.MessageCallback;

/**
 * What a screen hands to a background request to hear back from it. One type under the several
 * forms its callers use: an end code (onResult(int)), a gateway request's code and outcome
 * (onResult(int, boolean), see ConnectionObserver), a request for the user's consent
 * (requestConfirm), and work run on the main thread with the message that carried it
 * (onResult(Message) / onMessage). Each implementer overrides the forms it takes.
 */
public interface ResultCallback extends Callback, MessageCallback {
	@Override
	default void onResult(int resultCode) {
	}

	default void onResult(int what, boolean success) {
	}

	default void requestConfirm() {
	}

	@Override
	default void onResult(Message msg) {
		onMessage(msg);
	}

	default void onMessage(Message msg) {
	}
}

package com.raltetix.rs.message;

import android.os.Message;

/**
 * Work handed to a screen's callback handler from another thread; it runs on the main thread with
 * the message that carried it.
 */
public interface MessageCallback {
	void onResult(Message msg);
}

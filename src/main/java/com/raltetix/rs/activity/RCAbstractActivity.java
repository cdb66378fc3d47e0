package com.raltetix.rs.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of every screen: holds the screen's log tag, set by each screen before its onCreate runs.
 */
public class RCAbstractActivity extends Activity {
	public String logTag = getClass().getSimpleName();

	protected final void setActivityName(String name) {
		this.logTag = name;
	}

	/** Runs callbacks handed over from other threads on the main thread. */
	public static final class CallbackHandler extends android.os.Handler {
		CallbackHandler() {
			super(android.os.Looper.getMainLooper());
		}

		/** Queues the callback; it runs on the main thread with a message whose what is the given value. */
		public final void postCallback(com.raltetix.rs.message.MessageCallback callback, int what) {
			sendMessage(obtainMessage(what, callback));
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			((com.raltetix.rs.message.MessageCallback) msg.obj).onResult(msg);
		}
	}

	private final CallbackHandler callbackHandler = new CallbackHandler();

	public final CallbackHandler getCallbackHandler() {
		return callbackHandler;
	}

	/** Finishes every open screen. */
	public final void finishAll() {
		for (Activity screen : new java.util.ArrayList<Activity>(com.raltetix.app.AppState.activities)) {
			screen.finish();
		}
	}

	/** Sends the user to the home screen; the session screens stay behind it. */
	public void goHome() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
	}
}

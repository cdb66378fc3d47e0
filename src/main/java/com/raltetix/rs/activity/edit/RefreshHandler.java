package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final AgreeActivity activity;

	RefreshHandler(AgreeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Ignores the message content and only calls processCountryCode.
	 */
	@Override
	public final void handleMessage(Message msg) {
		activity.processCountryCode();
	}
}

/*
 * Sets the progress state from the message code: what 1 passes false, and every other value passes
 * true.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class ToggleHandler extends Handler {
	final AutoConnActivity activity;

	ToggleHandler(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.sendProgressMessage(msg.what != 1);
	}
}

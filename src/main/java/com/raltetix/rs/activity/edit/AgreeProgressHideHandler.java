/*
 * Hides the agreement screen's progress indicator for any incoming message, ignoring its what and
 * obj.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class AgreeProgressHideHandler extends Handler {
	final AgreeActivity activity;

	AgreeProgressHideHandler(AgreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.sendProgressMessage(false);
	}
}

/*
 * Shows dialog id 0 on the activity for any incoming message, regardless of its content.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler {
	final AutoConnActivity activity;

	DialogHandler(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.showDialog(0);
	}
}

/*
 * Closes every tracked activity except the agreement, connection-selection and auto-connect
 * screens, then finishes its own activity and starts SelectConnectActivity.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.app.AppState;
import com.raltetix.rs.log.Logger;

final class FinishAllHandler extends Handler {
	final AutoConnActivity activity;

	FinishAllHandler(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		for (int i = 0; i < AppState.activities.size(); i++) {
			// The three skipped types survive, including any SelectConnectActivity already in the
			// list, even though a new one is started below.
			if (!(AppState.activities.get(i) instanceof AgreeActivity)
				&& !(AppState.activities.get(i) instanceof SelectConnectActivity)
				&& !(AppState.activities.get(i) instanceof AutoConnActivity)) {
				Logger.debug(activity.logTag, "finish : " + AppState.activities.get(i).getLocalClassName());
				AppState.activities.get(i).finish();
			}
		}
		activity.finish();
		activity.startActivity(new Intent(activity, SelectConnectActivity.class));
	}
}

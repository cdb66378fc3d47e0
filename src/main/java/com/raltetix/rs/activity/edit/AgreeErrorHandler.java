/*
 * Handles an error message for the agreement screen: it logs, hides the progress indicator, then
 * shows a system-error dialog whose body is the message's obj string.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;

final class AgreeErrorHandler extends Handler {
	final AgreeActivity activity;

	AgreeErrorHandler(AgreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.e(activity.logTag, "errorHandler");
		activity.sendProgressMessage(false);
		activity.postDialog(activity.getString(R.string.system_error), (String) msg.obj, activity.getString(R.string.common_confirm), 1002);
	}
}

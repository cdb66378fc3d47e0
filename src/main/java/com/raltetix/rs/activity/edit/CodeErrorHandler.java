/*
 * Shows an error toast after calling sendProgressState(true): message what 20004 uses the fixed
 * manual_codelength string, and any other value shows msg.obj, which must then be a String.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

final class CodeErrorHandler extends Handler {
	final AutoConnActivity activity;

	CodeErrorHandler(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.sendProgressState(true);
		if (msg.what == 20004) {
			AppUtils.showToast(R.string.manual_codelength);
		} else {
			AppUtils.showToast((String) msg.obj);
		}
	}
}

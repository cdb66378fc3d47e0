/*
 * Shows the fixed network-failure toast when a screen-lock request fails; ScreenLockThread posts
 * it through the function's callback handler, and the message passed in is not read.
 */
package com.raltetix.rs.activity.lock;

import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.log.AppUtils;

final class ScreenLockErrorCallback implements ResultCallback {
    
	final ScreenLockThread thread;
    
    ScreenLockErrorCallback(final ScreenLockThread thread) {
        this.thread = thread;
    }

    @Override
	public final void onResult(final Message message) {
        AppUtils.showToast(this.thread.function.getString(R.string.err_failnetwork));
    }
}

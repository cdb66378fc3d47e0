/*
 * Applies the locked look once a lock request has gone through: ScreenLockThread sends it an empty
 * message 0, and any message, whatever its contents, sets the floating view to locked and sets the
 * session status to the screen-lock protection text.
 */
package com.raltetix.rs.activity.lock;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

final class ScreenLockHandler extends Handler {
    final ScreenLockFunction screenLockFunction;

    ScreenLockHandler(final ScreenLockFunction function) {
        super();
        this.screenLockFunction = function;
    }

    public final void handleMessage(final Message message) {
        FloatingView.setLockState(true);
    	SupportSession.updateStatus(AppUtils.getString(R.string.screenlock_protection));
    }
}

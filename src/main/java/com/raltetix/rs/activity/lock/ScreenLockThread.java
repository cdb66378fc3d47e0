/*
 * Sends the screen-lock request on its own thread and applies the lock locally only when that send
 * succeeds. On success it disables the engine permission and tells an auto or manual connection
 * screen in front. It then passes the UI update to the function's handler, sets the shared
 * AppState.screenLocked flag and notifies the confirm dialogs. On failure it logs the error code
 * and posts ScreenLockErrorCallback, which shows the network error.
 */
package com.raltetix.rs.activity.lock;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.confirm.ConfirmDialogs;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

final class ScreenLockThread extends Thread {
	final ScreenLockFunction function;

	ScreenLockThread(final ScreenLockFunction function) {
		super();
		this.function = function;
	}

	public final void run() {
		// The sendPacket result alone decides success; false becomes error 20003 and no local
		// state changes.
		final boolean ret = EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 191);
		try {
			if (!ret) {
				throw new ErrorCodeException("ScreenLockFunction", 20003, null);
			} else {
				EngineBinder.getOrCreateInstance(null).setPermissionEnabled(false);
				// The class is matched exactly, so only these two activity classes are told; a
				// subclass or any other current activity is skipped.
				if (AppUtils.currentActivity.getClass().equals(AutoConnActivity.class)) {
				      ((AutoConnActivity)AppUtils.currentActivity).openChattingPage();
			       } else if (AppUtils.currentActivity.getClass().equals(ManualConnActivity.class)) {
				      ((ManualConnActivity)AppUtils.currentActivity).onScreenLocked();
			       }    
				function.handler.sendEmptyMessage(0);
				AppState.screenLocked = true;
				ConfirmDialogs.notifyScreenLocked();
			}
		} catch (ErrorCodeException e) {
			Logger.logException("ScreenLockFunction", e);
			function.getCallbackHandler().postCallback(new ScreenLockErrorCallback(this), 0);
			return;
		}
	}
}

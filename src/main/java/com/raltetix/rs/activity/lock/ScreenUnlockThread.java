/*
 * Performs the unlock over the engine connection and updates local state to match. The 231/193
 * send runs first, and its result alone decides the outcome. On success the engine permission is
 * enabled, an auto or manual connection screen in front is told, and the floating view and session
 * status are restored. The shared locked flag is cleared before the confirm dialogs are notified.
 * On failure nothing local changes: error 20003 is logged and ScreenUnlockErrorCallback is posted.
 */
package com.raltetix.rs.activity.lock;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.confirm.ConfirmDialogs;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

final class ScreenUnlockThread extends Thread {
	final ScreenUnlockFunction function;

	ScreenUnlockThread(final ScreenUnlockFunction function) {
		super();
		this.function = function;
	}

	public final void run() {
		final boolean ret = EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 193);
		try {
			if (!ret) {
				throw new ErrorCodeException("ScreenUnlockFunction", 20003, null);
			} else {
				EngineBinder.getOrCreateInstance(null).setPermissionEnabled(true);
				// The class is matched exactly, so only these two activity classes are notified.
				if (AppUtils.currentActivity.getClass().equals(AutoConnActivity.class)) {
				      ((AutoConnActivity)AppUtils.currentActivity).openChatForUser();
			       } else if (AppUtils.currentActivity.getClass().equals(ManualConnActivity.class)) {
				      ((ManualConnActivity)AppUtils.currentActivity).onScreenUnlocked();
			       }    
				FloatingView.setLockState(false);
				SupportSession.updateStatus(function.getString(R.string.common_support));
				AppState.screenLocked = false;
				ConfirmDialogs.notifyScreenUnlocked();
			}
		} catch (ErrorCodeException e) {
			Logger.logException("ScreenUnlockFunction", e);
			function.getCallbackHandler().postCallback(new ScreenUnlockErrorCallback(this), 0);
			return;
		}
	}
}

/*
 * Sends packet 231, 191 through the engine host on a worker thread. On success it disables
 * permission, notifies the current connection activity, posts to the lock handler, sets
 * AppState.screenLocked and notifies the confirm dialogs. On failure it logs error code 20003 and
 * shows the network error toast.
 */
package com.raltetix.rs.activity.edit.view;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.confirm.ConfirmDialogs;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

final class ScreenLockThread extends Thread {

    @Override
	public final void run() {
    	
		 // engineHost is not null-checked here; startScreenLockProcess checks it through
		 // isNetworkReady before starting this thread.
		 boolean successLock =  EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 191);
		try {
			if(successLock)
			{
				EngineBinder.getOrCreateInstance(null).setPermissionEnabled(false);
				if(AppUtils.currentActivity.getClass().equals(AutoConnActivity.class))
				{
					((AutoConnActivity)AppUtils.currentActivity).openChattingPage();
				}
				else if(AppUtils.currentActivity.getClass().equals(ManualConnActivity.class))
				{
					((ManualConnActivity)AppUtils.currentActivity).onScreenLocked();
				}
				FloatingView.screenLockHandler.sendEmptyMessage(0);
				AppState.screenLocked = true;
				ConfirmDialogs.notifyScreenLocked();
			}
			else
			{
				throw new ErrorCodeException("FloatingView", 20003, null);
			}
		} catch (ErrorCodeException e) {
			Logger.logException("FloatingView", e);
			AppUtils.showToast(FloatingView.context.getString(R.string.err_failnetwork));
		}
	}
}

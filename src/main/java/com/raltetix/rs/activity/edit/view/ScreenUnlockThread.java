/*
 * Runs the unlock exchange on a worker thread. On success it reverses each step of the lock path,
 * updates the icons through setLockState and restores the common support status message.
 */
package com.raltetix.rs.activity.edit.view;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.confirm.ConfirmDialogs;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

final class ScreenUnlockThread extends Thread {

    @Override
	public final void run() {
    	
    	
		 // Mirrors ScreenLockThread: a true result from 231/193 calls setPermissionEnabled(true),
		 // notifies the activity and clears AppState.screenLocked. A false result posts the
		 // network error toast.
		 boolean successUnlock = EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 193);
    	
		try {
			if(successUnlock)
			{
				 EngineBinder.getOrCreateInstance(null).setPermissionEnabled(true);
				 		
				 // Only AutoConnActivity and ManualConnActivity get a callback; for any other
				 // current activity the shared state below still updates.
				 if(AppUtils.currentActivity.getClass().equals(AutoConnActivity.class))
				 {
					 ((AutoConnActivity)AppUtils.currentActivity).openChatForUser();
				 }
				 else if(AppUtils.currentActivity.getClass().equals(ManualConnActivity.class))
				 {
					 ((ManualConnActivity)AppUtils.currentActivity).onScreenUnlocked();
				 }
				 
				 // setLockState posts to VisibilityHandler, so the icon change does not run on
				 // this thread.
				 FloatingView.setLockState(false);
				 SupportSession.setStatusMessage(FloatingView.context.getString(R.string.common_support));
				 AppState.screenLocked = false;
			     ConfirmDialogs.notifyScreenUnlocked();
			}else
			{
				// Throwing here sends a failed packet into the same catch block as other
				// error-code failures, logged with code 20003.
				throw new ErrorCodeException("FloatingView", 20003, null);
			}
		} catch (ErrorCodeException e) {
			 Logger.logException("FloatingView", e);
			 AppUtils.showToast(FloatingView.context.getString(R.string.err_failnetwork));
		}
		
	}

}

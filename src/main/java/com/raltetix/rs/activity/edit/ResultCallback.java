/*
 * Maps a numeric result onto AutoConnActivity's handlers, so the follow-up work runs on the thread
 * those handlers are bound to rather than on the caller's thread.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.callback.Callback;
import com.raltetix.rs.error.ErrorCodeException;

final class ResultCallback implements Callback {
	
	final AutoConnActivity activity;
		
	private ResultCallback(AutoConnActivity autoConnActivity) {
		activity = autoConnActivity;
	}

	@Override
	public final void onResult(int resultCode) {
		switch (resultCode) {
			// -1 reports an error and then signals pollHandler like 0. 1 goes to closeHandler;
			// other codes are ignored.
			case -1: {
				// Progress is hidden before the error message is shown, so the spinner does not
				// stay up behind it.
				activity.sendProgressMessage(false);
				activity.showMessage(ErrorCodeException.getErrorMessage(20002));
				activity.pollHandler.sendEmptyMessage(0);
			}				
				break;
			case 0:
				activity.pollHandler.sendEmptyMessage(0);
				break;
			case 1:
				activity.closeHandler.sendEmptyMessage(0);

				break;
			default:
				break;
		}
	}
}

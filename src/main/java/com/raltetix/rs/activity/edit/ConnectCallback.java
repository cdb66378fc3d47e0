/*
 * Maps the result code delivered to this callback onto messages for the agreement activity's
 * handlers, so the screen reacts through their queues rather than inside the callback.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.error.ErrorCodeException;

final class ConnectCallback implements ResultCallback {
	final AgreeActivity activity;

	ConnectCallback(AgreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode) {
		// -1 and 2 still reach proceedHandler after their extra step; 1 posts only to
		// updateDialogHandler; other codes do nothing.
		switch (resultCode) {
			case -1:
				activity.showMessage(ErrorCodeException.getErrorMessage(20002));
				activity.proceedHandler.sendEmptyMessage(0);
				break;
			case 0:
				activity.proceedHandler.sendEmptyMessage(0);
				break;
			case 1:
				activity.updateDialogHandler.sendEmptyMessage(0);
				break;
			case 2:
				// updateHandler is signalled before proceedHandler, so its message is queued first
				// when both handlers share a looper.
				activity.updateHandler.sendEmptyMessage(0);
				activity.proceedHandler.sendEmptyMessage(0);
				break;
		}
	}
}

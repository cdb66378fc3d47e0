/*
 * Starts the server call for the window intro screen. msg.what becomes the state and chooses
 * between fetching the window list (10), updating the window at the static selectedWindow index
 * (21) or fetching it (31). Replies go to updateHandler and errors go to errorHandler, and any
 * other value sends nothing.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.rs.log.AppUtils;

final class WebRequestHandler extends Handler
{
	final WindowIntroActivity activity;
	WebRequestHandler(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		Log.d("WindowIntroActivity", "webRequrestHandler  msg.what : "+msg.what);
		activity.state = msg.what;
		
		AppUtils.clearPending();

		switch(activity.state)
		{
			case 10:
				AppUtils.requestWindowList(activity.activity, activity.updateHandler, activity.errorHandler, AppState.MODE_RETRY);
				break;
			case 21:
				AppUtils.requestWindowUpdate(activity.activity, activity.updateHandler, activity.errorHandler, activity.windows[WindowIntroActivity.selectedWindow].id, WindowIntroActivity.selectedWindow);
				break;
			case 31:
				AppUtils.requestWindow(activity.activity, activity.updateHandler, activity.errorHandler, activity.windows[WindowIntroActivity.selectedWindow].id, WindowIntroActivity.selectedWindow);
				break;
		}
	}
}

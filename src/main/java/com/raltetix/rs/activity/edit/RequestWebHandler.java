/*
 * Starts the server call for the request screen's current step. The incoming what becomes the
 * activity state, the form inputs are copied into static fields, and the state picks which
 * AppUtils request runs. Replies go to connectObserver and failures go to errorHandler.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.log.AppUtils;

final class RequestWebHandler extends Handler
{
	final WindowRequestActivity activity;
	RequestWebHandler(WindowRequestActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		Log.d("WindowRequestActivity", "webRequrestHandler  msg.what : "+msg.what);
		activity.state = msg.what;
		
		AppUtils.clearPending();

		// The saved fields are static, so every instance of the activity shares them and they keep
		// the last values entered.
		WindowRequestActivity.savedClientName = activity.clientNameInput.getText().toString();
		WindowRequestActivity.savedPhoneNumber = activity.phoneInput.getText().toString();
		WindowRequestActivity.savedContent = activity.contentInput.getText().toString();
		if(WindowRequestActivity.savedPhoneNumber!=null)
		{
			// Only the phone number goes through processText; the name and content stay as typed.
			WindowRequestActivity.savedPhoneNumber = AppUtils.processText(WindowRequestActivity.savedPhoneNumber);
		}

		// State 30 with counter at 3 submits the request directly instead of fetching the window.
		// With counter at any other value, state 30 takes the requestWindow branch.
		if(activity.state == 30 && activity.counter == 3)
		{
			AppUtils.submitWindowRequest(activity.activity, activity.connectObserver, activity.errorHandler, activity.windowList[activity.selectedIndex], WindowRequestActivity.savedClientName, WindowRequestActivity.savedPhoneNumber, WindowRequestActivity.savedContent);
			
		}
		else
		{
			// Each branch indexes windowList with selectedIndex, which must be a valid index. A
			// state other than 20, 21, 30, 31 or 50 sends nothing.
			switch(activity.state)
			{
				case 20:
				case 21:
					AppUtils.requestWindowUpdate(activity.activity, activity.connectObserver, activity.errorHandler, activity.windowList[activity.selectedIndex].id, activity.selectedIndex);
					break;
				case 30:
				case 31:
					AppUtils.requestWindow(activity.activity, activity.connectObserver, activity.errorHandler, activity.windowList[activity.selectedIndex].id, activity.selectedIndex);
					break;
				case 50:
					AppUtils.submitWindowRequest(activity.activity, activity.connectObserver, activity.errorHandler,
							activity.windowList[activity.selectedIndex],
							WindowRequestActivity.savedClientName,
							WindowRequestActivity.savedPhoneNumber,
							WindowRequestActivity.savedContent);
					break;
					
			}
		}
	}
}

/*
 * Continues the window request flow after each server reply, branching on the activity's stored
 * state rather than on msg.what, which here holds the result or error code. Progress is hidden and
 * pending work is cleared before any branch runs.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

final class RequestResponseHandler extends Handler
{
	final WindowRequestActivity activity;
	RequestResponseHandler(WindowRequestActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		Log.d("WindowRequestActivity", "webResponseHandler  state : "+activity.state);
		activity.sendProgressMessage(false);
		
		AppUtils.clearPending();

		switch(activity.state)
		{
			// States 20 and 21 are a first step. On success, progress is shown again and 30 or 31
			// goes to connectHandler as the next step; RequestWebHandler maps both of those to
			// requestWindow. On failure, msg.what goes to showErrorDialog.
			case 20:
				if(msg.arg1 == 1)
				{
					activity.sendProgressMessage(true);
					activity.connectHandler.sendEmptyMessage(30);
				}
				else
				{
					activity.showErrorDialog(msg.what);
				}
				break;
			case 21:
				if(msg.arg1 == 1)
				{
					activity.sendProgressMessage(true);
					activity.connectHandler.sendEmptyMessage(31);
				}
				else
				{
					activity.showErrorDialog(msg.what);
				}
				break;
			case 30:
				// The window's state decides what the user is offered; state 31 goes to standby.
				activity.showResultDialog();
				break;
			// Standby starts whatever arg1 holds.
			case 31:
				activity.startStandBy();
				break;
			case 50:
				if(msg.arg1 == 1)
				{
					activity.startStandBy();
				}
				else
				{
					// For example, a failure with what 7 is formatted into web_error_999 and shown
					// under request_check with event code 1000.
					String message = String.format(activity.getString(R.string.web_error_999), msg.what);
					activity.postDialog(activity.getString(R.string.request_check),
							message, 
							activity.getString(R.string.common_confirm), 1000);
				}
				break;
		}
	}
}

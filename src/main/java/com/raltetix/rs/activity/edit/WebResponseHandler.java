/*
 * Handles server replies for the window intro screen according to the stored state: first the
 * window list result, then the update and fetch steps for the selected window.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.gate.GateInfo;

final class WebResponseHandler extends Handler
{
	final WindowIntroActivity activity;
	WebResponseHandler(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		Log.d("WindowIntroActivity", "webResponseHandler  state : "+activity.state);
		activity.sendProgressMessage(false);
		
		AppUtils.clearPending();

		switch(activity.state)
		{
			case 10:
				if(msg.arg1 == 1)
				{
					activity.windows = GateInfo.getInstance().getWindows();
					// Only a single window is chosen automatically, as index 0 with event 1008.
					// With two or more windows nothing happens here, and an empty or null list is
					// ignored.
					if(activity.windows != null && activity.windows.length > 0)
					{
						if(activity.windows.length == 1)
						{
							WindowIntroActivity.selectedWindow = 0;
							activity.onEventDelivered(1008, WindowIntroActivity.selectedWindow);
						}
					}					
				}
				else						
				{
					if(msg.what == 992 ||
							msg.what == 409)
					{
						// For example, what 992 yields the err_request_window text followed by
						// "(992)", shown with event code 1020.
						String errMsg = new StringBuilder(activity.getString(R.string.err_request_window))
							.append("(")
							.append(String.valueOf(msg.what))
							.append(")").toString();
						
						activity.postDialog(activity.getString(R.string.system_error),
							errMsg,
							activity.getString(R.string.common_confirm), 1020);
					}
					else
					{
						String message = String.format(activity.getString(R.string.advice_error), msg.what);
						// Other failures offer close_end, reporting 1001, or replay, reporting
						// 1013.
						activity.showDialog(activity.getString(R.string.system_error),
							message,
							activity.getString(R.string.close_end), 1001,
							activity.getString(R.string.replay), 1013);
					}
				}
				break;
			case 21:
				if(msg.arg1 == 1)
				{
					// Success on step 21 shows progress again and sends 31, so the next request
					// fetches the window.
					activity.sendProgressMessage(true);
					activity.requestHandler.sendEmptyMessage(31);
				}
				else
				{
					activity.showWebError(msg.what);
				}
				break;
			case 31:
				// startRequest runs whatever arg1 holds.
				activity.startRequest();
				break;
		}
	}
}

/*
 * Shows request errors as an info dialog after hiding progress, using msg.obj as the body text.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;

final class RequestErrorHandler extends Handler
{
	final WindowRequestActivity activity;
	RequestErrorHandler(WindowRequestActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		Log.e("WindowRequestActivity", "errorHandler");
		activity.sendProgressMessage(false);
		
		// arg1 picks the event code: 900 maps to 1002, and every other value, including 0, maps to
		// 1001.
		if(msg.arg1 == 900)
		{
			activity.postDialog(activity.getString(R.string.title_info),
				(String)msg.obj,
				activity.getString(R.string.common_confirm), 1002);
		}
		else
		{
			activity.postDialog(activity.getString(R.string.title_info),
				(String)msg.obj,
				activity.getString(R.string.common_confirm), 1001);
		}
	}
}

/*
 * Shows the err_failnetwork text through the agreement activity's showMessage whenever a message
 * arrives, whatever the message holds.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;

final class NetworkErrorHandler extends Handler
{
	final AgreeActivity activity;
	NetworkErrorHandler(AgreeActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		activity.showMessage(activity.getString(R.string.err_failnetwork));
	}
}

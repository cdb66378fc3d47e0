/*
 * Hides the window intro activity's progress indicator on any message and reads nothing from the
 * message.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class ProgressHideHandler extends Handler
{
	final WindowIntroActivity activity;
	ProgressHideHandler(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		activity.sendProgressMessage(false);
	}
}

/*
 * Closes the window intro activity when any message arrives, without reading the message's
 * contents.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler
{
	final WindowIntroActivity activity;
	FinishHandler(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		activity.finish();
	}
}

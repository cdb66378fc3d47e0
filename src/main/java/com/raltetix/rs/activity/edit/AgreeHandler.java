package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what, hides the progress indicator first and then shows the terms on
 * the agreement activity.
 */
final class AgreeHandler extends Handler
{
	final AgreeActivity activity;
	AgreeHandler(AgreeActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		activity.sendProgressMessage(false);	
		activity.showTerms();
	}
}

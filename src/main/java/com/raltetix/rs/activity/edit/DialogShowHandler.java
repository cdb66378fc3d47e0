/*
 * On any message, asks the agreement activity for its managed dialog with id 0 through showDialog.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class DialogShowHandler extends Handler
{
	final AgreeActivity activity;
	DialogShowHandler(AgreeActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		activity.showDialog(0);
	}
}

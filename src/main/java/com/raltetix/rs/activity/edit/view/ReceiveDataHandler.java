/*
 * Sets the received-data text from the formatted string in the message, and skips this when the
 * text view was never inflated.
 */
package com.raltetix.rs.activity.edit.view;

import android.os.Handler;
import android.os.Message;

final class ReceiveDataHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		if(FloatingView.receiveDataText!= null)
		{
			FloatingView.receiveDataText.setText((String) msg.obj);
		}
	}
}

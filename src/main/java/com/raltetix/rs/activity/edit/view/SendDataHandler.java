package com.raltetix.rs.activity.edit.view;

import android.os.Handler;
import android.os.Message;

/**
 * Counterpart of ReceiveDataHandler for the sent figure. msg.obj must be a String. Messages that
 * arrive before initDataViews are dropped.
 */
final class SendDataHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		if(FloatingView.sendDataText!= null)
		{
			FloatingView.sendDataText.setText((String) msg.obj);
		}
	}
}

/*
 * Turns an error on the window intro screen into a dialog after hiding progress. msg.what is
 * ignored, and msg.obj must hold the error text as a String.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.error.ErrorCodeException;

final class ErrorHandler extends Handler
{
	final WindowIntroActivity activity;
	ErrorHandler(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		Log.e("WindowIntroActivity", "errorHandler");
		activity.sendProgressMessage(false);
		switch(msg.what)
		{
			default:
				Log.i("WindowIntroActivity", "errorHandler"+(String)msg.obj);
				
				// Text that contains the message for error 409 gets event code 1020, and any other
				// text falls through to 1001. A null obj throws here.
				if( ((String)msg.obj).contains(ErrorCodeException.getErrorMessage(409))){
					activity.postDialog(activity.getString(R.string.system_error), 
						(String)msg.obj,
						activity.getString(R.string.common_confirm),
						1020);
					return;
				}
				
				activity.postDialog(activity.getString(R.string.system_error), 
					(String)msg.obj,
					activity.getString(R.string.common_confirm),
					1001);
		}
	}
}

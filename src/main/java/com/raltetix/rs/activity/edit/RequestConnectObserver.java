/*
 * Passes connection results to the request screen's resultHandler. what keeps the result code, and
 * arg1 carries 1 for success or 0 for failure, the same encoding RequestResponseHandler tests.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ConnectionObserver;

final class RequestConnectObserver extends ConnectionObserver
{
	final WindowRequestActivity activity;
	RequestConnectObserver(WindowRequestActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onConnectResult(int what, boolean isSuccess)
	{
		Log.i("WindowRequestActivity", "ConnectGatewayObserver state:"+activity.state+" isSuccess:"+isSuccess);
		// Message.obtain reuses a pooled message instead of allocating a new one for each
		// callback.
		Message message = Message.obtain();
		message.what = what;
		message.arg1 = isSuccess?1:0;
		activity.resultHandler.sendMessage(message);
	}
}

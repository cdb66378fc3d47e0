package com.raltetix.rs.activity.edit;

import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ConnectionObserver;

final class WindowIntroGatewayObserver extends ConnectionObserver
{
	final WindowIntroActivity activity;
	WindowIntroGatewayObserver(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Forwards the result to responseHandler. what keeps the code, and arg1 is 1 on success or 0 on
	 * failure.
	 */
	@Override
	public final void onConnectResult(int what, boolean isSuccess)
	{
		Log.i("WindowIntroActivity", "ConnectGatewayObserver state:"+activity.state+" isSuccess:"+isSuccess);
		Message message = Message.obtain();
		message.what = what;
		message.arg1 = isSuccess?1:0;
		activity.responseHandler.sendMessage(message);
	}
}

package com.raltetix.rsperm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;

final class ConnectionListener implements ServiceConnection {

	final RspermCaller owner;

	ConnectionListener(RspermCaller owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Logger.info(RspermCaller.TAG, DebugInfo.location());
		Logger.info(RspermCaller.TAG, "BindSrnCaller onServiceDisconnected : " + name);

		// Only the reference is cleared. serviceBound is left as it is, so isEngineReady becomes
		// false through the null service.
		RspermCaller.service = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info(RspermCaller.TAG, "BindSrnCaller onServiceConnected");

		// service is set before callback registration. It stays set even if registerCallback
		// fails, and that failure is only logged.
		RspermCaller.service = PermServiceStub.asInterface(service);

		try {
			RspermCaller.service.registerCallback(this.owner.callback);
		} catch (RemoteException e) {
			Logger.error(RspermCaller.TAG, DebugInfo.location());
			e.printStackTrace();
		}

		Logger.debug(RspermCaller.TAG, "binded screen");
	}
}

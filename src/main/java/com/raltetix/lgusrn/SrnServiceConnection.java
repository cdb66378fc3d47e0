package com.raltetix.lgusrn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;

final class SrnServiceConnection implements ServiceConnection {

	final SrnCaller owner;

	SrnServiceConnection(SrnCaller caller) {
		owner = caller;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Logger.debug("SrnCaller", DebugInfo.location());
		SrnCaller.screenService = null;
	}

	/**
	 * connection between SRN Engines is confirmed.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		SrnCaller.screenService = ScreenServiceStub.asInterface(service);
		try {
			SrnCaller.screenService.registerCallback(owner.srnCallback);
		} catch (RemoteException e) {
			Logger.error("SrnCaller", DebugInfo.location());
			e.printStackTrace();
		}
		Logger.info("SrnCaller", "binded screen");
	}
}

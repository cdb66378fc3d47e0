package com.raltetix.ktuinput;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;

final class UInputServiceConnection implements ServiceConnection {
	final UInputCaller owner;

	UInputServiceConnection(UInputCaller caller) {
		owner = caller;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Logger.debug("UInputCaller", DebugInfo.location());
		UInputCaller.inputService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		UInputCaller.inputService = InputServiceStub.asInterface(service);
		try {
			UInputCaller.inputService.registerCallback(owner.inputCallback);
		} catch (RemoteException e) {
			Logger.error("UInputCaller", DebugInfo.location());
			e.printStackTrace();
		}
		Logger.info("UInputCaller", "binded input");
	}
}

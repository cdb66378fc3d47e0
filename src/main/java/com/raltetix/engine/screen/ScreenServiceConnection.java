package com.raltetix.engine.screen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;

class ScreenServiceConnection implements ServiceConnection {
		final ScreenCaller outer;

		ScreenServiceConnection(ScreenCaller outer) {
			this.outer = outer;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.info(ScreenCaller.TAG, DebugInfo.location());
			// bound stays true here, so isEngineReady returns false, setBound(true) binds no
			// second time and setBound(false) still unbinds.
			ScreenCaller.service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ScreenCaller.service = ScreenServiceStub.asInterface(service);
			try {
				// A failed registration is only logged. The service is kept for sending, but no
				// events reach the callback.
				ScreenCaller.service.registerCallback(outer.callback);
			} catch (RemoteException e) {
				Logger.error(ScreenCaller.TAG, DebugInfo.location());
				e.printStackTrace();
			}

			Logger.debug(ScreenCaller.TAG, "binded screen");
		}
	}

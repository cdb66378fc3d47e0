package com.raltetix.rs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

/**
 * Lets another app that starts a support session follow it: the client binds this service
 * (RemoteApi), registers a RemoteApiCallback and gets each state code of the connection as one
 * byte (10 connecting, 11 asking the gateway, 12 connected, 13 disconnected, 15 help request,
 * 17 standby done, 18 auto-connected, 22 / 25 failed). Command 0 ends the session, command 1
 * brings the app's screen to the front.
 */
public class RemoteApiService extends Service {
	private static final String TAG = "RemoteApiService";

	/** The registered client; null when none is. */
	static RemoteApiCallback callback;

	private final RemoteApiServiceBinder binder = new RemoteApiServiceBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		callback = null;
		return super.onUnbind(intent);
	}

	private static void send(int code) {
		RemoteApiCallback client = callback;
		if (client == null) {
			return;
		}
		try {
			client.onData(new byte[] { (byte) code });
		} catch (RemoteException e) {
			Logger.error(TAG, Log.getStackTraceString(e));
			callback = null;
		}
	}

	public static void setStatus(int code) {
		send(code);
	}

	public static void reportState(int code) {
		send(code);
	}

	public static void notifyState(int code) {
		send(code);
	}

	public static void notifyEvent(int code) {
		send(code);
	}

	public static void notifyConnected(int code) {
		send(code);
	}

	public static void reportError(int code) {
		send(code);
	}

	public static void notifyError(int code) {
		send(code);
	}

	public static void notifyConnectFailed(int code) {
		send(code);
	}

	/** Command 0: the client ends the session. */
	static void endSession() {
		Logger.debug(TAG, "end session");
		if (EngineBinder.getOrCreateInstance(null) != null) {
			EngineBinder.closeAgentIfActive();
		}
	}

	/** Command 1: the client brings the app's screen in front. */
	static void showScreen() {
		Logger.debug(TAG, "show screen");
		if (AppUtils.currentActivity != null && AppUtils.appContext != null) {
			Intent intent = new Intent(AppUtils.appContext, AppUtils.currentActivity.getClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			AppUtils.appContext.startActivity(intent);
		}
	}
}

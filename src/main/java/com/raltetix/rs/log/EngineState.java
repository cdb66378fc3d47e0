package com.raltetix.rs.log;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.raltetix.rs.callback.GatewayStateListener;

/**
 * The state of the engine session and of its manual reconnect, shared by the binder, the
 * gateway client and the close screen.
 */
public final class EngineState {
	private static final String PREFS = "engine.state";
	private static final String KEY_COMBINATION = "combination";

	/**
	 * The manual reconnect's progress as the close screen shows it: 0 none, 1 requested, 2
	 * connected, 3/4 failed, 5 cancelling, 6 closed. EngineBinder takes the engine's connect
	 * result (2 or 3) only while it is 1 or 5.
	 */
	public static int sessionState;
	public static boolean initialized;
	public static boolean reconnectWaiting;
	public static boolean cancelRequested;
	public static long elapsedTime;
	public static long disconnectTime;
	public static long connectTime;
	public static String connectInfo;
	public static String connectDetail;
	public static String connectMessage;
	public static String agentId;
	public static String roomId;
	public static String connectionKey;
	private static GatewayStateListener gatewayListener;

	private EngineState() {
	}

	/** Records whether the session runs on the combination (native library) engine. */
	public static void setCombinationMode(Context context, boolean combination) {
		context.getSharedPreferences(PREFS, 0).edit().putBoolean(KEY_COMBINATION, combination).commit();
	}

	/** True while the session runs on the combination engine, which is never paused. */
	public static boolean isActive(Context context) {
		return context != null && context.getSharedPreferences(PREFS, 0).getBoolean(KEY_COMBINATION, false);
	}

	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
	}

	public static void setGatewayListener(GatewayStateListener listener) {
		gatewayListener = listener;
	}

	/** The close screen's Reconnect button: the manual reconnect starts (state 1) on the engine. */
	public static void requestFinish(Activity activity) {
		sessionState = 1;
		cancelRequested = false;
		AppUtils.runPreStart();
	}

	/** Sets the manual reconnect's state and tells the close screen's listener. */
	public static void setSessionState(int value) {
		sessionState = value;
		if (gatewayListener != null) {
			gatewayListener.onStateChanged(value);
		}
	}
}

package com.raltetix.rs.callback;

/**
 * Told when the session's state changes and when its closing work with the gateway is complete.
 */
public abstract class GatewayStateListener {
	public abstract void onComplete();

	public abstract void onStateChanged(int state);
}

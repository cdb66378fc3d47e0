package com.raltetix.rs.observer;

/**
 * Told the state of an update check: -1 failed, 0 nothing to update, 1 an update is available.
 */
public abstract class UpdateStateObserver {
	public abstract void onUpdateState(int updateState);
}

package com.raltetix.rsperm;

import android.os.RemoteException;

import com.raltetix.rs.log.Logger;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. The rotation index is sent as degrees (index times 90) only when it
 * changes. lastOrientation is updated only after the send returns without throwing.
 */
final class OrientationWatcher extends TimerTask {

	final RspermCaller owner;
	private int lastOrientation = 0;

	OrientationWatcher(RspermCaller caller) {
		this.owner = caller;
	}

	@Override
	public final void run() {

		int rotation = this.owner.display.getOrientation();
		if(lastOrientation != rotation) {
			try {
				RspermCaller.sendScreenRotate(rotation * 90);
				lastOrientation = rotation;
			} catch (RemoteException e) {
				Logger.error("BindSrnCaller", e.toString());
			}
		}
	}
}

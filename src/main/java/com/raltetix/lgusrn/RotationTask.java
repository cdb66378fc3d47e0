package com.raltetix.lgusrn;

import android.os.RemoteException;

import com.raltetix.rs.log.Logger;

import java.util.TimerTask;

final class RotationTask extends TimerTask {
	private int lastOrientation = 0;

	final SrnCaller owner;
	
	RotationTask(SrnCaller caller) {
		owner = caller;
	}

	@Override
	public void run() {
		int degree = 90;
		int rotation = owner.display.getOrientation();
		if (lastOrientation != rotation) {
			try {
				owner.setScreenRotation(rotation * degree);
				lastOrientation = rotation;
			} catch (RemoteException e) {
				Logger.error(SrnCaller.logTag, e.toString());
			}
		}
	}
}

package com.raltetix.engine.screen;

import android.os.RemoteException;

import com.raltetix.rs.log.Logger;

import java.util.TimerTask;

/*
 * Class for polling orientation value and set for engine control
 */
final class OrientationTask extends TimerTask {
		final ScreenCaller outer;

		/**
		 * Starts at 0, so an initial orientation of 0 is never sent.
		 */
		private int lastOrientation = 0;

		OrientationTask(ScreenCaller outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			int orientation = outer.display.getOrientation();
			if (lastOrientation != orientation) {
                try {
                    // Converts the index to degrees: 1 becomes 90 and 3 becomes 270.
                    ScreenCaller.sendRotation(orientation * 90);
                    // Only a RemoteException leaves lastOrientation unchanged so the next tick
                    // retries. A false result still records the orientation.
                    lastOrientation = orientation;
                } catch (RemoteException e) {
                	Logger.error(ScreenCaller.TAG, e.toString());
                }
			}
		}
	}

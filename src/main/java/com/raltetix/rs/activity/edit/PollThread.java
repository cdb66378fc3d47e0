/*
 * Runs checkProcess on its own thread and releases the activity's connector only when that check
 * returns true.
 */
package com.raltetix.rs.activity.edit;

final class PollThread extends Thread {
	final PollHandler pollHandler;
	
	PollThread(PollHandler pollHandler) {		
		this.pollHandler = pollHandler;
	}

	@Override
	public final void run() {
		if (pollHandler.activity.checkProcess())
			pollHandler.activity.releaseConnector();
	}
}

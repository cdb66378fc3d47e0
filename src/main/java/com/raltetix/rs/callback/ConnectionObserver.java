package com.raltetix.rs.callback;

/**
 * Hears how a gateway request run on a background thread ended (the code it returned and whether it
 * succeeded) and, while the connect thread waits for it, asks the user for consent. The request
 * thread registers itself with setWaiter and waits; respond wakes it: an accepted request goes on,
 * a refused one is interrupted and ends as failed.
 */
public abstract class ConnectionObserver implements ResultCallback {
	private Thread waiter;

	@Override
	public void onResult(int what, boolean success) {
		onConnectResult(what, success);
	}

	public void onConnectResult(int what, boolean success) {
	}

	@Override
	public void requestConfirm() {
		onConfirmRequired();
	}

	public void onConfirmRequired() {
		onRetry();
	}

	public void onRetry() {
	}

	public final void setWaiter(Thread waiter) {
		this.waiter = waiter;
	}

	/** The user's answer to the consent prompt. */
	public final void respond(boolean agreed) {
		Thread thread = waiter;
		waiter = null;
		if (thread == null) {
			return;
		}
		if (agreed) {
			synchronized (thread) {
				thread.notifyAll();
			}
		} else {
			thread.interrupt();
		}
	}

	public final void setUserAgreed(boolean agreed) {
		respond(agreed);
	}
}

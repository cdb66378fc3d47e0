package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Posts one notice message and then keeps a looper running on this thread.
 */
final class KeepAliveThread extends Thread {
	final SupportService supportService;

	KeepAliveThread(SupportService service) {
		this.supportService = service;
	}

	public final void run() {
		Looper.prepare();
		// The loop body runs exactly once: one message, then a 3-second pause before
		// Looper.loop().
		for (int i = 0; i <= 0; i++) {
			try {
				SupportService.handler.sendEmptyMessage(0);
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Looper.loop();
	}
}

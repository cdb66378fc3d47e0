package com.raltetix.rs.activity.edit.view;

import android.content.Intent;

import com.raltetix.rs.activity.lock.ScreenLockFunction;
import com.raltetix.rs.activity.lock.ScreenUnlockFunction;
import com.raltetix.rs.log.AppUtils;

/**
 * Screen lock from the chat menu: lock and unlock run through ScreenLockFunction and
 * ScreenUnlockFunction; while the chat screen is in front the floating overlay is hidden.
 */
public final class ScreenLockView {
	private ScreenLockView() {
	}

	public static void lock() {
		start(ScreenLockFunction.class);
	}

	public static void unlock() {
		start(ScreenUnlockFunction.class);
	}

	private static void start(Class<?> function) {
		Intent intent = new Intent(AppUtils.appContext, function);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtils.appContext.startActivity(intent);
	}

	/** The chat screen left the front: the overlay shows again. */
	public static void pause() {
		FloatingView.showFloatingView();
	}

	/** The chat screen came to the front: the overlay is hidden. */
	public static void resume() {
		FloatingView.hideFloatingView();
	}
}

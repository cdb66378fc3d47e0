package com.raltetix.rs.activity.lock;

import android.content.DialogInterface;

/**
 * No in the unlock prompt: the supporter's unlock request is refused.
 */
final class ScreenUnlockRejectListener implements DialogInterface.OnClickListener {
	final ScreenUnlockDialog dialog;

	ScreenUnlockRejectListener(ScreenUnlockDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Cleared first so the onPause caused by finish() does not reject a second time.
		ScreenUnlockDialog.resetState();
		dialog.rejectAccess();
	}
}

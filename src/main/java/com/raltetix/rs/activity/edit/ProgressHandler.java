/*
 * Shows or hides the activity's progress image in response to handler messages. A what of 1 hides
 * it, and 0 shows it with a frame animation and an optional background taken from arg1. Any other
 * value does nothing.
 */
package com.raltetix.rs.activity.edit;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raltetix.rs.activity.huawei.R;

final class ProgressHandler extends Handler {
	final ASPAbstractActivity activity;

	ProgressHandler(ASPAbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {

		// The view is looked up lazily. If it is still null afterwards, both branches skip without
		// error.
		if (activity.progressView == null)
			activity.findProgressView();

		if (message.what == 1) {
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);

			}
		} else if (message.what == 0) {

			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.VISIBLE);
				activity.progressView.setImageResource(R.anim.progress_animation);
				// An arg1 of 0 keeps the current background, since 0 is not a valid Android
				// resource id.
				if (message.arg1 != 0)
					activity.progressView.setBackgroundResource(message.arg1);

				// The image resource set above is an AnimationDrawable.
				AnimationDrawable frameAnimation = (AnimationDrawable) activity.progressView
						.getDrawable();

				// Start the animation.
				this.post(new AnimationStartRunnable(this, frameAnimation));

			}
		}
	}
}

package com.raltetix.rs.activity.edit;

import android.view.ViewTreeObserver;

import com.raltetix.rs.activity.huawei.R;

/**
 * Runs on every layout pass, and only ever enables the button, never disables it again.
 */
final class ScrollEnableListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AgreeActivity activity;

	ScrollEnableListener(AgreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// The terms fit without scrolling, so the button can be enabled right away
		if (activity.findViewById(R.id.terms_scroll).getHeight() >= activity.termsTextView.getHeight()) {
			activity.nextButton.setEnabled(true);
		}
	}
}

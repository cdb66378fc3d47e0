package com.raltetix.rs.activity.edit;

import android.view.View;

/**
 * Title back button: closes the privacy terms screen.
 */
final class PrivacyTermsBackClickListener implements View.OnClickListener {
	final PrivacyTermsActivity activity;

	PrivacyTermsBackClickListener(PrivacyTermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

package com.raltetix.rs.activity.edit;

import com.raltetix.rs.gate.GateInfo;

/**
 * Fetches the legal notice for the saved country off the main thread, then hands the reply to
 * the screen on the main thread.
 */
final class TermsFetchTask implements Runnable {
	final PrivacyTermsActivity activity;
	private final String country;

	TermsFetchTask(PrivacyTermsActivity activity, String country) {
		this.activity = activity;
		this.country = country;
	}

	@Override
	public final void run() {
		final String response = GateInfo.getInstance().fetchLegalNoticeText(country);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showFetchedTerms(response);
			}
		});
	}
}

package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class LocaleSelectHandler extends Handler {
	final AgreeActivity activity;

	LocaleSelectHandler(AgreeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Progress is hidden first, then the locale is picked and its terms are fetched.
	 */
	@Override
	public final void handleMessage(Message msg) {
		activity.sendProgressMessage(false);
		activity.selectLocale();
		activity.processTerms();
	}
}

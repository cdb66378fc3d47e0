package com.raltetix.rs.activity.edit;

import com.raltetix.rs.server.gate.GateManager;

import org.json.JSONObject;

final class AgreeCheckTask implements Runnable {
	final AgreeActivity activity;

	AgreeCheckTask(AgreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A failed request posts to localeHandler; a successful request with a null response posts
		// to neither handler.
		if (GateManager.getInstance().requestLocale(activity.locales[activity.selectedLocaleIndex].code)) {
			JSONObject localeInfo = GateManager.getInstance().getLocaleResponse();
			if (localeInfo != null) {
				activity.parseLocales(localeInfo);
				activity.finishHandler.sendEmptyMessage(0);
			}
		} else {
			activity.localeHandler.sendEmptyMessage(0);
		}
	}
}

/*
 * Fetches the legal notice for the activity's selected locale, parses its terms into the activity
 * and signals finishHandler; a failed fetch signals localeHandler instead.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.gate.GateInfo;

import org.json.JSONObject;

final class AgreeCheckTask implements Runnable {
	final AgreeActivity activity;

	AgreeCheckTask(AgreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (GateInfo.getInstance().fetchLegalNotice(activity.locales[activity.selectedLocaleIndex].key)) {
			JSONObject localeInfo = GateInfo.getInstance().getLegalNoticeJson();
			// When the fetch succeeds but no JSON is available, neither handler is signalled.
			if (localeInfo != null) {
				activity.parseTerms(localeInfo);
				activity.finishHandler.sendEmptyMessage(0);
			}
		} else {
			activity.localeHandler.sendEmptyMessage(0);
		}
	}
}

/*
 * Loads legal locales through the shared GateInfo instance and hands the JSON to the activity for
 * parsing. It then signals termsHandler, or signals localeHandler when the fetch fails.
 */
package com.raltetix.rs.activity.edit;

import org.json.JSONObject;

import com.raltetix.rs.gate.GateInfo;

final class AgreeLoadTask implements Runnable
{
	final AgreeActivity activity;
	AgreeLoadTask(AgreeActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		boolean success = GateInfo.getInstance().fetchLocales();
		if(success)
		{
			JSONObject locales = GateInfo.getInstance().getLegalLocaleJson();
			// If the fetch succeeds but no locale JSON comes back, neither handler gets a message.
			if(locales != null)
			{
				activity.parseLocales(locales);
				activity.termsHandler.sendEmptyMessage(0);
			}
		}
		else
		{
			activity.localeHandler.sendEmptyMessage(0);
		}
	}
}

/*
 * On any message, shows the update_desc question with a yes button reporting event code 1012 and a
 * no button reporting 1013.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;

final class UpdateDialogHandler extends Handler
{
	final WindowIntroActivity activity;
	UpdateDialogHandler(WindowIntroActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		activity.showDialog(activity.getString(R.string.title_info),
			activity.getString(R.string.update_desc),
			activity.getString(R.string.common_yes), 1012,
			activity.getString(R.string.common_no), 1013);
	}
}

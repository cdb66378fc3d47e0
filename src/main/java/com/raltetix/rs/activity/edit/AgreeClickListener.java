/*
 * Handles taps on the agreement screen's next button: when the button is enabled the user moves on
 * to SelectConnectActivity and this screen closes, otherwise the agree_toast text is shown.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.view.View;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

final class AgreeClickListener implements View.OnClickListener
{
	final AgreeActivity activity;
	AgreeClickListener(AgreeActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		// The button's enabled state is the only gate, and ScrollEndListener sets it once the
		// terms have been scrolled to the end.
		if(activity.nextButton.isEnabled())
		{
			activity.startActivity(new Intent(activity, SelectConnectActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			activity.finish();
		}
		else
		{
			AppUtils.showToast(R.string.agree_toast); 
		}
	}
}

/*
 * Applies a confirmed lock on this handler's thread by switching the icons to locked and setting
 * the screen protection status message.
 */
package com.raltetix.rs.activity.edit.view;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.log.AppUtils;

final class ScreenLockHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		FloatingView.setLockState(true);
		SupportSession.setStatusMessage(AppUtils.getString(R.string.screenlock_protection));
	}
}

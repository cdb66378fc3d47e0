/*
 * Sets the lock icons from the message: 1 means locked and any other code unlocked. It creates the
 * overlay first when it is missing.
 */
package com.raltetix.rs.activity.edit.view;

import android.os.Handler;
import android.os.Message;

final class VisibilityHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		if(FloatingView.mainButton == null)
		{
			FloatingView.initFloatingView();
		}

		if(msg.what == 1)
		{
			FloatingView.updateLockIcons(true);
		}
		else
		{
			FloatingView.updateLockIcons(false);
		}
	}
};

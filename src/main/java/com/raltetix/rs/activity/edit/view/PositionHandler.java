/*
 * Finishes a snap: unless the panel on the current edge is open, it shows the arrow for that edge,
 * then reapplies floatingParams to the window. AnimationThread and snapToEdge post to it once x is
 * final.
 */
package com.raltetix.rs.activity.edit.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PositionHandler extends Handler
{
	@Override
	@SuppressWarnings("deprecation")
	public final void handleMessage(Message msg)
	{
		if(FloatingView.isAtLeftEdge)
		{
			if(!FloatingView.leftPanel.isShown())
			{
				FloatingView.rightArrow.setVisibility(View.VISIBLE);
				FloatingView.leftArrow.setVisibility(View.GONE);
			}
		}
		else
		{
			if(!FloatingView.rightPanel.isShown())
			{
				FloatingView.rightArrow.setVisibility(View.GONE);
				FloatingView.leftArrow.setVisibility(View.VISIBLE);
			}
		}
		FloatingView.windowManager.updateViewLayout(FloatingView.floatingRoot, FloatingView.floatingParams);
	}
};

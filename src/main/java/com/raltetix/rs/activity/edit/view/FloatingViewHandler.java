package com.raltetix.rs.activity.edit.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0 comes after the base class has detached its views: the overlay and the data bar are
 * taken off the window too, so the next FloatingView builds them again.
 */
final class FloatingViewHandler extends Handler
{
	final FloatingView floatingView;

	FloatingViewHandler(FloatingView floatingView)
	{
		this.floatingView = floatingView;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if(FloatingView.floatingRoot != null && FloatingView.windowManager != null)
		{
			FloatingView.windowManager.removeView(FloatingView.floatingRoot);
			FloatingView.floatingRoot = null;
			FloatingView.mainButton = null;
		}
		View dataView = FloatingView.dataView;
		if(dataView != null && dataView.getParent() != null)
		{
			FloatingView.dataWindowManager.removeView(dataView);
		}
	}
}

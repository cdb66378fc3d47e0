/*
 * Moves the floating window sideways, using the message code as the new x and updating the layout
 * while drawing cache is off.
 */
package com.raltetix.rs.activity.edit.view;

import android.os.Handler;
import android.os.Message;

final class DragHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		FloatingView.floatingParams.x = msg.what;
		FloatingView.floatingRoot.setDrawingCacheEnabled(false);
		FloatingView.windowManager.updateViewLayout(FloatingView.floatingRoot, FloatingView.floatingParams);
		FloatingView.floatingRoot.setDrawingCacheEnabled(true);
	}
}

/*
 * Drags the floating button window and decides whether a touch becomes a click. Down records the
 * raw touch point, the window's starting offset and the time. Move shifts the window by the
 * finger's offset. Up or cancel restores full opacity and snaps the window to an edge.
 */
package com.raltetix.rs.activity.edit.view;

import android.view.MotionEvent;
import android.view.View;

final class FloatingTouchListener implements View.OnTouchListener
{
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
			{
				FloatingView.alphaHandler.sendEmptyMessage(100);

				if((event.getRawX() == FloatingView.touchDownX) && (event.getRawY() == FloatingView.touchDownY))
				{}

				FloatingView.snapToEdge();
				break;
			}
			case MotionEvent.ACTION_DOWN:
			{
				FloatingView.alphaHandler.sendEmptyMessage(100);

				FloatingView.lastTouchTime = System.currentTimeMillis();
				
				// Bounds are refreshed on each down, so snapToEdge on release uses the current
				// screen width and overlay size.
				FloatingView.updateMaxBounds();

				FloatingView.touchDownX = event.getRawX();
				FloatingView.touchDownY = event.getRawY();
				FloatingView.windowStartX = FloatingView.floatingParams.x;
				FloatingView.windowStartY = FloatingView.floatingParams.y;

				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Reposition the window based on the difference between the start window offset and the event
				int diffX = (int)(event.getRawX() - FloatingView.touchDownX);
				int diffY = (int)(event.getRawY() - FloatingView.touchDownY);
				// The window moves by the same offset as the finger: a window starting at x 100
				// with the finger moved 30 px right ends at x 130.
				FloatingView.floatingParams.x = FloatingView.windowStartX + diffX;
				FloatingView.floatingParams.y = FloatingView.windowStartY + diffY;
				FloatingView.windowManager.updateViewLayout(FloatingView.floatingRoot, FloatingView.floatingParams);

				break;
			}
		}

		// long press or drag beyond the slop: consume the event so no click fires
		if((System.currentTimeMillis() - FloatingView.lastTouchTime >= FloatingView.TAP_TIMEOUT_MS) || (FloatingView.distance(FloatingView.windowStartX, FloatingView.windowStartY, FloatingView.floatingParams.x, FloatingView.floatingParams.y) >= FloatingView.DRAG_SLOP))
		{
			// Both checks measure from the down time and the window's starting offset, so a move
			// of 3 px right and 4 px down (distance 5) already counts as a drag. The pressed look
			// is dropped before the event is consumed.
			FloatingView.mainButton.setPressed(false);
			return true;
		}

		return false;
	}
}

package com.raltetix.vdo;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * The size of a display in hardware pixels, system bars included.
 */
public final class DisplayUtil {
	private DisplayUtil() {
	}

	/** The full area of the display with the given id; empty when there is no such display. */
	public static Rect getDisplayRect(Context context, int displayId) {
		DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
		Display display = manager == null ? null : manager.getDisplay(displayId);
		if (display == null) {
			return new Rect();
		}
		Point size = new Point();
		display.getRealSize(size);
		return new Rect(0, 0, size.x, size.y);
	}
}

package com.raltetix.rs.applock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

/**
 * What the user sees on top of every app while supported: a status text at the top of the screen
 * ("TopmostText", refreshed every 100 ms), a frame round the screen while remote control is on, and
 * the remote click marker (cursor window), which the floating view subclass draws.
 */
public class SupportSession {
	private static final String TAG = "TopmostText";
	private static final int TEXT_COLOR = 0xFFFF3333;
	private static final int FRAME_WIDTH = 6;

	static WindowManager windowManager;
	static TextView textView;
	static volatile boolean stopped = true;
	static Handler textHandler = new TextUpdateHandler();
	private static String name = "";
	private static String statusMessage;

	View overlayView;
	WindowManager.LayoutParams layoutParams;
	private final Handler showHandler = new ShowTextHandler(this);
	private final Handler hideHandler = new HideTextHandler(this);
	private final Handler removeHandler = new RemoveViewHandler(this);
	private final Handler colorHandler = new TextColorHandler(this);

	protected static WindowManager cursorWindowManager;
	protected static View cursorView;
	protected static WindowManager.LayoutParams cursorParams;
	protected static int cursorX;
	protected static int cursorY;
	protected static Drawable cursorPointDrawable;
	protected static Drawable clickDrawable;
	protected static Drawable cursorLeftDrawable;
	protected static Drawable cursorRightDrawable;
	protected static Drawable cursorUpDrawable;
	protected static Drawable cursorDownDrawable;

	public SupportSession() {
		if (AppUtils.appContext != null) {
			cursorWindowManager = (WindowManager) AppUtils.appContext.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	/** The window type that may lie over other apps on this release. */
	protected static int getOverlayWindowType() {
		return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
	}

	/** The text shown first, before any status message. */
	public static void setName(String text) {
		name = text;
	}

	public static void init() {
		statusMessage = null;
		stopped = true;
		if (AppUtils.appContext != null) {
			windowManager = (WindowManager) AppUtils.appContext.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	static String buildText() {
		return statusMessage != null ? statusMessage : name;
	}

	static int getTextColor() {
		return TEXT_COLOR;
	}

	/** Replaces the status text; the refresh thread shows it within 100 ms. */
	public static void updateStatus(String message) {
		statusMessage = message;
	}

	public static void setStatusMessage(String message) {
		updateStatus(message);
	}

	public static void setStatusText(String message) {
		updateStatus(message);
	}

	static void updateLayout(SupportSession owner) {
		if (owner.overlayView != null && windowManager != null) {
			windowManager.updateViewLayout(owner.overlayView, owner.layoutParams);
		}
	}

	/**
	 * Puts the status text and the (hidden) frame on the screen and starts the refresh thread.
	 */
	public final void start() {
		if (windowManager == null || AppUtils.appContext == null) {
			return;
		}
		Context context = AppUtils.appContext;
		try {
			if (textView == null) {
				textView = new TextView(context);
				textView.setTextColor(getTextColor());
				textView.setText(buildText());
				WindowManager.LayoutParams textParams = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						getOverlayWindowType(),
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				textParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				windowManager.addView(textView, textParams);
			}
			if (this.overlayView == null) {
				FrameLayout frame = new FrameLayout(context);
				GradientDrawable border = new GradientDrawable();
				border.setColor(0);
				border.setStroke(FRAME_WIDTH, getTextColor());
				frame.setBackground(border);
				frame.setVisibility(View.GONE);
				this.overlayView = frame;
				this.layoutParams = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
						getOverlayWindowType(),
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				windowManager.addView(this.overlayView, this.layoutParams);
			}
		} catch (RuntimeException e) {
			Logger.e(TAG, "start : " + e.getMessage());
		}
		if (stopped) {
			stopped = false;
			new Thread(new TextRefreshRunnable(this)).start();
		}
	}

	/** Ends the refresh thread and takes the text and frame off the screen. */
	public final void stop() {
		stopped = true;
		this.removeHandler.sendEmptyMessage(0);
	}

	/** The frame shows while the supporter's remote control is on. */
	public final void setEnabled(boolean enabled) {
		if (this.overlayView == null) {
			return;
		}
		if (enabled) {
			this.showHandler.sendEmptyMessage(0);
		} else {
			this.hideHandler.sendEmptyMessage(0);
		}
	}

	/** Makes the status text fully transparent. */
	public final void sendTransparentMessage() {
		if (textView != null) {
			this.colorHandler.sendEmptyMessage(0);
		}
	}

	/** Puts this session's views on the screen. */
	public final void attach() {
		if (!attachViews()) {
			Logger.e(TAG, "attach : no window manager");
		}
	}

	/** Adds the remote click marker window; false without a window manager. */
	protected boolean attachViews() {
		if (cursorWindowManager == null) {
			return false;
		}
		if (getCursorView().getParent() == null) {
			cursorWindowManager.addView(getCursorView(), getCursorParams());
		}
		return true;
	}

	protected void detachViews() {
		if (cursorWindowManager != null && cursorView != null && cursorView.getParent() != null) {
			cursorWindowManager.removeView(cursorView);
		}
	}

	public void destroy() {
		detachViews();
	}

	/** Called when the screen lock changes; the status text base has nothing to redraw. */
	public void onLockStateRefresh(boolean isLocked) {
	}

	/** Moves the marker to the last remote click (cursorX, cursorY) and shows the click image. */
	protected void drawRemoteClick() {
		if (cursorView == null || cursorWindowManager == null) {
			return;
		}
		if (clickDrawable != null) {
			cursorView.setBackground(clickDrawable);
		}
		cursorParams.x = cursorX;
		cursorParams.y = cursorY;
		cursorWindowManager.updateViewLayout(cursorView, cursorParams);
	}

	protected static View getCursorView() {
		if (cursorView == null) {
			cursorView = new ImageView(AppUtils.appContext);
			if (cursorPointDrawable != null) {
				cursorView.setBackground(cursorPointDrawable);
			}
		}
		return cursorView;
	}

	protected static WindowManager.LayoutParams getCursorParams() {
		if (cursorParams == null) {
			cursorParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					getOverlayWindowType(),
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			cursorParams.gravity = Gravity.TOP | Gravity.LEFT;
		}
		return cursorParams;
	}
}

/*
 * Runs a floating overlay button with two side panels, a bottom data-usage bar and a remote
 * cursor. All state sits in static fields shared with the package's handlers, listener and
 * threads. The touch listener moves the window, and snapToEdge starts an AnimationThread that
 * posts x steps to the drag handler. The position and alpha handlers then finish the move. The
 * constructor must run first, because every static path reads the context it stores.
 */
package com.raltetix.rs.activity.edit.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

public final class FloatingView extends SupportSession
{
	private static final String TAG = "FloatingView";
	/**
	 * Minimum distance in pixels between the window's starting offset and its current offset for a
	 * touch to count as a drag.
	 */
	static final int DRAG_SLOP = 5;
	/**
	 * A touch held this many milliseconds or longer is consumed by the touch listener instead of
	 * becoming a click.
	 */
	static final int TAP_TIMEOUT_MS = 200;
	/**
	 * Raw screen point of the last touch down; move events offset the window by the finger's
	 * distance from it.
	 */
	static float touchDownX, touchDownY;
	static int windowStartX, windowStartY;
	static WindowManager windowManager, dataWindowManager;
	static WindowManager.LayoutParams floatingParams;
	static ViewGroup floatingRoot;
	static ImageView mainButton, animationView, lockButton, lockButton2, leftArrow, rightArrow;
	static TextView sendDataText, receiveDataText;
	private static LinearLayout floatingContainer;
	static LinearLayout leftPanel, rightPanel;
	/**
	 * Largest x and y that keep the overlay on screen, set by updateMaxBounds on each touch down;
	 * both are -1 until the first touch down.
	 */
	static int maxX = -1, maxY = -1;
	/**
	 * Right-edge x and screen-based y computed when the overlay is created. defaultX is where
	 * toggleFloatingPanel moves the window after a left panel closes on the right edge.
	 */
	private static int defaultX = -1, defaultY = -1;
	/**
	 * True after a snap to the left edge; it decides which panel and arrow toggleFloatingPanel and
	 * PositionHandler use.
	 */
	static boolean isAtLeftEdge;
	static Context context;
	/**
	 * Bottom bar with the sent and received byte counts. It is inflated by the constructor, but it
	 * is only attached while a side panel is open.
	 */
	static ViewGroup dataView = null;

	private static Handler visibilityHandler = new VisibilityHandler();

	static Handler animationHandler = new AnimationHandler();

	static Handler positionHandler = new PositionHandler();

	@SuppressWarnings("UnusedDeclaration")
	static Handler alphaHandler = new AlphaHandler();
	
	static Handler dragHandler= new DragHandler();

	static long lastTouchTime = 0;

	private static View.OnTouchListener touchListener = new FloatingTouchListener();
	private static View.OnClickListener clickListener = new FloatingClickListener();
	
	private static Handler sendDataHandler = new SendDataHandler();
	private static Handler receiveDataHandler = new ReceiveDataHandler();
	
	static Handler screenLockHandler = new ScreenLockHandler();
	


	/**
	 * Stores the context, removes a floating root left by an earlier instance from the cursor
	 * window manager, and rebuilds the overlay, cursor images and data bar.
	 */
	public FloatingView(Context cxt)
	{
		context = cxt;
		if(cursorWindowManager!=null && floatingRoot != null)
		{
			cursorWindowManager.removeView(floatingRoot);
		}
		// Clearing both fields makes initFloatingView inflate and add a new window.
		floatingRoot = null;
		windowManager = null;
		initFloatingView();
		
		loadCursorDrawables();
		// 데이터 사용량 표시 기능 초기화
		initDataViews();
	}
	
	
	/**
	 * Anchoring at the top left makes x and y pixel offsets from the screen corner. The new
	 * parameters also replace the shared floatingParams.
	 */
	private static WindowManager.LayoutParams createTopLeftParams()
	{
		// The window takes no focus, so key input stays with the app below.
		floatingParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, getOverlayWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
		floatingParams.gravity = Gravity.TOP | Gravity.LEFT;
		return floatingParams;
	}

	/**
	 * The bar spans the full width and sits 110 px above the bottom. It neither takes focus nor
	 * receives touches, so taps reach the app below.
	 */
	private static WindowManager.LayoutParams createBottomParams()
	{
		final WindowManager.LayoutParams floatingRemoteParams = new WindowManager.LayoutParams();
		floatingRemoteParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		floatingRemoteParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		floatingRemoteParams.gravity = Gravity.BOTTOM;
		floatingRemoteParams.y = 110;
		floatingRemoteParams.format = PixelFormat.TRANSLUCENT;

		floatingRemoteParams.type = getOverlayWindowType();
		floatingRemoteParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
									 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
									 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		return floatingRemoteParams;
	}

	/**
	 * Loads one cursor image per direction, plus the point and click images, into fields this
	 * class inherits.
	 */
	private void loadCursorDrawables()
	{
		cursorPointDrawable = AppUtils.getAppResources().getDrawable(R.drawable.mouse_cursor_point);
		clickDrawable = AppUtils.getAppResources().getDrawable(R.drawable.click01);
		cursorLeftDrawable = AppUtils.getAppResources().getDrawable(R.drawable.mouse_cursor_left);
		cursorRightDrawable = AppUtils.getAppResources().getDrawable(R.drawable.mouse_cursor_right);
		cursorUpDrawable = AppUtils.getAppResources().getDrawable(R.drawable.mouse_cursor_up);
		cursorDownDrawable = AppUtils.getAppResources().getDrawable(R.drawable.mouse_cursor_down);
	}
	
	private static View getFloatingView()
	{
		initFloatingView();
		return floatingRoot;
	}

	private static ViewGroup getFloatingRoot()
	{
		initFloatingView();
		return floatingRoot;
	}

	/**
	 * The views must already exist; VisibilityHandler creates the overlay first when they do not.
	 */
	static void updateLockIcons(boolean isLocked)
	{
		if(isLocked)
		{
			mainButton.setBackgroundResource(R.drawable.icon_background_main_lock_selector);
			lockButton.setBackgroundResource(R.drawable.icon_background_unlock_selector);
			lockButton2.setBackgroundResource(R.drawable.icon_background_unlock_selector);
		}
		else
		{
			mainButton.setBackgroundResource(R.drawable.icon_background_main_selector);
			lockButton.setBackgroundResource(R.drawable.icon_background_lock_selector);
			lockButton2.setBackgroundResource(R.drawable.icon_background_lock_selector);
		}
	}
	
	private static void initDataViews()
	{
		dataWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataView = (ViewGroup)inflater.inflate(R.layout.data_used, null);
		receiveDataText = (TextView)dataView.findViewById(R.id.receive_data_used);
		sendDataText = (TextView)dataView.findViewById(R.id.send_data_used);
	}

	/**
	 * Does anything only while floatingRoot is null. It inflates the layout, adds it to the window
	 * manager, wires the click listener to every button and the touch listener to the main button,
	 * and keeps the views that the handlers use.
	 */
	static void initFloatingView()
	{
		if(floatingRoot == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			floatingRoot = (ViewGroup)inflater.inflate(R.layout.floating, null);
			floatingParams = createTopLeftParams();
			windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(floatingRoot, floatingParams);

			floatingRoot.findViewById(R.id.floating_main).setOnClickListener(clickListener);
			floatingRoot.findViewById(R.id.floating_main).setOnTouchListener(touchListener);
			floatingRoot.findViewById(R.id.sub_callbtn).setOnClickListener(clickListener);
			floatingRoot.findViewById(R.id.sub_voice_chat).setOnClickListener(clickListener);
			floatingRoot.findViewById(R.id.sub_chatbtn).setOnClickListener(clickListener);
			floatingRoot.findViewById(R.id.sub_exitbtn).setOnClickListener(clickListener);
			
			floatingRoot.findViewById(R.id.sub_callbtn2).setOnClickListener(clickListener);
			floatingRoot.findViewById(R.id.sub_voice_chat2).setOnClickListener(clickListener);
			floatingRoot.findViewById(R.id.sub_chatbtn2).setOnClickListener(clickListener);
			floatingRoot.findViewById(R.id.sub_exitbtn2).setOnClickListener(clickListener);

			leftArrow = (ImageView)floatingRoot.findViewById(R.id.floating_left_arrow);
			rightArrow = (ImageView)floatingRoot.findViewById(R.id.floating_right_arrow);

			lockButton = (ImageView)floatingRoot.findViewById(R.id.sub_lockbtn);
			lockButton.setOnClickListener(clickListener);
			lockButton2 = (ImageView)floatingRoot.findViewById(R.id.sub_lockbtn2);
			lockButton2.setOnClickListener(clickListener);

			leftPanel = (LinearLayout)floatingRoot.findViewById(R.id.floating_left);
			rightPanel = (LinearLayout)floatingRoot.findViewById(R.id.floating_right);

			floatingContainer = (LinearLayout)floatingRoot.findViewById(R.id.floating);

			mainButton = (ImageView)floatingRoot.findViewById(R.id.floating_main);
			animationView = (ImageView)floatingRoot.findViewById(R.id.floating_ani);

			// start at the right edge, a fifth of the way down
			if(floatingRoot!=null)
			{
				// getWidth and getHeight report 0 until the view has been laid out, in which case
				// defaultX is the full screen width.
				DisplayMetrics metrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(metrics);
				defaultX = metrics.widthPixels - floatingRoot.getWidth();
				defaultY = metrics.heightPixels - mainButton.getHeight();
			}
			floatingParams.x = defaultX;
			// Example: on a 1920 px tall screen with a 120 px button, defaultY is 1800 and the
			// window starts at y 360.
			floatingParams.y = defaultY / 5;
			isAtLeftEdge = false;

			windowManager.updateViewLayout(floatingRoot, floatingParams);
		}

	}

	/**
	 * Picks the nearer edge by comparing x with half of maxX; with maxX 1000, x 600 goes right and
	 * x 500 goes left. A window already at or past maxX only has its arrows refreshed. Otherwise
	 * it animates to maxX, or to 0 on the left side.
	 */
	static void snapToEdge()
	{
		if(floatingParams.x > (maxX / 2))
		{
			isAtLeftEdge = false;
			if(floatingParams.x >= maxX)
			{
				positionHandler.sendEmptyMessage(0);
			}
			else
			{
				animateWindowX(floatingParams.x, maxX);
			}
		}
		else
		{
			isAtLeftEdge = true;
			animateWindowX(floatingParams.x, 0);
		}
	}

	/**
	 * Animates the floating window's X position from startX to endX
	 * 
	 * @param startX Start X coordinate
	 * @param endX End X coordinate
	 */
	private static void animateWindowX(int startX, int endX)
	{
		(new AnimationThread(endX, startX)).start();
	}

	/**
	 * Cycles the panel on the current edge. A closed panel opens together with the bottom bar, and
	 * an open one closes and removes the bar. A panel still open from the other edge is closed
	 * and removes the bar too.
	 */
	public static void toggleFloatingPanel()
	{
		floatingRoot.setDrawingCacheEnabled(false);

		if(isAtLeftEdge)
		{
			// On the left edge, an open right panel is one left over from before a snap, so both
			// panels close.
			if(rightPanel.isShown())
			{
				leftPanel.setVisibility(View.GONE);
				rightPanel.setVisibility(View.GONE);
				removeRemoteBar();
			}
			else if(leftPanel.isShown())
			{
				rightPanel.setVisibility(View.GONE);
				leftPanel.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
				leftArrow.setVisibility(View.GONE);
				
				alphaHandler.sendEmptyMessage(70);
				// Slides the window back to x 0 so it settles at the left edge once the panel
				// closes.
				animateWindowX(floatingParams.x, 0);
				
				//데이터 사용량 렌더링 중지 구현 
				removeRemoteBar();
			}
			else
			{
				// Opening on the left slides the container in with the left_open animation and
				// makes the button fully opaque.
				Animation SlideAnimationLeftToRight = AnimationUtils.loadAnimation(context, R.anim.left_open);
				alphaHandler.sendEmptyMessage(100);
				leftPanel.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
				leftArrow.setVisibility(View.VISIBLE);
				floatingContainer.setAnimation(SlideAnimationLeftToRight);
				
				//데이터 사용량 렌더링 구현 
				showRemoteBar();
			}
		}
		else
		{
			if(leftPanel.isShown())
			{
				leftPanel.setVisibility(View.GONE);
				rightPanel.setVisibility(View.GONE);
				// Closing a left panel while on the right edge slides the window back to defaultX.
				animateWindowX(floatingParams.x, defaultX);
				removeRemoteBar();
			}
			else if(rightPanel.isShown())
			{
				leftPanel.setVisibility(View.GONE);
				rightPanel.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
				leftArrow.setVisibility(View.VISIBLE);
				// Closing the right panel dims the button and shows the left arrow without moving
				// the window.
				alphaHandler.sendEmptyMessage(70);
				
				//데이터 사용량 렌더링 중지 구현 
				removeRemoteBar();
			}
			else
			{
				alphaHandler.sendEmptyMessage(100);
				rightPanel.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
				leftArrow.setVisibility(View.GONE);
				//데이터 사용량 렌더링 구현 
				showRemoteBar();
			}
		}
		floatingRoot.setDrawingCacheEnabled(true);
	}

	/**
	 * Straight-line distance truncated to an int: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives
	 * 1.
	 */
	static int distance(int startX, int startY, int endX, int endY)
	{
		int dx = Math.abs(endX - startX);
		int dy = Math.abs(endY - startY);
		return (int)Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Goes through VisibilityHandler with code 1 or 0 rather than touching the views, which lets
	 * worker threads such as ScreenUnlockThread call it.
	 */
	public static void setLockState(boolean isLocked)
	{
		if(isLocked)
		{
			visibilityHandler.sendEmptyMessage(1);
		}
		else
		{
			visibilityHandler.sendEmptyMessage(0);
		}
	}
	
	private static void releaseHooks()
	{}
	
	private static void resetHooks()
	{}

  /**
   * Update saved screen bounds
   */
  private static void updateScreenBounds()
  {
    // Recomputes defaultX and defaultY from the current display and overlay size, and does nothing
    // before the overlay exists.
    if (floatingRoot != null)
    {
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      defaultX = metrics.widthPixels - floatingRoot.getWidth();
      defaultY = metrics.heightPixels - mainButton.getHeight();
    }
  }
  
  /**
   * Same calculation as updateScreenBounds, but stored in maxX and maxY for snapToEdge. Example: a
   * 1080 px wide screen and a 160 px wide overlay give maxX 920.
   */
  static void updateMaxBounds()
  {
	    if (floatingRoot != null)
	    {
	      DisplayMetrics metrics = new DisplayMetrics();
	      windowManager.getDefaultDisplay().getMetrics(metrics);
	      maxX = metrics.widthPixels - floatingRoot.getWidth();
	      maxY = metrics.heightPixels - mainButton.getHeight();
	    }
   }

  protected Handler handler = new FloatingViewHandler(this);
  
  /**
   * Returns false and attaches nothing unless both window managers exist. Views that are already
   * attached are not added again.
   */
  @Override
	protected final boolean attachViews()
	{
		boolean result = false;
		if((cursorWindowManager != null) && (windowManager != null))
		{
			// initFloatingView adds a newly created root itself, so the addView below only runs
			// for an existing root that was later removed. That re-add also resets floatingParams
			// to fresh top-left parameters at 0,0.
			getFloatingView();
			if(floatingRoot.getParent() == null)
			{
				windowManager.addView(getFloatingRoot(), FloatingView.createTopLeftParams());
			}
			if(!getCursorView().isShown())
			{
				cursorWindowManager.addView(getCursorView(), getCursorParams());
			}
			result = true;
		}
		
		return result;
	}

	@Override
	public final void onLockStateRefresh(boolean isLocked)
	{}

	/**
	 * Plays the click frame animation as the cursor background, using the current activity's
	 * resources, and moves the cursor window to cursorX and cursorY. setBackgroundDrawable serves
	 * platforms before Jelly Bean.
	 */
	@Override
	protected final void drawRemoteClick()
	{
		if(Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
		{
			cursorView.setBackground(AppUtils.currentActivity.getResources().getDrawable(R.anim.mouse_point_animation));
		}
		else
		{
			cursorView.setBackgroundDrawable(AppUtils.currentActivity.getResources().getDrawable(R.anim.mouse_point_animation));
		}
		final AnimationDrawable frameAnimation = (AnimationDrawable)cursorView.getBackground();
		frameAnimation.start();
		cursorParams.x = cursorX;
		cursorParams.y = cursorY;
		cursorWindowManager.updateViewLayout(cursorView, cursorParams);
		Logger.debug(TAG, "drawRemote_Click");
	}

	@Override
	protected final void detachViews()
	{
		super.detachViews();
		handler.sendEmptyMessage(0);
	}

	/**
	 * Destroying only detaches the views; the static fields keep their values until the next
	 * constructor clears floatingRoot.
	 */
	@Override
	public final void destroy()
	{
		detachViews();
	}
	
	
	/**
	 * Hide all Floating UI
	 */
	public static void hideFloatingView()
	{
		// Hides the views rather than removing them, so window attachment and position are kept.
		if(floatingRoot != null)
		{
			floatingRoot.setVisibility(android.view.View.GONE);
			if(dataView!=null)
			{
				dataView.setVisibility(android.view.View.GONE);
			}
		}
	}

	/**
	 * Show all floating UI
	 */
	public static void showFloatingView()
	{
		if(floatingRoot != null)
		{
			// Lock icons are refreshed from AppState before the overlay is shown, so they match a
			// lock change made while it was hidden.
			setLockState(AppState.screenLocked);
			floatingRoot.setVisibility(android.view.View.VISIBLE);
			if(dataView!=null)
			{
				dataView.setVisibility(android.view.View.VISIBLE);
			}
		}
	}
	
	/**
	 * 하단 원격제어 바를 표시합니다. 
	 */
	private static void showRemoteBar()
	{
	    // The bar is added when a panel opens, and each close path in toggleFloatingPanel removes
	    // it again.
	    dataWindowManager.addView(dataView, createBottomParams());
	}
	
	/**
	 * 하단 원격제어 바를 숨깁니다. 
	 */
	private static void removeRemoteBar()
	{
	    dataWindowManager.removeView(dataView);
	}
	
	
	/**
	 * Turns both byte counts into short size strings with units, then hands them to the send and
	 * receive handlers, which set the text views. It returns at once if the data bar was never set
	 * up.
	 */
	public static void showDataUsage(long send, long receive)
	{
		if(dataWindowManager == null)
		{
			return;
		}
		
		String receiveUsedByte = Formatter.formatFileSize(context, receive);
		String sendUsedByte = Formatter.formatFileSize(context, send);
		Message sendMsg = new Message();
		Message receiveMsg = new Message();
		sendMsg.obj = sendUsedByte;
		receiveMsg.obj = receiveUsedByte;
		
    	sendDataHandler.sendMessage(sendMsg);
    	receiveDataHandler.sendMessage(receiveMsg);
	    
	}
	/**
	 * True only when an EngineBinder instance with an engine host exists and AppUtils reports a
	 * network; the lock and unlock threads read engineHost without checking it.
	 */
	private static boolean isNetworkReady()
	{
		return (EngineBinder.getOrCreateInstance(null) != null) && (EngineBinder.getOrCreateInstance(null).engineHost != null) && AppUtils.isNetworkAvailable();
	}
	
	public static void startScreenLockProcess()
	{
		// Locking runs only while the engine reports the session connected. Unlocking has no such check.
		if(EngineBinder.connectedFlag)
		{
			 if(!isNetworkReady())
			 {
				 AppUtils.showToast(context, context.getString(R.string.err_failnetwork));
			 }
			 else
			 {
				 new ScreenLockThread().start();
			 }
		}
	}
	
	public static void startScreenUnlockProcess()
	{
    	Logger.debug(TAG, "startScreenUnlockProcess");
   	 	
		 if(!isNetworkReady())
		 {
			 AppUtils.showToast(context, context.getString(R.string.err_failnetwork));
		 }
		 else
		 {
			 new ScreenUnlockThread().start();
		 }
	}
}

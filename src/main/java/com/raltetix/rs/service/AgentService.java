package com.raltetix.rs.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.edit.UserActionActivity;
import com.raltetix.rs.activity.view.ApplicationLockView;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.confirm.ConfirmDialogs;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.Logger;

import java.io.File;

/**
 * Runs the screen actions of a support session for the callers that have no activity of their own.
 * Each start carries a "type" extra:
 * mainsetting, home, chat, exit, close, useraction, unlock, applock:&lt;package&gt;,
 * mobileinfo:&lt;request&gt;, setting:&lt;code&gt; and upload (with "filefullname" and "id").
 */
public class AgentService extends Service {
	private static final String TAG = "AgentService";

	/** Name of the file the supporter is transferring, shown in the transfer prompts. */
	public static String transferName = "";
	public static byte[] transferNameBytes = new byte[0];
	/** Set while the supporter's screen-unlock request waits for the user's answer. */
	public static boolean unlockRequested;
	/** Text put back into the lock view's password field once it is confirmed. */
	static String lockPassword = "";

	final Service service = this;
	Intent firstIntent;
	Intent secondIntent;

	final Handler fileTransferHandler = new FileTransferHandler(this);
	final Handler secondFileTransferHandler = new SecondFileTransferHandler(this);
	final Handler settingsHandler = new SettingsHandler(this);
	final Handler chattingExitHandler = new ChattingExitHandler(this);
	final Handler chatHandler = new ChatHandler();
	final Handler homeHandler = new HomeHandler();
	final Handler eventHandler = new AgentActionHandler(this);
	final Handler messageHandler = new ViewMessageHandler(this);

	private final ApplicationLockCallback lockCallback = new ApplicationLockCallback(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getStringExtra("type") == null) {
			return START_NOT_STICKY;
		}
		String type = intent.getStringExtra("type");
		Logger.debug(TAG, "type : " + type);
		if (type.equals("mainsetting")) {
			new SettingsThread(this).start();
		} else if (type.equals("home")) {
			new HomeThread(this).start();
		} else if (type.equals("chat")) {
			new ChatThread(this).start();
		} else if (type.equals("exit")) {
			new ChatExitThread(this).start();
		} else if (type.equals("close")) {
			startScreen(CloseActivity.class);
		} else if (type.equals("useraction")) {
			startScreen(UserActionActivity.class);
		} else if (type.equals("unlock")) {
			unlockRequested = true;
			ConfirmDialogs.startScreenUnlockDialog(this);
		} else if (type.startsWith("applock:")) {
			showLockView(type.substring("applock:".length()));
		} else if (type.startsWith("mobileinfo:")) {
			new MessageSendThread(this, type.substring("mobileinfo:".length())).start();
		} else if (type.startsWith("setting:")) {
			try {
				new EventSendThread(this, Integer.parseInt(type.substring("setting:".length()))).start();
			} catch (NumberFormatException e) {
				Logger.error(TAG, Log.getStackTraceString(e));
			}
		} else if (type.equals("upload")) {
			String fileName = intent.getStringExtra("filefullname");
			if (fileName != null) {
				transferName = new File(fileName).getName();
				transferNameBytes = transferName.getBytes();
			}
			// The first slot takes the file unless it is still sending one.
			if (!com.raltetix.rs.transfer.TransferState.firstTransferBusy) {
				firstIntent = intent;
				new FirstUploadThread(this).start();
			} else {
				secondIntent = intent;
				new SecondUploadThread(this).start();
			}
		} else {
			Logger.debug(TAG, "unknown type : " + type);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		ApplicationLockView lockView = ApplicationLockView.getInstance(this);
		if (lockView.isShowing()) {
			lockView.dismiss();
		}
		super.onDestroy();
	}

	private void startScreen(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		// A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Raises the lock screen over the locked app; its buttons come back through
	 * ApplicationLockCallback.
	 */
	private void showLockView(String packageName) {
		Logger.debug(TAG, "applock : " + packageName);
		ApplicationLockView lockView = ApplicationLockView.getInstance(this);
		lockView.setListener(this.lockCallback);
		lockView.show(packageName);
	}

	final void openSettings(String action) {
		try {
			startActivity(new Intent(action).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Sends the device state text (DeviceHelper) to the supporter through the engine.
	 */
	static void sendDeviceState(AgentService service, byte[] state) {
		try {
			if (EngineBinder.getOrCreateInstance(null) != null) {
				EngineBinder.getOrCreateInstance(null).sendPacket(state, state.length);
			}
		} catch (android.os.RemoteException e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
	}

	/** Opens this app's own details page in the system settings. */
	static void openAppSettings(AgentService service) {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
				Uri.fromParts("package", service.getPackageName(), null));
		try {
			service.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
	}

	/** Opens the "about phone" page with the device's model and versions. */
	static void openDeviceSettings(AgentService service) {
		service.openSettings("android.settings.DEVICE_INFO_SETTINGS");
	}

	/**
	 * Releases the app lock, so that the app watcher may lock again.
	 */
	static void clearLockState() {
		ApplicationLock.locked = false;
	}

	/**
	 * Takes the lock view away. With goHome the user leaves the locked app for the home screen and
	 * the supporter is told (231/182); otherwise the view only makes room for another prompt.
	 */
	static void dismissLockView(AgentService service, ApplicationLockView lockView, boolean goHome) {
		lockView.dismiss();
		if (goHome) {
			service.goHome();
			if (EngineBinder.getOrCreateInstance(null) != null
					&& EngineBinder.getOrCreateInstance(null).engineHost != null) {
				EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 182);
			}
			clearLockState();
		}
	}

	final void goHome() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
	}

	/** Opens the chat screen. */
	private final class ChatHandler extends Handler {
		ChatHandler() {
			super(android.os.Looper.getMainLooper());
		}

		@Override
		public final void handleMessage(Message msg) {
			Logger.debug(TAG, "chatActivityHandler");
			startScreen(ChattingActivity.class);
		}
	}

	/** Shows the home screen. */
	private final class HomeHandler extends Handler {
		HomeHandler() {
			super(android.os.Looper.getMainLooper());
		}

		@Override
		public final void handleMessage(Message msg) {
			Logger.debug(TAG, "homeActivityHandler");
			goHome();
		}
	}
}

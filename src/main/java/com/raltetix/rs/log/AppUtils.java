package com.raltetix.rs.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.SigningInfo;
import android.util.Log;

/**
 * The app's shared helpers: the context and screen in front, how the app was started (its intent
 * modes), strings, toasts, network state, and the requests the screens make to the gateway.
 */
public final class AppUtils {
	public static final String TAG = "AppUtils";

	/** The application's context, set when the process starts. */
	public static Context appContext;
	/** The screen in front, set by the screens as they come up. */
	public static Activity currentActivity;

	private AppUtils() {
	}

	private static String extra(Activity activity, String name) {
		Intent intent = activity.getIntent();
		return intent == null ? null : intent.getStringExtra(name);
	}

	private static boolean hasExtra(Activity activity, String name) {
		String value = extra(activity, name);
		return value != null && value.length() > 0;
	}

	/** Started by another app or a link with a connection type (type extra). */
	public static boolean isTypeMode(Activity activity) {
		return hasExtra(activity, "type");
	}

	/** Started for a help request: a gateway address and a counter key. */
	public static boolean isHelpMode(Activity activity) {
		return hasExtra(activity, "serveraddr") && hasExtra(activity, "counterkey");
	}

	/** Started to connect by phone number. */
	public static boolean isPhoneMode(Activity activity) {
		return hasExtra(activity, "phonenumber");
	}

	/** Started to connect with a connection code. */
	public static boolean isCodeMode(Activity activity) {
		return hasExtra(activity, "conncode");
	}

	/**
	 * The installed package must carry a signing certificate; an unsigned build fails the check.
	 */
	public static boolean isSignatureValid(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNING_CERTIFICATES);
			SigningInfo signing = info.signingInfo;
			return signing != null && signing.getApkContentsSigners() != null
					&& signing.getApkContentsSigners().length > 0;
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
			return false;
		}
	}

	// ---- intent modes, network, toasts and screen helpers of the start and connect screens ----

	/** Started with "exit": the connect screen closes at once. */
	public static boolean shouldFinish(Activity activity) {
		Intent intent = activity.getIntent();
		return intent != null && intent.getBooleanExtra("exit", false);
	}

	/** Started by another app with type "usb": the engine is reached over USB. */
	public static boolean isUsbConnectMode(Activity activity) {
		boolean usb = "usb".equals(extra(activity, "type"));
		if (usb) {
			com.raltetix.app.AppState.usbMode = true;
		}
		return usb;
	}

	/** The USB loader's channel sent its signal message (id 2, no payload); it is logged. */
	public static void onChannelSignal() {
		Logger.info(TAG, "usb channel signal");
	}

	/** The support window asked for an automatic connection (its connect type 1 or 6). */
	public static boolean isAutoConnectMode(Activity activity) {
		return com.raltetix.app.AppState.autoConnect;
	}

	public static boolean hasPhoneNumber(Intent intent) {
		String value = intent == null ? null : intent.getStringExtra("phonenumber");
		return value != null && value.length() > 0;
	}

	public static boolean hasServerAddress(Intent intent) {
		String value = intent == null ? null : intent.getStringExtra("serveraddr");
		return value != null && value.length() > 0;
	}

	/** A network is up and connected. */
	public static boolean isNetworkAvailable() {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The connection in use is the mobile network, where the data may be charged. */
	public static boolean isDataChargeNoticeRequired() {
		return isMobileNetwork();
	}

	public static void showToast(int resId) {
		showToast(getString(resId));
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, Log.getStackTraceString(e));
			return "";
		}
	}

	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** A new support session starts from this screen: what an earlier session's close left set is cleared. */
	public static void prepareSupport(Activity activity) {
		currentActivity = activity;
		com.raltetix.app.AppState.closing = false;
		com.raltetix.app.AppState.closePage = false;
		com.raltetix.app.AppState.exitCommand = false;
	}

	/** Drops the gateway connection key and the connect flags of an unfinished request. */
	public static void resetConnection(Context context) {
		clearPending();
		com.raltetix.app.AppState.connecting = false;
		com.raltetix.app.AppState.connectRequested = false;
	}

	/** The waiting screen's progress and notice handlers, while it is registered. */
	public static android.os.Handler waitProgressHandler;
	public static android.os.Handler waitNoticeHandler;
	private static Context waitScreen;

	public static void registerHandlers(Activity activity, android.os.Handler progressHandler,
			android.os.Handler noticeHandler) {
		waitScreen = activity;
		waitProgressHandler = progressHandler;
		waitNoticeHandler = noticeHandler;
	}

	public static void unregisterHandlers(Context context) {
		if (waitScreen == context) {
			waitScreen = null;
			waitProgressHandler = null;
			waitNoticeHandler = null;
		}
	}

	/** A closing screen leaves the list of open screens and stops being the one in front. */
	public static void cleanUp(Context context) {
		com.raltetix.app.AppState.activities.remove(context);
		if (currentActivity == context) {
			currentActivity = null;
		}
	}

	public static String getString(int resId) {
		return appContext.getString(resId);
	}

	// ---- requests to the gateway, each run on its own thread (the rs/log request threads) ----
	// The observer hears (code, success) as each caller's handler reads it (msg.what / arg1); an
	// error's text goes to the caller's handler in msg.obj.

	/** Connects through the gateway with a phone number (GateInfo.TYPE_MOBILE) or a connection code. */
	public static void connect(Context context, short type, String number,
			com.raltetix.rs.callback.ConnectionObserver observer, android.os.Handler errorHandler) {
		new ServiceRequestThread(observer, context, type, number, errorHandler).start();
	}

	/** The connection number the supporter's side handed out (standby screen). */
	public static void connectGateway(Context context, short type, String number,
			com.raltetix.rs.callback.ConnectionObserver observer, android.os.Handler errorHandler) {
		connect(context, type, number, observer, errorHandler);
	}

	/** Shows progress, binds the engine and has the gateway reconnect the last session. */
	public static void startAutoConnect(Activity activity, android.os.Handler progressHandler,
			android.os.Handler messageHandler) {
		progressHandler.sendEmptyMessage(0);
		new AutoConnectThread(activity, messageHandler).start();
	}

	/** Shows progress, asks the engine to reconnect, and after a pause hands on (runPostStart). */
	public static void requestConnect(Activity activity, android.os.Handler progressHandler,
			android.os.Handler messageHandler) {
		progressHandler.sendEmptyMessage(0);
		new DelayedInitThread(activity, progressHandler, messageHandler).start();
	}

	static void runPreStart() {
		new ServiceInitThread(appContext).start();
	}

	/** The reconnect was handed to the engine: progress is hidden (what 1). */
	static void runPostStart(Activity activity, android.os.Handler progressHandler, android.os.Handler messageHandler) {
		progressHandler.sendEmptyMessage(1);
	}

	/** The window list of the counter key this app was started with (help mode or a link's key). */
	public static void requestWindowList(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, int mode) {
		String key = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("counterkey");
		if (key == null || key.length() == 0) {
			key = com.raltetix.app.AppState.schemeKey;
		}
		Logger.info(TAG, "requestWindowList mode : " + mode);
		new ConnectByIdThread(activity, key, observer, errorHandler).start();
	}

	/** The request URLs of the window at index. */
	public static void requestWindowUpdate(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, String windowKey, int index) {
		new WindowDetailThread(activity, windowKey, index, observer, errorHandler).start();
	}

	/** The state, waiting figures and booking days of the window at index (after requestWindowUpdate). */
	public static void requestWindow(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, String windowKey, int index) {
		new CheckAvailableThread(observer, activity, windowKey, index, errorHandler).start();
	}

	/** Sends a help request to the window with the user's name, phone and text. */
	public static void submitWindowRequest(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, com.raltetix.rs.ui.WindowInfo windowInfo, String name, String phone,
			String content) {
		new SendAdviceThread(activity, windowInfo, name, phone, content, observer, errorHandler).start();
	}

	/** The standby screen's help request, the same request as submitWindowRequest. */
	public static void requestStandBy(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, com.raltetix.rs.ui.WindowInfo windowInfo, String name, String phone,
			String content) {
		submitWindowRequest(activity, observer, errorHandler, windowInfo, name, phone, content);
	}

	/** Asks whether a supporter took the request; its connection number then stands in GateInfo. */
	public static void requestConnNo(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, String url) {
		new SendAdviceReleaseThread(observer, activity, url, errorHandler).start();
	}

	public static void cancelStandBy(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, String url) {
		new StandbyCancelThread(observer, activity, url, errorHandler).start();
	}

	/** Tells the gateway the user refused the supporter's connection. */
	public static void sendReject(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, String url) {
		new StandbyCancelCheckThread(observer, activity, url, errorHandler).start();
	}

	/** Books the window for the date (digits) and hour. */
	public static void requestBooking(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, com.raltetix.rs.ui.WindowInfo windowInfo, String name, String phone,
			String content, String date, String hour) {
		new ReservationSaveThread(observer, activity, windowInfo, name, phone, date, hour, content, errorHandler).start();
	}

	/** Uploads the booking's files to the window's upload URL. */
	public static void requestBookingWithFiles(Activity activity, com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, String url, java.util.ArrayList files) {
		new ReservationListSaveThread(observer, activity, url, files, errorHandler).start();
	}

	/** Saves the survey; the observer hears the retcode (100 when saved). */
	public static void sendSurvey(Activity activity, final com.raltetix.rs.callback.ConnectionObserver observer,
			android.os.Handler errorHandler, final com.raltetix.rs.net.survey.SurveyData survey) {
		new Thread() {
			@Override
			public void run() {
				int ret = com.raltetix.rs.gate.GateInfo.saveSurvey(survey);
				Logger.info(TAG, "sendSurvey retCode : " + ret);
				observer.onResult(ret, ret == 100);
			}
		}.start();
	}

	// ---- helpers of the gateway client ----

	/** The URL with one '/' at its end, so that paths can be appended. */
	public static String normalizeUrl(String url) {
		String trimmed = url == null ? "" : url.trim();
		return trimmed.endsWith("/") ? trimmed : trimmed + "/";
	}

	/** The scheme the gateway is reached with, from the SSL setting. */
	public static String getHttpPrefix() {
		return com.raltetix.rs.gate.GateInfo.sslMode ? "https://" : "http://";
	}

	/** An http or https URL with a host. */
	public static boolean isValidUrl(String url) {
		try {
			java.net.URL parsed = new java.net.URL(url);
			String protocol = parsed.getProtocol();
			return ("http".equals(protocol) || "https".equals(protocol)) && parsed.getHost().length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The value of key in a reply, whether the reply is JSON ("key":value) or name=value text; the
	 * key's case is ignored. "" when the key is absent.
	 */
	public static String extractString(String response, String key) {
		if (response == null || key == null) {
			return "";
		}
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(
				"[\"']?\\b" + java.util.regex.Pattern.quote(key) + "\\b[\"']?\\s*[:=]\\s*(\"([^\"]*)\"|([^,&}\\s]*))",
				java.util.regex.Pattern.CASE_INSENSITIVE).matcher(response);
		if (!m.find()) {
			return "";
		}
		return m.group(2) != null ? m.group(2) : m.group(3);
	}

	/** extractString as a number; 0 when the key is absent or not a number. */
	public static int extractInt(String response, String key) {
		try {
			return Integer.parseInt(extractString(response, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getLanguage() {
		return java.util.Locale.getDefault().getLanguage();
	}

	/** The connection in use is the mobile network. */
	public static boolean isMobileNetwork() {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.getType() == android.net.ConnectivityManager.TYPE_MOBILE;
	}

	/** Drops the process's binding to a particular network, so requests use the default one. */
	public static void releaseNetwork(Context context) {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			manager.bindProcessToNetwork(null);
		}
	}

	/** This device's key (Settings.Secure.ANDROID_ID), sent as the client key of a help request. */
	public static String getDeviceKey() {
		return android.provider.Settings.Secure.getString(appContext.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/** The session's start (timestamp, ms) as the text CloseActivity shows as the start time. */
	public static String makeToken(long timestamp) {
		return formatTime(timestamp);
	}

	/** The SHA-256 hash of the text's UTF-8 bytes as lower-case hex. */
	public static String hashHex(String text) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Hidden strings: the code keeps some of its strings encoded. They are not decoded here; the
	 * argument is handed back as it is.
	 */
	public static String decodeString(String encoded) {
		return encoded;
	}

	/** A process of the remote-control engine (the rsperm or engine package) is running. */
	public static boolean isEngineRunning(Context context) {
		for (android.app.ActivityManager.RunningAppProcessInfo process : getRunningProcesses(context)) {
			if (process.processName.startsWith("com.raltetix.rsperm")
					|| process.processName.startsWith("com.raltetix.engine")) {
				return true;
			}
		}
		return false;
	}

	/** The running processes the system reports; none when it reports nothing. */
	public static java.util.List<android.app.ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
		android.app.ActivityManager manager = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = manager == null ? null
				: manager.getRunningAppProcesses();
		return processes == null ? java.util.Collections.<android.app.ActivityManager.RunningAppProcessInfo>emptyList()
				: processes;
	}

	/** "debug" for a debuggable build, else "release". */
	public static String getBuildType(Context context) {
		return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
				? "debug" : "release";
	}

	// ---- helpers of the in-session and booking screens ----

	/** Shows a short toast; safe from any thread (posted to the main looper). */
	public static void showToast(final String message) {
		showToast(appContext, message);
	}

	public static void showToast(final Context context, final String message) {
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** A message box with one confirm button. */
	public static void showAlert(Activity activity, String message) {
		new android.app.AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static String getAppPackageName() {
		return appContext.getPackageName();
	}

	public static android.content.res.Resources getAppResources() {
		return appContext.getResources();
	}

	/** The device's own number, or null when it cannot be read. */
	public static String getPhoneNumber() {
		try {
			android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getLine1Number();
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
			return null;
		}
	}

	/** A phone number reduced to its digits (and a leading +), as typed numbers are sent and shown. */
	public static String formatPhone(String phoneNumber) {
		return phoneNumber == null ? null : phoneNumber.replaceAll("[^0-9+]", "");
	}

	/** The connection key of an earlier request is dropped before a new request and after a reply. */
	public static void clearPending() {
		com.raltetix.rs.gate.GateInfo.getInstance().connectionKey = null;
	}

	/** The saved phone number's text as stored; its hidden encoding is not rebuilt, so it is handed back as it is. */
	public static String loadText(String text) {
		return text;
	}

	/** The typed phone number as it is stored; its hidden encoding is not rebuilt, so it is handed back as it is. */
	public static String processText(String text) {
		return text;
	}

	public static void clearSavedText() {
		com.raltetix.rs.activity.edit.WindowRequestActivity.savedPhoneNumber = null;
	}

	public static int getImageWidth(String path) {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, options);
		return options.outWidth;
	}

	public static int getImageHeight(String path) {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, options);
		return options.outHeight;
	}

	/** The rotation in degrees that the image's EXIF orientation asks for. */
	public static int getImageRotation(android.net.Uri uri) {
		try {
			switch (new android.media.ExifInterface(uri.getPath()).getAttributeInt(
					android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
				case android.media.ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case android.media.ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case android.media.ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (java.io.IOException e) {
			return 0;
		}
	}

	/** A time of day with its date, as the close screen shows the session times. */
	public static String formatTime(long time) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(time));
	}

	public static long getFileSize(android.net.Uri uri) {
		return new java.io.File(uri.getPath()).length();
	}

	// ---- helpers of the support service, the agent and the receivers ----

	/** The support service gives the process its context when no screen has done so. */
	public static void initService(android.app.Service service) {
		if (appContext == null) {
			appContext = service.getApplicationContext();
		}
	}

	/** Takes the floating overlay and the click marker off the screen when the service ends. */
	public static void releaseService(android.app.Service service) {
		if (com.raltetix.rs.service.SupportService.editView != null) {
			com.raltetix.rs.service.SupportService.editView.destroy();
		}
	}

	/** Reads again whether one of this app's screens is in front (AppState.appVisible). */
	public static void refreshState() {
		boolean visible = false;
		if (appContext != null) {
			for (android.app.ActivityManager.RunningAppProcessInfo process : getRunningProcesses(appContext)) {
				if (process.processName.equals(appContext.getPackageName())
						&& process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					visible = true;
				}
			}
		}
		com.raltetix.app.AppState.appVisible = visible;
	}

	/** True while one of this app's screens is in front, as last read by refreshState. */
	public static boolean isRunning(Context context) {
		return com.raltetix.app.AppState.appVisible;
	}

	/** True while a connection is being made or the session is closing. */
	public static boolean isBusy() {
		return com.raltetix.app.AppState.connecting || com.raltetix.app.AppState.closing;
	}

	/** True while the keyguard covers the screen. */
	public static boolean isBlocked(Context context) {
		android.app.KeyguardManager keyguard = (android.app.KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguard != null && keyguard.isKeyguardLocked();
	}

	/** True while the device is locked behind its PIN, pattern or password. */
	public static boolean isSecure(Context context) {
		android.app.KeyguardManager keyguard = (android.app.KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguard != null && keyguard.isDeviceLocked();
	}

	/** The package of the app in front; this app's own when no other can be seen. */
	public static String getActivityName() {
		if (appContext == null) {
			return "";
		}
		for (android.app.ActivityManager.RunningAppProcessInfo process : getRunningProcesses(appContext)) {
			if (process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.pkgList != null && process.pkgList.length > 0) {
				return process.pkgList[0];
			}
		}
		return appContext.getPackageName();
	}

	/** True on devices whose own settings screen replaces Android's. */
	public static boolean usesVendorSettings() {
		return appContext != null && appContext.getPackageManager().resolveActivity(
				new Intent("com.prylos.ybox.apps.common.settings.SETTINGS"), 0) != null;
	}

	/** Shows a notice to the user (a long toast); safe from any thread. */
	public static void showNotice(final String message) {
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(appContext, message, android.widget.Toast.LENGTH_LONG).show();
			}
		});
	}

	/** The "360" build of the app, whose SMS carry the "[360]" marker. */
	public static boolean isService360(Context context) {
		return context.getPackageName().endsWith("360");
	}

	/** The "remotecall service" builds of the app. */
	public static boolean isRemoteCallService(Context context) {
		return context.getPackageName().contains("remotecall");
	}

	public static boolean isRemoteCallOemService(Context context) {
		return isRemoteCallService(context) && context.getPackageName().contains("oem");
	}

	// ---- the permission engine (rsperm) ----

	/**
	 * The dumpstate steps (ServiceMessageHandler): 0 start DumpStateService, 1 the engine made the
	 * file, 2 sent, 3 cancelled, 4 the engine failed to make it.
	 */
	public static final android.os.Handler handler = new ServiceMessageHandler();

	/** The permission engine reports the dumpstate file made. */
	public static void onDumpFileCreated() {
		handler.sendEmptyMessage(1);
	}

	/** Shows the dumpstate error and tells the supporter (231/233). */
	static final android.os.Handler dumpstateErrorHandler = new DumpstateErrorHandler();

	/** The permission engine failed to make the dumpstate file: the service stops, the error shows. */
	public static void onDumpFileFailed() {
		handler.sendEmptyMessage(4);
		dumpstateErrorHandler.sendEmptyMessage(0);
	}

	/** The engine is about to be handed the relay address: the session counts as connecting. */
	public static void prepareConnection() {
		com.raltetix.app.AppState.connecting = true;
	}

	// ---- the engine binder (rs/connection) ----

	/** True when the CPU has NEON (ARM SIMD), so the NEON build of the engine library fits. */
	public static boolean isNeonSupported() {
		try {
			java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String lower = line.toLowerCase();
					if (lower.startsWith("features") && (lower.contains(" neon") || lower.contains(" asimd"))) {
						return true;
					}
				}
			} finally {
				reader.close();
			}
		} catch (java.io.IOException e) {
			Logger.error(TAG, "cpuinfo : " + e.getMessage());
		}
		return false;
	}

	/** Logs an error that ends the app. */
	public static void reportError(String message) {
		Logger.error(TAG, "error report : " + message);
	}

	/** The gateway the session is made through. */
	public static String getConnectInfo() {
		return com.raltetix.app.AppState.address;
	}

	/** The network the session is made over (e.g. WIFI, MOBILE), or "" without one. */
	public static String getConnectDetail() {
		android.net.ConnectivityManager manager = appContext == null ? null
				: (android.net.ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/** The OEM builds tell the device of session connect and disconnect by broadcast. */
	public static boolean isBroadcastEnabled(Context context) {
		return isRemoteCallOemService(context);
	}

	public static void logSonyCheck() {
		Logger.info(TAG, "sony permission check : " + android.os.Build.MODEL + " (" + android.os.Build.VERSION.SDK_INT + ")");
	}

	/** Hides the waiting screen's progress (its handler hides it on 1). */
	public static void dismissDialog() {
		if (waitProgressHandler != null) {
			waitProgressHandler.sendEmptyMessage(1);
		}
	}

	// ---- app lock and device info (rs/applock, rs/logcat) ----

	/** The home screen app's package (the launcher), or "" when none is found. */
	public static String getDefaultPackageName() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		android.content.pm.ResolveInfo info = appContext == null ? null
				: appContext.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
	}

	/** Processes the packets the engine has queued (EngineHost.processPackets). */
	public static void flush() {
		com.raltetix.rs.connection.EngineBinder binder = com.raltetix.rs.connection.EngineBinder.peekInstance();
		if (binder != null && binder.engineHost != null) {
			binder.engineHost.processPackets();
		}
	}

	/**
	 * The engine made the dumpstate file (ServiceMessageHandler 1): it is sent to the supporter as
	 * an upload of the agent service.
	 */
	public static void notifyStart() {
		String path = android.os.Environment.getExternalStorageDirectory().toString() + "/dumpstate/"
				+ com.raltetix.rs.logcat.LogReader.dumpFileName;
		appContext.startService(new Intent(appContext, com.raltetix.rs.service.AgentService.class)
				.putExtra("type", "upload").putExtra("filefullname", path));
	}

	/** The digits of a size text such as "1234 MB". */
	public static String extractNumber(String text) {
		return text.replaceAll("[^0-9]", "");
	}

	/** Voice chat suppresses noise harder on large-screen devices, held further from the speaker. */
	public static boolean useStrongNoiseSuppression(Context context) {
		return isLargeScreen(context);
	}

	/** A message box over the screen in front: the title, and the message's text (obj) if it has one. */
	public static void showDialogMessage(String title, android.os.Message msg) {
		if (currentActivity != null) {
			new android.app.AlertDialog.Builder(currentActivity).setTitle(title)
					.setMessage(msg.obj == null ? null : String.valueOf(msg.obj))
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}
}

/*
 * Picks a device-specific backend for screen capture and input, then opens, reconnects and closes
 * sessions through whichever backend exists. The backend is one of four: a permission binder, a
 * screen/input engine pair, a combination session on a native library, or a USB remote caller.
 * getOrCreateInstance builds a process-wide singleton that resolves native library paths.
 * bindEngine then chooses a backend by device signature and installed packages. The backends live
 * in static fields shared by all callers, and sendPacket and the set* methods route each call to
 * the first one present. closeEngineSession clears them all, and disconnectDone limits teardown to
 * once per launchEngine.
 */
package com.raltetix.rs.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemProperties;
import com.raltetix.rs.service.RemoteApiService;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.channel.RemoteCaller;
import com.raltetix.commons.util.ByteReader;
import com.raltetix.rs.EngineCallback;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.binder.InputEngine;
import com.raltetix.rs.binder.ScreenEngine;
import com.raltetix.rs.service.bind.UInputBinder;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.host.PermissionHost;
import com.raltetix.rs.connection.host.SessionHost;
import com.raltetix.rs.data.EnginePayload;
import com.raltetix.rs.download.KnownPackages;
import com.raltetix.rs.download.TaskInfo;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.EngineState;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.receiver.NetworkStateMonitor;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.bind.SrnBinder;
import com.raltetix.rsperm.RspermCaller;
import com.raltetix.sonyperm.SonyRCService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public final class EngineBinder {
	private static final String TAG = "ServiceBind";
	/**
	 * The kind of session bound: none, the screen and input engines, or a permission binder.
	 */
	private static final int SESSION_NONE = 0;
	private static final int SESSION_ENGINE = 1;
	private static final int SESSION_PERMISSION = 2;
	/**
	 * Inclusive versionCode bounds for the permission binder: 103 through 201 makes
	 * isReconnectMode true, and 202 or higher makes isServiceMode true.
	 */
	private static final int RANGE_LOW_MIN = 103;
	private static final int RANGE_LOW_MAX = 201;
	private static final int RANGE_HIGH_MIN = 202;
	private static final int ARG_NONE = 0;
	private static final int ARG_ONE = 1;
	private static final int ARG_TWO = 2;
	/**
	 * Shared by every caller. bindPermission stores the same RspermCaller here and in
	 * permissionBinder, so screen calls also reach the permission binder.
	 */
	private static ScreenEngine screenEngine;
	/**
	 * Set by the bind*Engine methods together with screenEngine, and cleared together with it when
	 * either side of the pair fails to bind.
	 */
	private static InputEngine inputEngine;
	/**
	 * The MODE values are also the start type given to makeSessionBind and makeCombinationSession:
	 * MODE_NONE starts a fresh session, MODE_ENGINE a manual reconnect, MODE_USB a reconnect.
	 */
	public static final int MODE_NONE = 0;
	/**
	 * Non-null only after bindPermission found its binder bound. While it is bound,
	 * isEngineAvailable is true and every routing method treats the device as engine-capable.
	 */
	static ScreenEngine permissionBinder;
	public static final int MODE_ENGINE = 1;
	/**
	 * Created lazily by each session-start path and unregistered by closeNetworkMonitor. Being
	 * static, one monitor is kept however many start paths run.
	 */
	private static NetworkStateMonitor agentReceiver;
	public static final int MODE_USB = 2;
	/**
	 * Singleton returned by getOrCreateInstance and peekInstance; releaseInstance only drops this
	 * reference.
	 */
	private static EngineBinder instance;
	public static final int MODE_SOCKET = 3;
	/**
	 * Permission package handed to bindPermission: PERM_PACKAGE_XIAOMI when the candidate name
	 * contains both XIAOMI and PERM_PACKAGE, otherwise PERM_PACKAGE_I.
	 */
	public static final String PERM_PACKAGE_I = "com.raltetix.rsperm.i";
	public static final String PERM_PACKAGE_XIAOMI = "com.raltetix.rsperm.xiaomi";
	public static final String SONY_SERVICE_CLASS = "com.raltetix.sonyperm.SonyRCService";
	public static final String PERM_PACKAGE = "com.raltetix.rsperm";
	public static final String ENGINE_PACKAGE = "com.raltetix.engine";
	public static final String XIAOMI = "xiaomi";
	/**
	 * Used as a substring test in containsNttAndRsperm and as the word masked by normalizePackage.
	 */
	public static final String NTT = "ntt";
	/**
	 * isEnginePackage matches these two names exactly, not as substrings.
	 */
	public static final String SCREEN_PACKAGE = "com.raltetix.engine.screen";
	public static final String INPUT_PACKAGE = "com.raltetix.engine.input2";
	public static final String AF_PACKAGE = "com.raltetix.rsperm.af";
	public static final String AY_PACKAGE = "com.raltetix.rsperm.ay";
	/**
	 * Reference package for device identity. Its certificate hashes are compared with SONY_HASH
	 * and SAMSUNG64_HASH, and a candidate permission package must share a signer with it.
	 */
	public static final String SETTINGS_PACKAGE = "com.android.settings";
	// Signature hash of the settings package on Sony devices.
	public static final int SONY_HASH = -1726779735;
	// Signature hash of the settings package on Samsung 64-bit devices.
	public static final int SAMSUNG64_HASH = -1283921572;
	/**
	 * Created by bindCombinationOrUsb or bindCombinationFile on psrnPath. It is the last fallback
	 * of every routing method.
	 */
	public static SrnBinder combinationSession;
	/**
	 * Exists only in USB mode. When non-null it takes priority over every other backend, and
	 * isUsbActive reports true.
	 */
	public static RemoteCaller remoteCaller;
	/**
	 * Read only by closeEngineSession, where a non-null value leads to UInputBinder.release before
	 * it is nulled.
	 */
	public static UInputBinder engineCore;
	/**
	 * Set by onConnected; cleared by disconnectEngine and forceClose.
	 */
	public static boolean reconnectFlag;
	/**
	 * True from onConnected until closeConnection or closeEngineSession. disconnectEngine sends
	 * the closing packet and records the event only while it is set.
	 */
	public static boolean connectedFlag;
	/** The last value given to setPermissionEnabled (false while the screen is locked against control). */
	public static boolean permissionEnabled;
	/**
	 * Set by forceClose and cleared by the reconnect paths. closeConnection reads it to decide
	 * whether to skip the agent-service close request.
	 */
	static boolean forceClosed = false;
	/**
	 * Incremented on each launchEngine and used only for logging.
	 */
	public static int launchCount = 0;
	static int lastStatus = 0;
	/**
	 * Set when a combination session is requested; launchEngine returns it when neither USB nor an
	 * engine is available.
	 */
	boolean combinationBound;
	/**
	 * Set when the USB remote caller is requested; launchEngine returns it in USB mode.
	 */
	boolean usbBound;
	/**
	 * Set by a successful bindPermission. While true, bindAvailableService does not try the LLL
	 * and KKK engine pairs.
	 */
	boolean permissionBound;
	/**
	 * Set by requestPacketLength and cleared by closeEngineSession and resetEngineBusy.
	 */
	boolean engineBusy;

	/** The reconnect check timer: startReconnectTimer makes it, ConnectHandler cancels it. */
	Timer reconnectTimer;

	/**
	 * Limits disconnectEngine to one teardown. forceClose sets it as well, and launchEngine clears
	 * it for the next session.
	 */
	private boolean disconnectDone;
	/**
	 * Cache for isPermissionAvailable: the file checks run once per instance, and later calls
	 * return permissionResult.
	 */
	private boolean permissionChecked;
	private boolean permissionResult;
	/** Set while capture is switched off by setCaptureEnabled (screen off). */
	private boolean paused;

	/**
	 * Makes the permission binder load sonyLibPath instead of psrnPath. bindEngine and retryBind
	 * reset it to false at their start.
	 */
	boolean useSaLib;
	/**
	 * lastTime and currentTime make up the 1500 ms window used by isTimeElapsed.
	 */
	long lastTime;
	long currentTime;
	Context context;
	/**
	 * Remembers a successful enableUdsServer so makeSessionBind asks only until it succeeds.
	 * disconnectEngine clears it for the next session.
	 */
	private boolean udsEnabled = false;
	/**
	 * Resolved by the constructor and resolveLibraryPaths. Each is null when neither the app's
	 * native library directory nor /system/lib holds the file.
	 */
	public String socketLib;
	public String inputLib;
	/**
	 * App-local copies kept even when socketLib and inputLib fall back to /system/lib;
	 * bindSssEngine switches back to them.
	 */
	public String selfSocketLib;
	public String inputLibSelf;
	public String sonyLibPath;
	public String psrnPath;
	public EngineHost engineHost;
	public PermissionHost permissionHost;
	public SessionHost sessionHost;
	/**
	 * Models for which isSupportedModel is false, so bindAvailableService skips the permission
	 * package search. Matching against Build.MODEL is exact and case-sensitive.
	 */
	public String[] excludedModels = { "GT-S5830", "GT-S5830B", "GT-S5830C",
			"GT-S5830D", "GT-S5830G", "GT-S5830i", "GT-S5830J", "GT-S5830K",
			"GT-S5830L", "GT-S5830M", "GT-S5830P", "GT-S5830T", "GT-S5830V",
			"GT-S5831i", "GT-S5839i" };
	private BindListener bindListener = null;
	/**
	 * Given to every backend created here, so their messages reach ConnectHandler, which holds
	 * this instance.
	 */
	private Handler handler = new ConnectHandler(this);

	/**
	 * Filled by the voice engine's getRtcpStatistics in logStats. Slot 0 is added to the sent
	 * total and slot 2 to the received total.
	 */
	int[] audioStats = new int[8];
	/**
	 * Counts startReconnectTimer calls; only the call made while it is 0 creates and schedules the
	 * timer.
	 */
	int reconnectAttempts = 0;

	/**
	 * Resolves every native library path, ends the app when no usable set exists, then creates the
	 * three hosts. On that ending path the context is cast to Activity and finished before
	 * System.exit, so the context must be an Activity there.
	 */
	private EngineBinder(Context context) {
		forceClosed = false;
		this.context = context;
		connectedFlag = false;
		boolean neon = AppUtils.isNeonSupported();
		boolean is64 = isSamsung64Bit(this.context);
		String psrnNeonPath;
		// System-partition fallback for psrnPath, chosen in the same order as the app-local name
		// below: Samsung 64-bit first, then NEON, then plain.
		if (is64) {
			psrnNeonPath = "/system/lib/libpsrn_64.so";
		} else if (neon) {
			psrnNeonPath = "/system/lib/libpsrn_neon.so";
		} else {
			psrnNeonPath = "/system/lib/libpsrn.so";
		}
		String pathPattern;
		// Before API 21 native libraries sit under /data/data/<package>/lib. From 21 on,
		// ApplicationInfo.nativeLibraryDir gives the directory.
		if (Build.VERSION.SDK_INT < 21) {
			pathPattern = "/data/data/" + this.context.getPackageName()
					+ "/lib/";
		} else {
			pathPattern = "" + this.context.getApplicationInfo().nativeLibraryDir
					+ File.separator;
		}

		Logger.info(TAG, "selfPath : " + pathPattern);

		socketLib = pathPattern + "libjsrn.so";
		inputLib = pathPattern + "libjuinput.so";
		selfSocketLib = pathPattern + "libjsrn.so";
		inputLibSelf = pathPattern + "libjuinput.so";
		sonyLibPath = pathPattern + "libpsrnsony.so";

		if (is64) {
			psrnPath = pathPattern + "libpsrn_64.so";
		} else if (neon) {
			psrnPath = pathPattern + "libpsrn_neon.so";
		} else {
			psrnPath = pathPattern + "libpsrn.so";
		}

		// The model name is lowercased and accepts the space or underscore spelling. This
		// overrides both psrn choices, including a 64-bit or NEON pick made above.
		if (Build.MODEL.toLowerCase().equals("iris tab ii")
				|| Build.MODEL.toLowerCase().equals("iris_tab_ii")) {
			Logger.info(TAG, "IRIS tab II");
			psrnNeonPath = "/system/lib/arm/libpsrn.so";
			psrnPath = pathPattern + "libpsrn.so";
		}

		// Socket and input libraries are treated as a pair. If either app copy is missing, both
		// switch to /system/lib; if either system copy is missing too, both become null.
		if (!(DebugInfo.fileExists(socketLib) && DebugInfo.fileExists(inputLib))) {
			if (DebugInfo.fileExists("/system/lib/libjsrn.so")
					&& DebugInfo.fileExists("/system/lib/libjuinput.so")) {
				socketLib = "/system/lib/libjsrn.so";
				inputLib = "/system/lib/libjuinput.so";
			} else {
				socketLib = null;
				inputLib = null;
			}
		}
		// A missing app-local psrn library falls back to the system path chosen above, else null.
		if (!DebugInfo.fileExists(psrnPath)) {
			if (DebugInfo.fileExists(psrnNeonPath)) {
				psrnPath = psrnNeonPath;
			} else {
				psrnPath = null;
			}
		}
		if (!DebugInfo.fileExists(sonyLibPath)) {
			if (DebugInfo.fileExists("/system/lib/libpsrnsony.so")) {
				sonyLibPath = "/system/lib/libpsrnsony.so";
			} else {
				sonyLibPath = null;
			}
		}

		// The app ends only when all three options are gone: a complete socket/input pair, a psrn
		// library and the Sony library. For example, with the pair null and psrnPath set, startup
		// continues.
		if ((inputLib == null || socketLib == null) && psrnPath == null
				&& sonyLibPath == null) {
			AppUtils.reportError("System Library load error");
			Logger.error(TAG, ".so file can not be found in the device.");
			((Activity) this.context).finish();
			System.exit(0);
		}
		Logger.info(TAG, "sp  : " + socketLib);
		Logger.info(TAG, "ip  : " + inputLib);
		Logger.info(TAG, "cp  : " + psrnPath);
		Logger.info(TAG, "sap : " + sonyLibPath);

		engineHost = new EngineHost(context);
		permissionHost = new PermissionHost();
		sessionHost = new SessionHost(context);
	}

	/**
	 * True only when the screen engine, combination session, USB caller and permission binder are
	 * all null.
	 */
	public static boolean isIdle() {
		return screenEngine == null && combinationSession == null && remoteCaller == null && permissionBinder == null;
	}

	/**
	 * && binds tighter than ||, so this reads: the permission binder is bound, or both engines are
	 * bound.
	 */
	private static boolean isAnyBound() {
		return permissionBinder != null && permissionBinder.isBound()
				|| screenEngine != null && screenEngine.isBound()
				&& inputEngine != null && inputEngine.isBound();
	}

	/**
	 * Repeats the constructor's path resolution against the current context, with the same ending
	 * of the app when nothing is found.
	 */
	private void resolveLibraryPaths() {
		boolean neon = AppUtils.isNeonSupported();
		boolean is64 = isSamsung64Bit(this.context);
		String psrnNeonPath;
		if (is64) {
			psrnNeonPath = "/system/lib/libpsrn_64.so";
		} else if (neon) {
			psrnNeonPath = "/system/lib/libpsrn_neon.so";
		} else {
			psrnNeonPath = "/system/lib/libpsrn.so";
		}
		String pathPattern;
		if (Build.VERSION.SDK_INT < 21) {
			pathPattern = "/data/data/" + this.context.getPackageName()
					+ "/lib/";
		} else {
			pathPattern = "" + this.context.getApplicationInfo().nativeLibraryDir
					+ File.separator;
		}

		Logger.info(TAG, "selfPath : " + pathPattern);

		socketLib = pathPattern + "libjsrn.so";
		inputLib = pathPattern + "libjuinput.so";
		selfSocketLib = pathPattern + "libjsrn.so";
		inputLibSelf = pathPattern + "libjuinput.so";
		sonyLibPath = pathPattern + "libpsrnsony.so";

		if (is64) {
			psrnPath = pathPattern + "libpsrn_64.so";
		} else if (neon) {
			psrnPath = pathPattern + "libpsrn_neon.so";
		} else {
			psrnPath = pathPattern + "libpsrn.so";
		}

		if (Build.MODEL.toLowerCase().equals("iris tab ii")
				|| Build.MODEL.toLowerCase().equals("iris_tab_ii")) {
			Logger.info(TAG, "IRIS tab II");
			psrnNeonPath = "/system/lib/arm/libpsrn.so";
			psrnPath = pathPattern + "libpsrn.so";
		}

		if (!(DebugInfo.fileExists(socketLib) && DebugInfo.fileExists(inputLib))) {
			if (DebugInfo.fileExists("/system/lib/libjsrn.so")
					&& DebugInfo.fileExists("/system/lib/libjuinput.so")) {
				socketLib = "/system/lib/libjsrn.so";
				inputLib = "/system/lib/libjuinput.so";
			} else {
				socketLib = null;
				inputLib = null;
			}
		}
		if (!DebugInfo.fileExists(psrnPath)) {
			if (DebugInfo.fileExists(psrnNeonPath)) {
				psrnPath = psrnNeonPath;
			} else {
				psrnPath = null;
			}
		}
		if (!DebugInfo.fileExists(sonyLibPath)) {
			if (DebugInfo.fileExists("/system/lib/libpsrnsony.so")) {
				sonyLibPath = "/system/lib/libpsrnsony.so";
			} else {
				sonyLibPath = null;
			}
		}

		if ((inputLib == null || socketLib == null) && psrnPath == null
				&& sonyLibPath == null) {
			AppUtils.reportError("System Library load error");
			Logger.error(TAG, ".so file can not be found in the device.");
			((Activity) this.context).finish();
			System.exit(0);
		}
		Logger.info(TAG, "sp  : " + socketLib);
		Logger.info(TAG, "ip  : " + inputLib);
		Logger.info(TAG, "cp  : " + psrnPath);
		Logger.info(TAG, "sap : " + sonyLibPath);
	}

	/**
	 * Keeps this instance and EngineHost on the same context. connect and reconnect call it before
	 * touching any backend.
	 */
	private void attachContext(Context ctx) {
		this.context = ctx;
		EngineHost.setContext(ctx);
	}

	/**
	 * Does nothing when engineHost is null.
	 */
	public final void setCallback(EngineCallback callback) {
		EngineHost host = this.engineHost;
		if (host != null) {
			host.setCallback(callback);
		}
	}

	/**
	 * Returns the singleton without creating it, so the result may be null.
	 */
	public static EngineBinder peekInstance() {
		return instance;
	}

	/**
	 * A null context never creates the instance, so calls with null only return an existing one.
	 * closeConnection and closeAgentIfActive rely on this.
	 */
	public static EngineBinder getOrCreateInstance(Context context) {
		if (instance == null && context != null) {
			instance = new EngineBinder(context);
			Logger.info(TAG, "new ServicBind");
		}
		return instance;
	}

	/**
	 * Drops the reference only. The backends live in static fields and stay bound until
	 * closeEngineSession.
	 */
	public static void releaseInstance() {
		instance = null;
	}

	/**
	 * Backend order starts with the Sony API when the settings package carries SONY_HASH and the
	 * API is available; that bind runs on a separate thread. Next comes bindAvailableService, and
	 * last a combination or USB session. Combination mode is reset to false first and set true
	 * only for that last fallback from API 21 on.
	 */
	public final void bindEngine() {
		this.useSaLib = false;
		boolean saInitFlag = false;

		EngineState.setCombinationMode(this.context, false);
		Logger.info(TAG, "procBindEngine");

		int[] sysHashes = getSignatureHashes(this.context,
				SETTINGS_PACKAGE);
		if (sysHashes != null) {
			for (int i = 0; i < sysHashes.length; i++) {
				Logger.info(TAG, "system-hc : " + sysHashes[i]);
			}
		}
		if (hasCommonHash(sysHashes, new int[] { SONY_HASH })) {
			Logger.info(TAG,
					"This device is a sony device. (" + Build.VERSION.SDK_INT
							+ ")");
			if (SonyRCService.isAvailable(this.context)) {
				Logger.info(TAG, "Sony-api available");
				saInitFlag = true;
			} else {
				Logger.error(TAG, "Sony-api not available");
				saInitFlag = false;
			}
		} else {
			saInitFlag = false;
		}

		// The empty branch means a permission binder or an engine pair is already bound, so
		// nothing more is needed; permissionBound is read only when the bind attempt returned
		// false.
		if (saInitFlag) {
			new CheckSonyThread(this).start();
		} else if (bindAvailableService() || permissionBound) {

		} else {
			if (Build.VERSION.SDK_INT >= 21) {
				EngineState.setCombinationMode(this.context, true);
			}
			bindCombinationOrUsb();
		}
	}

	/**
	 * Runs the same selection as bindEngine again from within the package.
	 */
	final void retryBind() {
		boolean saInitFlag = false;

		this.useSaLib = false;
		EngineState.setCombinationMode(this.context, false);
		Logger.info(TAG, "procBindEngine");
		int[] sysHashes = getSignatureHashes(this.context, SETTINGS_PACKAGE);
		if (sysHashes != null) {
			for (int i = 0; i < sysHashes.length; i++) {
				Logger.info(TAG, "system-hc : " + sysHashes[i]);
			}
		}
		if (hasCommonHash(sysHashes, new int[] { SONY_HASH })) {
			Logger.info(TAG,
					"This device is a sony device. (" + Build.VERSION.SDK_INT
							+ ")");
			if (SonyRCService.isAvailable(this.context)) {
				Logger.info(TAG, "Sony-api available");
				saInitFlag = true;
			} else {
				Logger.error(TAG, "Sony-api not available");
				saInitFlag = false;
			}
		}

		if (saInitFlag) {
			new CheckSonyThread(this).start();
		} else if (bindAvailableService() || permissionBound) {

		} else {
			if (Build.VERSION.SDK_INT >= 21) {
				EngineState.setCombinationMode(this.context, true);
			}
			bindCombinationOrUsb();
		}
	}

	/**
	 * Reports the Sony-library flag, which bindEngine and retryBind clear at their start.
	 */
	public final boolean isReady() {
		return this.useSaLib;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	private void startBindThread() {
		new CheckSonyThread(this).start();
	}

	// Tries the installed permission packages first, then the LLL and KKK engines.
	final boolean bindAvailableService() {
		// The permission search is skipped on excluded models. If it fails and no permission
		// binder was bound earlier, the LLL pair is tried and then the KKK pair. With
		// permissionBound already true, false is returned without trying either pair.
		if (isSupportedModel()
				&& bindFromList(this.context, new PackageFilter(this))) {
			return true;
		}
		if (!this.permissionBound) {
			if (bindLllEngine()) {
				return true;
			}
			return bindKkkEngine();
		}
		return false;
	}

	/**
	 * AppState.usbMode picks a RemoteCaller, otherwise a SrnBinder on psrnPath. An existing object
	 * is reused, and the matching bound flag is set in either case.
	 */
	final void bindCombinationOrUsb() {
		if (AppState.usbMode) {
			this.usbBound = true;
			if (remoteCaller == null) {
				remoteCaller = new RemoteCaller(this.context, this.handler);
				Logger.info(TAG, "USBFile bind success");
			}
		} else {
			this.combinationBound = true;
			if (combinationSession == null) {
				combinationSession = new SrnBinder(this.context,
						this.handler, this.psrnPath);
				Logger.info(TAG, "CombinationFile bind success");
			}
		}
	}

	/**
	 * Known packages are checked first in their listed order, then every installed app. The first
	 * package that the filter accepts and that shares a signer with the settings package wins.
	 */
	private boolean bindFromList(Context context, PackageFilter filter) {
		// These hashes are only logged; the match itself uses certificate comparison in
		// tryBindPackage.
		int[] targetHash = getSignatureHashes(context, SETTINGS_PACKAGE);
		if (targetHash != null) {
			for (int i = 0; i < targetHash.length; i++) {
				Logger.info(TAG, "system-hc : " + targetHash[i]);
			}
		}

		// Known packages come first, in the order KnownPackages.getAll returns them; null entries
		// and packages not installed are skipped.
		TaskInfo[] knownTaskList = KnownPackages.getAll();
		if (knownTaskList != null) {
			for (TaskInfo taskInfo : knownTaskList) {
				if (taskInfo != null) {
					if (isPackageInstalled(context, taskInfo.packageName)) {
						if (tryBindPackage(filter, taskInfo.packageName))
							return true;
					}
				}
			}
		}
		// Then every installed app is tried in PackageManager order, which can revisit known
		// packages. A null list, from a failed query, ends the search with false.
		List<ApplicationInfo> targetApps = getInstalledApplications(context);
		if (targetApps != null) {
			for (ApplicationInfo applicationInfo : targetApps) {
				if (tryBindPackage(filter, applicationInfo.packageName)) return true;
			}
		}
		return false;
	}

	/**
	 * Binds a package only when the filter accepts it and it shares a signing certificate with the
	 * settings package. A failed bindPermission lets the caller go on to the next candidate.
	 */
	private boolean tryBindPackage(PackageFilter filter, String packageName) {
		if (!filter.matches(packageName)) {
			return false;
		}
		Logger.info(TAG, packageName + " is exist.");

		int[] hashes = getSignatureHashes(this.context, packageName);
		if (hashes != null) {
			for (int i = 0; i < hashes.length; i++) {
				Logger.info(TAG, packageName + "-hc : " + hashes[i]);
			}
		}
		boolean sameCheck = hasCommonSignature(this.context, SETTINGS_PACKAGE, packageName);

		Logger.info(TAG, packageName + "-hc is "
				+ (sameCheck ? "same." : "not same."));
		if (sameCheck) {
			String pp = isXiaomiRsperm(packageName) ? PERM_PACKAGE_XIAOMI
					: PERM_PACKAGE_I;

			if (bindPermission(packageName, pp))
				return true;
		}
		return false;
	}

	/**
	 * False when Build.MODEL equals one of excludedModels; every other model is supported.
	 */
	private boolean isSupportedModel() {
		for (String model : excludedModels) {
			if (model.equals(Build.MODEL)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null when the PackageManager call throws. GET_UNINSTALLED_PACKAGES also lists apps
	 * uninstalled with their data kept.
	 */
	private static List<ApplicationInfo> getInstalledApplications(Context context) {
		List<ApplicationInfo> list = null;
		try {
			PackageManager pm = context.getPackageManager();
			list = pm
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			return list;
		}catch (Exception e) {
			Logger.error(TAG,
					"getApplicationList fail : " + Log.getStackTraceString(e));
		}
		return list;
	}

	/**
	 * Signature.hashCode values in signer order. Any failure, including an unknown package, is
	 * logged and gives null, which hasCommonHash treats as no match.
	 */
	private static int[] getSignatureHashes(Context context, String packageName) {
		try {
			Signature[] sig = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
					.signatures;
			int[] packageHashes = new int[sig.length];
			for (int i = 0; i < sig.length; i++) {
				packageHashes[i] = sig[i].hashCode();
			}
			return packageHashes;
		} catch (Exception e) {
			Logger.error(TAG,
					packageName + "[sign check fail] : "
							+ Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Both are substring tests, so "ntt" and the permission package name may appear anywhere in
	 * the name.
	 */
	static boolean containsNttAndRsperm(String packageName) {
		return (packageName.contains(NTT))
				&& (packageName.contains(PERM_PACKAGE));
	}

	static boolean isEnginePackage(String packageName) {
		return (packageName.equals(SCREEN_PACKAGE))
				|| (packageName.equals(INPUT_PACKAGE));
	}

	/**
	 * Chooses PERM_PACKAGE_XIAOMI in tryBindPackage: true when both substrings appear anywhere in
	 * the name.
	 */
	private static boolean isXiaomiRsperm(String packageName) {
		return (packageName.contains(XIAOMI))
				&& (packageName.contains(PERM_PACKAGE));
	}

	/**
	 * Only NameNotFoundException counts as not installed. Any other failure is logged and the
	 * package is treated as installed.
	 */
	private static boolean isPackageInstalled(Context context,
			String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			Logger.error(TAG, packageName + " is not detected.");
			return false;
		} catch (Exception e) {
			Logger.error(TAG, packageName + " check failed.");
		}
		return true;
	}

	/**
	 * True when the two packages share a signer: the certificates themselves are compared
	 * (Signature.equals), not their hashes. A missing package or lookup failure gives false.
	 */
	private static boolean hasCommonSignature(Context context, String packageName, String otherPackage) {
		try {
			PackageManager pm = context.getPackageManager();
			List<Signature> sig = Arrays.asList(pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures);
			// One shared certificate is enough. For example, signers {A, B} against {B} match, and
			// a lookup that throws gives false.
			for (Signature signature : pm.getPackageInfo(otherPackage, PackageManager.GET_SIGNATURES).signatures) {
				if (sig.contains(signature)) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, otherPackage + "[sign check fail] : " + Log.getStackTraceString(e));
		}
		return false;
	}

	/**
	 * A null array on either side gives false. Otherwise the result is true at the first value
	 * found in both arrays.
	 */
	private static boolean hasCommonHash(int[] hashes, int[] wanted) {
		boolean found = false;
		if (hashes != null && wanted != null) {
			for (int i = 0; i < hashes.length; i++) {
				for (int value: wanted) {
					if (hashes[i] == value) {
						return true;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Same Sony test as bindEngine: the settings package must carry SONY_HASH and the Sony API
	 * must report available.
	 */
	private boolean isSonySupported(Context context) {
		int[] sysHC = getSignatureHashes(context, SETTINGS_PACKAGE);
		if (sysHC != null) {
			for (int i = 0; i < sysHC.length; i++) {
				Logger.info(TAG, "system-hc : " + sysHC[i]);
			}
		}
		if (hasCommonHash(sysHC, new int[] { SONY_HASH })) {
			Logger.info(TAG, "This device is a sony device. ("
					+ Build.VERSION.SDK_INT + ")");
			if (SonyRCService.isAvailable(this.context)) {
				Logger.info(TAG, "Sony-api available");
				return true;
			}
			Logger.error(TAG, "Sony-api not available");
		}
		return false;
	}

	/**
	 * Needs both an arm64 ABI, checked only from API 21, and the settings package carrying
	 * SAMSUNG64_HASH. The signature lookup runs only after the ABI test passes.
	 */
	private static boolean isSamsung64Bit(Context context) {
		boolean is64;
		if (Build.VERSION.SDK_INT >= 21) {
			is64 = hasArm64Abi();
		} else {
			is64 = false;
		}
		if (!is64) {
			return false;
		} else {
			int[] hashes = getSignatureHashes(context, SETTINGS_PACKAGE);
			if (hashes != null) {
				for (int i = 0; i < hashes.length; i++) {
					Logger.info(TAG, "system-hc : " + hashes[i]);
				}
			}
			if (hasCommonHash(hashes, new int[] { SAMSUNG64_HASH })) {
				Logger.info(TAG, "This device is a samsung-64bit device. ("
						+ Build.MODEL + ", " + Build.VERSION.SDK_INT + ")");
				return true;
			}
		}
		return false;
	}

	/**
	 * Case-insensitive substring match over each listed 64-bit ABI; for example "arm64-v8a"
	 * matches, and an empty list gives false.
	 */
	private static boolean hasArm64Abi() {
		if (Build.VERSION.SDK_INT < 21) {
			return false;
		}
		String[] abis64 = getAbiList64();
		int count = abis64.length;
		int i = 0;
		while (true) {
			if (i >= count) {
				return false;
			}
			String abi = abis64[i];
			if (abi.toLowerCase().contains("arm64")) {
				break;
			}
			i++;
		}
		return true;
	}

	/**
	 * An empty property gives an empty array, because splitting "" would yield one empty entry.
	 */
	private static String[] getAbiList64() {
		String value = SystemProperties.get("ro.product.cpu.abilist64");
		String[] abis;
		if (value.isEmpty()) {
			abis = new String[0];
		} else {
			abis = value.split(",");
		}
		return abis;
	}

	/**
	 * Creates the RspermCaller only when none exists, so a binder made for an earlier package is
	 * reused. On failure permissionBinder, screenEngine and inputEngine are all cleared, so the
	 * next bind attempt starts empty.
	 */
	public final boolean bindPermission(String pkg, String permPkg) {
		if (permissionBinder == null) {
			screenEngine = permissionBinder = new RspermCaller(
					this.context, this.handler, new PermissionConfig("", pkg,
							permPkg));
		}
		if (permissionBinder.isBound()) {
			Logger.info(TAG, "Bind success : " + normalizePackage(pkg));
			this.permissionBound = true;
		} else {
			Logger.info(TAG, "Bind fail : " + normalizePackage(pkg));
			permissionBinder = null;
			inputEngine = null;
			screenEngine = null;
			return false;
		}

		return true;

	}

	/**
	 * Reuses callers that already exist. On failure both are cleared, so a half-bound pair does
	 * not stay in the static fields.
	 */
	private boolean bindLllEngine() {
		if (inputEngine == null) {
			inputEngine = new com.raltetix.ktuinput.UInputCaller(this.context);
		}
		if (screenEngine == null) {
			screenEngine = new com.raltetix.srn.SrnCaller(this.context, this.handler);
		}
		if ((inputEngine.isBound()) && (screenEngine.isBound())) {
			Logger.info(TAG, "bindServiceLLL bind success");
			return true;
		}
		Logger.info(TAG, "bindServiceLLL bind fail");
		inputEngine = null;
		screenEngine = null;

		return false;
	}

	/**
	 * Builds and checks the same caller types as bindLllEngine, logging under its own name; clears
	 * both on failure.
	 */
	private boolean bindKkkEngine() {
		boolean kkkFlag = false;
		if (inputEngine == null) {
			inputEngine = new com.raltetix.ktuinput.UInputCaller(this.context);
		}
		if (screenEngine == null) {
			screenEngine = new com.raltetix.srn.SrnCaller(this.context,
					this.handler);
		}
		if ((inputEngine.isBound()) && (screenEngine.isBound())) {
			Logger.info(TAG, "bindServiceKKK bind success");
			kkkFlag = true;
		} else {
			Logger.info(TAG, "bindServiceKKK bind fail");
			inputEngine = null;
			screenEngine = null;
		}
		return kkkFlag;
	}

	/**
	 * Pairs the input caller with the lgusrn screen caller; clears both on failure.
	 */
	private boolean bindUuuEngine() {
		boolean uuuFlag = false;
		if (inputEngine == null) {
			inputEngine = new com.raltetix.ktuinput.UInputCaller(this.context);
		}
		if (screenEngine == null) {
			screenEngine = new com.raltetix.lgusrn.SrnCaller(this.context,
					this.handler);
		}
		if ((inputEngine.isBound()) && (screenEngine.isBound())) {
			Logger.info(TAG, "bindServiceUUU bind success");
			uuuFlag = true;
		} else {
			Logger.info(TAG, "bindServiceUUU bind fail");
			inputEngine = null;
			screenEngine = null;
		}
		return uuuFlag;
	}

	/**
	 * Pairs the input caller with ScreenCaller. On success it switches socketLib and inputLib back
	 * to the app-local copies.
	 */
	private boolean bindSssEngine() {
		boolean sssFlag = false;
		if (inputEngine == null) {
			inputEngine = new com.raltetix.ktuinput.UInputCaller(this.context);
		}
		if (screenEngine == null) {
			screenEngine = new com.raltetix.engine.screen.ScreenCaller(
					this.context, this.handler);
		}
		if ((inputEngine.isBound()) && (screenEngine.isBound())) {
			Logger.info(TAG, "bindServiceSSS bind success");
			socketLib = selfSocketLib;
			inputLib = inputLibSelf;
			sssFlag = true;
		} else {
			Logger.info(TAG, "bindServiceSSS bind fail");
			inputEngine = null;
			screenEngine = null;
		}
		return sssFlag;
	}

	/**
	 * A permission binder loads one library, the Sony one or psrn depending on useSaLib. The
	 * engine pair must load both socketLib and inputLib, and a missing engine gives false.
	 */
	private boolean loadEngineLibs() {
		boolean ret = false;
		if (permissionBinder != null) {
			if (this.useSaLib) {
				Logger.info(TAG, "load sa-so");
				ret = permissionBinder.loadLibrary(this.sonyLibPath);
			} else {
				Logger.info(TAG, "load pe-so");
				ret = permissionBinder.loadLibrary(this.psrnPath);
			}
		} else {
			if (screenEngine == null || inputEngine == null) {
			} else {
				Logger.info(TAG, "load si-so");
				boolean screenLoaded = screenEngine.loadLibrary(this.socketLib);
				boolean inputLoaded = inputEngine.loadLibrary(this.inputLib);

				if ((screenLoaded) && (inputLoaded)) {
					return true;
				}
			}
			Logger.error(TAG, "Failed so loading");
			ret = false;
		}
		return ret;
	}

	/**
	 * Routing order is the USB caller, then a bound engine, then the combination session. The last
	 * three branches call the same combinationSession method, so any non-null combination session
	 * receives the packet.
	 */
	public final boolean sendPacket(byte[] buffer, int length)
			throws RemoteException {
		if (remoteCaller != null)
			return remoteCaller.sendPacket(buffer, length);
		if (isEngineAvailable() && screenEngine != null)
			return screenEngine.sendPacket(buffer, length);
		if (isPermissionAvailable() && combinationSession != null)
			return combinationSession.sendPacket(buffer, length);
		if (combinationSession != null && hasPsrnPath())
			return combinationSession.sendPacket(buffer, length);
		if (combinationSession != null)
			return combinationSession.sendPacket(buffer, length);

		return false;
	}

	/**
	 * Same routing as sendPacket, using each backend's control-packet method.
	 */
	public final boolean sendControlPacket(byte[] buffer, int length)
			throws RemoteException {
		if (remoteCaller != null)
			return remoteCaller.sendControl(buffer, length);
		if (isEngineAvailable() && screenEngine != null)
			return screenEngine.sendControlPacket(buffer, length);
		if (isPermissionAvailable() && combinationSession != null)
			return combinationSession
					.sendControlPacket(buffer, length);
		if (combinationSession != null && hasPsrnPath())
			return combinationSession
					.sendControlPacket(buffer, length);
		if (combinationSession != null)
			return combinationSession
					.sendControlPacket(buffer, length);

		return false;
	}

	/**
	 * The field is updated before routing, so it records the request even when no backend exists.
	 * A RemoteException is printed and leaves the result false.
	 */
	public final boolean setPermissionEnabled(boolean enabled) {
		boolean check = false;
		permissionEnabled = enabled;
		try {
			if (remoteCaller != null) {
				check = remoteCaller.setPermissionEnabled(enabled);
			} else {
				if (isPermissionAvailable() && combinationSession != null) {
					check = combinationSession
							.updatePermEnable(enabled);
				} else {
					if(isEngineAvailable() && screenEngine != null) {
						check = screenEngine.updatePermEnable(enabled);
					} else if(combinationSession != null && hasPsrnPath()){
						check = combinationSession.updatePermEnable(enabled);
					} else if (combinationSession != null){
						check = combinationSession.updatePermEnable(enabled);
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return check;
	}

	/**
	 * USB uses setOption, an engine uses setPermissionMask, and the combination session uses
	 * sendBufferSizes with -81 as its second argument. With no backend the result is false.
	 */
	public final boolean setNetworkType(int networkType) {
		boolean check = false;
		Logger.info(TAG, " : " + networkType + " : -81");
		try {
			if (remoteCaller != null)
				check = remoteCaller.setOption(networkType);
			else {
				if(isPermissionAvailable() && combinationSession != null)
					check = combinationSession.sendBufferSizes(networkType, -81);
				else {
					if(isEngineAvailable() && screenEngine != null)
						check = screenEngine.setPermissionMask(networkType);
					else if(combinationSession != null && hasPsrnPath())
						check = combinationSession.sendBufferSizes(networkType, -81);
					else if(combinationSession != null)
						check = combinationSession.sendBufferSizes(networkType, -81);
					else
						return check;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return check;
	}

	/**
	 * paused is set before routing, so isPaused reflects the request even when no backend exists
	 * or the call throws.
	 */
	public final boolean setCaptureEnabled(boolean enabled) {
		boolean check = false;
		this.paused = !enabled;
		try {
			if (remoteCaller != null)
				check = remoteCaller.setStreamEnabled(enabled);
			else {
				if(isPermissionAvailable() && combinationSession != null)
					check = combinationSession.setCaptureEnabled(enabled);
				else {
					if(isEngineAvailable() && screenEngine != null)
						check = screenEngine.setCaptureEnabled(enabled);
					else if (combinationSession != null && hasPsrnPath()){
						check = combinationSession.setCaptureEnabled(enabled);
					} else if(combinationSession != null)
						check = combinationSession.setCaptureEnabled(enabled);
					else
						return check;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return check;
	}

	/**
	 * Same as the non-USB branch of bindCombinationOrUsb; returns true.
	 */
	private boolean bindCombinationFile() {
		this.combinationBound = true;
		if (combinationSession == null) {
			combinationSession = new SrnBinder(this.context, this.handler, psrnPath);
			Logger.info(TAG, "CombinationFile bind success");
		}

		return this.combinationBound;
	}

	public final boolean isCombinationBound() {
		return this.combinationBound;
	}

	/**
	 * Same as the USB branch of bindCombinationOrUsb; returns true.
	 */
	private boolean bindUsb() {
		this.usbBound = true;
		if (remoteCaller == null) {
			remoteCaller = new RemoteCaller(this.context, this.handler);
			Logger.info(TAG, "USBFile bind success");
		}

		return this.usbBound;
	}

	/**
	 * Closes every backend that exists, then nulls all the static backend fields and
	 * EngineHost.activeSession, so the next bind starts from nothing. Synchronized on this
	 * instance.
	 */
	private synchronized void closeEngineSession() {
		this.engineBusy = false;
		Logger.info(TAG, "closeEngineSession");

		if (screenEngine != null) {
			screenEngine.closeSession();
		}

		if (inputEngine != null) {
			inputEngine.closeSession();
		}
		if (engineCore != null) {
			UInputBinder.release();
		}

		if (combinationSession != null) {
			combinationSession.stop();
		}

		if (remoteCaller != null) {
			remoteCaller.shutdown();
		}

		screenEngine = null;
		inputEngine = null;
		permissionBinder = null;
		combinationSession = null;
		remoteCaller = null;
		engineCore = null;
		EngineHost.activeSession = null;
		connectedFlag = false;
	}

	/**
	 * With a USB caller it connects straight through it. An available engine starts a fresh
	 * session. Otherwise isPermissionAvailable fills its cache and the combination session
	 * connects locally, which needs combinationSession from an earlier bind.
	 */
	public final void connect(Context context) throws RemoteException,
			ErrorCodeException, UnsupportedEncodingException {
		attachContext(context);
		if (isUsbActive()) {
			remoteCaller.applyStreamOptions();
			if (agentReceiver == null) {
				agentReceiver = new NetworkStateMonitor(this.context, this);
			}
			remoteCaller.connectDefault();
		} else if (isEngineAvailable()) {
			makeSessionBind(MODE_NONE);
		} else {
			isPermissionAvailable();
			makeCombinationSession(MODE_NONE);
		}
	}

	/**
	 * Restarts the session through the engine or the combination session and clears forceClosed.
	 * Unlike connect, it has no USB branch.
	 */
	public final void reconnect(Context context) throws RemoteException,
			ErrorCodeException, UnsupportedEncodingException {
		attachContext(context);
		if (isEngineAvailable()) {
			// The MODE_USB case starts the engine's reconnect path rather than a fresh session.
			makeSessionBind(MODE_USB);
		} else {
			if (isPermissionAvailable()) {

			}
			makeCombinationSession(MODE_USB);
		}
		forceClosed = false;
	}

	/**
	 * Starts a manual reconnect through the engine or the combination session, then clears
	 * forceClosed.
	 */
	public final void manualReconnect() throws RemoteException,
			ErrorCodeException, UnsupportedEncodingException {
		Logger.info(TAG, "ConnManager makeManualReconnection");
		if (isEngineAvailable()) {
			Logger.info(TAG,
					"ConnManager makeManualReconnection makeSessionBind");
			// The MODE_ENGINE case starts the manual reconnect.
			makeSessionBind(MODE_ENGINE);
		} else {
			if (!isPermissionAvailable()) {

			}
			Logger.info(TAG,
					"ConnManager makeManualReconnection makeSessionPermission");
			makeCombinationSession(MODE_ENGINE);
		}
		forceClosed = false;
	}

	/**
	 * With a bound permission binder, the binder is asked to make its device. Otherwise both
	 * engines are needed: the input engine sends the screen config and enables the UDS server
	 * until that succeeds. Returns false only when the engine pair is missing.
	 */
	private boolean makeSessionBind(int type) throws RemoteException,
			ErrorCodeException, UnsupportedEncodingException {
		if ((permissionBinder != null) && (permissionBinder.isBound())) {
			if (permissionBinder.makeDevice()) {
				Logger.info(TAG, "ConnManager makeSessionBind mIBindPerm.makeDevice()");
				Logger.info(TAG, "ServiceBind makeSessionBind makeDevice is success");
			} else {
				Logger.info(TAG, "ServiceBind makeSessionBind makeDevice is fail");
			}
		} else {
			if (inputEngine == null || screenEngine == null) {
				return false;
			}
			if (inputEngine.sendScreenConfig()) {
				Logger.debug(TAG, "isEnableUDSServer(" + this.udsEnabled + ")");
				if (this.udsEnabled == false) {
					this.udsEnabled = inputEngine.enableUdsServer("com.raltetix.rs");
				}

				if (this.udsEnabled == false) {
					Logger.error(TAG, "UInput enableUdsServer fail");
				} else {
					Logger.info(TAG, "UInput enableUdsServer success");
				}
			}
		}

		// In the permission branch screenEngine is the same RspermCaller as permissionBinder, set
		// by bindPermission, so this call reaches the binder.
		screenEngine.prepareSession();

		if (agentReceiver == null) {
			agentReceiver = new NetworkStateMonitor(this.context, this);
		}

		switch (type) {
		case MODE_NONE:
			screenEngine.startSession();
			break;
		case MODE_ENGINE:
			screenEngine.startManualReconnect();
			break;
		case MODE_USB:
			screenEngine.startReconnect();
			break;
		}
		return true;
	}

	/**
	 * USB start path: applies stream options, ensures the network monitor, then connects with
	 * default settings.
	 */
	private boolean makeUsbSession() {
		remoteCaller.applyStreamOptions();
		if (agentReceiver == null) {
			agentReceiver = new NetworkStateMonitor(this.context, this);
		}

		remoteCaller.connectDefault();
		return true;
	}

	/**
	 * Needs combinationSession from bindCombinationOrUsb or bindCombinationFile. The option
	 * arguments are applied before each connect.
	 */
	private boolean makeCombinationSession(int type) throws ErrorCodeException, UnsupportedEncodingException {
		boolean result = false;

		combinationSession.setOpArgs(4096, 16384, 75, 500, 200, 40, 3072, 16384, 32768);
		if (agentReceiver == null) {
			agentReceiver = new NetworkStateMonitor(this.context, this);
		}

		// MODE_NONE connects locally, MODE_ENGINE remotely and MODE_USB through the plain connect.
		// Any other value leaves the result false.
		switch (type) {
		case MODE_NONE:
			result = combinationSession.connectLocal();
			break;
		case MODE_ENGINE:
			result = combinationSession.connectRemote();
			break;
		case MODE_USB:
			result = combinationSession.connect();
			break;
		}
		return result;
	}

	/**
	 * Same routing as connect, but returns whether the start succeeded; the USB branch reports
	 * true.
	 */
	private boolean connectCurrent() throws RemoteException,
			ErrorCodeException, UnsupportedEncodingException {
		boolean result;

		if (isUsbActive()) {
			remoteCaller.applyStreamOptions();
			if (agentReceiver == null) {
				agentReceiver = new NetworkStateMonitor(this.context, this);
			}
			remoteCaller.connectDefault();
			result = true;
		} else if (isEngineAvailable()) {
			result = makeSessionBind(MODE_NONE);
		} else {
			isPermissionAvailable();
			result = makeCombinationSession(MODE_NONE);
		}
		return result;
	}

	/**
	 * Same as manualReconnect but returns the start result.
	 */
	private boolean reconnectManual() throws RemoteException,
			ErrorCodeException, UnsupportedEncodingException {
		boolean result = false;
		Logger.info(TAG, "ConnManager makeManualReconnection");
		if (isEngineAvailable()) {
			Logger.info(TAG,
					"ConnManager makeManualReconnection makeSessionBind");
			result = makeSessionBind(MODE_ENGINE);
		} else {
			if (!isPermissionAvailable()) {

			}
			Logger.info(TAG,
					"ConnManager makeManualReconnection makeSessionPermission");
			result = makeCombinationSession(MODE_ENGINE);
		}
		forceClosed = false;
		return result;
	}

	/**
	 * Same as reconnect; returns false whatever the start did.
	 */
	private boolean reconnectInternal() throws RemoteException, ErrorCodeException, UnsupportedEncodingException {
		if (isEngineAvailable()) {
			makeSessionBind(MODE_USB);
		} else {
			if (isPermissionAvailable()) {

			}
			makeCombinationSession(MODE_USB);
		}
		forceClosed = false;
		return false;
	}

	/**
	 * The state changes only while the session state is 1 or 5. From any other state it resets to
	 * 0 and the argument is ignored. A move to 2 also clears AppState.connecting.
	 */
	static void setConnectionState(int state) {
		switch (EngineState.sessionState) {
		case 1:
		case 5:
			if (state == 2) {
				AppState.connecting = false;
			}
			EngineState.setSessionState(state);
			break;
		default:
			EngineState.sessionState = MODE_NONE;
			break;
		}
	}

	void onConnected() {
		connectedFlag = true;
		// The engine link is up: the answers, rotation and shutdown that need it go out from now on.
		reconnectFlag = true;
		AppState.connecting = false;
		AppState.connectRequested = false;
		EngineState.disconnectTime = 0L;
		// Host state is reset before onSessionStarted, so the new session starts from default
		// values.
		EngineHost.resetState();
		this.engineHost.onSessionStarted();
		// The floating view's data bar: the engine's traffic statistics, asked for every second.
		requestPacketLength(1);
		this.context.sendBroadcast(
				new Intent("android.intent.action.raltetix.connected"));
		// The app-level action goes out only where sendBroadcastAction allows it, unlike the
		// connected intent above.
		sendBroadcastAction("com.raltetix.rs.activity.raltetix.CONNECT");
	}

	void startReconnectThread() {
		new RestartThread(this).start();
	}

	/**
	 * Marks a connection as starting and stamps its info, detail and start time, clearing any
	 * earlier message.
	 */
	private static void resetSessionInfo() {
		AppState.connecting = true;
		EngineState.connectInfo = AppUtils.getConnectInfo();
		EngineState.connectDetail = AppUtils.getConnectDetail();
		EngineState.connectTime = System.currentTimeMillis();
		EngineState.connectMessage = "";
	}

	/**
	 * Marks the link down and resets the permission host, then tears down through
	 * disconnectEngine, directly or via closeAgentIfActive.
	 */
	final void closeConnection() {
		connectedFlag = false;
		if (this.permissionHost != null) {
			PermissionHost.reset();
		}
		// forceClosed is set by forceClose. After a forced close only disconnectEngine runs, and
		// it returns false because forceClose already set disconnectDone.
		if (forceClosed) {
			if (getOrCreateInstance(null) != null) {
				getOrCreateInstance(null).disconnectEngine();
			}
		}else {
			closeAgentIfActive();
		}
	}

	/**
	 * Sends the close request to AgentService and posts message 4 only when disconnectEngine
	 * actually ran. A second call after teardown therefore does nothing.
	 */
	public static void closeAgentIfActive() {
		if (getOrCreateInstance(null) != null
				&& getOrCreateInstance(null).disconnectEngine()) {
			Intent intent = new Intent(AppUtils.appContext,
					AgentService.class);
			intent.putExtra("type", "close");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppUtils.appContext.startService(intent);
			AppUtils.handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Sends the same close request as closeAgentIfActive without checking whether a teardown took
	 * place.
	 */
	static void closeAgentService() {
		Intent intent = new Intent(AppUtils.appContext,
				AgentService.class);
		intent.putExtra("type", "close");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtils.appContext.startService(intent);
		AppUtils.handler.sendEmptyMessage(4);
	}

	/**
	 * Returns true at most once per 1500 ms window and restarts the window when it does. For
	 * example, with lastTime 10000 it is true at 11501, then false until after 13001.
	 */
	boolean isTimeElapsed() {
		this.currentTime = System.currentTimeMillis();
		if (this.currentTime > this.lastTime + 1500L) {
			this.lastTime = this.currentTime;
			return true;
		}
		return false;
	}

	/**
	 * Moves the start of the isTimeElapsed window, for example to delay the next true result.
	 */
	public final void setLastTime(long time) {
		this.lastTime = time;
	}

	/**
	 * Stops the controller and network monitor and releases the host. The backends stay bound and
	 * no disconnect packet is sent; monitor errors are ignored.
	 */
	public final void release() {
		if (engineHost.controller != null) {
			engineHost.controller.stop();
		}
		try {
			closeNetworkMonitor();
		} catch (Exception e) {
		}

		this.engineHost.release();
	}

	/**
	 * Runs once until launchEngine clears disconnectDone. It broadcasts the disconnect, sends the
	 * closing packet and records the event only while connected, then closes every backend and
	 * releases the host. Returns whether this call did the teardown.
	 */
	public final boolean disconnectEngine() {
		if (this.disconnectDone) {
			return false;
		}
		this.disconnectDone = true;
		this.udsEnabled = false;
		sendBroadcastAction("com.raltetix.rs.activity.raltetix.DISCONNECT");
		if (connectedFlag) {
			this.engineHost.sendPacket(200, 8);
			OperationRecord.getInstance().recordEvent(1);
		}
		RemoteApiService.notifyState(13);
		reconnectFlag = false;
		closeEngineSession();

		if (engineHost.controller != null) {
			engineHost.controller.stop();
		}

		try {
			closeNetworkMonitor();
		} catch (Exception e) {
		}

		this.engineHost.release();
		return true;
	}

	/**
	 * Sends no broadcast or closing packet, and exceptions from closeNetworkMonitor are not caught
	 * here. Backends are closed and the host is force-released instead of released.
	 */
	public final void forceClose() {
		forceClosed = true;
		if (engineHost.controller != null) {
			engineHost.controller.stop();
		}
		closeNetworkMonitor();
		reconnectFlag = false;
		this.disconnectDone = true;
		closeEngineSession();
		engineHost.forceRelease();
	}

	private static void closeNetworkMonitor() {
		if (agentReceiver != null) {
			agentReceiver.unregisterForNetBroadcasts();
			agentReceiver = null;
		}
	}

	/**
	 * A bound permission binder is enough. Otherwise both engines must report ready and socketLib
	 * must have resolved.
	 */
	public final boolean isEngineAvailable() {
		return permissionBinder != null && permissionBinder.isBound()
				|| (inputEngine != null) && (screenEngine != null)
				&& (inputEngine.isEngineReady()) && (screenEngine.isEngineReady())
				&& (socketLib != null);
	}

	public static boolean isUsbActive() {
		return remoteCaller != null;
	}

	/**
	 * True only when psrnPath resolved and /etc/permissions/rsperm.xml exists. The first call
	 * decides the result for the rest of the instance's life.
	 */
	public final boolean isPermissionAvailable() {
		boolean result = false;

		if (!permissionChecked) {
			permissionChecked = true;

			if (hasPsrnPath() && (DebugInfo.fileExists("/etc/permissions/rsperm.xml"))) {
				result = true;
			}

			permissionResult = result;

		} else {
			result = permissionResult;
		}

		return result;
	}

	private boolean hasSignalingLib() {
		return this.socketLib != null;
	}

	private boolean hasPsrnPath() {
		return this.psrnPath != null;
	}

	/**
	 * The listener is always stored but passed on only to engines bound now. inputEngine gets it
	 * only when screenEngine also exists.
	 */
	private void setBindListener(BindListener listener) {
		bindListener = listener;
		if (screenEngine != null) {
			if (screenEngine.isBound()) {
				screenEngine.setBindListener(bindListener);
			}
			if (inputEngine != null && inputEngine.isBound()) {
				inputEngine.setBindListener(bindListener);
			}
		}
	}

	private BindListener getBindListener() {
		return bindListener;
	}

	/**
	 * Clears disconnectDone so the coming session can be torn down again, then reports whether the
	 * chosen backend is usable. An available engine loads its native libraries; otherwise
	 * combinationBound is returned.
	 */
	public final boolean launchEngine() {
		boolean result = false;
		this.disconnectDone = false;

		Logger.info(TAG, "launchEngine Count : " + launchCount);
		launchCount += 1;

		if (AppState.usbMode) {
			Logger.info(TAG, "launchEngine usb connect");
			// usbMode is consumed here, so a later bindCombinationOrUsb picks the combination
			// session unless USB mode is set again.
			result = this.usbBound;
			AppState.usbMode = false;
		} else {
			if (isEngineAvailable()) {
				Logger.info(TAG, "launchEngine bind service");
				if (permissionBinder != null) {
					if (this.useSaLib) {
						Logger.info(TAG, "load sa-so");
						result = permissionBinder.loadLibrary(this.sonyLibPath);
					} else {
						Logger.info(TAG, "load pe-so");
						result = permissionBinder.loadLibrary(this.psrnPath);
					}
				} else {
					boolean screenLoaded;
					if (screenEngine == null || inputEngine == null) {

					} else {
						Logger.info(TAG, "load si-so");
						screenLoaded = screenEngine.loadLibrary(this.socketLib);
						boolean inputLoaded = inputEngine.loadLibrary(this.inputLib);
						if (screenLoaded && inputLoaded) {
							return true;
						}
					}
					Logger.error(TAG, "Failed so loading");
					result = false;
				}
			} else {
				if (isPermissionAvailable()) {
					Logger.info(TAG, "launchEngine load combination file");
					result = this.combinationBound;
				} else {
					Logger.info(TAG, "launchEngine load jni()");
					result = this.combinationBound;
				}
			}
		}
		return result;
	}

	/**
	 * True when a permission binder, or both engines, are bound and isEngineAvailable also holds.
	 */
	private boolean isFullyReady() {
		boolean permOk = (permissionBinder != null) && (permissionBinder.isBound());
		boolean engineOk;
		if (permOk) {
			engineOk = true;
		} else {
			engineOk = (screenEngine != null) && (screenEngine.isBound()) && (inputEngine != null) && (inputEngine.isBound());
		}

		boolean result;
		if (engineOk) {
			result = isEngineAvailable();
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Polls up to 50 times at 100 ms, about 5 s, for the isFullyReady condition. It then sleeps
	 * another second whether or not that was reached, blocking the calling thread. An interrupt
	 * ends the wait early.
	 */
	public final void waitForReady() {
		try {
			for (int i = 0; i < 50; i++) {
				boolean permOk = (permissionBinder != null) && (permissionBinder.isBound());
				boolean engineOk;
				if (permOk) {
					engineOk = true;
				} else {
					engineOk = (screenEngine != null) && (screenEngine.isBound()) && (inputEngine != null) && (inputEngine.isBound());
				}

				if (engineOk) {
					if (isEngineAvailable()) {
						break;
					}
				}

				Thread.sleep(100L);
			}
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A permission binder wins over the engine pair even when both exist.
	 */
	private static int currentSessionType() {
		if (permissionBinder != null) {
			return SESSION_PERMISSION;
		}

		if ((screenEngine != null) && (inputEngine != null)) {
			return SESSION_ENGINE;
		}

		return SESSION_NONE;
	}

	/**
	 * 0 when no permission binder exists, so both version-range checks then return false.
	 */
	private static int getPermVersion() {
		return permissionBinder == null ? MODE_NONE : permissionBinder.getPermissionInfo().versionCode;
	}

	/**
	 * Needs a permission binder; with none the call throws NullPointerException.
	 */
	public static String getPackageName() {
		return permissionBinder.getPermissionInfo().packageName;
	}

	/**
	 * True only for a permission session whose versionCode lies in 103..201 inclusive; for example
	 * 150 gives true and 202 gives false.
	 */
	public static boolean isReconnectMode() {
		int ver = getPermVersion();
		int type;
		if (permissionBinder != null) {
			type = SESSION_PERMISSION;
		} else if ((screenEngine != null) && (inputEngine != null)) {
			type = SESSION_ENGINE;
		} else {
			type = SESSION_NONE;
		}

		if (type == SESSION_PERMISSION) {
			if ((ver >= RANGE_LOW_MIN) && (ver <= RANGE_LOW_MAX)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * With no binder the version is 0, so the result is false.
	 */
	public static boolean isServiceMode() {
		return getPermVersion() >= RANGE_HIGH_MIN;
	}

	/**
	 * False when no screen engine exists or the call throws; exceptions are printed, not passed
	 * on.
	 */
	public static boolean sendPayload(String tag, EnginePayload payload) {
		boolean result = false;
		try {
			if (screenEngine != null) {
				result = screenEngine.sendPayload(tag, payload);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Null when no screen engine exists or the call throws.
	 */
	public static ParcelFileDescriptor openDescriptor(String tag) {
		ParcelFileDescriptor result = null;
		try {
			if (screenEngine != null) {
				result = screenEngine.openDescriptor(tag);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Masks vendor names in log output. Only the first match is replaced, for example
	 * "com.raltetix.rsperm.lge" becomes "com.raltetix.rsperm.lll".
	 */
	private static String normalizePackage(String packageName) {
		// Every occurrence of the first matching word is replaced, and later words are not
		// checked; replaceAll treats the word as a regular expression.
		if (packageName.contains("lge"))
			packageName = packageName.replaceAll("lge", "lll");
		else if (packageName.contains(NTT))
			packageName = packageName.replaceAll(NTT, "nnn");
		else if (packageName.contains("doro"))
			packageName = packageName.replaceAll("doro", "dddd");

		return packageName;
	}

	/**
	 * On the homebook101 model, matched case-insensitively, the broadcast goes out whatever
	 * AppUtils.isBroadcastEnabled says.
	 */
	final void sendBroadcastAction(String action) {
		if ((Build.MODEL.equalsIgnoreCase("homebook101"))
				|| (AppUtils.isBroadcastEnabled(this.context))) {
			Intent intent = new Intent(action);
			this.context.sendBroadcast(intent);
			Logger.info(TAG, "action : " + action);
		}
	}

	/**
	 * engineBusy is set even when no stats thread starts. The thread needs an RspermCaller binder
	 * or a combination session and is given the interval in seconds.
	 */
	private void requestPacketLength(int intervalSeconds) {
		this.engineBusy = true;

		if (!((permissionBinder instanceof RspermCaller))
				&& (combinationSession == null)) {
			Logger.warn(TAG, "Getting the packet length is not supported.");
		} else
			new PacketSizeThread(this, intervalSeconds).start();
	}

	void resetEngineBusy() {
		this.engineBusy = false;
	}

	/**
	 * Reads six longs at offsets 4 to 44 in steps of 8: data, screen and file-transfer counts,
	 * each received then sent. Any exception is logged and the data bar is not updated.
	 */
	void logStats(byte[] data) {
		try {
			long dataRecv = ByteReader.readLong(data, 4);
			long dataSent = ByteReader.readLong(data, 12);

			long screenRecv = ByteReader.readLong(data, 20);
			long screenSent = ByteReader.readLong(data, 28);

			long ftpRecv = ByteReader.readLong(data, 36);
			long ftpSent = ByteReader.readLong(data, 44);

			boolean hasVoice = (this.engineHost != null)
					&& (this.engineHost.voiceEngine != null);

			// Audio numbers are fetched only when a voice engine exists, 100 ms after the call.
			if (hasVoice) {
				TimeUnit.MILLISECONDS.sleep(100L);

				boolean bool = this.engineHost.voiceEngine
						.getRtcpStatistics(this.audioStats) >= 0;

				Logger.info(TAG, "voice return : " + bool);
				Logger.info(TAG, "audioSentByte   : " + this.audioStats[0]);
				Logger.info(TAG, "audioSentPacket : " + this.audioStats[1]);
				Logger.info(TAG, "audioRecvByte   : " + this.audioStats[2]);
				Logger.info(TAG, "audioRecvPacket : " + this.audioStats[3]);
				Logger.info(TAG, "audio 4         : " + this.audioStats[4]);
				Logger.info(TAG, "audio 5         : " + this.audioStats[5]);
				Logger.info(TAG, "audio 6         : " + this.audioStats[6]);
				Logger.info(TAG, "audio 7         : " + this.audioStats[7]);

			}

			Logger.info(TAG, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			Logger.info(TAG, "dataRecv   : " + dataRecv);
			Logger.info(TAG, "dataSent   : " + dataSent);
			Logger.info(TAG, "screenRecv : " + screenRecv);
			Logger.info(TAG, "screenSent : " + screenSent);
			Logger.info(TAG, "ftpRecv    : " + ftpRecv);
			Logger.info(TAG, "ftpSent    : " + ftpSent);
			Logger.info(TAG, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

			// Sent total = screenSent + ftpSent + audio slot 0, received = screenRecv + ftpRecv +
			// audio slot 2. Without a voice engine, audio values from an earlier call stay in the
			// sum.
			FloatingView.showDataUsage(screenSent + ftpSent + this.audioStats[0],
					screenRecv + ftpRecv + this.audioStats[2]);
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Only the first call creates the timer and schedules one check 60 s later; later calls only
	 * raise and log the count.
	 */
	void startReconnectTimer() {
		if (this.reconnectAttempts == 0) {
			this.reconnectTimer = new Timer();

			Logger.info(TAG, "listen reconnecting");
			this.reconnectTimer.schedule(new ReconnectCheckTask(this), 60000L);
		}
		this.reconnectAttempts += 1;
		Logger.count(TAG, this.reconnectAttempts);
	}

	/**
	 * Schedules one more 60 s check on the existing timer.
	 */
	private void scheduleReconnectCheck() {
		Logger.info(TAG, "listen reconnecting");
		// Requires the reconnect timer to have been created by startReconnectTimer first.
		this.reconnectTimer.schedule(new ReconnectCheckTask(this), 60000L);
	}

	/**
	 * Throws RuntimeException when no permission binder exists; otherwise returns the binder's
	 * list.
	 */
	public static List getSessionList() {
		if (permissionBinder == null) {
			throw new RuntimeException("mIBindPerm is null.");
		}
		return permissionBinder.getSessionList();
	}
}

package com.raltetix.app;

import android.app.Activity;
import android.app.Notification;

import java.util.ArrayList;

/**
 * The state the screens, the service and the gateway client share for the life of the process.
 */
public final class AppState {
	/** The window list is asked for again after a failed try. */
	public static final int MODE_RETRY = 1;

	/** Every open screen, so that all of them can be finished together. */
	public static final ArrayList<Activity> activities = new ArrayList<Activity>();

	/** The gateway's address (host[:port]), from the intent, the link or the Settings screen. */
	public static String address;
	public static String serialNumber;
	public static String schemeKey;
	public static String defaultPackage;
	public static int windowListParam;
	/** 2 while the supporter controls the screen remotely. */
	public static int mode;

	public static Notification notification;

	public static boolean helpMode;
	public static boolean reservationMode;
	public static boolean isReservation;
	public static boolean isLoggedIn;
	public static boolean connectFromIntent;
	public static boolean connectRequested;
	public static boolean connecting;
	public static boolean autoConnect;
	public static boolean autoConnLaunched;
	public static boolean autoRetry;
	public static boolean inReconnect;
	public static boolean syncConnectState;
	public static boolean killRequested;
	public static boolean exitCommand;
	public static boolean closing;
	public static boolean closePage;
	public static boolean active;
	public static boolean suspended;
	public static boolean appVisible;
	public static boolean chatMode;
	public static boolean remoteMode;
	public static boolean usbMode;
	public static boolean locked;
	public static boolean screenLocked;
	public static boolean hidePrivateInfo;
	public static boolean confirmEnabled;
	public static boolean rootCheckEnabled;
	public static boolean skipWindowSelection;
	public static boolean updateCheckEnabled = true;
	public static boolean updateAvailable;
	public static boolean allConfirmed;
	public static boolean agreeScope;
	public static boolean agreeScopeFile;

	private AppState() {
	}
}

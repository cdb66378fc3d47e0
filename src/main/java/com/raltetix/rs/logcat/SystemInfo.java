/*
 * Gathers device, network, storage, memory, telephony and settings readings from Android system
 * services and /proc files, and turns them into a flat text report sent as a length-prefixed
 * packet. Report entries have the form "key&/value&/" and are joined by "&&"; nested lists inside
 * a value use "key||value//". The text is encoded as UTF-16LE with two trailing zero bytes, then
 * buildStatusPacket or buildSettingsPacket puts a one-byte type and a four-byte length in front of
 * it. The constructor registers a battery receiver and a phone state listener, and
 * unregisterListeners releases them only once. updateSignalStrength reads the telephony fields and
 * caches a percentage in signalText, which later reports reuse. getStorageLevelCode reads
 * storageSizes, so getStorageText must run before it.
 */
package com.raltetix.rs.logcat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.raltetix.app.AppState;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.ByteEncoder;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.vdo.DisplayUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SystemInfo {
	
    /**
     * Placed between report entries. Each entry already ends in "&/", so consecutive entries read
     * like "1&/EMPTY&/&&3&/...". Entries that append their own "&&" are not followed by this
     * separator.
     */
    private static String SEPARATOR = "&&";
    /**
     * Fixed value texts used in the report. They are non-final statics, and getSimSignalText
     * compares EMPTY_TEXT with the literal "EMPTY", so reassigning it changes which branch runs
     * there.
     */
    private static String YES_TEXT = "YES";
    private static String NO_TEXT = "NO";
    private static String ON_TEXT = "ON";
    private static String OFF_TEXT = "OFF";
    private static String EMPTY_TEXT = "EMPTY";
    private static final String TAG = "SystemInfo";
    /**
     * Context for every system service lookup, settings read and receiver registration below; only
     * unregisterListeners checks it for null.
     */
    private Activity activity;

    /**
     * Set when the listeners are registered and used only to attach and detach phoneListener; the
     * reporting methods fetch their own TelephonyManager each time.
     */
    private TelephonyManager telephonyManager;

    /**
     * Numeric keys that fieldEntry writes into the status report. Keys of 100 and above carry a
     * nested value: a pairEntry list, or for WIFI_LIST_ID a "//"-terminated SSID list.
     */
    private static final int SCREEN_ID = 13;
    private static final int AIRPLANE_ID = 19;
    private static final int BLUETOOTH_ID = 21;
    private static final int LANGUAGE_ID = 22;
    private static final int ACCOUNT_ID = 23;
    private static final int BACKGROUND_DATA_ID = 24;
    private static final int AUTO_SYNC_ID = 25;
    private static final int RINGER_ID = 26;
    private static final int SHOW_PASSWORD_ID = 28;
    private static final int ROAMING_ID = 29;
    private static final int RING_VOLUME_ID = 32;
    private static final int MUSIC_VOLUME_ID = 33;
    private static final int WIFI_STATUS_ID = 36;
    private static final int DEVICE_NAME_ID = 37;
    private static final int MEMINFO_ID = 100;
    private static final int WIFI_LIST_ID = 101;
    private static final int WIFI_DETAIL_ID = 102;
    private static final int PROPERTY_ID = 103;
    /**
     * Bounds in dBm for the Wi-Fi percentage. The 45 dB span divided by 0.4545... maps the top of
     * the range to 99, e.g. -55 gives 45 / 0.4545 = 99.
     */
    private static final int RSSI_MIN = -100;
    private static final int RSSI_MAX = -55;
    
    private final String useText = "USE";
    private final String unuseText = "UNUSE";
    
    /**
     * Last percentage that updateSignalStrength worked out, such as "75%". It is null until the
     * first update, and getSimSignalText then reports "0%".
     */
    String signalText;
    /**
     * Filled as [total, available] by getStorageText and read by getStorageLevelCode, which
     * depends on that earlier call.
     */
    private String[] storageSizes;
    
    /**
     * Read by updateSignalStrength, isCdma and isEvdoNetwork. The fields are package-private;
     * inside this class only updateSignalStrength writes one of them, setting signalStrength to
     * null when there is no service.
     */
    SignalStrength signalStrength;
    ServiceState serviceState;
    /**
     * Compared with TelephonyManager.DATA_ACTIVITY_NONE to decide between the EVDO and CDMA
     * readings. Nothing in this class changes it after its initializer.
     */
    int dataActivity = 0;
    final int dataActivityNone = 0;
    final int dataActivityIn = 1;
    final int dataActivityOut = 2;
    final int dataActivityInOut = 3;
    /**
     * Built with this instance in the constructor and registered for the event mask there;
     * unregisterListeners detaches it with LISTEN_NONE.
     */
    public PhoneStateListener phoneListener;
    private BroadcastReceiver batteryReceiver;
    /**
     * Set once unregisterListeners has succeeded, so that a second call does not unregister the
     * battery receiver again.
     */
    private boolean receiversRemoved;
	
	/**
	 * Public and mutable; sent as entry 6 in every report, so it must be set before a report is
	 * built or the value is empty.
	 */
	public static String appVersion = "";
    private static String getAppVersionField() {
        return appVersion;
    }
    public static String getOsName() {
        return "android";
    }
    
    /**
     * Creates both listeners with this instance, then registers the battery receiver and the
     * telephony listener. Any exception is only logged, so an object may exist with no
     * registration, or with the receiver registered but no phone listener if the telephony lookup
     * fails.
     */
    public SystemInfo(Activity activity) {
        phoneListener = new PhoneSignalListener(this);
        batteryReceiver = new BatteryReceiver(this);
        
        this.activity = activity;
        try {
            this.activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
            // The LISTEN_* constants are separate bit flags, so OR-ing them asks for all five
            // event kinds in one listen call.
            int p = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE
                    | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                    | PhoneStateListener.LISTEN_DATA_ACTIVITY;
            telephonyManager.listen(phoneListener,
            		p);
        } catch (Exception e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        }
    }
    
    /**
     * Wraps the status report as type 0: one type byte, a four-byte length of the payload only,
     * then the payload. For example, a 100-byte payload gives a 105-byte packet with 100 in the
     * length field.
     */
    public final byte[] buildStatusPacket() {
    	// packet: 1 byte type, 4 bytes length, payload
    	final int chunk = 0;
    	byte[] payload = buildStatusBytes();
    	final int packetLength = 1 + 4 + payload.length;
    	byte[] packet = new byte[packetLength];
    	
    	byte[] len;
    	int ptr = 0;
    	
    	// Only the first byte of ByteEncoder's encoding is copied, so whether it is the low byte
    	// of chunk depends on ByteEncoder's byte order.
    	len = ByteEncoder.toBytes(chunk);
    	System.arraycopy(len, 0, packet, ptr, 1);
    	ptr += 1;
    	
    	// The length covers the UTF-16 text plus its two-byte terminator, but not the five header
    	// bytes.
    	len = ByteEncoder.toBytes(payload.length);
    	System.arraycopy(len, 0, packet, ptr, 4);
    	ptr += 4;
    	
    	System.arraycopy(payload, 0, packet, ptr, payload.length);
    	
    	return packet;
    }
    
    /**
     * Same layout as buildStatusPacket with type 1, carrying the short settings report from
     * buildSettingsBytes.
     */
    public final byte[] buildSettingsPacket() {
    	// packet: 1 byte type, 4 bytes length, payload
    	final int chunk = 1;
    	byte[] payload = buildSettingsBytes();
    	final int packetLength = 1 + 4 + payload.length;
    	byte[] packet = new byte[packetLength];
    	
    	byte[] len;
    	int ptr = 0;
    	
    	len = ByteEncoder.toBytes(chunk);
    	System.arraycopy(len, 0, packet, ptr, 1);
    	ptr += 1;
    	
    	len = ByteEncoder.toBytes(payload.length);
    	System.arraycopy(len, 0, packet, ptr, 4);
    	ptr += 4;
    	
    	System.arraycopy(payload, 0, packet, ptr, payload.length);
    	
    	return packet;
    }
    
    /**
     * Builds an older device report in the same entry format, including the SIM serial (12) and
     * fixed EMPTY entries for keys 0, 15 and 16.
     */
    private byte[] buildDeviceBytes() {
        String deviceInfo;
        byte[] result = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("0&/");
            sb.append(EMPTY_TEXT).append("&/");
            sb.append(SEPARATOR);
            sb.append("1&/").append(getOperatorName()).append("&/");
            sb.append(SEPARATOR);
            // getRootState ends its entry with its own "&&", so no SEPARATOR follows it before
            // entry 3.
            sb.append(getRootState()); // Root
            sb.append("3&/").append(Build.MODEL).append("&/");
            sb.append(SEPARATOR);
            sb.append("4&/").append(getOsReleaseId()).append("&/");
            sb.append(SEPARATOR);
            sb.append("5&/").append(System.getProperty("os.version")).append("&/");
            sb.append(SEPARATOR);
            sb.append("6&/").append(appVersion).append("&/"); // App Version
            sb.append(SEPARATOR);
            sb.append("7&/").append(getStorageInfo()).append("&/");
            sb.append(SEPARATOR);
            sb.append("8&/").append(getSdCardInfo()).append("&/");
            
            sb.append(SEPARATOR);
            // Entry 9 carries two values, the percentage and a level code from 0 to 2. It closes
            // with "&&" directly, so the next entry needs no SEPARATOR.
            sb.append("9&/").append(getSimSignalText()).append("&/");
            sb.append(getSimSignalLevelCode()).append("&&"); // Signal status
            
            sb.append("10&/").append(getWifiSignalPercent()).append("&/");
            sb.append(getWifiSignalLevelCode()).append("&&"); // Signal status
            
            // getStorageText fills storageSizes, which getStorageLevelCode reads on the next line.
            // Swapping these two calls would read stale or null sizes.
            sb.append("11&/").append(getStorageText()).append("&/");
            sb.append(getStorageLevelCode()).append("&&"); // Storage status
            sb.append("12&/");
            TelephonyManager tm = (TelephonyManager)activity.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Writes the SIM serial number, or EMPTY when TelephonyManager returns null.
            sb.append(tm.getSimSerialNumber() == null ?
                    "EMPTY" : tm.getSimSerialNumber()).append("&/");
            sb.append(SEPARATOR);
            sb.append("14&/").append(Build.DISPLAY).append("&/"); // OS Build
            sb.append(SEPARATOR);
            sb.append("15&/").append(EMPTY_TEXT).append("&/"); // Core Version
            sb.append(SEPARATOR);
            sb.append("16&/").append("EMPTY").append("&/"); // AE Version
            // The serial suffix begins with its own "&&". When no serial number is set it adds
            // nothing, and the report ends with entry 16.
            sb.append(getSerialSuffix());
            deviceInfo = sb.toString();

            // Two bytes per character for BMP text, plus two zero bytes as a terminator. For
            // example "AB" becomes 4 bytes of text and a 6-byte reply.
            byte[] encoded = deviceInfo.getBytes("UTF-16LE");
            byte[] reply = new byte[encoded.length + 2];
            System.arraycopy(encoded, 0, reply, 0, encoded.length);
            result = reply;
        } catch (UnsupportedEncodingException e) {
            // UTF-16LE is a standard charset on every Java platform, so in practice this is not
            // reached; if it were, the method would return null.
            Logger.error(TAG, e.getLocalizedMessage());
        }
        return result;
    }
    
    /**
     * Builds the status report sent by buildStatusPacket. It first writes the default layout, then
     * replaces it entirely with an extended layout when the package or host check below matches.
     */
    private byte[] buildStatusBytes() {
    	// Read once here and used only in the extended-report test; the test compares it with a
    	// fixed host name.
    	String host = com.raltetix.app.AppState.address;
        String deviceInfo;
        byte[] result = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("0&/");
            sb.append(EMPTY_TEXT).append("&/");
            sb.append(SEPARATOR);
            sb.append("1&/").append(getOperatorName()).append("&/");
            sb.append(SEPARATOR);
            sb.append(getRootState()); // Root 
            sb.append("3&/").append(Build.MODEL).append("&/");
            sb.append(SEPARATOR);
            sb.append("4&/").append(getOsReleaseId()).append("&/");
            sb.append(SEPARATOR);
            sb.append("5&/").append(System.getProperty("os.version")).append("&/");
            sb.append(SEPARATOR);
            sb.append("6&/").append(appVersion).append("&/"); // App Version
            sb.append(SEPARATOR);
            sb.append("7&/").append(getStorageInfo()).append("&/");
            // The usage percentage follows an extra "&/", so the entry reads
            // "7&/<info>&/&/<percent>&&" with an empty slot between the two values.
            sb.append("&/").append(getInternalUsagePercent()).append("&&");
            sb.append("8&/").append(getSdCardInfo()).append("&/");
            sb.append("&/").append(getExternalUsagePercent()).append("&&");
            sb.append("9&/").append(getSimSignalText()).append("&/");
            
            sb.append(getSimSignalLevelCode()).append("&&"); // Signal status
            
            sb.append("10&/").append(getWifiSignalPercent()).append("&/");
            sb.append(getWifiSignalLevelCode()).append("&&"); // Signal status
            
            sb.append("11&/").append(getStorageText()).append("&/");
            // Entry 11 has three values: the memory text, its level code and the memory usage
            // percentage from getMemUsagePercent.
            sb.append(getStorageLevelCode()).append("&/"); // Storage status
            sb.append(getMemUsagePercent()).append("&&"); // Memory status
            
            sb.append("14&/").append(Build.DISPLAY).append("&/"); // OS Build
            sb.append(SEPARATOR);
            sb.append("15&/").append(EMPTY_TEXT).append("&/"); // Core Version 
            sb.append(SEPARATOR);
            sb.append(getSerialSuffix());
            
            sb.append(SEPARATOR);
            // From here on, entries are written with fieldEntry under the named key constants,
            // each separated by SEPARATOR.
            sb.append(fieldEntry(AIRPLANE_ID,  // airplane mode
                              getAirplaneModeText()));
            
            sb.append(SEPARATOR);
            sb.append(fieldEntry(SCREEN_ID,  // screen size
                              getHardwareResolution()));

            sb.append(SEPARATOR);
            sb.append(fieldEntry(LANGUAGE_ID,  // language
                              getLanguage()));
            
            sb.append(SEPARATOR);
            sb.append(fieldEntry(ACCOUNT_ID,  // account list
                              getAccountList()));
            
            sb.append(SEPARATOR);
            // Does the same check as getBackgroundDataText but writes the literals, giving YES or
            // NO.
            sb.append(fieldEntry(BACKGROUND_DATA_ID,  // background data
                        ((ConnectivityManager)
                        activity.getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getBackgroundDataSetting() ?
                              "YES" : "NO"));
            
            sb.append(SEPARATOR);
            sb.append(fieldEntry(AUTO_SYNC_ID,  // autosync
                              getAutoSyncText()));
            sb.append(SEPARATOR);
            sb.append(fieldEntry(RINGER_ID,  // ringer
                              getRingerModeText()));
            sb.append(SEPARATOR);
            sb.append(fieldEntry(SHOW_PASSWORD_ID,  // show password
                              getShowPasswordText()));
            sb.append(SEPARATOR);
            sb.append(fieldEntry(ROAMING_ID,  // roaming text
                    		getDataRoamingText()));
            sb.append(SEPARATOR);
            sb.append(fieldEntry(RING_VOLUME_ID,  // ring volume
                              String.valueOf(getRingVolumePercent())));
            sb.append(SEPARATOR);
            sb.append(fieldEntry(MUSIC_VOLUME_ID,  // music volume
                              String.valueOf(getMusicVolumePercent())));
            
            sb.append(SEPARATOR);
            sb.append(fieldEntry(DEVICE_NAME_ID,  // Build info
                              getBuildInfo()));
            
            sb.append(SEPARATOR);
            // readMemInfo gives a pairEntry list of the selected /proc/meminfo lines, plus the
            // Threshold value that readMemInfoText adds.
            sb.append(fieldEntry(MEMINFO_ID,  // memInfo
                              readMemInfo().toString()));
            
            sb.append(SEPARATOR);
            sb.append(fieldEntry(PROPERTY_ID,  // property info
                              getPropertyInfo().toString()));
            
            // this app or this server: send the extended report instead
            if (AppUtils.getAppPackageName().equals("com.raltetix.rs.activity.raltetix.aas") ||
            		host.equals("m3.remote-assist.example")) {
            	// The extended report uses its own order and adds the connected SSID (36),
            	// Bluetooth (21), the scanned SSID list (101) and Wi-Fi details (102). It drops
            	// entries 2, 5, 12, 14, 15, 16, 18 and 24.
            	StringBuilder extended = new StringBuilder();
                extended.append("3&/").append(Build.MODEL).append("&/");
                extended.append(SEPARATOR);
                extended.append("4&/").append(getOsReleaseId()).append("&/");
                extended.append(SEPARATOR);
                // In this layout entry 0 always carries EMPTY, and no root check (entry 2) is
                // written.
                extended.append("0&/").append(EMPTY_TEXT).append("&/"); // Rooting
                extended.append(SEPARATOR);
                extended.append("1&/").append(getOperatorName()).append("&/");
                extended.append(SEPARATOR);
                extended.append("29&/").append(getDataRoamingText()).append("&/");
                extended.append(SEPARATOR);
                extended.append("9&/").append(getSimSignalText()).append("&/");
                extended.append(getSimSignalLevelCode()).append("&&"); // Signal status
                extended.append("36&/");
                
                // add wifi network name
                WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
                StringBuffer ssidStr = new StringBuffer();
                // Does the same as getWifiSsid. The SSID is written as WifiInfo returns it, which
                // may include surrounding double quotes.
                if(!wifiManager.isWifiEnabled()){
                	ssidStr.append(EMPTY_TEXT);
                }else{
                	WifiInfo wifi = wifiManager.getConnectionInfo();
                	if(wifi == null){
                		ssidStr.append(EMPTY_TEXT);
                	}else{
                		ssidStr.append(wifi.getSSID());
                	}
                }
                extended.append(ssidStr.toString()).append("&/"); // Wifi Connnected ssid
                
                extended.append(SEPARATOR);
                extended.append("10&/").append(getWifiSignalPercent()).append("&/");
                extended.append(getWifiSignalLevelCode()).append("&&"); // Signal status
                
                extended.append("19&/").append(getAirplaneModeText()).append("&/"); // Airplane mode
                extended.append(SEPARATOR);
                // The Bluetooth state comes from the settings value through getBluetoothOn, where
                // 0 is OFF and anything else is ON.
                extended.append("21&/").append((getBluetoothOn() == 0 ? OFF_TEXT : ON_TEXT)).append("&/");

                extended.append(SEPARATOR);
                extended.append("6&/").append(appVersion).append("&/"); // App Version
                extended.append(SEPARATOR);
                extended.append("7&/").append(getStorageInfo()).append("&/");
                extended.append("&/").append(getInternalUsagePercent()).append("&&");
                extended.append("11&/").append(getStorageText()).append("&/");
                extended.append(getStorageLevelCode()).append("&/"); // Storage status
                extended.append(getMemUsagePercent()).append("&&"); // Memory status
                
                //add sdcard
                extended.append("8&/").append(getSdCardInfo()).append("&/");
                extended.append("&/").append(getExternalUsagePercent()).append("&&");
                
                extended.append("22&/").append(getLanguage()).append("&/");
                extended.append(SEPARATOR);
                extended.append("23&/").append(getAccountList()).append("&/");
                extended.append(SEPARATOR);
                extended.append("13&/").append(getHardwareResolution()).append("&/"); // screen size   
                
                extended.append(SEPARATOR);
                extended.append("28&/").append(getShowPasswordText()).append("&/"); // show password
                
                extended.append(SEPARATOR);
                extended.append("25&/").append(getAutoSyncText()).append("&/");
                extended.append(SEPARATOR);
                extended.append("26&/").append(getRingerModeText()).append("&/");
                extended.append(SEPARATOR);
                extended.append("32&/").append(String.valueOf(getRingVolumePercent())).append("&/");
                extended.append(SEPARATOR);
                extended.append("33&/").append(String.valueOf(getMusicVolumePercent())).append("&/");
                
                extended.append(SEPARATOR);
                extended.append("37&/").append(getBuildInfo()).append("&/"); // Build info
                
                extended.append(SEPARATOR);
                // Starts a scan and lists the SSIDs from the most recent results, or EMPTY when
                // Wi-Fi is off or nothing has been found.
                extended.append(fieldEntry(WIFI_LIST_ID,  // scanned wifi list
                                getScanSsidList()));
                
                // WifiDetail
                extended.append(SEPARATOR);
                extended.append(fieldEntry(WIFI_DETAIL_ID,  // wifi details
                                getWifiDetails().toString()));
                
                extended.append(SEPARATOR);
                extended.append(fieldEntry(MEMINFO_ID,  // memInfo
                                readMemInfo().toString()));
                
                extended.append(SEPARATOR);
                extended.append(fieldEntry(PROPERTY_ID,  // property info
                                getPropertyInfo().toString()));
                
                // From here the extended text is encoded, so entries appended to the earlier
                // builder never reach the packet.
                sb = extended;
            }
            deviceInfo = sb.toString();

            byte[] encoded = deviceInfo.getBytes("UTF-16LE");
            byte[] reply = new byte[encoded.length + 2];
            System.arraycopy(encoded, 0, reply, 0, encoded.length);
            result = reply;
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
        return result;
    }
    
    /**
     * When root checks are on, writes "2&/YES&/0&&" or "2&/NO&/1&&"; otherwise it writes
     * "2&/EMPTY&&". Either way the entry closes itself with "&&".
     */
    private static String getRootState() {
        StringBuilder sb = new StringBuilder();
        if (AppState.rootCheckEnabled) {
            sb.append("2&/").append(getYesNoFlag()).append("&/");
            sb.append(getFlagCode()).append("&&"); // Rooting State
        } else {
            sb.append("2&/").append(getEmptyValue());
            sb.append("&&");
        }
        return sb.toString(); 
    }
    
    /**
     * Builds a pairEntry list of six StatusFields values under keys 0 to 5. The keys are written
     * in the order 0, 5, 1, 2, 4, 3.
     */
    private static StringBuffer getPropertyInfo() {
        StringBuffer property = new StringBuffer();
        property.append(pairEntry(0, StatusFields.model));
        property.append(pairEntry(5, StatusFields.board));
        property.append(pairEntry(1, StatusFields.manufacturer));
        property.append(pairEntry(2, StatusFields.brand));
        property.append(pairEntry(4, StatusFields.device));
        property.append(pairEntry(3, StatusFields.product));
        
        return property;
    }
    
    /**
     * Encodes the property list alone in the same UTF-16LE form with a terminator as the reports.
     */
    private static byte[] getPropertyBytes() {
        return toUtf16Bytes(getPropertyInfo());
    }
    
    /**
     * Returns null when /proc/meminfo can't be read. Otherwise it returns pairEntry items 0
     * (MemTotal), 1 (MemFree), 3 (Threshold), 4 (Buffers) and 5 (Cached), each with a size
     * formatted by formatSizeText.
     */
    private StringBuffer readMemInfo() {
        StringBuffer buff = null;
        String[] lines = null;
        String rawString = readMemInfoText();
        if (rawString == null) {
             return null;
        } else {
            buff = new StringBuffer();
            lines = rawString.split("\n");
            for (String each: lines) {
                // Matching uses lower-cased contains, so the first branch that matches wins. Any
                // line holding "memtotal", such as the one in the text, goes to key 0, and lines
                // matching none of these are dropped.
                if (each.toLowerCase().contains("memtotal")) {
                    buff.append(pairEntry(0, formatSizeText(splitAndGet(each, ":").trim())));
                } else if (each.toLowerCase().contains("memfree")) {
                    buff.append(pairEntry(1, formatSizeText(splitAndGet(each, ":").trim())));
                } else if (each.toLowerCase().contains("threshold")) {
                    buff.append(pairEntry(3, formatSizeText(splitAndGet(each, ":").trim())));
                } else if (each.toLowerCase().contains("buffers")) {
                	buff.append(pairEntry(4, formatSizeText(splitAndGet(each, ":").trim())));
                } else if (each.toLowerCase().contains("cached")) {
                	// The "cached" test also matches SwapCached, which is skipped here so that key
                	// 5 carries only the Cached line.
                	if (!each.toLowerCase().contains("swapcached"))
                		buff.append(pairEntry(5, formatSizeText(splitAndGet(each, ":").trim())));
                }
            }
            return buff;
        }
    }
    
    /**
     * True once the value is 1024 or more, meaning it can be divided into the next larger unit.
     */
    private static boolean isKilobyteScale(float size) {
        return (size / 1024) >= 1; 
    }
    
    // depth: 0 = GB, 1 = MB, 2 = KB, 3 = byte
    private static String formatSize(int size, int depth) {
       String res = "";
       float floatSize = size;
       int i = depth;
       
       for (int j = 0; j < depth && isKilobyteScale(floatSize); j ++) {
    	   floatSize = floatSize / 1024;
    	   i --;
       }

       // Only GB keeps a decimal place, and String.format uses the default locale for the
       // separator. The other units truncate to an int, so 1536.9 KB that stays in KB prints "1536
       // KB".
       switch (i) {
       case 0:
    	   res = String.format("%.1f GB", floatSize);
    	   break;
       case 1:
    	   res = new StringBuilder(String.valueOf((int) floatSize)).append(" MB").toString();
    	   break;
       case 2:
    	   res = new StringBuilder(String.valueOf((int) floatSize)).append(" KB").toString(); 
    	   break;
       case 3:
    	   res = new StringBuilder(String.valueOf((int) floatSize)).append(" byte").toString();
    	   break;
       default:
    	   res = "";
       }
       return res;
    }
    
    /**
     * Picks the unit from the lower-cased text, removes " kb", " byte(s)", " mb" or " gb" and
     * passes the number to formatSize. For example "512 kB" gives "512 KB". Text without a known
     * unit, a number too big for int, or any parse error gives an empty string.
     */
    private static String formatSizeText(String text) {
    	String size = text.toLowerCase();
    	String result = "";
    	try {
        	if (size.contains("kb")) {
        		result = formatSize(Integer.valueOf(size.replace(" kb", "")), 2);
        	}
        	else if (size.contains("byte")) {
        		// Bytes are checked before MB and GB; "bytes" is removed as a whole so that "123
        		// bytes" does not leave a trailing "s".
        		result = formatSize(Integer.valueOf(size.contains("bytes") ? size.replace(" bytes", "") : size.replace(" byte", "")), 3);
        	}
        	else if (size.contains("mb")) {
        		result = formatSize(Integer.valueOf(size.replace(" mb", "")), 1);
        	}
        	else if (size.contains("gb")) {
        		result = formatSize(Integer.valueOf(size.replace(" gb", "")), 0);
        	}
    	} catch (Exception e) {}

    	return result;
    }
    
    private byte[] getMemInfoBytes() {
        return toUtf16Bytes(readMemInfo());
    }
    
    /**
     * The expression is a regex. Only the second piece is returned, so "a:b:c" gives "b", and
     * input with no match gives null.
     */
    private static String splitAndGet(String input, String expression) {
        String[] tempArr = null;
        tempArr = input.split(expression);
        if (tempArr != null && tempArr.length >= 2) {
            return tempArr[1];
        } else {
            return null;
        }
    }

    private static String getLocalIpAddress() {
        String address="";
        try {
            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
                .getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddress.nextElement();
                    address=inetAddress.toString();
                    address=address.substring(1);
                    if (!address.equals("127.0.0.1")) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }
    
    /**
     * Uses the DHCP address unless it is 0, the value for no lease, in which case it falls back to
     * scanning the interfaces.
     */
    private static String getDhcpIp(DhcpInfo dhcpInfo) {
    	String ip = ipToString(dhcpInfo.ipAddress);
    	if (0 == dhcpInfo.ipAddress) {
    		ip = getLocalIpAddress();
    	}
    	return ip;
    }
    
    /**
     * Returns EMPTY when Wi-Fi is off. Otherwise it returns pairEntry items: 0 BSSID, 1 EMPTY, 2
     * link speed, 3 RSSI from the scan list, and 4 to 10 the DHCP server, gateway, address,
     * netmask, two DNS servers and lease duration.
     */
    private StringBuffer getWifiDetails() {
        WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
        StringBuffer result = new StringBuffer();
        try {
            if (!wifiManager.isWifiEnabled()) {
                result.append(EMPTY_TEXT);
            } else {
                WifiInfo  wifiInfo = wifiManager.getConnectionInfo();
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

                result.append(pairEntry(0, wifiInfo.getBSSID()));
                // Both branches write key 1 as EMPTY, whichever way hidePrivateInfo is set.
                if (AppState.hidePrivateInfo) {
                    result.append(pairEntry(1, null));
                } else {
                    result.append(pairEntry(1, null));
                }
                result.append(pairEntry(2, String.valueOf(wifiInfo.getLinkSpeed())));
                
                // search the scan result list to get connected AP RSSI
            	String rssi = "Unknown";
            	// scanWifiResults returns null when Wi-Fi is off or nothing was scanned; RSSI then
            	// stays Unknown.
            	List<ScanResult> results = scanWifiResults();
                // A null list from scanWifiResults is swapped for an empty one, so the loop runs
                // zero times and the RSSI stays "Unknown".
                for (ScanResult r : results == null ? Collections.<ScanResult>emptyList() : results) {
                	// Quotes are removed from both sides because WifiInfo can return the SSID in
                	// double quotes while scan results do not. The first scan entry with the same
                	// name wins, even if several access points share it.
                	if (stripQuotes(wifiInfo.getSSID()).equals(stripQuotes(r.SSID)))
                	{
                		rssi = String.valueOf(r.level);
                		break;
                	}
                }
                result.append(pairEntry(3, rssi));
                
                result.append(pairEntry(4, ipToString(dhcpInfo.serverAddress)));
                result.append(pairEntry(5, ipToString(dhcpInfo.gateway)));
                result.append(pairEntry(6, ipToString(dhcpInfo.ipAddress)));
                result.append(pairEntry(7, ipToString(dhcpInfo.netmask)));
                result.append(pairEntry(8, ipToString(dhcpInfo.dns1)));
                result.append(pairEntry(9, ipToString(dhcpInfo.dns2)));
                result.append(pairEntry(10, String.valueOf(dhcpInfo.leaseDuration)));
            }
        } catch (NullPointerException e) {
        	result.append(EMPTY_TEXT);
        }
        return result;
    }
    
    /**
     * Removes every double quote, not just the outer pair.
     */
    private static String stripQuotes(String s) {
    	return s.replaceAll("\"", "");
    }
    
    private byte[] getWifiBytes() {
        return toUtf16Bytes(getWifiDetails());
    }
    
    private static String ipToString(int i) {
        return String.valueOf(i & 0xFF) + '.' + (i >> 8 & 0xFF) + '.'
             + (i >> 16 & 0xFF) + '.' + (i >> 24 & 0xFF);
    }
    
    /**
     * Encodes as UTF-16LE and adds two zero bytes. A null input throws here before the try/catch
     * can help.
     */
    private static byte[] toUtf16Bytes(StringBuffer input) {
    	byte[] encoded = null;

    	try {
    		encoded = input.toString().getBytes("UTF-16LE");
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    		return null;
    	}

    	// Java zero-fills new arrays, so the two extra bytes form a UTF-16 NUL.
    	byte[] reply = new byte[encoded.length + 2];  // room for null terminator
    	System.arraycopy(encoded, 0, reply, 0, encoded.length);

    	return reply;
    }
    
    /**
     * For example (19, "NO") gives "19&/NO&/", and a null value gives "19&/EMPTY&/".
     */
    private static String fieldEntry(int key, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(key));
        sb.append("&/");
        sb.append(value == null ? EMPTY_TEXT : value);
        sb.append("&/");
        return sb.toString();
    }
    
    /**
     * For example (2, "54") gives "2||54//", and a null value is written as EMPTY.
     */
    private static String pairEntry(int key, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(key));
        sb.append("||");
        sb.append(value == null ? EMPTY_TEXT : value);
        sb.append("//");
        return sb.toString();
    }
    
    /**
     * Returns "&&18&/<serial>&/" when AppState holds a non-empty serial, otherwise "". Callers
     * append it without a SEPARATOR because the "&&" is already included.
     */
    private static String getSerialSuffix() {
        if (getSerialNumber() != null) {
            return "&&18&/" + getSerialNumber() + "&/";
        } else {
            return "";
        }
    }
    
    /**
     * Builds the settings report with keys 0 airplane mode, 1 Wi-Fi, 2 Bluetooth, 3 language and 5
     * ringer; key 4 is not written.
     */
    private byte[] buildSettingsBytes() {
        String settingsInfo;
        byte[] result = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("0&/");
            sb.append(onOff(getAirplaneMode())).append("&/");
            sb.append(SEPARATOR);
            sb.append("1&/").append(onOff(getWifiOn())).append("&/");
            sb.append(SEPARATOR);
            sb.append("2&/").append(onOff(getBluetoothOn())).append("&/");
            sb.append(SEPARATOR);
            sb.append("3&/").append(getLanguage()).append("&/");
            sb.append(SEPARATOR);
            sb.append("5&/");
            AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
            // The ringer is ON only in normal mode; silent and vibrate both give OFF, the same
            // rule as getRingerState.
            sb.append(audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                    && audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE ?
                            "ON" : "OFF").append("&/");
            settingsInfo = sb.toString();
            byte[] encoded = settingsInfo.getBytes("UTF-16LE");
            byte[] reply = new byte[encoded.length + 2];
            System.arraycopy(encoded, 0, reply, 0, encoded.length);
            result = reply;
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
        return result;
    }

    private static String getEmptyMarker() {
        return EMPTY_TEXT;
    }
    

    /**
     * Gives the SIM operator name, or EMPTY when it is null or an empty string. Each test calls
     * getSimOperatorName again.
     */
    private String getSimOperator() {
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName() != null && !tm.getSimOperatorName().equals("") ?
                tm.getSimOperatorName() : "EMPTY";
    }
    
    /**
     * Uses the long operator name from the latest ServiceState. With no state yet, or a null or
     * empty name, it gives EMPTY.
     */
    private String getServiceOperator() {
        String result = null;
        if (serviceState != null) {
            result = serviceState.getOperatorAlphaLong();
        }
        return (result == null || result.equals("")) ? "EMPTY" : result;
    }

    /**
     * Same fallback rule as getSimOperator, but for the registered network's operator name.
     */
    private String getNetworkOperator() {
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName() != null && !tm.getNetworkOperatorName().equals("") ?
                tm.getNetworkOperatorName() : "EMPTY";
    }
    
    /**
     * Prefers the SIM operator and falls back to the ServiceState name. When both are missing the
     * result is EMPTY, never null.
     */
    private String getOperatorName() {
        String result = getSimOperator();
        if (result == null
                || result.trim().equals("") || result.equals("EMPTY")) {

            result = getServiceOperator();
        }
        return result; 
    }
    
    
    /**
     * Asks DebugInfo on every call, so getFlagCode runs the root check a second time.
     */
    private static String getYesNoFlag() {
        return DebugInfo.isRooted() ? "YES" : "NO"; 
    }
    
    /**
     * Inverted code: YES (rooted) gives "0" and NO gives "1".
     */
    private static String getFlagCode() {
        return getYesNoFlag().equals("YES") ? "0" : "1"; 
    }
    /**
     * Uses Display.getRealSize, which needs API 17 or later; for example 1080 by 1920 gives
     * "1080(W)x1920(H)".
     */
    private String getScreenResolution() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point pointSize = new Point();
        display.getRealSize(pointSize);
        int width = pointSize.x;
        int height = pointSize.y;
        return width + "(W)x" + height + "(H)"; 
    }
    
    private int getScreenWidth() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point pointSize = new Point();
        display.getRealSize(pointSize);
        return pointSize.x; 
    }
    
    private int getScreenHeight() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point pointSize = new Point();
        display.getRealSize(pointSize);
        return pointSize.y; 
    }
    
    /**
     * On API 21 and later, takes the width of DisplayUtil's rectangle. On 17 to 20 it uses
     * getRealSize, on 14 to 16 the getRawWidth reflection, and below that the context's display.
     * The context argument is used only in that last branch.
     */
    public final int getScreenWidthPx(Context context) {
        int w = -1;
    	if (21 <= Build.VERSION.SDK_INT) {
    	 	w = DisplayUtil.getDisplayRect(activity,0).width();
    	} else {
    	    // Parses the old string SDK field; on these levels it holds the same number as
    	    // SDK_INT.
    	    if (Integer.parseInt(Build.VERSION.SDK) > 16) {
                Display display = ((WindowManager) activity.getSystemService(
                		Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point pointSize = new Point();
                display.getRealSize(pointSize);
                w = pointSize.x;
            } else if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
                w = getRawWidth();
            } else {
                w = ((WindowManager) context.getSystemService(
                		Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            }
    	}
        return w;
    }
    
    /**
     * Height counterpart of getScreenWidthPx with the same API ladder; it returns -1 only if no
     * branch assigns a value.
     */
    public final int getScreenHeightPx(Context context) {
        int h = -1;
    	if (21 <= Build.VERSION.SDK_INT) {
    	 	h = DisplayUtil.getDisplayRect(activity,0).height();
    	} else {
	        if (Integer.parseInt(Build.VERSION.SDK) > 16) {
	            Display display = ((WindowManager) activity.getSystemService(
	            		Context.WINDOW_SERVICE)).getDefaultDisplay();
	            Point pointSize = new Point();
	            display.getRealSize(pointSize);
	            h = pointSize.y;
	        } else if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
	            h = getRawHeight();
	        } else {
	        	h = ((WindowManager) context.getSystemService(
	        			Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	        }
    	}
        return h;
    }

    public static String getModel() {
        return Build.MODEL; 
    }
    
    public static String getManufacturer() {
        return  Build.MANUFACTURER;
    }
    
    /**
     * Joins the release version and build ID, e.g. release "9" with ID "X" gives "9(X)".
     */
    public static String getOsReleaseId() {
        return new StringBuilder(String.valueOf(Build.VERSION.RELEASE)).append("(").
               append(Build.ID).append(")").toString();
    }
    
    private static String getKernelOsVersion() {
        return System.getProperty("os.version");
    }
    
    /**
     * Reads total and available space of the external storage directory. When the two differ and
     * the API is 14 or later, it uses those figures unless getExternalStorageInfo reports exactly
     * the same text, in which case /data is reported. Every other case reports /data, as
     * "<avail>(AVAILABLE) / <total>(TOTAL)".
     */
    private String getStorageInfo() {
        String[]  internal = getStorageStats(Environment.getExternalStorageDirectory());
        
        // if the external storage is the same as the reported one, use /data to display availability.
        if (!internal[1].equals(internal[0]) && Integer.parseInt(Build.VERSION.SDK) >= 14) {
            String external = getExternalStorageInfo();
            // Compares against the exact text getExternalStorageInfo produces, so any difference
            // in either size chooses the external figures.
            if (external.equals(new StringBuilder(String.valueOf(
            		internal[1])).append("(AVAILABLE) / ").append(internal[0]).append("(TOTAL)").toString())) {
                String[] storage = getStorageStats(Environment.getDataDirectory());
                return new StringBuilder(String.valueOf(
                		storage[1])).append("(AVAILABLE) / ").append(storage[0]).append("(TOTAL)").toString();
            } else {
                return new StringBuilder(String.valueOf(
                		internal[1])).append("(AVAILABLE) / ").append(internal[0]).append("(TOTAL)").toString();
            }
    	} else {
    		String[] storage = getStorageStats(Environment.getDataDirectory());
    		return new StringBuilder(String.valueOf(
    				storage[1])).append("(AVAILABLE) / ").append(storage[0]).append("(TOTAL)").toString();
    	}
    }
    
    /**
     * Returns EMPTY unless the external storage is mounted, read-write or read-only. When a known
     * secondary SD path exists, it reports that path, or EMPTY if the path shows the same sizes as
     * primary storage or can't be read.
     */
    private String getExternalStorageInfo() {
    	String res = null;
        String state = Environment.getExternalStorageState();

        // The nested tests pass only for MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY; every other
        // state returns early.
        if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
            	return EMPTY_TEXT;
            }
        }
        
        File external = Environment.getExternalStorageDirectory();
        String[] storage = getStorageStats(external);
        Logger.debug(TAG, new StringBuilder(String.valueOf(external.getAbsolutePath())).append(" : ").
                append(storage[0]).append(" - ").append(storage[1]).toString());
        // The first path wins; the second is checked only when the first doesn't exist.
        if (DebugInfo.fileExists("/mnt/sdcard/_ExternalSD")){
            // memory info of the secondary external memory /mnt/sdcard/_ExternalSD
            File secondary = new File("/mnt/sdcard/_ExternalSD");
            String[] secondaryExternalValue = compareStorage(external, secondary);
            if (secondaryExternalValue != null) {
            	storage = secondaryExternalValue;
            } else {
            	return EMPTY_TEXT;
            }
        // some phones have the path "/mnt/sdcard/external_sd"
        } else if (DebugInfo.fileExists("/mnt/sdcard/external_sd")) {
            File secondary = new File("/mnt/sdcard/external_sd");
            String[] compareRecords = compareStorageAlt(external, secondary);
            if (compareRecords != null) {
                storage = compareRecords;
            } else {
            	return EMPTY_TEXT;
            }
        }
        
        if (storage != null) 
        	res = new StringBuilder(String.valueOf(storage[1])).append("(AVAILABLE) / ").append(storage[0]).append("(TOTAL)").toString();
        else
        	res = EMPTY_TEXT;
        
        return res;
    }
    
    /**
     * Splits the variable on ':' and returns the first path whose lower-cased text contains any of
     * the five SD card markers. It returns null when none match, or when the variable is unset,
     * since the failed split is caught and logged.
     */
    private static String findSdCardPath(String env) {
        try {
            String paths = System.getenv(env);
            String[] tempPaths = paths.split(":");
            for(int i = 0; i < tempPaths.length; i++) {
            	if (tempPaths[i].toLowerCase().contains("sdcard") ||
            		tempPaths[i].toLowerCase().contains("sd_card") ||
            		tempPaths[i].toLowerCase().contains("sd-card") ||
            		tempPaths[i].toLowerCase().contains("_externalsd") ||
            		tempPaths[i].toLowerCase().contains("external_sd")) {
            		return tempPaths[i];
            	}
            }	
        }
        catch (Exception e) {
        	Logger.error(TAG, Log.getStackTraceString(e));
        }
        
        return null;
    }
    
    /**
     * Finds a path for the SD card, measures it, and reports EMPTY when nothing is mounted or when
     * the result equals getStorageInfo's text, i.e. the same figures as internal storage.
     */
    private String getSdCardInfo() {
    	String res = null;
    	
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
            	return EMPTY_TEXT;
            }
        }
        
        String sdcard_path = null;
        String[] storage;
        // On API 16 and later, candidates come from environment variables: SECONDARY_STORAGE, then
        // EXTERNAL_ADD_STORAGE, both filtered by findSdCardPath, and last the raw EXTERNAL_STORAGE
        // value. Otherwise the primary external directory is used.
        if (15 < Build.VERSION.SDK_INT) {
        	if (System.getenv("SECONDARY_STORAGE") != null)
               	sdcard_path = findSdCardPath("SECONDARY_STORAGE");

        	if (System.getenv("EXTERNAL_ADD_STORAGE") != null) {
        		if (sdcard_path == null)
        			sdcard_path = findSdCardPath("EXTERNAL_ADD_STORAGE");
        	}
        	
        	if (System.getenv("EXTERNAL_STORAGE") != null) {
        		if (sdcard_path == null) 
        			sdcard_path = System.getenv("EXTERNAL_STORAGE");
        	}

        	if (sdcard_path != null)
        		storage = getStorageStats(new File(sdcard_path));
        	else
        		storage = getStorageStats(Environment.getExternalStorageDirectory());
        } else {
        	// On older APIs, uses the same secondary-path checks as getExternalStorageInfo and
        	// returns EMPTY when the secondary path matches primary storage.
        	File external = Environment.getExternalStorageDirectory();
    		storage = getStorageStats(external);
    		if (DebugInfo.fileExists("/mnt/sdcard/_ExternalSD")) {
                // memory info of the secondary external memory /mnt/sdcard/_ExternalSD
                File secondary = new File("/mnt/sdcard/_ExternalSD");
                String[] secondaryExternalValue = compareStorage(external, secondary);
                if (secondaryExternalValue != null) {
                	storage = secondaryExternalValue;
                } else if(secondaryExternalValue == null) {
                	Logger.debug(TAG, "sdcard_" + EMPTY_TEXT);
                	return EMPTY_TEXT;
                }
            // some phones have the path "/mnt/sdcard/external_sd"
            } else if (DebugInfo.fileExists("/mnt/sdcard/external_sd")) {
                File secondary = new File("/mnt/sdcard/external_sd");
                String[] compareRecords = compareStorageAlt(external, secondary);
                if (compareRecords != null) {
                	storage = compareRecords;
                } else if(compareRecords == null) {
                	Logger.debug(TAG, "sdcard_" + EMPTY_TEXT);
                	return EMPTY_TEXT;
                }
            }
        }
        
        // same figures as the internal storage: no separate SD card
        if (storage != null && getStorageInfo().equals(new StringBuilder(String.valueOf(
        		storage[1])).append("(AVAILABLE) / ").append(storage[0]).append("(TOTAL)").toString())) {
        	// getStorageInfo is run again here, so its StatFs readings are repeated for this
        	// comparison.
        	Logger.debug(TAG, "sdcard_" + EMPTY_TEXT);
            res = EMPTY_TEXT;
        } else {
        	if (storage != null)
        		res = new StringBuilder(String.valueOf(storage[1])).append("(AVAILABLE) / ").append(storage[0]).append("(TOTAL)").toString();
        	else
        		res = EMPTY_TEXT;
        }
    	
    	return res;
    }
    
    /**
     * Returns [total, available] as text from Formatter.formatFileSize, or null for a null path or
     * any StatFs failure.
     */
    private String[] getStorageStats(File path) {
        String[] returnValue = null;
        try { 
        	if (path != null) {
        		StatFs stat = new StatFs(path.getAbsolutePath());
        		// The int block values are widened before multiplying; the byte product can go
        		// past 2^31, so multiplying them as ints would wrap.
        		long bytesTotal = (long) stat.getBlockSize() * (long) stat.getBlockCount();
        		long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        		String sTotal = Formatter.formatFileSize(activity, bytesTotal);
        		String sAvail = Formatter.formatFileSize(activity, bytesAvailable);
        		returnValue = new String[] {sTotal, sAvail};
        	} 
        } catch (Exception e) {
        	// nothing to do
        }
        return returnValue;
    }
    
    /**
     * Measures both paths and returns the second path's [total, available] only when either figure
     * differs. It returns null when both match, meaning the same filesystem, when an argument is
     * null, or on any error.
     */
    private String[] compareStorage(File path, File secondPath) {
        try {
            if (path == null || secondPath == null) {
                    return null;
            } else {
                StatFs stat = new StatFs(path.getAbsolutePath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();
                long bytesTotal = blockSize * totalBlocks;
                long bytesAvailable = blockSize * availableBlocks;
                
                StatFs statSecond = new StatFs(secondPath.getAbsolutePath());
                long blockSizeSecond = statSecond.getBlockSize();
                long totalBlocksSecond = statSecond.getBlockCount();
                long availableBlocksSecond = statSecond.getAvailableBlocks();
                long bytesTotalSecond = blockSizeSecond * totalBlocksSecond;
                long bytesAvailableSecond = blockSizeSecond * availableBlocksSecond;
                if (bytesTotal == bytesTotalSecond && bytesAvailable == bytesAvailableSecond) {
                        return null;
                } else {
                        return new String[] {Formatter.formatFileSize(activity, bytesTotalSecond),
                                        Formatter.formatFileSize(activity, bytesAvailableSecond)};
                }
            }
        } catch (Exception e) {
                // DO nothing. Simply return null as exception happens
                return null;
        }
    }
    
    /**
     * Applies the same comparison and returns the same results as compareStorage; it is used for
     * the external_sd path.
     */
    private String[] compareStorageAlt(File path, File secondPath) {
        try {
            if (path == null || secondPath == null) {
                    return null;
            } else {
                StatFs stat = new StatFs(path.getAbsolutePath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();
                long bytesTotal = blockSize * totalBlocks;
                long bytesAvailable = blockSize * availableBlocks;
                
                StatFs statSecond = new StatFs(secondPath.getAbsolutePath());
                long blockSizeSecond = statSecond.getBlockSize();
                long totalBlocksSecond = statSecond.getBlockCount();
                long availableBlocksSecond = statSecond.getAvailableBlocks();
                long bytesTotalSecond = blockSizeSecond * totalBlocksSecond;
                long bytesAvailableSecond = blockSizeSecond * availableBlocksSecond;
                if (bytesTotal == bytesTotalSecond && bytesAvailable == bytesAvailableSecond) {
                        return null;
                } else {
                        return new String[] {Formatter.formatFileSize(activity, bytesTotalSecond),
                                        Formatter.formatFileSize(activity, bytesAvailableSecond)};
                }
            }
        } catch (Exception e) {
                // DO nothing. Simply return null as exception happens
                return null;
        }
    }
    
    /**
     * Used percentage of /data, truncated. For example 32 GB total with 8 GB free gives 75. A
     * result of 0 or less is reported as 1.
     */
    private static int getInternalUsagePercent() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long bytesTotal = blockSize * totalBlocks;
        long bytesAvailable = blockSize * availableBlocks;
        int usagePercent = (int)((bytesTotal - bytesAvailable) / (double)bytesTotal * 100);
        return usagePercent <= 0 ? 1 : usagePercent;
    }
    
    /**
     * Used percentage of primary external storage. When /mnt/sdcard/_ExternalSD exists, its totals
     * are added to both sums first; the result is clamped to at least 1, as in
     * getInternalUsagePercent.
     */
    private static int getExternalUsagePercent() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long bytesTotal = blockSize * totalBlocks;
        long bytesAvailable = blockSize * availableBlocks;
        if (DebugInfo.fileExists("/mnt/sdcard/_ExternalSD")){
        	File secondary = new File("/mnt/sdcard/_ExternalSD");
        	// add sdcard size
        	StatFs secondaryStat = new StatFs(secondary.getAbsolutePath());
        	long secondarySBlockSize = secondaryStat.getBlockSize();
        	long secondaryStotalBlocks = secondaryStat.getBlockCount();
        	long secondaryStotalAvailable = secondaryStat.getAvailableBlocks();
        	bytesTotal += secondarySBlockSize * secondaryStotalBlocks;
        	bytesAvailable += secondarySBlockSize * secondaryStotalAvailable;
        }

        int usagePercent = (int)((bytesTotal - bytesAvailable) / (double)bytesTotal * 100);
        return usagePercent <= 0 ? 1 : usagePercent;
    }
    
    /**
     * Turns the current connection's RSSI into text from "0%" to "99%". "-1%" means RSSI is
     * Integer.MAX_VALUE, which the code treats as no reading, and "0%" is also returned after any
     * exception.
     */
    private String getWifiSignalPercent() {
        String res = NO_TEXT;
        try {
        	WifiManager wifiMgr = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
        	if (!wifiMgr.isWifiEnabled()){
        		wifiMgr.getWifiState();
        	}
        	
        	int wifiStrength = wifiMgr.getConnectionInfo().getRssi();
        	
        	// maps RSSI_MIN..RSSI_MAX linearly onto 0..99
        	int normalValue = 0;
        	if (wifiStrength == Integer.MAX_VALUE)
        		normalValue = -1;
        	else if ( wifiStrength <= RSSI_MIN )
        		normalValue = 0;
        	else if ( wifiStrength >= RSSI_MAX )
        		normalValue = 99;
        	else {
        		// Linear map of -100..-55 onto 0..99. For example -80 gives 20 / 0.4545 = 44, and
        		// -56 gives 96.8, which rounds to 97.
        		normalValue = (int) Math.round((wifiStrength - RSSI_MIN) / 0.45454545454545453);
        	}

        	res = new StringBuilder(String.valueOf(normalValue)).append("%").toString();
        } catch (Exception e) {
        	Logger.error(TAG, Log.getStackTraceString(e));
        	res = "0%";
        }

        return res;
    }
    
    /**
     * Maps the percentage to "2" at 80 or more, "1" from 21 to 79 and "0" otherwise. Both -1 and
     * the error value "0%" give "0".
     */
    private String getWifiSignalLevelCode() {
        String level = null;
        // Calls getWifiSignalPercent again, so this code comes from a fresh reading, not the one
        // already written to the report.
        String valueString = getWifiSignalPercent().replace("%", "");
        int value = Integer.parseInt(valueString);
        
        // 0:발신약, 1:중간, 2:강
        if (value >= 80) {
        	level = "2";
        } else if (value < 80 && value > 20) {
        	level = "1";
        } else {
        	level = "0";
        }

        return level;
    }
    
    /**
     * Same mapping as getWifiSignalPercent, with Integer.MAX_VALUE giving -1.
     */
    private static int rssiToPercent(int value) {
    	if (value == Integer.MAX_VALUE)
    		return -1;
    	else if (value <= RSSI_MIN) 
            return 0;
        else if (value >= RSSI_MAX) 
            return 99; // blocking 100%
        else {
        	return rssiToPercentAlt(value);
        }
    }
    
    /**
     * Clamped linear map without the Integer.MAX_VALUE check; -100 or below gives 0 and -55 or
     * above gives 99.
     */
    private static int rssiToPercentAlt(int value) {
    	if (value <= RSSI_MIN) 
        	return 0;
    	else if (value >= RSSI_MAX) 
        	return 99; // blocking 100%
    	else {
        	return (int) Math.round((value - RSSI_MIN) / 0.45454545454545453);
        }
    }
    	
    
    /**
     * Returns EMPTY when the SIM is absent, "0%" before any signal update, and otherwise the
     * cached signalText.
     */
    private String getSimSignalText() {
        if (EMPTY_TEXT.equals("EMPTY") && !hasSim()) {
        	return EMPTY_TEXT;
        } else if (signalText == null) {
        	return "0%";
        } 
        
        return signalText;
    }
    
    /**
     * Only SIM_STATE_ABSENT counts as no SIM; locked, unknown and not-ready states count as
     * present.
     */
    private boolean hasSim() {
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            return false;
        }
        return true;
    }
    
    /**
     * Turns the cached text into a level code with the same 80 and 20 limits as the Wi-Fi code;
     * EMPTY gives "0".
     */
    private String getSimSignalLevelCode() {
        String level = "0";
        String strength = getSimSignalText();
        
        // 0:발신약, 1:중간, 2:강
        if (strength.equals("EMPTY")) {
        	level = "0";
        } else {
            String valueString = strength.replace("%", "");
            // Every text reaching here has the form "<n>%", because the text is either EMPTY or a
            // percentage from updateSignalStrength.
            int value = Integer.parseInt(valueString);
        
            if (value >= 80) {
            	level = "2";
            } else if (value < 80 && value > 20) {
            	level = "1";
            } else {
            	level = "0";
            }
        }

        return level;
    }
    
    /**
     * With no SignalStrength yet this is false, so updateSignalStrength would treat the reading as
     * GSM.
     */
    final boolean isCdma() {
    	return (signalStrength != null) && !signalStrength.isGsm();
    }
    
    /**
     * Searches the lower-cased ServiceState.toString text for "evdo". It is false while no
     * ServiceState is held.
     */
    private boolean isEvdoNetwork() {
    	boolean isEvdo = false;
    	if (serviceState != null) {
    	    isEvdo = serviceState.toString().toLowerCase().contains("evdo");
    	}
    	
    	return isEvdo;
    }
    
    private static String getEmptyString() {
        return "";
    }
    
    /**
     * Reads the current network type on each call and compares it only with NETWORK_TYPE_LTE.
     */
    final boolean isLteNetwork() {
        TelephonyManager tm = (TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = tm.getNetworkType();
        return networkType == TelephonyManager.NETWORK_TYPE_LTE;
    }
    
    /**
     * Turns the current SignalStrength into a percentage in signalText. The branch depends on the
     * network type, the API level and GSM versus CDMA/EVDO.
     */
    void updateSignalStrength() {
        // A missing reading or a state other than in service stops here.
        boolean notInService = signalStrength == null || !isInService();

        if (notInService) {
            Logger.warn(TAG, "updateTelephonySignalStrength: no service");
            // Clears the reading but leaves signalText as it was, so reports keep the last
            // percentage.
            signalStrength = null;
            return;
        } else if (isLteNetwork() && Build.VERSION.SDK_INT >= 17) {
            int rsrp = signalStrength.getLteRsrp();
            int rssnr = signalStrength.getLteRssnr();
            int newLevel = 0;
            int rsrpLevel = 0;
            // RSRP in dBm: -95 or better gives 100, -105 gives 75, -115 gives 50 and anything
            // lower gives 25. Integer.MAX_VALUE means no value and gives 0.
            if (rsrp == Integer.MAX_VALUE) {
            	rsrpLevel = 0;
            }
            else if (rsrp >= -95)
            	rsrpLevel = 100;
            else if (rsrp >= -105)
            	rsrpLevel = 75;
            else if (rsrp >= -115)
            	rsrpLevel = 50;
            else
            	rsrpLevel = 25;
            
            int rssnrLevel = 0;
            if (rssnr == Integer.MAX_VALUE) {
            	rssnrLevel = 0;
            }
            else if (rssnr >= 45)
            	rssnrLevel = 100;
            else if (rssnr >= 10)
            	rssnrLevel = 75;
            else if (rssnr >= -30)
            	rssnrLevel = 50;
            else
            	rssnrLevel = 25;
            
            // use the available value, or the higher one when both are available
            if (rsrp == Integer.MAX_VALUE)
            	newLevel = rssnrLevel;
            else if (rssnr == Integer.MAX_VALUE)
            	newLevel = rsrpLevel;
            else
            	newLevel = (rssnrLevel > rsrpLevel) ? rssnrLevel : rsrpLevel ;
            
            Logger.debug(TAG, "Lte rsrp level: " + rsrpLevel + " snr level: " + rssnrLevel + " level: " + newLevel);
            signalText = new StringBuilder(String.valueOf(newLevel)).append("%").toString();
        } else if (Build.VERSION.SDK_INT >= 14) {
        	int level = signalStrength.getLevel(); // 0~4
        	signalText = level == 4 ? "100%" :
                level == 3 ? "75%"  :
                level == 2 ? "50%"  :
                level == 1 ? "25%"  : "0%";
        	Logger.debug(TAG, "updateTelephonySignalStrength(ics) : " + signalText); 
        } else if (Build.VERSION.SDK_INT >= 11 && isLteNetwork()) {
        	int dbm = signalStrength.getDbm();
        	signalText = dbm >= -75 ? "100%" :
        		dbm >= -85 ? "75%"  :
        		dbm >= -95 ? "50%"  :
        		dbm >= -100 ? "25%" : "0%";
            return; 
        } else if (!isCdma()) {                                       
            Logger.debug(TAG, "communication mode : GSM");                
            String percent = "0%";                                         
            int rssi = signalStrength.getGsmSignalStrength(); // asu 0 ~ 31, 99 = unknown
            
            // ignore signals of 2 asu and below
            if (rssi <= 2 || rssi == 99)
            	percent = "0%";
            else if (rssi >= 12) 
            	percent = "100%";
            else if (rssi >= 8)
            	percent = "75%";
            else if (rssi >= 5)
            	percent = "50%";
            else
            	percent = "25%";
	    
	        signalText = percent;
        } else {  
            if (serviceState != null) {
                Logger.debug(TAG, "ServiceState:" + serviceState.toString()); 
            }                                     
            int level;
            // EVDO is used only when there is no data activity and the service state text mentions "evdo".
            if (dataActivity == TelephonyManager.DATA_ACTIVITY_NONE && isEvdoNetwork()) {
                Logger.debug(TAG, "communication mode : EVDO");               
                // EVDO 0~4                                               
                int evdoDbm = signalStrength.getEvdoDbm();
                int evdoSnr = signalStrength.getEvdoSnr();

                int levelDbm = 0;
                if (evdoDbm >= -65) levelDbm = 4;
                else if (evdoDbm >= -75) levelDbm = 3;
                else if (evdoDbm >= -90) levelDbm = 2;
                else if (evdoDbm >= -105) levelDbm = 1;
                        
                int levelEvdoSnr = 1;
                if (evdoSnr >= 7) levelEvdoSnr = 4;
                else if (evdoSnr >= 5) levelEvdoSnr = 3;
                else if (evdoSnr >= 3) levelEvdoSnr = 2;
                else if (evdoSnr <= 0) levelEvdoSnr = 0;
                                        
                // The weaker of the two levels counts. For example dBm -70 gives 3 and SNR 4 gives
                // 2, so level 2 is 50%. SNR 1 or 2 keeps the default 1.
                level = levelDbm < levelEvdoSnr ? levelDbm : levelEvdoSnr;
            } else {                                                      
                Logger.debug(TAG, "communication mode : CDMA");               
                // CDMA 0~4                                               
                int cdmaDbm = signalStrength.getCdmaDbm();
                int cdmaEcio = signalStrength.getCdmaEcio();
                                        
                int levelDbm = 0;
                if (cdmaDbm >= -75) levelDbm = 4;
                else if (cdmaDbm >= -85) levelDbm = 3;
                else if (cdmaDbm >= -95) levelDbm = 2;
                else if (cdmaDbm >= -100) levelDbm = 1;

                // Ec/Io is in tenths of a dB. -90 or more gives 4, then -110 gives 3 and -130
                // gives 2; -150 down to -131 keep the default 1, and below -150 gives 0.
                int levelCdmaEcio = 1;
                if (cdmaEcio >= -90) levelCdmaEcio = 4;
                else if (cdmaEcio >= -110) levelCdmaEcio = 3;
                else if (cdmaEcio >= -130) levelCdmaEcio = 2;
                else if (cdmaEcio < -150) levelCdmaEcio = 0;

                level = levelDbm < levelCdmaEcio ? levelDbm : levelCdmaEcio;
            }                                                             
            
            // Same 0 to 4 to percentage mapping as percentFromLevel.
            String percent = "0%";	// 0~4                                                           
            if (level == 4) percent = "100%";
            else if (level == 3) percent = "75%";
            else if (level == 2) percent = "50%";
            else if (level == 1) percent = "25%";

            signalText = percent;
        }                                                                 
    }
    
    // Whether a service state is known and it is neither out of service nor powered off.
    private boolean isInService() {
        boolean inService = false;
        if (serviceState != null) {
            // Only out of service and power off count as not in service; emergency-only and any
            // other state count as in service.
            switch (serviceState.getState()) {
                case ServiceState.STATE_OUT_OF_SERVICE:
                case ServiceState.STATE_POWER_OFF:
                    break;
                default:
                    inService = true;
                    break;
            }
        }
        return inService;
    }
    /**
     * Turns a 0 to 4 level into "0%" to "100%" in 25% steps; anything outside 1 to 4 gives "0%".
     */
    private static String percentFromLevel(int level) {
    	String percent = "0%";
    	if (level == 4) percent = "100%";
        else if (level == 3) percent = "75%";
        else if (level == 2) percent = "50%";
        else if (level == 1) percent = "25%";
        
        return percent;
    }
    
    /**
     * Same EVDO thresholds as the branch inside updateSignalStrength: the lower of the dBm and SNR
     * levels, each from 0 to 4.
     */
    private static int evdoLevel(SignalStrength strength) {
    	int levelEvdoSnr = 4;
        int evdoDbm = strength.getEvdoDbm();
        int evdoSnr = strength.getEvdoSnr();
        
        int levelDbm = 0;
        if (evdoDbm >= -65) levelDbm = 4;
        else if (evdoDbm >= -75) levelDbm = 3;
        else if (evdoDbm >= -90) levelDbm = 2;
        else if (evdoDbm >= -105) levelDbm = 1;
                
        if (evdoSnr >= 7) levelEvdoSnr = 4;
        else if (evdoSnr >= 5) levelEvdoSnr = 3;
        else if (evdoSnr >= 3) levelEvdoSnr = 2;
        else if (evdoSnr > 0) levelEvdoSnr = 1;
        else levelEvdoSnr = 0;
                        
        return levelDbm < levelEvdoSnr ? levelDbm : levelEvdoSnr;
    }
    
    /**
     * Same CDMA thresholds as inside updateSignalStrength, taking the lower of the dBm and Ec/Io
     * levels.
     */
    private static int cdmaLevel(SignalStrength strength) {
    	int levelCdmaEcio = 4;
        int cdmaDbm = strength.getCdmaDbm();
        int cdmaEcio = strength.getCdmaEcio();
                
        int levelDbm = 0;
        if (cdmaDbm >= -75) levelDbm = 4;
        else if (cdmaDbm >= -85) levelDbm = 3;
        else if (cdmaDbm >= -95) levelDbm = 2;
        else if (cdmaDbm >= -100) levelDbm = 1;

        if (cdmaEcio >= -90) levelCdmaEcio = 4;
        else if (cdmaEcio >= -110) levelCdmaEcio = 3;
        else if (cdmaEcio >= -130) levelCdmaEcio = 2;
        else if (cdmaEcio >= -150) levelCdmaEcio = 1;
        else levelCdmaEcio = 0;

        return levelDbm < levelCdmaEcio ? levelDbm : levelCdmaEcio;
    }
    
    /**
     * Measures the window's visible display frame, which leaves out system decorations. It is
     * formatted with spaces, e.g. "1080(W) X 1776(H)", unlike the other resolution texts.
     */
    private String getWindowFrameSize() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        
        StringBuilder sb = new StringBuilder();
        sb.append(r.width());
        sb.append("(W)");
        sb.append(" X ");
        sb.append(r.height());
        sb.append("(H)");

        return sb.toString(); 
    }
    
    private static String getBuildDisplay() {
        return Build.DISPLAY; 
    }
    
    private static String getEmptyValue() {
        return "EMPTY";
    }
    
    /**
     * Returns null for a null or empty AppState serial, so callers see exactly one "absent" value.
     */
    private static String getSerialNumber() {
        String result = null;
        if (AppState.serialNumber != null && !AppState.serialNumber.equals("")) {
            result = AppState.serialNumber;
        }
        return result;
    }
    
    /**
     * Parses the first line of /proc/version into three lines: the version, then user@host and the
     * date, then the rest. It returns "Unavailable" when the regex fails or the file can't be
     * read.
     */
    private static String readKernelVersion() {
        String result;
        try {
            final String PROC_VERSION_REGEX =
                    "\\w+\\s+" /* ignore: Linux */ +
                    "\\w+\\s+" /* ignore: version */ +
                    "([^\\s]+)\\s+" /* group 1: VERSION */ +
                    "\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" /* group 2: user@host */ +
                    "\\(.*?(?:\\(.*?\\)).*?\\)\\s+" /* ignore: parenthesised compiler info with one nested parenthesis */ +
                    "([^\\s]+)\\s+" /* group 3: DATE */ +
                    "(?:PREEMPT\\s+)?" /* ignore: PREEMPT (optional) */ +
                    "(.+)"; /* group 4: TIME */

            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
            try {
                String line = reader.readLine();
                
                Pattern p = Pattern.compile(PROC_VERSION_REGEX);
                Matcher m = p.matcher(line);
                // matches() needs the whole line to fit the pattern, including exactly one nested
                // parenthesis in the compiler part.
                if (!m.matches()) {
                    Logger.error("devlog", "Regex did not match on /proc/version: " + line);
                    result = "Unavailable";
                } else if (m.groupCount() < 4) {
                    Logger.error("devlog", "Regex match on /proc/version only returned " + m.groupCount()
                            + " groups");
                    result = "Unavailable";
                } else {
                    // Group 1 is the version, group 2 user@host, group 3 the date token and group
                    // 4 the rest of the line.
                    result = (new StringBuilder(m.group(1))).append("\n").append(m.group(2)).
                         append(" ").append(m.group(3)).append("\n")
                         .append(m.group(4)).toString();
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "IO Exception when getting kernel version for Device Info screen");

            result = "Unavailable";
        }

        return result;
    }
    
    /**
     * Runs getprop and takes the values of software version and build date, or the release
     * property when neither of those is present. It returns null when the command fails, nothing
     * is found or the result is blank.
     */
    private static String getKernelProp() {
        Runtime runtime = Runtime.getRuntime();
        String kernel = "";
        Process proc;
        try {
            proc = runtime.exec("getprop");
            // The output is read only after the process has ended; a non-zero exit status returns
            // null.
            if (proc.waitFor() == 0) {
                String output = null;
                InputStream is = proc.getInputStream();
                output = readStream(is);

                // software version and build date
                int versionIndex = 0;
                int buildDateIndex = 0;
                int releaseIndex = 0;
                versionIndex = output.indexOf("ro.sw.version");
                buildDateIndex = output.indexOf("ro.sw.build_date");
                if (versionIndex != -1 || buildDateIndex != -1) {
                    if (versionIndex != -1) {
                        // getprop prints lines like "[ro.sw.version]: [1.2]". The first "[" after
                        // the name is the value's bracket, so substring gives "1.2".
                        int bracket = output.indexOf("[", versionIndex);
                        kernel = output.substring(bracket + 1, output.indexOf("]", bracket));
                    }
                    if (buildDateIndex != -1) {
                        int bracket = output.indexOf("[", buildDateIndex);
                        // When both values exist the result is "<version> <date>"; with only the
                        // date present it starts with a space, which is kept because only a blank
                        // result is turned into null.
                        kernel += " " + output.substring(bracket + 1, output.indexOf("]", bracket));
                    }
                    
                } else {
                    releaseIndex = output.indexOf("ro.build.lge.version.release");
                    if (releaseIndex != -1) {
                        int bracket = output.indexOf("[", releaseIndex);
                        kernel = output.substring(bracket + 1, output.indexOf("]", bracket));
                    } else {
                        return null;
                    }
                }
                
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An IO or interrupt failure leaves kernel as "", so it also ends here as null.
        if (kernel.trim().equals("")) kernel = null;
        return kernel;
    }
    
    /**
     * Reads the stream to the end in 1 KB chunks and decodes each chunk with the platform default
     * charset. It returns null only for a null stream.
     */
    private static String readStream(InputStream is) throws IOException {
        String outputText = null;
        if (is != null) {
            int len = -1;
            byte[] buffer = new byte[1024];
            outputText = "";
            
            while ((len = is.read(buffer)) >= 0) {
                outputText += new String(buffer, 0, len);
            }
        }
        return outputText;
    }
    
    /**
     * Reads the global settings value with a default of 0 when it is missing; onOff turns it into
     * OFF for 0 and ON for anything else.
     */
    private int getAirplaneMode() {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0); 
    }
    
    private int getWifiOn() {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.WIFI_ON, 0);
    }
    
    private int getBluetoothOn() {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.BLUETOOTH_ON, 0);
    }
    
    /**
     * Upper-cased language code of the current configuration's locale, e.g. "en" becomes "EN".
     */
    private String getLanguage() {
        return activity.getResources().getConfiguration().locale.getLanguage().toUpperCase();
    }
    
    private int getShowPassword() {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.TEXT_SHOW_PASSWORD, 0);
    }
    
    /**
     * ON only in normal ringer mode, the same rule buildSettingsBytes writes inline.
     */
    private String getRingerState() {
        AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        return audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT
        && audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE ? "ON" : "OFF";
    }
    
    private static String onOff(int onOff) {
        return onOff == 0 ? "OFF" : "ON"; 
    }
    
    private String getSimSerial() {
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber() == null ? "EMPTY" : tm.getSimSerialNumber();
    }
    
    /**
     * Reports memory, not disk space: readStorageSizes gives MemTotal and ActivityManager's
     * available memory in MB. For example [3716 MB, 1200 MB] gives "1200 MB(AVAILABLE) / 3716
     * MB(TOTAL)". It also stores the pair in storageSizes for getStorageLevelCode.
     */
    private String getStorageText() {
        storageSizes = readStorageSizes(); // [Total, Available]
        return new StringBuilder(String.valueOf(
        		storageSizes[1])).append("(AVAILABLE) / ").append(storageSizes[0]).append("(TOTAL)").toString();
    }

    /**
     * Needs storageSizes from an earlier getStorageText call. The limits use integer division:
     * total 3716 gives 371 * 8 = 2968 and 371 * 2 = 742. Available 2968 or more gives "2", 743 to
     * 2967 gives "1", and 742 or less gives "0".
     */
    private String getStorageLevelCode() {
        int total = Integer.parseInt(AppUtils.extractNumber(storageSizes[0].trim()));
        int avail = Integer.parseInt(AppUtils.extractNumber(storageSizes[1].trim()));

        String level = null;
        
        if ((total / 10 * 8) <= avail) {
        	level = "2";
        } else if ((total / 10 * 8) > avail
        && (total / 10 * 2) < avail) {
        	level = "1";
        } else {
        	level = "0";
        }

        return level;
    }
    
    /**
     * Reads /proc/meminfo for the MemTotal and MemFree lines and stops once both are found. It
     * returns [MemTotal, ActivityManager availMem] as MB text, or null if the file can't be opened
     * or read.
     */
    private String[] readStorageSizes() {
        BufferedReader memInfoReader = null;
        try {
            memInfoReader = new BufferedReader(new InputStreamReader(
                new FileInputStream(new File("/proc/meminfo"))), 1024);
        } catch (IOException e) {
            Logger.error(TAG, e.getLocalizedMessage());
            return null;
        }

        String totalLine = null;
        String availableLine = null;

        try {
            while (true) {
                String line = memInfoReader.readLine();
                if (line == null) break;

                Logger.debug("SystemInfo", line);
                if (line.startsWith("MemTotal")) {
                    totalLine = line;
                } else if (line.startsWith("MemFree")) {
                    availableLine = line;
                }
                if (totalLine != null && availableLine != null) {
                    break;
                }
            }
            // numbers[1] is filled from MemFree but the returned pair uses numbers[2], the
            // available memory that ActivityManager reports.
            long[] numbers = new long[3];
            numbers[0] = parseMemValueBytes(totalLine);
            numbers[1] = parseMemValueBytes(availableLine);
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            numbers[2] = info.availMem;

            return new String[] { formatMb(numbers[0]), formatMb(numbers[2]) };
        } catch (IOException e) {
            Logger.error(TAG, e.getLocalizedMessage());
        } finally {
            try {
                if (memInfoReader != null) {
                    memInfoReader.close();
                }
            } catch (IOException e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }
        }
        return null;
    }
    

    
    /**
     * Used memory percentage: MemTotal from /proc/meminfo against ActivityManager's available
     * memory. For example 4 GB total with 1 GB available gives 75. It returns 0 when the file
     * can't be opened or read.
     */
    private int getMemUsagePercent() {
        BufferedReader memInfoReader = null;
        
        try {
            memInfoReader = new BufferedReader(new InputStreamReader(
                new FileInputStream(new File("/proc/meminfo"))), 1024);
        } catch (IOException e) {
            Logger.error(TAG, e.getLocalizedMessage());
            return 0;
        }

        double totalMem = 0;

        try {
            while (true) {
                String line = memInfoReader.readLine();
                if (line == null) break;
                
                Logger.debug("SystemInfo", line);
                if (line.startsWith("MemTotal")) {
                    totalMem = parseMemValueBytes(line);
                    break;
                }
            }
            
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);

            return (int) ((totalMem - info.availMem) / totalMem * 100);
        } catch (IOException e) {
            Logger.error(TAG, e.getLocalizedMessage());
        } finally {
            try {
                if (memInfoReader != null) {
                    memInfoReader.close();
                }
            } catch (IOException e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }
        }
        return 0;
    }
    
    /**
     * Parses "<name>: <number> <unit>" into bytes. For example "MemTotal: 3805900 kB" gives
     * 3805900 * 1024. An unknown unit keeps the raw number, and a malformed line gives -1.
     */
    private static long parseMemValueBytes(String memInfoLine) {
        long result = -1;
        if (memInfoLine != null) {
            int index = memInfoLine.indexOf(':');
            if (index != -1) {
                String value = memInfoLine.substring(index + 1).trim();
                index = value.lastIndexOf(' ');
                if (index != -1) {
                    String unit = value.substring(index + 1);
                    try {
                        long number = Long.parseLong(value.substring(0, index).trim());
                        if ("kb".equalsIgnoreCase(unit)) {
                            result = number * 1024;
                        } else if ("mb".equalsIgnoreCase(unit)) {
                            result = number * 1024 * 1024;
                        } else if ("gb".equalsIgnoreCase(unit)) {
                            result = number * 1024 * 1024 * 1024;
                        } else {
                          Logger.debug(TAG, "Unexpected mem unit format: " + value);
                          result = number;
                        }
                    }  catch (Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                } else {
                    Logger.error(TAG, "Unexpected mem value format: " + value);
                }
            } else {
                Logger.error(TAG, "Unexpected mem format: " + memInfoLine);
            }
        }
        return result;
    }

    /**
     * Whole megabytes, truncated; e.g. 3897241600 bytes gives "3716 MB".
     */
    private static String formatMb(long numBytes) {
        long oneMb = 1024 * 1024;
        return new StringBuilder(String.valueOf((numBytes / oneMb))).append(" MB").toString();
    }
    
        /**
         * Connected SSID as WifiInfo returns it, possibly in quotes, or EMPTY when Wi-Fi is off or
         * there is no connection info.
         */
        private String getWifiSsid() {
            WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            StringBuffer ssidStr = new StringBuffer();
    	    if(!wifiManager.isWifiEnabled()){
    	    	ssidStr.append(EMPTY_TEXT);
    	    }else{
    	    	WifiInfo wifi = wifiManager.getConnectionInfo();
    	    	if(wifi == null){
    	    		ssidStr.append(EMPTY_TEXT);
    	    	}else{
    	    		ssidStr.append(wifi.getSSID());
    	    	}
    	    }
    	    return ssidStr.toString();
        }
        /**
         * Returns null when the service is missing, Wi-Fi is off, or there are no results.
         * Synchronized on this object, so concurrent callers don't start overlapping scans.
         */
        private synchronized List<ScanResult> scanWifiResults() {
        	WifiManager m = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);

        	List<ScanResult> results = null; 
        	if (m == null) {                    
        		return null;                        
        	} else if (!m.isWifiEnabled()) {    
        		return null;                        
        	} else {                            
        		// startScan only asks for a new scan; getScanResults returns the latest completed
        		// results, which may come from an earlier scan.
        		m.startScan();                  
        		results = m.getScanResults();   
        		if (results == null) {          
        			return null;                    
        		} else if (results.isEmpty())  
        			return null;
        	}

        	return results;
        }
        /**
         * Joins the non-empty SSIDs, each followed by "//", e.g. "HomeNet//Office//". Hidden
         * networks are skipped, and EMPTY is returned when there are no results or every SSID is
         * empty.
         */
        private String getScanSsidList() {
        	List<ScanResult> results = scanWifiResults();
        	String res = EMPTY_TEXT;
        	if (results != null && !results.isEmpty()) {
        		StringBuffer ssidStr = new StringBuffer();
        		for (ScanResult s : results) {
        			if (s.SSID.length() > 0)
        				ssidStr.append(new StringBuilder(String.valueOf(s.SSID)).append("//").toString());
        		}
        		res = ssidStr.length() == 0 ? EMPTY_TEXT : ssidStr.toString();
        	}
        	return res;
        }
        /**
         * Uses the getInt overload that throws when the setting is missing; that case is logged
         * and treated as 0, i.e. NO.
         */
        private String getAirplaneModeText() {
            int airplane = 0;
            try {
                    airplane = Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
            } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
            }
            return airplane > 0 ? YES_TEXT : NO_TEXT;
        }

        /**
         * Calls Display.getRawWidth through reflection and returns 0 if the call fails.
         */
        private int getRawWidth() {
            int res = 0;
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();


            try {
            	Method m = Display.class.getMethod("getRawWidth");
            	res = (Integer)m.invoke(display);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            return res;
        }
        
        private int getRawHeight() {
            int res = 0;
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            try {
            	Method m = Display.class.getMethod("getRawHeight");
            	res = (Integer)m.invoke(display);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            return res;
        }
        
        /**
         * Reflection form of the raw size as "W(W)xH(H)"; it returns "" if either call fails.
         */
        private String getRawResolution() {
            String screenSize = "";
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            try {
            	Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                int realHeight = (Integer) mGetRawH.invoke(display);
                int realWidth = (Integer) mGetRawW.invoke(display);
                screenSize = realWidth + "(W)x" + realHeight + "(H)";
            } catch (Exception e) {
            	e.printStackTrace();
            }
            return screenSize; 
        }
        
     // using displaymetrics can make a different screen resolution
      	private String getMetricsResolution() {
                  // Metrics give the app's usable area, which on devices with software buttons can
                  // be smaller than the hardware size.
                  DisplayMetrics metrics = new DisplayMetrics();
                  activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                  return metrics.widthPixels + "(W)x" + metrics.heightPixels + "(H)";
          }
        
        /**
         * On API 21 and later, uses DisplayUtil's rectangle. Then it tries getRealSize on 17 to
         * 20, reflection on 14 to 16, and display metrics below that, always formatted as
         * "W(W)xH(H)".
         */
        private String getHardwareResolution() {
      	  String screenSize = "";
            if (21 <= Build.VERSION.SDK_INT) {
            	Rect rect = DisplayUtil.getDisplayRect(activity,0);
            	Logger.debug(TAG, "hardware width : " + rect.width() + ", hardware height : " + rect.height());
            	return rect.width() + "(W)x" + rect.height() + "(H)";
            }
    
    		if (Integer.parseInt(Build.VERSION.SDK) > 16) {
    			Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    			Point pointSize = new Point();
    			display.getRealSize(pointSize);
    			int width = pointSize.x;
    			int height = pointSize.y;
    			screenSize = width + "(W)x" + height + "(H)";
    		} else if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
    			screenSize = getRawResolution();
    		} else {
    			DisplayMetrics metrics = new DisplayMetrics();
    	        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	        screenSize = metrics.widthPixels + "(W)x" + metrics.heightPixels + "(H)";
    		}
            
    		return screenSize; 
        }

  
        private String getAccountList() {
                Account[] list = AccountManager.get(activity).getAccounts();
                if(list == null || list.length == 0 || AppState.hidePrivateInfo){
                        return "EMPTY";
                }else{
                        StringBuffer info = new StringBuffer("");
                        for(Account n : list){
                                if (n.name.contains("@")){
                                        info = info.append(n.name).append(", ");
                                }
                        }
                        int  len = info.length();
                        if (len > 2){
                                info.delete(len - 2, len);
                        }
                        return info.toString();
                }
        }
        private String getBackgroundDataText() {
                return ((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getBackgroundDataSetting() ? YES_TEXT : NO_TEXT;
        }
        /**
         * Reads the global auto-sync switch through a static ContentResolver call, so no context
         * is needed.
         */
        private static String getAutoSyncText() {
                return ContentResolver.getMasterSyncAutomatically() ? YES_TEXT : NO_TEXT;
        }
        /**
         * Reports whether the ringer is silenced: silent gives YES, while vibrate and normal give
         * NO. An unrecognized mode gives "Unknown".
         */
        private String getRingerModeText() {
                AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                switch(audio.getRingerMode()){
                case AudioManager.RINGER_MODE_SILENT:
                        return YES_TEXT;
                case AudioManager.RINGER_MODE_VIBRATE:
                        return NO_TEXT;
                case AudioManager.RINGER_MODE_NORMAL:
                        return NO_TEXT;
                }
                return "Unknown";
        }
        /**
         * Integer percentage of the ring stream's maximum volume, truncated; e.g. 5 of 7 gives 500
         * / 7 = 71.
         */
        private int getRingVolumePercent() {
                AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                return audio.getStreamVolume(AudioManager.STREAM_RING) * 100/ audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        }
        /**
         * Same truncated percentage for the music stream.
         */
        private int getMusicVolumePercent() {
                AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        /**
         * Missing setting counts as 0; any positive value gives USE.
         */
        private String getShowPasswordText() {
                int show_password = 0;
                try {
                        show_password = Settings.System.getInt(activity.getContentResolver(),android.provider.Settings.System.TEXT_SHOW_PASSWORD);
                } catch (Settings.SettingNotFoundException e) {
                        // setting missing: treated as off
                }
                return show_password > 0 ? "USE" : "UNUSE";
        }
        /**
         * Reads the secure data roaming setting; USE when enabled, UNUSE when it is off or
         * missing.
         */
        private String getDataRoamingText() {
                int roaming = 0;
                try {
                        roaming = Settings.Secure.getInt(activity.getContentResolver(), android.provider.Settings.Secure.DATA_ROAMING);
                        
                } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                }
                return roaming > 0 ? "USE" : "UNUSE";
        }
        
        /**
         * Reports the roaming flag of the active network of any type, and NO when no network is
         * active.
         */
        private String isRoaming() {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Check for mobile data
            NetworkInfo mobileInfo = manager.getActiveNetworkInfo();
            if (mobileInfo != null) {
                return mobileInfo.isRoaming() ? YES_TEXT : NO_TEXT;
            }
            // No active network info, answer no roaming
            else {
                return NO_TEXT;
            }
        }

        /**
         * Copies /proc/meminfo line by line and appends ActivityManager's available memory,
         * low-memory flag and threshold in bytes. It returns null if the file can't be read.
         */
        private String readMemInfoText() {
            RandomAccessFile raf = null;

            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
                    
            StringBuffer sb = new StringBuffer();
                    
            try {
                raf = new RandomAccessFile("/proc/meminfo", "r");
                String line = raf.readLine();
                while (line != null) {
                    sb.append(line + "\n");
                    line = raf.readLine();
                }
            } catch (Exception e) {
                return null;
            } finally {
                try { if (raf != null) raf.close(); } catch (IOException e ) { Logger.error(TAG, Log.getStackTraceString(e));}
            }
                    
            // The "Threshold" line added here is what readMemInfo picks up as key 3; its "bytes"
            // unit goes through the byte branch of formatSizeText.
            sb.append("\n" + "AvailMem : " + "\t" + info.availMem + " bytes\n");
            sb.append("LowMemory : " + "\t" + info.lowMemory + "\n");
            sb.append("Threshold : " + "\t" + info.threshold + " bytes\n");
                    
            return sb.toString();
        }
        
        /**
         * Uses the application context from AppUtils instead of the activity; any failure gives
         * "".
         */
        private static String getMacAddress() {
            String macAddress;
            try {
                macAddress = ((WifiManager) AppUtils.appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                macAddress = "";
            }
            return macAddress;
        }
        
        // first non-loopback address of any interface
        public static String getIpAddress() {
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        // isLoopbackAddress skips both 127.x and ::1; the first other address is
                        // returned, which may be IPv6, or null if none exists.
                        if (!address.isLoopbackAddress()) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                Logger.error(TAG, e.getMessage());
            }
            return null;
        }
        
        /**
         * Removes each newline-plus-two-spaces sequence from the device info text, so that wrapped
         * lines join into the single-line value a report entry needs.
         */
        private String getBuildInfo() {
            return com.raltetix.rs.log.EngineState.getDeviceInfo(activity).replace("\n  ", "");
        }
        
        /**
         * Repeats the constructor's registration: the battery receiver and the same five-event
         * telephony mask, with failures only logged.
         */
        private void registerListeners() {
            try {
                activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                int p = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE
                        | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                        | PhoneStateListener.LISTEN_DATA_ACTIVITY;
                telephonyManager.listen(phoneListener, p);
            } catch (Exception e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
        }
        
        /**
         * Unregisters the battery receiver and stops the phone listener, then sets
         * receiversRemoved so that a repeat call does nothing instead of unregistering the
         * receiver again.
         */
        public final void unregisterListeners() {
            try {
                if (activity != null && !receiversRemoved) {
                    activity.unregisterReceiver(batteryReceiver);
                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                    receiversRemoved = true;
                }
            } catch (Exception e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
        }

        /**
         * Steps from -75 dBm or better (100%) down to below -100 (0%), the same as the API 11 to
         * 13 LTE branch.
         */
        private static String signalPercentFromDbm(int dbm) {
			return (dbm >= -75) ? "100%" : 
            		     (dbm >= -85) ? "75%" :
            		    	 (dbm >= -95) ? "50%" :
            		    		 (dbm >= -100) ? "25%" : "0%";
        }

        /**
         * Same RSRP and RSSNR scoring as the LTE branch of updateSignalStrength, returned as
         * "<n>%". For example RSRP -110 gives 50 and a missing RSSNR gives "50%".
         */
        private static String lteLevelText(int rsrp, int rssnr) {
            int rsrpLevel = 0;
            if (rsrp == Integer.MAX_VALUE) {
            	rsrpLevel = 0;
            }
            else if (rsrp >= -95)
            	rsrpLevel = 100;
            else if (rsrp >= -105)
            	rsrpLevel = 75;
            else if (rsrp >= -115)
            	rsrpLevel = 50;
            else
            	rsrpLevel = 25;
            
            int rssnrLevel = 0;
            if (rssnr == Integer.MAX_VALUE) {
            	rssnrLevel = 0;
            }
            else if (rssnr >= 45)
            	rssnrLevel = 100;
            else if (rssnr >= 10)
            	rssnrLevel = 75;
            else if (rssnr >= -30)
            	rssnrLevel = 50;
            else
            	rssnrLevel = 25;
            
            // use the available value, or the higher one when both are available
            int newLevel = 0;
            if (rsrp == Integer.MAX_VALUE)
            	newLevel = rssnrLevel;
            else if (rssnr == Integer.MAX_VALUE)
            	newLevel = rsrpLevel;
            else
            	newLevel = (rssnrLevel > rsrpLevel) ? rssnrLevel : rsrpLevel ;
            
            Logger.debug(TAG, "Lte rsrp level: " + rsrpLevel + " snr level: " + rssnrLevel + " level: " + newLevel);
            
			return new StringBuilder(String.valueOf(newLevel)).append("%").toString();
        }
}

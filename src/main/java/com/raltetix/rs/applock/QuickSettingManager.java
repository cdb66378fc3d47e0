/*
 * Reads and writes Android system settings addressed by numeric short keys, and opens settings
 * screens addressed by numeric page codes. The constructor gathers system services, registers two
 * receivers and fills settingValues, which groups keys under a type code. getSettingValues walks
 * one group, reading each key through getSettingValue and packing key and value bytes, while
 * setSetting writes a single key. startSettingsPage tries a public settings action first and falls
 * back to an explicit component. The locale methods list and set locales and return UTF-16LE text
 * behind a two-byte key, and unregisterReceivers removes the receivers the constructor registered.
 */
package com.raltetix.rs.applock;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.IWindowManager;

import com.raltetix.rs.settings.SettingsService;
import com.raltetix.rs.log.ByteEncoder;
import com.raltetix.rs.log.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public final class QuickSettingManager implements SettingsService {
    
	/**
	 * Static, so it is shared by every QuickSettingManager; getInstance fills it once and then
	 * returns it no matter which context is passed later.
	 */
	private static SettingsService instance;
	
	/**
	 * Indexed by the byte value of key 380; index 0 is null, which writes a null date format, and
	 * getSettingValue reports a null or empty stored format as 0.
	 */
	private String[] dateFormats = {null,"MM-dd-yyyy","dd-MM-yyyy","yyyy-MM-dd"};
	
	/**
	 * Screen-off timeouts in milliseconds, indexed by the byte value of key 410; for example value
	 * 2 writes 60000, and reading 120000 back gives index 3.
	 */
	private int[] screenTimeouts = {15000, 30000, 60000, 120000, 600000};
	
    /**
     * Maps a Short type code to the Short keys of that group; keys must be boxed as Short, because
     * getSettingValues looks them up with an autoboxed short and an Integer key would never match.
     */
    private HashMap settingValues;
    
    public static int version = 2;
    
    Context context;
    private final String tag = "QuickSetting"; 
    
    private WifiManager wifiManager;
    private AudioManager audioManager;
    private ConnectivityManager connectivityManager;    
    private IWindowManager windowManager;
    
    BluetoothAdapter bluetoothAdapter;
    
    /**
     * Cached window animation scales, filled here and refreshed on each read of key 400; while it
     * stays null, setSetting for key 400 does nothing and returns false.
     */
    private float[] animationScales = null;
	
	/**
	 * The context must be an Activity, since the cast below throws otherwise; UiThreadInitializer
	 * is queued on the UI thread, so anything it sets may still be unset when this constructor
	 * returns.
	 */
	public QuickSettingManager(Context context) {
		
		this.context = context;
		
		((Activity)context).runOnUiThread(new UiThreadInitializer(this));
		
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Fetched from ServiceManager rather than through getSystemService, so it can be null, and
		// the scale read below is guarded for that.
		windowManager = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
		if (windowManager != null) {
			try {
				animationScales = windowManager.getAnimationScales();
			} catch (RemoteException e) {	
			}
		}
		
		// The receiver fields are set by field initializers, which run before this constructor
		// body, so they are already non-null here.
		this.context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		this.context.registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
		
		// Type 5 repeats the keys of types 3 and 4, so one request returns both groups; keys with
		// no branch in getSettingValue, such as 340 and 360, come back as -1.
		settingValues = new HashMap();
		
		settingValues.put((short) 1, 
				new Short[]{100, 110, 120, 130, 140, 150});
		settingValues.put((short) 3, 
				new Short[]{160, 170, 180, 190, 200, 210});
		settingValues.put((short) 4, 
				new Short[]{390, 400, 410});
		settingValues.put((short) 5, 
				new Short[]{160, 170, 180, 190, 200, 210,
				390, 400, 410});
		settingValues.put((short) 6, 
				new Short[]{220, 230, 240, 250, 260});
		settingValues.put((short) 7, 
				new Short[]{270, 280, 290});
		settingValues.put((short) 8, 
				new Short[]{300, 310});
		settingValues.put((short) 9, 
				new Short[]{320, 330});
		settingValues.put((short) 11, 
				new Short[]{340});
		settingValues.put((short) 12, 
				new Short[]{501});
		settingValues.put((short) 13, 
				new Short[]{503});
		settingValues.put((short) 15, 
				new Short[]{350, 360, 370, 380});
	}
	
    /**
     * Rebuilds settingValues with the same groups the constructor puts in.
     */
    private void initSettingValues() {
        settingValues = new HashMap();
        settingValues.put((short) 1, new Short[]{100, 110, 120, 130, 140, 150});
        settingValues.put((short) 3, new Short[]{160, 170, 180, 190, 200, 210});
        settingValues.put((short) 4, new Short[]{390, 400, 410});
        settingValues.put((short) 5, new Short[]{160, 170, 180, 190, 200, 210, 390, 400, 410});
        settingValues.put((short) 6, new Short[]{220, 230, 240, 250, 260});
        settingValues.put((short) 7, new Short[]{270, 280, 290});
        settingValues.put((short) 8, new Short[]{300, 310});
        settingValues.put((short) 9, new Short[]{320, 330});
        settingValues.put((short) 11, new Short[]{340});
        settingValues.put((short) 12, new Short[]{501});
        settingValues.put((short) 13, new Short[]{503});
        settingValues.put((short) 15, new Short[]{350, 360, 370, 380});
    }
	
	/**
	 * The first call creates the shared instance with its context; later calls return that
	 * instance and ignore their argument.
	 */
	@Override
	public SettingsService getInstance(Context context) {
		if (instance == null)
			instance = new QuickSettingManager(context);
		return instance;
	}

	/**
	 * Pages with neither a public action nor a class name, such as 14, end in
	 * ActivityNotFoundException.
	 */
	@Override
	public void startSettingsPage(short page) {
		if (context == null)
			return;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
            
		// A page with an action returns as soon as startActivity succeeds; if it throws, the error
		// is printed and the code falls through to the class-name path, with the intent still
		// carrying that action.
		String settingAction = getSettingAction(page);
		if (settingAction != null) {
			intent.setAction(settingAction);
			try {
				context.getApplicationContext().startActivity(intent);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// no public action for this page: open the activity by its class name
		String className = getSettingClassName(page);

		// Without a matching case the package is the system settings package, so only pages 2, 32,
		// 52 and 58 open outside it.
		String packageName = getSettingPackage(page);
        
		if (className == null) {
			throw new ActivityNotFoundException("The page doesn't exist.");
		}
		intent.setClassName(packageName, className);  
		// The class-name path runs only on phone-type devices; on others it throws even when the
		// component exists.
		if(DeviceHelper.getInstance().isPhoneType(context))	{	
			PackageManager pm = context.getPackageManager();

			// The resolved intent only serves as an existence check; when it is non-null, the
			// intent built above is what gets started.
			Intent ri = resolveActivityIntent(pm, packageName, className);					
			if (ri == null) {
				throw new ActivityNotFoundException("The page doesn't exist.");
			}
			context.getApplicationContext().startActivity(intent); 
		}
		else {
			throw new ActivityNotFoundException("This is not Phone Type.");
		}	
		
	}

	private static String getSettingPackage(short page) {
		String packageName = "com.android.settings";
		switch(page){
		case 2:
		case 32:
		case 52: packageName = "com.android.phone"; break;
		case 58: packageName = "com.google.android.voicesearch"; break;
		}
		return packageName;
	}
	
	/**
	 * Pages 2 and 16 take their class from DeviceHelper components, so what they open depends on
	 * the device; page 37 has both an action and a class here, and its class is used only when the
	 * action fails.
	 */
	private static String getSettingClassName(short page) {
		String className = null;
		switch(page){
		case 2: className = DeviceHelper.getInstance().getPhoneSettingsComponent().getClassName(); break;
		case 5: className = "com.android.settings.SoundAndDisplaySettings"; break;
		case 12: className = "com.android.settings.VoiceInputOutputSettings"; break;
		case 16: className = DeviceHelper.getInstance().getSettingsComponent().getClassName(); break;			
		case 32: className = "com.android.phone.Settings"; break;
		case 36: className = "com.android.settings.IccLockSettings"; break;
		case 37: className = "com.android.settings.DevelopmentSettings"; break;
		case 38: className = "com.android.settings.MediaFormat"; break;
		case 40: className = "com.android.settings.ZoneList"; break;
		case 42: className = "com.android.settings.deviceinfo.Status"; break;
		case 43: className = "com.android.settings.fuelgauge.PowerUsageSummary"; break;
		case 44: className = "com.android.settings.ChooseLockGeneric"; break;
		case 51: className = "com.android.settings.vpn.VpnSettings"; break;
		case 52: className = "com.android.phone.GsmUmtsAdditionalCallOptions"; break;	
		case 53: className = "com.android.settings.DeviceAdminSettings"; break;
		case 55: className = "com.android.settings.RunningServices"; break;
		case 56: className = "com.android.settings.applications.StorageUse"; break;
		case 57: className = "com.android.settings.fuelgauge.PowerUsageSummary"; break;
		case 58: className = "com.google.android.voicesearch.VoiceSearchPreferences"; break;
		case 59: className = "com.android.settings.TextToSpeechSettings"; break;
		}
		return className;
	}

	private static String getSettingAction(short page) {
		String settingAction = null;
		switch(page){
		case 1: settingAction = android.provider.Settings.ACTION_WIRELESS_SETTINGS; break;
		case 3: settingAction = android.provider.Settings.ACTION_SOUND_SETTINGS; break;
		case 4: settingAction = android.provider.Settings.ACTION_DISPLAY_SETTINGS; break;
		case 6: settingAction = android.provider.Settings.ACTION_SECURITY_SETTINGS; break;
		case 7: settingAction = android.provider.Settings.ACTION_APPLICATION_SETTINGS; break;			
		case 8: settingAction = android.provider.Settings.ACTION_SYNC_SETTINGS; break;
		case 9: settingAction = android.provider.Settings.ACTION_PRIVACY_SETTINGS; break;
		case 10: settingAction = android.provider.Settings.ACTION_MEMORY_CARD_SETTINGS; break;
		case 11: settingAction = android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS; break;
		case 13: settingAction = android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS; break;
		case 15: settingAction = android.provider.Settings.ACTION_DATE_SETTINGS; break;
		case 31: settingAction = android.provider.Settings.ACTION_BLUETOOTH_SETTINGS; break;
		case 37: settingAction = android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS; break;
		case 39: settingAction = android.provider.Settings.ACTION_LOCALE_SETTINGS; break;
		case 45: settingAction = android.provider.Settings.ACTION_WIFI_SETTINGS; break;			
		case 54: settingAction = android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS; break;	
		// On SDK 8 and below page 56 uses the memory card action; on later versions it has no
		// action and opens StorageUse by class.
		case 56: {
			if(Build.VERSION.SDK_INT<=8 ) settingAction = android.provider.Settings.ACTION_MEMORY_CARD_SETTINGS;
			break;
		}
		}
		return settingAction;
	}
	
	
	@Override
	public void setLocale(String loc) {
		Logger.debug("tester", "received loc : " + loc);
		Locale[] localesArray = Locale.getAvailableLocales();
		for (Locale l : localesArray) {
			Logger.debug("tester", "list : " + l.toString());
			if (l.toString().equals(loc)) {
				Logger.debug("tester", "found!");
				try {
					IActivityManager iam = ActivityManagerNative.getDefault();
					// Takes the current global configuration, swaps in the locale and marks it
					// user-set before pushing it back, so the other configuration fields stay as
					// they were.
					Configuration config = iam.getConfiguration();
					config.locale = l;
					config.userSetLocale = true;
					
					iam.updateConfiguration(config);
					Logger.debug("tester", "setting completed");
				} catch (RemoteException e) {
					e.printStackTrace();
					Logger.debug("tester", "setting failed");
				}
				
				break;
			}
		}
	}
	
	@Override
	public void setStringSetting(short key, String value) {
	}
	
	@Override
	public byte[] getLocalesList() {
		Locale[] localesArray = Locale.getAvailableLocales();
    	
		HashMap<String, String> map = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer();
		
		// Walks the array backwards, so when two locales share a display language, the put for the
		// earlier one runs last and its language code is the one kept.
		for (int i = localesArray.length-1; i >= 0; i--) {
			map.put(localesArray[i].getDisplayLanguage(), localesArray[i].getLanguage());
		}
    	
    	// Entries come out in HashMap order, and each is written as "name/code,"; "end/end" closes
    	// the list, so two entries give "A/a,B/b,end/end".
    	Set<String> names = map.keySet();
    	for (String name : names) {
    		sb.append(name + "/" + map.get(name) + ",");
    	}
    	sb.append("end/end");
    	
    	byte[] resultBuf = null;
		byte[] dataBuf = null;
		try {
			dataBuf = sb.toString().getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// The result is the two bytes of key 341 followed by the UTF-16LE text, so the two-byte
		// key is assumed to fill bytes 0 and 1.
		resultBuf = new byte[dataBuf.length + 2];
		byte[] keyBuf = ByteEncoder.toBytes((short) 341);
		System.arraycopy(keyBuf, 0, resultBuf, 0, keyBuf.length);
		System.arraycopy(dataBuf, 0, resultBuf, 2, dataBuf.length);
    	return resultBuf;
	}

	@Override
	public byte[] getDefaultLocaleName() {
		// Only the display language of the default locale is sent, without country or variant.
		Locale l = Locale.getDefault();
		
    	byte[] resultBuf = null;
		byte[] dataBuf = null;
		try {

			dataBuf = l.getDisplayLanguage().getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		resultBuf = new byte[dataBuf.length + 2 + 2];// key (2) + name + 2 trailing zero bytes
		byte[] keyBuf = ByteEncoder.toBytes((short) 342);
		System.arraycopy(keyBuf, 0, resultBuf, 0, keyBuf.length);
		System.arraycopy(dataBuf, 0, resultBuf, 2, dataBuf.length);
    	return resultBuf;
	}

	
	@Override
	public boolean setSetting(short key, byte value) {

		switch (key) {
		
		case 100:
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, value);	
			// After the setting is written, the airplane-mode broadcast is sent with a boolean
			// "state" extra so listeners learn of the new value.
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", value != 0);
			context.sendBroadcast(intent);
			
			return true;
			
		case 110:
			wifiManager.setWifiEnabled(value!=0?true:false);			
			return true;
			
		case 120:
			Settings.Secure.putInt(context.getContentResolver(), 	Settings.Secure.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON, value!=0?1:0);	
								
			return true;
			
		case 130:
			// bluetoothAdapter is set by UiThreadInitializer on the UI thread, so cases 130 and
			// 140 here and in getSettingValue depend on it having run.
			int bluetoothstate = bluetoothAdapter.getState();
            
			// Refuses to toggle while the adapter is turning on or off, returning false so the
			// caller can retry.
			if ((bluetoothstate == BluetoothAdapter.STATE_TURNING_ON) || (bluetoothstate == BluetoothAdapter.STATE_TURNING_OFF))
            {
            	return false;
            }   
			
			if (value==0) {
            	bluetoothAdapter.disable();
            }
            else {
            	bluetoothAdapter.enable();            	
            }
			return true;
		case 140:
			int scanmode = (value==0?BluetoothAdapter.SCAN_MODE_CONNECTABLE:BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
			bluetoothAdapter.setScanMode(scanmode);
			return true;
			
		case 160:
			// A nonzero value picks vibrate mode when the ringer vibrate setting is anything but
			// off, and silent mode otherwise; zero always restores normal mode.
			int bsilent = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
			int lmode = 0;		
			if (value==0)  {
				lmode = AudioManager.RINGER_MODE_NORMAL;
			}
			else {
				if (bsilent!=AudioManager.VIBRATE_SETTING_OFF) {
					lmode = AudioManager.RINGER_MODE_VIBRATE;
				}
				else {
					lmode = AudioManager.RINGER_MODE_SILENT;
				}
			}
			
			audioManager.setRingerMode(lmode);			
			return true;
						
		case 170:
			int state = -1;
			int silent  = -1;
			// Four codes pair a ringer vibrate setting with the vibrate-in-silent flag: 0 is on
			// with flag 1, 1 is off, 2 is only-silent, 3 is on with flag 0; getSettingValue maps
			// them back the same way.
			switch(value)
			{
			case 0x00:
				state = AudioManager.VIBRATE_SETTING_ON;
				silent = 1;
				break;
			case 0x01:
				state = AudioManager.VIBRATE_SETTING_OFF;
				silent = 0;
				break;
			case 0x02:
				state = AudioManager.VIBRATE_SETTING_ONLY_SILENT;
				silent = 1;
				break;
			case 0x03:
				state = AudioManager.VIBRATE_SETTING_ON;
				silent = 0;
				break;
			}
			if(state == -1)
				
				return false;
			Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_IN_SILENT, silent);						
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, state);
			return true;
			
		case 190:
			if(value==0) {
				audioManager.unloadSoundEffects();
			}else {
				audioManager.loadSoundEffects();
			}
			Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, value!=0?1:0);
			return true;
		case 200:
			Settings.System.putInt(context.getContentResolver(), Settings.System.LOCKSCREEN_SOUNDS_ENABLED, value!=0?1:0);
			return true;
			
		case 180:
			Settings.System.putInt(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, value!=0?1:0);
			return true;
			
		case 210:
			Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, value!=0?1:0);
			return true;
			
		case 390:
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, value!=0?1:0);
			return true;
		case 400:
			if (animationScales != null && windowManager != null) {
				// Value 2 becomes 11, so its ones digit sets scale 0 and its tens digit sets scale
				// 1: 0 gives 0 and 0, 1 gives 1 and 0, 2 gives 1 and 1.
				int no = value;
				if( value==2) no = 11;			 
				try {
	                float scale;
	                if (animationScales.length > 0) {
	                	scale = no % 10;
	                    animationScales[0] = scale;
	                }
	                if (animationScales.length >= 2) {
	                	 scale = (no / 10) % 10;
	                    animationScales[1] = scale;
	                }
	                // A RemoteException here is ignored, and the method still returns true.
	                try {
	        			windowManager.setAnimationScales(animationScales);
	        		} catch (RemoteException e) {
	        		}
	            } catch (NumberFormatException e) {
	            }
				return true;
			}
			break;
		case 410:
			// The byte is range-checked before it indexes screenTimeouts; failing values break out
			// to return false.
			if (value < 0 || value >= screenTimeouts.length)
				break;
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeouts[value]);
			return true;
			
		case 220:
			Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
					LocationManager.NETWORK_PROVIDER, value!=0?true:false);
			return true;
		case 230:
			Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
					LocationManager.GPS_PROVIDER, value!=0?true:false);
			return true;
		case 250:
			Settings.System.putInt(context.getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, value!=0?1:0);
			return true;
			
		case 270:
			Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, value!=0?1:0);
			return true;
			
		case 280:
			Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, value!=0?1:0);
			return true;
			
		case 290:
			Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, value!=0?1:0);
			return true;
			
		case 300:
			connectivityManager.setBackgroundDataSetting(value!=0?true:false);
			return true;
			
		case 310:
			ContentResolver.setMasterSyncAutomatically(value!=0?true:false);
			return true;
			
		case 350:					
			Settings.System.putInt(context.getContentResolver(), Settings.System.AUTO_TIME, value!=0?1:0);
			return true;
			
		case 370:
			// Zero stores "12" and any other value "24"; reading back goes through
			// DateFormat.is24HourFormat, not the stored string.
			Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, value==0?"12":"24");
			return true;
			
		case 380:
			if (value < 0 || value >= dateFormats.length)
				break;
			Settings.System.putString(context.getContentResolver(), Settings.System.DATE_FORMAT, dateFormats[value]);
			return true;	
			
		case 501:
			// Returns putInt's own result instead of always true.
			return Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.TTS_USE_DEFAULTS, value);
			
		case 503:
			return Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, value);
		}
		return false;
	}
	
	/**
	 * Returns one byte per key, usually 0 or 1, or an index for 170, 380, 400 and 410; -1 marks an
	 * unknown key or an unmatched value, and a missing setting throws SettingNotFoundException,
	 * which getSettingValues turns into -1.
	 */
	private byte getSettingValue(short key) throws Settings.SettingNotFoundException {
		switch (key) {
		
		case 100:
			return (byte) Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
			
		case 110:
			return (byte) (wifiManager.isWifiEnabled()?1:0);
			
		case 120:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), 	Settings.Secure.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON);								
			
		case 130:
			return (byte) (bluetoothAdapter.getState()==BluetoothAdapter.STATE_ON?1:0);			
			
		case 140:
			return (byte) (bluetoothAdapter.getScanMode()==BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE?1:0);			
			
		case 150:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DATA_ROAMING);		
			
		case 160:
			// Vibrate and silent modes both read as 1, matching how setSetting chooses between
			// them.
			int flag = audioManager.getRingerMode();
			if(flag == AudioManager.RINGER_MODE_NORMAL)
				return 0;
			return 1;
			
		case 170:
			int order = -1;
			// If the flag was never stored, order stays -1, so the vibrate-on case below reports 0
			// rather than 3.
			try{order = Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_IN_SILENT);} catch (Settings.SettingNotFoundException e){}
			int vibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
			switch(vibrate)
			{
			case AudioManager.VIBRATE_SETTING_OFF: return 0x01;
			case AudioManager.VIBRATE_SETTING_ON: return (byte) (order==0?0x03:0x00);
			case AudioManager.VIBRATE_SETTING_ONLY_SILENT: return 0x02;
			}
			return -1;
			
		case 190:
			return (byte) Settings.System.getInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);			
			
		case 200:
			return (byte) Settings.System.getInt(context.getContentResolver(), Settings.System.LOCKSCREEN_SOUNDS_ENABLED);			
			
		case 180:
			return (byte) Settings.System.getInt(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING);			
			
		case 210:
			return (byte) Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);			
			
		case 390:
			return (byte) Settings.System.getInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);
			
		case 400:
			int value = 0;
			try {
				// Refreshes the shared scale array, so a later setSetting for 400 edits the
				// current scales.
				animationScales = windowManager.getAnimationScales();
			} catch (RemoteException e) {
			}
			if (animationScales != null) {
				if (animationScales.length > 0) {
					// Rounds each scale and packs them as ones and tens digits: scales 1 and 1
					// give 11, 1 and 0 give 1.
					value = (int) (animationScales[0] + 0.5f) % 10;
				}
				if (animationScales.length >= 2) {
					value += ((int) (animationScales[1] + 0.5f) & 07) * 10;
				}
			}
			int userValue = 0;
			// Picks the largest of 0, 1 and 2 not above the packed value, so 0 reads as 0, 1 as 1,
			// and 11 or 10 as 2.
			for (int i = 0; i < 3; i++) {
				if (i> value)
					continue;
				if (i > userValue) {
					userValue = i;
				}
			}
			return (byte) userValue;
			
		case 410:
			value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			// Only exact matches count: a timeout such as 45000 that is not in the table returns
			// -1.
			for (int i = 0; i < screenTimeouts.length; i++) {
				if (screenTimeouts[i] == value) {
					return (byte) i;
				}
			}
			// no matching timeout
			return -1;
			
		case 501:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.TTS_USE_DEFAULTS);
			
		case 220:
			return (byte) (Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.NETWORK_PROVIDER)?1:0);			
			
		case 230:
			return (byte) (Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER)?1:0);			
			
		case 250:
			return (byte) Settings.System.getInt(context.getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD);			
			
		case 260:
			// Reads 1 only when the key store test returns 1; any other state, including -1 when
			// reflection fails, reads 0.
			return (byte) (getKeyStoreState() == 1?1:0);			
			
		case 270:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);			
			
		case 280:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED);			
			
		case 290:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);			
			
		case 300:
			return (byte) (connectivityManager.getBackgroundDataSetting()?1:0);			
			
		case 310:
			return (byte) (ContentResolver.getMasterSyncAutomatically()?1:0);			
		case 320:
			// These two reads pass defaults, 0 and 1, so an unset value returns the default
			// instead of throwing.
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.BACKUP_ENABLED, 0);
		case 330:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.BACKUP_AUTO_RESTORE, 1);
			
		case 350:					
			return (byte) Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME);			
			
		case 370:
			return (byte) (DateFormat.is24HourFormat(context) ? 1 : 0);
		case 380:
			String text = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);		
			// A null or empty stored format reads as index 0, the null entry of dateFormats; any
			// other unknown text gives -1.
			if (text == null || text.equals("")) {
				return 0;
			}
			for (int i = 1; i < dateFormats.length; i++) {
				if (text.equals(dateFormats[i])) {
					return (byte) i;
				}
			}
			return -1;	
			
		case 503:
			return (byte) Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
		}
		return -1;
	}

	// Calls the hidden KeyStore.getInstance().test() by reflection; -1 if unavailable.
	private static int getKeyStoreState() {
		int state = -1;
		Method getInstance = null;
		Method test = null;
		try {
			Class c = Class.forName("android.security.KeyStore");
			getInstance = c.getMethod("getInstance");
			Object keyStore = getInstance.invoke(null);

			if(keyStore != null) {
				test = Class.forName("android.security.KeyStore").getMethod("test");
				state = ((Integer)test.invoke(keyStore)).intValue();
			}
		}catch(Exception e){e.printStackTrace();}
		return state;
	}
	
	@Override
	public byte[] getSettingValues(short type) {
		byte[] packetBuf = null;
		byte[] subPacketBuf = null;
		
		Short[] values = (Short[]) settingValues.get(type);
		if (values == null || values.length==0) {
			return null;
		}
		packetBuf = new byte[values.length * 2 + values.length];
		short key = 0;
		int lastPos = 0;
		for (Short k : values) {
			key = k.shortValue();
			subPacketBuf = ByteEncoder.toBytes(key);
			System.arraycopy(subPacketBuf, 0, packetBuf, lastPos, subPacketBuf.length);

			lastPos += subPacketBuf.length;
			try {
				packetBuf[lastPos] = getSettingValue(key);		
			}catch(Exception e) {
				packetBuf[lastPos] = -1;		
			}finally{
				// In finally so the position moves past the value byte whether the read succeeded
				// or failed, keeping every later triple aligned.
				lastPos++;
			}
		}
		return packetBuf;
	}

	
	/**
	 * Each receiver is given this manager so it can reach its state when a broadcast arrives.
	 */
	private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
	private BroadcastReceiver localeReceiver = new LocaleChangedReceiver(this);
    
    @Override
    public void unregisterReceivers() {
    	// Exceptions are swallowed; if the first unregister throws, the second is skipped.
    	try {
	    	context.unregisterReceiver(bluetoothReceiver);
	    	context.unregisterReceiver(localeReceiver);
    	} catch (Exception e) {
    		
    	}
    }
	
	/**
	 * Uses the class name as the log tag and resolves with MATCH_DEFAULT_ONLY; it returns a new
	 * MAIN, new-task intent for the resolved component, or null when nothing resolves.
	 */
	private static Intent resolveActivityIntent(PackageManager pm, String packageName, String className) {
		final String tag = className; 
		Logger.info(tag, "getResolveActivityIntent" + " packageName(" + packageName + "), className(" + className + ")"); 
		 Intent intent = new Intent();
         intent.setClassName(packageName, className);
         ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
         
         Logger.info(tag, "info : " + info);
         Intent rs = null;
         if (info != null) {
        	 rs = new Intent();
        	 rs.setAction(Intent.ACTION_MAIN);
        	 rs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
        	 rs.setClassName(info.activityInfo.packageName, info.activityInfo.name);
         }
        
         return rs;
	}
}

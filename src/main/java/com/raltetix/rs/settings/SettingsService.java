package com.raltetix.rs.settings;

import android.content.Context;

/**
 * The device settings the supporter reads and changes during a session (QuickSettingManager):
 * settings pages, single settings by key, the values of a settings page, and the locales.
 */
public interface SettingsService {
	SettingsService getInstance(Context context);

	void startSettingsPage(short page);

	void setLocale(String loc);

	void setStringSetting(short key, String value);

	byte[] getLocalesList();

	byte[] getDefaultLocaleName();

	boolean setSetting(short key, byte value);

	byte[] getSettingValues(short type);

	void unregisterReceivers();
}

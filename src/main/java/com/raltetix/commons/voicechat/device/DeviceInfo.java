package com.raltetix.commons.voicechat.device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identity as the SIP account presents it.
 */
public final class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/** The device's Android id. */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}

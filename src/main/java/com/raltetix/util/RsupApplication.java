package com.raltetix.util;

import android.content.Context;

import com.raltetix.commons.voicechat.P2pApplication;
import com.raltetix.rs.log.AppUtils;

public class RsupApplication extends P2pApplication {
	private static final String TAG	= RsupApplication.class.getSimpleName();
	
	public static Context baseContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set once per process, before any activity is created.
		baseContext = getBaseContext();
		AppUtils.appContext = getApplicationContext();
	}
}

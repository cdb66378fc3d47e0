package com.raltetix.util;

import android.app.Application;
import android.content.Context;

public class RsupApplication extends Application {
	private static final String TAG	= RsupApplication.class.getSimpleName();
	
	public static Context baseContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set once per process, before any activity is created.
		baseContext = getBaseContext();
	}
}

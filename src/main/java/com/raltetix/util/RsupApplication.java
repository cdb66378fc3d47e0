/*
 * Stores the base and application contexts in static fields at startup. It then replaces the
 * default uncaught-exception handler with one that records the crash and opens the report screen
 * before passing the error on.
 */
package com.raltetix.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltetix.commons.voicechat.P2pApplication;
import com.raltetix.rs.exception.dialog.ExceptionCatchDialog;
import com.raltetix.rs.log.AppUtils;

import java.io.File;
import java.io.FileWriter;

public class RsupApplication extends P2pApplication {
	private static final String TAG	= RsupApplication.class.getSimpleName();
	
	public static Context baseContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		baseContext = getBaseContext();
		AppUtils.appContext = getApplicationContext();
		// An uncaught error is written to a folder of its own under "error" and offered as a
		// report (ExceptionCatchDialog); the former handler then ends the process.
		final Thread.UncaughtExceptionHandler former = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			// Each crash gets its own folder named by the current time in milliseconds, and mkdirs
			// also creates the error folder on the first crash.
			File folder = new File(getFilesDir(), "error/" + System.currentTimeMillis());
			folder.mkdirs();
			try (FileWriter out = new FileWriter(new File(folder, "error.log"))) {
				out.write(Log.getStackTraceString(error));
			} catch (Exception e) {
				// A failed write is only logged, so the report screen still starts.
				Log.e(TAG, Log.getStackTraceString(e));
			}
			// NEW_TASK is required because an application context, not an activity, starts this
			// activity.
			startActivity(new Intent(this, ExceptionCatchDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("EXTRA_ERROR_LOG_FOLDER_PATH", folder.getPath()).putExtra("EXTRA_ERROR_IS_CRASHED", true));
			if (former != null) {
				former.uncaughtException(thread, error);
			}
		});
	}
}

package com.raltetix.rs.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

/**
 * Counterpart of ScreenUnlockFunction: always finishes in onCreate. It forwards to chat when the
 * screen is already locked, or starts the lock on a worker thread.
 */
public class ScreenLockFunction extends RCAbstractActivity {
	private final String tag = "ScreenLockFunction";

	ScreenLockFunction instance;
	/** Shows the locked icons and status once the lock command succeeded. */
	Handler handler = new ScreenLockHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (AppState.screenLocked) {
			Logger.debug(tag, "move user");
			startActivity(new Intent(this, ChattingActivity.class));
		} else if (!isNetworkReady()) {
			AppUtils.showAlert(this, getString(R.string.err_failnetwork));
		} else {
			Logger.debug(tag, "startScreenLockProcess");
			new ScreenLockThread(this).start();
		}
		finish();
	}

	private static boolean isNetworkReady() {
		return EngineBinder.getOrCreateInstance(null) != null
				&& EngineBinder.getOrCreateInstance(null).engineHost != null && AppUtils.isNetworkAvailable();
	}
}

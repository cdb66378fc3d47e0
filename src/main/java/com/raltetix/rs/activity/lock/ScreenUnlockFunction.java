/*
 * Starts an unlock from outside the prompt and closes itself in every path. When
 * AppState.screenLocked is false it only opens the chat page. Otherwise it checks that the binder,
 * its engine host and the network are all available. If they are not, it shows the network error
 * alert; if they are, it hands the send to a ScreenUnlockThread, which holds this activity for its
 * strings and callback handler.
 */
package com.raltetix.rs.activity.lock;

import android.content.Intent;
import android.os.Bundle;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

public class ScreenUnlockFunction extends RCAbstractActivity {
	private final String tag = "ScreenUnlockFunction";
	
	/**
	 * Null until onCreate sets it to this.
	 */
	ScreenUnlockFunction instance;
	
	public ScreenUnlockFunction() {
		instance = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if(!AppState.screenLocked) {
			Logger.debug(tag,"move user");
			startActivity(new Intent(this, ChattingActivity.class));
		} else {
			Logger.debug(tag,"startScreenUnlockProcess");
            if (!this.isNetworkReady()) {
                AppUtils.showAlert(this, getString(R.string.err_failnetwork));
            } else {
            	new ScreenUnlockThread(this).start();
            }
		}
		finish();
	}
	
	/**
	 * All three must hold, and the binder is fetched again with getOrCreateInstance(null) for each
	 * check.
	 */
	private static boolean isNetworkReady() {
		return ((EngineBinder.getOrCreateInstance(null) != null)
				&& (EngineBinder.getOrCreateInstance(null).engineHost != null) && (AppUtils.isNetworkAvailable()));
	}
	
	private void startUnlockProcess(){
		Logger.debug(tag,"startScreenUnlockProcess");
        if (!this.isNetworkReady()) {
            AppUtils.showAlert(this, getString(R.string.err_failnetwork));
        } else {
        	new ScreenUnlockThread(this).start();
        }
	}
}

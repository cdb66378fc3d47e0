/*
 * Every message it receives hides the activity's progress indicator, whatever its what value.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class ResetHandler extends Handler {
	final AutoConnActivity activity;		
	
	ResetHandler(AutoConnActivity activity) {		
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.sendProgressMessage(false);
	}
}

/*
 * Asks the local user whether to lift a screen lock when an unlock has been requested, and then
 * carries out the answer. For the two package names listed in onCreate the prompt is an alert
 * dialog; for all others it is the applock layout. The static unlockState records which prompt is
 * pending. Accepting clears AppState.screenLocked, re-enables the engine permission and sends the
 * unlock packet. Refusing sends the refusal packet only when the binder's reconnect flag is set.
 */
package com.raltetix.rs.activity.lock;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.service.AgentService;

public class ScreenUnlockDialog extends RCAbstractActivity {
	private final String tag = "ScreenUnlockDialog";
	private View.OnClickListener clickListener;
	/**
	 * This is static so the listeners can clear it without an instance. A value of -1 means
	 * nothing is pending, 1 means the alert prompt is showing, and 2 means the layout prompt is
	 * showing. Any value other than -1 makes onPause refuse the request.
	 */
	private static int unlockState = -1;
	
	public ScreenUnlockDialog() {
		clickListener = new ScreenUnlockClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationLockActivity.finishInstance();
		FloatingView.hideFloatingView();
		
		// With no pending request the screen only forwards to the chat page and closes, and
		// unlockState keeps whatever value it had before.
		if(AgentService.unlockRequested == false) {
			Logger.debug(tag,"move user");
			startActivity(new Intent(this,ChattingActivity.class));
			finish();
		} else if (AppUtils.getAppPackageName().equals("com.raltetix.rs.activity.raltetix.aas") || AppUtils.getAppPackageName().equals("com.raltetix.rs.activity.mcn")) {
			// AAS 또는 MCN 인 경우
			AgentService.unlockRequested = false;
			// unlockRequested is consumed here, so a later creation without a new request takes
			// the forward-to-chat branch.
			unlockState = 1;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("\n"+getResources().getString(R.string.screenlock_unlock_request)+"\n")
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.common_yes), new ScreenUnlockConfirmListener(this))
					.setNegativeButton(getResources().getString(R.string.common_no), new ScreenUnlockRejectListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
			// Key navigation starts on Yes.
			alert.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
		} else {
			// requestWindowFeature has to run before setContentView. Both buttons share the one
			// click listener, which tells them apart by view id.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.applock);
			((TextView)findViewById(R.id.applock_desc)).setText("\n"+getResources().getString(R.string.screenlock_unlock_request)+"\n");
			findViewById(R.id.accept).setOnClickListener(clickListener);
			findViewById(R.id.reject).setOnClickListener(clickListener);
			AgentService.unlockRequested = false;
			unlockState = 2;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the layout prompt (state 2) has an accept button to focus.
		if(unlockState == 2)
			findViewById(R.id.accept).requestFocus();
	}
	
	private void showUnlockDialog() {
		AgentService.unlockRequested = false;
		unlockState = 1;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("\n"+getResources().getString(R.string.screenlock_unlock_request)+"\n")
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.common_yes), new ScreenUnlockConfirmListener(this))
				.setNegativeButton(getResources().getString(R.string.common_no), new ScreenUnlockRejectListener(this));
		final AlertDialog alert = builder.create();
		alert.show();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
	}
	
	public static void resetState() {
		unlockState = -1;
	}
	
	/**
	 * Grants access with the same 231/193 send and permission change as ScreenUnlockThread. It
	 * also tells an auto or manual connection screen in front, restores the floating view and the
	 * status text, then closes.
	 */
	void permitAccess() {
		Logger.debug(tag,"permitAccess");

		AppState.screenLocked = false;
		EngineBinder.getOrCreateInstance(null).setPermissionEnabled(true);
		EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 193);
		if (AppUtils.currentActivity.getClass().equals(AutoConnActivity.class)) {
		      ((AutoConnActivity)AppUtils.currentActivity).openChatForUser();
	       } else if (AppUtils.currentActivity.getClass().equals(ManualConnActivity.class)) {
		      ((ManualConnActivity)AppUtils.currentActivity).onScreenUnlocked();
	       }
    
		FloatingView.setLockState(false);
		SupportSession.updateStatus(getString(R.string.common_support));
		finish();
	}
	
	/**
	 * This is the same grant as permitAccess but without notifying the current connection
	 * activity, and it calls finishAll after finish.
	 */
	void permitAccessSec() {
		Logger.debug(tag,"permitAccessSEC");
		AppState.screenLocked = false;
        EngineBinder.getOrCreateInstance(null).setPermissionEnabled(true);
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 193);
		FloatingView.setLockState(false);
		SupportSession.updateStatus(getString(R.string.common_support));
		finish();
		finishAll();
	}
	
	/**
	 * Refuses the request and closes. screenLocked keeps its value on every path, so the lock
	 * stays in force.
	 */
	void rejectAccess() {
		Logger.debug(tag,"rejectAccess");
		// The refusal goes out while the session is connected, as the other refusals do.
		EngineBinder.getOrCreateInstance(null);
		if(EngineBinder.reconnectFlag) {
			if(!AppState.screenLocked)
				AppState.screenLocked = false;
			EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 194);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Logger.debug(tag,"onBackPressed");
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		FloatingView.showFloatingView();
        // Leaving the screen while a prompt is still pending counts as a refusal.
        if(unlockState!=-1) {
        	rejectAccess();
        }
	}
	
	@Override
	public void onStop(){	
		super.onStop();
	}
	
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch(keyCode){
		// A long back press is consumed too.
		case KeyEvent.KEYCODE_BACK:
			Logger.debug(tag,"KEYCODE_BACK");
			bRet = true;
			break;			
		default:
			bRet = super.onKeyLongPress(keyCode, event);
			break;
		}
		return bRet;
	}
	
}

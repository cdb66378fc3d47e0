/*
 * Reacts to phone call state changes and acts only on ringing. It notifies the engine host held by
 * the current EngineBinder, and if the app is not visible it starts the floating view's screen
 * lock process.
 */
package com.raltetix.rs.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.connection.EngineBinder;

public final class PhoneCallStateListener extends PhoneStateListener {
    
    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            {
                // peekInstance may return null, so both the binder and its engineHost are checked
                // before onRinging is called.
                if(null != EngineBinder.peekInstance() && null != EngineBinder.peekInstance().engineHost) {
                    EngineBinder.peekInstance().engineHost.onRinging();
                }
                if(!AppState.appVisible) {
                    FloatingView.startScreenLockProcess();
                }
            }
            break;
            // Idle, off-hook and any other state are ignored.
            default:
        }
    }
}

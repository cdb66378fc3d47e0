/*
 * Relays gateway events to the close screen. A completion kills the process only after the survey
 * has been shown. State 0 marks the app inactive and finishes the screen, and any other state
 * refreshes the screen.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.app.AppState;
import com.raltetix.rs.callback.GatewayStateListener;

final class CloseGatewayListener extends GatewayStateListener
{
    final CloseActivity activity;
    
    CloseGatewayListener(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onComplete() {
        if (this.activity.surveyShown) {
            this.activity.killProcess();
        }
    }
    
    @Override
    public final void onStateChanged(final int state) {
        if (state == 0) {
            AppState.active = false;
            this.activity.finish();
            return;
        }
        this.activity.updateScreenByState();
    }
}

/*
 * Shows or hides StandByActivity's progress indicator based on a result flag.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class StandByResultHandler extends Handler {
    final StandByActivity activity;

    StandByResultHandler(StandByActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean hideProgress = false;
        if (msg.what == 1) {
            hideProgress = true;
        }
        // what == 1 hides progress; any other value, such as 0, shows it.
        this.activity.sendProgressMessage(!hideProgress);
    }
}

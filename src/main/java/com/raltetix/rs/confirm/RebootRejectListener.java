/*
 * Reject handler of the reboot prompt. It clears pending requests, sends packet 212 with code 2,
 * reports the prompt hidden and finishes the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.connection.EngineBinder;

final class RebootRejectListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    RebootRejectListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        // Unlike the app lock handlers, this sends without checking for a binder or host, so a
        // bound host is required.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(212, 2);
        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

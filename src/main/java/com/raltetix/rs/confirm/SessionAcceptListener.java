/*
 * Accept handler of the session transfer prompt. It clears pending requests, sends packet 213 with
 * code 7, reports the prompt hidden and finishes the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.connection.EngineBinder;

final class SessionAcceptListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    SessionAcceptListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        // The host is used without a null check, so a bound engine host is required when this
        // runs.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(213, 7);
        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

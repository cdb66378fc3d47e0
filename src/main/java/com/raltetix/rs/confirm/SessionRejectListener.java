/*
 * Reject handler of the session transfer prompt. It sends packet 213 with code 8, reports the
 * prompt hidden, and then clears pending requests before finishing.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.connection.EngineBinder;

final class SessionRejectListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    SessionRejectListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        // Without a null check on the binder or host, a bound engine host is required here too.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(213, 8);
        ConfirmDialogs.reportPromptHidden();
        ApplicationLockActivity.clearPending();
        this.activity.finish();
    }
}

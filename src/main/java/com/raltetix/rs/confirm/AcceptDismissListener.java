/*
 * Handles the accept button of the application lock prompt. It disables the button, clears pending
 * lock requests and sets ApplicationLock.active. When an engine host exists it sends packet 231
 * with code 181 and reports the prompt hidden, then it finishes the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.connection.EngineBinder;

final class AcceptDismissListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    AcceptDismissListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Disabling first means a second tap cannot send the packet again while the activity is
        // still closing.
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        ApplicationLock.active = true;
        // With no binder or host, nothing is sent and the prompt is not reported hidden, but the
        // activity still finishes.
        if(EngineBinder.getOrCreateInstance(null) != null && EngineBinder.getOrCreateInstance(null).engineHost != null) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 181);
            ConfirmDialogs.reportPromptHidden();
        }
        this.activity.finish();
    }
}

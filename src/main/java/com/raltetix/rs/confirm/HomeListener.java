/*
 * Reject handler of the app lock prompt. It clears pending requests and sets
 * ApplicationLock.active as the accept handler does. When a host exists it sends packet 231 with
 * code 182 and reports the prompt hidden, then it opens the home screen rather than finishing the
 * activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.connection.EngineBinder;

final class HomeListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    HomeListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        ApplicationLock.active = true;
        // Without a binder or host nothing is reported, but the user is still sent home.
        if(EngineBinder.getOrCreateInstance(null) != null && EngineBinder.getOrCreateInstance(null).engineHost != null) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 182);
            ConfirmDialogs.reportPromptHidden();
        }
        ConfirmDialogs.goHome(this.activity);
    }
}

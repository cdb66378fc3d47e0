/*
 * Accept handler of the screen capture prompt. It clears pending requests, logs the choice and
 * reports the prompt hidden. It then posts ScreenCaptureAcceptTask for 1200 ms later and finishes
 * the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.log.Logger;

final class ScreenCaptureAcceptListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    ScreenCaptureAcceptListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        Logger.log("GlobalFunction", "ScreenCaptureConfirm");
        ConfirmDialogs.reportPromptHidden();
        // The handler is bound to the calling thread's looper, not to the activity, so the posted
        // task still runs after finish.
        ConfirmDialogs.scheduleCaptureCheck();
        this.activity.finish();
    }
}

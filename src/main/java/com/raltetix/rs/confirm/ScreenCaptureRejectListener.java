/*
 * Reject handler of the screen capture prompt. It clears pending requests, logs the refusal and
 * reports the prompt hidden. It then posts ScreenCaptureRejectTask for 1200 ms later and finishes
 * the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.log.Logger;

final class ScreenCaptureRejectListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    ScreenCaptureRejectListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        Logger.log("GlobalFunction", "ScreenCaptureReject");
        ConfirmDialogs.reportPromptHidden();
        // The delayed task outlives the activity because its handler uses the thread's looper, not
        // the activity.
        ConfirmDialogs.scheduleCaptureReject();
        this.activity.finish();
    }
}

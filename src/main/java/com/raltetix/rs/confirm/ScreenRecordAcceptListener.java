/*
 * Accept handler of the screen record prompt. It clears pending requests, logs the choice and
 * posts ScreenRecordAcceptTask for 1200 ms later. It then reports the prompt hidden and finishes
 * the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.log.Logger;

final class ScreenRecordAcceptListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    ScreenRecordAcceptListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        Logger.log("GlobalFunction", "ScreenRecordConfirm");
        // Here the task is posted before the prompt is reported hidden; the 1200 ms delay still
        // places it after both steps.
        ConfirmDialogs.scheduleRecordStart();
        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

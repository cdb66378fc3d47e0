package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.log.Logger;

final class ScreenRecordRejectListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    ScreenRecordRejectListener(Button btn, Activity act) {
        this.button = btn;
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        // Disable the button first so a repeated tap cannot run the reject steps again before the
        // activity finishes.
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        Logger.log("GlobalFunction", "ScreenCaptureReject");
        ConfirmDialogs.scheduleRecordStop();
        ConfirmDialogs.reportPromptHidden();
        // Finish comes last, after the lock is released and the hidden prompt is reported.
        this.activity.finish();
    }
}

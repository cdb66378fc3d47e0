/*
 * Reject handler of the FTP transfer prompt. It marks ApplicationLockActivity.confirmed and hands
 * the rest to ConfirmDialogs.finishWithCheckbox, which stores the checkbox state, sends the reply,
 * records the operation and finishes.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;

final class FtpRejectListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;
    private final int type;

    FtpRejectListener(Button button, Activity activity, int type) {
        this.button = button;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // Disabling the button keeps a repeated tap from sending a second reply.
        this.button.setEnabled(false);
        ApplicationLockActivity.confirmed = true;
        ConfirmDialogs.finishWithCheckbox(this.activity, this.type);
    }
}

/*
 * Reject handler of the delete prompt. It sends no packet and leaves pending requests as they are;
 * it only reports the prompt hidden and finishes.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

final class DeleteRejectListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    DeleteRejectListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Disabling the button keeps a repeated tap from reporting the prompt hidden twice.
        this.button.setEnabled(false);
        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

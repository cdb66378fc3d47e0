/*
 * Closes an acknowledge-only prompt, such as the unsupported-file message. It disables the button,
 * reports the prompt hidden and finishes the activity without sending any reply packet.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

final class DismissListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    DismissListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

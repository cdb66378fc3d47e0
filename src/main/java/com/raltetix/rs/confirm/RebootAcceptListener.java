/*
 * Accept handler of the reboot prompt. It sends packet 212 with code 1, reports the prompt hidden
 * and finishes the activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.connection.EngineBinder;

final class RebootAcceptListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    RebootAcceptListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        // The engine host is dereferenced without a check, so a bound host is required when the
        // button is tapped.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(212, 1);
        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

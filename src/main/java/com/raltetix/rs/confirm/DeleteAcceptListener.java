/*
 * Accept handler of the delete prompt. It clears pending requests and sends packet 209 with code
 * 56, then runs the engine host's packet processing, reports the prompt hidden and finishes the
 * activity.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.connection.EngineBinder;

final class DeleteAcceptListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;

    DeleteAcceptListener(Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        ApplicationLockActivity.clearPending();
        // The host is used without a null check, so a bound engine host is required here.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(209, 56);
        // Packet processing runs straight after the send, before the prompt activity is closed.
        EngineBinder.getOrCreateInstance(null).engineHost.processPackets();
        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

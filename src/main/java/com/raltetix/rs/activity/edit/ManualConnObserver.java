/*
 * Receives the manual connection result and the confirmation request for ManualConnActivity. A
 * result re-enables input, clears the access code on success and calls onConnectFinished; a
 * confirmation request is posted to the activity's callback handler as a ManualConnDialogCallback.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.callback.ConnectionObserver;

final class ManualConnObserver extends ConnectionObserver {
    final ManualConnActivity activity;

    ManualConnObserver(ManualConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int state, boolean isSuccess) {
        // Input is restored on failure as well as on success.
        this.activity.setInputEnabled(true);
        if (isSuccess) {
            // The field is cleared through clearCodeHandler rather than directly.
            this.activity.clearCodeHandler.sendEmptyMessage(0);
        }
        ManualConnActivity.onConnectFinished(this.activity);
    }

    @Override
    public final void onConfirmRequired() {
        this.activity.getCallbackHandler().postCallback(new ManualConnDialogCallback(this), 0);
    }
}

/*
 * Shows the stand-by consent dialog when StandByConnectObserver reports that confirmation is
 * needed. It first disables the booking and cancel buttons and hides progress, then builds the
 * dialog only if the activity is still alive; the accept and reject listeners answer through the
 * observer.
 */
package com.raltetix.rs.activity.edit;

import android.os.Build;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.message.MessageCallback;
import com.raltetix.rs.dialog.DialogBuilder;

final class StandByConfirmCallback implements MessageCallback {
    final StandByConnectObserver owner;

    StandByConfirmCallback(StandByConnectObserver standByConnectObserver) {
        this.owner = standByConnectObserver;
    }

    @Override
    public final void onResult(Message msg) {
        this.owner.activity.bookingButton.setEnabled(false);
        this.owner.activity.cancelButton.setEnabled(false);
        this.owner.activity.sendProgressMessage(false);
        boolean canDialogShow = false;
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older versions rely on
        // the activity's own destroyed flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!this.owner.activity.activity.isDestroyed()) {
                canDialogShow = true;
            }
        } else if (!this.owner.activity.destroyed) {
            canDialogShow = true;
        }
        // If the activity is gone, no dialog appears and no answer is sent, and the buttons stay
        // disabled.
        if (canDialogShow) {
            DialogBuilder builder = new DialogBuilder(this.owner.activity.activity);
            builder.setNegativeButton(R.string.user_reject, new StandByRejectListener(this));
            builder.setPositiveButton(R.string.user_accept, new StandByAcceptListener(this));
            builder.setTitleRes(R.string.user_agree_title);
            builder.setMessageRes(R.string.user_agree);
            // Kept in confirmDialog so the activity keeps a reference to the open prompt.
            this.owner.activity.confirmDialog = builder.create();
            this.owner.activity.confirmDialog.show();
            // Focus goes to the accept button once the dialog is visible.
            builder.getPositiveButton().requestFocus();
        }
    }
}

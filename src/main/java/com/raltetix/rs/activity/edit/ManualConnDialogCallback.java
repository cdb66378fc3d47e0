/*
 * Builds and shows the consent dialog when ManualConnObserver reports that the connection needs
 * user confirmation. Each of its two buttons gets a listener that reaches back through this
 * object's owner to answer the observer with true or false.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.message.MessageCallback;
import com.raltetix.rs.dialog.DialogBuilder;

final class ManualConnDialogCallback implements MessageCallback {
    final ManualConnObserver owner;

    ManualConnDialogCallback(ManualConnObserver observer) {
        this.owner = observer;
    }

    @Override
    public final void onResult(Message msg) {
        // The progress indicator is hidden while the user decides.
        this.owner.activity.setProgressVisible(false);
        DialogBuilder builder = new DialogBuilder(this.owner.activity.context);
        builder.setNegativeButton(R.string.user_reject, new ManualConnRejectClickListener(this));
        builder.setPositiveButton(R.string.user_accept, new ManualConnAcceptClickListener(this));
        builder.setTitleRes(R.string.user_agree_title);
        // When ManualConnActivity.isM3 is true the prompt uses the user_agree_m3 text; in every
        // other case it uses user_agree.
        if (ManualConnActivity.isM3()) {
            builder.setMessageRes(R.string.user_agree_m3);
        } else {
            builder.setMessageRes(R.string.user_agree);
        }
        builder.create().show();
        // Focus moves to the accept button once the dialog is shown.
        builder.getPositiveButton().requestFocus();
    }
}

/*
 * Accept button of the stand-by consent dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class StandByAcceptListener implements DialogInterface.OnClickListener {
    final StandByConfirmCallback owner;

    StandByAcceptListener(StandByConfirmCallback standByConfirmCallback) {
        this.owner = standByConfirmCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.respond(true);
        // Answers true, then shows the progress indicator that StandByConfirmCallback hid before
        // the prompt.
        this.owner.owner.activity.sendProgressMessage(true);
        dialog.dismiss();
    }
}

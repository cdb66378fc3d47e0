/*
 * Reject button of the stand-by consent dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class StandByRejectListener implements DialogInterface.OnClickListener {
    final StandByConfirmCallback owner;

    StandByRejectListener(StandByConfirmCallback standByConfirmCallback) {
        this.owner = standByConfirmCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.respond(false);
        // Sends state 100 to stateHandler, the code StandByRequestHandler answers with sendReject,
        // then dismisses the dialog and returns to the auto-connect screen.
        this.owner.owner.activity.stateHandler.sendEmptyMessage(100);
        dialog.dismiss();
        this.owner.owner.activity.returnToAutoConnect();
    }
}

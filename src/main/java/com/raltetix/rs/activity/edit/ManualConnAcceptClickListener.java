/*
 * Accept button of the manual connection consent dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class ManualConnAcceptClickListener implements DialogInterface.OnClickListener {
    final ManualConnDialogCallback owner;

    ManualConnAcceptClickListener(ManualConnDialogCallback dialogCallback) {
        this.owner = dialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Answers the pending confirmation with true through the ManualConnObserver that owns the
        // dialog callback, then closes the dialog.
        this.owner.owner.respond(true);
        dialog.dismiss();
    }
}

/*
 * Reject button of the manual connection consent dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class ManualConnRejectClickListener implements DialogInterface.OnClickListener {
    final ManualConnDialogCallback owner;

    ManualConnRejectClickListener(ManualConnDialogCallback dialogCallback) {
        this.owner = dialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Answers the pending confirmation with false through the owning observer before the
        // dialog closes.
        this.owner.owner.respond(false);
        dialog.dismiss();
    }
}

package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

/**
 * Accept button: sends a positive answer, then closes the prompt.
 */
final class AcceptClickListener2 implements DialogInterface.OnClickListener {
    final ManualConnDialogCallback owner;

    AcceptClickListener2(ManualConnDialogCallback dialogCallback) {
        this.owner = dialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.respond(true);
        dialog.dismiss();
    }
}

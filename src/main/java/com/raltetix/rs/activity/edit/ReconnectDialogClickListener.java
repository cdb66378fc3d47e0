package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class ReconnectDialogClickListener implements DialogInterface.OnClickListener
{
    final ChattingActivity activity;
    
    ReconnectDialogClickListener(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The user agreed to end: the dialog closes, home is shown and the session is closed.
        dialogInterface.dismiss();
        this.activity.goHome();
        this.activity.closeApp();
    }
}

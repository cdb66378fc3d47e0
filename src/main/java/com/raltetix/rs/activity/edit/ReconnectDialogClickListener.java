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
        // Closes the dialog and then returns home, whichever button was pressed.
        dialogInterface.dismiss();
        this.activity.goHome();
    }
}

/*
 * Closes the activity's callDialog on click, whichever dialog sent the click. callDialog must be
 * set by then or the click throws.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener
{
    final ChattingActivity activity;
    
    DialogDismissClickListener(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.callDialog.dismiss();
    }
}

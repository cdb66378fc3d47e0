/*
 * A dialog button that reports the prompt as hidden on a new background thread, then dismisses the
 * dialog without waiting for that thread.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class ChattingStopClickListener implements DialogInterface.OnClickListener
{
    final ChattingActivity activity;
    
    ChattingStopClickListener(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        new ChattingStopThread(this).start();
        dialogInterface.dismiss();
    }
}

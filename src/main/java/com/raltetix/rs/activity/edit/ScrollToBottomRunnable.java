/*
 * Scrolls the activity's scrollView to its bottom when run.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable
{
    final ChattingActivity activity;
    
    ScrollToBottomRunnable(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}

package com.raltetix.rs.activity.edit;

final class ScrollToBottomRunnable implements Runnable
{
    final ChattingActivity activity;
    
    ScrollToBottomRunnable(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // 130 is View.FOCUS_DOWN, so this jumps to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}

package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Any message opens the survey on the handler's thread.
 */
final class CloseSurveyHandler extends Handler
{
    final CloseActivity activity;
    
    CloseSurveyHandler(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.showCanceling();
    }
}

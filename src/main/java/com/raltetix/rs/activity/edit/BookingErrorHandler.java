/*
 * Shows an error from a Message as an info dialog on BookingActivity, using message.obj as the
 * dialog text.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;

final class BookingErrorHandler extends Handler
{
    final BookingActivity activity;
    
    BookingErrorHandler(final BookingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        Log.e("BookingActivity", "errorHandler");
        // message.obj must be a String or the cast throws. An arg1 of 900 gives dialog id 1013 and
        // any other arg1 gives 1014; the id is the only difference between the two branches.
        if (message.arg1 == 900) {
            this.activity.postDialog(this.activity.getString(R.string.title_info), (String)message.obj, this.activity.getString(R.string.common_confirm), 1013);
            return;
        }
        this.activity.postDialog(this.activity.getString(R.string.title_info), (String)message.obj, this.activity.getString(R.string.common_confirm), 1014);
    }
}

/*
 * Shows the request_check dialog with the fulltime_wait message whenever it receives a message;
 * the message's content is never read.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;

final class StandByMaxWaitHandler extends Handler {
    final StandByActivity activity;

    StandByMaxWaitHandler(StandByActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d(this.activity.logTag, "maxWaitHandler");
        // Booking type 0 gets only a confirm button. Other types also offer booking. Confirm
        // cancels the wait in both cases.
        if (this.activity.selectedInfo.reservationPossible == 0) {
            // postDialog gives a single button here, while showDialog below gives two.
            this.activity.postDialog(this.activity.getString(R.string.request_check), this.activity.getString(R.string.fulltime_wait), this.activity.getString(R.string.common_confirm), StandByActivity.EVENT_CANCEL);
        } else {
            // Booking is the first button, tagged StandByActivity.EVENT_BOOKING, and confirm is
            // the second, tagged EVENT_CANCEL.
            this.activity.showDialog(this.activity.getString(R.string.request_check), this.activity.getString(R.string.fulltime_wait), this.activity.getString(R.string.booking), StandByActivity.EVENT_BOOKING, this.activity.getString(R.string.common_confirm), StandByActivity.EVENT_CANCEL);
        }
    }
}

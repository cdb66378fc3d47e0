package com.raltetix.rs.activity.edit;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.callback.ConnectionObserver;

/**
 * Hears how the reservation cancel request ended (on the request's thread). Progress is hidden;
 * a cancelled booking turns the screen to its no-reservation state, a failure shows an info
 * dialog.
 */
final class ReservationCancelCallback extends ConnectionObserver
{
    final ReservationCheckActivity activity;

    ReservationCancelCallback(final ReservationCheckActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConnectResult(final int retcode, final boolean isSuccess) {
        this.activity.sendProgressMessage(false);
        if (!isSuccess) {
            this.activity.postDialog(this.activity.getString(R.string.title_info), this.activity.getString(R.string.reservation_cancel_fail), this.activity.getString(R.string.common_confirm), 1000);
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.reserved = false;
                activity.updateViews();
            }
        });
    }
}

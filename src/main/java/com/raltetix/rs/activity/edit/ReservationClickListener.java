package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.view.View;

import com.raltetix.rs.activity.huawei.R;

/**
 * Confirm button: hands off to the reservation screen's onConfirm. On the reservation check screen
 * it serves Back (closes) and the main button, which cancels the booking or starts one.
 */
final class ReservationClickListener implements View.OnClickListener {
    final ReservationComplete activity;
    final ReservationCheckActivity checkActivity;

    ReservationClickListener(ReservationComplete activity) {
        this.activity = activity;
        this.checkActivity = null;
    }

    ReservationClickListener(ReservationCheckActivity checkActivity) {
        this.activity = null;
        this.checkActivity = checkActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.checkActivity == null) {
            this.activity.onConfirm();
        } else if (v.getId() != R.id.cancel_btn) {
            this.checkActivity.onEventDelivered(ReservationCheckActivity.RESULT_CLOSE, 0);
        } else if (this.checkActivity.reserved) {
            this.checkActivity.onEventDelivered(ReservationCheckActivity.REQUEST_CANCEL, 0);
        } else {
            this.checkActivity.startActivityForResult(new Intent(this.checkActivity, BookingActivity.class), ReservationCheckActivity.REQUEST_RESERVATION);
        }
    }
}

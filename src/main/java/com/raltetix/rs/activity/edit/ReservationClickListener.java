package com.raltetix.rs.activity.edit;

import android.view.View;

/**
 * Confirm button: hands off to the reservation screen's onConfirm.
 */
final class ReservationClickListener implements View.OnClickListener {
    final ReservationComplete activity;

    ReservationClickListener(ReservationComplete activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onConfirm();
    }
}

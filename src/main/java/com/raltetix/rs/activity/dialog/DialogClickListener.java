/*
 * Routes taps on the confirm dialog's accept and reject buttons to the matching handler on the
 * dialog; taps on views with any other id are ignored.
 */
package com.raltetix.rs.activity.dialog;

import android.view.View;

import com.raltetix.rs.activity.huawei.R;

final class DialogClickListener implements View.OnClickListener {
    final MobileInfoConfirmDialog dialog;

    DialogClickListener(MobileInfoConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // Cleared first so that the onPause which follows finish() does not send a second,
        // rejecting answer.
        MobileInfoConfirmDialog.clearState();
        if (v.getId() == R.id.accept) {
            this.dialog.acceptAccess();
        } else if (v.getId() == R.id.reject) {
            this.dialog.rejectAccess();
        }
    }
}

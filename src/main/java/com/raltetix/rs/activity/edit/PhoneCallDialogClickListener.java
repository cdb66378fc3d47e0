package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.log.AppUtils;

/**
 * Reads the number typed into the dialog and requests a call.
 */
final class PhoneCallDialogClickListener implements DialogInterface.OnClickListener
{
    final ChattingActivity activity;
    private final DialogBuilder phoneProvider;
    
    PhoneCallDialogClickListener(final ChattingActivity activity, final DialogBuilder phoneProvider) {
        this.activity = activity;
        this.phoneProvider = phoneProvider;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.phoneNumber = this.phoneProvider.getInputText();
        // A null, empty or whitespace-only entry shows a toast and leaves the dialog open. The
        // stored number is not trimmed.
        if (this.activity.phoneNumber != null && !this.activity.phoneNumber.trim().equals("")) {
            ChattingActivity.requestCall(this.activity, this.activity.phoneNumber);
            // callHandler is told with message 0 only after the call request has been made.
            this.activity.callHandler.sendEmptyMessage(0);
            this.activity.dialog.dismiss();
            return;
        }
        AppUtils.showToast(this.activity.getString(R.string.requestcall_non_phonenumber));
    }
}

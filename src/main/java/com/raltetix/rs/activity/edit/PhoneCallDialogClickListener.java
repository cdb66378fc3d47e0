/*
 * Handles the confirm button of the call-request dialog. The number typed into the DialogBuilder
 * is stored in callText and, if it is not blank, sent as a call request.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.log.AppUtils;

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
        this.activity.callText = this.phoneProvider.getInputText();
        // Input that is only whitespace counts as empty. The request is not sent, callDialog is
        // not dismissed here, and a toast asks for a phone number.
        if (this.activity.callText != null && !this.activity.callText.trim().equals("")) {
            this.activity.sendPhoneCallRequest(this.activity.callText);
            // listUpdateHandler is told with message 0 only after the call request has been made.
            this.activity.listUpdateHandler.sendEmptyMessage(0);
            this.activity.callDialog.dismiss();
            return;
        }
        AppUtils.showToast(this.activity.getString(R.string.requestcall_non_phonenumber));
    }
}

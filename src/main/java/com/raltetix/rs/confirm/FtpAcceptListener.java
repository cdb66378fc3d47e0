/*
 * Accept handler of the FTP transfer prompt. It reads the all-items checkbox and stores it in the
 * download or file scope flag that ModeChecks.isDownload selects. It then sends packet 209,
 * reports the prompt hidden and finishes.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.raltetix.app.AppState;
import com.raltetix.app.ModeChecks;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.connection.EngineBinder;

final class FtpAcceptListener implements View.OnClickListener {
    private final Button button;
    private final Activity activity;
    private final int type;

    FtpAcceptListener(Button button, Activity activity, int type) {
        this.button = button;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        this.button.setEnabled(false);
        boolean allConfirm;
        CheckBox allConfirmChk;

        // The ftpconfirmone layout, used when nothing is pending, has no checkbox, so allConfirm
        // stays false in that case.
        allConfirmChk = (CheckBox) this.activity.findViewById(R.id.allconfirmchk);
        allConfirm = false;
        // Clearing the shared field makes a later finishConfirmActivity return false instead of
        // sending a second answer for this prompt.
        ConfirmDialogs.confirmActivity = null;
        ApplicationLockActivity.confirmed = true;

        if (allConfirmChk != null)
            allConfirm = allConfirmChk.isChecked();

        // Pending requests are cleared before the reply is sent, as on the other accept paths.
        ApplicationLockActivity.clearPending();
        // For downloads the checkbox state goes to agreeScope with code 52. Otherwise it
        // goes to agreeScopeFile with code 54.
        if (ModeChecks.isDownload(this.type)) {
            AppState.agreeScope = allConfirm;
            EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(209, 52);
        } else {
            AppState.agreeScopeFile = allConfirm;
            EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(209, 54);
        }

        ConfirmDialogs.reportPromptHidden();
        this.activity.finish();
    }
}

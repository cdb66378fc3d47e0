/*
 * Handles the answer to the request started by SelectConnectRequestHandler, choosing the branch by
 * the activity's stored state rather than by the message. For state 10 it opens AutoConnActivity,
 * shows advice for the first window, or shows an error dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.ui.WindowInfo;

final class SelectConnectResponseHandler extends Handler {
    final SelectConnectActivity activity;

    SelectConnectResponseHandler(SelectConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d(this.activity.logTag, "webResponseHandler  state : " + this.activity.state);
        // Progress, buttons and pending requests are reset for every state, before the switch.
        this.activity.sendProgressMessage(false);
        this.activity.buttonsEnabled = true;
        AppUtils.clearPending();
        switch (this.activity.state) {
            case 10:
                // arg1 == 1 marks success; on failure the code is read from msg.what.
                if (msg.arg1 == 1) {
                    this.activity.connectionInfos = GateInfo.getInstance().getWindows();
                    // A null or empty window list is only logged; no dialog or screen follows.
                    if (this.activity.connectionInfos == null || this.activity.connectionInfos.length <= 0) {
                        Log.e(this.activity.logTag, "Not windowList " + this.activity.connectionInfos);
                        return;
                    }
                    // The first window with connectType 1 or 6 wins: for types [3, 6, 1], the one
                    // at index 1 sets AppState.autoConnect and starts AutoConnActivity.
                    for (WindowInfo info : this.activity.connectionInfos) {
                        if (info.connectType == 1 || info.connectType == 6) {
                            AppState.autoConnect = true;
                            Intent intent = new Intent(this.activity, AutoConnActivity.class);
                            this.activity.startActivity(intent);
                            return;
                        }
                    }
                    // When no window allows auto-connect, the advice is chosen from the first
                    // entry's type.
                    this.activity.showAdvice(this.activity.connectionInfos[0].connectType);
                    return;
                }
                String errMsg;
                // Codes 992 and 409 get a confirm-only dialog with the code appended, such as
                // "(409)".
                if (msg.what == 992 || msg.what == 409) {
                    errMsg = this.activity.getString(R.string.err_request_window) + "(" + msg.what + ")";
                    this.activity.postDialog(this.activity.getString(R.string.system_error), errMsg, this.activity.getString(R.string.common_confirm), 1001);
                    return;
                }
                // Other codes are formatted into advice_error and offered with close_end and
                // replay buttons, tagged 1001 and 1002.
                errMsg = String.format(this.activity.getString(R.string.advice_error), msg.what);
                this.activity.showDialog(this.activity.getString(R.string.system_error), errMsg, this.activity.getString(R.string.close_end), 1001, this.activity.getString(R.string.replay), 1002);
                return;
            default:
        }
    }
}

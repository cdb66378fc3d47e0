/*
 * Starts the stand-by request that matches the state code in msg.what and records that code in the
 * activity, where StandByResponseHandler reads it to pick the next step. Together they walk
 * through 50, 60 and 70: register the stand-by, fetch a connection number, then connect the
 * gateway with it.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.gate.GateInfo;

final class StandByRequestHandler extends Handler {
    final StandByActivity activity;

    StandByRequestHandler(StandByActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d(this.activity.logTag, "webRequrestHandler() " + msg.what);
        // Stored before dispatch so the response handler sees the state this request belongs to.
        this.activity.state = msg.what;
        AppUtils.clearPending();
        switch (this.activity.state) {
            case 50:
                // Sends the selected window with the client name, phone number and content.
                AppUtils.requestStandBy(this.activity.activity, this.activity.connectObserver, this.activity.noticeHandler, this.activity.selectedInfo, this.activity.clientName, this.activity.phoneNumber, this.activity.content);
                return;
            case 60:
                // Asks for readiness at the window's urlSupportRequestCheckViewerReady;
                // StandByResponseHandler repeats this state until a connection number exists.
                AppUtils.requestConnNo(this.activity.activity, this.activity.connectObserver, this.activity.noticeHandler, this.activity.selectedInfo.urlSupportRequestCheckViewerReady);
                return;
            case 70:
                // Each connect attempt uses a new StandByConnectObserver rather than the
                // activity's connectObserver.
                AppUtils.connectGateway(this.activity.activity, GateInfo.TYPE_CONN_NO, GateInfo.getInstance().getConnNo(), new StandByConnectObserver(this.activity), this.activity.noticeHandler);
                return;
            case 80:
                // States 80 and 100 are single requests, cancel and reject, with no follow-up
                // state.
                AppUtils.cancelStandBy(this.activity.activity, this.activity.connectObserver, this.activity.noticeHandler, this.activity.selectedInfo.urlSupportRequestCancel);
                return;
            case 100:
                AppUtils.sendReject(this.activity.activity, this.activity.connectObserver, this.activity.noticeHandler, this.activity.selectedInfo.uriSupportRequestReject);
                return;
            default:
                Log.e(this.activity.logTag, "state : " + msg.what);
                GateInfo.getInstance().getConnNo();
                return;
        }
    }
}

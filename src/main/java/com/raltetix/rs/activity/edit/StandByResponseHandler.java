/*
 * Advances the stand-by sequence when a request answers, switching on the activity's stored state.
 * 50 moves to 60, 60 moves to 70 once a connection number exists, and 70 starts support on
 * success.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import com.raltetix.rs.service.RemoteApiService;
import android.util.Log;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.gate.GateInfo;

final class StandByResponseHandler extends Handler {
    final StandByActivity activity;

    StandByResponseHandler(StandByActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d(this.activity.logTag, "webResponseHandler() state:" + this.activity.state + " success:" + msg.what);
        AppUtils.clearPending();
        switch (this.activity.state) {
            case 50:
                // Registration is done, so the next step asks for the connection number.
                this.activity.stateHandler.sendEmptyMessage(60);
                return;
            case 60:
                String connNo = GateInfo.getInstance().getConnNo();
                if (connNo == null) {
                    // Connection number not assigned yet, poll again later
                    Message conNoMsg = new Message();
                    conNoMsg.what = 60;
                    // There is no retry limit here: state 60 repeats every 2000 ms until GateInfo
                    // has a number.
                    this.activity.stateHandler.sendMessageDelayed(conNoMsg, 2000);
                    return;
                }
                this.activity.stateHandler.sendEmptyMessage(70);
                return;
            case 70:
                // Here msg.what is the success flag; support starts only when it is 1 and
                // connecting is false, and otherwise nothing happens.
                if (!this.activity.connecting && msg.what == 1) {
                    this.activity.beginSupport();
                    RemoteApiService.notifyEvent(17);
                    this.activity.finish();
                    return;
                }
                return;
            case 80:
                Log.d(this.activity.logTag, "StandBy Candel complete");
                return;
            default:
                Log.e(this.activity.logTag, "state : " + msg.what);
                return;
        }
    }
}

/*
 * Posts a notice dialog for StandByActivity, tagged 1000.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.activity.huawei.R;

final class StandByNoticeHandler extends Handler {
    final StandByActivity activity;

    StandByNoticeHandler(StandByActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // When a data charge notice is required, it takes priority and msg.obj is ignored.
        if (AppUtils.isDataChargeNoticeRequired()) {
            this.activity.postDialog(this.activity.getString(R.string.title_info), this.activity.getString(R.string.data_charge_notice), this.activity.getString(R.string.notify3g_agree), 1000);
        } else if (msg.obj != null && (msg.obj instanceof String)) {
            this.activity.postDialog(this.activity.getString(R.string.common_notice), (String) msg.obj, this.activity.getString(R.string.common_confirm), 1000);
        }
    }
}

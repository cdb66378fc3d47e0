/*
 * Maps message codes to starting or stopping DumpStateService and showing toasts. Everything goes
 * through AppUtils.appContext, which must be set before any message arrives. Code 0 starts the
 * service and 1 calls AppUtils.notifyStart. Codes 2, 3 and 4 stop the service and show a done
 * toast, a cancel toast, or no toast.
 */
package com.raltetix.rs.log;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.service.DumpStateService;

/**
 * 서비스로 전달한 메시지 핸들 클래스.
 */
final class ServiceMessageHandler extends Handler {
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			AppUtils.appContext.startService(new Intent(AppUtils.appContext,
					DumpStateService.class));
		} else if (msg.what == 1) {
			AppUtils.notifyStart();
		} else if (msg.what == 2) {
			AppUtils.appContext.stopService(new Intent(AppUtils.appContext,
					DumpStateService.class));
			AppUtils.showToast(AppUtils.appContext,
					AppUtils.getString(R.string.dumpstate_filetrans_done));
		} else if (msg.what == 3) {
			AppUtils.appContext.stopService(new Intent(AppUtils.appContext,
					DumpStateService.class));
			// This showToast overload takes no context, unlike the calls for code 2 and the
			// default case.
			AppUtils.showToast(AppUtils
					.getString(R.string.dumpstate_agentcancle));
		} else if (msg.what == 4) {
			AppUtils.appContext.stopService(new Intent(AppUtils.appContext,
					DumpStateService.class));
		} else {
			// Any other code, negative ones included, is treated as a file-creation error: the
			// service stops and an error toast is shown.
			AppUtils.appContext.stopService(new Intent(AppUtils.appContext,
					DumpStateService.class));
			AppUtils.showToast(AppUtils.appContext,
					AppUtils.getString(R.string.dumpstate_filecreation_error));
		}
	}
}

package com.raltetix.rs.service;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

/**
 * Shows the session-start notice unless that activity is in front or the device model is excluded.
 */
final class NoticeHandler extends Handler {
	public final void handleMessage(Message msg) {
		if (AppUtils.appContext != null) {
			String activityName = AppUtils.getActivityName();
			if ((!activityName.equals("com.raltetix.rs.activity.raltetix.aas"))
					&& (!Build.MODEL.equalsIgnoreCase("BouygtelTV"))) {
				if (AppUtils.usesVendorSettings()) {
					AppUtils.showNotice("\n"
							+ AppUtils.getString(R.string.common_rsstart)
							+ "\n");
				} else {
					StringBuilder customString = new StringBuilder(
							AppUtils.getString(R.string.screenlock_notice_desc));
					// The description carries two bracketed variants; keep the one for this device model
					int index = customString.indexOf("(");
					// Assumes two "(...)" pairs whenever a "(" is present.
					if (index != -1) {
						int firstClose = customString.indexOf(")");
						int secondOpen = customString.indexOf("(", firstClose);
						int secondClose = customString.indexOf(")", secondOpen);
						String firstModelText = customString
								.substring(index + 1, firstClose);
						String secondModelText = customString.substring(secondOpen + 1, secondClose);
						// Everything from the first "(" to the second ")" is removed. For example,
						// "Press (A) or (B) now" becomes "Press A now", or "Press B now" on the
						// matching model.
						customString = customString.delete(index,
								1 + customString.indexOf(")", secondOpen));
						if (Build.MODEL.equals("KA-E410W")) {
							customString.insert(index, secondModelText);
						} else {
							customString.insert(index, firstModelText);
						}
					}
					AppUtils.showNotice(AppUtils
							.getString(R.string.screenlock_notice)
							+ "\n\n"
							+ AppUtils.getString(R.string.common_rsstart)
							+ "\n\n" + customString);
				}
			}
		}
	}
}

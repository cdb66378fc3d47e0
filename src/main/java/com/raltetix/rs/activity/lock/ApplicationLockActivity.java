package com.raltetix.rs.activity.lock;

import android.os.Bundle;
import android.view.Window;

import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.confirm.ConfirmDialogs;
import com.raltetix.rs.log.Logger;

/**
 * The prompt screen for the supporter's requests that need the user's answer (ConfirmDialogs).
 * The "type" extra picks the prompt: applock, ftp (with "ftptype" 1 to 4), delete, reboot,
 * sessiontrans, capture, record or notsupported. The "pending" extra is the number of further
 * requests waiting, which the FTP prompt offers to answer at once.
 */
public class ApplicationLockActivity extends RCAbstractActivity {
	private final String tag = "ApplicationLockActivity";

	/** Requests still waiting behind the one shown; cleared once the user has answered. */
	public static int pendingCount;
	/** Set when the user has answered the FTP prompt. */
	public static boolean confirmed;
	private static ApplicationLockActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String type = getIntent().getStringExtra("type");
		pendingCount = getIntent().getIntExtra("pending", pendingCount);
		Logger.debug(tag, "type : " + type);
		if ("ftp".equals(type)) {
			confirmed = false;
			setContentView(ConfirmDialogs.getFtpConfirmLayout());
			ConfirmDialogs.showFtpConfirm(this, getIntent().getIntExtra("ftptype", 1));
			return;
		}
		setContentView(R.layout.applock);
		if ("applock".equals(type)) {
			ConfirmDialogs.showAppLockPrompt(this);
		} else if ("delete".equals(type)) {
			ConfirmDialogs.showDeletePrompt(this);
		} else if ("reboot".equals(type)) {
			ConfirmDialogs.showRebootPrompt(this);
		} else if ("sessiontrans".equals(type)) {
			ConfirmDialogs.showSessionTransPrompt(this);
		} else if ("capture".equals(type)) {
			ConfirmDialogs.showScreenCapturePrompt(this);
		} else if ("record".equals(type)) {
			ConfirmDialogs.showScreenRecordPrompt(this);
		} else {
			ConfirmDialogs.showNotSupportedPrompt(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static void clearPending() {
		pendingCount = 0;
	}

	/** Closes the prompt screen if one is open. */
	public static void finishInstance() {
		if (instance != null) {
			instance.finish();
			instance = null;
		}
	}
}

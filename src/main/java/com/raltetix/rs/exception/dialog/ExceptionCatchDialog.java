/*
 * Shows an error-report dialog that cannot be dismissed when started with an error log folder
 * path, and closes at once otherwise. The two button listeners receive this activity as their
 * ExceptionDialogCallback. Through it they can read the device's line number or call
 * deleteLogsAndExit to remove the logs and end the process.
 */
package com.raltetix.rs.exception.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.common.log.AppLogger;
import com.raltetix.rs.common.log.report.ExceptionDialogCallback;
import com.raltetix.rs.log.AppUtils;

import java.io.File;

public class ExceptionCatchDialog extends Activity implements ExceptionDialogCallback {
	String errorLogFolderPath;
	boolean crashed = false;
	Dialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent.hasExtra("EXTRA_ERROR_LOG_FOLDER_PATH") == true)
		{
			AppUtils.appContext = getApplicationContext();
			this.errorLogFolderPath = intent.getStringExtra("EXTRA_ERROR_LOG_FOLDER_PATH");

			this.crashed = intent.getBooleanExtra("EXTRA_ERROR_IS_CRASHED", false);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_error_report_title);
			builder.setMessage(R.string.dialog_error_report_contents);
			builder.setPositiveButton(R.string.dialog_error_report_confirm, new ErrorReportConfirmListener(this));
			builder.setNegativeButton(R.string.dialog_error_report_cancel, new ErrorReportCancelListener(this));
			errorDialog = builder.create();
			// Neither the back key nor a touch outside dismisses the dialog, so only its two
			// buttons close it.
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.show();
		}
		else
		{
			// Without a folder path there is nothing to report, so the activity closes without
			// showing anything.
			finish();
		}
	}

	@Override
	public final String getPhoneNumber() {
		String phoneNumber = null;
		try {
			TelephonyManager manager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = manager.getLine1Number();
			// A null line number or any thrown exception, such as a missing permission, becomes an
			// empty string, so this method never returns null.
			if(phoneNumber == null)
			{
				phoneNumber = "";
			}
		} catch (Exception e) {
			phoneNumber = "";
		}

		return phoneNumber;
	}

	@Override
	public final void deleteLogsAndExit() {
		// The path names a per-crash folder such as error/<millis>, so its parent, the whole error
		// folder, goes to AppLogger.deleteLog.
		AppLogger.deleteLog(new File(errorLogFolderPath).getParentFile());
		finish();
		System.exit(0);
	}
}

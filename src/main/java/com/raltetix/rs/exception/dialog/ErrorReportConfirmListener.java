package com.raltetix.rs.exception.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Confirm: the logs of the error folder, with the user's number, are handed to a sending app of
 * the user's choice; then the logs are deleted and the app ends.
 */
final class ErrorReportConfirmListener implements DialogInterface.OnClickListener {
	final ExceptionCatchDialog dialog;

	ErrorReportConfirmListener(ExceptionCatchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		StringBuilder report = new StringBuilder();
		report.append("phone: ").append(dialog.getPhoneNumber()).append('\n');
		report.append("crashed: ").append(dialog.crashed).append('\n');
		File[] logs = new File(dialog.errorLogFolderPath).listFiles();
		if (logs != null) {
			for (File log : logs) {
				try {
					report.append("\n--- ").append(log.getName()).append('\n')
							.append(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
				} catch (Exception e) {
					Log.e("ExceptionCatchDialog", Log.getStackTraceString(e));
				}
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, dialog.getString(R.string.dialog_error_report_title));
		send.putExtra(Intent.EXTRA_TEXT, report.toString());
		dialog.startActivity(Intent.createChooser(send, dialog.getString(R.string.dialog_error_report_title)));
		dialogInterface.dismiss();
		dialog.deleteLogsAndExit();
	}
}

package com.raltetix.rs.exception.dialog;

import android.content.DialogInterface;

/**
 * Cancel: the report is discarded, its logs deleted and the app ends.
 */
final class ErrorReportCancelListener implements DialogInterface.OnClickListener {
	final ExceptionCatchDialog dialog;

	ErrorReportCancelListener(ExceptionCatchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		dialog.deleteLogsAndExit();
	}
}

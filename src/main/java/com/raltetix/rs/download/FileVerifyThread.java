/*
 * Runs on its own thread to download every unchecked package in KnownPackages.tasks and compare
 * each saved file with the task's expected checksum. A match is reported through
 * KnownPackages.onFileVerified and may restart the engine. A mismatched file is deleted, and
 * KnownPackages.restartOnDelete then ends the run. Otherwise onVerifyComplete is called once the
 * loop ends. Any exception is reported as -1 through resultCallback when a callback is set.
 */
package com.raltetix.rs.download;

import android.content.Context;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.crypto.DigestUtil;

import java.io.File;
import java.io.FileInputStream;

final class FileVerifyThread extends Thread {
	private final Context context;

	FileVerifyThread(Context context) {
		this.context = context;
	}

	public final void run() {
		try {
			for (int i = 0; i < KnownPackages.tasks.length; i++) {
				TaskInfo task = KnownPackages.tasks[i];
				if (task.checked) {
					continue;
				}
				String downloadUrl = KnownPackages.buildUrl(task.url);
				String filePath = KnownPackages.getFilePath(i);
				// The path is stored on the task before the download, so it is recorded even when
				// the checksum step below is skipped.
				task.filePath = filePath;
				boolean downloaded = KnownPackages.fileDownloader
						.downloadFile(downloadUrl, filePath);
				// Tasks without a checksum are downloaded but never verified.
				if (task.checksum == null) {
					continue;
				}
				File file = new File(filePath);
				// If no regular file exists at the path, the task is passed over without a
				// checksum check.
				if (file.isFile()) {
					FileInputStream fis = new FileInputStream(file);
					String digestHex = DigestUtil.toHex(DigestUtil.digest(fis,
							AppUtils.decodeString("TUQ1")));
					Logger.debug("Update", "serverFileChecksum : " + task.checksum);
					Logger.debug("Update", "downFileChecksum   : " + digestHex);
					// The comparison is exact and case-sensitive, so the expected checksum must
					// use the same hex case that DigestUtil.toHex produces.
					if (digestHex.equals(task.checksum)) {
						KnownPackages.onFileVerified(filePath);
						if (AppUtils.isEngineRunning(context)
								&& (KnownPackages.tasks[i].packageName
										.contains("com.raltetix.rsperm") || KnownPackages.tasks[i].packageName
										.contains("com.raltetix.engine"))) {
							KnownPackages.restartEngine();
						}
						// A verified file whose download call returned false stops the loop, but
						// onVerifyComplete below still runs.
						if (!downloaded) {
							break;
						}
						continue;
					}

					// A successful delete returns at once and skips onVerifyComplete. A failed
					// delete only logs, and the loop moves on to the next task.
					if (file.delete()) {
						Logger.error("Update", "file-delete success");
						KnownPackages.restartOnDelete(context);
						return;
					}
					Logger.error("Update", "file-delete fail");
				}
			}
			KnownPackages.onVerifyComplete(context);
		} catch (Exception e) {
			e.printStackTrace();
			if (KnownPackages.resultCallback != null) {
				KnownPackages.resultCallback.onResult(-1);
			}
		}
	}
}

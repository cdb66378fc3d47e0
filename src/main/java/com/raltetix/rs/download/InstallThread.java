/*
 * Launches each unchecked KnownPackages task on a background thread, 1.5 seconds apart, and counts
 * each launch; then it chooses how to finish from the count, the build type and the callback.
 */
package com.raltetix.rs.download;

import android.content.Context;

import com.raltetix.rs.log.AppUtils;

final class InstallThread extends Thread {
	private final Context context;

	InstallThread(Context context) {
		this.context = context;
	}

	public final void run() {
		try {
			KnownPackages.needsRestart = false;
			for (int i = 0; i < KnownPackages.tasks.length; i++) {
				TaskInfo task = KnownPackages.tasks[i];
				if (!task.checked) {
					sleep(1500);
					KnownPackages.launchTask(task.filePath);
					KnownPackages.count++;
					// Finishing restarts the engine instead of exiting only when exactly one
					// launch has been counted and it matched one of these packages.
					if (task.packageName.contains("com.raltetix.rsperm")
							|| task.packageName.contains("com.raltetix.engine")) {
						KnownPackages.needsRestart = true;
					}
				}
			}
			/* destroy Process */
			if (KnownPackages.count > 0) {
				// Test builds skip both the callback and the exit.
				if (!AppUtils.getBuildType(context).contains("test")) {
					if (KnownPackages.resultCallback != null) {
						KnownPackages.resultCallback.onResult(2);
					} else {
						if (KnownPackages.needsRestart
								&& KnownPackages.count == 1) {
							KnownPackages.restartEngine();
						} else {
							KnownPackages.activity.finish();
							System.exit(0);
						}
					}
				}
			}
			if (!AppUtils.getBuildType(context).contains("test")) {

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an interrupted sleep, reports -1 to the callback if one is
			// set.
			if (KnownPackages.resultCallback != null) {
				KnownPackages.resultCallback.onResult(-1);
			}
		}
	}
}

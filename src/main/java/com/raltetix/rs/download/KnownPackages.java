package com.raltetix.rs.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.raltetix.app.AppState;
import com.raltetix.rs.callback.Callback;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The packages this app keeps up to date (the app and the remote-control engine): the gateway names
 * each with its version, download URL and checksum. checkUpdate asks the gateway and tells the
 * callback -1 (failed), 0 (all up to date) or 1 (an update is available); startUpdate downloads
 * what is out of date (FileVerifyThread), checks each file against its checksum and hands the
 * verified files to the package installer (InstallThread), then tells the callback 2.
 */
public final class KnownPackages {
	private static final String TAG = "Update";
	private static final String UPDATE_PATH = "SupportApp/4/UpdateCheck";

	static KnownPackages instance;
	static TaskInfo[] tasks = new TaskInfo[0];
	static FileDownloader fileDownloader;
	/** The callback of the running check or update; null when none waits. */
	static Callback resultCallback;
	static Activity activity;
	static boolean needsRestart;
	static int count;
	private static String baseUrl;
	private static int retries;

	KnownPackages(Activity activity) {
		KnownPackages.activity = activity;
		fileDownloader = new FileDownloader(activity);
	}

	public static void checkUpdate(Activity activity, Callback callback) {
		new UpdateCheckThread(activity, callback).start();
	}

	public static void startUpdate(Activity activity) {
		KnownPackages.activity = activity;
		if (fileDownloader == null) {
			fileDownloader = new FileDownloader(activity);
		}
		count = 0;
		retries = 0;
		new FileVerifyThread(activity).start();
	}

	/** The user confirmed the update on the connect screen. */
	public static void check(Activity activity) {
		startUpdate(activity);
	}

	/** The user confirmed the update on the help screen. */
	public static void launch(Activity activity) {
		startUpdate(activity);
	}

	public static TaskInfo[] getAll() {
		return tasks;
	}

	/**
	 * Posts the model, OS version and signing key to the gateway's update check; the reply
	 * {"retcode":100,"list":[{"packageName","versionCode","url","checksum"}]} names the packages.
	 */
	final void start(Callback callback) {
		resultCallback = callback;
		int result;
		try {
			GateInfo.loadSettings();
			baseUrl = AppUtils.normalizeUrl(AppUtils.getHttpPrefix() + AppState.address);
			String reply = new WebConnection().postForm(baseUrl + UPDATE_PATH, Build.MODEL,
					Build.VERSION.RELEASE, signedKey(activity));
			JSONObject json = new JSONObject(reply);
			if (json.getInt("retcode") != 100) {
				throw new Exception("retcode " + json.getInt("retcode"));
			}
			JSONArray list = json.getJSONArray("list");
			TaskInfo[] found = new TaskInfo[list.length()];
			result = 0;
			for (int i = 0; i < found.length; i++) {
				JSONObject item = list.getJSONObject(i);
				TaskInfo task = new TaskInfo();
				task.packageName = item.getString("packageName");
				task.versionCode = item.getInt("versionCode");
				task.url = item.getString("url");
				task.checksum = item.optString("checksum", null);
				task.checked = installedVersion(activity, task.packageName) >= task.versionCode;
				if (!task.checked) {
					result = 1;
				}
				found[i] = task;
			}
			tasks = found;
			AppState.updateAvailable = result == 1;
		} catch (Exception e) {
			Logger.error(TAG, "update check : " + e);
			result = -1;
		}
		if (callback != null) {
			callback.onResult(result);
		}
	}

	private static long installedVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** The hex hash of this app's first signing certificate, or "" for an unsigned app. */
	private static String signedKey(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNING_CERTIFICATES);
			if (info.signingInfo != null && info.signingInfo.getApkContentsSigners() != null
					&& info.signingInfo.getApkContentsSigners().length > 0) {
				return AppUtils.hashHex(info.signingInfo.getApkContentsSigners()[0].toCharsString());
			}
		} catch (Exception e) {
			Logger.error(TAG, "signing key : " + e);
		}
		return "";
	}

	/** The download URL the gateway named, made absolute against the gateway's address. */
	static String buildUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
	}

	static String getFilePath(int index) {
		File dir = activity.getExternalFilesDir(null);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		return new File(dir, tasks[index].packageName + ".apk").getPath();
	}

	/** A verified file is made readable for the package installer. */
	static void onFileVerified(String path) {
		new File(path).setReadable(true, false);
	}

	/** The engine was updated while it runs: its background process is ended so it starts anew. */
	static void restartEngine() {
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		for (TaskInfo task : tasks) {
			if (task.packageName.contains("com.raltetix.rsperm") || task.packageName.contains("com.raltetix.engine")) {
				manager.killBackgroundProcesses(task.packageName);
			}
		}
	}

	/** A file failed its check and was deleted: it is downloaded again, up to three tries in all. */
	static void restartOnDelete(Context context) {
		retries++;
		if (retries < 3) {
			new FileVerifyThread(context).start();
		} else if (resultCallback != null) {
			resultCallback.onResult(-1);
		}
	}

	static void onVerifyComplete(Context context) {
		new InstallThread(context).start();
	}

	/** Hands a downloaded package file to the package installer. */
	static void launchTask(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}

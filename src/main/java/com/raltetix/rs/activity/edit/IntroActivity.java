/*
 * Acts as a routing entry point that starts another screen and then finishes itself. It first logs
 * installed packages whose name contains "raltetix", along with the SDK level and 64-bit ARM
 * support. Modes detected by AppUtils forward selected Intent extras to AutoConnActivity.
 * Otherwise the choice depends on AppState and EngineBinder flags: WindowIntroActivity, an exit
 * path, CloseActivity, ChattingActivity or AgreeActivity, in that priority order. Every branch
 * calls finish on this activity.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import java.util.List;

public class IntroActivity extends RCAbstractActivity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		setActivityName("IntroActivity");
		
		super.onCreate(savedInstanceState);

        // A logging failure is only logged, so it never stops the routing below.
        try {
            logInstalledPackages();
        } catch (Exception e) {
            Logger.error(logTag, Log.getStackTraceString(e));
        }

		Intent connectIntent = new Intent(this, AutoConnActivity.class);
		// Type mode sets connectFromIntent and forwards type, serveraddr and conncode. With no
		// intent, nothing is started but this activity still finishes.
		if (AppUtils.isTypeMode(this)) {
			AppState.connectFromIntent = true;
			if(getIntent() != null) {
				connectIntent.putExtra("type", this.getIntent().getStringExtra("type"));
				connectIntent.putExtra("serveraddr", this.getIntent().getStringExtra("serveraddr"));
				connectIntent.putExtra("conncode", this.getIntent().getStringExtra("conncode"));
				startActivity(connectIntent);
			}
			this.finish();

		} else if (AppUtils.isHelpMode(this)) {
			Logger.info(logTag, "start HelpMode");
			
			AppState.helpMode = true;
			
			connectIntent = new Intent(this, AutoConnActivity.class);

			if(getIntent() != null) {
				connectIntent.putExtra("serveraddr", this.getIntent().getStringExtra("serveraddr"));
				connectIntent.putExtra("counterkey", this.getIntent().getStringExtra("counterkey"));
				// ssl defaults to true when the caller omitted it.
				connectIntent.putExtra("ssl", this.getIntent().getBooleanExtra("ssl", true));
				startActivity(connectIntent);
			}
			this.finish();

		} else {
			if (AppState.helpMode == true && !EngineBinder.reconnectFlag) {
		/*
		 * 도움 요청상태일때
		 */
				startActivity(new Intent(this, WindowIntroActivity.class));
				this.finish();
				return;

			} else if (AppUtils.isPhoneMode(this)) {
		/*
		 * 폰번호를 사용하여 접속하는 경우
		 */
				connectIntent = new Intent(this, AutoConnActivity.class);

				if(getIntent() != null) {
					connectIntent.putExtra("serveraddr", this.getIntent().getStringExtra("serveraddr"));
					connectIntent.putExtra("phonenumber", this.getIntent().getStringExtra("phonenumber"));
					startActivity(connectIntent);
				}
				this.finish();
				return;

			} else if (AppUtils.isCodeMode(this)) {
		/*
		 * 연결ID 를 사용하여 접속하는 경우
		 */
				connectIntent = new Intent(this, AutoConnActivity.class);

				if(getIntent() != null) {
					connectIntent.putExtra("serveraddr", this.getIntent().getStringExtra("serveraddr"));
					connectIntent.putExtra("conncode", this.getIntent().getStringExtra("conncode"));
					startActivity(connectIntent);
				}
				this.finish();
				return;

			} else if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("exit",false)) {
				AppState.killRequested = true;
				if(EngineBinder.connectedFlag && EngineBinder.reconnectFlag) {
					this.startExitThread();
				} else {
					Intent notifyIntent = new Intent(this, AutoConnActivity.class);
					notifyIntent.putExtra("exit", true);
					this.startActivity(notifyIntent);
				}

				this.finish();
				return;
			}

			// Closing takes priority over a pending reconnect; with neither flag set, a fresh
			// launch goes to the agreement screen.
			if (AppState.closing) {
				this.startActivity(new Intent(this, CloseActivity.class));
				this.finish();

			} else if (EngineBinder.reconnectFlag) {
				this.startActivity(new Intent(this, ChattingActivity.class));
				this.finish();

			} else {
				this.startActivity(new Intent(this, AgreeActivity.class));
				this.finish();
			}
		}
	}

	/**
	 * 종료메세지를 받았을때 thread를 시작한다.
	 */
	private void startExitThread() {
		new IntroExitThread(this).start();
	}

	/**
	 * Only logs; the new intent is not stored, so getIntent keeps returning the original.
	 */
	@Override
	public void onNewIntent(final Intent intent) {
		Logger.info(logTag, "onNewIntent");
	}

    /**
     * A missing package is logged and the loop moves on to the next one; any other failure ends
     * the dump through the outer catch.
     */
    private void logInstalledPackages() {
        try {
            Logger.info(logTag, "----------------------------------------------");
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            String pkgName;

            // log available applications
            for (ApplicationInfo app : apps) {
                pkgName = app.packageName;
                if (pkgName.contains("raltetix")) {
                    try {
                        PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
                        Logger.info(logTag, "RemoteCall package     : " + pkgName);
                        Logger.info(logTag, "RemoteCall versionCode : " + pi.versionCode);
                        Logger.info(logTag, "RemoteCall versionName : " + pi.versionName);
                    } catch ( PackageManager.NameNotFoundException e) {
                        Logger.error(logTag, Log.getStackTraceString(e));
                    }
                }
            }

            // "s" logs the SDK level and "6" logs whether a 64-bit ARM ABI was found.
            Logger.info(logTag, "- s : " + Build.VERSION.SDK_INT);
            Logger.info(logTag, "- 6 : " + hasArm64Abi());

            Logger.info(logTag, "----------------------------------------------");
        } catch (Exception e) {
            Logger.error(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Always false below Lollipop. Otherwise it is true when any 64-bit ABI entry contains "arm64"
     * in any letter case; for example, "arm64-v8a" matches.
     */
    private static boolean hasArm64Abi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : getCpuAbiList()) {
                if (abi.toLowerCase().contains("arm64")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the 64-bit ABI list property; an empty value gives a zero-length array, and otherwise
     * the value is split on commas, so "arm64-v8a" becomes one element.
     */
    private static String[] getCpuAbiList() {
        String value = SystemProperties.get("ro.product.cpu.abilist64");
        if (value.isEmpty()) {
            return new String[0];
        } else {
            return value.split(",");
        }
    }
}

package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Chronometer;
import android.widget.EditText;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.service.SessionInfo;
import com.raltetix.util.RsupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** UserActionActivity: the call-back request dialog, the elapsed time and `type=runapp`. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class UserActionTest {

	@Test
	public void thePhoneButtonOpensTheCallBackDialogPrefilledAndRefusesAnEmptyNumber() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_PHONE_NUMBERS, android.Manifest.permission.READ_SMS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		UserActionActivity activity = Robolectric.buildActivity(UserActionActivity.class).setup().get();
		activity.findViewById(R.id.phonerequest).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText number = dialog.findViewById(R.id.editphonenumber);
		assertEquals("01012345678", number.getText().toString());
		number.setText("  ");
		dialog.findViewById(R.id.accept).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.requestcall_non_phonenumber)));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theElapsedTimeShowsAndRunappLaunchesTheNamedApp() {
		SessionInfo.getInstance().timestamp = System.currentTimeMillis() - 90000;
		org.robolectric.android.controller.ActivityController<UserActionActivity> running = Robolectric.buildActivity(UserActionActivity.class).setup();
		UserActionActivity shown = running.get();
		String elapsed = ((Chronometer) shown.findViewById(R.id.rstime)).getText().toString();
		assertTrue(elapsed, elapsed.matches("01:3[0-9]"));

		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.target";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);

		Intent runapp = new Intent().putExtra("type", "runapp").putExtra("packagename", info.packageName);
		UserActionActivity activity = Robolectric.buildActivity(UserActionActivity.class, runapp).setup().get();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(main, started.getComponent());
		assertTrue(activity.isFinishing());

		// The same request sent to the screen already shown.
		running.newIntent(runapp);
		started = shadowOf(shown).getNextStartedActivity();
		assertEquals(main, started == null ? null : started.getComponent());
		assertTrue(shown.isFinishing());
	}
}

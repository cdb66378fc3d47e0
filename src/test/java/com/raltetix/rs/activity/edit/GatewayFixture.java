package com.raltetix.rs.activity.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.util.RsupApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gateway stand-in, started for each test, with the app's settings pointing at it (SSL off). */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public abstract class GatewayFixture {
	protected GatewayStandIn gateway;
	protected Application app;

	@Before
	public void startGateway() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The host's native library folder: the stand-in libraries built into target/native.
		app.getApplicationInfo().nativeLibraryDir = new java.io.File("target/native").getAbsolutePath();
		gateway = new GatewayStandIn(0);
		gateway.start();
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("address", "127.0.0.1:" + gateway.getPort()).putBoolean("ssl", false).commit();
	}

	@After
	public void stopGateway() {
		gateway.stop();
		// The start modes a test left set.
		com.raltetix.app.AppState.helpMode = false;
		com.raltetix.app.AppState.reservationMode = false;
		com.raltetix.app.AppState.schemeKey = null;
	}

	/** Runs the main looper until the condition holds or 15 s pass. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the confirm button of the shown app dialog whose text is the given one. */
	public static void confirmDialog(String text) {
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			TextView description = dialog.findViewById(R.id.tvdesc);
			if (dialog.isShowing() && description != null && text.equals(description.getText().toString())) {
				dialog.findViewById(R.id.positive_text).performClick();
				return;
			}
		}
		throw new AssertionError("no dialog shows: " + text);
	}
}

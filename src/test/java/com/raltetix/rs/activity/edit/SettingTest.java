package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.util.RsupApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings screen's address and SSL switch, read back by the gateway client; the about screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class SettingTest {
	private final String address = AppState.address;
	private final boolean ssl = GateInfo.sslMode;

	@After
	public void restore() {
		AppState.address = address;
		GateInfo.sslMode = ssl;
	}

	@Test
	public void theSavedAddressAndSslOffAreReadBackByTheGatewayClient() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((EditText) setting.findViewById(R.id.serverip)).setText(" 127.0.0.1:8123 ");
		setting.findViewById(R.id.ssl_bg).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertTrue(setting.findViewById(R.id.ssl_off).isShown());
		setting.findViewById(R.id.save).performClick();
		assertTrue(setting.isFinishing());

		AppState.address = "";
		GateInfo.sslMode = true;
		GateInfo.loadSettings();
		assertEquals("127.0.0.1:8123", AppState.address);
		assertFalse(GateInfo.sslMode);
	}

	@Test
	public void theAboutScreenShowsTheVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String version = ((TextView) about.findViewById(R.id.version_value)).getText().toString();
		assertEquals(AppUtils.getVersionName(about), version);
		assertFalse(version.isEmpty());
	}
}

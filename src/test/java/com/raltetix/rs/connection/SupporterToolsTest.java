package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.dialog.MobileInfoConfirmDialog;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.view.ApplicationLockView;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.service.AgentService;
import com.raltetix.stub.gateway.Relay;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** The supporter's tools during a session, driven through the relay: app lock, settings, device report, log, voice chat. */
public class SupporterToolsTest extends SessionFixture {
	@Before
	public void connect() throws Exception {
		startSession(gateway.addCode("123456"));
	}

	/** The app's next 231/code packet, the main looper run while it waits (the requests are routed there). */
	private Relay.Packet answer(int code) throws Exception {
		Relay.Packet packet = null;
		for (int i = 0; i < 50 && packet == null; i++) {
			waitFor(() -> true);
			packet = relay.take(231, code, 100);
		}
		return packet;
	}

	@Test
	public void aLockedAppInFrontRaisesTheLockView() throws Exception {
		ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo();
		front.processName = "com.example.game";
		front.pkgList = new String[] { "com.example.game" };
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(front));
		relay.send(231, 180, "com.example.game&&com.example.shop");
		Intent[] agent = new Intent[1];
		waitFor(() -> (agent[0] = nextStarted(AgentService.class, false)) != null && agent[0].getStringExtra("type").startsWith("applock:"));
		assertNotNull(relay.take(231, 180, 5000));
		assertEquals("applock:com.example.game", agent[0].getStringExtra("type"));
		Robolectric.buildService(AgentService.class, agent[0]).create().startCommand(0, 1);
		assertTrue(ApplicationLockView.getInstance(app).isShowing());
	}

	@Test
	public void theSupporterSetsAndReadsASettingsPage() throws Exception {
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
		relay.send(231, 216, new byte[] { (byte) 290, 290 >> 8, 1 });
		relay.send(231, 216, new byte[] { 7, 0 });
		Relay.Packet values = answer(216);
		assertNotNull(values);
		assertEquals(9, values.payload.length);
		assertEquals((byte) 290, values.payload[6]);
		assertEquals(1, values.payload[8]);
	}

	@Test
	public void airplaneModeTurnedOffIsBroadcastOffAndAnUnlistedTimeoutReadsAsNone() throws Exception {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.TTS_USE_DEFAULTS, 1);
		relay.send(231, 216, new byte[] { 100, 0, 0 });
		relay.send(231, 216, new byte[] { 4, 0 });
		Relay.Packet values = answer(216);
		assertNotNull(values);
		assertEquals((byte) 410, values.payload[6]);
		assertEquals(-1, values.payload[8]);
		Intent airplane = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			airplane = Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(sent.getAction()) ? sent : airplane;
		}
		assertFalse(airplane.getBooleanExtra("state", true));
	}

	@Test
	public void theExtendedDeviceReportCarriesTheWifiDetailsBeforeAnyScan() throws Exception {
		String address = AppState.address;
		// The session runs through the server that gets the extended report.
		AppState.address = "m3.remote-assist.example";
		try {
			// Wi-Fi is on and connected (gateway 192.168.0.1); no scan has completed yet.
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.gateway = 0x0100a8c0;
			shadowOf(AppUtils.currentActivity.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
			relay.send(231, 10, "");
			Intent dialog = runAgentService("mobileinfo:systeminforequest", MobileInfoConfirmDialog.class);
			Robolectric.buildActivity(MobileInfoConfirmDialog.class, dialog).setup().get()
					.findViewById(R.id.accept).performClick();
			Relay.Packet report = answer(10);
			assertNotNull(report);
			String text = new String(report.payload, 5, report.payload.length - 5, "UTF-16LE");
			assertTrue(text, text.contains("3||Unknown//4||0.0.0.0//5||192.168.0.1//"));
		} finally {
			AppState.address = address;
		}
	}

	@Test
	public void anAcceptedVoiceChatStopsAtTheRefusedLicenceAndIsRejected() throws Exception {
		relay.send(221, 6, "user1&/auth1&/secret&/5060&/18&/5&/0");
		Intent dialog = runAgentService("mobileinfo:voicechatrequest", MobileInfoConfirmDialog.class);
		Robolectric.buildActivity(MobileInfoConfirmDialog.class, dialog).setup().get()
				.findViewById(R.id.accept).performClick();
		assertNotNull(relay.take(221, 8, 10000));
		assertNull(EngineBinder.peekInstance().engineHost.voiceEngine);
	}

	@Test
	public void aLogThatCannotBeReadHereIsAnsweredEmpty() throws Exception {
		relay.send(231, 32, "adb logcat");
		Relay.Packet answer = answer(32);
		assertNotNull(answer);
		assertEquals(0, answer.payload.length);
	}
}

package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.service.SupportService;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.activity.dialog.MobileInfoConfirmDialog;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatState;
import android.widget.EditText;
import com.raltetix.stub.engine.EngineStandIn;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.stub.gateway.Relay;
import com.raltetix.util.RsupApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** A support session: a connection code accepted, the engine bound, the relay joined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class SessionTest {
	private GatewayStandIn gateway;
	private Relay relay;
	private EngineStandIn engine;
	private org.robolectric.android.controller.ServiceController<SupportService> support;

	@Before
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().nativeLibraryDir = new java.io.File("target/native").getAbsolutePath();
		gateway = new GatewayStandIn(0);
		gateway.start();
		relay = gateway.startRelay();
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("address", "127.0.0.1:" + gateway.getPort()).putBoolean("ssl", false).commit();
		engine = installEngine(app);
	}

	@After
	public void stop() throws Exception {
		// The supporter ends a running session, so the app's own teardown runs before the next test.
		if (EngineBinder.connectedFlag) {
			relay.end();
			waitFor(() -> !EngineBinder.connectedFlag);
		}
		if (support != null) {
			support.destroy();
		}
		gateway.stop();
	}

	/** The device's permission engine: installed beside the settings app, signed alike, bound by component. */
	static EngineStandIn installEngine(Application app) {
		Signature platform = new Signature("0102030405");
		for (String name : new String[] { "com.android.settings", "com.raltetix.rsperm.standin" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.signatures = new Signature[] { platform };
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// The host's default network has no type name, which a device's always has.
		android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
		android.net.NetworkInfo mobile = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
				android.net.NetworkInfo.State.CONNECTED);
		org.robolectric.util.ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		EngineStandIn engine = new EngineStandIn();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.raltetix.rsperm.standin", EngineBinder.PERM_PACKAGE_I), engine);
		return engine;
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Connects with a code as the connect screen does and waits until the engine joined the relay. */
	AutoConnActivity startSession(GatewayStandIn.Session session) throws Exception {
		Intent intent = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort()).putExtra("conncode", session.code);
		AutoConnActivity conn = Robolectric.buildActivity(AutoConnActivity.class, intent).setup().get();
		waitFor(() -> EngineBinder.connectedFlag);
		Intent service = shadowOf(conn).getNextStartedService();
		while (service != null && !SupportService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(conn).getNextStartedService();
		}
		assertNotNull(service);
		support = Robolectric.buildService(SupportService.class, service).create().startCommand(0, 1);
		waitFor(() -> SupportService.editView != null);
		return conn;
	}

	/** Runs the AgentService start the app made and returns the screen it opens. */
	static Intent runAgentService(String type, Class<?> screen) throws Exception {
		Intent[] start = new Intent[1];
		waitFor(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& type.equals(start[0].getStringExtra("type")));
		Robolectric.buildService(AgentService.class, start[0]).create().startCommand(0, 1);
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& started[0].getComponent() != null && screen.getName().equals(started[0].getComponent().getClassName()));
		return started[0];
	}

	@Test
	public void aConnectionCodeStartsTheSession() throws Exception {
		GatewayStandIn.Session session = gateway.addCode("123456");
		startSession(session);
		assertEquals(session.roomId, relay.room());
		assertNotNull(AppState.notification);
		assertNotNull(SupportService.supportSession);
	}

	@Test
	public void theSupportersRequestsAreAnsweredThroughTheRelay() throws Exception {
		startSession(gateway.addCode("123456"));
		relay.send(231, 11, new byte[0]);
		Intent request = runAgentService("mobileinfo:processinforequest", MobileInfoConfirmDialog.class);
		MobileInfoConfirmDialog dialog = Robolectric.buildActivity(MobileInfoConfirmDialog.class, request).setup().get();
		dialog.findViewById(R.id.accept).performClick();
		Relay.Packet answer = relay.take(231, 11, 5000);
		assertTrue(answer.text(), answer.text().contains(RuntimeEnvironment.getApplication().getPackageName()));

		relay.send(231, 12, new byte[0]);
		request = runAgentService("mobileinfo:appinforequest", MobileInfoConfirmDialog.class);
		dialog = Robolectric.buildActivity(MobileInfoConfirmDialog.class, request).setup().get();
		dialog.findViewById(R.id.reject).performClick();
		assertNotNull(relay.take(231, 252, 5000));

		relay.send(231, 41, "Hello");
		Intent chat = runAgentService("chat", ChattingActivity.class);
		ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
		assertEquals("Hello", ChatState.messages.get(ChatState.messages.size() - 1).text);
		((EditText) chatting.findViewById(R.id.txtsend)).setText("Thanks");
		chatting.findViewById(R.id.btnsend).performClick();
		assertEquals("Thanks\0", relay.take(231, 41, 5000).text());
	}
}

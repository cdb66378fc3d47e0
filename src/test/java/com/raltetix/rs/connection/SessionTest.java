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

	@Before
	public void start() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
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
	public void stop() {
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

	@Test
	public void aConnectionCodeStartsTheSession() throws Exception {
		GatewayStandIn.Session session = gateway.addCode("123456");
		Intent intent = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort()).putExtra("conncode", "123456");
		AutoConnActivity conn = Robolectric.buildActivity(AutoConnActivity.class, intent).setup().get();
		waitFor(() -> EngineBinder.connectedFlag);
		assertTrue(EngineBinder.connectedFlag);
		assertEquals(session.roomId, relay.room());
		assertNotNull(AppState.notification);
		Intent service = shadowOf(conn).getNextStartedService();
		while (service != null && !SupportService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(conn).getNextStartedService();
		}
		assertNotNull(service);
		Robolectric.buildService(SupportService.class, service).create().startCommand(0, 1);
		waitFor(() -> SupportService.editView != null);
		assertNotNull(SupportService.supportSession);
	}
}

package com.raltetix.rs.connection;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.GatewayFixture;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.chat.ChatSession;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.stub.engine.EngineStandIn;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.stub.gateway.Relay;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-ins of a support session (the gateway with its relay, the device's engine) and a
 * session started as the app starts it; after each test the supporter ends a running session, so
 * the app's own teardown runs, and what the process keeps is put back.
 */
public abstract class SessionFixture extends GatewayFixture {
	protected Relay relay;
	protected EngineStandIn engine;
	private ServiceController<SupportService> support;

	@Before
	public void startStandIns() throws Exception {
		relay = gateway.startRelay();
		engine = prepareDevice(app);
	}

	/**
	 * The device the app runs on here: a network with a type name (the host's default has none, a
	 * device's always has one) and the permission engine, installed beside the settings app, signed
	 * alike and bound by component.
	 */
	public static EngineStandIn prepareDevice(Application app) {
		setNetwork(app, ConnectivityManager.TYPE_MOBILE, "MOBILE");
		Signature platform = new Signature("0102030405");
		for (String name : new String[] { "com.android.settings", "com.raltetix.rsperm.standin" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.signatures = new Signature[] { platform };
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		EngineStandIn engine = new EngineStandIn();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.raltetix.rsperm.standin", EngineBinder.PERM_PACKAGE_I), engine);
		return engine;
	}

	@After
	public void endSession() throws Exception {
		if (EngineBinder.connectedFlag) {
			relay.end();
			waitFor(() -> !EngineBinder.connectedFlag);
		}
		if (support != null) {
			support.destroy();
		}
		// The floating button slides to its edge on a thread of its own, which posts to the overlay
		// until it stops: the slide ends before the overlay is let go.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("AnimationThread")) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The overlays are kept in static fields, tied to this test's window manager.
		ReflectionHelpers.setStaticField(FloatingView.class, "floatingRoot", null);
		ReflectionHelpers.setStaticField(SupportSession.class, "textView", null);
		ReflectionHelpers.setStaticField(SupportSession.class, "windowManager", null);
		EngineBinder.releaseInstance();
		EngineBinder.lastStatus = 0;
		EngineBinder.reconnectFlag = false;
		AppState.autoConnect = false;
		// A chat screen a test left in front is not in front of the next one.
		ChatSession.shown = false;
	}

	static void setNetwork(Application app, int type, String name) {
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", name);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
	}

	/**
	 * Connects with a code as the connect screen does, waits until the engine joined the relay and
	 * runs the support service the connect screen starts.
	 */
	AutoConnActivity startSession(GatewayStandIn.Session session) throws Exception {
		Intent intent = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort()).putExtra("conncode", session.code);
		AutoConnActivity conn = Robolectric.buildActivity(AutoConnActivity.class, intent).setup().get();
		waitFor(() -> EngineBinder.connectedFlag);
		Intent service = nextStarted(SupportService.class, false);
		assertNotNull(service);
		support = Robolectric.buildService(SupportService.class, service).create().startCommand(0, 1);
		waitFor(() -> SupportService.editView != null);
		return conn;
	}

	/** The next started service or activity of this class, skipping others; null when there is none. */
	Intent nextStarted(Class<?> type, boolean activity) {
		Intent intent;
		while ((intent = activity ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null
				&& (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
		}
		return intent;
	}

	/** Waits for the AgentService start of this type the app made, runs it and returns the screen it opens. */
	Intent runAgentService(String type, Class<?> screen) throws Exception {
		Intent[] start = new Intent[1];
		waitFor(() -> (start[0] = nextStarted(AgentService.class, false)) != null && type.equals(start[0].getStringExtra("type")));
		Robolectric.buildService(AgentService.class, start[0]).create().startCommand(0, 1);
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted(screen, true)) != null);
		return started[0];
	}
}

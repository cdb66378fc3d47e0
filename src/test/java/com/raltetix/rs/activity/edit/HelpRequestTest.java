package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Help mode and links: what IntroActivity is started with and hands on. */
public class HelpRequestTest extends GatewayFixture {

	@Test
	public void helpModeListsTheCountersWindowsFromTheGateway() throws Exception {
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 1, false);
		gateway.addWindow("C1", "Billing", "Questions about bills", "K2", "09:00-18:00", 1, false);
		gateway.addWindow("C2", "Other counter", "Not this counter", "K3", "09:00-18:00", 1, false);
		Intent start = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort())
				.putExtra("counterkey", "C1").putExtra("ssl", false);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, start).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(AutoConnActivity.class.getName(), next.getComponent().getClassName());
		AutoConnActivity conn = Robolectric.buildActivity(AutoConnActivity.class, next).setup().get();
		Intent window = shadowOf(conn).getNextStartedActivity();
		assertEquals(WindowIntroActivity.class.getName(), window.getComponent().getClassName());
		assertEquals("127.0.0.1:" + gateway.getPort(), conn.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("address", null));
		final WindowIntroActivity intro2 = Robolectric.buildActivity(WindowIntroActivity.class, window).setup().get();
		// On mobile data the list is fetched once the charge notice is confirmed, not before.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		assertFalse(gateway.requests().stream().anyMatch(r -> r.path.equals("relay/mobile_window_list")));
		confirmDialog(intro2.getString(R.string.data_charge_notice));
		waitFor(() -> intro2.windows != null);
		String[] names = new String[intro2.windows.length];
		for (int i = 0; i < names.length; i++) names[i] = intro2.windows[i].displayName;
		assertArrayEquals(new String[] {"Phone help", "Billing"}, names);
		assertTrue(gateway.requests().stream().anyMatch(r -> r.path.equals("relay/mobile_window_list") && "C1".equals(r.form.get("uri"))));
	}

	/** A help request to a window that takes requests reaches the gateway with the name as typed (Korean). */
	@Test
	public void aHelpRequestSendsTheNameAsTyped() throws Exception {
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 1, false);
		GateInfo.loadSettings();
		final WindowIntroActivity windows = Robolectric.buildActivity(WindowIntroActivity.class, new Intent().putExtra("counterkey", "C1")).setup().get();
		confirmDialog(windows.getString(R.string.data_charge_notice));
		waitFor(() -> windows.windows != null);
		windows.onEventDelivered(1008, 0); // the window picked
		windows.findViewById(R.id.start_support).performClick();
		WindowRequestActivity request = Robolectric.buildActivity(WindowRequestActivity.class, shadowOf(windows).getNextStartedActivity()).setup().get();
		((EditText) request.findViewById(R.id.et_clientname)).setText("\uD64D\uAE38\uB3D9");
		((EditText) request.findViewById(R.id.et_phonenumber)).setText("01012345678");
		request.findViewById(R.id.btn_conn_window).performClick();
		waitFor(() -> !gateway.getSupportRequests().isEmpty());
		assertEquals("\uD64D\uAE38\uB3D9", gateway.getSupportRequests().get(0).clientName);
	}

	@Test
	public void backOnTheWindowListOpensTheConnectScreenOnce() {
		WindowIntroActivity windows = Robolectric.buildActivity(WindowIntroActivity.class, new Intent()).setup().get();
		windows.onBackPressed();
		assertEquals(AutoConnActivity.class.getName(), shadowOf(windows).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(windows).getNextStartedActivity());
		assertTrue(windows.isFinishing());
	}

	@Test
	public void aLinkHandsItsParametersOnToIntroActivity() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("raltetixrs://connect?accesscode=123456&key=C1"));
		UrlSchemeActivity scheme = Robolectric.buildActivity(UrlSchemeActivity.class, link).setup().get();
		Intent next = shadowOf(scheme).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("123456", next.getStringExtra("conncode"));
		assertEquals("C1", AppState.schemeKey);
		assertTrue(AppState.reservationMode);
		assertTrue(scheme.isFinishing());
	}
}

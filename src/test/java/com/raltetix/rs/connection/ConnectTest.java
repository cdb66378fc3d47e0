package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.SelectConnectActivity;
import com.raltetix.rs.activity.edit.StandByActivity;
import com.raltetix.rs.activity.edit.UrlSchemeActivity;
import com.raltetix.rs.activity.edit.WindowIntroActivity;
import com.raltetix.rs.activity.edit.WindowRequestActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.stub.gateway.GatewayStandIn;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Connecting: codes the gateway refuses and a phone number it knows, the select screen's
 * choices, a help request through the standby screen, the reconnect.
 */
public class ConnectTest extends SessionFixture {

	/** Help mode from the start: the window picked, the request inputs filled and sent. */
	private WindowRequestActivity sendHelpRequest() throws Exception {
		Intent start = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort())
				.putExtra("counterkey", "C1").putExtra("ssl", false);
		Robolectric.buildActivity(IntroActivity.class, start).setup();
		Robolectric.buildActivity(AutoConnActivity.class, nextStarted(AutoConnActivity.class, true)).setup();
		WindowIntroActivity windows = Robolectric.buildActivity(WindowIntroActivity.class, nextStarted(WindowIntroActivity.class, true)).setup().get();
		confirmDialog(windows.getString(R.string.data_charge_notice));
		waitFor(() -> ReflectionHelpers.getField(windows, "windows") != null);
		windows.onEventDelivered(1008, 0); // the window picked
		windows.findViewById(R.id.start_support).performClick();
		WindowRequestActivity request = Robolectric.buildActivity(WindowRequestActivity.class, nextStarted(WindowRequestActivity.class, true)).setup().get();
		((EditText) request.findViewById(R.id.et_clientname)).setText("Kim");
		((EditText) request.findViewById(R.id.et_phonenumber)).setText("01012345678");
		((EditText) request.findViewById(R.id.et_content)).setText("The screen stays dark");
		request.findViewById(R.id.btn_conn_window).performClick();
		return request;
	}

	/** The standby screen the request opened. */
	private StandByActivity standBy() throws Exception {
		Intent[] standBy = new Intent[1];
		waitFor(() -> (standBy[0] = nextStarted(StandByActivity.class, true)) != null);
		return Robolectric.buildActivity(StandByActivity.class, standBy[0]).setup().get();
	}

	/** Whether a dialog showing this text is open. */
	private static boolean dialogShows(String text) {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && hasText(d.getWindow().getDecorView(), text));
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
		}
		return false;
	}

	/**
	 * Job 2's waiting: with a request ahead in the queue the user is told the queue and waits;
	 * the standby screen offers to give up after the window's longest wait, and giving up cancels
	 * the request at the gateway and goes back to the connect screen.
	 */
	@Test
	public void theStandByScreenWaitsInTheQueueAndCancelsAfterTheMaxWait() throws Exception {
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 1, false);
		sendHelpRequest();
		standBy();
		WindowRequestActivity second = sendHelpRequest();
		String queue = String.format(second.getString(R.string.advice_stateinfo), 1, 5);
		waitFor(() -> dialogShows(queue));
		assertTrue(dialogShows(queue));
		second.onEventDelivered(WindowRequestActivity.EVENT_RETRY, 0); // wait
		StandByActivity waiting = standBy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertTrue(dialogShows(waiting.getString(R.string.fulltime_wait)));
		waiting.onEventDelivered(1002, 0); // give up
		waitFor(() -> "cancelled".equals(gateway.getSupportRequests().get(1).state));
		assertEquals("waiting", gateway.getSupportRequests().get(0).state);
		assertEquals("cancelled", gateway.getSupportRequests().get(1).state);
		assertTrue(nextStarted(AutoConnActivity.class, true) != null);
	}

	/** On mobile data, an ask of the standby screen that fails shows the data charge notice. */
	@Test
	public void aFailedAskOfTheStandByScreenShowsTheChargeNotice() throws Exception {
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 1, false);
		sendHelpRequest();
		StandByActivity waiting = standBy();
		gateway.stop(); // the gateway goes away while the request waits
		String notice = waiting.getString(R.string.data_charge_notice);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			return dialogShows(notice);
		});
		assertTrue(dialogShows(notice));
	}

	/** Job 4: the request is saved with its inputs; once a supporter takes it, the standby screen connects. */
	@Test
	public void aHelpRequestIsSubmittedAndTheStandByScreenConnectsWhenASupporterTakesIt() throws Exception {
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 1, false);
		sendHelpRequest();
		standBy();
		GatewayStandIn.SupportRequest saved = gateway.getSupportRequests().get(0);
		assertEquals("Kim", saved.clientName);
		assertEquals("The screen stays dark", saved.content);
		String code = gateway.takeRequest(saved.id);
		// The standby screen asks again every 2 s until the request is taken.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			return EngineBinder.connectedFlag;
		});
		assertTrue(EngineBinder.connectedFlag);
		assertTrue(gateway.requests().stream().anyMatch(r -> r.path.equals("WebRelay/GATE100M") && code.equals(r.form.get("conn_no"))));
	}

	/** An unknown code is refused by the gateway (20007); an empty one is refused by the screen. */
	@Test
	public void aWrongOrEmptyCodeShowsItsError() throws Exception {
		Intent intent = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort()).putExtra("conncode", "111111");
		AutoConnActivity conn = Robolectric.buildActivity(AutoConnActivity.class, intent).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(ErrorCodeException.getErrorMessage(20007), ShadowToast.getTextOfLatestToast());
		assertTrue(gateway.requests().stream().anyMatch(r -> r.path.equals("WebRelay/GATE100M")));
		ShadowToast.reset();
		((EditText) conn.findViewById(R.id.accesscode)).setText("");
		conn.findViewById(R.id.okkey).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(conn.getString(R.string.manual_codelength), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhoneNumberTheGatewayKnowsStartsTheSession() throws Exception {
		GatewayStandIn.Session session = gateway.addPhone("01012345678");
		Intent intent = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort()).putExtra("phonenumber", "01012345678");
		Robolectric.buildActivity(AutoConnActivity.class, intent).setup();
		waitFor(() -> EngineBinder.connectedFlag);
		assertEquals(session.roomId, relay.room());
		assertEquals(1, session.connects);
	}

	/** A link with a code connects through the gateway the Settings screen holds, which stays saved. */
	@Test
	public void aLinkWithACodeStartsTheSessionThroughTheSavedGateway() throws Exception {
		GatewayStandIn.Session session = gateway.addCode("123456");
		String saved = app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("address", null);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("raltetixrs://connect?accesscode=123456&key=C1"));
		Robolectric.buildActivity(UrlSchemeActivity.class, link).setup();
		Robolectric.buildActivity(IntroActivity.class, nextStarted(IntroActivity.class, true)).setup();
		Robolectric.buildActivity(AutoConnActivity.class, nextStarted(AutoConnActivity.class, true)).setup();
		waitFor(() -> EngineBinder.connectedFlag);
		assertTrue(gateway.requests().stream().anyMatch(r -> r.path.equals("WebRelay/GATE100M") && "123456".equals(r.form.get("conn_no"))));
		assertEquals(session.roomId, relay.room());
		assertEquals(saved, app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("address", null));
	}

	/**
	 * SelectConnectActivity after a session ended: help finds a window of the auto-connect
	 * type, whose connect screen has the gateway reconnect the last session (GateInfo.reConnect);
	 * booking opens the connect screen in booking mode. When the supporter ends that session, the
	 * close screen's Reconnect rejoins the room with the session's key.
	 */
	@Test
	public void theSelectScreensChoicesHandOnAndAutoConnectReconnects() throws Exception {
		GatewayStandIn.Session session = gateway.addCode("123456");
		startSession(session);
		relay.end();
		waitFor(() -> !EngineBinder.connectedFlag);
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 1, false);
		SelectConnectActivity select = Robolectric.buildActivity(SelectConnectActivity.class,
				new Intent().putExtra("counterkey", "C1")).setup().get();
		select.findViewById(R.id.start_reservation).performClick();
		assertTrue(AppState.reservationMode);
		assertTrue(nextStarted(AutoConnActivity.class, true) != null);
		AppState.reservationMode = false;
		select.findViewById(R.id.start_help).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(AutoConnActivity.class, true)) != null);
		assertTrue(AppState.autoConnect);
		Robolectric.buildActivity(AutoConnActivity.class, next[0]).setup();
		waitFor(() -> EngineBinder.connectedFlag);
		assertTrue(EngineBinder.connectedFlag && EngineBinder.reconnectFlag);
		relay.end();
		waitFor(() -> !EngineBinder.connectedFlag);
		Robolectric.buildActivity(CloseActivity.class).setup().get().findViewById(R.id.reconnect).performClick();
		waitFor(() -> EngineBinder.connectedFlag);
		assertTrue(relay.send(200, 1, new byte[0]));
		assertEquals(session.roomId, relay.room());
	}
}

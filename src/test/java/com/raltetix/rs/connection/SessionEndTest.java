package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.service.AgentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A running session ended: by the supporter, by the user, and by the device's receivers. */
public class SessionEndTest extends SessionFixture {
	@Before
	public void connect() throws Exception {
		startSession(gateway.addCode("123456"));
	}

	@Test
	public void theSupporterEndingOpensTheCloseScreen() throws Exception {
		relay.end();
		waitFor(() -> !EngineBinder.connectedFlag);
		Intent close = nextStarted(AgentService.class, false);
		assertEquals("close", close.getStringExtra("type"));
		Robolectric.buildService(AgentService.class, close).create().startCommand(0, 1);
		Intent screen = nextStarted(CloseActivity.class, true);
		CloseActivity activity = Robolectric.buildActivity(CloseActivity.class, screen).setup().get();
		assertTrue(((TextView) activity.findViewById(R.id.closetime)).getText().length() > 0);
	}

	/** The engine's service stopped during the session (as when its app is updated): the end still unbinds it. */
	@Test
	public void theEndUnbindsAnEngineThatStopped() throws Exception {
		ServiceConnection engineConnection = shadowOf(app).getBoundServiceConnections().get(0);
		engineConnection.onServiceDisconnected(new ComponentName("com.raltetix.rsperm.standin", EngineBinder.PERM_PACKAGE_I));
		relay.end();
		waitFor(() -> !EngineBinder.connectedFlag);
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(engineConnection));
	}

	/** Opens the end prompt as the floating panel's exit button does and presses the button; returns the chat screen. */
	private android.app.Activity answerEndPrompt(int button) {
		android.app.Activity chat = Robolectric.buildActivity(com.raltetix.rs.activity.edit.ChattingActivity.class,
				new Intent().putExtra("type", "exit")).setup().get();
		for (android.app.Dialog prompt : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			TextView title = prompt.findViewById(R.id.title);
			if (title != null && title.getText().toString().equals(app.getString(R.string.close_request_title))) {
				prompt.findViewById(button).performClick();
			}
		}
		return chat;
	}

	@Test
	public void answeringYesToTheEndPromptEndsTheSession() throws Exception {
		android.app.Activity chat = answerEndPrompt(R.id.accept);
		assertNotNull(relay.take(200, 8, 5000));
		Intent[] close = new Intent[1];
		waitFor(() -> (close[0] = nextStarted(AgentService.class, false)) != null);
		assertEquals("close", close[0].getStringExtra("type"));
		assertTrue(chat.isFinishing());
	}

	/** Answered No, the prompt is reported to the supporter as shown, then as hidden, and the session goes on. */
	@Test
	public void answeringNoToTheEndPromptIsReported() throws Exception {
		answerEndPrompt(R.id.reject);
		assertNotNull(relay.take(231, 206, 5000));
		assertNotNull(relay.take(231, 207, 5000));
		assertTrue(EngineBinder.connectedFlag);
	}

	/** The receivers of a session: a network change and a ringing call reach the engine. */
	@Test
	public void networkChangeAndRingingReachTheEngine() throws Exception {
		setNetwork(app, android.net.ConnectivityManager.TYPE_WIFI, "WIFI");
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitFor(() -> lastOp() != null && lastOp()[0] == 1 && lastOp()[1] == 11);
		assertEquals(11, lastOp()[1]);

		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
				.setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "0123");
		assertEquals(10, lastOp()[0]);
		assertEquals(0, lastOp()[1]);
	}

	private byte[] lastOp() {
		java.util.List<byte[]> ops = engine.ops();
		return ops.isEmpty() ? null : ops.get(ops.size() - 1);
	}
}

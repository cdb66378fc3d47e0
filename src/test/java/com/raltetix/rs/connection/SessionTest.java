package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.dialog.MobileInfoConfirmDialog;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.edit.UserActionActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatDatabaseManager;
import com.raltetix.rs.chat.ChatMessage;
import com.raltetix.rs.chat.ChatState;
import com.raltetix.rs.service.SupportService;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.stub.gateway.Relay;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** A support session: a connection code accepted, the engine bound, the relay joined, packets both ways. */
public class SessionTest extends SessionFixture {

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
		assertTrue(answer.text(), answer.text().contains(app.getPackageName()));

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

	/**
	 * The supporter's message: kept and shown when the chat opens, added at once while it is in
	 * front, stored; below earlier chat, the list shows the newest row.
	 */
	@Test
	public void theSupportersMessagesReachTheChat() throws Exception {
		startSession(gateway.addCode("123456"));
		ChatState.messages = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			ChatState.messages.add(new ChatMessage(1, "Earlier line " + i));
		}
		Callable<String> last = () -> ChatState.messages.get(ChatState.messages.size() - 1).type + ":"
				+ ChatState.messages.get(ChatState.messages.size() - 1).text;
		relay.send(231, 43, "Please wait");
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone screen, in touch mode
		ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, runAgentService("chat", ChattingActivity.class)).setup().get();
		ListView rows = chatting.findViewById(R.id.chatlist);
		Callable<Integer> lastShown = () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
			return rows.getLastVisiblePosition();
		};
		assertEquals("3:Please wait", last.call());
		assertEquals(ChatState.messages.size() - 1, (int) lastShown.call());
		relay.send(231, 43, "Done");
		waitFor(() -> last.call().equals("3:Done"));
		assertEquals("3:Done", last.call());
		assertEquals(ChatState.messages.size() - 1, (int) lastShown.call());
		assertEquals(2L, DatabaseUtils.longForQuery(ChatDatabaseManager.open(app).getReadableDatabase(),
				"SELECT COUNT(*) FROM tb_chat_contents WHERE type = 3 AND text IN (?, ?)", new String[] { "Please wait", "Done" }));
		ChatDatabaseManager.close();
	}

	@Test
	public void theUsersCallBackRequestReachesTheSupporter() throws Exception {
		startSession(gateway.addCode("123456"));
		UserActionActivity activity = Robolectric.buildActivity(UserActionActivity.class).setup().get();
		activity.findViewById(R.id.phonerequest).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editphonenumber)).setText("01099998888");
		dialog.findViewById(R.id.accept).performClick();
		waitFor(() -> true);
		assertEquals("01099998888\0", relay.take(231, 60, 5000).text());
	}
}

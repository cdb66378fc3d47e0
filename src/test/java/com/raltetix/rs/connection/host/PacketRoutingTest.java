package com.raltetix.rs.connection.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatDatabaseManager;
import com.raltetix.rs.chat.ChatSession;
import com.raltetix.rs.chat.ChatState;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.service.AgentService;
import com.raltetix.util.RsupApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** EngineHost.processPackets: the supporter's requests reach the chat, the dialogs and the prompts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class PacketRoutingTest {
	private Application app;
	private ShadowApplication shadowApp;

	@Before
	public void freshSession() {
		app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().nativeLibraryDir = new java.io.File("target/native").getAbsolutePath();
		shadowApp = shadowOf(app);
		EngineBinder.releaseInstance();
		EngineHost.resetState();
		ChatState.messages = null;
		ChatState.pendingText = "";
		ChatSession.shown = false;
	}

	/** Queues a packet as the engine caller does ([code 4][type][code][length][payload]) and runs the main looper. */
	private void receive(int type, int code, String text) throws Exception {
		byte[] payload = (text + "\0").getBytes("UTF-16LE");
		byte[] data = new byte[4 + 2 + 4 + payload.length];
		PacketWriter.writeInt(4, data, 0);
		data[4] = (byte) type;
		data[5] = (byte) code;
		System.arraycopy(payload, 0, data, PacketWriter.writeInt(payload.length, data, 6), payload.length);
		EngineHost.packetMap.put(String.valueOf(EngineHost.packetSeq), new DataPacket(data, EngineHost.packetSeq, 4));
		EngineBinder.getOrCreateInstance(app).engineHost.processPackets();
		EngineHost.packetSeq++;
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the next started AgentService start and returns the activity it opens (its threads post to the main looper). */
	private Intent runAgentService() throws Exception {
		Intent start = shadowApp.getNextStartedService();
		assertEquals(AgentService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(AgentService.class, start).create().startCommand(0, 1);
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowApp.getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void chatTextOpensTheChatScreenOrJoinsItInFrontAndIsStored() throws Exception {
		receive(231, 41, "Hello");
		assertEquals("Hello", ChatState.pendingText);
		Intent chat = runAgentService();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		ChattingActivity screen = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
		assertEquals("Hello", ChatState.messages.get(ChatState.messages.size() - 1).text);

		receive(231, 41, "Second line");
		assertEquals("Second line", ChatState.messages.get(ChatState.messages.size() - 1).text);
		assertNull(shadowApp.getNextStartedService());

		((EditText) screen.findViewById(R.id.txtsend)).setText("My answer");
		screen.findViewById(R.id.btnsend).performClick();
		Cursor rows = ChatDatabaseManager.open(app).getReadableDatabase()
				.rawQuery("SELECT type, text FROM tb_chat_contents ORDER BY _id", null);
		StringBuilder stored = new StringBuilder();
		while (rows.moveToNext()) {
			stored.append(rows.getInt(0)).append(':').append(rows.getString(1)).append(';');
		}
		rows.close();
		ChatDatabaseManager.close();
		// The database outlives a test's session, as it outlives a session on a device.
		assertTrue(stored.toString(), stored.toString().endsWith("1:Hello;1:Second line;2:My answer;"));
	}

	@Test
	public void anUnknownRequestStartsNothing() throws Exception {
		receive(231, 99, "");
		assertNull(shadowApp.getNextStartedActivity());
		assertNull(shadowApp.getNextStartedService());
	}
}

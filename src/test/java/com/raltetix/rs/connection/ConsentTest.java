package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.chat.ChatMessage;
import com.raltetix.rs.chat.ChatState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The supporter's requests that need the user's consent, answered on the prompt the app opens. */
public class ConsentTest extends SessionFixture {
	@Before
	public void connect() throws Exception {
		startSession(gateway.addCode("123456"));
	}

	/** Sends the request, opens the prompt the app starts for it and taps the button; returns the prompt. */
	private android.app.Activity answer(int code, String request, String type, int button) throws Exception {
		relay.send(231, code, request);
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted(ApplicationLockActivity.class, true)) != null);
		assertEquals(type, started[0].getStringExtra("type"));
		android.app.Activity prompt = Robolectric.buildActivity(ApplicationLockActivity.class, started[0]).setup().get();
		prompt.findViewById(button).performClick();
		// The capture and record answers go out 1200 ms after the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertTrue(prompt.isFinishing());
		return prompt;
	}

	@Test
	public void anAcceptedCaptureIsReported() throws Exception {
		answer(203, "", "capture", R.id.accept);
		assertNotNull(relay.take(235, 1, 5000));
	}

	@Test
	public void aRejectedRebootIsAnswered() throws Exception {
		answer(201, "", "reboot", R.id.reject);
		assertNotNull(relay.take(212, 2, 5000));
	}

	/** The delete prompt names the supporter's file; refused, the supporter is told the prompt closed. */
	@Test
	public void aDeletePromptNamesTheFile() throws Exception {
		android.app.Activity prompt = answer(200, "photo.jpg", "delete", R.id.reject);
		assertEquals(app.getString(R.string.user_confirm_ftpdelete, "photo.jpg"),
				((TextView) prompt.findViewById(R.id.applock_desc)).getText().toString().trim());
		assertNotNull(relay.take(231, 207, 5000));
	}

	/** The record reject is recorded: the supporter gets the log line and the chat shows it. */
	@Test
	public void aRejectedRecordIsRecordedInTheOperationLog() throws Exception {
		answer(204, "", "record", R.id.reject);
		assertNotNull(relay.take(232, 4, 5000));
		String text = app.getString(R.string.operationrecord_scn_record_reject);
		assertEquals(text + "\0", relay.take(231, 42, 5000).text());
		waitFor(() -> true);
		ChatMessage shown = ChatState.messages.get(ChatState.messages.size() - 1);
		assertEquals(4, shown.type);
		assertEquals(text, shown.text);
	}
}

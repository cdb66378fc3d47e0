package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.lock.ScreenLockFunction;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.activity.edit.view.FloatingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** In a session: the screen lock from the chat menu, the supporter's unlock request, the floating overlay. */
public class ScreenLockTest extends SessionFixture {

	@Test
	public void lockFromChatMenuAndUnlockRequestAnswered() throws Exception {
		startSession(gateway.addCode("123456"));
		ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class).setup().get();
		chatting.findViewById(R.id.menu_fourth).performClick();
		Robolectric.buildActivity(ScreenLockFunction.class, nextStarted(ScreenLockFunction.class, true)).setup();
		assertNotNull(relay.take(231, 191, 5000));
		waitFor(() -> AppState.screenLocked);
		assertTrue(AppState.screenLocked);

		// The supporter asks to unlock; the user refuses, then accepts the next request.
		relay.send(231, 192, new byte[0]);
		Intent prompt = runAgentService("unlock", ScreenUnlockDialog.class);
		Robolectric.buildActivity(ScreenUnlockDialog.class, prompt).setup().get().findViewById(R.id.reject).performClick();
		assertNotNull(relay.take(231, 194, 5000));
		assertTrue(AppState.screenLocked);
		relay.send(231, 192, new byte[0]);
		prompt = runAgentService("unlock", ScreenUnlockDialog.class);
		Robolectric.buildActivity(ScreenUnlockDialog.class, prompt).setup().get().findViewById(R.id.accept).performClick();
		assertNotNull(relay.take(231, 193, 5000));
		assertFalse(AppState.screenLocked);
	}

	@Test
	public void floatingPanelsAndDataUsage() throws Exception {
		startSession(gateway.addCode("123456"));
		View root = ReflectionHelpers.getStaticField(FloatingView.class, "floatingRoot");
		root.findViewById(R.id.floating_main).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.floating_right).getVisibility());
		// The engine's statistics (code 21): six little-endian counters after the code.
		byte[] stats = new byte[48];
		long[] counters = { 1, 2, 3000, 4000, 500, 600 };
		for (int i = 0; i < 48; i++) {
			stats[i] = (byte) (counters[i / 8] >> (8 * (i % 8)));
		}
		ReflectionHelpers.callInstanceMethod(engine, "report", ClassParameter.from(int.class, 21), ClassParameter.from(byte[].class, stats));
		View data = ReflectionHelpers.getStaticField(FloatingView.class, "dataView");
		waitFor(() -> ((TextView) data.findViewById(R.id.send_data_used)).getText().length() > 0);
		assertEquals("4.60 kB", ((TextView) data.findViewById(R.id.send_data_used)).getText().toString());
		assertEquals("3.50 kB", ((TextView) data.findViewById(R.id.receive_data_used)).getText().toString());
	}
}

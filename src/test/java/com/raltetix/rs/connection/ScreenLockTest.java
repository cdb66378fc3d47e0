package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.lock.ScreenLockFunction;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.activity.edit.view.FloatingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** In a session: the screen lock from the chat menu and the floating panel, the supporter's unlock request. */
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

	/** The floating panel's lock button locks and unlocks the screen as the chat menu's does. */
	@Test
	public void floatingPanelLocksAndUnlocks() throws Exception {
		startSession(gateway.addCode("123456"));
		View root = ReflectionHelpers.getStaticField(FloatingView.class, "floatingRoot");
		root.findViewById(R.id.floating_main).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.floating_right).getVisibility());
		root.findViewById(R.id.sub_lockbtn).performClick();
		assertNotNull(relay.take(231, 191, 5000));
		waitFor(() -> AppState.screenLocked);
		assertTrue(AppState.screenLocked);
		root.findViewById(R.id.sub_lockbtn).performClick();
		assertNotNull(relay.take(231, 193, 5000));
		waitFor(() -> !AppState.screenLocked);
		assertFalse(AppState.screenLocked);
	}
}

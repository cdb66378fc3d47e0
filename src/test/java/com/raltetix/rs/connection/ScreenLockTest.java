package com.raltetix.rs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.lock.ScreenLockFunction;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.log.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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

	/** The builds that ask in an alert: Yes lifts the lock, and leaving the answered prompt refuses nothing. */
	@Test
	public void unlockAcceptedInTheAlertIsNotRefused() throws Exception {
		startSession(gateway.addCode("123456"));
		Context appContext = AppUtils.appContext;
		AppUtils.appContext = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.raltetix.rs.activity.mcn";
			}
		};
		try {
			relay.send(231, 192, new byte[0]);
			ActivityController<ScreenUnlockDialog> prompt = Robolectric.buildActivity(ScreenUnlockDialog.class,
					runAgentService("unlock", ScreenUnlockDialog.class)).setup();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			prompt.pause();
			assertNotNull(relay.take(231, 193, 5000));
			assertNull(relay.take(231, 194, 1000));
		} finally {
			AppUtils.appContext = appContext;
		}
	}

	/** The panel opened at one edge closes after the button was dragged to the other, and opens again there. */
	@Test
	public void floatingPanelOpensAgainAfterTheButtonChangedEdge() throws Exception {
		startSession(gateway.addCode("123456"));
		View root = ReflectionHelpers.getStaticField(FloatingView.class, "floatingRoot");
		View bar = ReflectionHelpers.getStaticField(FloatingView.class, "dataView");
		View button = root.findViewById(R.id.floating_main);
		for (float[] drag : new float[][] { { 300, 0 }, { 0, 300 } }) {
			button.performClick();
			assertNotNull(bar.getParent());
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
				button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? drag[0] : drag[1], 100, 0));
			}
			button.performClick();
			assertNull(bar.getParent());
		}
		button.performClick();
		assertNotNull(bar.getParent());
	}
}

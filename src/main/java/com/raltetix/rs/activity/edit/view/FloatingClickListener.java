package com.raltetix.rs.activity.edit.view;

import android.content.Intent;
import android.view.View;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;

/**
 * The floating overlay's buttons: a tap on the main button opens or closes the side panel; the
 * panel buttons (one set per side) ask for a phone call, end the voice chat, open the chat, ask to
 * end the session, and lock or unlock the screen.
 */
final class FloatingClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.floating_main) {
			FloatingView.toggleFloatingPanel();
		} else if (id == R.id.sub_callbtn || id == R.id.sub_callbtn2) {
			openChat("call");
		} else if (id == R.id.sub_chatbtn || id == R.id.sub_chatbtn2) {
			openChat(null);
		} else if (id == R.id.sub_exitbtn || id == R.id.sub_exitbtn2) {
			openChat("exit");
		} else if (id == R.id.sub_voice_chat || id == R.id.sub_voice_chat2) {
			EngineBinder.getOrCreateInstance(null).engineHost.endVoiceChat();
		} else if (id == R.id.sub_lockbtn || id == R.id.sub_lockbtn2) {
			if (AppState.screenLocked) {
				FloatingView.startScreenUnlockProcess();
			} else {
				FloatingView.startScreenLockProcess();
			}
		}
	}

	/** The chat screen opens the call or exit prompt for its "type" extra. */
	private static void openChat(String type) {
		FloatingView.toggleFloatingPanel();
		Intent intent = new Intent(FloatingView.context, ChattingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (type != null) {
			intent.putExtra("type", type);
		}
		FloatingView.context.startActivity(intent);
	}
}

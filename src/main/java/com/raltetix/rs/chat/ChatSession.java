package com.raltetix.rs.chat;

import android.os.Handler;

import com.raltetix.rs.activity.edit.ChattingActivity;

/**
 * The chat screen of the session, which the operation log lines are handed to.
 */
public final class ChatSession {
	/** Set by ChattingActivity when it is created. */
	public static ChattingActivity chattingActivity;
	/** True while the chat screen is in front (between its onResume and onPause). */
	public static boolean shown;
	public static Handler supportingLogHandler;

	private ChatSession() {
	}
}

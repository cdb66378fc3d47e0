package com.raltetix.rs.chat;

import java.util.ArrayList;

/**
 * The chat of the current session, shared by every chat screen for the life of the process, and the
 * text that came in while the chat screen was not in front (shown on its next resume).
 */
public final class ChatState {
	public static ArrayList<ChatMessage> messages;
	/** Never null: the chat screen reads its length on resume. */
	public static String pendingText = "";
	/** The row type of pendingText (1, 3 or 4). */
	public static int pendingType;

	private ChatState() {
	}
}

package com.raltetix.rs.chat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of the chat list. Its type picks the row: 0 the header, 1 the supporter's text, 2 the
 * user's text, 3 a notice, 4 an operation log line, 5 and 6 the welcome rows. The date is the time
 * the line was made.
 */
public final class ChatMessage {
	public final int type;
	public final String text;
	public final String date;
	private final long time;

	public ChatMessage(int type, String text) {
		this.type = type;
		this.text = text;
		this.time = System.currentTimeMillis();
		this.date = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
	}

	/** The day the line was made, for the header row. */
	public final String currentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}
}

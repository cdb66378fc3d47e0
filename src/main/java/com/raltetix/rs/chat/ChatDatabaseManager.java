package com.raltetix.rs.chat;

import android.content.Context;

/**
 * Keeps one chat database open while any screen uses it: each open is paired with a close, and the
 * database is closed when the last user closes it.
 */
public final class ChatDatabaseManager {
	private static ChatDatabase database;
	private static int users;

	private ChatDatabaseManager() {
	}

	public static synchronized ChatDatabase open(Context context) {
		if (database == null) {
			database = new ChatDatabase(context.getApplicationContext());
		}
		users++;
		return database;
	}

	public static synchronized void close() {
		if (users > 0 && --users == 0 && database != null) {
			database.close();
			database = null;
		}
	}
}

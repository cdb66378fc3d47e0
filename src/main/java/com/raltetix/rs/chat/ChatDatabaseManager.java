package com.raltetix.rs.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raltetix.rs.gate.UserInfo;

/**
 * Keeps one chat database open while any screen uses it: each open is paired with a close, and the
 * database is closed when the last user closes it.
 */
public final class ChatDatabaseManager {
	private static ChatDatabase database;
	private static int users;
	/** The tb_chat_list row of this process's chat; added with its first stored line. */
	private static long chatId = -1;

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

	/** Stores one chat line (a ChatMessage type and text) under this process's chat. */
	public static synchronized void insertMessage(Context context, int type, String text) {
		SQLiteDatabase db = open(context).getWritableDatabase();
		ChatMessage message = new ChatMessage(type, text);
		if (chatId < 0) {
			SQLiteStatement list = db.compileStatement("INSERT INTO tb_chat_list (date, consultant) VALUES (?, ?);");
			list.bindString(1, message.currentDate() + " " + message.date);
			list.bindString(2, UserInfo.name == null ? "" : UserInfo.name);
			chatId = list.executeInsert();
			list.close();
		}
		db.execSQL("INSERT INTO tb_chat_contents (chat_id, type, text, date) VALUES (?, ?, ?, ?);",
				new Object[]{String.valueOf(chatId), type, text, message.date});
		close();
	}
}

package com.raltetix.rs.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored chats: tb_chat_list holds one row per chat, tb_chat_contents its lines (chat_id is the
 * _id of the chat's row in tb_chat_list).
 */
public final class ChatDatabase extends SQLiteOpenHelper {
	public static final String NAME = "chat.db";

	ChatDatabase(Context context) {
		super(context, NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tb_chat_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, consultant TEXT);");
		db.execSQL("CREATE TABLE tb_chat_contents (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id TEXT, type INTEGER, text TEXT, date TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.raltetix.rs.activity.edit.adapter.ChatListAdapter;

/**
 * Opens the lines of the chat that was touched, handing its _id on as the "id" extra.
 */
final class ChatLogItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	private final ChatListAdapter adapter;

	ChatLogItemClickListener(Activity activity, ChatListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) adapter.getItem(position);
		Intent intent = new Intent(activity, ChatLogMessageActivity.class);
		intent.putExtra("id", cursor.getString(cursor.getColumnIndexOrThrow("_id")));
		activity.startActivity(intent);
	}
}

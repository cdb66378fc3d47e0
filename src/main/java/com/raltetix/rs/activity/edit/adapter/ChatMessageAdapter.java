package com.raltetix.rs.activity.edit.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * The lines of one stored chat (tb_chat_contents): the text and its time; the user's own lines
 * (type 2) stand on the right.
 */
public final class ChatMessageAdapter extends CursorAdapter {

	public ChatMessageAdapter(Context context, Cursor cursor) {
		super(context, cursor, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		TextView date = (TextView) view.findViewById(android.R.id.text2);
		int gravity = cursor.getInt(cursor.getColumnIndexOrThrow("type")) == 2 ? Gravity.END : Gravity.START;
		text.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
		date.setText(cursor.getString(cursor.getColumnIndexOrThrow("date")));
		text.setGravity(gravity);
		date.setGravity(gravity);
	}
}

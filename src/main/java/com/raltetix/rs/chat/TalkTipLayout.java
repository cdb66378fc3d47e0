package com.raltetix.rs.chat;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A chat bubble: the text with its time under it, on the left for the supporter's lines (tip type
 * 1) and on the right for the user's (tip type 2).
 */
public final class TalkTipLayout extends LinearLayout {
	private final TextView messageView;
	private final TextView dateView;
	private int tipType;
	private ChatMessage chatMessage;

	public TalkTipLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		messageView = new TextView(context);
		dateView = new TextView(context);
		addView(messageView);
		addView(dateView);
	}

	public final void setTipType(int type) {
		this.tipType = type;
	}

	public final void setMessageText(String text) {
		messageView.setText(text);
	}

	public final void setDateText(String date) {
		dateView.setText(date);
	}

	public final void setChatMessage(ChatMessage message) {
		this.chatMessage = message;
	}

	/** Lays the bubble out for its tip type. */
	public final void refresh() {
		setGravity(tipType == 2 ? Gravity.END : Gravity.START);
		requestLayout();
	}
}

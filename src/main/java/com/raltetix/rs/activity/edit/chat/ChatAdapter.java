/*
 * List adapter for a chat screen: it reads ChatMessage objects from the given list and builds one
 * row per message, choosing the layout by the message's type. getView inflates a fresh row on
 * every call and fills it through the bind helpers, which copy text and date into the row's
 * TextViews. The list is held by reference, so changes to it appear once the owning list view is
 * notified to refresh.
 */
package com.raltetix.rs.activity.edit.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatMessage;
import com.raltetix.rs.chat.TalkTipLayout;
import com.raltetix.rs.gate.UserInfo;

import java.util.List;

public final class ChatAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list; every element is cast to ChatMessage, so any other element type fails with a
	 * ClassCastException when its row is bound.
	 */
	private List items;

	public ChatAdapter(Context context, List list) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = list;
	}

	/**
	 * Configures a TalkTipLayout for one message: it sets the tip type, text, date and message
	 * object, and calls refresh only after every value is set.
	 */
	private void bindTalkTip(TalkTipLayout talkTipLayout, int tipType, int position) {
		talkTipLayout.setTipType(tipType);
		talkTipLayout.setMessageText(((ChatMessage) this.items.get(position)).text);
		talkTipLayout.setDateText(((ChatMessage) this.items.get(position)).date);
		talkTipLayout.setChatMessage((ChatMessage) this.items.get(position));
		talkTipLayout.refresh();
	}

	private void bindTextItem(LinearLayout linearLayout, int i) {
		((TextView) linearLayout.findViewById(R.id.tvchatitem)).setText(((ChatMessage) this.items.get(i)).text);
		((TextView) linearLayout.findViewById(R.id.tvdate)).setText(((ChatMessage) this.items.get(i)).date);
	}

	private void bindItem(View view, int i) {
		((TextView) view.findViewById(R.id.tvchatitem)).setText(((ChatMessage) this.items.get(i)).text);
		((TextView) view.findViewById(R.id.tvdate)).setText(((ChatMessage) this.items.get(i)).date);
	}

	/**
	 * Fills tvlog with the message text and disables it; the inflated layout must contain a tvlog
	 * view.
	 */
	private void bindLogItem(View view, int i) {
		TextView textView = (TextView) view.findViewById(R.id.tvlog);
		textView.setText(((ChatMessage) this.items.get(i)).text);
		textView.setEnabled(false);
		textView.setBackgroundColor(16711680);
	}

	/**
	 * Sets tvdate to the message date and disables it; after bindItem this rewrites the same date,
	 * so callers that use both get a disabled date view.
	 */
	private void bindDateItem(View view, int i) {
		TextView textView = (TextView) view.findViewById(R.id.tvdate);
		textView.setText(((ChatMessage) this.items.get(i)).date);
		textView.setEnabled(false);
		textView.setBackgroundColor(16711680);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The row position doubles as the id, so an item's id changes if items before it are
		// inserted or removed.
		return i;
	}

	/**
	 * Ignores the recycled view and inflates a new row each time; for example, a message of type 2
	 * gets the talkright layout with its text and date bound.
	 */
	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		// The message type selects the row layout
		switch (((ChatMessage) this.items.get(i)).type) {
			// Type 0 is a header row showing the message's currentDate() and the consultant name
			// from UserInfo.
			case 0:
				view = this.inflater.inflate(R.layout.talkhead, viewGroup, false);
				((TextView) view.findViewById(R.id.tvRemoteDate)).setText(((ChatMessage) this.items.get(i)).currentDate());
				((TextView) view.findViewById(R.id.tvConsultant)).setText(this.context.getText(R.string.chat_Consultant) + " : " + UserInfo.name);
				break;
			case 1:
				view = this.inflater.inflate(R.layout.talkleft, viewGroup, false);
				bindItem(view, i);
				bindDateItem(view, i);
				break;
			case 2:
				view = this.inflater.inflate(R.layout.talkright, viewGroup, false);
				bindItem(view, i);
				bindDateItem(view, i);
				break;
			case 3:
				view = this.inflater.inflate(R.layout.talkmessage, viewGroup, false);
				bindItem(view, i);
				bindDateItem(view, i);
				break;
			case 4:
				view = this.inflater.inflate(R.layout.talklog, viewGroup, false);
				bindLogItem(view, i);
				bindDateItem(view, i);
				break;
			case 5:
				view = this.inflater.inflate(R.layout.talk_welcome_kt, viewGroup, false);
				bindLogItem(view, i);
				bindDateItem(view, i);
				break;
			// Type 6 sets tvlog directly instead of calling bindLogItem, so it keeps the layout's
			// own background.
			case 6:
				view = this.inflater.inflate(R.layout.talk_welcome_kt_date, viewGroup, false);
				((TextView) view.findViewById(R.id.tvlog)).setText(((ChatMessage) this.items.get(i)).text);
				((TextView) view.findViewById(R.id.tvlog)).setEnabled(false);
				bindDateItem(view, i);
				break;
			// A type outside 0 to 6 returns a null row.
			default:
				view = null;
				break;
		}
		return view;
	}
}

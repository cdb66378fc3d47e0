/*
 * On any message, appends a type-4 chat message with the request-call text to the shared
 * ChatState.messages list and scrolls the list to it.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.chat.ChatState;
import com.raltetix.rs.chat.ChatMessage;

import java.util.ArrayList;

final class ChatListUpdateHandler extends Handler
{
    final ChattingActivity activity;
    
    ChatListUpdateHandler(final ChattingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        // Creates the list lazily, so this works even before any chat message exists.
        if (ChatState.messages == null) {
            ChatState.messages = new ArrayList<ChatMessage>();
        }
        final ChatMessage chatMessage = new ChatMessage(4, this.activity.getString(R.string.request_call_chat_msg));
        ChatState.messages.add(chatMessage);
        // Without an adapter the message is only stored.
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
            // Index size - 1 is the message just added, placed at the top edge of the list.
            this.activity.listView.setSelectionFromTop(ChatState.messages.size() - 1, 0);
        }
    }
}

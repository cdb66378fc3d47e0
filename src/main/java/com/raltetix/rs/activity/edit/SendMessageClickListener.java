/*
 * Sends the chat input as text, clears the input, appends the text to ChatState.messages as a
 * type-2 message, and scrolls the list to it.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

import com.raltetix.rs.chat.ChatState;
import com.raltetix.rs.chat.ChatMessage;

final class SendMessageClickListener implements View.OnClickListener
{
    final ChattingActivity activity;
    
    SendMessageClickListener(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Empty input does nothing. Text made only of spaces still counts and is sent.
        if (this.activity.inputText.getText().toString().length() > 0) {
            final String text = this.activity.inputText.getText().toString();
            this.activity.sendChatText(text);
            // If InputTextWatcher is attached, clearing the input also disables the send button
            // through it.
            this.activity.inputText.setText("");
            final ChatMessage chatMessage = new ChatMessage(2, text);
            // ChatState.messages must already exist here. Unlike ChatListUpdateHandler, this
            // does not create it.
            ChatState.messages.add(chatMessage);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.setSelectionFromTop(ChatState.messages.size() - 1, 0);
        }
    }
}

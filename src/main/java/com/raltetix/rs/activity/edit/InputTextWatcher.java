/*
 * Keeps the chat send button enabled only while the input has text. The before-change and
 * after-change callbacks do nothing.
 */
package com.raltetix.rs.activity.edit;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher
{
    final ChattingActivity activity;
    
    InputTextWatcher(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // Checks the length of the whole current text, not the changed range. Deleting the last
        // character disables the button, and any text, even only spaces, enables it.
        if (charSequence.length() == 0) {
            this.activity.sendButton.setEnabled(false);
            return;
        }
        this.activity.sendButton.setEnabled(true);
    }
}

/*
 * Routes clicks on the user action screen by view id to close, phone request or chat.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

import com.raltetix.rs.activity.huawei.R;

final class UserActionClickListener implements View.OnClickListener {
    final UserActionActivity activity;

    UserActionClickListener(UserActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Views with any other id do nothing.
        if (v.getId() == R.id.close) {
            this.activity.closePage();
        } else if (v.getId() == R.id.phonerequest) {
            this.activity.displayAgreeDialog();
        } else if (v.getId() == R.id.chatting) {
            this.activity.startChatting();
        }
    }
}

/*
 * Shows the user agreement dialog when its message arrives, and hands this object to both button
 * listeners so they can reach the ConnectionCallback and its activity.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.message.MessageCallback;

final class AgreementCallback implements MessageCallback {
	final ConnectionCallback connection;

	AgreementCallback(ConnectionCallback connection) {
		this.connection = connection;
	}

	@Override
	public final void onResult(Message msg) {
		// Progress is hidden while the user decides; AcceptClickListener turns it back on and
		// RejectClickListener leaves it off.
		connection.activity.sendProgressMessage(false);
		DialogBuilder builder = new DialogBuilder(connection.activity.activity);
		builder.setNegativeButton(R.string.user_reject, new RejectClickListener(this));
		builder.setPositiveButton(R.string.user_accept, new AcceptClickListener(this));
		builder.setTitleRes(R.string.user_agree_title);
		builder.setMessageRes(R.string.user_agree);
		builder.create().show();
		builder.getPositiveButton().requestFocus();
	}
}

/*
 * Reject button of the agreement dialog: it stores the refusal on the shared ConnectionCallback
 * and closes the dialog, leaving progress hidden.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class RejectClickListener implements DialogInterface.OnClickListener {
	final AgreementCallback agreementCallback;
	
	RejectClickListener(AgreementCallback agreementCallback) {
		this.agreementCallback = agreementCallback; 		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		agreementCallback.connection.setUserAgreed(false);
		dialog.dismiss();
	}
}

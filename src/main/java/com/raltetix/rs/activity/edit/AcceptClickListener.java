/*
 * Accept button of the agreement dialog built by AgreementCallback: it records consent on the
 * shared ConnectionCallback, shows progress again through its activity and closes the dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class AcceptClickListener implements DialogInterface.OnClickListener {
	final AgreementCallback agreementCallback;
	
	AcceptClickListener(AgreementCallback agreementCallback) {
		this.agreementCallback = agreementCallback;		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
					
		agreementCallback.connection.setUserAgreed(true);
		
		
		agreementCallback.connection.activity.sendProgressMessage(true);
		dialog.dismiss();
	}

}

/*
 * Confirm button of the phone-number dialog: reads the typed number from the dialog builder,
 * stores it in the activity, and either rejects a blank entry or requests a call.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.dialog.DialogBuilder;
import com.raltetix.rs.log.AppUtils;

final class PhoneNumberClickListener implements DialogInterface.OnClickListener
{
	final UserActionActivity activity;
	private final DialogBuilder numberSource;
	
	PhoneNumberClickListener(UserActionActivity activity, DialogBuilder builder)
	{
		this.activity = activity;
		numberSource = builder;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.dialogMessage = numberSource.getInputText();
		// Null, empty and whitespace-only input show a toast and leave the dialog open. Otherwise
		// the untrimmed text, such as " 0101 ", is passed on and the dialog closes.
		if(activity.dialogMessage == null
			|| activity.dialogMessage.trim().equals(""))
		{
			AppUtils.showToast(activity.getString(R.string.requestcall_non_phonenumber));
		}
		else
		{
			activity.requestPhoneCall(activity.dialogMessage);
			activity.dialog.dismiss();
		}
	}
	
}

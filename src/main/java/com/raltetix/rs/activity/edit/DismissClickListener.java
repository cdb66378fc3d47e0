/*
 * Dialog button listener that closes the dialog held in the activity's dialog field, not the
 * DialogInterface passed to onClick.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final UserActionActivity activity;
	DismissClickListener(UserActionActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.dialog.dismiss();
	}
}

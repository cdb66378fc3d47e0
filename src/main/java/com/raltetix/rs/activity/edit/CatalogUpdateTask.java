package com.raltetix.rs.activity.edit;

import com.raltetix.rs.dialog.ListDialogBuilder;

import java.util.ArrayList;

/**
 * Shows a list dialog, replacing any dialog still pending on the activity.
 */
final class CatalogUpdateTask implements Runnable
{
	final ASPAbstractActivity activity;
	private final String title;
	private final ArrayList items;
	private final String message;
	private final int dialogType;
	private final String button;
	private final int buttonId;
	
	CatalogUpdateTask(ASPAbstractActivity activity, String title, ArrayList items, String message, int dialogType, String button, int buttonId)
	{
		this.activity = activity;
		this.title = title;
		this.items = items;
		this.message = message;
		this.dialogType = dialogType;
		this.button = button;
		this.buttonId = buttonId;
	}
	
	public final void run()
	{
		ListDialogBuilder builder = activity.createListDialog(title, items);
		// message is the positive button text and dialogType its id. button is the negative text.
		builder.setPositiveText(message, dialogType);
		builder.setNegativeText(button);
		// The previous dialog is dismissed before the new one is stored, so only one stays open.
		if(activity.pendingDialog != null){
			activity.pendingDialog.dismiss();
		}
		activity.pendingDialog = builder.create(buttonId);
		activity.pendingDialog.show();
	}
}

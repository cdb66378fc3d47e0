/*
 * Builds a list dialog with a preselected index and shows it, replacing any dialog held in the
 * activity's pendingDialog.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.dialog.ListDialogBuilder;

import java.util.ArrayList;

final class ShowListDialogTask implements Runnable
{
	final ASPAbstractActivity activity;
	private final String title;
	private final ArrayList items;
	private final String positiveText;
	private final int positiveId;
	private final String negativeText;
	private final int selectedIndex;
	
	ShowListDialogTask(ASPAbstractActivity activity, String title, ArrayList items, String positiveText, int positiveId, String negativeText, int selectedIndex)
	{
		this.activity = activity;
		this.title = title;
		this.items = items;
		this.positiveText = positiveText;
		this.positiveId = positiveId;
		this.negativeText = negativeText;
		this.selectedIndex = selectedIndex;
	}
	
	public final void run()
	{
		ListDialogBuilder builder = activity.createListDialog(title, items);
		builder.setPositiveText(positiveText, positiveId);
		builder.setNegativeText(negativeText);
		// The old dialog is dismissed before the field is overwritten, so at most one dialog
		// tracked through pendingDialog stays open and no reference to a showing dialog is lost.
		if(activity.pendingDialog != null){
			activity.pendingDialog.dismiss();
		}
		// selectedIndex goes to create, which decides the initially marked item.
		activity.pendingDialog = builder.create(selectedIndex);
		activity.pendingDialog.show();
	}
}

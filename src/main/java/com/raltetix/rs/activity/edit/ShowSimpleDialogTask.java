/*
 * Builds a dialog with only a positive button and stores it in the first of the activity's five
 * dialog slots that is empty or not showing, then shows it.
 */
package com.raltetix.rs.activity.edit;

import android.util.Log;
import android.view.WindowManager;

import com.raltetix.rs.dialog.UpdateDialogBuilder;

final class ShowSimpleDialogTask implements Runnable {
    final ASPAbstractActivity activity;
    private final String content;
    private final String label;
    private final String title;
    /**
     * Tag passed along with the button label to setPositiveText.
     */
    private final int id;

    ShowSimpleDialogTask(ASPAbstractActivity activity, String title, String content, String label, int id) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.label = label;
        this.id = id;
    }

    @Override
    public final void run() {
        UpdateDialogBuilder builder = this.activity.createDialog(this.title, this.content);
        builder.setPositiveText(this.label, this.id);
        // Show the dialog in the first slot that is not already showing one
        int i = 0;
        // Slots are checked in order from 0; once all five hold showing dialogs, the loop ends and
        // this dialog is dropped.
        while (i < 5) {
            try {
                if (this.activity.dialogs[i] == null || !this.activity.dialogs[i].isShowing()) {
                    this.activity.dialogs[i] = builder.create(1);
                    this.activity.dialogs[i].show();
                    return;
                }
                i++;
            } catch (WindowManager.BadTokenException e) {
                Log.e(this.activity.logTag, e.getMessage());
                return;
            }
        }
    }
}

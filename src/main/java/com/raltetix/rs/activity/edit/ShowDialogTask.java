/*
 * Builds a two-button dialog through the activity's createDialog and shows it in the first free
 * slot of the activity's dialogs array, so up to five dialogs can be open at once.
 */
package com.raltetix.rs.activity.edit;

import android.util.Log;
import android.view.WindowManager;

import com.raltetix.rs.dialog.UpdateDialogBuilder;

final class ShowDialogTask implements Runnable {
    final ASPAbstractActivity activity;
    private final String content;
    private final int id;
    private final String positiveText;
    private final int tag;
    private final String title;
    /**
     * type is the negative button's text and id its tag, as passed to setNegativeText.
     */
    private final String type;

    ShowDialogTask(ASPAbstractActivity activity, String title, String content, String positiveText, int tag, String type, int id) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.tag = tag;
        this.type = type;
        this.id = id;
    }

    @Override
    public final void run() {
        UpdateDialogBuilder builder = this.activity.createDialog(this.title, this.content);
        builder.setPositiveText(this.positiveText, this.tag);
        builder.setNegativeText(this.type, this.id);
        // Show the dialog in the first slot that is not already showing one
        int i = 0;
        // A slot is free if it is empty or holds a dialog that is no longer showing, and if all
        // five are showing, nothing is shown. Example: slots 0 and 1 are showing and slot 2 is
        // null, so the dialog goes into slot 2.
        while (i < 5) {
            try {
                if (this.activity.dialogs[i] == null || !this.activity.dialogs[i].isShowing()) {
                    this.activity.dialogs[i] = builder.create(2);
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

package com.raltetix.rs.dialog;

import android.content.DialogInterface;
import android.view.View;

final class RejectDialogClickListener implements View.OnClickListener {
    private final EditableDialog dialog;
    final DialogBuilder builder;
    
    RejectDialogClickListener(DialogBuilder builder, EditableDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        // This listener does not dismiss the dialog; the callback decides.
        this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}

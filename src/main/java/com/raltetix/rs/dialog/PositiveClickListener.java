package com.raltetix.rs.dialog;

import android.view.View;

import com.raltetix.rs.activity.edit.ASPAbstractActivity;

final class PositiveClickListener implements View.OnClickListener {
    
    private final SimpleDialog dialog;
    final UpdateDialogBuilder builder;
    
    PositiveClickListener(UpdateDialogBuilder builder, SimpleDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Reports positiveIndex with 0, then dismisses. The cast throws unless the context is an
     * ASPAbstractActivity.
     */
    @Override public final void onClick(View view) {
        ((ASPAbstractActivity) this.builder.context).onEventDelivered(this.builder.positiveIndex, 0);
        this.dialog.dismiss();
    }

}

package com.raltetix.rs.dialog;

import android.view.View;

import com.raltetix.rs.activity.edit.ASPAbstractActivity;

final class ListPositiveClickListener implements View.OnClickListener {
    
    private final ListViewDialog dialog;
    final ListDialogBuilder builder;
    
    ListPositiveClickListener(ListDialogBuilder builder, ListViewDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        ((ASPAbstractActivity) this.builder.context).onEventDelivered(this.builder.positiveActionId, this.builder.selectedIndex);
        this.dialog.dismiss();
    }
}

package com.raltetix.rs.dialog;

import android.view.View;

final class ListNegativeClickListener implements View.OnClickListener {
    
    private final ListViewDialog dialog;
    final ListDialogBuilder builder;
    
    ListNegativeClickListener(ListDialogBuilder builder, ListViewDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        // Cancel closes the dialog without reporting anything to the activity.
        this.dialog.dismiss();
    }
}

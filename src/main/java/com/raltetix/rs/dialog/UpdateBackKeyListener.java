package com.raltetix.rs.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateBackKeyListener implements DialogInterface.OnKeyListener {

    final UpdateDialogBuilder builder;
    
    UpdateBackKeyListener(UpdateDialogBuilder dlg) {
        this.builder = dlg;
    }

    @Override
    public final boolean onKey(DialogInterface iface, int keyCode, KeyEvent event) {
        boolean handled = false;
        // This handles only the ACTION_DOWN of KEYCODE_BACK. It dismisses without reporting any
        // event when dismissOnBack is set; otherwise back is swallowed.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.builder.dismissOnBack) {
                iface.dismiss();
                return true;
            }

            handled = true;
        }

        return handled;
    }
}

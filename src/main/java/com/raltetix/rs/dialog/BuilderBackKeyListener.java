package com.raltetix.rs.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BuilderBackKeyListener implements DialogInterface.OnKeyListener {
    final DialogBuilder builder;
    
    BuilderBackKeyListener(DialogBuilder dlg) {
        this.builder = dlg;
    }

    @Override
    public final boolean onKey(DialogInterface iface, int keyCode, KeyEvent event) {
        boolean handled;
        // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK. Back is consumed even with no
        // negative button, so it never cancels the dialog.
        if(event.getAction() == 0 && keyCode == 4) {
            if(this.builder.negativeButton != null) {
                this.builder.negativeButton.performClick();
                return true;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}

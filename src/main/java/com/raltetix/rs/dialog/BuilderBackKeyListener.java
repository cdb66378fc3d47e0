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
        // Back is consumed even with no negative button, so it never cancels the dialog.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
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

package com.raltetix.rs.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ListBackKeyListener implements DialogInterface.OnKeyListener {
    final ListDialogBuilder builder;
    
    ListBackKeyListener(ListDialogBuilder dlg) {
        this.builder = dlg;
    }
    
    @Override
    public final boolean onKey(DialogInterface iface, int keyCode, KeyEvent event) {
        boolean handled = false;
        // The ACTION_DOWN of KEYCODE_BACK clicks the negative layout, which only dismisses. Back
        // is consumed either way.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.builder.negativeLayout != null) {
                this.builder.negativeLayout.performClick();
                return true;
            }

            handled = true;
        }

        return handled;
    }
}

package com.raltetix.rs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.raltetix.rs.activity.huawei.R;

public final class ListViewDialog extends Dialog {
    
	public ListViewDialog(Context context) {
        super(context, R.style.Theme_BorderlessDialog);
        this.setupView();
        
    }
	
	@SuppressWarnings("unused")
    private ListViewDialog(Context context, byte b) {
	    super(context);
	    this.setupView();
    }

    /**
     * FEATURE_NO_TITLE must precede setContentView. Outside taps never close this dialog, so the
     * buttons or back key must.
     */
    private void setupView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoglistview);
        setCanceledOnTouchOutside(false);
    }
}

package com.raltetix.rs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.raltetix.rs.activity.huawei.R;

public final class SimpleDialog extends Dialog {
	public final static int LAYOUT_DEFAULT = 1;
	public final static int LAYOUT_BORDERLESS = 2;

    public SimpleDialog(Context context) {
        super(context, R.style.Theme_BorderlessDialog);
        this.setupLayout();
    }
    
    @SuppressWarnings("unused")
    private SimpleDialog(Context context, byte b) {
        super(context);
        this.setupLayout();
    }
    
    /**
     * FEATURE_NO_TITLE must be requested before setContentView, or the platform rejects it.
     */
    private void setupLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogex);
    }
}

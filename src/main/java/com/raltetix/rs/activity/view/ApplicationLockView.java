package com.raltetix.rs.activity.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.Logger;

/**
 * The lock screen laid over an app the supporter has locked: a notice, a password field and OK and
 * Cancel, whose presses go to the listener. One view serves the whole process.
 */
public final class ApplicationLockView {
    private static final String TAG = "ApplicationLockView";
    private static ApplicationLockView instance;

    private final Context context;
    private final WindowManager windowManager;
    private LinearLayout root;
    private TextView descView;
    private EditText passwordEdit;
    private ApplicationLockListener listener;
    private boolean showing;

    public static ApplicationLockView getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationLockView(context.getApplicationContext());
        }
        return instance;
    }

    private ApplicationLockView(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setListener(ApplicationLockListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void setPassword(String password) {
        if (this.passwordEdit != null) {
            this.passwordEdit.setText(password == null ? "" : password);
        }
    }

    /**
     * Shows the lock over the app named by packageName; a view already shown only gets the new name.
     */
    public void show(String packageName) {
        if (this.root == null) {
            build();
        }
        this.descView.setText("\n" + this.context.getString(R.string.applock_desc) + "\n\n" + packageName + "\n");
        if (!this.showing) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    0, PixelFormat.OPAQUE);
            params.gravity = Gravity.CENTER;
            try {
                this.windowManager.addView(this.root, params);
                this.showing = true;
            } catch (RuntimeException e) {
                Logger.error(TAG, "show : " + e.getMessage());
            }
        }
    }

    public void dismiss() {
        if (this.showing) {
            try {
                this.windowManager.removeView(this.root);
            } catch (RuntimeException e) {
                Logger.error(TAG, "dismiss : " + e.getMessage());
            }
            this.showing = false;
        }
    }

    private void build() {
        this.root = new LinearLayout(this.context);
        this.root.setOrientation(LinearLayout.VERTICAL);
        this.root.setGravity(Gravity.CENTER);
        this.root.setBackgroundColor(0xFF000000);

        this.descView = new TextView(this.context);
        this.descView.setTextColor(0xFFFFFFFF);
        this.descView.setGravity(Gravity.CENTER);
        this.root.addView(this.descView);

        this.passwordEdit = new EditText(this.context);
        this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.root.addView(this.passwordEdit);

        Button ok = new Button(this.context);
        ok.setText(this.context.getString(R.string.common_yes));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOk(ApplicationLockView.this);
                }
                dismiss();
            }
        });
        this.root.addView(ok);

        Button cancel = new Button(this.context);
        cancel.setText(this.context.getString(R.string.common_no));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(ApplicationLockView.this);
                } else {
                    dismiss();
                }
            }
        });
        this.root.addView(cancel);
    }
}
